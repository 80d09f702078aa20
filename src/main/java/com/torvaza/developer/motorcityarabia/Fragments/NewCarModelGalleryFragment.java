/*
 * Shows the same kind of pager page as NewCarModelFragment: it uses the same arguments, layout,
 * views and counter. Here, though, the image size token comes from the screen height alone. The
 * picture loads through the shared Picasso.with instance with memory and network caching both
 * bypassed, and an animated placeholder shows until it arrives. onDestroyView only detaches
 * drawables and children, since this class builds no Picasso instance of its own.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.R;

public class NewCarModelGalleryFragment extends Fragment {
    View mView;
    String pic, loc, featured;
    int count, total;
    public static final String KEY_PIC="PIC";
    public static final String KEY_LOC="LOC";
    public static final String KEY_Featured="FEATURED";
    public static final String KEY_COUNT="COUNT";
    public static final String KEY_SIZE="SIZE";

    public NewCarModelGalleryFragment(){}

    /**
     * The fragment must be created here, because onCreateView reads the arguments without a null
     * check. pageIndex is zero-based.
     */
    public static final NewCarModelGalleryFragment getInstance(String filePath, String location, String isFeatured, int pageIndex, int pageCount)
    {
        NewCarModelGalleryFragment f = new NewCarModelGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PIC, filePath);
        bundle.putString(KEY_LOC, location);
        bundle.putString(KEY_Featured, isFeatured);
        bundle.putInt(KEY_COUNT, pageIndex);
        bundle.putInt(KEY_SIZE, pageCount);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.pager_single_new_car, container, false);
        pic = getArguments().getString(KEY_PIC);
        loc = getArguments().getString(KEY_LOC);
        featured = getArguments().getString(KEY_Featured);
        // Zero-based index plus one, so pageIndex 0 with pageCount 5 shows "1/5".
        count = getArguments().getInt(KEY_COUNT) + 1;
        total = getArguments().getInt(KEY_SIZE);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView slidingPic = (ImageView) view.findViewById(R.id.slidr_img);
        RelativeLayout featured_wrap = (RelativeLayout) view.findViewById(R.id.featured_wrap);
        TextView featuredTxt = (TextView) view.findViewById(R.id.featuredTxt);
        TextView locationTxt = (TextView) view.findViewById(R.id.locationTxt);
        TextView countTxt = (TextView) view.findViewById(R.id.slider_count);
        // A null or non-numeric featured value throws NumberFormatException. Only values above 1
        // reveal the banner.
        int fInt = Integer.parseInt(featured);
        if(fInt>1) {
            featured_wrap.setVisibility(View.VISIBLE);
        }
        locationTxt.setText(loc);
        countTxt.setText(count+"/"+total);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        // Always uses the height, whatever the orientation: a 1080x1920 portrait screen gives
        // "1920x1920x1-", and the same screen in landscape gives "1080x1080x1-".
        String size = heightPixels+"x"+heightPixels+"x1-";

        String URL = "https://www.autoportal.example/img/product/"+size+pic;

        Uri uriTarget = Uri.parse(URL);

        // With both caches set to NO_CACHE, the image is downloaded again each time the view is
        // created. noFade swaps the placeholder for the picture without an animation.
        Picasso.with(getActivity())
                .load(uriTarget)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.progress_animation_star)
                .noFade()
                .into(slidingPic);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindDrawables(mView);
    }

    /**
     * Clears background callbacks and removes children across the tree, skipping removal on
     * AdapterView, whose removeAllViews throws.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
