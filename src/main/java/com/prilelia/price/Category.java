/*
 * Builds a fixed two-level tree of labelled nodes. getCategories creates three top-level Category
 * objects and fills each one's children list with a hard-coded set of leaf nodes through one
 * private generator per parent. get finds a top-level node by name by rebuilding the whole tree on
 * each call. Each node also carries a list of strings exposed through a getter and setter, which
 * nothing here fills.
 */
package com.prilelia.price;

import java.util.ArrayList;
import java.util.Iterator;

public class Category {
	public String name;
	/**
	 * Only the three top-level nodes get children; the leaf nodes made by the generators keep this
	 * list empty.
	 */
	public ArrayList<Category> children = new ArrayList<Category>();
	/**
	 * Each instance starts with its own empty list; setSelection swaps in the caller's list
	 * reference instead of copying into this one.
	 */
	public ArrayList<String> selection = new ArrayList<String>(); 

	public Category() {
	
	}

	public Category(String name) {
		this();
		this.name = name;

	}

	/**
	 * Returns the label, so anything that renders a node as text shows its name; a node built with
	 * the no-arg constructor gives null.
	 */
	public String toString() {
		return this.name;
	}

	/**
	 * Appends to this node's existing children, so calling it twice would list every entry twice;
	 * getCategories calls each generator once on a fresh node.
	 */
	private void generateCategory() {
		Category cat = new Category("Cable Internet");
		children.add(cat);
		cat = new Category("Cable TV");
		children.add(cat);
		cat = new Category("Central Air");
		children.add(cat);
		cat = new Category("Dishwasher");
		children.add(cat);
		cat = new Category("Electric Hot Water");
		children.add(cat);
		cat = new Category("Freezer");
		children.add(cat);
		cat = new Category("Fruit Trees");
		children.add(cat);
		cat = new Category("Gas Hot Water");
		children.add(cat);
		cat = new Category("Landscaping");
		children.add(cat);
		cat = new Category("Microwave");
		children.add(cat);
		cat = new Category("Skylights");
		children.add(cat);
		cat = new Category("Sprinkler System");
		children.add(cat);
		cat = new Category("Swimming Pool");
		children.add(cat);
		cat = new Category("Washer/Dryer");
		children.add(cat);
		cat = new Category("Wood Stove");
		children.add(cat);

	}

	private void generateNeighborhood() {
		Category cat = new Category("Shopping center");
		children.add(cat);
		cat = new Category("Town center");
		children.add(cat);
		cat = new Category("Hospital");
		children.add(cat);
		cat = new Category("Police station");
		children.add(cat);
		cat = new Category("Train station");
		children.add(cat);
		cat = new Category("Bus station");
		children.add(cat);
		cat = new Category("Airport");
		children.add(cat);
		cat = new Category("Coffee shop");
		children.add(cat);
		cat = new Category("Beach");
		children.add(cat);
		cat = new Category("Cinema");
		children.add(cat);		
		cat = new Category("Park");
		children.add(cat);		
		cat = new Category("School");
		children.add(cat);
		cat = new Category("University");
		children.add(cat);
		cat = new Category("Exhibition");
		children.add(cat);
		cat = new Category("Super market");
		children.add(cat);
		

	}

	private void generateMoreFeatures() {
		Category cat = new Category("Security");
		children.add(cat);
		cat = new Category("Basement");
		children.add(cat);	
		cat = new Category("Garden");
		children.add(cat);
		cat = new Category("Furnished");
		children.add(cat);

	}

	
	/**
	 * Builds brand-new objects on every call, so a change made to a returned node, such as a new
	 * selection, is not seen by a later call.
	 */
	public static ArrayList<Category> getCategories() {
		ArrayList<Category> categories = new ArrayList<Category>();
		Category fasilitas = new Category("Fasilitas");
		fasilitas.generateCategory();
		categories.add(fasilitas);
		Category neighborhood = new Category("Neighborhood");
		neighborhood.generateNeighborhood();
		categories.add(neighborhood);
		Category morefeatures = new Category("More Features");
		morefeatures.generateMoreFeatures();
		categories.add(morefeatures);
		return categories;
	}
	/**
	 * Case-sensitive linear search over the top-level nodes only: get("Neighborhood") fails on
	 * "Fasilitas", then matches and breaks, while a child name such as "Cable TV" or any unknown
	 * name returns null.
	 */
	public static Category get(String name){
		ArrayList<Category> collection = Category.getCategories();
			Category cat = null;
			for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
				cat = (Category) iterator.next();
				if (cat.name.equals(name)){
					break;
				}else{
					// Resetting here keeps a failed last comparison from returning the final node.
					cat = null;
				}
			}
			return cat;
	}

	public ArrayList<String> getSelection() {
		return selection;
	}

	public void setSelection(ArrayList<String> selection) {
		this.selection = selection;
	}

}
