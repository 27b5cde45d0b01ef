// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), not the library.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.aldemex.persibpass.helper.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The realtime database, read over HTTP from the database server the app is configured with:
 * the data at path "a/b" is GET {AppConfig.getDatabaseUrl()}/a/b.json (the Firebase REST form;
 * the answer is the JSON value there, "null" where there is none). Each listener registration
 * reads once, on a background thread, and its callbacks run on the main thread; a listener
 * removed before its callback comes gets none.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "firebase-database");
        t.setDaemon(true);
        return t;
    });

    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The location at path, e.g. "fixtures" or "fixtures/42". */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, String.join("/", Paths.segments(path)));
    }

    // ---- listener registrations ----

    /** One listener attached at one path. */
    static final class Registration {
        final String path;
        final Object listener;
        volatile boolean active = true;

        Registration(String path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    Registration register(String path, Object listener) {
        Registration registration = new Registration(path, listener);
        synchronized (registrations) {
            registrations.add(registration);
        }
        return registration;
    }

    void unregister(Registration registration) {
        registration.active = false;
        synchronized (registrations) {
            registrations.remove(registration);
        }
    }

    void unregister(String path, Object listener) {
        synchronized (registrations) {
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                Registration r = it.next();
                if (r.listener == listener && r.path.equals(path)) {
                    r.active = false;
                    it.remove();
                }
            }
        }
    }

    /**
     * Reads path on a background thread, then on the main thread calls onValue (with the value)
     * or onError, unless the registration was removed meanwhile.
     */
    void readAsync(final String path, final Registration registration,
                   final ValueCallback onValue, final ErrorCallback onError) {
        executor.execute(() -> {
            Object value = null;
            DatabaseError error = null;
            try {
                value = read(path);
            } catch (HttpStatusException e) {
                error = DatabaseError.fromHttpStatus(e.status, e.url);
            } catch (Exception e) {
                error = DatabaseError.fromException(e);
            }
            final Object finalValue = value;
            final DatabaseError finalError = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!registration.active) {
                    return;
                }
                if (finalError != null) {
                    unregister(registration);
                    onError.onError(finalError);
                } else {
                    onValue.onValue(finalValue);
                }
            });
        });
    }

    interface ValueCallback {
        void onValue(Object value);
    }

    interface ErrorCallback {
        void onError(DatabaseError error);
    }

    // ---- HTTP and JSON ----

    static final class HttpStatusException extends IOException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String url;

        HttpStatusException(int status, String url) {
            super("HTTP " + status + " from " + url);
            this.status = status;
            this.url = url;
        }
    }

    /** GETs the value at path from the database server, converted as Firebase converts it. */
    static Object read(String path) throws IOException, JSONException {
        String url = url(path);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                InputStream err = connection.getErrorStream();
                if (err != null) {
                    err.close();
                }
                throw new HttpStatusException(status, url);
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = readAll(in);
            }
            if (body.trim().isEmpty()) {
                return null;
            }
            return convert(new JSONTokener(body).nextValue());
        } finally {
            connection.disconnect();
        }
    }

    private static String url(String path) throws IOException {
        String base = AppConfig.getDatabaseUrl();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        StringBuilder sb = new StringBuilder(base).append('/');
        List<String> segments = Paths.segments(path);
        for (int i = 0; i < segments.size(); i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(URLEncoder.encode(segments.get(i), "UTF-8").replace("+", "%20").replace("%3A", ":"));
        }
        return sb.append(".json").toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * org.json value to what Firebase hands out: objects to Map (keys in Firebase order, null
     * members dropped, empty = no data), arrays to List, whole numbers to Long, other numbers to
     * Double, JSON null to null.
     */
    static Object convert(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            List<String> keys = new ArrayList<>();
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
            Collections.sort(keys, Paths.KEY_ORDER);
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : keys) {
                Object v = convert(object.get(key));
                if (v != null) {
                    map.put(key, v);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            boolean any = false;
            for (int i = 0; i < array.length(); i++) {
                Object v = convert(array.get(i));
                any |= v != null;
                list.add(v);
            }
            return any ? list : null;
        }
        if (json instanceof Number) {
            Number number = (Number) json;
            if (json instanceof Integer || json instanceof Long || json instanceof Short || json instanceof Byte) {
                return number.longValue();
            }
            double d = number.doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.007199254740992E15) {
                return (long) d;
            }
            return d;
        }
        return json;
    }
}
