// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), not the library.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An immutable copy of the data at one location, as read from the database server. Values are
 * what Firebase gives: String, Long (whole numbers), Double, Boolean, Map&lt;String, Object&gt;,
 * List&lt;Object&gt; (array-like data), or null where there is no data.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The data at a relative path ("a" or "a/b/c"); a snapshot with no data when absent. */
    public DataSnapshot child(String path) {
        List<String> segments = Paths.segments(path);
        Object current = value;
        String childKey = key;
        for (String segment : segments) {
            current = childValue(current, segment);
            childKey = segment;
        }
        return new DataSnapshot(childKey, current);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /** True when there is data at this location. */
    public boolean exists() {
        return value != null;
    }

    /** The data here: String, Long, Double, Boolean, Map, List, or null. */
    public Object getValue() {
        return value;
    }

    /** The last path segment of this location (null for the root). */
    public String getKey() {
        return key;
    }

    /** The direct children, in Firebase key order (arrays by index). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            List<String> keys = new ArrayList<>();
            for (Object k : ((Map<?, ?>) value).keySet()) {
                keys.add((String) k);
            }
            Collections.sort(keys, Paths.KEY_ORDER);
            for (String k : keys) {
                Object v = ((Map<?, ?>) value).get(k);
                if (v != null) {
                    children.add(new DataSnapshot(k, v));
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
                }
            }
        }
        return children;
    }

    private static Object childValue(Object parent, String segment) {
        if (parent instanceof Map) {
            return ((Map<?, ?>) parent).get(segment);
        }
        if (parent instanceof List) {
            List<?> list = (List<?>) parent;
            try {
                int index = Integer.parseInt(segment);
                return index >= 0 && index < list.size() ? list.get(index) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
