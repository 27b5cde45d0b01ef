/*
 * Turns Firebase push messages into system notifications and registers new device tokens with the
 * server. onMessageReceived takes the title and message from the notification part or the data,
 * then routes on the data "type" value to one of the show methods. Each show method builds an
 * Intent for HomeActivity or NewsDetailActivity with extras naming the type, wraps it in a
 * one-shot PendingIntent and hands it to sendNotification. sendNotification creates a channel
 * named after the title and posts the notification. onNewToken sends each new token through the
 * API client.
 */
package com.aldemex.persibpass.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.news.latests.views.ui.NewsDetailActivity;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Handles push notifications from Firebase and shows them according to their "type" data field.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Grab All Push Notification Data for specifics triggering
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // 1. Cancel if data is empty
        // 2. Title and message setup
        // 3. Extract type as trigger
        // 4. Based on the type data, doing trigger
        // 5. The user receive the notifications
        if (!remoteMessage.getData().isEmpty()) {
            // Messages with an empty data map are dropped, even when they carry a notification
            // part.
            Map<String, String> data = remoteMessage.getData();

            // A data-only push has no notification part and carries its title and message in the
            // data.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String title = notification != null ? notification.getTitle() : data.get("title");
            String message = notification != null ? notification.getBody() : data.get("message");
            // Types "1" to "6" have their own handlers; any other value, for example "7", falls to
            // the default branch and opens the home screen.
            String type = data.get("type").toString();

            switch (type) {
                case "1":
                    // Only type "1" reads an id, which is forwarded to NewsDetailActivity as its
                    // id extra.
                    String newsId = data.get("id").toString();
                    this.showNewsNotification(title, message, newsId);
                    break;
                case "2":
                    this.showType2Notification(title, message);
                    break;
                case "3":
                    this.showType3Notification(title, message);
                    break;
                case "4":
                    this.showType4Notification(title, message);
                    break;
                case "5":
                    this.showType5Notification(title, message);
                    break;
                case "6":
                    // data.get returns null for an absent key, and that null is passed on into the
                    // extras unchanged.
                    String isWin = data.get("is_win");
                    String totalPointsEarned = data.get("total_point_earned");
                    this.showPointsNotification(isWin, totalPointsEarned, title, message);
                    break;
                default:
                    // If the other new type comes
                    this.showHomeNotification(title, message);
                    break;
            }
        }
    }

    /**
     * Send device tokens to the server
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // The API client is created for this one call, using the application context.
        AldemexApp apiClient = new AldemexApp(this.getApplicationContext());

        this.sendTokenRegistration(apiClient, s);
    }

    private void showHomeNotification(String title, String message)
    {
        Intent intent = new Intent(this, HomeActivity.class);

        // CLEAR_TOP closes any activities above an existing instance of the target in the task,
        // instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The bundle stays empty, so HomeActivity receives no type extra, unlike the numbered
        // types.
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);

        // Every notification uses request code 0; FLAG_UPDATE_CURRENT puts this message's extras
        // into a still unused PendingIntent for the same component.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Send an alert
        this.sendNotification(title, message, pendingIntent);
    }

    private void showNewsNotification(String title, String message, String itemId)
    {
        Intent intent = new Intent(this, NewsDetailActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // The news screen gets type "1", source "news" and the message's id as extras.
        bundle.putString("type", "1");
        bundle.putString("source", "news");
        bundle.putString("id", itemId);
        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Send notification
        this.sendNotification(title, message, pendingIntent);
    }

    private void showType2Notification(String title, String message)
    {
        Intent intent = new Intent(this, HomeActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        // Types 2 to 5 differ only in this value; each opens HomeActivity with it as the sole
        // extra.
        bundle.putString("type", "2");
        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Send notification
        this.sendNotification(title, message, pendingIntent);
    }

    private void showType3Notification(String title, String message)
    {
        Intent intent = new Intent(this, HomeActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("type", "3");
        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Send Notification
        this.sendNotification(title, message, pendingIntent);
    }

    private void showType4Notification(String title, String message)
    {
        Intent intent = new Intent(this, HomeActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("type", "4");
        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Send Notification
        this.sendNotification(title, message, pendingIntent);
    }

    private void showType5Notification(String title, String message)
    {
        Intent intent = new Intent(this, HomeActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("type", "5");
        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Send Notification
        this.sendNotification(title, message, pendingIntent);
    }

    private void showPointsNotification(String isWin, String totalPointsEarned, String title, String message)
    {
        Intent intent = new Intent(this, HomeActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("type", "6");
        bundle.putString("is_win", isWin);
        bundle.putString("total_point_earned", totalPointsEarned);
        // Title and message are copied into the extras as well, so the opened screen receives them
        // together with the win flag and points.
        bundle.putString("title", title);
        bundle.putString("message", message);
        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Send Notification
        this.sendNotification(title, message, pendingIntent);
    }

    private void sendNotification(String title, String message, PendingIntent pendingIntent)
    {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On Android 8.0 and later a notification needs a channel. The title serves as both
            // channel id and name, so each distinct title gets its own channel and a repeated
            // title reuses the existing one.
            NotificationChannel notificationChannel = new NotificationChannel(title,
                    title,
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription(message);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // The pattern is in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The builder's channel id is the same title, matching the channel created above; below
        // Android 8.0 the id is ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, title);

        // Auto-cancel removes the notification once it is tapped; the message fills both the
        // content text and the content info.
        builder.setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setSound(defaultSoundUri)
                .setContentText(message)
                .setContentInfo(message)
                .setContentIntent(pendingIntent);

        // Every notification is posted with id 0 and no tag, so a new one replaces whatever this
        // service showed before instead of stacking.
        notificationManager.notify(0, builder.build());
    }

    private void sendTokenRegistration(AldemexApp apiClient, String token)
    {
        // Send out to server for registering device tokens
        apiClient
            .getApi()
            .updateRegistrationId(token)
            .enqueue(new Callback<ResponseBody>() {
                // Both callbacks are empty, so this code neither checks the registration result
                // nor retries it.
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // DO NOTHING FOR NOW
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // DO NOTHING FOR NOW
                }
            });
    }

}
