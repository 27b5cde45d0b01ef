/*
 * Lets a user ask the server to resend account verification, either by email or by SMS, depending
 * on the "type" extra that started the screen. onCreate reads that extra once into
 * verificationType and uses it to set the prompt, title, hint and keyboard; submitResend branches
 * on the same field to validate the input and call the matching API method. Both requests show a
 * progress dialog the user cannot cancel, and every callback dismisses it. A successful email
 * request shows a dialog whose confirm button leads to a fresh login task, while a successful SMS
 * request opens SmsVerificationActivity so the code can be entered.
 */
package com.aldemex.persibpass.auth.views.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressLint("ClickableViewAccessibility")
public class ResendVerificationActivity extends AppCompatActivity {

    /**
     * signInLink only carries the instruction text for the chosen channel, and submitButton is
     * also triggered from the keyboard's done action.
     */
    private TextView     signInLink, submitButton;
    private EditText     inputField;
    private AldemexApp   apiClient;
    /**
     * Set once in onCreate and read again on every submit; "email" selects the email path and
     * every other value is handled as SMS.
     */
    private String       verificationType;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font configuration, which attachBaseContext relies on when it wraps
        // this activity's context so inflated text views pick up the font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/montserrat_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_resend_verification);
        signInLink  = findViewById(R.id.tv_signIn);
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // If there is no support action bar, requireNonNull throws and the catch only prints the
        // stack trace, so the rest of the setup still runs.
        try { Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true); } catch ( NullPointerException e) { e.printStackTrace(); }

        inputField  = findViewById(R.id.et_type);
        submitButton = findViewById(R.id.btn_submit);
        apiClient      = new AldemexApp(this);
        // One dialog is reused for every submit; cancel and outside touch are off, so it stays up
        // until a callback dismisses it.
        progressDialog  = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Harap tunggu ...");

        // This extra decides the whole flow of the screen, both the texts set below and the branch
        // taken in submitResend.
        verificationType = getIntent().getStringExtra("type");
        if (verificationType.equals("email")) {
            signInLink.setText("Masukkan email untuk dikirimkan URL verifikasi");
            setTitle("KIRIM VERIFIKASI EMAIL");
            inputField.setHint("Email");
            inputField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            signInLink.setText("Masukkan No. HP untuk dikirimkan kode verifikasi");
            setTitle("KIRIM VERIFIKASI SMS");
            inputField.setHint("No. HP");
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The keyboard's done action runs the same path as tapping the submit view; any other
        // action returns false so its default handling continues.
        inputField.setOnEditorActionListener((v, ed, event) -> {
            if (ed == EditorInfo.IME_ACTION_DONE) {
                submitButton.performClick();
                return true;
            }
            return false;
        });
        submitButton.setOnClickListener(this::submitResend);
    }

    /**
     * Validates the trimmed input for the current channel and sends the request only when every
     * check passes; otherwise the error is set on the field and focus moves to it.
     */
    private void submitResend(View view) {
        boolean cancel = false;
        View focusView = null;
        // Trimming means input made only of spaces counts as blank.
        String  textPost = inputField.getText().toString().trim();
        if (verificationType.equals("email")) {
            // The blank check runs first, so an empty field gets the blank-email message rather
            // than the format message.
            if (textPost.equals("") || textPost.isEmpty()) {
                inputField.setError(getString(R.string.blank_email_error));
                focusView = inputField;
                cancel = true;
            } else if(!Patterns.EMAIL_ADDRESS.matcher(textPost).matches()) {
                inputField.setError(getString(R.string.invalid_email_error));
                focusView = inputField;
                cancel = true;
            } else { inputField.setError(null); }
            Log.i("textPost", textPost);
            // focusView is set exactly when cancel is true, so the requestFocus in the else branch
            // always has a view.
            if (!cancel) {
                progressDialog.show();
                // The callback has two methods: onResponse runs when the server replies, and
                // onFailure, receiving a Throwable, runs when the call fails with an exception.
                apiClient.getApi().resendEmailVerification(textPost).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Dismissed before any branch, so the progress dialog never stays over the
                        // result dialog, toast or next screen.
                        progressDialog.dismiss();
                        // When response.isSuccessful() holds, a dialog reports that the link was sent, and
                        // confirming it leaves for login.
                        if(response.isSuccessful()) {
                            new AlertDialog.Builder(ResendVerificationActivity.this)
                                    .setTitle(getString(R.string.sent))
                                    .setMessage(getString(R.string.link_verifikasi_telah_dikirim))
                                    .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                                        Intent intent = new Intent(ResendVerificationActivity.this, LoginActivity.class);
                                        // NEW_TASK with CLEAR_TASK drops this screen and
                                        // everything under it, so back from login cannot return
                                        // here; finish() ends this activity as well.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        } else {
                            // The value from response.errorBody() is read as JSON with an "id" array whose
                            // first string becomes the message, shown both in a dialog and as the
                            // field error.
                            if (response.errorBody() != null) {
                                try {
                                    String message = new JSONObject(response.errorBody().string())
                                            .getJSONArray("id")
                                            .getString(0);
                                    new AlertDialog.Builder(ResendVerificationActivity.this)
                                            .setTitle(getString(R.string.failed))
                                            .setMessage(message)
                                            .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                    inputField.setError(message);
                                    inputField.requestFocus();
                                } catch (IOException | JSONException e) {
                                    // If the body cannot be read or lacks that shape, only the
                                    // stack trace is printed and nothing is shown to the user.
                                    e.printStackTrace();
                                }
                            } else {
                                // With nothing from response.errorBody(), a generic server-error toast is
                                // shown and any old field error is cleared.
                                Toast.makeText(ResendVerificationActivity.this, getString(R.string.internal_server_error), Toast.LENGTH_SHORT).show();
                                inputField.setError(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        t.printStackTrace();
                        // Every failure of the call itself, whatever its cause, is reported with
                        // the same no-internet toast.
                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                });
            } else { focusView.requestFocus(); }
        } else {
            // Checks run in the order blank, length, pattern, and the first to fail sets the
            // error; for example "12345" fails on length before Patterns.PHONE is tried.
            if (textPost.equals("") || textPost.isEmpty()) {
                inputField.setError(getString(R.string.blank_phone_error));
                focusView = inputField;
                cancel = true;
            } else if (textPost.length() < 6) {
                inputField.setError(getString(R.string.invalid_phone_number_length));
                focusView = inputField;
                cancel = true;
            } else if(!Patterns.PHONE.matcher(textPost).matches()) {
                inputField.setError(getString(R.string.invalid_phone_number_format));
                focusView = inputField;
                cancel = true;
            } else { inputField.setError(null); }
            if (!cancel) {
                progressDialog.show();
                // Same callback shape as the email branch, but success moves on to code entry
                // instead of showing a dialog.
                apiClient.getApi().resendSmsVerification(textPost).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        if(response.isSuccessful()) {
                            Intent sms = new Intent(ResendVerificationActivity.this, SmsVerificationActivity.class);
                            // SmsVerificationActivity only tests "resend" for null, to choose
                            // plain back navigation; the empty "email" makes it hide its email
                            // row.
                            sms.putExtra("resend", "true");
                            sms.putExtra("phone", textPost);
                            sms.putExtra("email", "");
                            // This activity is not finished, so going back from the code screen
                            // returns to this form with the number still filled in.
                            startActivity(sms);
                        } else {
                            if (response.errorBody() != null) {
                                try {
                                    String message = new JSONObject(response.errorBody().string())
                                            .getJSONArray("id")
                                            .getString(0);
                                    new AlertDialog.Builder(ResendVerificationActivity.this)
                                            .setTitle(getString(R.string.failed))
                                            .setMessage(message)
                                            .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                    inputField.setError(message);
                                    inputField.requestFocus();
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ResendVerificationActivity.this, getString(R.string.internal_server_error), Toast.LENGTH_SHORT).show();
                                inputField.setError(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        t.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                });
            } else { focusView.requestFocus(); }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item is handled; it acts like the back key, and the return value
        // still comes from the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the base context so the font settings made in onCreate apply to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) { super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase)); }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
