/*
 * Shows one news article. onCreate reads the "source" and "id" extras, and when the source is
 * "news", loadNews fetches the item through AldemexApp and fills the bound views; the reload icon
 * in the error container repeats the fetch with the stored newsId. The article body is HTML
 * rendered by Html.fromHtml. Each embedded image gets an empty LevelListDrawable at once, and an
 * ImageLoadTask downloads the picture in the background, then fills, sizes and levels that same
 * drawable and re-sets the text. The screen moves between three states (progress bar, article, or
 * error container), and each successful load also logs an analytics event.
 */
package com.aldemex.persibpass.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.news.latests.model.detail.NewsDetailResponse;
import com.aldemex.persibpass.web.WebActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailBeritaActivity extends AppCompatActivity {


    // VIEW BINDING //

    /*
    Binding view variable for news
    */
    @BindView(R.id.ivNews) ImageView ivNews;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvDate) TextView tvDate;
    @BindView(R.id.tvWriter) TextView tvPublisher;
    @BindView(R.id.tvContent) TextView tvContent;
    @BindView(R.id.tvSubTitleBottom) TextView tvSubtitleBottom;
    @BindView(R.id.tvMore) TextView tvMore;
    @BindView(R.id.tvLink) TextView tvLink;
    @BindView(R.id.tv_oleh) TextView tvOleh;
    @BindView(R.id.lNews) LinearLayout lNews;

    /*
    Binding variable for container error
    */
    @BindView(R.id.lError) LinearLayout lError;
    @BindView(R.id.tvError) TextView tvError;
    @BindView(R.id.ivReload) ImageView ivReload;

    @BindView(R.id.progress_bar_fixture) ProgressBar progressBar;

    private Toolbar toolbar;
    private AldemexApp api;
    /**
     * Id of the article last requested; the reload handler reuses it, and it stays 0 when source
     * is not "news".
     */
    private int newsId;
    /**
     * Intent extra that decides whether anything is loaded; only the exact value "news" triggers a
     * fetch.
     */
    private String source;

    private FirebaseAnalytics analytics;

    /**
     * Returns source without its trailing whitespace, or an empty string for null. i starts at the
     * length and walks back past whitespace: for "ab \n" (length 4) it checks index 3 and 2, stops
     * at 1 ('b') and returns subSequence(0, 2), which is "ab". An all-whitespace input drives i to
     * -1 and returns an empty subSequence.
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if(source == null)
            return "";

        int i = source.length();

        // loop back to the first non-whitespace character
        while(--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i+1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, since binding resolves the
        // annotated fields from the views of this content view.
        setContentView(R.layout.activity_detail_berita);

        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar_top);

        toolbar.setTitle("");
        // The toolbar is installed as the action bar before getSupportActionBar is used on the
        // next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        analytics = FirebaseAnalytics.getInstance(this);

        api = new AldemexApp(this);

        source = getIntent().getStringExtra("source");

        if(source.equals("news")){

            // The id arrives as a String extra and is parsed to int; it is kept in newsId so the
            // reload handler can request the same article.
            newsId = Integer.parseInt(getIntent().getStringExtra("id"));

            loadNews(newsId);
        }

        tvLink.setText(R.string.aldemex_url);
        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openWebUrl("http://club.example/mobile");

            }
        });

        // Retries the fetch for the stored newsId and switches back to the loading state at once;
        // the callback later hides the progress bar again and shows either the article or the
        // error container.
        ivReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadNews(newsId);

                progressBar.setVisibility(View.VISIBLE);
                lError.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Opens the given address inside the app's WebActivity, passing it as the "url" extra together
     * with a fixed "title" extra.
     */
    private void openWebUrl(String s) {

        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", s);
        intent.putExtra("title", "CLUB.EXAMPLE");

        startActivity(intent);
    }

    /**
     * enqueue returns immediately, and Retrofit delivers onResponse or onFailure on the Android
     * main thread, so the callbacks can touch views directly. The final newsId parameter is
     * captured for the analytics call.
     */
    private void loadNews(final int newsId) {

        api.getApi().getNews(newsId)
                .enqueue(new Callback<NewsDetailResponse>() {
                    @Override
                    public void onResponse(Call<NewsDetailResponse> call, Response<NewsDetailResponse> response) {

                        if(response.isSuccessful()){


                            String title = response.body().getData().getName();

                            // Analytics is logged before any view is filled, with the id converted
                            // back to a String.
                            trackNewsView(String.valueOf(newsId),title);

                            // Switches to the article state; tvMore and tvLink are only revealed
                            // at the end of this branch.
                            lNews.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                            Glide.with(getApplicationContext())
                                    .load(response.body().getData().getPoster().getMedium())
                                    .into(ivNews);

                            tvTitle.setText(title);

                            tvSubtitleBottom.setText(response.body().getData().getDescription());

                            String writer = response.body().getData().getWriter();
                            tvPublisher.setText(writer);

                            // The label beside the writer is made INVISIBLE rather than GONE when
                            // there is no writer, so it keeps its space in the layout.
                            if (writer == null || writer.isEmpty()) {
                                tvOleh.setVisibility(View.INVISIBLE);
                            } else {
                                tvOleh.setVisibility(View.VISIBLE);
                            }

                            // Only the first 10 characters of the date are parsed with
                            // default_date_format and printed again with converted_date_format. If
                            // parsing fails, the date view is blanked and the rest of the article
                            // still loads.
                            String strDate = response.body().getData().getCreatedAt().substring(0,10);
                            SimpleDateFormat inputFormat = new SimpleDateFormat(getString(R.string.default_date_format));

                            try {

                                Date date = inputFormat.parse(strDate);
                                SimpleDateFormat outputFormat = new SimpleDateFormat(getString(R.string.converted_date_format));
                                tvDate.setText(outputFormat.format(date));

                            } catch (ParseException e) {
                                tvDate.setText("");
                                e.printStackTrace();
                            }

                            // Html.fromHtml calls this ImageGetter once per img tag while it
                            // builds the Spanned. The drawable returned here is what the text
                            // draws, so it must be returned at once and filled in later.
                            CharSequence sequence = Html.fromHtml(response.body().getData().getBody(), new Html.ImageGetter() {

                                @Override
                                public Drawable getDrawable(String source) {

                                    Drawable drawable = null;

                                    String BASE = AppConfig.getBaseUrl();

                                    // http and https sources are absolute, everything else is relative to the base url
                                    String imgUrl;
                                    if (source.contains("http")) {
                                        imgUrl = source;

                                    } else {
                                        // Example: a source of "/uploads/a.jpg" becomes the base
                                        // URL from AppConfig followed by "/uploads/a.jpg".
                                        imgUrl = BASE + source;
                                    }


                                    // A fresh LevelListDrawable has zero bounds and no levels, so
                                    // the image takes no space until ImageLoadTask fills this same
                                    // object.
                                    drawable = new LevelListDrawable();
                                    new ImageLoadTask().execute(imgUrl, drawable);

                                    return drawable;
                                }
                            }, null);


                            // Trailing whitespace of the rendered HTML is removed before display,
                            // so the content does not end in blank lines.
                            tvContent.setText(trimTrailingWhitespace(sequence));

                            tvMore.setVisibility(View.VISIBLE);
                            tvLink.setVisibility(View.VISIBLE);

                        }
                        else if (response.code() == 500) {
                            // This branch and the next one switch to the error state the same way,
                            // hiding the article and exposing ivReload for a retry.
                            progressBar.setVisibility(View.GONE);
                            lNews.setVisibility(View.GONE);
                            lError.setVisibility(View.VISIBLE);
                        }
                        else {
                            progressBar.setVisibility(View.GONE);
                            lNews.setVisibility(View.GONE);
                            lError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsDetailResponse> call, Throwable t) {

                        // A network or conversion failure leads to the same error state, so the
                        // reload icon is the only way to retry.
                        progressBar.setVisibility(View.GONE);
                        lNews.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Downloads one inline image. execute takes exactly two arguments, in order: the image URL
     * String and the LevelListDrawable handed to Html; any other types fail the casts in
     * decodeBitmap. The download runs in doInBackground on a worker thread, and the drawable is
     * updated in onPostExecute on the main thread.
     */
    class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

        /**
         * Set on the worker thread by decodeBitmap and read on the main thread by showBitmap; each
         * task instance serves one image.
         */
        private LevelListDrawable drawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            return decodeBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        /**
         * Opens the URL and decodes the stream into a Bitmap. Any I/O error, including a malformed
         * URL or a missing file, is printed and yields null, and a stream BitmapFactory cannot
         * decode also gives null.
         */
        protected Bitmap decodeBitmap(Object... args) {
            String source = (String) args[0];
            drawable = (LevelListDrawable) args[1];
            try {
                InputStream is = new URL(source).openStream();
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A null bitmap leaves the placeholder empty. Otherwise the image is scaled to the screen
         * width minus a 6.9% margin, keeping its aspect ratio: on a 1080 px wide screen the margin
         * is 74.52 and the width 1005.48, and an 800x400 image gets a height of 502.74, so the
         * bounds become 1005 by 502 after the int casts.
         */
        protected void showBitmap(Bitmap bitmap) {
            if (bitmap != null) {

                //Resize image pada saat pertama kali load dari server
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                //dapatkan lebar layar handphone
                double scrWidth = metrics.widthPixels;
                //dapatkan tinggi gambar dari server
                double imgHeight = bitmap.getHeight();
                //dapatkan lebar gambar dari server
                double imgWidth = bitmap.getWidth();

                double marginRatio = 0.069;

                double marginRes = marginRatio * scrWidth;
                double scrWidthWithMarginRatio = scrWidth - marginRes;
                double sizedImgWidth = scrWidth - marginRes;
                double sizedImgHeight = (imgHeight/imgWidth) * scrWidthWithMarginRatio;


                BitmapDrawable d = new BitmapDrawable(bitmap);

                // Level 1 holds the downloaded image. The bounds are set on the LevelListDrawable
                // itself because that is the object the text measures, and setLevel(1) then
                // selects the image.
                drawable.addLevel(1, 1, d);
                drawable.setBounds(0, 0, (int)sizedImgWidth, (int)sizedImgHeight);
                drawable.setLevel(1);

                // re-set the text so the TextView picks up the loaded image
                CharSequence t = tvContent.getText();
                tvContent.setText(t);
            }
        }
    }


    /**
     * The toolbar's home/up item behaves like the back button; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the top_news user property to the article title and logs a clicked_news event carrying
     * the id, the title and a fixed content_type of "image".
     */
    private void trackNewsView(String id, String title) {

        analytics.setUserProperty("top_news", title);

        Bundle bundle = new Bundle();
        bundle.putString("news_id", id);
        bundle.putString("news_title", title);
        bundle.putString("content_type", "image");
        analytics.logEvent("clicked_news", bundle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
