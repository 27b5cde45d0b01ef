/*
 * Runs a sign-up screen that collects an identity number, email, an optional phone, a full name, a
 * password typed twice and three camera photos. It checks every field in one pass and then sends
 * them all as one multipart request. Each photo button stores a slot number in photoTarget before
 * it starts the camera-only picker. onActivityResult reads that number to choose which preview and
 * which request part to fill, so those parts are state shared between picker results and
 * register(). A 201 reply subscribes the device to messaging topics. It then opens SMS
 * verification when a phone was given, or a dialog that leads to login.
 */
package com.aldemex.persibpass.auth.views.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.ImageUtils;
import com.aldemex.persibpass.services.api.AldemexApp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
  @BindView(R.id.et_email) EditText etEmail;
  @BindView(R.id.et_phone) EditText etPhone;
  @BindView(R.id.et_first_name) EditText etFirstname;
  @BindView(R.id.et_last_name) EditText etLastName;
  @BindView(R.id.et_full_name) EditText etFullName;
  @BindView(R.id.et_password) EditText etPassword;
  @BindView(R.id.et_repassword) EditText etRepassword;
  @BindView(R.id.btn_daftar) TextView tvDaftar;
  @BindView(R.id.lBanner_register) LinearLayout lBanner;
  @BindView(R.id.btn_take_photo_ktp) TextView btnTakePhotoNIK;
  @BindView(R.id.btn_take_photo_ktp_diri) TextView btnTakePhotoDiri;
  @BindView(R.id.et_nik) TextView etNik;
  @BindView(R.id.pic_Result_KTP) ImageView pictResultKtp;
  @BindView(R.id.pic_result_DIRI) ImageView pic_result_diri;
  @BindView(R.id.pic_result_DIRI_formal) ImageView pic_result_formal;
  @BindView(R.id.btn_take_photo_diri) TextView btn_foto_formal;

  /**
   * Each photo part stays null until a capture for its slot is decoded. register() refuses to send
   * while any of the three is null, and a later capture for the same slot replaces the earlier
   * part.
   */
  private MultipartBody.Part ktpPhotoPart;
  private MultipartBody.Part selfPhotoPart;
  private Uri photoUri;
  /**
   * Slot for the next picker result: 0 is the identity card, 1 is the photo taken after the
   * example dialog, and 2 is the formal photo that goes out as "avatar". It is set just before
   * each picker launch.
   */
  private int photoTarget;

  private ProgressDialog progressDialog;

  private AldemexApp authService;
  private String firstName;
  private String lastName;
  private String email;
  /**
   * Starts empty so a request sent before the token listener fires still has a non-null value.
   */
  private String fcmToken = "";

  private MultipartBody.Part formalPhotoPart;
  private String phone;
  private String pendingText = "";
  private String pendingValue = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    // Binding must come before setupViews(), which reads the bound fields.
    ButterKnife.bind(this);
    setupViews();
    requestPermissions();
  }

  private void requestPermissions() {
    // The grant callback is empty, so nothing here waits on the result; the photo buttons start
    // the picker whatever the user chose.
    Permissions.check(this, new String[]{
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    }, null, null, new PermissionHandler() {
      @Override
      public void onGranted() {

      }
    });
  }

  private void setupViews() {
    Toolbar toolbar = findViewById(R.id.toolbar_top);
    // navigation (back) icon
    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    lBanner.setOnClickListener(this);
    tvDaftar.setOnClickListener(this);
    btnTakePhotoNIK.setOnClickListener(this);
    btnTakePhotoDiri.setOnClickListener(this);
    btn_foto_formal.setOnClickListener(this);

    // Not cancelable, so the user cannot close it while a request is in flight; every response and
    // failure branch dismisses it.
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);

    fetchFirebaseToken();

    // Created here and used only by register().
    authService = new AldemexApp(this);

    // Pressing the keyboard's done action on the repeat-password field submits just as the
    // register button does.
    etRepassword.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      register();
      return true;
    }
    return false;
  }

  /**
   * Stores the messaging token sent with registration; it stays empty until this success listener
   * runs.
   */
  private void handleInstanceId(InstanceIdResult instanceIdResult) {
    fcmToken = instanceIdResult.getToken();
  }

  /**
   * Passing the activity ties the listener to this screen's lifecycle, so the token is delivered
   * only while the screen is active.
   */
  private void fetchFirebaseToken() {
    FirebaseInstanceId.getInstance().getInstanceId()
        .addOnSuccessListener(this, instanceIdResult -> {
          handleInstanceId(instanceIdResult);
        });
  }

  /**
   * Splits on single spaces. "Budi" gives Budi/Budi, "Ana Sari" gives Ana/Sari, and "Ana Dewi
   * Sari" gives Ana and "Dewi Sari". Back-to-back spaces leave empty tokens: "Ana  Sari" yields
   * three pieces, so lastName becomes " Sari".
   */
  private void splitFullName(String fullName) {
    String[] splits = fullName.split(" ");
    if (splits.length == 1) {
      firstName = splits[0];
      lastName = splits[0];
    } else if (splits.length == 2) {
      firstName = splits[0];
      lastName = splits[1];
    }
    else {
      firstName = splits[0];
      lastName = "";
      for (int i = 1; i<splits.length; i++) {
        if (i>1) lastName = lastName.concat(" ");
        lastName = lastName.concat(splits[i]);
      }
    }
  }
  @SuppressLint("SetTextI18n")
  private void register() {
    String encodedPassword = "";
    boolean allowToRegister = true;

    // The two name fields are read here, but whenever registration proceeds fullName was
    // non-blank. splitFullName() has then overwritten both, so the sent names come from the full
    // name.
    email = etEmail.getText().toString().trim();
    phone = etPhone.getText().toString().trim();
    firstName = etFirstname.getText().toString().trim();
    lastName = etLastName.getText().toString().trim();

    // Trimmed like the other fields, so a name of spaces only counts as blank.
    String fullName = etFullName.getText().toString().trim();
    String password = etPassword.getText().toString().trim();
    String repassword = etRepassword.getText().toString().trim();
    String noKTP = etNik.getText().toString().trim();

    // Each check below sets or clears its field's error independently and only lowers
    // allowToRegister, so all problems are shown at once. The identity number needs at least 16
    // characters; there is no upper bound here.
    if (noKTP.equals("")) {
      etNik.setError(getString(R.string.blank_nik_error));
      allowToRegister = false;
    }
    else {
      if (noKTP.length() < 16) {
        etNik.setError(getString(R.string.invalid_length_nik));
        allowToRegister = false;
      }
      else {
        etNik.setError(null);
      }
    }

    if (email.equals("")) {
      etEmail.setError(getString(R.string.blank_email_error));
      allowToRegister = false;
    }
    else {
      if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
        etEmail.setError(getString(R.string.invalid_email_error));
        allowToRegister = false;
      }
      else {
        etEmail.setError(null);
      }
    }

    // Phone is optional: an empty value skips both checks and leaves any earlier error in place. A
    // value must have at least 6 characters and match Patterns.PHONE.
    if (!phone.isEmpty()) {
      if (phone.length() < 6) {
        etPhone.setError(getString(R.string.invalid_phone_number_length));
        allowToRegister = false;
      }
      else {
        if (!Patterns.PHONE.matcher(phone).matches()) {
          etPhone.setError(getString(R.string.invalid_phone_number_format));
          allowToRegister = false;
        }
        else etPhone.setError(null);
      }
    }

    if (fullName.equals("")) {
      etFullName.setError(getString(R.string.full_name_blank_error));
      allowToRegister = false;
    }
    else {
      splitFullName(fullName);
      etFullName.setError(null);
    }

    // Length is checked first. The repeat field is compared only when the password has at least 6
    // characters, so "abc" with a mismatching repeat shows just the length error.
    if (password.equals("")) {
      etPassword.setError(getString(R.string.blank_password_error));
      allowToRegister = false;
    }
    else {
      if (password.length() < 6) {
        etPassword.setError(getString(R.string.min_8_character_password_eeror));
        allowToRegister = false;
      }
      else {
        if (!password.equals(repassword)) {
          etPassword.setError(null);
          etRepassword.setError(getString(R.string.didnt_match_password_error));
          allowToRegister = false;
        }
        else {
          etPassword.setError(null);
          etRepassword.setError(null);
        }
      }
    }

    // A missing photo is flagged on its button's label and colour. The label is not restored here
    // after a later capture.
    if (ktpPhotoPart == null) {
      btnTakePhotoNIK.setText("Foto KTP Kosong");
      btnTakePhotoNIK.setTextColor(getResources().getColor(R.color.red));
      allowToRegister = false;
    }
    if (selfPhotoPart == null) {
      btnTakePhotoDiri.setText("Foto KTP & DIRI Kosong");
      btnTakePhotoDiri.setTextColor(getResources().getColor(R.color.red));
      allowToRegister = false;
    }
    if (formalPhotoPart == null) {
      btn_foto_formal.setText("Foto DIRI Kosong");
      btn_foto_formal.setTextColor(getResources().getColor(R.color.red));
      allowToRegister = false;
    }

    if (allowToRegister) {
      progressDialog.setMessage(getString(R.string.sending_data));
      progressDialog.show();

      try {
        // Both branches produce Base64 with Base64.DEFAULT, which ends the text with a line break
        // that is sent as part of the value. For example "secret" becomes "c2VjcmV0" plus a
        // newline.
        if (Build.VERSION.SDK_INT > 19) {
          encodedPassword = Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        }
        else {
          encodedPassword = Base64.encodeToString(password.getBytes(),Base64.DEFAULT);
        }

        // If encoding throws, password keeps its plain value and that is what gets sent.
        password = encodedPassword;
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }

      // The encoded password fills both password slots. fcmToken is still empty if the token fetch
      // has not finished or has failed.
      authService.getApi().register(
              RequestBody.create(MediaType.parse("text/plain"), firstName),
              RequestBody.create(MediaType.parse("text/plain"), lastName),
              RequestBody.create(MediaType.parse("text/plain"), email),
              RequestBody.create(MediaType.parse("text/plain"), phone),
              RequestBody.create(MediaType.parse("text/plain"), password),
              RequestBody.create(MediaType.parse("text/plain"), password),
              RequestBody.create(MediaType.parse("text/plain"), fcmToken),
              RequestBody.create(MediaType.parse("text/plain"), noKTP),
              ktpPhotoPart,
              selfPhotoPart,
              formalPhotoPart).enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          // Only 201 counts as success. Other 2xx codes have no error body in Retrofit and fall
          // through to the toast branch.
          if (response.code() == 201) {
            progressDialog.dismiss();
            // Topic subscriptions are requested without waiting for their result, before
            // navigation.
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            FirebaseMessaging.getInstance().subscribeToTopic("livescore");
            FirebaseMessaging.getInstance().subscribeToTopic("fixture");
            FirebaseMessaging.getInstance().subscribeToTopic("challenge");
            FirebaseMessaging.getInstance().subscribeToTopic("info");

            // phone was trimmed in register(), so a field holding only spaces goes down the
            // email-confirmation path.
            if (!phone.equals("")) {
              Intent smsIntent = new Intent(RegisterActivity.this, SmsVerificationActivity.class);
              smsIntent.putExtra("email", email);
              smsIntent.putExtra("phone", phone);
              startActivity(smsIntent);
            }
            else {
              new AlertDialog.Builder(RegisterActivity.this)
                      .setTitle(getString(R.string.register_success))
                      .setMessage(getString(R.string.konfirmasi_email_anda))
                      .setPositiveButton(android.R.string.yes, (di, which) -> goToLogin(di, which))
                      .setCancelable(false)
                      .show();
            }
          }
          else if (response.errorBody() != null) {
            // Non-2xx replies are expected to carry JSON with a "data" string, which is shown as
            // the message.
            progressDialog.dismiss();
            try {
              JSONObject jsonObject = new JSONObject(response.errorBody().string());
              String errorMessage = jsonObject.getString("data");

              new AlertDialog.Builder(RegisterActivity.this)
                      .setTitle(getString(R.string.failed))
                      .setMessage(errorMessage)
                      .setPositiveButton(android.R.string.yes, (di, which) -> ignoreDialog(di, which))
                      .setIcon(android.R.drawable.ic_dialog_alert)
                      .show();
            } catch (IOException | JSONException e) {
              // On an unreadable or non-JSON body only the stack trace is logged; the dialog is
              // already dismissed and the user sees no message.
              e.printStackTrace();
            }
          }
          else {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.login_failed_check_input, Toast.LENGTH_SHORT).show();
          }
        }

        // The flags start a new task with login as its only activity, so back does not return to
        // this form.
        private void goToLogin(DialogInterface di, int which) {
          Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
          finish();
        }

        // Network or conversion failure: the form stays filled so the user can submit again.
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          progressDialog.dismiss();
          Toast.makeText(getApplicationContext(), R.string.failed_register_error, Toast.LENGTH_SHORT).show();
          t.printStackTrace();
        }

        private void ignoreDialog(DialogInterface di, int which) {
        }
      });
    }
  }

  @Override
  public void onClick(View v) {
    // lBanner is registered as a listener, but its id has no case here, so its clicks do nothing.
    switch (v.getId()) {
      case R.id.ivBannerPromo:
        break;
      case R.id.btn_take_photo_ktp:
        openKtpPicker();
        break;
      case R.id.btn_daftar:
        register();
        break;
      // The btn_take_photo_diri id opens the formal-photo picker, while btn_take_photo_ktp_diri
      // shows the example dialog first.
      case R.id.btn_take_photo_diri:
        openFormalPhotoPicker();
        break;
      case R.id.btn_take_photo_ktp_diri:
        showPhotoExampleDialog();
        break;
    }
  }

  /**
   * Each launcher writes photoTarget before starting the camera; onActivityResult depends on that
   * order.
   */
  private void openKtpPicker() {
    photoTarget = 0;
    ImagePicker.cameraOnly().start(this);
  }

  /**
   * Full-screen example whose take-picture action starts the capture for slot 1; the back icon
   * just closes it.
   */
  private void showPhotoExampleDialog() {
    Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.picture_example);
    TextView tvTakePicture = dialog.findViewById(R.id.takepicture);
    ImageView btnBack = dialog.findViewById(R.id.backBtn);

    btnBack.setOnClickListener(v -> dismissDialog(dialog, v));
    tvTakePicture.setOnClickListener(v -> takePictureFromExample(dialog, v));
    dialog.show();
  }

  private static void dismissDialog(Dialog dialog, View view) {
    dialog.cancel();
  }

  /**
   * The picker is started before the dialog is cancelled; its result arrives in onActivityResult
   * with photoTarget already 1.
   */
  private void takePictureFromExample(Dialog dialog, View v) {
    photoTarget = 1;
    ImagePicker.cameraOnly().start(this);
    dialog.cancel();
  }

  private void openFormalPhotoPicker() {
    photoTarget = 2;
    ImagePicker.cameraOnly().start(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // getFirstImageOrNull returns null for a result without a picture, which changes nothing; the
    // image's name and the photo URI are set before resultCode is checked.
    if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
      Image image = ImagePicker.getFirstImageOrNull(data);
      if (image == null) return;
      image.setName("result_" + System.currentTimeMillis() + ".png");
      photoUri = Uri.fromFile(new File(image.getPath()));

      if (resultCode == RESULT_OK) {
        try {
          // Decoded at reduced size, at most 800 by 800 requested, only for the preview; the
          // upload part streams the full captured file.
          Bitmap bitmap = ImageUtils.decodeSampledBitmap(getContentResolver(), image.getPath(), 800, 800);

          File file = new File(photoUri.getPath());
          RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
          // Slot values outside 0 to 2 fill no part, which leaves register() blocked for every
          // slot still null.
          if (photoTarget == 0) {
            pictResultKtp.setVisibility(View.VISIBLE);
            pictResultKtp.setImageBitmap(bitmap);
            ktpPhotoPart =  MultipartBody.Part.createFormData("foto_ktp", file.getName(), requestFile);
          }
          else if (photoTarget == 1) {
            pic_result_diri.setVisibility(View.VISIBLE);
            pic_result_diri.setImageBitmap(bitmap);
            selfPhotoPart =  MultipartBody.Part.createFormData("foto_user", file.getName(), requestFile);
          }
          else if (photoTarget == 2) {
            pic_result_formal.setImageBitmap(bitmap);
            pic_result_formal.setVisibility(View.VISIBLE);
            formalPhotoPart =  MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
          }
        }
        catch (IOException ex) {
          // If decoding fails, no preview or part is set for that slot, so register() keeps
          // reporting it as empty.
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * Wraps the context so Calligraphy can apply its custom fonts to this screen's views.
   */
  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow closes the screen without saving entered data.
    if (item.getItemId() == android.R.id.home) finish();
    return super.onOptionsItemSelected(item);
  }
}
