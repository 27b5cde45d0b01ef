/*
 * Loads, edits and saves the signed-in member's profile. onCreate binds the views, then setupViews
 * builds the API client, reads the access token from session_prefs and routes all six click
 * targets to onClick. Only after that do the permission request and loadProfile run. Taps go to
 * the date picker, to the camera picker (after photoTarget is set) or to saveProfile. Each camera
 * result becomes a preview bitmap plus a multipart field held until saving. saveProfile validates
 * the form, splits the name and chains updateInfo into updateAvatar, keeping one progress dialog
 * open until finishSaved or an error closes it.
 */
package com.aldemex.persibpass.account.views;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.model.Profile;
import com.aldemex.persibpass.account.model.ProfileResponse;
import com.aldemex.persibpass.helper.ImageUtils;
import com.aldemex.persibpass.services.api.AldemexApp;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Edits the member's profile: name, email, phone, address, gender, date of birth, NIK, the two
 * ID-card photos and the avatar. The form is filled from getMyInfo; saving sends updateInfo and,
 * when a new avatar was taken, updateAvatar, then finishes with RESULT_OK so the caller reloads the
 * profile. Back leaves without a result.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    @BindView(R.id.iv_profile)
    ImageView ivProfile;
    @BindView(R.id.fUpdateAvatar)
    FrameLayout fUpdateAvatar;
    @BindView(R.id.tvFirstName)
    EditText tvFirstName;
    @BindView(R.id.bg_rounded)
    LinearLayout bg_avatar;
    @BindView(R.id.tvEmail)
    EditText tvEmail;
    @BindView(R.id.tvPhone)
    EditText tvPhone;
    @BindView(R.id.tvAddress)
    EditText tvAddress;
    @BindView(R.id.tvGender)
    EditText tvGender;
    @BindView(R.id.tvDob)
    TextView tvDob;
    @BindView(R.id.btnSimpan)
    Button btnSimpan;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tvNik)
    EditText et_NIK;
    /**
     * An EditText used as a tap target: its click opens the camera for the KTP photo (photoTarget
     * 0).
     */
    @BindView(R.id.tvAmbilFotoKTP)
    EditText btn_take_foto_nik;
    /**
     * Also a tap target: its click opens the camera for the photo with the KTP beside the face
     * (photoTarget 1).
     */
    @BindView(R.id.tvAmbilFotoDiri)
    EditText btn_take_foto_diri;
    /**
     * onActivityResult makes this visible and fills it with the sampled KTP preview.
     */
    @BindView(R.id.pic_Result_KTP)
    ImageView pic_ktp;
    @BindView(R.id.pic_Result_diri)
    ImageView pic_diri;
    @BindView(R.id.scrollScreen)
    ScrollView scrollView;

    /** The date of birth as the server stores it. */
    private static final String DOB_FORMAT = "yyyy-MM-dd";

    private AldemexApp accountService;
    private ProgressDialog progressDialog;
    /**
     * Read once in setupViews, defaulting to an empty string when no session is stored, and sent
     * with both updates.
     */
    private String accessToken;

    /**
     * Both names are set only by splitFullName, just before updateInfo, and never from the loaded
     * profile.
     */
    private String firstName;
    private String lastName;

    /**
     * Which picture the next camera result fills, as in RegisterActivity: 0 is the KTP, 1 the KTP
     * held beside the face, 2 the avatar. It must be set before the picker opens.
     */
    private int photoTarget;
    /**
     * Each part stays null until its photo is taken, and a retake replaces it. A non-null
     * avatarPart also decides whether saving makes the second request.
     */
    private MultipartBody.Part ktpPhotoPart;
    private MultipartBody.Part selfPhotoPart;
    private MultipartBody.Part avatarPart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font that the Calligraphy wrapper from attachBaseContext applies to
        // views inflated afterwards, so this comes before setContentView.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/montserrat_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_edit_profile);
        // Must follow setContentView so the bound views exist before setupViews uses them.
        ButterKnife.bind(this);

        // setupViews must run first because it creates accountService and progressDialog, which
        // loadProfile uses at once.
        setupViews();
        // The permission prompt and the profile request run side by side, and neither waits for
        // the other.
        requestPermissions();
        loadProfile();
    }

    private void setupViews() {
        accountService = new AldemexApp(this);
        // Same preferences file and key that LoginActivity writes on sign-in.
        accessToken = getSharedPreferences("session_prefs", Context.MODE_PRIVATE).getString("access_token", "");

        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled while a request runs, so every callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // All six targets share onClick, which tells them apart by view id.
        btnBack.setOnClickListener(this);
        btnSimpan.setOnClickListener(this);
        tvDob.setOnClickListener(this);
        fUpdateAvatar.setOnClickListener(this);
        btn_take_foto_nik.setOnClickListener(this);
        btn_take_foto_diri.setOnClickListener(this);
    }

    /**
     * The camera and storage permissions the pictures need, asked for as RegisterActivity does.
     */
    private void requestPermissions() {
        // The two null arguments leave the rationale text and options at their defaults, and the
        // grant callback does nothing.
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

    private void loadProfile() {
        // The same dialog serves loading and saving, so its message is set again each time.
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        accountService.getApi().getMyInfo().enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                progressDialog.dismiss();
                // An HTTP success can still carry no body, or a body whose data is null. Any of
                // these shows the load-failed toast and leaves the form unfilled.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    showProfile(response.body().getData());
                } else {
                    Toast.makeText(EditProfileActivity.this, R.string.gagal_memuat_data, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                // The form stays unfilled here, but Save still works and would send whatever the
                // fields hold.
                progressDialog.dismiss();
                Toast.makeText(EditProfileActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The form has one name field: first and last name are shown together and split again on
     * saving.
     */
    private void showProfile(Profile profile) {
        // Example: first "Ana" and last "Putri" show "Ana Putri", and a null or empty last shows
        // "Ana". A null first with last "Putri" gives " Putri", which the trim in saveProfile
        // turns into "Putri".
        String name = textOf(profile.getFirstName());
        if (!textOf(profile.getLastName()).isEmpty()) {
            name = name + " " + profile.getLastName();
        }
        tvFirstName.setText(name);
        tvEmail.setText(textOf(profile.getEmail()));
        tvPhone.setText(textOf(profile.getPhone()));
        tvAddress.setText(textOf(profile.getAddress()));
        tvGender.setText(textOf(profile.getGender()));
        // The date is shown as received, and showDatePicker falls back to today if it does not
        // parse as yyyy-MM-dd.
        tvDob.setText(textOf(profile.getDob()));
        et_NIK.setText(textOf(profile.getNik()));

        // A new avatar taken before the profile arrived is kept on screen.
        if (avatarPart == null && profile.getAvatar() != null && !textOf(profile.getAvatar().getOriginal()).isEmpty()) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(500)).placeholder(R.drawable.icon_user);
            Glide.with(this).load(profile.getAvatar().getOriginal()).apply(options).into(ivProfile);
        }
    }

    /**
     * Turns null into an empty string, so setText and the isEmpty checks never see null.
     */
    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onClick(View v) {
        // Any id not listed falls through without action.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btnSimpan:
                saveProfile();
                break;
            case R.id.tvDob:
                showDatePicker();
                break;
            case R.id.fUpdateAvatar:
                // The numbers are the photoTarget values that onActivityResult reads back.
                openPicker(2);
                break;
            case R.id.tvAmbilFotoKTP:
                openPicker(0);
                break;
            case R.id.tvAmbilFotoDiri:
                openPicker(1);
                break;
        }
    }

    /**
     * Opens the picker on the date shown, or on today when none is set or it cannot be read.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        String dob = tvDob.getText().toString().trim();
        if (!dob.isEmpty()) {
            try {
                // Locale.US keeps the digits ASCII whatever the device locale. The default lenient
                // parser rolls over out-of-range parts, so 1995-13-01 opens on 1 January 1996. On
                // a ParseException the calendar keeps today.
                calendar.setTime(new SimpleDateFormat(DOB_FORMAT, Locale.US).parse(dob));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Bundle args = new Bundle();
        // Month is Calendar's 0-based value, for example 0 for January.
        args.putInt("Year", calendar.get(Calendar.YEAR));
        args.putInt("Month", calendar.get(Calendar.MONTH));
        args.putInt("Day", calendar.get(Calendar.DAY_OF_MONTH));
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setArguments(args);
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Called by DatePickerFragment; month counts from 0.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Example: 1995, 0, 7 gives "1995-01-07", the DOB_FORMAT shape that showDatePicker parses
        // back.
        tvDob.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
    }

    private void openPicker(int target) {
        // Set before the camera starts, since onActivityResult reads it to pick the target. If
        // several taps come before a result, only the last one counts.
        photoTarget = target;
        ImagePicker.cameraOnly().start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request pass through untouched.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            // A cancelled or empty capture returns here, so the earlier preview and part for that
            // target stay as they were.
            if (image == null || resultCode != RESULT_OK) {
                return;
            }
            image.setName("result_" + System.currentTimeMillis() + ".png");
            try {
                // The bitmap is sampled down for the preview only; the uploaded part is the file.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(getContentResolver(), image.getPath(), 800, 800);

                // The full-size file at the image path is what gets uploaded.
                File file = new File(image.getPath());
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                // The part names are the ones register and the KTP reset send. Retaking a photo
                // replaces the earlier part.
                if (photoTarget == 0) {
                    pic_ktp.setVisibility(View.VISIBLE);
                    pic_ktp.setImageBitmap(bitmap);
                    ktpPhotoPart = MultipartBody.Part.createFormData("foto_ktp", file.getName(), requestFile);
                } else if (photoTarget == 1) {
                    pic_diri.setVisibility(View.VISIBLE);
                    pic_diri.setImageBitmap(bitmap);
                    selfPhotoPart = MultipartBody.Part.createFormData("foto_user", file.getName(), requestFile);
                } else if (photoTarget == 2) {
                    ivProfile.setImageBitmap(bitmap);
                    avatarPart = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
                }
            } catch (IOException ex) {
                // If decoding fails, nothing is stored and any earlier part for that target stays.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Worked example, as in RegisterActivity: "Ana" gives first "Ana" and last "Ana"; "Ana Putri"
     * gives "Ana" and "Putri"; "Ana Sri Putri" gives "Ana" and "Sri Putri".
     */
    private void splitFullName(String fullName) {
        // Splits on each single space, so doubled spaces give empty pieces. For example, "Ana
        // Putri" yields three pieces and lastName " Putri".
        String[] splits = fullName.split(" ");
        if (splits.length == 1) {
            firstName = splits[0];
            // One-word input fills both names, so lastName is not sent empty in that case.
            lastName = splits[0];
        } else if (splits.length == 2) {
            firstName = splits[0];
            lastName = splits[1];
        } else {
            firstName = splits[0];
            lastName = "";
            for (int i = 1; i < splits.length; i++) {
                // Puts a space before each piece after the first one, rebuilding the rest of the
                // name.
                if (i > 1) lastName = lastName.concat(" ");
                lastName = lastName.concat(splits[i]);
            }
        }
    }

    /**
     * Checks the form with the rules RegisterActivity uses; the first field in error gets the
     * focus and nothing is sent.
     */
    private void saveProfile() {
        // Every value is trimmed, so a field holding only spaces counts as empty.
        String fullName = tvFirstName.getText().toString().trim();
        String email = tvEmail.getText().toString().trim();
        String phone = tvPhone.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();
        String gender = tvGender.getText().toString().trim();
        String dob = tvDob.getText().toString().trim();
        String nik = et_NIK.getText().toString().trim();
        // Later checks overwrite focusView, so the name field takes focus first, then email, then
        // phone, then NIK. Every failing field still shows its own error.
        View focusView = null;

        // NIK is optional, but when given it needs at least 16 characters: 15 fails, 16 or more
        // passes.
        if (!nik.isEmpty() && nik.length() < 16) {
            et_NIK.setError(getString(R.string.invalid_length_nik));
            focusView = et_NIK;
        } else {
            et_NIK.setError(null);
        }
        // Phone is optional. Five characters fail on length before Patterns.PHONE is tried.
        if (!phone.isEmpty() && phone.length() < 6) {
            tvPhone.setError(getString(R.string.invalid_phone_number_length));
            focusView = tvPhone;
        } else if (!phone.isEmpty() && !Patterns.PHONE.matcher(phone).matches()) {
            tvPhone.setError(getString(R.string.invalid_phone_number_format));
            focusView = tvPhone;
        } else {
            tvPhone.setError(null);
        }
        // Email and name are the only required fields; address, gender and date of birth go
        // unchecked.
        if (email.isEmpty()) {
            tvEmail.setError(getString(R.string.blank_email_error));
            focusView = tvEmail;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            tvEmail.setError(getString(R.string.invalid_email_error));
            focusView = tvEmail;
        } else {
            tvEmail.setError(null);
        }
        if (fullName.isEmpty()) {
            tvFirstName.setError(getString(R.string.full_name_blank_error));
            focusView = tvFirstName;
        } else {
            tvFirstName.setError(null);
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }

        // fullName is non-empty and trimmed here, so splitFullName sets both names from a
        // non-empty first piece.
        splitFullName(fullName);
        progressDialog.setMessage(getString(R.string.sending_data));
        // The dialog stays up through updateInfo and, if needed, updateAvatar, and every ending
        // path dismisses it.
        progressDialog.show();

        // An empty NIK is left out (Retrofit drops null parts), as are photos that were not taken.
        accountService.getApi().updateInfo(
                text(accessToken),
                text(firstName),
                text(lastName),
                text(phone),
                text(email),
                text(address),
                text(gender),
                text(dob),
                nik.isEmpty() ? null : text(nik),
                ktpPhotoPart,
                selfPhotoPart).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The avatar goes in a second request only after updateInfo succeeds.
                if (response.isSuccessful()) {
                    if (avatarPart != null) {
                        updateAvatar();
                    } else {
                        finishSaved();
                    }
                } else {
                    // The activity stays open with the form as entered, so the member can correct
                    // it and save again.
                    progressDialog.dismiss();
                    showFailed(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(EditProfileActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateAvatar() {
        // The token goes here as a plain String, unlike the text parts of updateInfo.
        accountService.getApi().updateAvatar(accessToken, avatarPart).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    finishSaved();
                } else {
                    // By this point updateInfo has already succeeded, so only the avatar step is
                    // reported as failed.
                    progressDialog.dismiss();
                    showFailed(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(EditProfileActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static RequestBody text(String value) {
        // Each form value is sent as a text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * RESULT_OK tells HomeActivity to reload the profile in its drawer.
     */
    private void finishSaved() {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.account_update_profile_success, Toast.LENGTH_SHORT).show();
        // The empty Intent carries no extras; only the result code is used.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shows the server's message, read from the body's "data" string as RegisterActivity reads it;
     * without one a generic message is shown.
     */
    private void showFailed(ResponseBody errorBody) {
        // The generic message is replaced only by a non-empty string under "data".
        String message = getString(R.string.account_update_profile_failed);
        if (errorBody != null) {
            try {
                // errorBody.string() consumes the body, so it is read only once, here.
                Object data = new JSONObject(errorBody.string()).opt("data");
                // A "data" value that is an object, array, number or empty string keeps the
                // generic message.
                if (data instanceof String && !((String) data).isEmpty()) {
                    message = (String) data;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.failed))
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so this activity's inflated views get the
        // configured font.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
