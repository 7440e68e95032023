/*
 * Holds one news item. Every field has a getter and a setter except catId, which can only be set.
 * publishUp and images are kept as the raw strings they were set with.
 */
package com.prilelia.entity;

/**
 * One news item; images is a JSON string with image_intro and image_fulltext.
 */
public class News {
	private int id;
	private String title;
	private String introtext;
	private String fulltext;
	private int catId;
	private String publishUp;
	/**
	 * Stored unparsed; whoever reads it must parse the JSON string to get the image paths.
	 */
	private String images;
	private String createdName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntrotext() {
		return introtext;
	}

	public void setIntrotext(String introtext) {
		this.introtext = introtext;
	}

	public String getFulltext() {
		return fulltext;
	}

	public void setFulltext(String fulltext) {
		this.fulltext = fulltext;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getPublishUp() {
		return publishUp;
	}

	public void setPublishUp(String publishUp) {
		this.publishUp = publishUp;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getCreatedName() {
		return createdName;
	}

	public void setCreatedName(String createdName) {
		this.createdName = createdName;
	}
}
