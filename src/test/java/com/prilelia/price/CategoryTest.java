/*
 * Checks Category's static feature tree. getCategories returns three roots with their children and
 * builds new objects on every call. get looks up a name among the roots only, returning null for a
 * child's name or an unknown one.
 */
package com.prilelia.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

/** The feature tree. */
public class CategoryTest {

	@Test
	public void getCategoriesBuildsAFreshTwoLevelTree() {
		ArrayList<Category> roots = Category.getCategories();
		assertEquals("[Fasilitas, Neighborhood, More Features]", roots.toString());
		assertEquals(15, roots.get(0).children.size());
		assertEquals("Beach", roots.get(1).children.get(8).name);
		assertEquals("[Security, Basement, Garden, Furnished]", roots.get(2).children.toString());
		assertNotSame(roots.get(0), Category.getCategories().get(0));
	}

	@Test
	public void getFindsRootsOnly() {
		assertEquals(15, Category.get("Neighborhood").children.size());
		assertNull(Category.get("Beach"));
		assertNull(Category.get("Unknown"));
	}
}
