/*
 * Shows insurance partner entries as RecyclerView rows that hold a name and a logo. The holder
 * finds its two views once per inflated row. Each bind sets the text from the entry's title and
 * has Picasso load the logo from a fixed base path with a fixed prefix before the image name. No
 * click handling is attached, so the rows are display only.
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

public class InsurancePartners extends RecyclerView.Adapter<InsurancePartners.myViewHolder> {

    List<InsuranceModel> partnersList;
    Context ctx;

    public InsurancePartners(List<InsuranceModel> partnersList, Context ctx) {
        this.partnersList = partnersList;
        this.ctx = ctx;
    }

    @Override
    public InsurancePartners.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_insurance_partners_layout, parent, false);

        return new myViewHolder(view);

    }

    @Override
    public void onBindViewHolder(InsurancePartners.myViewHolder holder, int position) {

        // position comes from RecyclerView and stays below getItemCount, which reads the size of
        // this same list.
        InsuranceModel partners = partnersList.get(position);

        holder.tv.setText(partners.getTitle());

        // The fixed prefix is joined directly to the stored name, and spaces are encoded
        // afterwards, so "my logo.png" is requested as "247x185-my%20logo.png".
        Uri uri = Uri.parse(("https://www.autoportal.example/img/insurance_company/247x185-" + partners.getImg()).replaceAll(" ", "%20"));
        Picasso.with(ctx).load(uri).into(holder.imgV);

    }

    @Override
    public int getItemCount() {
        return partnersList.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        ImageView imgV;

        public myViewHolder(View view) {
            super(view);

            tv = view.findViewById(R.id.tv);
            imgV = view.findViewById(R.id.img);

        }
    }
}
