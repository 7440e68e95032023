/*
 * Holds one city row filled through setters. Only id can be read back.
 */
package com.prilelia.entity;

/**
 * A city of a state; the spinners show its name.
 */
public class City {
	private int id;
	private String city;
	private int countryId;
	private int stateId;
	private int published;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}

	public void setPublished(int published) {
		this.published = published;
	}

	@Override
	public String toString() {
		// Returns null until setCity has been called.
		return city;
	}
}
