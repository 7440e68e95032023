/*
 * Holds one state row filled through setters. Only id can be read back.
 */
package com.prilelia.entity;

/**
 * A state (provinsi); the spinners show its name.
 */
public class State {
	private int id;
	private int countryId;
	private String stateName;
	private String stateCode;
	private int published;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setPublished(int published) {
		this.published = published;
	}

	@Override
	public String toString() {
		// Returns null until setStateName has been called.
		return stateName;
	}
}
