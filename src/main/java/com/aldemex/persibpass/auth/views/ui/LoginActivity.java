/*
 * Signs a member in with login (email or phone number) and password. The password is sent
 * Base64-encoded, as RegisterActivity and EditPasswordActivity send passwords, through the
 * "password" grant of requestToken together with the app's version and the client keys of
 * AppConfig. On success the tokens are stored in session_prefs, the messaging token is sent to the
 * server, and HomeActivity opens as a fresh task. A failed sign-in shows the server's message.
 * Links lead to RegisterActivity, ForgotPasswordActivity and BantuanMasukActivity.
 */
package com.aldemex.persibpass.auth.views.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.aldemex.persibpass.BuildConfig;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.views.ForgotPasswordActivity;
import com.aldemex.persibpass.auth.token.AuthTokenHolder;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.services.api.AldemexApp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity {

    private EditText loginField;
    private EditText passwordField;
    private Button signInButton;
    private AldemexApp apiClient;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/montserrat_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_login);

        loginField = findViewById(R.id.et_login);
        passwordField = findViewById(R.id.et_password);
        signInButton = findViewById(R.id.btn_login);
        TextView registerLink = findViewById(R.id.tv_register);
        TextView forgotPasswordLink = findViewById(R.id.tv_forgot_password);
        TextView helpLink = findViewById(R.id.tv_bantuan_masuk);

        apiClient = new AldemexApp(this);
        // The dialog cannot be cancelled, so every callback of the request dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The keyboard's done action on the password runs the same path as the sign-in button.
        passwordField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                signInButton.performClick();
                return true;
            }
            return false;
        });
        signInButton.setOnClickListener(this::attemptLogin);
        registerLink.setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));
        forgotPasswordLink.setOnClickListener(v -> startActivity(new Intent(this, ForgotPasswordActivity.class)));
        helpLink.setOnClickListener(v -> startActivity(new Intent(this, BantuanMasukActivity.class)));
    }

    /**
     * Checks that both fields are filled, then asks the server for a token pair.
     */
    private void attemptLogin(View view) {
        String login = loginField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        boolean cancel = false;
        View focusView = null;

        if (password.equals("")) {
            passwordField.setError(getString(R.string.blank_password_error));
            focusView = passwordField;
            cancel = true;
        } else {
            passwordField.setError(null);
        }
        if (login.equals("")) {
            loginField.setError(getString(R.string.auth_blank_login_error));
            focusView = loginField;
            cancel = true;
        } else {
            loginField.setError(null);
        }
        if (cancel) {
            focusView.requestFocus();
            return;
        }

        // Sent as RegisterActivity and EditPasswordActivity send passwords: Base64.DEFAULT, so the
        // value ends in a newline.
        String encodedPassword = Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        progressDialog.setMessage(getString(R.string.auth_signing_in));
        progressDialog.show();
        apiClient.getApi().requestToken("password", login, encodedPassword, BuildConfig.VERSION_NAME,
                AppConfig.getKeyOne(), AppConfig.getKeyTwo()).enqueue(new Callback<AuthTokenHolder>() {
            @Override
            public void onResponse(Call<AuthTokenHolder> call, Response<AuthTokenHolder> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    saveSession(response.body());
                    sendRegistrationId();
                    openHome();
                } else {
                    showLoginFailed(errorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<AuthTokenHolder> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The tokens are written with commit(), so they are on disk before the next screen builds its
     * API client from them.
     */
    private void saveSession(AuthTokenHolder token) {
        SharedPreferences.Editor editor = getSharedPreferences("session_prefs", Context.MODE_PRIVATE).edit();
        editor.putString("access_token", token.getAccessToken());
        editor.putString("refresh_token", token.getRefreshToken());
        editor.putBoolean("is_logged_in", true);
        editor.commit();
    }

    /**
     * Sends the messaging token so the server can reach this device. The API client is built here,
     * after the session was stored, so the request carries the new access token. The result is not
     * waited for.
     */
    private void sendRegistrationId() {
        final Context appContext = getApplicationContext();
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult ->
                new AldemexApp(appContext).getApi().updateRegistrationId(instanceIdResult.getToken())
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                t.printStackTrace();
                            }
                        }));
    }

    /**
     * HomeActivity becomes the only screen of a new task, so Back from it does not return here.
     */
    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The server's own message: the OAuth error body {"error": ..., "error_description": ...}, or a
     * {"data": ...} body as the other member endpoints send. Without a readable message a generic
     * one is used.
     */
    private String errorMessage(ResponseBody errorBody) {
        if (errorBody != null) {
            try {
                JSONObject json = new JSONObject(errorBody.string());
                String message = json.optString("error_description");
                if (message.isEmpty()) message = json.optString("data");
                if (message.isEmpty()) message = json.optString("message");
                if (message.isEmpty()) message = json.optString("error");
                if (!message.isEmpty()) return message;
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        return getString(R.string.auth_login_failed);
    }

    private void showLoginFailed(String message) {
        new AlertDialog.Builder(LoginActivity.this)
                .setTitle(getString(R.string.failed))
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
        passwordField.requestFocus();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
