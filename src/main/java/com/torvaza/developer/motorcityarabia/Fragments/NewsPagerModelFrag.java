/*
 * Shows one news item as a pager page. getInstance stores the item's JSON in the arguments.
 * onCreateView parses it with Gson into news and reads the app language. onViewCreated then binds
 * the category, title and view count, and loads a photo whose URL depends on screen density;
 * tapping the photo opens SingleNewsActivity with the item's ids. Each view gets its own Picasso
 * instance, which onDestroyView shuts down before detaching background drawables across the view
 * tree.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.News;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleNewsActivity;

public class NewsPagerModelFrag extends Fragment {
    public News news;
    View mView;
    /**
     * Argument key under which getInstance stores the news JSON and onCreateView reads it back.
     */
    public static final String KEY = "OBG";
    Picasso mPicasso;
    String lang="en";
    MotorCityArabiaGlobal mcaGlobal;
    /**
     * The JSON string rather than a News object is put in the arguments, and parsing is left to
     * onCreateView, so the item can be rebuilt whenever the fragment is recreated from its
     * arguments.
     */
    public static final NewsPagerModelFrag getInstance(String newsJson){
        NewsPagerModelFrag mySelf=new NewsPagerModelFrag();
        Bundle args=new Bundle();
        args.putString(KEY,newsJson);
        mySelf.setArguments(args);
        return mySelf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.news_pager_layout,container,false);
        mView=view;
        Gson gson=new Gson();
        // news and lang must be set here because onViewCreated reads both; the arguments must hold
        // a KEY string, which holds when the fragment is built through getInstance.
        news=gson.fromJson(getArguments().getString(KEY),News.class);
        // The cast requires the application context to be MotorCityArabiaGlobal.
        mcaGlobal=(MotorCityArabiaGlobal)getActivity().getApplicationContext();
        lang = mcaGlobal.getLang();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For Arabic the whole page is mirrored by rotating it 180 degrees around the vertical
        // axis.
        if (lang.equals("ar")) {
            view.setRotationY(180);
        }

        ImageView slideImage=(ImageView) view.findViewById(R.id.slidr_img);
        TextView  category=(TextView) view.findViewById(R.id.catTxt);
        TextView title= (TextView) view.findViewById(R.id.slider_text);
        TextView views=(TextView)view.findViewById(R.id.view_count);

        category.setText(news.getCategory());
        title.setText(fromHtml(news.getNews_title()));
        views.setText(news.getViews());
        String imagePath=news.getNews_photo();

// Resolution type
        int ivImage;
        // resolutionType stays 0 for any density not matched below, such as anything above
        // extra-high, and such screens get no size prefix.
        int resolutionType=0;
        DisplayMetrics metrics=getActivity().getResources().getDisplayMetrics();
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                resolutionType=2;
                break;
            case DisplayMetrics.DENSITY_LOW:
                resolutionType=1;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                resolutionType=3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                resolutionType=4;
                break;
        }
        ivImage = resolutionType;
        // Only high (3) and extra-high (4) densities get a prefix. For example, a DENSITY_HIGH
        // screen gives resolutionType 3, so the photo path is preceded by 525x255x1-, while medium
        // and low screens use the bare photo path.
        String dim = "";
        if (ivImage == 3) {
            dim = "525x255x1-";
        }if(ivImage==4){
            dim = "700x340x1-";
        }
        // The prefix is joined directly in front of the photo path taken from the model.
        Uri uri = Uri.parse("https://www.carportal.example/img/news/"+dim+imagePath);
        // A dedicated Picasso instance is built so load failures reach this listener; it is kept
        // in mPicasso so onDestroyView can shut it down.
        Picasso.Builder builder = new Picasso.Builder(getActivity().getApplicationContext());
        builder.listener(new Picasso.Listener()
        {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception)
            {
                exception.getLocalizedMessage();
                exception.printStackTrace();
            }
        });
        mPicasso = builder.build();
        mPicasso.load(uri).into(slideImage);
        slideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read from the news object parsed in onCreateView at the moment of
                // the tap.
                Intent i=new Intent(v.getContext(), SingleNewsActivity.class);
                i.putExtra("NEWSID",news.getNews_id());
                i.putExtra("NEWSCAT",news.getCat_id());
                i.putExtra("NEWSBRAND",news.getBrand_id());
                startActivity(i);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset make a second onDestroyView skip the shutdown.
        if (mPicasso != null) {
            mPicasso.shutdown();
            mPicasso = null;
        }
        unbindDrawables(mView);
    }

    /**
     * Recursively clears background drawable callbacks so drawables stop referring to views, then
     * empties each ViewGroup after visiting its children. AdapterView subclasses are not emptied
     * because they do not support removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * On API 24 and later the overload with flags is used in legacy mode; older versions use the
     * one-argument form, which is deprecated on newer ones, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}
