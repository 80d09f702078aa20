/*
 * Lists finance offers grouped by dealer or finance company, one row each with a logo, a title and
 * an available-offer count. onBindViewHolder fills the row from offersList and loads the logo with
 * Picasso. A tap compresses the logo currently shown into PNG bytes and opens OfferListingActivity
 * with those bytes, the offer's type, brand and dealer id, and the adapter's src and city_id. The
 * list is shared with the caller and grown in place by loadMore.
 */
package com.torvaza.developer.motorcityarabia.Adapters.OffersUpdatedAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.FinanceOffers;
import com.torvaza.developer.motorcityarabia.OfferListingActivity;
import com.torvaza.developer.motorcityarabia.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class OffersUpdatedAdapter extends RecyclerView.Adapter<OffersUpdatedAdapter.myViewHolder> {

    /**
     * Extra keys under which the click handler passes data to OfferListingActivity.
     */
    private static final String PIC_KEY = "PICTURE";
    private static final String TITLE_KEY = "TITLE";
    private static final String BRAND_KEY = "BRAND";
    private static final String COUNT_KEY = "COUNT";
    private static final String REQEUST_TYPE = "TYPE";
    private static final String MODEL_KEY = "MODEL";
    private static final String BUILT_KEY = "BUILT";
    private static final String DEALER_ID = "D_ID";
    private static final int DEALER_OFFER = 1;
    private static final int COMPANY_OFFER = 2;
    List<FinanceOffers> offersList;
    Context ctx;
    /**
     * src and city_id stay 0 when the two-argument constructor is used, and both are forwarded as
     * the SOURCE and CITYID extras.
     */
    int src = 0;
    int city_id = 0;

    public OffersUpdatedAdapter(List<FinanceOffers> offersList, Context ctx) {
        this.offersList = offersList;
        this.ctx = ctx;
    }

    public OffersUpdatedAdapter(List<FinanceOffers> offersList, Context ctx, int src,int city_id) {
        this.offersList = offersList;
        this.ctx = ctx;
        this.src = src;
        this.city_id = city_id;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.offers_updated_list, parent, false);
        myViewHolder myViewHolder = new myViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, int position) {

        final FinanceOffers offer = offersList.get(position);
        // The price block is hidden for every row.
        holder.priceWrap.setVisibility(View.GONE);
        // The singular label is used only when the count string is exactly "1"; for example "3"
        // gives "3" followed by a space and the plural label. getOffer_count must not be null.
        String countStr = offer.getOffer_count().equals("1") ? (" " + ctx.getString(R.string.finance_offer_available)) : (" " + ctx.getString(R.string.finance_offers_available));
        final String offerCount = offer.getOffer_count() + countStr;
        holder.offerCount.setText(offerCount);
        holder.title.setText(offer.getTitle());
        // Pick a pre-scaled image variant based on screen density
        int density = ctx.getResources().getDisplayMetrics().densityDpi;
        // As in the company adapter, only high and xhigh densities get a size prefix; all other
        // densities load the bare file name.
        int size = 0;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                size = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                size = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                size = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                size = 4;
                break;
        }


        String sizeFlag = "";
        if(size == 3){
            sizeFlag = "120x90x1-";
        }
        else if(size == 4){
            sizeFlag = "160x120x1-";
        }
        String url;
        // Type "2" loads from the finance company image folder, and any other type loads from the
        // dealer folder.
        if(offer.getType().equals("2")){
            url = "https://www.autosite.example/img/finance_company/"+sizeFlag+offer.getPic();
        }
        else
            url = "https://www.autosite.example/img/dealer/"+sizeFlag+offer.getPic();

        // Spaces in the picture name are escaped to %20 before parsing, because Uri.parse leaves
        // them as they are.
        Uri uri = Uri.parse(url.replaceAll(" ", "%20"));
        Picasso.with(ctx)
                .load(uri)
                .placeholder(R.drawable.news_placeholder)
                .into(holder.dealerImg);
        Log.d("IMAGES_TAG",offer.toString());
        final String finalTitle = offer.getTitle();
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, OfferListingActivity.class);
                // The image is taken from the ImageView rather than downloaded again, so the next
                // screen gets whatever drawable is displayed at the moment of the tap.
                Bitmap bitmap = ((BitmapDrawable)holder.dealerImg.getDrawable()).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect; the whole encoded
                // image travels inside the intent as a byte array.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                intent.putExtra(PIC_KEY,byteArray);
                intent.putExtra(COUNT_KEY,offerCount);
                intent.putExtra(TITLE_KEY,finalTitle);
                intent.putExtra(REQEUST_TYPE,offer.getType());
                intent.putExtra(BRAND_KEY,offer.getBrand_id());
                intent.putExtra(DEALER_ID,offer.getDealer_id());
                intent.putExtra("SOURCE", src);
                intent.putExtra("CITYID", city_id);
                ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return offersList.size();
    }

    public void loadMore(List<FinanceOffers> offerList2){
        // Appends to the list shared with the caller and rebinds every visible row through
        // notifyDataSetChanged; offerList2 must be non-null.
        this.offersList.addAll(offerList2);
        notifyDataSetChanged();
    }

    /**
     * Holds the four child views found once at creation, so each bind only sets their contents.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {

        ImageView dealerImg;
        TextView offerCount,title;
        View rootView;
        LinearLayout priceWrap;
        public myViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            priceWrap = (LinearLayout) rootView.findViewById(R.id.price_wrap);
            dealerImg = (ImageView) rootView.findViewById(R.id.car_img);
            offerCount = (TextView) rootView.findViewById(R.id.offer_count);
            title = (TextView) rootView.findViewById(R.id.title);
        }

    }
}
