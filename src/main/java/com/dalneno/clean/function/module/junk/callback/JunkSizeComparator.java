/*
 * Orders JunkItems by ascending priority through the raw Comparator interface, casting both
 * arguments to JunkItem.
 */
package com.dalneno.clean.function.module.junk.callback;

import com.dalneno.clean.function.module.junk.model.JunkItem;

import java.util.Comparator;

/**
 * Description: 按优先级升序排序
 */
class JunkSizeComparator implements Comparator {
    final JunkScanner owner;

    JunkSizeComparator(JunkScanner scanner) {
        owner = scanner;
    }

    public int compareSize(JunkItem lhs, JunkItem rhs) {
        // Equal priorities give 0. For example, priorities 2 and 5 give -1, and 5 and 2 give 1.
        int result = 0;
        if (lhs.priority > rhs.priority) {
            result = 1;
        } else if (lhs.priority < rhs.priority) {
            result = -1;
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSize((JunkItem)lhs, (JunkItem)rhs);
    }
}
