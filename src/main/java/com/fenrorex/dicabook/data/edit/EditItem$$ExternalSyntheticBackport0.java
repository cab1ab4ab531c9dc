/*
 * Builds unmodifiable lists from one element, three elements or an array by copying them into a
 * new ArrayList sized to the input. The four single-element variants all behave the same way.
 */
package com.fenrorex.dicabook.data.edit;

public final class EditItem$$ExternalSyntheticBackport0 {
    public static java.util.List listOf(Object element) {
        return listOf(new Object[]{element});
    }

    public static java.util.List listOf(Object element0, Object element1, Object element2) {
        return listOf(new Object[]{element0, element1, element2});
    }

    public static java.util.List listOf(Object[] values) {
        java.util.ArrayList list = new java.util.ArrayList(values.length);
        for (Object obj : values) {
            // requireNonNull throws NullPointerException on a null element, so no list is returned
            // when any element is null.
            list.add(java.util.Objects.requireNonNull(obj));
        }
        return java.util.Collections.unmodifiableList(list);
    }

    public static java.util.List listOf1(Object element) {
        return listOf(new Object[]{element});
    }

    public static java.util.List listOf2(Object element) {
        return listOf(new Object[]{element});
    }

    public static java.util.List listOf3(Object element) {
        return listOf(new Object[]{element});
    }
}
