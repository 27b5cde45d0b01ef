/*
 * Shows a splash screen for about two seconds and then opens HomeActivity in a new task. Meanwhile
 * it subscribes the device to a messaging topic and fetches app settings. If the settings arrive
 * in time, it replaces the bundled splash image with the one at the returned URL. It also shows
 * the app's version name. The two-second timer runs on its own thread and does not wait for the
 * settings request.
 */
package com.aldemex.persibpass.main.views.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.main.splash.AppSettingsResponse;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {

    private String versionName;
    private Intent homeIntent;
    private AldemexApp apiService;
    private String splashScreenUrl = "";
    @BindView(R.id.tv_versionName)
    TextView tvVersionName;
    @BindView(R.id.iv_splash_screen)
    ImageView ivSplashScreen;
    @BindView(R.id.iv_default_splash_screen)
    ImageView ivDefaultSplashScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);

        // Subscribes this install to the "info" push topic on every launch.
        FirebaseMessaging.getInstance().subscribeToTopic("info");

        ivDefaultSplashScreen.setVisibility(View.VISIBLE);
        apiService = new AldemexApp(this);

        SharedPreferences sharedPreferences = getSharedPreferences("SplashScreenPrefs", Context.MODE_PRIVATE);
        // Reads the stored URL, null if none was saved; a successful response below overwrites the
        // field.
        splashScreenUrl = sharedPreferences.getString("splash_screen", null);

        Call<AppSettingsResponse> settingsCall = apiService.getApi().getAppSettings();
        settingsCall.enqueue(new Callback<AppSettingsResponse>() {
            @Override
            public void onResponse(Call<AppSettingsResponse> call, Response<AppSettingsResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        splashScreenUrl = response.body().getData().getSplashScreen();
                        // The default image is hidden only after getSplashScreen returns, so a
                        // null body or data throws first and the default stays visible, as it also
                        // does on failure.
                        ivDefaultSplashScreen.setVisibility(View.INVISIBLE);
                        Glide.with(getApplicationContext()).load(splashScreenUrl).into(ivSplashScreen);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppSettingsResponse> call, Throwable t) {
            }
        });

        try {
            // For example, a versionName of 1.4 gives "V 1.4"; if the lookup fails, versionName
            // stays null and the label shows nothing.
            versionName = "V " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tvVersionName.setText(versionName);
        homeIntent = new Intent(SplashScreenActivity.this, HomeActivity.class);
        // These flags clear the existing task, so the splash screen is not left behind
        // HomeActivity.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep just starts HomeActivity early.
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startActivity(homeIntent);
            }
        };
        thread.start();
    }
}
