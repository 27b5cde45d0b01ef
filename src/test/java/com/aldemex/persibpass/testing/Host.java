package com.aldemex.persibpass.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldemex.persibpass.BuildConfig;
import com.aldemex.persibpass.auth.token.AuthTokenHolder;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * What the tests do as the platform and the member: run the main looper while answers arrive,
 * sign a member in, find what a screen shows.
 */
public final class Host {
    private Host() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            sleep(10);
        }
    }

    /** Signs the member in with the password grant and keeps the session as LoginActivity does. */
    public static void signIn(String login, String password) {
        try {
            AuthTokenHolder tokens = new AldemexApp(context()).getApi().requestToken("password", login, password,
                    BuildConfig.VERSION_NAME, AppConfig.getKeyOne(), AppConfig.getKeyTwo()).execute().body();
            context().getSharedPreferences("session_prefs", 0).edit()
                    .putString("access_token", tokens.getAccessToken())
                    .putString("refresh_token", tokens.getRefreshToken())
                    .putBoolean("is_logged_in", true).commit();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The member pulls down the refresh layout holding this view (or the layout itself): its
     * spinner shows and the screen's refresh listener runs, as at the end of the gesture, which
     * the host does not run to its end.
     */
    public static void pull(View view) {
        while (!(view instanceof SwipeRefreshLayout)) view = (View) view.getParent();
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(view, "mListener");
        if (listener == null) throw new AssertionError("a pull reaches no refresh listener");
        ((SwipeRefreshLayout) view).setRefreshing(true);
        listener.onRefresh();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first visible view whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The showing dialog with this text, once it is shown. */
    public static AlertDialog dialogWith(String text) {
        waitFor("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A camera frame showing a QR code with this text. */
    public static Bitmap qr(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            int[] pixels = new int[200 * 200];
            for (int y = 0; y < 200; y++)
                for (int x = 0; x < 200; x++) pixels[y * 200 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
