/*
 * Feeds a ViewPager with one full-width page per News item, showing its photo, title, view count
 * and category. instantiateItem inflates a page, fills it from the list entry at that position,
 * starts an asynchronous Picasso load of a density-sized photo URL and adds the page to the
 * container. The page's root view also serves as the key object the pager hands back, so
 * isViewFromObject and destroyItem cast it to RelativeLayout.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.News;
import com.torvaza.developer.motorcityarabia.R;

import java.util.Collections;
import java.util.List;

public class NewsGalleryAdapter extends PagerAdapter {

    Context mContext;
    List<News> newsList = Collections.emptyList();
    LayoutInflater mLayoutInflater;
    /**
     * Both fields start at -1 and are shared by all pages; each page's layout listener overwrites
     * them with that page's image size.
     */
    int width = -1;
    int heigth = -1;

    public NewsGalleryAdapter(Context context, List<News> newsList) {
        this.newsList = newsList;
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public float getPageWidth(int position) {
        // A width of 1f makes each page fill the whole pager, so one item is visible at a time.
        return (1f);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the view returned by instantiateItem, so the root of news_pager_layout
        // must be a RelativeLayout or this cast throws ClassCastException.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.news_pager_layout, container, false);

        final Holder holder = new Holder();
        holder.title = (TextView) itemView.findViewById(R.id.slider_text);
        holder.view_count = (TextView) itemView.findViewById(R.id.view_count);
        holder.imageView = (ImageView) itemView.findViewById(R.id.slidr_img);
        holder.cat = (TextView) itemView.findViewById(R.id.catTxt);
        // The listener removes itself on its first call, so each page records its size only once;
        // below API 16 only the older removal method exists.
        holder.imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    holder.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    holder.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                width = holder.imageView.getWidth();
                heigth = holder.imageView.getHeight();
            }
        });

        // These are read before this page has been laid out, so they are -1 for the first page or
        // the size left by an earlier page.
        int dens = heigth;
        int dens1 = width;

        News newsGalleryItem = newsList.get(position);

        String uri = "";
        // Only high (240 dpi) maps to 3 and extra-high (320 dpi) maps to 4, and those two pick a
        // size prefix; for example, a 320 dpi screen requests "700x340x1-" plus the photo name,
        // while any other dpi uses no prefix.
        int dpi = mContext.getResources().getDisplayMetrics().densityDpi;
        int density = 0;
        switch (dpi) {
            case DisplayMetrics.DENSITY_MEDIUM: {
                density = 2;
                break;
            }
            case DisplayMetrics.DENSITY_LOW: {
                density = 1;
                break;
            }
            case DisplayMetrics.DENSITY_HIGH: {
                density = 3;
                break;
            }
            case DisplayMetrics.DENSITY_XHIGH: {
                density = 4;
                break;
            }
        }

        String imgSize = "";

        if (density == 3) {
            imgSize = "525x255x1-";
        } else if (density == 4) {
            imgSize = "700x340x1-";
        }

        String newsTitle = newsGalleryItem.getNews_title();
        String views = newsGalleryItem.getViews();
        String category =  newsGalleryItem.getCategory();
        uri = "https://www.carportal.example/img/news/" + imgSize + newsGalleryItem.getNews_photo();
        Uri url = Uri.parse(uri);

        Picasso.with(mContext).
                load(url).
                into(holder.imageView);
        holder.title.setText(newsTitle);
        holder.view_count.setText(views);
        holder.cat.setText(category);

        // The pager expects instantiateItem to attach the page itself, and the same view is
        // returned as that page's key.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    static class Holder {
        ImageView imageView;
        TextView title;
        TextView view_count;
        TextView cat;
    }
}
