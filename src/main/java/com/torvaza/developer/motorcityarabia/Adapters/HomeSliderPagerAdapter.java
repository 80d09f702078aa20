package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.FinanceRequestActivity;
import com.torvaza.developer.motorcityarabia.Fragments.ComparsionCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.HomeFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewsAndArticlesFragment;
import com.torvaza.developer.motorcityarabia.Fragments.OffersFrag.OffersCityFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.CarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.VideoCarFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.InsuranceOffersActivity;
import com.torvaza.developer.motorcityarabia.Models.ImageResources;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.SingleNewsActivity;
import com.torvaza.developer.motorcityarabia.SingleVideoActivity;
import com.torvaza.developer.motorcityarabia.WebViewActivity;

import java.util.List;

/**
 * One image page per slider item of the home screen. A tap opens the item's app_section the same
 * way the home tiles do (HomeImagesAdapter).
 */
public class HomeSliderPagerAdapter extends PagerAdapter {

    private static final int SINGLE_NEWS_ACTIVITY_RESULT_CODE = 8;

    // app_section values, as in HomeImagesAdapter
    private final int WEB_VIEW_SEC = 0;
    private final int NEWS_SEC = 1;
    private final int VID_SEC = 2;
    private final int NEW_CAR_SEC = 3;
    private final int USED_CAR_SEC = 4;
    private final int CPO_CAR_SEC = 5;
    private final int FINANCE_SEC = 6;
    private final int INSURANCE_SEC = 7;
    private final int COMP_SEC = 8;
    private final int OFFER_SEC = 9;
    private final int OFFERS_DEALERS = 10;

    Context mContext;
    HomeFragment frag;
    List<ImageResources> images;
    String lang;

    public HomeSliderPagerAdapter(Context context, List<ImageResources> images, HomeFragment frag, String lang) {
        this.mContext = context;
        this.images = images;
        this.frag = frag;
        this.lang = lang;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageResources data = images.get(position);

        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The pager itself is mirrored for Arabic; mirroring the page again keeps the image upright.
        if (lang.equals("ar")) {
            img.setRotationY(180);
        }

        String imageUrl = ("https://www.carsportal.example/img/home_slider/" + data.getPic()).replaceAll(" ", "%20");
        Picasso.with(mContext)
                .load(Uri.parse(imageUrl))
                .placeholder(R.drawable.banner_placeholder)
                .error(R.drawable.banner_placeholder)
                .into(img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSection(data);
            }
        });

        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Opens a single item when app_section_id is above 0, otherwise the section's list screen in
     * HomeActivity's content_frame. An empty app_section makes the tap do nothing.
     */
    private void openSection(ImageResources data) {
        if (data.getApp_section() == null || data.getApp_section().equals("")) {
            return;
        }
        int section = Integer.parseInt(data.getApp_section());
        int sectionId = (data.getApp_section_id() == null || data.getApp_section_id().equals("")) ? -1 : Integer.parseInt(data.getApp_section_id());

        Fragment fragment = null;
        switch (section) {
            case WEB_VIEW_SEC:
                if (!data.getUrl().equals("")) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("URL", lang.equals("en") ? data.getUrl().replaceAll("/ar/", "/en/") : data.getUrl());
                    mContext.startActivity(intent);
                }
                break;
            case NEWS_SEC:
                if (sectionId > 0) {
                    Intent intent = new Intent(mContext, SingleNewsActivity.class);
                    intent.putExtra("NEWSID", String.valueOf(sectionId));
                    ((HomeActivity) mContext).startActivityForResult(intent, SINGLE_NEWS_ACTIVITY_RESULT_CODE);
                } else {
                    fragment = new NewsAndArticlesFragment();
                }
                break;
            case VID_SEC:
                if (sectionId > 0) {
                    Intent intent = new Intent(mContext, SingleVideoActivity.class);
                    intent.putExtra("VIDID", String.valueOf(sectionId));
                    mContext.startActivity(intent);
                } else {
                    fragment = new VideoCarFragment();
                }
                break;
            case NEW_CAR_SEC:
            case USED_CAR_SEC:
            case CPO_CAR_SEC:
                if (sectionId > 0) {
                    Intent intent = new Intent(mContext, SingleCarActivity.class);
                    intent.putExtra("P_ID", sectionId);
                    mContext.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("CAR_TYPE", section == NEW_CAR_SEC ? 60 : section == USED_CAR_SEC ? 61 : 127);
                    if (section == NEW_CAR_SEC) {
                        bundle.putInt("USER_TYPE", 2);
                    }
                    fragment = section == NEW_CAR_SEC ? new NewCarsFragment() : new CarsFragment();
                    fragment.setArguments(bundle);
                }
                break;
            case FINANCE_SEC:
                mContext.startActivity(new Intent(mContext, FinanceRequestActivity.class));
                break;
            case INSURANCE_SEC:
                mContext.startActivity(new Intent(mContext, InsuranceOffersActivity.class));
                break;
            case COMP_SEC:
                fragment = new ComparsionCarFragment();
                break;
            case OFFER_SEC:
            case OFFERS_DEALERS:
                fragment = new OffersCityFragment();
                break;
        }

        if (fragment != null) {
            ((HomeActivity) mContext).setHomeFragChanged(true);
            frag.getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment).commit();
        }
    }
}
