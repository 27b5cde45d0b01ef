/*
 * Collects an email, an NIK and two photos and sends them together as one multipart account-reset
 * request. Each photo field sets target and then opens the image picker; onActivityResult reads
 * target to decide which preview and which stored part the picked image fills. The submit button
 * sends whatever parts are stored at that moment, with the text fields as plain-text bodies. A
 * successful reply returns to BantuanMasukActivity, and a server error shows the body's "data"
 * message in a dialog.
 */
package com.aldemex.persibpass.auth.views.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.esafirm.imagepicker.features.ImagePicker;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.ImageUtils;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetAkunViaKtp extends AppCompatActivity {

    private AldemexApp apiClient;
    private ProgressDialog progressDialog;
    /**
     * 0 when the picker was opened from the KTP field and 1 from the Diri field; the picker result
     * arrives later and this field alone tells the two apart.
     */
    private int target;
    private ImageView picKTP,picDiri;
    private Uri mKTP,mDiri;

    /**
     * Each part is built only after a successful pick for its target and is replaced on every
     * later pick for that target.
     */
    private MultipartBody.Part partKTP,partDiri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset_account);

        picKTP = findViewById(R.id.picResultKTP);
        picDiri = findViewById(R.id.picResultDiri);

        ImageView backResetAcc  = findViewById(R.id.back_dialog_btn);

        // These EditTexts serve only as tap targets that open the picker.
        final EditText etKTP    = findViewById(R.id.btnTakePhotoKTP);
        final EditText etDiri   = findViewById(R.id.btnTakePhotoDiri);
        final EditText email   = findViewById(R.id.et_email);
        final EditText nik   = findViewById(R.id.et_nik);
        final String  endpoint = "";
        Button btnSubmitReset = findViewById(R.id.btnSubmitReset);

        apiClient = new AldemexApp(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Sedang Mengirim...");

        // Goes to BantuanMasukActivity and finishes this screen, so any picked photos are
        // discarded.
        backResetAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResetAkunViaKtp.this,BantuanMasukActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btnSubmitReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before the call; every reply path afterwards either hides or dismisses it.
                progressDialog.show();

                // The email, endpoint and NIK go as text/plain bodies, and the two photo parts are
                // read from the fields at the moment of the click.
                apiClient.getApi()
                        .resetWithNik(
                                RequestBody.create(MediaType.parse("text/plain"),email.getText().toString()),
                                RequestBody.create(MediaType.parse("text/plain"),endpoint),
                                RequestBody.create(MediaType.parse("text/plain"),nik.getText().toString()),
                                partKTP,
                                partDiri
                        )
                        .enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> call, Response<Object> response) {
                                // When response.isSuccessful() holds, a toast confirms the request and the
                                // screen returns to BantuanMasukActivity and finishes.
                                if(response.isSuccessful()){
                                    progressDialog.hide();
                                    Toast.makeText(getApplicationContext(), "Permintaan Reset berhasil", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(ResetAkunViaKtp.this, BantuanMasukActivity.class);
                                    startActivity(i);
                                    finish();
                                }else if(response.errorBody() != null){
                                    progressDialog.dismiss();
                                    try {
                                        // Here the message comes from the body's "data" field,
                                        // unlike the "id" array read in
                                        // ResendVerificationActivity.
                                        String message = new JSONObject(response.errorBody().string())
                                                .getString("data");
                                        new AlertDialog.Builder(ResetAkunViaKtp.this)
                                                .setTitle(getString(R.string.failed))
                                                .setMessage(message)
                                                .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();
                                    } catch (IOException | JSONException e) {
                                        // If the body cannot be read or has no "data" string, the
                                        // dialog is already gone and only the stack trace is
                                        // printed.
                                        e.printStackTrace();
                                    }

                                }else{
                                    progressDialog.hide();
                                    Toast.makeText(getApplicationContext(), "Terjadi Kesalahan Pada Server, Coba Lagi", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<Object> call, Throwable t) {
                                // Any exception from the call shows the connection toast and
                                // leaves all entered data in place, so the user can submit again.
                                progressDialog.hide();
                                Toast.makeText(getApplicationContext(), "Periksa Koneksi Internet", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        etKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before the picker opens, since onActivityResult routes the image by
                // this value.
                target = 0;
                ImagePicker.cameraOnly()
                        .start(ResetAkunViaKtp.this);
            }
        });

        etDiri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target = 1;
                ImagePicker.cameraOnly()
                        .start(ResetAkunViaKtp.this);
            }
        });
    }

    /**
     * Handles only results that ImagePicker.shouldHandle accepts; other request codes pass through
     * with just the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (ImagePicker.shouldHandle(requestCode, resultCode, intent)) {
            com.esafirm.imagepicker.model.Image image = ImagePicker.getFirstImageOrNull(intent);
            // A result without a picture changes nothing.
            if (image == null) return;
            mDiri = Uri.fromFile(new File(image.getPath()));
            image.setName("result_" + System.currentTimeMillis() + ".png");
            // mKTP, not mDiri, supplies the uploaded file for both targets; target alone decides
            // which form field the file fills.
            mKTP = Uri.fromFile(new File(image.getPath()));
            // Only an OK result changes the previews and parts, so a cancelled pick keeps the
            // earlier image.
            if (resultCode == RESULT_OK) {
                try {
                    // The bitmap, bounded by 800 by 800, is used only for the preview; the upload
                    // uses the file itself, not this bitmap.
                    Bitmap bmp = ImageUtils.resizeAndRotateImage(getContentResolver(), image.getPath(), 800, 800);
                    File file = new File(mKTP.getPath());
                    RequestBody reqBody = RequestBody.create(MediaType.parse("image/*"), file);
                    if (target == 0) {
                        picKTP.setVisibility(View.VISIBLE);
                        picKTP.setImageBitmap(bmp);
                        // "foto_ktp" and "foto_user" are the form field names the request carries,
                        // and file.getName() becomes the uploaded file name.
                        partKTP = MultipartBody.Part.createFormData("foto_ktp",file.getName(),reqBody);
                    } else if (target == 1){
                        picDiri.setVisibility(View.VISIBLE);
                        picDiri.setImageBitmap(bmp);
                        partDiri = MultipartBody.Part.createFormData("foto_user",file.getName(),reqBody);
                    }
                } catch (IOException e) { e.printStackTrace(); }
            }
        }
    }
}
