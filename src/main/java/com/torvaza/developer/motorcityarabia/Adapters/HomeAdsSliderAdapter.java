/*
 * Shows home-page ads in a ViewPager, one full-width card per ad, with its title, slogan, main
 * image and brand logo. instantiateItem inflates the card, mirrors it when the language is "ar",
 * makes sure the ad URL has a scheme, and lets both the image area and the "load more" text open
 * that URL in a browser. Pages are added to and removed from the container directly, and their
 * root is treated as a RelativeLayout.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Fragments.HomeFragment;
import com.torvaza.developer.motorcityarabia.Models.HomeAdsModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAdsSliderAdapter extends PagerAdapter {

    Context mContext;
    HomeFragment frag;
    LayoutInflater mLayoutInflater;

    /**
     * These view fields are reassigned on every instantiateItem, so they point at the views of the
     * page created last and not at the page on screen.
     */
    ImageView img;
    ImageView img_brand;
    TextView title;
    TextView desc;

    RelativeLayout image_wrapper;
    TextView loadMoreText;

    List<HomeAdsModel> ads = new ArrayList<>();

    String lang;

    public HomeAdsSliderAdapter(Context context, List<HomeAdsModel> ads, HomeFragment frag, String lang) {
        this.mContext = context;
        this.frag = frag;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ads = ads;
        this.lang = lang;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = mLayoutInflater.inflate(R.layout.ads_card_layout, container, false);

        //flip view for arabic
        if(lang.equals("ar")){
            // A rotation of 180 degrees around the Y axis mirrors the card horizontally.
            itemView.setRotationY(180);
        }

        image_wrapper = (RelativeLayout) itemView.findViewById(R.id.image_wrapper);
        img = (ImageView) itemView.findViewById(R.id.img);
        img_brand = (ImageView) itemView.findViewById(R.id.img_brand);
        loadMoreText = (TextView) itemView.findViewById(R.id.loadMoreText);
        desc = (TextView) itemView.findViewById(R.id.desc);
        title = (TextView) itemView.findViewById(R.id.title);

        final String mainImageName = ads.get(position).getMain_image();
        final String logoName = ads.get(position).getLogo();

        title.setText(ads.get(position).getTitle());
        desc.setText(ads.get(position).getSlogan());

        //ADDING HTTP to URL
        if( ads.get(position).getUrl() != null && !ads.get(position).getUrl().startsWith("http://") && !ads.get(position).getUrl().startsWith("https://")){
                ads.get(position).setUrl("http://" + ads.get(position).getUrl());
        }

        //LISTENER TO OPEN ADS URL
        image_wrapper.
            setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ads without a URL ignore clicks instead of starting an intent with a null URI.
                if(ads.get(position).getUrl() != null){
                    Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ads.get(position).getUrl()));
                    mContext.startActivity(i);
                }
            }
        });
        loadMoreText.
            setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ads.get(position).getUrl() != null){
                    Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ads.get(position).getUrl()));
                    mContext.startActivity(i);
                }
            }
        });

        //IMAGE
        String imageUrl = "https://www.autoportal.example/img/home_car/" + mainImageName;
        // The brand logo is requested with a "100x70-" prefix on the file name.
        String imageUrlLogo = "https://www.autoportal.example/img/brand/100x70-" + logoName;


        Uri imgURI = Uri.parse(imageUrl);
        Uri logoURI = Uri.parse(imageUrlLogo);

        // show image using Picasso
             Picasso.with(mContext).load(imgURI)
                    .placeholder(R.drawable.car_placeholder)
                    .into(img);

            Picasso.with(mContext).load(logoURI)
                    .into(img_brand);

        // A PagerAdapter must attach the page to the container itself before returning it.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the whole width of the pager.
        return(1f);
    }

}
