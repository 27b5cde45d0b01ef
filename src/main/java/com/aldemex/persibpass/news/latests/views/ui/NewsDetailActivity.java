/*
 * Shows one news article whose id arrives as a string extra. It loads the article by id through
 * Retrofit and fills in the title, description, writer, formatted date, poster and HTML body.
 * Inline body images are handed to Html.fromHtml as empty LevelListDrawables; an AsyncTask fills
 * each one after its bitmap downloads, then sets the content text again so the new size is used. A
 * failure or non-success response hides the article and shows an error panel, whose reload icon
 * repeats the request with the stored id. Each successful load also logs the news id and title to
 * Firebase Analytics.
 */
package com.aldemex.persibpass.news.latests.views.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.news.latests.model.detail.NewsDetailResponse;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.web.WebActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsDetailActivity extends AppCompatActivity {

    @BindView(R.id.progress_bar_fixture)
    ProgressBar progressBar;
    @BindView(R.id.ll_error)
    LinearLayout lError;
    @BindView(R.id.iv_reload)
    ImageView ivReload;
    @BindView(R.id.ll_news)
    LinearLayout lNews;
    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title_bottom)
    TextView tvSubtitleBottom;
    @BindView(R.id.tv_writer)
    TextView tvPublisher;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_link)
    TextView tvLink;
    @BindView(R.id.tv_oleh)
    TextView tvOleh;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Id parsed from the intent and kept so that the reload icon can repeat the same request.
     */
    private int newsId;
    private AldemexApp apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita);
        // A bind failure is only printed, and setup continues.
        try {
            ButterKnife.bind(this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        final Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        apiService = new AldemexApp(this);

        // Only the "news" source triggers a load; the "source" extra must be present, or calling
        // equals on null throws. "id" must be a decimal integer string, for example "42" becomes
        // 42, or parseInt throws.
        if (getIntent().getStringExtra("source").equals("news")) {
            newsId = Integer.parseInt(getIntent().getStringExtra("id"));
            loadNews(newsId);
        }

        tvLink.setText(R.string.aldemex_url);

        // Method references adapt the private helpers to View.OnClickListener.
        tvLink.setOnClickListener(this::openHomepage);
        ivReload.setOnClickListener(this::reloadNews);
    }

    private void openHomepage(View view) {

        openWebPage("https://club.example/");
    }

    /**
     * Shows the spinner and hides the error panel; the retried response then decides which panel
     * appears.
     */
    private void reloadNews(View view) {
        loadNews(newsId);
        progressBar.setVisibility(View.VISIBLE);
        lError.setVisibility(View.GONE);
    }


    /**
     * Opens the in-app WebActivity, passing the URL and a fixed title as the "url" and "title"
     * extras.
     */
    private void openWebPage(String newsUrl) {

        Intent intent = new Intent(NewsDetailActivity.this, WebActivity.class);
        intent.putExtra("url", newsUrl);
        intent.putExtra("title", "CLUB.EXAMPLE");

        startActivity(intent);
    }

    /**
     * Enqueues the detail request for the given id; Retrofit on Android delivers the callbacks on
     * the main thread, so they update views directly.
     */
    private void loadNews(final int id) {
        Call<NewsDetailResponse> call = apiService.getApi().getNews(id);
        call.enqueue(new Callback<NewsDetailResponse>() {
            @Override
            public void onResponse(Call<NewsDetailResponse> call, Response<NewsDetailResponse> response) {
                // A NullPointerException from a missing body, data, poster or date field is
                // printed, and any views not yet updated stay as they were.
                try {
                    if (response.isSuccessful()) {
                        String newsTitle = response.body().getData().getName();
                        // Analytics are logged before the views are filled, once per successful
                        // load, reloads included.
                        logNewsClick(String.valueOf(id), newsTitle);
                        lNews.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        Glide.with(getApplicationContext())
                                .load(response.body().getData().getPoster().getMedium())
                                .into(ivNews);

                        tvTitle.setText(newsTitle);
                        tvSubtitleBottom.setText(response.body().getData().getDescription());

                        String newsPublisher = response.body().getData().getWriter();
                        tvPublisher.setText(newsPublisher);
                        // The "by" label is made INVISIBLE, keeping its space, when the writer is
                        // null or empty.
                        if (newsPublisher == null || newsPublisher.isEmpty()) {
                            tvOleh.setVisibility(View.INVISIBLE);
                        } else {
                            tvOleh.setVisibility(View.VISIBLE);
                        }

                        // Keeps the first ten characters of the timestamp, the part parsed with
                        // default_date_format below.
                        String newsDate = response.body().getData().getCreatedAt().substring(0, 10);

                        SimpleDateFormat defaultFormat = new SimpleDateFormat(getString(R.string.default_date_format));
                        try {
                            Date date = defaultFormat.parse(newsDate);
                            SimpleDateFormat convertedFormat = new SimpleDateFormat(getString(R.string.converted_date_format));
                            tvDate.setText(convertedFormat.format(date));
                        } catch (ParseException e) {
                            tvDate.setText("");
                            e.printStackTrace();
                        }

                        // Html.fromHtml calls this for each img tag; the drawable it returns
                        // starts empty, and ImageLoadTask fills it later.
                        Html.ImageGetter imgGetter = source -> loadImage(source);

                        Spanned spanned = Html.fromHtml(response.body().getData().getBody(), imgGetter, null);
                        // Sets the result of copyCharSequence on the spanned text, not the spanned
                        // object itself.
                        tvContent.setText(copyCharSequence(spanned));
                        tvMore.setVisibility(View.VISIBLE);
                        tvLink.setVisibility(View.VISIBLE);

                    } else if (response.code() == 500) {
                        progressBar.setVisibility(View.GONE);
                        lNews.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        lNews.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Sources containing "http" (https too) are used as they are; every other source is
            // prefixed with the base URL.
            private Drawable loadImage(String imageUrl) {
                String baseUrl = AppConfig.getBaseUrl();
                if (!imageUrl.contains("http")) {
                    imageUrl = baseUrl + imageUrl;
                }
                // Returned at once with no level added; ImageLoadTask adds the bitmap at level 1
                // when the download finishes.
                LevelListDrawable d = new LevelListDrawable();
                // The URL and the drawable travel as the task's Object params, in that order.
                new NewsDetailActivity.ImageLoadTask().execute(imageUrl, d);
                return d;
            }

            @Override
            public void onFailure(Call<NewsDetailResponse> call, Throwable t) {
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                lNews.setVisibility(View.GONE);
                lError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Downloads one image on a background thread, then, on the main thread, places it into the
     * LevelListDrawable that loadImage created. As an inner class it uses the activity's window
     * manager and content view after the download.
     */
    @SuppressLint("StaticFieldLeak")
    class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable levelDrawable;

        @Override
        protected Bitmap doInBackground(Object[] params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showImage(bitmap);
        }

        /**
         * Reads params[0] as the URL string and params[1] as the target drawable, which is kept
         * for showImage; any URL or I/O error is printed and null is returned.
         */
        protected Bitmap decodeBitmap(Object[] params) {
            Bitmap b = null;
            String source = (String) params[0];
            levelDrawable = (LevelListDrawable) params[1];

            try {
                InputStream is = new URL(source).openStream();
                b = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return b;
        }

        protected void showImage(Bitmap bitmap) {
            // A null bitmap, from a failed download or undecodable data, leaves the placeholder
            // empty.
            if (bitmap != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                double heightImage = bitmap.getHeight();
                double widthImage = bitmap.getWidth();
                // Fits the image to the screen width minus a 6.9% margin, keeping its aspect
                // ratio. On a 1080-pixel-wide screen with an 800x600 bitmap, wholeSpace is 74.52
                // and right is 1005.48. bottom is 0.75 x 1005.48 = 754.11, so the bounds are
                // 0,0,1005,754.
                double wholeSpace = dm.widthPixels * 0.069;
                double right = dm.widthPixels - wholeSpace;
                double ratio = heightImage / widthImage;
                double bottom = ratio * (dm.widthPixels - wholeSpace);

                BitmapDrawable d = new BitmapDrawable(getApplicationContext().getResources(), bitmap);
                // Level 1 maps to the bitmap, and setting the level afterwards makes it the one
                // drawn.
                levelDrawable.addLevel(1, 1, d);
                levelDrawable.setBounds(0, 0, (int) (right), (int) bottom);
                levelDrawable.setLevel(1);

                // Setting the same text again makes the TextView lay out and redraw with the new
                // drawable bounds.
                CharSequence t = tvContent.getText();
                tvContent.setText(t);
            }
        }

    }

    /**
     * Returns "" for null; otherwise returns subSequence(0, length), which spans the whole
     * sequence.
     */
    public static CharSequence copyCharSequence(CharSequence s) {
        if (s == null) return "";
        return s.subSequence(0, s.length());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the "top_news" user property to the title, then logs a "clicked_news" event with the
     * id, the title and a content type of "image".
     */
    private void logNewsClick(String newsId, String newsTitle) {
        mFirebaseAnalytics.setUserProperty("top_news", newsTitle);

        Bundle bundle = new Bundle();
        bundle.putString("news_id", newsId);
        bundle.putString("news_title", newsTitle);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");

        mFirebaseAnalytics.logEvent("clicked_news", bundle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
