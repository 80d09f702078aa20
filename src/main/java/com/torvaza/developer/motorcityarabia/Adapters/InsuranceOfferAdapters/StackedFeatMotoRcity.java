/*
 * Renders a numbered list of feature rows over a background that depends on text direction. Each
 * row has a running counter, a title, a description and a remote image. The holder finds its four
 * views once per inflated row. onBindViewHolder picks the background by lang, writes position + 1
 * as the counter, and has Picasso load the image from the same folder MotorCityFeatures uses.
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

public class StackedFeatMotoRcity extends RecyclerView.Adapter<StackedFeatMotoRcity.myViewolder> {

    List<InsuranceModel> featList;
    Context ctx;
    /**
     * Compared with "ar" on each bind; it must be non-null because equals is called on it.
     */
    String lang = "";

    public StackedFeatMotoRcity(List<InsuranceModel> featList, Context ctx, String lang) {
        this.featList = featList;
        this.ctx = ctx;
        this.lang = lang;
    }

    @Override
    public StackedFeatMotoRcity.myViewolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_motorcity_features_layout, parent, false);

        return new myViewolder(view);

    }

    @Override
    public void onBindViewHolder(StackedFeatMotoRcity.myViewolder holder, int position) {

        // The background goes on the root row view, so the gradient spans the whole row; "ar" gets
        // the mirrored drawable and any other value gets the default.
        if (lang.equals("ar")) {
            holder.v.setBackgroundResource(R.drawable.ic_gradient_arrow_ar);
        } else {
            holder.v.setBackgroundResource(R.drawable.ic_gradient_arrow);
        }

        InsuranceModel feat = featList.get(position);

        // Positions start at zero, so the first row shows "1". Joining with "" turns the int into
        // text; setText(int) would treat the number as a string resource id.
        holder.countTv.setText((position + 1) + "");
        holder.titleTv.setText(feat.getTitle());
        holder.detailTv.setText(feat.getDescription());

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
        TextView countTv;

        ImageView img;

        public myViewolder(View v) {
            super(v);
            this.v = v;
            titleTv = (TextView) v.findViewById(R.id.titleTv);
            detailTv = (TextView) v.findViewById(R.id.detailTv);

            img = (ImageView) v.findViewById(R.id.img);
            countTv = (TextView) v.findViewById(R.id.counter_txt);
        }
    }
}
