/*
 * Orders auto-start items by getSortOrder, enabled (0) before disabled (1); subtracting values
 * that are only 0 or 1 cannot overflow. compare casts raw objects, so other types throw
 * ClassCastException.
 */
package com.dalneno.clean.function.module.autostart.fragment;

import com.dalneno.clean.function.module.autostart.model.AutoStartItem;

import java.util.Comparator;

class ItemComparator implements Comparator {

    final AutoContentFragment fragment;

    ItemComparator(AutoContentFragment fragment) {
        this.fragment = fragment;
    }

    public int compareItems(AutoStartItem lhs, AutoStartItem rhs) {
        int lInt = lhs.getSortOrder();
        int rInt = rhs.getSortOrder();

        return (lInt - rInt);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((AutoStartItem) lhs, (AutoStartItem) rhs);
    }

}
