/*
 * Login help: a member who cannot sign in picks one of three ways on. ResetAkunViaKtp resets the
 * account with the ID card, and ResendVerificationActivity sends the verification again, by email
 * (extra type "email") or by SMS (extra type "sms"). Each opens on top of this screen, so Back
 * returns here.
 */
package com.aldemex.persibpass.auth.views.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldemex.persibpass.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BantuanMasukActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/montserrat_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_bantuan_masuk);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_navigate_before_yellow_24dp));
        toolbar.setTitle(getString(R.string.auth_help_title));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button resetAccount = findViewById(R.id.btn_reset_akun);
        Button resendEmail = findViewById(R.id.btn_resend_email);
        Button resendSms = findViewById(R.id.btn_resend_sms);

        resetAccount.setOnClickListener(v -> startActivity(new Intent(this, ResetAkunViaKtp.class)));
        resendEmail.setOnClickListener(v -> openResendVerification("email"));
        resendSms.setOnClickListener(v -> openResendVerification("sms"));
    }

    /**
     * ResendVerificationActivity reads "type" without a null check: "email" selects the email
     * flow, any other value the SMS flow.
     */
    private void openResendVerification(String type) {
        Intent intent = new Intent(this, ResendVerificationActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
