// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not the library.
package com.google.firebase.messaging;

import android.util.Log;

import com.aldemex.persibpass.helper.AppConfig;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Topic subscriptions of this install. They are recorded with the instance-id service the app is
 * configured with (AppConfig.getFcmUrl(), ending in "/"):
 * subscribe = POST {fcmUrl}v1/{token}/rel/topics/{topic}, unsubscribe = DELETE of the same URL,
 * where {token} is FirebaseInstanceId.getInstance().getToken(). The call runs on a background
 * thread; the returned task completes when it is done (exception on a non-2xx answer or a
 * transport error) and its listeners run on the main thread.
 */
public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static final String TOPIC_PREFIX = "/topics/";
    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "fcm-topics");
        t.setDaemon(true);
        return t;
    });

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return topicCall("POST", topic);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return topicCall("DELETE", topic);
    }

    private Task<Void> topicCall(final String method, String topic) {
        if (topic != null && topic.startsWith(TOPIC_PREFIX)) {
            topic = topic.substring(TOPIC_PREFIX.length());
        }
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic
                    + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
        }
        final String name = topic;
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                String token = FirebaseInstanceId.getInstance().getToken();
                // The real client library takes no server address from the app and records
                // subscriptions through Google's own messaging service. This stub instead sends
                // its own HTTP request to the URL the app configures in AppConfig, using the token
                // it makes up itself.
                String url = AppConfig.getFcmUrl() + "v1/" + encode(token) + "/rel/topics/" + encode(name);
                int code = send(method, url);
                if (code / 100 == 2) {
                    source.setResult(null);
                } else {
                    source.setException(new IOException(method + " " + url + " answered HTTP " + code));
                }
            } catch (Exception e) {
                Log.w(TAG, method + " topic " + name + " failed", e);
                source.trySetException(e);
            }
        });
        return source.getTask();
    }

    private static int send(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(0);
                connection.getOutputStream().close();
            }
            int code = connection.getResponseCode();
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (body != null) {
                byte[] buffer = new byte[4096];
                while (body.read(buffer) != -1) {
                    // drain
                }
                body.close();
            }
            return code;
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String segment) throws IOException {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20").replace("%3A", ":");
    }
}
