/*
 * Binds a list of insurance offers to RecyclerView rows, each showing a title, a description, a
 * remote image and an arrow that follows text direction. onCreateViewHolder inflates the row
 * layout, and the holder looks up its views once per inflated row. onBindViewHolder then fills
 * those views from the list entry at the given position. The image URL is a fixed base path plus
 * the entry's image name with spaces encoded as %20, and Picasso loads it. Tapping a row opens the
 * entry's link in a browser through an ACTION_VIEW intent.
 */
package com.torvaza.developer.motorcityarabia.Adapters.InsuranceOfferAdapters;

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
import com.torvaza.developer.motorcityarabia.Models.InsuranceModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.List;

public class InsuranceOffersAdapter extends RecyclerView.Adapter<InsuranceOffersAdapter.myViewHolder> {

    List<InsuranceModel> offersList;
    Context ctx;
    /**
     * Compared with "ar" on each bind to pick the mirrored arrow; the constructor overwrites this
     * default, and the value must be non-null because equals is called on it.
     */
    String lang = "";

    public InsuranceOffersAdapter(List<InsuranceModel> offersList, Context ctx, String lang) {
        this.offersList = offersList;
        this.ctx = ctx;
        this.lang = lang;
    }

    @Override
    public InsuranceOffersAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_insurance_offer_layout, parent, false);

        return new myViewHolder(view);

    }

    @Override
    public void onBindViewHolder(InsuranceOffersAdapter.myViewHolder holder, int position) {

        // Any other value, including an empty string, gets the left-to-right arrow.
        if (lang.equals("ar")) {
            holder.view_more.setImageResource(R.drawable.ic_arrow_orange_finance_ar);
        } else {
            holder.view_more.setImageResource(R.drawable.ic_arrow_orange_finance);
        }

        final InsuranceModel offer = offersList.get(position);

        holder.titleTv.setText(offer.getTitle());
        holder.detailTv.setText(offer.getDescription());

        // replaceAll takes a regex, and a single space matches only literal spaces, so an image
        // named "car offer.png" is requested as "car%20offer.png".
        Uri uri = Uri.parse(("https://www.autoportal.example/img/insurance_home_offer/" + offer.getImg()).replaceAll(" ", "%20"));
        Picasso.with(ctx).load(uri).into(holder.img);

        // The listener captures this bind's final offer, so a click always uses the entry last
        // bound to the row; rebinding a recycled holder replaces the listener.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = offer.getUrl();
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ctx.startActivity(browserIntent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return offersList.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {

        View v;

        TextView titleTv;
        TextView detailTv;

        ImageView img;
        ImageView view_more;

        public myViewHolder(View v) {
            super(v);
            this.v = v;

            titleTv = (TextView) v.findViewById(R.id.titleTv);
            detailTv = (TextView) v.findViewById(R.id.detailTv);

            img = (ImageView) v.findViewById(R.id.img);
            view_more = v.findViewById(R.id.view_more);
        }
    }
}
