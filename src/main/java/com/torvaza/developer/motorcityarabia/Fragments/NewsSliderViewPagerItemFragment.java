/*
 * Displays a news title and image as a pager page. instantiateWithArgs copies the title and photo
 * string from a News into the arguments, and onCreate reads them into fields. onCreateView then
 * inflates the layout and binds both, relying on the lifecycle running onCreate first.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.News;
import com.torvaza.developer.motorcityarabia.R;

public class NewsSliderViewPagerItemFragment extends Fragment
{
    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_IMAGE_RESOURCE_URL = "bundle_key_image_resource_url";

    private String mTitle;
    private String mImageResourceUrl;

    /**
     * The fragment is created reflectively through Fragment.instantiate, then given fresh
     * arguments holding only the title and the photo value.
     */
    public static NewsSliderViewPagerItemFragment instantiateWithArgs(Context xContext, News news)
    {
        NewsSliderViewPagerItemFragment mySelf = (NewsSliderViewPagerItemFragment) instantiate(xContext, NewsSliderViewPagerItemFragment.class.getName());

        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_KEY_TITLE, news.getNews_title());
        arguments.putString(BUNDLE_KEY_IMAGE_RESOURCE_URL, news.getNews_photo());
        mySelf.setArguments(arguments);

        return mySelf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    private void initArguments()
    {
        Bundle arguments = getArguments();

        // Without arguments both fields stay null, and the title then shows as empty text.
        if (arguments != null)
        {
            mTitle = arguments.getString(BUNDLE_KEY_TITLE);
            mImageResourceUrl = arguments.getString(BUNDLE_KEY_IMAGE_RESOURCE_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.news_pager_layout, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View parentView)
    {
        initText(parentView);
        initImage(parentView);
    }

    private void initText(View parentView)
    {
        TextView textView = (TextView) parentView.findViewById(R.id.slider_text);
        textView.setText(mTitle);
    }

    private void initImage(View parentView)
    {
        ImageView imageView = (ImageView) parentView.findViewById(R.id.slidr_img);

        // The stored photo string is used as the complete image URI, unlike NewsPagerModelFrag,
        // which builds a URL around the photo path; Picasso.with returns the shared instance, so
        // nothing is shut down here.
        Uri uri=Uri.parse(mImageResourceUrl);
        Picasso.with(getActivity()).load(uri).into(imageView);
    }
}
