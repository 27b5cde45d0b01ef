/*
 * Starts the stub server and points the "aldemex.base_url" property at it. It then launches the
 * splash screen with a launcher intent and runs the main looper until the splash starts another
 * activity. It builds HomeActivity from that intent and, for each screen, prints its visible texts
 * and saves a PNG of its window. The server is stopped even when a step fails.
 */
package com.aldemex.persibpass.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.main.views.ui.SplashScreenActivity;
import com.aldemex.persibpass.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The README's start command: the host's part and no more. Starts the stub server, launches
 * SplashScreenActivity as the Android launcher does, follows it to HomeActivity, prints what each
 * screen shows and saves a screenshot of each under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before any activity is built, so code that reads this property at launch sees the
        // stub's address.
        System.setProperty("aldemex.base_url", server.getBaseUrl());
        System.out.println("stub server: " + server.getBaseUrl());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
            Host.settle(1000);
            show("splash", splash);

            Intent next = null;
            // Polls up to 300 times with 20 ms settles, about six seconds or more, until the
            // splash records a started activity.
            for (int i = 0; i < 300 && next == null; i++) {
                Host.settle(20);
                next = Host.nextStarted();
            }
            if (next == null) throw new AssertionError("the splash screen opened nothing");
            System.out.println("splash opened: " + next.getComponent().getClassName());
            // HomeActivity is built whatever class the intent names; the printed class name shows
            // what the splash asked for.
            Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            Host.settle(3000);
            show("home", home);
        } finally {
            server.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(root);
        // createBitmap rejects zero sizes, so a view not yet laid out still yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots relative to the working directory; PNG is lossless, so the
        // quality of 100 has no effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped with all its children; newlines are flattened so each
        // text prints on one line.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
