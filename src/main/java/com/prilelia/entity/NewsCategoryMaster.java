package com.prilelia.entity;

/**
 * A news category (childId) under parentId, with the counts of its sub categories, of its own
 * news and of its sub categories' news.
 */
public class NewsCategoryMaster {
	private int parentId;
	private int childId;
	private String title;
	private int level2Count;
	private int contentCount;
	private int contentCount2;

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getChildId() {
		return childId;
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLevel2Count() {
		return level2Count;
	}

	public void setLevel2Count(int level2Count) {
		this.level2Count = level2Count;
	}

	public void setContentCount(int contentCount) {
		this.contentCount = contentCount;
	}

	public int getContentCount2() {
		return contentCount2;
	}

	public void setContentCount2(int contentCount2) {
		this.contentCount2 = contentCount2;
	}
}
