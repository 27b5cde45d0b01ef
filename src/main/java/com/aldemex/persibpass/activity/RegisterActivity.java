/*
 * Collects sign-up details from a form, checks them field by field, and posts them as a multipart
 * request through the API object that AldemexApp builds. The register button and the keyboard's
 * done action on the repeat-password field both run submitRegistration. That method splits the
 * full name into first and last name and Base64-encodes the password before sending. On success
 * the device subscribes to five messaging topics. It then opens SMS verification when a phone
 * number was given, or else shows a dialog that leads to the login screen with the back stack
 * cleared. Status 401 or 500 gets a dialog, and any other failure gets a toast.
 */
package com.aldemex.persibpass.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.auth.views.ui.LoginActivity;
import com.aldemex.persibpass.auth.views.ui.SmsVerificationActivity;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
  private Toolbar toolbar;
  @BindView(R.id.et_email) EditText etEmail;
  @BindView(R.id.et_phone) EditText etPhone;
  @BindView(R.id.et_first_name) EditText etFirstname;
  @BindView(R.id.et_last_name) EditText etLastName;
  @BindView(R.id.et_full_name) EditText etFullName;
  @BindView(R.id.et_password) EditText etPassword;
  @BindView(R.id.et_repassword) EditText etRepassword;
  @BindView(R.id.btn_daftar) TextView tvDaftar;
  @BindView(R.id.lBanner_register) LinearLayout lBanner;

  /**
   * Values copied from the form at each submit. The response callback reads phone and email from
   * these fields, so they must stay as they were at submit time until it runs.
   */
  private String email;
  private String phone;
  private String firstName;
  private String lastName;
  private String fullName;
  private String password;
  private String repassword;
  /**
   * Read once in initViews and reused for every submit. It is sent as one of the register parts.
   */
  private String fcmToken;
  /**
   * Not cancelable, so the user cannot dismiss it while a request runs. Every response and failure
   * path dismisses it.
   */
  private ProgressDialog progressDialog;

  private AldemexApp apiService;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    // Binding must come after setContentView and before initViews, because initViews uses the
    // bound lBanner, tvDaftar and etRepassword.
    ButterKnife.bind(this);

    initViews();
  }

  private void initViews() {
    toolbar = findViewById(R.id.toolbar_top);
    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_legacy));
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    // The home button this enables is handled in onOptionsItemSelected, which finishes the
    // activity.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The banner shares this listener, but onClick only acts on btn_daftar, so banner taps trigger
    // nothing here.
    lBanner.setOnClickListener(this);
    tvDaftar.setOnClickListener(this);

    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);

    fcmToken = FirebaseInstanceId.getInstance().getToken();

    apiService = new AldemexApp(this);

    // The done key on the last field submits the form. Returning true consumes the action so the
    // default IME handling does not also run.
    etRepassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          submitRegistration();
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Runs every check without stopping at the first failure, so each bad field shows its own error
   * at once. It sends the request only when all checks pass.
   */
  private void submitRegistration() {
    email = etEmail.getText().toString().trim();
    phone = etPhone.getText().toString().trim();
    // The first and last names read here are replaced by the full-name split whenever the full
    // name is non-empty.
    firstName = etFirstname.getText().toString().trim();
    lastName = etLastName.getText().toString().trim();
    // Unlike the other fields, the full name is not trimmed, so its spaces reach the split below
    // as typed.
    fullName = etFullName.getText().toString();
    password = etPassword.getText().toString().trim();
    repassword = etRepassword.getText().toString().trim();

    boolean valid = true;

    if (email.equals("")) {
      etEmail.setError(getString(R.string.blank_email_error));
      valid = false;
    } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      etEmail.setError(getString(R.string.invalid_email_error));
      valid = false;
    } else {
      etEmail.setError(null);
    }

    // Phone is optional. An empty value skips these checks entirely and leaves any error set by an
    // earlier submit.
    if (!phone.isEmpty()) {
      // Length is checked before format: "12345" gets the length error, while "123456" goes on to
      // Patterns.PHONE.
      if (phone.length() < 6) {
        etPhone.setError(getString(R.string.invalid_phone_number_length));
        valid = false;
      } else if (!android.util.Patterns.PHONE.matcher(phone).matches()) {
        etPhone.setError(getString(R.string.invalid_phone_number_format));
        valid = false;
      } else {
        etPhone.setError(null);
      }
    }

    if (fullName.equals("")) {
      etFullName.setError(getString(R.string.full_name_blank_error));
      valid = false;
    } else {
      // The first word is the first name and the rest the last name, as the layout shows only
      // the full-name field.
      String[] nameArr = fullName.split(" ", 2);
      // split(" ", 2) cuts at the first space only: "Foo Bar Baz" gives first "Foo" and last "Bar
      // Baz", and "Foo" alone gives a one-element array, so the last name becomes empty.
      firstName = nameArr[0];
      if (nameArr.length > 1) {
        lastName = nameArr[1];
      } else {
        lastName = "";
      }

      etFullName.setError(null);
    }

    // Only the first failing password check reports. A 3-character password matching its repeat
    // still gets the length error, and the mismatch is checked only once the length passes.
    if (password.equals("")) {
      etPassword.setError(getString(R.string.blank_password_error));
      valid = false;
    } else if (password.length() < 6) {
      etPassword.setError(getString(R.string.min_8_character_password_eeror));
      valid = false;
    } else if (!password.equals(repassword)) {
      etPassword.setError(null);
      // A mismatch is shown on the repeat field, with the password field's own error cleared.
      etRepassword.setError(getString(R.string.didnt_match_password_error));
      valid = false;
    } else {
      etPassword.setError(null);
      etRepassword.setError(null);
    }

    if (valid) {
      progressDialog.setMessage(getString(R.string.sending_data));
      // The progress dialog is shown before encoding and stays up until a callback dismisses it.
      progressDialog.show();

      try {
        // The password field is overwritten with its Base64 form using the DEFAULT flag, which
        // ends the output with a newline. Above API 19 the bytes are taken as UTF-8 explicitly,
        // otherwise in the platform's default charset.
        if (Build.VERSION.SDK_INT > 19) {
          password = android.util.Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8),
              android.util.Base64.DEFAULT);
        } else {
          password = android.util.Base64.encodeToString(password.getBytes(),
              android.util.Base64.DEFAULT);
        }
      } catch (Exception e) {
        // If encoding throws, the error is only printed and the request still goes out with
        // whatever password holds.
        e.printStackTrace();
      }

      // firstName and lastName come from the full-name split. The encoded password is passed
      // twice, filling both the password and its confirmation parameter.
      Call<ResponseBody> call = apiService.getApi().register(part(firstName), part(lastName), part(email),
          part(phone), part(password), part(password), part(fcmToken), null, null, null, null);

      // The request runs asynchronously. On Android, Retrofit delivers these callbacks on the main
      // thread, so they may touch views and dialogs directly.
      call.enqueue(new Callback<ResponseBody>() {
        @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          if (response.isSuccessful()) {
            progressDialog.dismiss();

            //daftarkan user ke beberapa news channel, karena register pertama kali
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            FirebaseMessaging.getInstance().subscribeToTopic("livescore");
            FirebaseMessaging.getInstance().subscribeToTopic("fixture");
            FirebaseMessaging.getInstance().subscribeToTopic("challenge");
            FirebaseMessaging.getInstance().subscribeToTopic("info");

            // The phone field decides the next step: a number leads to SMS verification with email
            // and phone as extras, and an empty one to the email-confirmation dialog.
            if (!phone.equals("")) {
              Intent intent = new Intent(RegisterActivity.this, SmsVerificationActivity.class);
              intent.putExtra("email", email);
              intent.putExtra("phone", phone);
              startActivity(intent);
            } else {
              new AlertDialog.Builder(RegisterActivity.this).setTitle(getString(R.string.register_success))
                  .setMessage(getString(R.string.konfirmasi_email_anda))
                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                      // These flags clear the task so login becomes its only activity, and finish
                      // also closes this screen.
                      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                          | Intent.FLAG_ACTIVITY_CLEAR_TASK
                          | Intent.FLAG_ACTIVITY_NEW_TASK);
                      startActivity(intent);
                      finish();
                    }
                  })
                  .setCancelable(false)
                  .show();
            }
          } else {
            // The 401 dialog's message says the email or phone is already registered. Its button
            // only closes the dialog, so the form stays filled for editing.
            if (response.code() == 401) {
              progressDialog.dismiss();

              new AlertDialog.Builder(RegisterActivity.this).setTitle(getString(R.string.failed))
                  .setMessage(R.string.registred_email_or_phone_error)
                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                  })
                  .setIcon(android.R.drawable.ic_dialog_alert)
                  .show();
            } else if (response.code() == 500) {
              progressDialog.dismiss();

              new AlertDialog.Builder(RegisterActivity.this).setTitle(getString(R.string.failed))
                  .setMessage(R.string.internal_server_error)
                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                  })
                  .setIcon(android.R.drawable.ic_dialog_alert)
                  .show();
            } else {
              // Any other non-success code gets the same short toast as a network failure.
              progressDialog.dismiss();

              Toast.makeText(getApplicationContext(), R.string.failed_register_error, Toast.LENGTH_SHORT)
                  .show();
            }
          }
        }

        // Called when no HTTP response arrives at all.
        @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
          progressDialog.dismiss();

          Toast.makeText(getApplicationContext(), R.string.failed_register_error, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /** One text part of the multipart register form; Retrofit leaves a null part out. */
  private static RequestBody part(String value) {
    // Each non-null string becomes a text/plain body, and a null value passes through as null.
    return value == null ? null : RequestBody.create(MediaType.parse("text/plain"), value);
  }

  @Override public void onClick(View v) {
    // Only the register button id submits. Other views using this listener are ignored.
    if (v.getId() == R.id.btn_daftar) {
      submitRegistration();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void attachBaseContext(Context base) {
    // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
    // activity.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's home button closes the activity. super is still called afterwards for every
      // item.
      case android.R.id.home:
        finish();
        break;
    }

    return super.onOptionsItemSelected(item);
  }
}
