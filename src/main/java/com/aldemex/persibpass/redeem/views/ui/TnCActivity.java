/*
 * Downloads terms-and-conditions HTML from the API and renders it into a TextView, fetching inline
 * images in the background. loadTnC enqueues the request. On success, Html.fromHtml calls
 * buildImageDrawable for each image tag, which returns an empty LevelListDrawable and starts an
 * ImageLoaderTask for it. When a bitmap arrives, applyBitmap puts it into that drawable at level
 * 1, sizes it to the screen width and sets the TextView text again so the layout uses the new
 * bounds. A failed or unsuccessful request shows the reload icon, and clicking it runs loadTnC
 * again.
 */
package com.aldemex.persibpass.redeem.views.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.content.TermsResponse;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.helper.ListTagHandler;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TnCActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind through TnCActivity_ViewBinding and are unset
     * until that call runs in onCreate.
     */
    @BindView(R.id.progress_bar_syarat_ketentuan)
    ProgressBar pbSyaratKetentuan;
    @BindView(R.id.tv_syarat_ketentuan_content)
    TextView tvSyaratKetentuanContent;
    @BindView(R.id.ivReload)
    ImageView ivReload;
    @BindView(R.id.ic_back)
    ImageView btnBack;

    private AldemexApp apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default font is configured before setContentView inflates the layout, because the
        // context wrapped in attachBaseContext applies it as views are created.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/montserrat_regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );
        setContentView(R.layout.activity_syarat_dan_ketentuan);

        try {
            // Binding looks the views up in the layout just set, so it must follow setContentView;
            // a missing view raises IllegalStateException, which is only logged here.
            ButterKnife.bind(this);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        btnBack.setOnClickListener(this::goBack);
        apiClient = new AldemexApp(this);
        ivReload.setOnClickListener(this::onReloadClick);
        // The first request starts only after the click listeners and API client exist, so a
        // failure can already offer reload.
        loadTnC();
    }

    private void goBack(View view) {
        this.finish();
    }

    private void onReloadClick(View view) {
        loadTnC();
    }

    private void loadTnC() {
        apiClient
                .getApi()
                .getTerms()
                .enqueue(new Callback<TermsResponse>() {
                    @Override
                    public void onResponse(Call<TermsResponse> call, Response<TermsResponse> response) {
                        // The progress bar is hidden for every HTTP response, successful or not.
                        pbSyaratKetentuan.setVisibility(View.GONE);
                        try {
                            if (response.isSuccessful()) {
                                ivReload.setVisibility(View.GONE);
                                // Html.fromHtml calls buildImageDrawable once per img tag while it
                                // parses, so each image gets its own placeholder and download;
                                // ListTagHandler is given the tags the parser does not handle
                                // itself.
                                CharSequence charSequence = Html.fromHtml(
                                        response.body().getData(),

                                        this::buildImageDrawable,
                                        new ListTagHandler()
                                );
                                tvSyaratKetentuanContent.setText(nullToEmpty(charSequence));
                            } else {
                                ivReload.setVisibility(View.VISIBLE);
                            }
                        } catch (NullPointerException npe) { npe.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Terjadi kesalahan...", Toast.LENGTH_SHORT).show(); }
                    }

                    // Returns a placeholder drawable that is filled in once the image has been downloaded
                    private Drawable buildImageDrawable(String source) {
                        String url;
                        String baseUrl = AppConfig.getBaseUrl();
                        // Sources containing "http" (http and https URLs) are used as given;
                        // relative paths get the base URL prepended.
                        if (source.contains("http")) {
                            url = source;
                        } else {
                            url = baseUrl + source;
                        }
                        // The placeholder has no levels and zero bounds yet, so it takes no space
                        // and draws nothing until applyBitmap fills level 1.
                        LevelListDrawable levelListDrawable = new LevelListDrawable();
                        new ImageLoaderTask().execute(url, levelListDrawable);
                        return levelListDrawable;
                    }

                    @Override
                    public void onFailure(Call<TermsResponse> call, Throwable t) {
                        ivReload.setVisibility(View.VISIBLE);
                        pbSyaratKetentuan.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * One task runs per image and keeps the drawable it was given, so onPostExecute fills that
     * same placeholder.
     */
    @SuppressLint("StaticFieldLeak")
    class ImageLoaderTask extends AsyncTask
    {
        private LevelListDrawable levelDrawable;
        /**
         * Runs on the background thread: obj[0] is the URL string and obj[1] the placeholder, in
         * the order buildImageDrawable passes them. A URL or I/O failure is logged and yields
         * null.
         */
        protected Bitmap decodeImage(Object ...obj)
        {
            String strUrl = (String)obj[0];
            levelDrawable = (LevelListDrawable) obj[1];
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(new URL(strUrl).openStream());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException ee) {
                ee.printStackTrace();
            } catch (IOException x) {
                x.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread; a null bitmap leaves the placeholder empty. Example: on a
         * screen 1080 px wide the margin is 74.52, so the drawable is 1005 px wide, and an 800×400
         * bitmap (ratio 0.5) gets height (1080 − 74.52) × 0.5 = 502 px, keeping its proportions.
         */
        protected void applyBitmap(Bitmap bmp)
        {
            if (bmp != null)
            {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                double margin = dm.widthPixels * 0.069;
                double bookBannerAspectRatio = bmp.getHeight() / (double) bmp.getWidth();
                double finalWidth = dm.widthPixels;
                double finalHeight = (dm.widthPixels - margin) * bookBannerAspectRatio;
                BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bmp);
                levelDrawable.addLevel(1, 1, bmpDrawable);
                levelDrawable.setBounds(0, 0, (int)(finalWidth - margin), (int)finalHeight);
                // Level 1 selects the bitmap just added for the range 1 to 1.
                levelDrawable.setLevel(1);
                CharSequence t = tvSyaratKetentuanContent.getText();
                // Setting the same text again makes the TextView lay out its spans anew, so the
                // image takes up its new bounds.
                tvSyaratKetentuanContent.setText(t);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return decodeImage(objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyBitmap((Bitmap) o);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();  // close this activity and return to the previous activity (if there is any)
        }
        // Every menu selection is reported as handled; only the home item closes the screen.
        return true;
    }

    /**
     * Returns "" for null; otherwise it returns the subsequence over the whole length, which has
     * the same content.
     */
    public static CharSequence nullToEmpty(CharSequence str) {
        if (str == null) {
            return "";
        }
        return str.subSequence(0, str.length());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped here, before any layout is inflated, so inflated views get
        // Calligraphy fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
