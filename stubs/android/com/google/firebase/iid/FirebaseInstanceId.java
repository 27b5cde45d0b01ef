// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), not the library.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Gives the install an instance id and a registration token that stay the same for it. Both are
 * made once (random) and kept in the app's SharedPreferences "firebase_iid" (keys "id" and
 * "token"); clearing the app's data gives a new install a new token, as with the real service.
 * Without an application context (plain JVM) they are kept in memory for the process.
 */
public class FirebaseInstanceId {

    static final String PREFS = "firebase_iid";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String memoryId;
    private String memoryToken;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The install's instance id. */
    public String getId() {
        return ensure()[0];
    }

    /** The install's registration token (never null here: it is made on first use). */
    public String getToken() {
        return ensure()[1];
    }

    /** A task completed with the install's id and token; its listeners run on the main thread. */
    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        final String[] pair = ensure();
        source.setResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return pair[0];
            }

            @Override
            public String getToken() {
                return pair[1];
            }

            @Override
            public String toString() {
                return "InstanceIdResult{id=" + pair[0] + "}";
            }
        });
        return source.getTask();
    }

    /** Returns {id, token}, making and storing them the first time. */
    private synchronized String[] ensure() {
        Context context = applicationContext();
        if (context == null) {
            if (memoryId == null) {
                memoryId = newId();
                memoryToken = newToken(memoryId);
            }
            return new String[]{memoryId, memoryToken};
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        String token = prefs.getString(KEY_TOKEN, null);
        if (id == null || token == null) {
            id = newId();
            token = newToken(id);
            prefs.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).commit();
        }
        return new String[]{id, token};
    }

    private static String newId() {
        // 22 url-safe characters, the length of a real instance id.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 22);
    }

    private static String newToken(String id) {
        byte[] random = new byte[100];
        new SecureRandom().nextBytes(random);
        String tail = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return id + ":APA91b" + tail;
    }

    /** The running application (as the real SDK gets it from its init provider), or null. */
    static Context applicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Throwable e) {
            return null;
        }
    }
}
