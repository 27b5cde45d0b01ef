package com.aldemex.persibpass.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.Result;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.api.ApiClient;
import com.aldemex.persibpass.model.scan.ScanResponse;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads a QR code with the camera, submits it, and shows the points earned or the reason for
 * rejection.
 */
public class ScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
  private ZXingScannerView scannerView;

  private ApiClient apiService;
  private ProgressDialog progressDialog;

  private String[] permissions = { android.Manifest.permission.CAMERA };
  private int cameraRequestCode = 1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scan);

    scannerView = (ZXingScannerView) findViewById(R.id.qrScannerView);
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);

    // Runtime permissions exist only from API 23; older versions grant them at install.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      requestCameraPermission();
      requestStoragePermission();
    }

    apiService = new ApiClient(this);
  }

  private void requestCameraPermission() {
    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(permissions, cameraRequestCode);
    }
  }

  /**
   * The storage check re-requests the same camera permission array, so the storage permission
   * itself is never requested here.
   */
  private void requestStoragePermission() {
    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(permissions, cameraRequestCode);
    }
  }

  /**
   * The handler is re-attached on every resume because onPause stops the scanner.
   */
  @Override protected void onResume() {
    super.onResume();

    scannerView.setResultHandler(this);
    scannerView.a(this);
    scannerView.a();
  }

  /**
   * The scanner delivers one result and stops; it is restarted only by a dialog button or a
   * failure, so codes are not submitted twice while one is pending.
   */
  @Override public void handleResult(Result result) {
    progressDialog.setMessage(getString(R.string.processing));
    progressDialog.show();

    String receivedCode = result.a();
    submitScannedCode(receivedCode);
  }

  private void submitScannedCode(final String code) {
    // The request is sent after a 2000 ms delay while the progress dialog is already showing.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        Call<ScanResponse> call = apiService.getService().submitScanCode(code);
        call.enqueue(new Callback<ScanResponse>() {
          @Override
          public void onResponse(Call<ScanResponse> call, Response<ScanResponse> response) {
            scannerView.b();

            Log.d("LOG_QR", "message: " + response.b());
            Log.d("LOG_QR", "errorBody: " + response.e());
            Log.d("LOG_QR", "responseCode: " + response.a());

            // The success body is assumed non-null; getPoints() is read without a null check.
            if (response.c()) {
              progressDialog.dismiss();

              new AlertDialog.Builder(ScanActivity.this).a("BERHASIL")
                  .b(getString(R.string.send_code_hunter_success)
                      + ". Poin Anda bertambah "
                      + String.valueOf(response.d().getPoints()))
                  .a(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // Success closes the screen; every failure path instead re-arms the scanner
                    // for another attempt.
                    @Override public void onClick(DialogInterface dialog, int which) {
                      finish();
                    }
                  })
                  .c(2131165377)
                  .c();

            } else if (response.a() == 400 || response.a() == 404) {
              progressDialog.dismiss();

              new AlertDialog.Builder(ScanActivity.this).a("GAGAL")
                  .b(R.string.invalid_code_error)
                  .a(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                      scannerView.setResultHandler(ScanActivity.this);
                      scannerView.a(ScanActivity.this);
                      scannerView.a();
                    }
                  })
                  .c(android.R.drawable.ic_dialog_alert)
                  .c();
            } else if (response.a() == 500) {
              progressDialog.dismiss();

              new AlertDialog.Builder(ScanActivity.this).a("GAGAL")
                  .b(R.string.internal_server_error)
                  .a(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      scannerView.setResultHandler(ScanActivity.this);
                      scannerView.a(ScanActivity.this);
                      scannerView.a();
                    }
                  })
                  .c(android.R.drawable.ic_dialog_alert)
                  .c();
            } else {
              progressDialog.dismiss();

              new AlertDialog.Builder(ScanActivity.this).a("GAGAL")
                  .b(R.string.send_data_failed)
                  .a(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      scannerView.setResultHandler(ScanActivity.this);
                      scannerView.a(ScanActivity.this);
                      scannerView.a();
                    }
                  })
                  .c(android.R.drawable.ic_dialog_alert)
                  .c();
            }
          }

          @Override
          public void onFailure(Call<ScanResponse> call, Throwable t) {
            progressDialog.dismiss();
            scannerView.setResultHandler(ScanActivity.this);
            scannerView.a(ScanActivity.this);
            scannerView.a();

            Toast.makeText(ScanActivity.this, R.string.send_data_failed, Toast.LENGTH_SHORT).show();
          }
        });
      }
    }, 2000);
  }

  @Override protected void onPause() {
    super.onPause();
    scannerView.b();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }
}
