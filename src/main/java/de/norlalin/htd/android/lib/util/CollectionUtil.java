package de.norlalin.htd.android.lib.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for collections.
 */
public final class CollectionUtil {

    /**
     * Order for sortByValue: smallest value first. Any other order value sorts the other way.
     */
    public static final int ASC = 0;

    /**
     * A copy of the map whose iteration order follows the values, compared as text in the
     * device's language (so "Österreich" comes before "Polen").
     */
    public static Map<String, String> sortByValue(Map<String, String> map, int order) {
        List<Map.Entry<String, String>> entries = new ArrayList<>(map.entrySet());
        final Collator collator = Collator.getInstance();
        Comparator<Map.Entry<String, String>> comparator = new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
                return collator.compare(String.valueOf(a.getValue()), String.valueOf(b.getValue()));
            }
        };
        Collections.sort(entries, order == ASC ? comparator : Collections.reverseOrder(comparator));
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : entries) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    public static int[] toIntArray(Collection<Integer> values) {
        int[] result = new int[values.size()];
        int i = 0;
        for (Integer value : values) {
            result[i++] = value;
        }
        return result;
    }
}
