/*
 * Takes the SMS verification code for a phone number and submits it to the server. onCreate reads
 * the "email" and "phone" extras to show which account is being verified, hiding the email row
 * when the email is empty, and builds one login intent that clears the task. submitCode sends the
 * trimmed code; success shows a toast and goes to login, otherwise it reports a server error or a
 * wrong code. Whether back returns to the previous screen or jumps to login depends only on
 * whether a "resend" extra was passed.
 */
package com.aldemex.persibpass.auth.views.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

import okhttp3.ResponseBody;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressLint("ClickableViewAccessibility")
public class SmsVerificationActivity extends AppCompatActivity {

    private EditText codeInput;
    private AldemexApp apiClient;
    private ProgressDialog progressDialog;
    /**
     * Built once in onCreate and reused by returnToLogin and by a successful verification; its
     * flags clear the task, so login starts with nothing beneath it.
     */
    private Intent loginIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verification);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/montserrat_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_navigate_before_yellow_24dp));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final LinearLayout  email_layout    = findViewById(R.id.ll_email);
        TextView           email_id        = findViewById(R.id.tv_registered_email);
        TextView           phone           = findViewById(R.id.tv_registered_phone);
        Button             sign_in         = findViewById(R.id.btn_sign_in);
        TextView             konfirmasi      = findViewById(R.id.btn_konfirmasi);
        codeInput                = findViewById(R.id.et_verification);
        TextView             help            = findViewById(R.id.tv_bantuan_masuk);
        apiClient                     = new AldemexApp(this);
        progressDialog                 = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // An empty "email" extra hides the email row; ResendVerificationActivity passes exactly an
        // empty email for this reason.
        String emailId = getIntent().getStringExtra("email");
        if (emailId.equals("")) {
            email_layout.setVisibility(View.GONE);
        } else { email_layout.setVisibility(View.VISIBLE); }
        String value = getIntent().getStringExtra("phone");
        email_id.setText(emailId);
        phone.setText(value);
        loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        sign_in.setOnClickListener(this::returnToLogin);
        konfirmasi.setOnClickListener(this::submitCode);
        help.setOnClickListener(this::openHelp);
    }

    /**
     * Fires an intent to spin up the "Login" activity
     */
    private void returnToLogin(View view) {
        // The intent's flags clear the whole task and finish() ends this screen, so back from
        // login cannot reach it.
        startActivity(loginIntent);
        finish();
    }

    private void submitCode(View view) {
        // Trimmed so a code made only of spaces counts as missing.
        String code = codeInput.getText().toString().trim();

        //check for a valid code
        if (codeInput ==null || code.equals("")) {
            assert codeInput != null;
            // A missing code stops here, before any dialog or request.
            codeInput.setError("harus diisi");
            return;
        } else {
            // The message is set here because onCreate gives this dialog none.
            progressDialog.setMessage("Mengautentikasi ...");
            progressDialog.show();
            codeInput.setError(null);
            apiClient.getApi().confirmMember(code).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    // When response.isSuccessful() holds, the user is told to log in again and is sent to the
                    // shared login intent.
                    if (response.isSuccessful()) {
                        Toast.makeText(SmsVerificationActivity.this,
                                getString(R.string.konfirmasi_berhasil_silahkan_login_kembali),
                                Toast.LENGTH_SHORT).show();
                        startActivity(loginIntent);
                        finish();
                    } else {
                        // A response.code() of 500 counts as a server fault and leaves the field
                        // unmarked; any other value on this branch counts as a wrong code, so 422,
                        // for example, marks the field with "kode salah".
                        if (response.code() == 500) {
                            Toast.makeText(SmsVerificationActivity.this,
                                    getString(R.string.internal_server_error),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SmsVerificationActivity.this,
                                    getString(R.string.kode_salah),
                                    Toast.LENGTH_SHORT).show();
                            codeInput.setError("kode salah");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The same no-internet toast covers every call failure, and the typed code
                    // stays in place for a retry.
                    progressDialog.dismiss();
                    Toast.makeText(SmsVerificationActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens help on top of this screen without finishing it, so back returns to code entry.
     */
    private void openHelp(View view) {
        Intent intent = new Intent(this, BantuanMasukActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Any non-null "resend" value counts (ResendVerificationActivity passes "true"),
                // and then home simply goes back; otherwise it starts a fresh login task.
                if (getIntent().getStringExtra("resend") != null) {
                    onBackPressed();
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the home handling so the back key and the toolbar button always lead to the same
        // place.
        if (getIntent().getStringExtra("resend") != null) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the default font from onCreate applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
