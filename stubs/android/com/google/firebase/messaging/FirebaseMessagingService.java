// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not the library.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's messaging service. The platform starts it with an intent; as with the real
 * service:
 * <ul>
 * <li>action "com.google.android.c2dm.intent.RECEIVE" (or "com.google.firebase.MESSAGING_EVENT"):
 * the intent's extras become a {@link RemoteMessage} (see {@link RemoteMessage#RemoteMessage})
 * handed to {@link #onMessageReceived(RemoteMessage)};</li>
 * <li>action "com.google.firebase.messaging.NEW_TOKEN": extra "token" is handed to
 * {@link #onNewToken(String)}.</li>
 * </ul>
 * Both run on the main thread, then the service stops itself for that start id. A test may also
 * call onMessageReceived/onNewToken on a created service directly.
 */
public class FirebaseMessagingService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    public FirebaseMessagingService() {
    }

    /** A message arrived while the app runs (data messages, and notification messages in the foreground). */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The install got a new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_RECEIVE.equals(action) || ACTION_MESSAGING_EVENT.equals(action)) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } else if (ACTION_NEW_TOKEN.equals(action)) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
