/*
 * Binds a list of Offer items into list rows or grid cells. Each cell shows a brand/model/year
 * title, the formatted price, an offer count with a singular or plural word, and an image sized
 * for the screen density and loaded with Picasso. The layout is picked from source when views are
 * created. The image folder and the tap behaviour depend on the runtime type of the context. On
 * the brand screen a tap opens the listing screen and passes the shown image as PNG bytes plus
 * identifiers. On the home screen a tap opens the single-car screen. loadMore appends to the same
 * list and redraws every row.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.Offer;
import com.torvaza.developer.motorcityarabia.OfferBrandsActivity;
import com.torvaza.developer.motorcityarabia.OfferListingActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder> {
    /**
     * Extra keys for the picture, count text, title, brand id, model id and year that a tap on the
     * brand screen puts into the listing intent.
     */
    private static final String PIC_KEY = "PICTURE";
    private static final String COUNT_KEY = "COUNT";
    private static final String TITLE_KEY = "TITLE";
    private static final String BRAND_KEY = "BRAND";
    private static final String MODEL_KEY = "MODEL";
    private static final String BUILT_KEY = "BUILT";
    private List<Offer> offersList = Collections.emptyList();
    private LayoutInflater inflater;
    Context ctx;
    String lang = "";
    /**
     * Any value above zero selects the grid layout in onCreateViewHolder; the three-argument
     * constructor leaves it at -1, so the list layout is used.
     */
    int source = -1; //with grid = 1, without = -1

    public OffersAdapter(Context ctx, List<Offer> offersList, int source, String lang) {
        this.ctx = ctx;
        this.offersList = offersList;
        this.source = source;
        this.lang = lang;
    }

    /**
     * source keeps its default of -1 here, so these rows always use the list layout.
     */
    public OffersAdapter(Context ctx, List<Offer> offersList, String lang) {
        this.ctx = ctx;
        this.offersList = offersList;
        this.lang = lang;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View v;
        public TextView title, offerCount, price;
        public ImageView image;
        /**
         * Holds the offer count; it is hidden when the count is "0".
         */
        RelativeLayout offerWrapper;

        public MyViewHolder(View v) {
            super(v);
            this.v = v;
            title = (TextView) v.findViewById(R.id.title);
            offerCount = (TextView) v.findViewById(R.id.offer_count);
            price = (TextView) v.findViewById(R.id.price);
            image = (ImageView) v.findViewById(R.id.car_img);
            offerWrapper = (RelativeLayout) v.findViewById(R.id.offer_count_wrapper);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if(source > 0){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_list_grid_layout,parent,false);
        }
        else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_list_layout,parent,false);
        }
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OffersAdapter.MyViewHolder holder, final int position) {
        final Offer offer = offersList.get(position);

        // Built once per bind and captured by the click listener, so the listing screen gets
        // exactly the title shown in the row.
        final String finalTitle = offer.getBrand() + " " + offer.getModel() + " "+offer.getBuilt_year();

        holder.title.setText(finalTitle);

        holder.price.setText(FormatAndRegexUtility.getInstance(lang).formatCommentCount(offer.getPrice()));

        // The count is compared as a string: only "1" takes the singular word; "0" and every other
        // value take the plural word, though the wrapper is hidden for "0".
        String offerWord = offer.getOffer_count().equals("1") ? " "+ctx.getString(R.string.offer) : " "+ctx.getString(R.string.offers);
        if(offer.getOffer_count().equals("0")){
            // Visibility is set in both branches because holders are recycled: without the else, a
            // row reused after a zero-count offer would stay hidden. INVISIBLE keeps the space in
            // the layout.
            holder.offerWrapper.setVisibility(View.INVISIBLE);
        } else {
            holder.offerWrapper.setVisibility(View.VISIBLE);
        }
        final String finalOfferText = offer.getOffer_count() + offerWord;
        holder.offerCount.setText(finalOfferText);

        // Stays 0 for densities not listed, including those above extra-high, so those screens get
        // no size prefix.
        int densityValue = 0;

        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();

        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityValue = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityValue = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityValue = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityValue = 4;
                break;
        }

        String size = "";

        // Only high (3) and extra-high (4) request a sized file; for example, a 240 dpi screen
        // maps to 3, so the URL gets "120x90x1-" before the main image name.
        if (densityValue == 3)
            size = "120x90x1-";
        else if (densityValue == 4)
            size = "160x120x1-";

        String path = "";

        int pos = 0;

        // On the brand screen the numeric flag picks the folder: 0 picks the finance-offer folder
        // and any other number picks the dealer folder; a flag that doesn't parse leaves pos at 0.
        if (ctx instanceof OfferBrandsActivity) {
            try {
                pos = Integer.parseInt(offer.getFlag());
            } catch (NumberFormatException e) {
                e.getLocalizedMessage();
            }

            if(pos==0){
                path = "https://www.carportal.example/img/finance_offer/"+size + offer.getMain_image();
            }
            else{
                path = "https://www.carportal.example/img/finance_offer_dealer/"+size + offer.getMain_image();
            }

        } else
            path = "https://www.carportal.example/img/product/"+size + offer.getMain_image();

        // Spaces in image names are encoded as %20 so the URL stays valid.
        Uri uri = Uri.parse(path.replaceAll(" ", "%20"));

        // The placeholder also replaces a recycled row's old picture while the new one loads.
        Picasso.with(ctx).load(uri).placeholder(R.drawable.car_placeholder).into(holder.image);

        if (ctx instanceof OfferBrandsActivity) {

            Log.d("IMAGES_TAG",offer.toString());

            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ctx, OfferListingActivity.class);

                    // The listing screen receives the bitmap that is on screen at tap time,
                    // PNG-compressed into a byte array; PNG is lossless, so the quality argument
                    // changes nothing.
                    Drawable drawable = holder.image.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    byte[] byteArray = stream.toByteArray();

                    i.putExtra(PIC_KEY, byteArray);
                    i.putExtra(COUNT_KEY, finalOfferText);
                    i.putExtra(TITLE_KEY, finalTitle);
                    i.putExtra(BRAND_KEY, offer.getBrand_id());
                    i.putExtra(MODEL_KEY, offer.getModel_id());
                    i.putExtra(BUILT_KEY, offer.getBuilt_year());

                    ctx.startActivity(i);
                }
            });
        }
        // Both ids arrive as strings and are parsed to int for the single-car screen.
        if (ctx instanceof HomeActivity) {
            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ctx, SingleCarActivity.class);
                    i.putExtra("P_ID", Integer.parseInt(offer.getProduct_id()));
                    i.putExtra("CAR_TYPE", Integer.parseInt(offer.getProduct_type()));
                    ctx.startActivity(i);
                }
            });
        }

    }

    /**
     * Appends to the very list object passed to the constructor, so the caller's list grows too;
     * notifyDataSetChanged redraws all rows, not just the new ones.
     */
    public void loadMore(List<Offer> list) {
        offersList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return offersList.size();
    }
}
