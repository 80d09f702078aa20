/*
 * Shows a grid of NewsBrand entries as tappable tiles, each either a brand or dealer logo loaded
 * with Picasso or, when the entry has no picture, the brand name as text. Every tap path goes
 * through moveToActivity, which parses the brand id and opens OfferBrandsActivity with that id,
 * the city id and the src value supplied at construction. offerType decides which image folder the
 * logo comes from.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.NewsBrand;
import com.torvaza.developer.motorcityarabia.OfferBrandsActivity;
import com.torvaza.developer.motorcityarabia.R;

import java.util.Collections;
import java.util.List;

public class OfferImageAdapter extends RecyclerView.Adapter<OfferImageAdapter.MyViewHolder> {

    List<NewsBrand> offerList = Collections.emptyList();
    Context ctx;
    int offerType;
    int cityId;
    /**
     * cityId and src stay 0 unless the four- or five-argument constructor sets them, and both are
     * forwarded unchanged on every tap.
     */
    int src = 0;
    /**
     * Values of offerType that select the image folder: 1 for dealer logos and 2 for brand logos.
     */
    private static final int DEALERS_TAG = 1, FINANCE_TAG = 2;

    public OfferImageAdapter(int type, List<NewsBrand> brands, Context ctx) {
        this.offerType = type;
        this.offerList = brands;
        this.ctx = ctx;
    }

    public OfferImageAdapter(int type, List<NewsBrand> brands, Context ctx, int city) {
        this.offerType = type;
        this.offerList = brands;
        this.ctx = ctx;
        this.cityId = city;
    }

    public OfferImageAdapter(int type, List<NewsBrand> brands, Context ctx, int city, int src) {
        this.offerType = type;
        this.offerList = brands;
        this.ctx = ctx;
        this.cityId = city;
        this.src = src;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_images_layout, parent, false);

        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final NewsBrand brand = offerList.get(position);
        String pic = brand.getBrand_pic();
        // A non-null picture shows the image and hides the name block; null does the reverse. Both
        // views are set on every bind because recycled rows may hold the opposite state.
        if (pic != null) {
            holder.image.setVisibility(View.VISIBLE);
            holder.rl.setVisibility(View.GONE);
            // Only high (240 dpi) and extra-high (320 dpi) densities add a square size prefix; for
            // example, a 320 dpi screen requests "220x220x0-" plus the picture name.
            int dens = ctx.getResources().getDisplayMetrics().densityDpi;

            final String url;
            int density = 0;

            switch (dens) {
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
                imgSize = "165x165x0-";
            } else if (density == 4) {
                imgSize = "220x220x0-";
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    moveToActivity(brand.getBrand_id());
                }
            });

            // Dealer URLs are used as built, while brand URLs have spaces replaced with %20. Any
            // other offerType yields an empty URL.
            if (offerType == DEALERS_TAG) {
                url = "https://www.carportal.example/img/dealer/" + imgSize + brand.getBrand_pic();
            } else if (offerType == FINANCE_TAG) {
                url = ("https://www.carportal.example/img/brand/" + imgSize + brand.getBrand_pic()).replaceAll(" ", "%20");
            } else url = "";

            Uri imgUrl = Uri.parse(url);
            Picasso.with(ctx)
                    .load(imgUrl)
                    .placeholder(R.drawable.news_placeholder)
                    .into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.rl.setVisibility(View.VISIBLE);
            holder.nameView.setText(brand.getBrand_name());

            // Both the wrapper and the name text get the same handler, so a tap on either one
            // opens the brand's offers.
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToActivity(brand.getBrand_id());
                }
            });

            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToActivity(brand.getBrand_id());
                }
            });
        }
    }

    private void moveToActivity(String brandId) {
        // The brand id must be numeric text, or parseInt throws NumberFormatException when the
        // tile is tapped.
        int bId = Integer.parseInt(brandId);
        Intent offers = new Intent(ctx, OfferBrandsActivity.class);
        offers.putExtra("BID", bId);
        offers.putExtra("CID", cityId);
        offers.putExtra("SOURCE", src);
        ctx.startActivity(offers);
    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        RelativeLayout rl;
        TextView nameView;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.brand_img);
            rl = (RelativeLayout) itemView.findViewById(R.id.brand_name_wrapper);
            nameView = (TextView) itemView.findViewById(R.id.brand_name);
        }
    }
}
