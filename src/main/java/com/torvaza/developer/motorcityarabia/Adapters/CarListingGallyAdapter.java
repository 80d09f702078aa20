/*
 * Pages through a car's photo names in a ViewPager, with one inflated page per photo and an
 * "n/total" counter on each. instantiateItem inflates the page and picks a size prefix from the
 * screen density. It then builds the image address from a fixed base, the prefix and the photo
 * name, and hands loading to Picasso. destroyItem removes the page again. The page view itself
 * serves as the key object, which isViewFromObject compares by identity.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.Collections;
import java.util.List;

public class CarListingGallyAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    int width = -1;
    int heigth = -1;
    SingleNewCarModel car;
    /**
     * The constructor replaces this with the car's photo list, and both getCount and the counter
     * text read its size.
     */
    List<String> imagesList = Collections.emptyList();
    public CarListingGallyAdapter(Context context, SingleNewCarModel car) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imagesList = car.getCar_photo();
        this.car = car;
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast expects the page layout's root to be a RelativeLayout, and destroyItem expects
        // the same.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.car_lisitng_pager, container, false);

        Holder holder = new Holder();
        holder.imageView = (ImageView) itemView.findViewById(R.id.slidr_img);
        holder.countView = (TextView) itemView.findViewById(R.id.slider_count);
        // Positions are zero-based, so the first of five photos reads 1/5.
        String msg = (position + 1) + "/" + imagesList.size();
        holder.countView.setText(msg);
        String carImage = imagesList.get(position);

        int dpi = mContext.getResources().getDisplayMetrics().densityDpi;

        int screenDensity = 0;
        // Only the four named density buckets map to codes 1 to 4. Any other dpi, such as 480 or
        // 213, falls through to 0.
        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW:
                screenDensity = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                screenDensity = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                screenDensity = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                screenDensity = 4;
                break;
            default:
                screenDensity = 0;
                break;
        }
        // Only codes 3 and 4 get a size prefix. Codes 0, 1 and 2 leave it empty, so the bare photo
        // name is requested.
        String strImageSize = "";
        if (screenDensity == 3) {
            strImageSize = "525x255x1-";
        } else if (screenDensity == 4) {
            strImageSize = "700x340x1-";
        }
        Uri imgUri = Uri.parse("https://www.autogallery.example/img/product/" + strImageSize + carImage);
        // Picasso loads the image asynchronously into the ImageView, so the page is added to the
        // container right away.
        Picasso.with(mContext).load(imgUri).into(holder.imageView);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    static class Holder {
        ImageView imageView;
        TextView countView;

    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the full width of the pager.
        return 1f;
    }
}
