/*
 * Shows one full-width ViewPager page for each image name in the list. Each page is inflated from
 * single_news_pager_layout, Picasso loads its image, and it has left and right arrow buttons. The
 * arrows do not move the pager themselves. They ask the hosting SingleNewsActivity to change page,
 * so they do nothing under any other context. Pages are attached in instantiateItem and detached
 * in destroyItem, and the inflated root view is the key object that ties the two together.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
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

public class SingleNewsGalleryAdapter extends PagerAdapter {
    /**
     * The constructor replaces this default with the caller's list. A null list would make
     * getCount throw.
     */
    List<String> newsList = Collections.emptyList();
    Context mContext;
    LayoutInflater mLayoutInflater;
    int width = -1, heigth = -1;

    public SingleNewsGalleryAdapter(Context mContext, List<String> newsList) {
        this.newsList = newsList;
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the root view itself. The cast assumes the layout's root is a
        // RelativeLayout, otherwise it throws ClassCastException.
        return view == ((RelativeLayout) object);
    }

    @Override
    public float getPageWidth(int position) {
        // A value of 1 makes each page fill the pager's width.
        return (float) 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int pos) {

        // The container is passed only for layout params and the view is not attached here.
        // addView near the end of this method does the attaching.
        View itemView = mLayoutInflater.inflate(R.layout.single_news_pager_layout, container, false);
        final Holder holder = new Holder();
        holder.imageView = (ImageView) itemView.findViewById(R.id.slidr_img);
        holder.left = (ImageView) itemView.findViewById(R.id.swipe_left);
        // Every page gets a freshly inflated view, so tinting the first page's left arrow never
        // leaks onto other pages and no reset is needed.
        if(pos==0) {
            holder.left.setColorFilter(ContextCompat.getColor(mContext, R.color.trans_black_light));
        }

        holder.right = (ImageView) itemView.findViewById(R.id.swipe_right);
        // With a one-image list, position 0 is both first and last, so both arrows are tinted.
        if(pos==newsList.size()-1) {
            holder.right.setColorFilter(ContextCompat.getColor(mContext, R.color.trans_black_light));
        }

        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, the left arrow on page 2 asks for page 1. On page 0 the guard stops
                // any request.
                int tempPos = pos;
if(tempPos>0) {
    tempPos = tempPos -1;
    if(mContext instanceof SingleNewsActivity){
        ((SingleNewsActivity) mContext).changePage(tempPos);
    }
}
            }
        });

        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For example, the right arrow on page 2 requests page 3, but only when the
                // context is SingleNewsActivity.
                if(pos< newsList.size())
                if(mContext instanceof SingleNewsActivity){
                    ((SingleNewsActivity) mContext).changePage(pos+1);
                }
            }
        });
        // Prefix the image name with a size matching the screen density
        String galImg = newsList.get(pos);
        int size = 0;
        // densityDpi must equal a bucket constant exactly. Any other density, such as 480, matches
        // no case and leaves the name unprefixed. For example, at 320 "photo.jpg" becomes
        // "700x340x1-photo.jpg".
        int densityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW: // 120
                size = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM: // 160
                size = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH: // 240
                galImg = "525x255x1-" + galImg;
                size = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH: // 320
                galImg = "700x340x1-" + galImg;
                size = 4;
                break;
        }
        // The possibly prefixed name is appended to the news image base path, and Picasso loads it
        // asynchronously into the page's ImageView.
        Uri uri = Uri.parse("https://www.motorscity.com/img/news/" + galImg);
        Picasso.with(mContext).load(uri).into(holder.imageView);
        container.addView(itemView);


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the same root view that instantiateItem added and returned for this
        // position.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Groups the three views of one page while it is built; the holder is not kept after
     * instantiateItem returns.
     */
    static class Holder {
        ImageView imageView, left, right;
    }

}
