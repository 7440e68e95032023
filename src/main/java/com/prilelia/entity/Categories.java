/*
 * Holds one category row filled through setters. Of its fields only id can be read back.
 */
package com.prilelia.entity;

/**
 * A property category; the spinners show its name.
 */
public class Categories {
	private int id;
	private int parentId;
	private String categoryName;
	private String categoryAlias;
	private int published;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryAlias(String categoryAlias) {
		this.categoryAlias = categoryAlias;
	}

	public void setPublished(int published) {
		this.published = published;
	}

	@Override
	public String toString() {
		// Returns null until setCategoryName is called, so an unnamed category shows as an empty
		// row or "null".
		return categoryName;
	}
}
