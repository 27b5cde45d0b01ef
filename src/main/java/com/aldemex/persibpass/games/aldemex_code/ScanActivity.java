/*
 * Reads a code with the camera through ZXingScannerView and submits the decoded text to the API.
 * Each decoded result shows a blocking progress dialog, waits 2000 ms, and then enqueues the
 * request. On any response the camera is stopped and a dialog reports the outcome. Confirming the
 * success dialog finishes the activity, while confirming an error dialog re-registers this handler
 * and restarts the camera so another code can be scanned. A network failure restarts scanning at
 * once and shows a short toast instead of a dialog.
 */
package com.aldemex.persibpass.games.aldemex_code;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.games.aldemex_code.model.CodeResponse;
import com.aldemex.persibpass.services.api.AldemexApp;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private AldemexApp apiService;
    private ZXingScannerView scannerView;
    private ProgressDialog progressDialog;
    /**
     * Both permission helpers pass this array, together with request code 1.
     */
    private String[] permissions = {Manifest.permission.CAMERA};
    private int permissionRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        scannerView = findViewById(R.id.qrScannerView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Activity's checkSelfPermission and requestPermissions exist from API 23, and permissions
        // are granted at install below it, so the requests run only on M and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestCameraPermission();
            requestStoragePermission();
        }

        apiService = new AldemexApp(this);
    }

    private void requestCameraPermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, permissionRequestCode);
        }
    }

    private void requestStoragePermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, permissionRequestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering the handler, resuming preview and starting the camera here, paired with
        // stopCamera in onPause, keeps the camera live only while the activity is in the
        // foreground.
        scannerView.setResultHandler(this);
        scannerView.resumeCameraPreview(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        progressDialog.setMessage(getString(R.string.processing));
        progressDialog.show();
        submitCode(result.getText());
    }

    private void submitCode(String code) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                apiService.getApi().scanHunterCode(code).enqueue(new Callback<CodeResponse>() {
                    @Override
                    public void onResponse(Call<CodeResponse> call, Response<CodeResponse> response) {
                        // Stopping the camera first stops further reads while the result dialog is
                        // up; the button of each error dialog starts it again.
                        scannerView.stopCamera();
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            // The only button of the success dialog finishes the activity,
                            // returning to the screen that started it.
                            new AlertDialog.Builder(ScanActivity.this).setTitle("BERHASIL")
                                    .setMessage(getString(R.string.send_code_hunter_success) + ". Poin Anda bertambah " + String.valueOf(response.body().getData()))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setIcon(R.drawable.ic_code_success)
                                    .show();

                        } else if (response.code() == 400 || response.code() == 404) {
                            // 400 and 404 count as an invalid code, 500 as a server error and any
                            // other code as a failed send; the three branches differ only in their
                            // message.
                            progressDialog.dismiss();
                            new AlertDialog.Builder(ScanActivity.this).setTitle("GAGAL")
                                    .setMessage(R.string.invalid_code_error)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            scannerView.setResultHandler(ScanActivity.this);
                                            scannerView.resumeCameraPreview(ScanActivity.this);
                                            scannerView.startCamera();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        } else if (response.code() == 500) {
                            progressDialog.dismiss();
                            new AlertDialog.Builder(ScanActivity.this).setTitle("GAGAL")
                                    .setMessage(R.string.internal_server_error)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            scannerView.setResultHandler(ScanActivity.this);
                                            scannerView.resumeCameraPreview(ScanActivity.this);
                                            scannerView.startCamera();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        } else {
                            progressDialog.dismiss();
                            new AlertDialog.Builder(ScanActivity.this).setTitle("GAGAL")
                                    .setMessage(R.string.send_data_failed)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            scannerView.setResultHandler(ScanActivity.this);
                                            scannerView.resumeCameraPreview(ScanActivity.this);
                                            scannerView.startCamera();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                    }



                    @Override
                    public void onFailure(Call<CodeResponse> call, Throwable t) {
                        // The camera is not stopped on this path, so the handler is re-registered
                        // and scanning resumed right away, with a toast in place of a dialog.
                        progressDialog.dismiss();
                        scannerView.setResultHandler(ScanActivity.this);
                        scannerView.resumeCameraPreview(ScanActivity.this);
                        scannerView.startCamera();

                        Toast.makeText(ScanActivity.this, R.string.send_data_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground; onResume starts it
        // again.
        scannerView.stopCamera();
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which finishes the activity.
        super.onBackPressed();
    }
}
