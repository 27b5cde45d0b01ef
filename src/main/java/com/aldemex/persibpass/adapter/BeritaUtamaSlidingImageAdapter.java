/*
 * Supplies the pages of a ViewPager of headline news. Each page is inflated from a card layout,
 * filled from one NewsItem in the constructor's list, and opens the detail screen when tapped.
 * ButterKnife rebinds the shared view fields for each page as it is built, so those fields are
 * only meaningful inside instantiateItem. The returned page view doubles as the key object that
 * destroyItem removes and isViewFromObject matches, and no pager state is saved.
 */
package com.aldemex.persibpass.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.activity.DetailBeritaActivity;
import com.aldemex.persibpass.news.latests.model.list.NewsItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//Adapter untuk menampilkan Sliding News pada Berita Utama
public class BeritaUtamaSlidingImageAdapter extends PagerAdapter {
    /**
     * These five fields are reassigned on every instantiateItem call, so they point at the views
     * of the most recently built page, not the visible one.
     */
    @BindView(R.id.lHeadLine)
    LinearLayout lHeadline;
    @BindView(R.id.iv_foto_headline)
    ImageView ivPoster;
    @BindView(R.id.tv_title_headline)
    TextView tvTitle;
    @BindView(R.id.tv_tag_headline)
    TextView tvCategory;
    @BindView(R.id.tv_tanggal_headline)
    TextView tvDate;
    private Context context;

    private FirebaseAnalytics analytics;

    private List<NewsItem> items;

    private LayoutInflater inflater;

    /**
     * The context is used for inflating, image loading and launching the detail screen.
     */
    public BeritaUtamaSlidingImageAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero pages.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Not attached here; the view is added to the container explicitly before returning.
        View imageLayout = inflater.inflate(R.layout.card_headline, container, false);
        // Binding must come before the fields below are used, since it points them at this page's
        // views.
        ButterKnife.bind(this, imageLayout);
        assert imageLayout != null;
        Glide.with(context).load(items.get(position).getPoster().getMedium()).into(ivPoster);
        tvTitle.setText(items.get(position).getName());
        // With no categories the tag is blanked; otherwise only the first category's name is
        // shown.
        if (items.get(position).getCategories().size() == 0) {
            tvCategory.setText("");
        } else {
            tvCategory.setText(items.get(position).getCategories().get(0).getName());
        }
        // date string starts with "yyyy-MM-dd", followed by the time at positions 11..16
        String dateRaw = items.get(position).getCreatedAt().substring(0, 10);
        // substring(11, 16) takes five characters, the hour and minute, which are shown as-is
        // without parsing.
        String timeRaw = items.get(position).getCreatedAt().substring(11, 16);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = format.parse(dateRaw);
            // Re-formats the date part from "yyyy-MM-dd" to "d MMM yyyy", dropping any leading
            // zero from the day and naming the month in the default locale; the time is appended
            // after " | ".
            SimpleDateFormat format1 = new SimpleDateFormat("d MMM yyyy");
            String dateRegiStr = format1.format(date);
            tvDate.setText(dateRegiStr + " | " + timeRaw);
        } catch (ParseException e) {
            tvDate.setText("");
            e.printStackTrace();
        }

        // The listener looks up the item at the captured position when tapped, not when the page
        // is built.
        lHeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String news = String.valueOf(items.get(position).getId());
                Intent intent = new Intent(context, DetailBeritaActivity.class);
                // The detail screen receives the source "news", the id converted to a string, and
                // the item's name as title.
                intent.putExtra("source", "news");
                intent.putExtra("id", news);
                intent.putExtra("title", items.get(position).getName());
                context.startActivity(intent);
            }
        });

        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Page and key are the same object, so equality identifies the page.
        return view.equals(o);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null saves nothing, which matches the empty restoreState.
        return null;
    }
}
