/*
 * Fills feature cards from a list of InsuranceModel entries in a RecyclerView, each card showing a
 * title, a description and a remote image. onCreateViewHolder inflates one card layout, and the
 * holder caches its views. onBindViewHolder sets the two texts and has Picasso load the image from
 * a fixed base path, with spaces in the name encoded as %20.
 */
package com.torvaza.developer.motorcityarabia.Adapters.InsuranceOfferAdapters;

import android.content.Context;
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

public class MotorCityFeatures extends RecyclerView.Adapter<MotorCityFeatures.myViewolder> {

    List<InsuranceModel> featList;
    Context ctx;
    String lang = "";

    public MotorCityFeatures(List<InsuranceModel> featList, Context ctx, String lang) {
        this.featList = featList;
        this.ctx = ctx;
        this.lang = lang;
    }

    @Override
    public MotorCityFeatures.myViewolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stack_motorcity_feat_layout, parent, false);

        return new myViewolder(view);

    }

    @Override
    public void onBindViewHolder(MotorCityFeatures.myViewolder holder, int position) {

        // get(position) relies on the position being below getItemCount, which returns the size of
        // the same list, so the list must not change without notifying the adapter.
        InsuranceModel feat = featList.get(position);

        holder.titleTv.setText(feat.getTitle());
        holder.detailTv.setText(feat.getDescription());

        // Uses the same image folder as StackedFeatMotoRcity, so both adapters show the same
        // picture for the same entry.
        Uri uri = Uri.parse(("https://www.autoportal.example/img/insurance_home_trend/" + feat.getImg()).replaceAll(" ", "%20"));
        Picasso.with(ctx).load(uri).into(holder.img);

    }

    @Override
    public int getItemCount() {
        return featList.size();
    }

    public class myViewolder extends RecyclerView.ViewHolder {

        View v;

        TextView titleTv;
        TextView detailTv;

        ImageView img;

        /**
         * The holder keeps the root view and the three child views, so binding needs no further
         * lookups.
         */
        public myViewolder(View v) {
            super(v);
            this.v = v;
            titleTv = (TextView) v.findViewById(R.id.titleTv);
            detailTv = (TextView) v.findViewById(R.id.detailTv);

            img = (ImageView) v.findViewById(R.id.img);
        }
    }
}
