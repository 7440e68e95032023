/*
 * Fixed lower price bounds, pairing a digits-only value string with a dot-grouped label; toString
 * returns the label, and ALL adds a choice that comes before every bound.
 */
package com.prilelia.enums;

public enum PriceMin {
	/**
	 * ALL's value "-1" sorts below A's "0", and its label is text rather than a number.
	 */
	ALL ("-1","All"),
	A ("0","0"),
	B ("300000000","300.000.000"),
	C ("500000000","500.000.000"),
	D ("1000000000","1.000.000.000"),
	E ("3000000000","3.000.000.000"),
	/**
	 * From E upward the values exceed the int range, so parsing them needs long.
	 */
	F ("10000000000","10.000.000.000"),
	G ("20000000000","20.000.000.000");
	
	private String value;
	private String description;
	
	private PriceMin(String value, String description) {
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
