/*
 * Sorts items by their natural ordering by casting each one to Comparable, so every item must
 * implement Comparable.
 */
package app.collage;

import java.util.Comparator;

class ObjectComparator implements Comparator<Object> {
    final GiftActivity owner;

    ObjectComparator(GiftActivity activity) {
        owner = activity;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return ((Comparable<Object>) o1).compareTo(o2);
    }
}
