package org.soltetor.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reordering and copying of the id lists that tasks keep.
 */
public final class Lists {

    private Lists() {
    }

    /**
     * Swaps the element with the one before it.
     *
     * @return true when the list changed
     */
    public static <T> boolean moveUp(List<T> list, T element) {
        // indexOf finds the first equal element, so with duplicates only the first one moves; an
        // absent element gives -1.
        int index = list.indexOf(element);
        // Covers both -1 (absent) and 0 (already first); the list stays unchanged in either case.
        if (index < 1) {
            return false;
        }
        Collections.swap(list, index, index - 1);
        return true;
    }

    /**
     * Swaps the element with the one after it.
     *
     * @return true when the list changed
     */
    public static <T> boolean moveDown(List<T> list, T element) {
        int index = list.indexOf(element);
        // An absent element or the last one leaves the list unchanged.
        if (index < 0 || index == list.size() - 1) {
            return false;
        }
        Collections.swap(list, index, index + 1);
        return true;
    }

    /**
     * @return a new list with the same elements in the same order
     */
    public static <T> List<T> duplicate(List<T> list) {
        return new ArrayList<T>(list);
    }
}
