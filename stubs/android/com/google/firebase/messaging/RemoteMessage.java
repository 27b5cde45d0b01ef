// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not the library.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A message delivered to {@link FirebaseMessagingService#onMessageReceived(RemoteMessage)}: a
 * String data map and an optional notification part (title, body).
 *
 * <p>Made either as the platform hands it over, from the extras of the receive intent
 * ({@link #RemoteMessage(Bundle)}: data keys as they are, notification as "gcm.n.title" /
 * "gcm.n.body", reserved keys "google.*", "gcm.*", "from", "message_type", "collapse_key" left
 * out of the data), or with {@link Builder}.
 */
public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.n.";

    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;
    private boolean notificationRead;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    /** The data payload (never null; empty when the message carries none). */
    @SuppressWarnings("deprecation")
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String) || isReserved(key)) {
                    continue;
                }
                map.put(key, (String) value);
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        if (!notificationRead) {
            notificationRead = true;
            boolean any = false;
            for (String key : bundle.keySet()) {
                if (key.startsWith(NOTIFICATION_PREFIX)) {
                    any = true;
                    break;
                }
            }
            if (any) {
                notification = new Notification(bundle.getString(NOTIFICATION_PREFIX + "title"),
                        bundle.getString(NOTIFICATION_PREFIX + "body"));
            }
        }
        return notification;
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }

    /** The notification part of a message. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    /** Builds a message addressed to {@code to}. */
    public static class Builder {
        private final Bundle bundle = new Bundle();
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            if (to == null || to.isEmpty()) {
                throw new IllegalArgumentException("Invalid to: " + to);
            }
            bundle.putString("google.to", to);
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        /**
         * Stand-in only (the real Builder has none, as notifications come from the server): gives
         * the message a notification part with this title and body.
         */
        public Builder setNotification(String title, String body) {
            bundle.putString(NOTIFICATION_PREFIX + "title", title);
            bundle.putString(NOTIFICATION_PREFIX + "body", body);
            return this;
        }

        public RemoteMessage build() {
            Bundle copy = new Bundle(bundle);
            for (Map.Entry<String, String> e : data.entrySet()) {
                copy.putString(e.getKey(), e.getValue());
            }
            return new RemoteMessage(copy);
        }
    }
}
