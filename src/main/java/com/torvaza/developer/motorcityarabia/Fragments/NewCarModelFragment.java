/*
 * One page of an image pager that shows a product picture, a location label, an "n/total" counter
 * and, for featured values above 1, a featured banner. getInstance packs the values into the
 * arguments, and onCreateView reads them back and stores the application object. onViewCreated
 * mirrors the page for Arabic, fills the views and loads the image through a Picasso instance
 * built for this page. onDestroyView shuts that instance down and detaches drawables and child
 * views from the tree.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.R;

public class NewCarModelFragment extends Fragment {
    View mView;
    String pic, loc, featured;
    int count, total;
    public static final String KEY_PIC="PIC";
    public static final String KEY_LOC="LOC";
    public static final String KEY_Featured="FEATURED";
    public static final String KEY_COUNT="COUNT";
    public static final String KEY_SIZE="SIZE";
    MotorCityArabiaGlobal mcaGlobal;
    String lang = "en";
    Picasso mPicasso;

    public NewCarModelFragment(){}

    /**
     * pageIndex is the zero-based page index, and the page shows it plus one. For example,
     * pageIndex 0 with pageCount 5 shows "1/5".
     */
    public static final NewCarModelFragment getInstance(String filePath, String location, String isFeatured, int pageIndex, int pageCount)
    {
        NewCarModelFragment f = new NewCarModelFragment();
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
        // Arguments are read without a null check, so the fragment must be created through
        // getInstance.
        pic = getArguments().getString(KEY_PIC);
        loc = getArguments().getString(KEY_LOC);
        featured = getArguments().getString(KEY_Featured);
        count = getArguments().getInt(KEY_COUNT) + 1;
        total = getArguments().getInt(KEY_SIZE);
        // The application object must be MotorCityArabiaGlobal, or this cast throws. onViewCreated
        // needs it for the language check.
        mcaGlobal = (MotorCityArabiaGlobal)getActivity().getApplicationContext();

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Mirror the page so it reads correctly in the right-to-left pager
        if(mcaGlobal.getLang().equals("ar"))
            view.setRotationY(180);

        ImageView slidingPic = (ImageView) view.findViewById(R.id.slidr_img);
        RelativeLayout featured_wrap = (RelativeLayout) view.findViewById(R.id.featured_wrap);
        TextView featuredTxt = (TextView) view.findViewById(R.id.featuredTxt);
        TextView locationTxt = (TextView) view.findViewById(R.id.locationTxt);
        TextView countTxt = (TextView) view.findViewById(R.id.slider_count);
        // featured must be an integer string, or parseInt throws NumberFormatException. Only
        // values above 1 show the banner; 0 and 1 leave the layout's own visibility.
        int fInt = Integer.parseInt(featured);
        if(fInt>1) {
            featured_wrap.setVisibility(View.VISIBLE);
        }
        locationTxt.setText(loc);
        countTxt.setText(count+"/"+total);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;

        String size = "";
        if(widthPixels > heightPixels)
            size = widthPixels+"x"+widthPixels+"x1-";
        else
            size = heightPixels+"x"+heightPixels+"x1-";

        // Orientation decides the final size token. Portrait uses the width and landscape uses the
        // height, so a 1080x1920 screen gives "1080x1080x1-" in either orientation.
        int orientation = getContext().getResources().getConfiguration().orientation;
        boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false;
        if (isLandscape) {
            size = heightPixels+"x"+heightPixels+"x1-";
            Log.d("orienatation", "Landscape");
        }
        else {
            Log.d("orienatation", "Portrait");
            size = widthPixels+"x"+widthPixels+"x1-";
        }

        // The size token comes right before pic, with no separator, so pic must be the picture
        // path relative to the image folder.
        String URL = "https://www.autoportal.example/img/product/"+size+pic;

        Log.d("IMAGE_GAL",URL);
        Uri uriTarget = Uri.parse(URL);
        // Each page builds its own Picasso with the memory cache turned off. Its listener only
        // prints load-failure stack traces.
        Picasso.Builder builder = new Picasso.Builder(getActivity());
        builder.listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                exception.getLocalizedMessage();
                exception.printStackTrace();
            }
        });
        mPicasso = builder.memoryCache(Cache.NONE).build();
        if(isLandscape) {
            mPicasso
                    .load(uriTarget).fit().centerInside().into(slidingPic);
        }
        else {
            mPicasso
                    .load(uriTarget).fit().centerInside().into(slidingPic);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPicasso != null) {
            // Shutting down the page's own instance releases it. Nulling the field makes a
            // repeated onDestroyView skip the shutdown.
            mPicasso.shutdown();
            mPicasso = null;
        }
        unbindDrawables(mView);
    }

    /**
     * Walks the view tree depth first, clearing each background's callback so the drawable no
     * longer refers to its view. It then removes the children of each ViewGroup it visits.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
