/*
 * Fills a ViewPager with one page per news image name. The pages and arrows behave as in the
 * single-news gallery: the arrows ask SingleNewsActivity to change page. This adapter also mirrors
 * each page when the language is "ar". It requests a square image whose side is the screen width
 * in portrait or the screen height in landscape, read from the hosting activity's display. The
 * three-argument constructor sets the language; the two-argument one keeps "en".
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleNewsActivity;

import java.util.Collections;
import java.util.List;

public class SingleNewsGalleryAdapterUpdated extends PagerAdapter {
    List<String> newsList = Collections.emptyList();
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * The comparison against "ar" is exact, so only that value triggers mirroring. Passing a null
     * lang makes instantiateItem throw.
     */
    String lang = "en";
    int width = -1, heigth = -1;

    public SingleNewsGalleryAdapterUpdated(Context mContext, List<String> newsList) {
        this.newsList = newsList;
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public SingleNewsGalleryAdapterUpdated(Context mContext, List<String> newsList, String lang) {
        this.newsList = newsList;
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lang = lang;
    }


    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast assumes the inflated layout root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full width of the pager.
        return (float) 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int pos) {

        View itemView = mLayoutInflater.inflate(R.layout.single_news_pager_layout, container, false);
        // Rotating 180 degrees about the Y axis mirrors the whole page, image included, so the
        // left arrow appears on the right. Its click still requests the previous page.
        if (lang.equals("ar")) {
            itemView.setRotationY(180);
        }

        final Holder holder = new Holder();

        holder.imageView = (ImageView) itemView.findViewById(R.id.slidr_img);
        holder.left = (ImageView) itemView.findViewById(R.id.swipe_left);
        // Each page is inflated fresh, so the tint applies only to this page's arrow.
        if (pos == 0) {
            holder.left.setColorFilter(ContextCompat.getColor(mContext, R.color.trans_black_light));

        }

        holder.right = (ImageView) itemView.findViewById(R.id.swipe_right);
        if (pos == newsList.size() - 1) {
            holder.right.setColorFilter(ContextCompat.getColor(mContext, R.color.trans_black_light));
        }

        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tempPos = pos;
                // For example, on page 3 the left arrow requests page 2; on page 0 nothing is
                // requested.
                if (tempPos > 0) {
                    tempPos = tempPos - 1;
                    if (mContext instanceof SingleNewsActivity) {
                        ((SingleNewsActivity) mContext).changePage(tempPos);
                    }
                }
            }
        });

        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requests the next page, for example page 4 from page 3, but only when hosted by
                // SingleNewsActivity.
                if (pos < newsList.size())
                    if (mContext instanceof SingleNewsActivity) {
                        ((SingleNewsActivity) mContext).changePage(pos + 1);
                    }
            }
        });
        String galImg = newsList.get(pos);
        int densityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
        // Request a square image sized to the screen's width (portrait) or height (landscape)
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The orientation variable is reused as a flag: 1 for landscape and 0 otherwise. Outside
        // SingleNewsActivity it keeps ORIENTATION_UNDEFINED, which is 0, so the portrait branch
        // runs with the metrics never filled in.
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if (mContext instanceof SingleNewsActivity) {
            ((SingleNewsActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            orientation = ((SingleNewsActivity) mContext).getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = 1;
            } else {
                orientation = 0;
            }
        }
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        String orginalUrl = "https://www.motorscity.com/img/news/";
        String dimens = "";
        // For example, 1080x1920 in portrait gives "1080x1080x1-". Rotated to 1920x1080, the
        // landscape branch uses the height and gives the same "1080x1080x1-".
        if (orientation != 0) {
            dimens = screenHeight + "x" + screenHeight + "x1-";
            Log.d("orienatation", "Landscape");

        } else {
            Log.d("orienatation", "Portrait");
            dimens = screenWidth + "x" + screenWidth + "x1-";
        }

        // The URL is the base path, then the size prefix, then the image name.
        Uri uri = Uri.parse(orginalUrl + dimens + galImg);
        Picasso.with(mContext).load(uri).into(holder.imageView);
        // The page must be in the container before it is returned to the pager.
        container.addView(itemView);


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view returned by instantiateItem for this position.
        container.removeView((RelativeLayout) object);
    }

    static class Holder {
        ImageView imageView, left, right;
    }
}
