/*
 * Screen that takes an email address, checks it locally and asks the backend to send a password
 * reset link. Tapping submit, or pressing Done on the keyboard, checks for blank input and then
 * the email pattern. Only input that passes both checks shows the progress dialog and enqueues
 * resetPassword. A 2xx reply shows a dialog that leads to LoginActivity with the back stack
 * cleared, any other HTTP status shows the not-registered dialog, and a failed call shows a toast.
 * Fonts come from Calligraphy, which is configured in onCreate and applied through
 * attachBaseContext.
 */
package com.aldemex.persibpass.account.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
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
import com.aldemex.persibpass.auth.views.ui.LoginActivity;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * One dialog is reused for every submit; both request callbacks dismiss it unless the activity
     * is already destroyed.
     */
    private ProgressDialog progressDialog;


    /**
     * Trimmed input from the most recent submit, read again when the request is built.
     */
    private String email;

    private EditText emailField;
    private TextView submitButton;
    private AldemexApp apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets Calligraphy's default font before the layout is inflated, so the views of
        // setContentView pick it up through the wrapped context.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/montserrat_regular.ttf")
                .setFontAttrId(R.attr.fontPath).build());
        setContentView(R.layout.activity_forgot_password);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_navigate_before_yellow_24dp));
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        emailField = findViewById(R.id.et_email);

        submitButton = findViewById(R.id.btn_submit);

        progressDialog = new ProgressDialog(this);

        apiClient = new AldemexApp(this);

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard goes through the same click handler, so validation and the
                // request are not duplicated. Returning true consumes the action; for any other
                // action, false leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitButton.performClick();
                    return true;
                }
                return false;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean cancel = false;
                email = emailField.getText().toString().trim();

                // Check if the email is blank
                if (email.equals("")) {
                    cancel = true;
                    emailField.setError(getString(R.string.blank_email_error));
                }

                // Check if the email address is matching the email pattern.
                else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    cancel = true;
                    emailField.setError(getString(R.string.invalid_email_error));
                } else {
                    // Clears any error left over from an earlier failed attempt.
                    emailField.setError(null);
                }

                // No request is sent while either check has set cancel.
                if (cancel == false) {
                    progressDialog.setMessage(getString(R.string.sending_data));
                    progressDialog.show();
                    apiClient.getApi().resetPassword(email).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // A reply that arrives after the screen is gone has no window to show on.
                            if (isDestroyed()) return;
                            progressDialog.dismiss();
                            // isSuccessful is true only for HTTP 2xx. Every other status, not just
                            // an unknown email, shows the not-registered message.
                            if (response.isSuccessful()) {
                                new AlertDialog.Builder(ForgotPasswordActivity.this)
                                        .setTitle(getString(R.string.sent))
                                        .setMessage(R.string.link_untuk_reset_password)
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                                // These flags start LoginActivity in a fresh task
                                                // with the existing stack cleared, so back does not
                                                // return to this screen. finish also ends this
                                                // activity.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            } else {
                                new AlertDialog.Builder(ForgotPasswordActivity.this)
                                        .setTitle(getString(R.string.failed))
                                        .setMessage(R.string.email_not_registered)
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            // Empty listener: the button only closes the dialog
                                            // and leaves the user on this screen to try again.
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if (isDestroyed()) return;
                            // onFailure means no HTTP response arrived at all, such as a network
                            // error, so it is reported as no internet rather than as an unknown
                            // email.
                            progressDialog.dismiss();
                            Toast.makeText(ForgotPasswordActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the fontPath attribute while views are
        // inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After finishing on up, control still falls through to the superclass and returns its
        // result.
        if (item.getItemId() == android.R.id.home) {
            // navigation icon in the toolbar clicked
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
