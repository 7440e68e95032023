/*
 * Fixed upper price bounds, each pairing a digits-only value string with a dot-grouped label;
 * toString returns the label, so any view that shows the constants shows the label.
 */
package com.prilelia.enums;

public enum PriceMax {
	A ("300000000","300.000.000"),
	B ("500000000","500.000.000"),
	C ("1000000000","1.000.000.000"),
	/**
	 * From D upward the values exceed the int range (3,000,000,000 > 2,147,483,647), so they can
	 * only be parsed as long.
	 */
	D ("3000000000","3.000.000.000"),
	E ("10000000000","10.000.000.000"),
	F ("20000000000","20.000.000.000"),
	/**
	 * G alone has a value that is not its bound's digits, and its label reads as above F.
	 */
	G ("-2",">20.000.000.000");
	
	
	private String value;
	private String description;
	
	private PriceMax(String value, String description) {
		this.value = value;
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}
	
	@Override
	public String toString() {
		return description;
	}
}
