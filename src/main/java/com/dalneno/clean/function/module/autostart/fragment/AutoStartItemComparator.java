package com.dalneno.clean.function.module.autostart.fragment;

import com.dalneno.clean.function.module.autostart.model.AutoStartItem;

import java.util.Comparator;

/**
 * Comparator Used to compare app items in auto start
 * 
 */
class AutoStartItemComparator implements Comparator<AutoStartItem> {

	final AutoContentFragment owner;

	AutoStartItemComparator(AutoContentFragment fragment) {
		owner = fragment;
	}

	/**
	 * To compare two items
	 * 
	 * @param Item1
	 *            item 1
	 * @param Item2
	 *            item 2
	 * @return the compare result
	 */
	public int compareItems(AutoStartItem Item1, AutoStartItem Item2) {
		// Ascending by sort order, so an item with order 1 comes before one with order 3.
		return Item1.getSortOrder() - Item2.getSortOrder();
	}

	@Override
	public int compare(AutoStartItem objects, AutoStartItem objects2) {
		// Delegates so compare and compareItems always agree.
		return compareItems( objects, objects2);
	}
	
}
