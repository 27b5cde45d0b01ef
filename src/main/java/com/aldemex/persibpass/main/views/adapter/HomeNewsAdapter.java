/*
 * Feeds a pager with one news card per NewsItem, showing the formatted creation time, the title
 * and a Glide-loaded poster; the title opens NewsDetailActivity for that item. Each page finds its
 * own views with findViewById into locals, so pages share no view fields and can be built in any
 * order. The inflated view is added to the container and returned as the page key, which
 * isViewFromObject matches by equals and destroyItem removes.
 */
package com.aldemex.persibpass.main.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.news.latests.model.list.NewsItem;
import com.aldemex.persibpass.news.latests.views.ui.NewsDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HomeNewsAdapter extends PagerAdapter {

    private List<NewsItem> newsList;
    LayoutInflater inflater;
    private Context context;

    public HomeNewsAdapter(Context context, List<NewsItem> newsList) {
        this.context = context;
        this.newsList=newsList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return (null == newsList ? 0 : newsList.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)  {

        // attachToRoot is false; the page is added to the container explicitly further down.
        View homeNews = inflater.inflate(R.layout.card_editorchoice_new, container, false);

        assert homeNews != null;

        RelativeLayout content = homeNews.findViewById(R.id.fl_content_current);
        TextView tvDate = homeNews.findViewById(R.id.tvDate);
        TextView tvTitle = homeNews.findViewById(R.id.tvTitle);
        ImageView ivPoster = homeNews.findViewById(R.id.iv_poster);

        // Same slicing as the headline card: "2019-03-05T14:30:00Z" (UTC) becomes "5 Mar 2019   |
        // 14:30" in UTC, shown in the device's zone. Strings shorter than 16 characters throw.
        String createdDate = newsList.get(position).getCreatedAt().substring(0,10);
        String createdTime = newsList.get(position).getCreatedAt().substring(11,16);

        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Lenient parsing rolls out-of-range fields over, e.g. month 13 of 2019 becomes January
        // 2020; only unreadable text is caught, which blanks the date while the title and poster
        // still load.
        try {
            Date date = parser.parse(createdDate + " " + createdTime);
            SimpleDateFormat formattedDate = new SimpleDateFormat("d MMM yyyy   |   HH:mm");
            tvDate.setText(formattedDate.format(date));
        } catch (ParseException e) {
            tvDate.setText("");
            e.printStackTrace();
        }

        tvTitle.setText(newsList.get(position).getName());

        Glide.with(context)
                .load(newsList.get(position).getPoster().getMedium())
                .into(ivPoster);

        // Only the title reacts to taps, not the whole card, and unlike the headline adapter no
        // title extra is sent; the id is read from newsList at tap time.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("source","news");
                intent.putExtra("id", String.valueOf(newsList.get(position).getId()));
                context.startActivity(intent);
            }
        });

        container.addView(homeNews, 0);

        return homeNews;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        // Defers to the PagerAdapter default; pages are rebuilt from newsList.
        return super.saveState();
    }
}
