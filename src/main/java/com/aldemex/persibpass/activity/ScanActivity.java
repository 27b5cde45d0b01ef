/*
 * Reads QR codes with the camera through ZXingScannerView and submits each decoded text as a
 * hunter code. The camera starts in onResume and stops in onPause. handleResult shows a progress
 * dialog, and submitScannedCode waits 2 seconds before calling scanHunterCode. On success a dialog
 * shows the points from the response body and closes the activity once confirmed. On each failure
 * path a dialog or toast appears, and the scanner is re-armed by setting the handler, resuming the
 * preview and restarting the camera.
 */
package com.aldemex.persibpass.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.Result;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.games.aldemex_code.model.CodeResponse;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
  private ZXingScannerView scannerView;

  private AldemexApp apiService;
  private ProgressDialog progressDialog;

  /**
   * Holds only the camera permission. Both request helpers pass this array.
   */
  private String[] permissions = { android.Manifest.permission.CAMERA };
  /**
   * Identifies the permission request in the system's result callback.
   */
  private int cameraRequestCode = 1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scan);

    scannerView = findViewById(R.id.qrScannerView);
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);

    // Runtime permission requests exist only from API 23 (M). Older versions grant permissions at
    // install.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      requestCameraPermission();
      requestStoragePermission();
    }

    apiService = new AldemexApp(this);
  }

  private void requestCameraPermission() {
    // Asks only when the permission is not already granted.
    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(permissions, cameraRequestCode);
    }
  }

  private void requestStoragePermission() {
    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(permissions, cameraRequestCode);
    }
  }

  @Override protected void onResume() {
    super.onResume();

    // The handler is set before the camera starts, so decoded results reach handleResult on this
    // activity.
    scannerView.setResultHandler(this);
    scannerView.resumeCameraPreview(this);
    scannerView.startCamera();
  }

  @Override public void handleResult(Result result) {
    progressDialog.setMessage(getString(R.string.processing));
    progressDialog.show();

    // The decoded text is submitted unchanged.
    String receivedCode = result.getText();
    submitScannedCode(receivedCode);
  }

  private void submitScannedCode(final String code) {
    // postDelayed runs the request 2000 ms later on the looper of the thread that created the
    // Handler, while the progress dialog stays up.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        Call<CodeResponse> call = apiService.getApi().scanHunterCode(code);
        call.enqueue(new Callback<CodeResponse>() {
          @Override
          public void onResponse(Call<CodeResponse> call, Response<CodeResponse> response) {
            // The camera stops on every HTTP response before branching. The error branches restart
            // it only when the user taps the dialog button.
            scannerView.stopCamera();

            // Diagnostics for each response go to the log under the tag LOG_QR.
            Log.d("LOG_QR", "message: " + response.message());
            Log.d("LOG_QR", "errorBody: " + response.errorBody());
            Log.d("LOG_QR", "responseCode: " + response.code());

            // The success body is assumed non-null; getData() is read without a null check.
            if (response.isSuccessful()) {
              progressDialog.dismiss();

              // The gained points are appended to the message with String.valueOf, whatever type
              // getData returns.
              new AlertDialog.Builder(ScanActivity.this).setTitle("BERHASIL")
                  .setMessage(getString(R.string.send_code_hunter_success)
                      + ". Poin Anda bertambah "
                      + String.valueOf(response.body().getData()))
                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                      // The activity closes only after the user confirms the success dialog.
                      finish();
                    }
                  })
                  .setIcon(R.drawable.ic_scan_success_legacy)
                  .show();

            } else if (response.code() == 400 || response.code() == 404) {
              progressDialog.dismiss();

              new AlertDialog.Builder(ScanActivity.this).setTitle("GAGAL")
                  .setMessage(R.string.invalid_code_error)
                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                      scannerView.setResultHandler(ScanActivity.this);
                      scannerView.resumeCameraPreview(ScanActivity.this);
                      scannerView.startCamera();
                    }
                  })
                  .setIcon(android.R.drawable.ic_dialog_alert)
                  .show();
            } else if (response.code() == 500) {
              // Status 500 gets its own server-error message. The re-arm steps are the same as in
              // the other error dialogs.
              progressDialog.dismiss();

              new AlertDialog.Builder(ScanActivity.this).setTitle("GAGAL")
                  .setMessage(R.string.internal_server_error)
                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      scannerView.setResultHandler(ScanActivity.this);
                      scannerView.resumeCameraPreview(ScanActivity.this);
                      scannerView.startCamera();
                    }
                  })
                  .setIcon(android.R.drawable.ic_dialog_alert)
                  .show();
            } else {
              // Any other failed status gets a generic send-failed message with the same re-arm on
              // confirm.
              progressDialog.dismiss();

              new AlertDialog.Builder(ScanActivity.this).setTitle("GAGAL")
                  .setMessage(R.string.send_data_failed)
                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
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
            // The camera was not stopped on this path, so the scanner is re-armed at once and only
            // a toast is shown.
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

  @Override protected void onPause() {
    super.onPause();
    // Releases the camera when the activity leaves the foreground. onResume starts it again.
    scannerView.stopCamera();
  }

  @Override public void onBackPressed() {
    // Only delegates, so back simply closes the scanner.
    super.onBackPressed();
  }
}
