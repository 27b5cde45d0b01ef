/*
 * Feeds a pager with one headline card per NewsItem, showing the Glide-loaded poster, the title,
 * one category tag and the reformatted creation time; a tap on the card opens NewsDetailActivity
 * for that item. Pages are inflated in instantiateItem and removed in destroyItem, and the
 * inflated view itself serves as the page key. All pages share the view fields, so each page must
 * be filled completely within its own instantiateItem call.
 */
package com.aldemex.persibpass.main.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.news.latests.model.list.NewsItem;
import com.aldemex.persibpass.news.latests.views.ui.NewsDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BeritaUtamaSlidingImageAdapter extends PagerAdapter {

    @BindView(R.id.lHeadLine) LinearLayout lHeadline;
    @BindView(R.id.iv_foto_headline) ImageView ivPoster;
    @BindView(R.id.tv_title_headline) TextView tvTitle;
    @BindView(R.id.tv_tag_headline) TextView tvCategory;
    @BindView(R.id.tv_tanggal_headline) TextView tvDate;

    private List<NewsItem> newsList;
    private LayoutInflater inflater;
    private Context context;
    private FirebaseAnalytics analytics;

    public BeritaUtamaSlidingImageAdapter(Context context, List<NewsItem> newsList) {
        this.context = context;
        this.newsList=newsList;
        inflater = LayoutInflater.from(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of throwing.
        return (null == newsList ? 0 : newsList.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the page is added to the container explicitly at the end
        // of this method.
        View headline = inflater.inflate(R.layout.card_headline, container, false);

        // Must come before any field use: it repoints lHeadline, ivPoster, tvTitle, tvCategory and
        // tvDate at this new page's views, replacing the previous page's ones.
        ButterKnife.bind(this,headline);
        assert headline != null;

        Glide.with(context)
                .load(newsList.get(position).getPoster().getMedium())
                .into(ivPoster);

        tvTitle.setText(newsList.get(position).getName());

        // An empty category list leaves the tag blank; otherwise only the first category's name is
        // shown.
        if (newsList.get(position).getCategories().size()==0) {
            tvCategory.setText("");
        } else {
            tvCategory.setText(newsList.get(position).getCategories().get(0).getName());
        }

        // createdAt is sliced by position: characters 0-9 are the date and 11-15 the time, in UTC.
        // A string shorter than 16 characters throws. For example, "2019-03-05T14:30:00Z" shows as
        // "5 Mar 2019 | 14:30" in UTC, in the device's zone, with the month name in the default
        // locale.
        String createdDate = newsList.get(position).getCreatedAt().substring(0,10);
        String createdTime = newsList.get(position).getCreatedAt().substring(11,16);

        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        // SimpleDateFormat parses leniently by default, so out-of-range values roll over instead
        // of failing, e.g. month 13 of 2019 reads as January 2020; only unreadable text reaches
        // the catch, which blanks the date and leaves the rest of the card filled.
        try {
            Date date = parser.parse(createdDate + " " + createdTime);
            SimpleDateFormat formattedDate = new SimpleDateFormat("d MMM yyyy | HH:mm");
            tvDate.setText(formattedDate.format(date));
        } catch (ParseException e) {
            tvDate.setText("");
            e.printStackTrace();
        }

        // The listener captures position and reads newsList when tapped; the detail screen gets
        // source "news", the item id as a string and its name as title.
        lHeadline.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String newsID = String.valueOf(newsList.get(position).getId());

                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("source","news");
                intent.putExtra("id",newsID);
                intent.putExtra("title",newsList.get(position).getName());
                context.startActivity(intent);
            }
        });

        // Returning this same view lets isViewFromObject match it by equals and lets destroyItem
        // cast it back for removal.
        container.addView(headline, 0);

        return headline;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() { return null; }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}
}
