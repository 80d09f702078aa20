/*
 * Binds Offer objects into rows of a caller-chosen layout, showing company, feature, formatted
 * price and installment, expiry date, average rating and a logo. offerType selects the logo path:
 * 1 gives finance-company logos, 2 gives dealer logos, and any other value gives an empty URL.
 * Tapping a row starts OfferDetailsActivity with the offer id and the offer type.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.Offer;
import com.torvaza.developer.motorcityarabia.OfferDetailsActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.List;

public class FinanceOfferListingAdapter extends RecyclerView.Adapter<FinanceOfferListingAdapter.myViewHolder> {
    List<Offer> offerList;
    Context ctx;
    /**
     * Inflated for every row. The layout must contain each id that myViewHolder looks up, since
     * onBindViewHolder writes to every found view without checking.
     */
    int layoutId;
    int offerType;

    public FinanceOfferListingAdapter(int layoutId, List<Offer> os, Context context, int offerType) {
        this.layoutId = layoutId;
        this.offerList = os;
        this.ctx = context;
        this.offerType = offerType;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        final Offer off = offerList.get(position);
        holder.dealerName.setText(off.getCompany());
        holder.offerDesc.setText(off.getFeature());
        // Price and installment both pass through formatCommentCount on the shared
        // FormatAndRegexUtility instance.
        holder.price.setText(FormatAndRegexUtility.getInstance().formatCommentCount(off.getPrice()));
        holder.expiry.setText(ctx.getString(R.string.expiry) + ": " + off.getOffer_end_date());
        // A null average rating is shown as "0" rather than left blank.
        String r = off.getRating_avg() == null ? "0" : off.getRating_avg();
        holder.rating.setText(r);
        holder.installment.setText(FormatAndRegexUtility.getInstance().formatCommentCount(off.getInstallment()));
        String imgUrl = "";
        // Example: offerType 2 with logo "a b.png" gives the dealer path ending in
        // "200x120x1-a%20b.png" once spaces are replaced below.
        if (offerType == 1) {
            imgUrl = "https://www.auto-offers.example/img/finance_company/200x120x1-" + off.getLogo();
        } else if (offerType == 2) {
            imgUrl = "https://www.auto-offers.example/img/dealer/200x120x1-" + off.getLogo();
        } else {
            imgUrl = "";
        }

        String url = imgUrl.replaceAll(" ", "%20");
        Uri uri = Uri.parse(url);
        Picasso.with(ctx).load(uri).placeholder(R.drawable.news_placeholder).into(holder.logo);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, OfferDetailsActivity.class);
                intent.putExtra("OFFER_ID", off.getOffer_id());
                // The type is sent as a String, so the receiving activity must read it with
                // getStringExtra, not as an int extra.
                intent.putExtra("OFFER_TYPE", Integer.toString(offerType));
                ctx.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView logo, ratingStar;
        TextView dealerName, rating, offerDesc, price, installment, expiry;

        public myViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            logo = (ImageView) itemView.findViewById(R.id.dealer_logo);
            dealerName = (TextView) itemView.findViewById(R.id.dealer_name);
            ratingStar = (ImageView) itemView.findViewById(R.id.rating_star);
            rating = (TextView) itemView.findViewById(R.id.rating_txt);
            offerDesc = (TextView) itemView.findViewById(R.id.offer_desc);
            price = (TextView) itemView.findViewById(R.id.price);
            installment = (TextView) itemView.findViewById(R.id.installment);
            expiry = (TextView) itemView.findViewById(R.id.expiry);
        }
    }
}
