// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), not the library.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/** Path handling of the stand-in: splitting, validation and Firebase's key order. */
final class Paths {

    private static final Pattern INT_KEY = Pattern.compile("0|-?[1-9][0-9]{0,9}");

    /** Keys that are 32-bit integers first (numerically), then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long ia = intKey(a);
        Long ib = intKey(b);
        if (ia != null && ib != null) {
            int c = Long.compare(ia, ib);
            return c != 0 ? c : Integer.compare(a.length(), b.length());
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private Paths() {
    }

    private static Long intKey(String key) {
        if (!INT_KEY.matcher(key).matches()) {
            return null;
        }
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? v : null;
    }

    /** The non-empty segments of a path; throws DatabaseException for characters Firebase forbids. */
    static List<String> segments(String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString'");
        }
        List<String> out = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            for (int i = 0; i < segment.length(); i++) {
                char c = segment.charAt(i);
                if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 32 || c == 127) {
                    throw new DatabaseException("Invalid Firebase Database path: " + path
                            + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
                }
            }
            out.add(segment);
        }
        return Collections.unmodifiableList(out);
    }

    static String join(String parent, String child) {
        List<String> segments = new ArrayList<>(segments(parent));
        segments.addAll(segments(child));
        return String.join("/", segments);
    }
}
