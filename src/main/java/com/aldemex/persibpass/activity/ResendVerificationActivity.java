/*
 * Resends a verification by email or by SMS, depending on the "type" extra. onCreate fits the
 * single input field's title, hint and keyboard to the mode. The submit listener checks the input
 * and calls resendEmailVerification or resendSmsVerification. Email success shows a dialog that
 * leads to login with the stack cleared, while SMS success opens SmsVerificationActivity. A 404
 * marks the value as not registered, any other failed status shows a server-error toast, and
 * network failures show a no-internet toast.
 */
package com.aldemex.persibpass.activity;

import okhttp3.ResponseBody;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.InputType;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.auth.views.ui.LoginActivity;
import com.aldemex.persibpass.auth.views.ui.SmsVerificationActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * RESEND VERIFICATION USING EMAIL OR PHONE, DEPENDING ON THE "type" EXTRA
 */

public class ResendVerificationActivity extends AppCompatActivity {
  /**
   * Read once in onCreate and consulted again on every submit to pick the validation and the API
   * call.
   */
  private String type;
  private TextView submitButton;
  private EditText inputField;
  private ProgressDialog progressDialog;
  private AldemexApp apiService;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // initDefault sets Calligraphy's shared default font, which also governs other activities
    // wrapped by CalligraphyContextWrapper.
    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(
        "fonts/montserrat_regular.ttf").setFontAttrId(R.attr.fontPath).build());

    setContentView(R.layout.activity_resend_verification);

    Toolbar toolbar = findViewById(R.id.toolbar_top);
    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_legacy));
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    inputField = findViewById(R.id.et_type);
    submitButton = findViewById(R.id.btn_submit);

    apiService = new AldemexApp(this);

    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    // Set once, since both request paths show the same waiting text.
    progressDialog.setMessage("Harap tunggu ...");

    type = getIntent().getStringExtra("type");
    // Only the exact value "email" selects email mode. Every other value takes the phone branch.
    if (type.equals("email")){
      setTitle("KIRIM VERIFIKASI EMAIL");
      inputField.setHint("Email");
      inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    } else {
      setTitle("KIRIM VERIFIKASI SMS");
      inputField.setHint("No. Telp");
      inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          // The done key goes through performClick, so keyboard and button run the same listener
          // below.
          submitButton.performClick();
          return true;
        }

        return false;
      }
    });

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Trimmed and final, so the async callbacks send and reuse exactly the checked value.
        final String inputValue = inputField.getText().toString().trim();
        boolean valid = true;

        if (type.equals("email")) {
          if (inputValue.equals("") || inputValue.isEmpty()) {
            inputField.setError(getString(R.string.blank_email_error));
            inputField.requestFocus();
            valid = false;
          } else if (!Patterns.EMAIL_ADDRESS.matcher(inputValue).matches()) {
            inputField.setError(getString(R.string.invalid_email_error));
            inputField.requestFocus();
            valid = false;
          } else {
            inputField.setError(null);
          }

          if (valid) {
            progressDialog.show();

            Call<ResponseBody> call = apiService.getApi().resendEmailVerification(inputValue);
            call.enqueue(new Callback<ResponseBody>() {
              @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first, so every response branch below starts with the dialog gone.
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                  new AlertDialog.Builder(ResendVerificationActivity.this).setTitle(getString(R.string.sent))
                      .setMessage(getString(R.string.link_verifikasi_telah_dikirim))
                      .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                          // clear out all previously opened activities, then start login as the new activity tree
                          Intent intent = new Intent(ResendVerificationActivity.this, LoginActivity.class);
                          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                              | Intent.FLAG_ACTIVITY_CLEAR_TASK
                              | Intent.FLAG_ACTIVITY_NEW_TASK);
                          startActivity(intent);
                          // Also finishes this activity, in addition to the stack-clearing flags
                          // on the login intent.
                          finish();
                        }
                      })
                      .setIcon(android.R.drawable.ic_dialog_alert)
                      .show();
                } else if (response.code() == 404) {
                  // A 404 shows a dialog and also leaves an inline error on the field with focus,
                  // so the user can correct it.
                  new AlertDialog.Builder(ResendVerificationActivity.this).setTitle(getString(R.string.failed))
                      .setMessage(getString(R.string.email_not_registered))
                      .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                      })
                      .setIcon(android.R.drawable.ic_dialog_alert)
                      .show();

                  inputField.setError("Email tidak terdaftar");
                  inputField.requestFocus();
                } else {
                  // Any other failed status shows the server-error toast and clears the inline
                  // error.
                  Toast.makeText(ResendVerificationActivity.this, getString(R.string.internal_server_error), Toast.LENGTH_SHORT).show();
                  inputField.setError(null);
                }
              }

              @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();

                Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
              }
            });

          }

        } else {
          if (inputValue.equals("") || inputValue.isEmpty()) {
            inputField.setError(getString(R.string.blank_phone_error));
            inputField.requestFocus();
            valid = false;
          } else if (inputValue.length() < 6) {
            inputField.setError(getString(R.string.invalid_phone_number_length));
            inputField.requestFocus();
            valid = false;
          } else if (!Patterns.PHONE.matcher(inputValue).matches()) {
            inputField.setError(getString(R.string.invalid_phone_number_format));
            inputField.requestFocus();
            valid = false;
          } else {
            inputField.setError(null);
          }

          if (valid) {
            progressDialog.show();

            Call<ResponseBody> call = apiService.getApi().resendSmsVerification(inputValue);
            call.enqueue(new Callback<ResponseBody>() {
              @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                  // SMS success opens the code-entry screen at once, without a dialog. resend is
                  // passed as the string "true" and email as an empty string, and this activity
                  // stays on the stack.
                  Intent intent = new Intent(ResendVerificationActivity.this, SmsVerificationActivity.class);
                  intent.putExtra("resend", "true");
                  intent.putExtra("phone", inputValue);
                  intent.putExtra("email", "");
                  startActivity(intent);

                } else if (response.code() == 404) {
                  new AlertDialog.Builder(ResendVerificationActivity.this).setTitle(getString(R.string.failed))
                      .setMessage(getString(R.string.phone_not_registered))
                      .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                      })
                      .setIcon(android.R.drawable.ic_dialog_alert)
                      .show();

                  inputField.setError("No. Telp tidak terdaftar");
                  inputField.requestFocus();
                } else {
                  Toast.makeText(ResendVerificationActivity.this, getString(R.string.internal_server_error), Toast.LENGTH_SHORT).show();
                  inputField.setError(null);
                }
              }

              @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();

                Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
              }
            });
          }
        }
      }
    });
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The toolbar's up button goes through onBackPressed, so it behaves like the back key.
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override public void onBackPressed() {
    // Only delegates, so back behaves as the platform default.
    super.onBackPressed();
  }
}
