package de.norlalin.htd.android.lib.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static Utilities to manipulate arrays.
 */
public final class ArraysUtil {

    /**
     * Filters the current array for excluded entities and returns a result without excluded values.
     *
     * @param inputValues   values which should be filtered
     * @param filterValues list of values which should be removed from input values
     * @return filtered array of ints which doesn't contain any values from excluded entities list
     */
    public static int[] filter(final int[] inputValues, final Integer... filterValues) {
        // Matching uses boxed equals, so each input value is checked against every filter value.
        // Input order and duplicates are kept; an empty filter returns all values.
        final List<Integer> filterList = Arrays.asList(filterValues);
        final List<Integer> resultList = new ArrayList<>();

        for (final int value : inputValues) {
            if (!filterList.contains(value)) {
                resultList.add(value);
            }
        }

        return CollectionUtil.toIntArray(resultList);
    }
}
