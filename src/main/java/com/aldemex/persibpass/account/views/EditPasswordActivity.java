/*
 * Screen for changing the account password. After the layout is inflated and ButterKnife binds the
 * views, setupViews sets the default font, creates the API service and a non-cancelable progress
 * dialog, and wires the save and back buttons. The save button, or the menu's save action, passes
 * the three text fields to changePassword. It checks them on the main thread and only then sends
 * Base64-encoded values through Retrofit asynchronously. The callback closes the dialog and then
 * either returns RESULT_OK and finishes, or shows a failure toast and leaves the screen open.
 */
package com.aldemex.persibpass.account.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class EditPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btn_simpan)
    Button btnSimpan;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_old_password)
    TextView tvOldPassword;
    @BindView(R.id.tv_new_password)
    TextView tvNewPassword;
    @BindView(R.id.tv_confirm_password)
    TextView tvConfirmPassword;
    private AldemexApp accountService;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout. Until this call the view fields are null.
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews(){
        // Sets Calligraphy's process-wide default font. This runs again each time this screen is
        // created.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/montserrat_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        accountService = new AldemexApp(this);
        progressDialog = new ProgressDialog(this);
        // Back and outside touches cannot dismiss the dialog, so only changePassword and its
        // callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        btnSimpan.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // Home returns to the previous screen through the superclass back handling. Both
                // save cases run the same changePassword call as the button.
                case android.R.id.home:
                    super.onBackPressed();

                    break;
                case R.id.action_save:
                    changePassword(tvOldPassword.getText().toString(), tvNewPassword.getText().toString(),  tvConfirmPassword.getText().toString());
                    break;
                case R.id.btn_simpan:
                    changePassword(tvOldPassword.getText().toString(), tvNewPassword.getText().toString(),  tvConfirmPassword.getText().toString());
                    break;
            }
          return super.onOptionsItemSelected(item);
        }

    private void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        // The dialog is shown before validation, so each rejected branch below must dismiss it
        // again.
        progressDialog.setMessage(getApplicationContext().getResources().getString(R.string.sending_data));
        progressDialog.show();
        // Fields are checked in this order: old, new, confirm, then new against confirm. Only the
        // first failure gets an error. Text is not trimmed, so a single space passes the empty
        // check.
        if (oldPassword.equals("")){
            progressDialog.dismiss();
            tvOldPassword.requestFocus();
            tvOldPassword.setError("Password lama tidak boleh kosong");
        }else if (newPassword.equals("")){
            progressDialog.dismiss();
            tvNewPassword.requestFocus();
            tvNewPassword.setError("Password baru tidak boleh kosong");
        }else if (confirmPassword.equals("")){
            progressDialog.dismiss();
            tvConfirmPassword.requestFocus();
            tvConfirmPassword.setError("Konfirmasi password tidak boleh kosong");
        }else if (!newPassword.equals(confirmPassword)){
            progressDialog.dismiss();
            tvNewPassword.setError("Password baru dan konfirmasi password tidak sama");
        }else {
            // The passwords are sent Base64-encoded
            String base64AuthOld ="";
            String base64AuthNew = "";
            String base64AuthConfirm = "";
            // Above Lollipop the bytes are taken explicitly as UTF-8, while the other branch uses
            // the platform default charset. Base64.DEFAULT appends a line break, so the password
            // abc is sent as YWJj followed by a newline.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
                base64AuthOld = Base64.encodeToString(oldPassword.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                base64AuthNew = Base64.encodeToString(newPassword.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                base64AuthConfirm = Base64.encodeToString(confirmPassword.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            }
            else
            {
                base64AuthOld = Base64.encodeToString(oldPassword.getBytes(), Base64.DEFAULT);
                base64AuthNew = Base64.encodeToString(newPassword.getBytes(), Base64.DEFAULT);
                base64AuthConfirm = Base64.encodeToString(confirmPassword.getBytes(), Base64.DEFAULT);
            }
            // The request is queued asynchronously. Retrofit runs these callbacks on the main
            // thread on Android, so they can dismiss the dialog and show toasts directly.
            accountService.getApi().updatePassword(base64AuthOld, base64AuthNew,base64AuthConfirm).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // isSuccessful means an HTTP code from 200 to 299. Any other status, such as
                    // 400 or 401, takes the else branch and the screen stays open.
                    if (response.isSuccessful()){
                        progressDialog.dismiss();
                        Toast.makeText(EditPasswordActivity.this, R.string.success_update_password, Toast.LENGTH_SHORT).show();
                        // The empty intent carries only RESULT_OK back to a caller that started
                        // this screen for a result.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(EditPasswordActivity.this, R.string.update_password_failed, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Runs on network errors or exceptions before any response, and shows the same
                    // toast as an error status.
                    progressDialog.dismiss();
                    Toast.makeText(EditPasswordActivity.this, R.string.update_password_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Back returns through the superclass, and save reads the current field texts and
        // validates them.
        switch (v.getId()){
            case R.id.btn_back:
                super.onBackPressed();
                break;
            case R.id.btn_simpan:
                changePassword(tvOldPassword.getText().toString(), tvNewPassword.getText().toString(),  tvConfirmPassword.getText().toString());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
