/*
 * Shows a list of cities in a RecyclerView and, when a row or its title is tapped, replaces the
 * main content area with a FinanceCarFragment for that city. onCreateViewHolder inflates each row,
 * onBindViewHolder fills in the title and attaches the tap handlers, and replaceFragment builds
 * the fragment's arguments from the tapped city's id and the src value given at construction. The
 * hosting context must be a HomeActivity, because its support fragment manager performs the swap.
 */
package com.torvaza.developer.motorcityarabia.Adapters.OffersFragmentAdapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Fragments.FinanceCarFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCityModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.Collections;
import java.util.List;

public class OffersCityAdapter extends RecyclerView.Adapter<OffersCityAdapter.myViewHolder> {

    private static final String SEARCH_FRAG = "SEARCH_FRAGMENT";
    List<BrandCityModel> list = Collections.emptyList();
    Context ctx;
    /**
     * Stays 0 when the two-argument constructor is used, and is passed on unchanged as the SOURCE
     * argument of the opened fragment.
     */
    int src = 0;
    private final int NEW_CAR = 60;

    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";
    private final String PRICE = "PRICE";
    private final String BRAND = "BRAND";
    private final int DEALER = 1;
    private final int SHOWROOM = 2;

    public OffersCityAdapter(Context ctx, List<BrandCityModel> list) {
        this.ctx = ctx;
        this.list = list;

    }

    public OffersCityAdapter(Context ctx, List<BrandCityModel> list, int src) {
        this.ctx = ctx;
        this.list = list;
        this.src = src;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_row_layout_city, parent, false);
        myViewHolder holder = new myViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, final int position) {
        final BrandCityModel city = list.get(position);
        String title = city.getTitle();
        holder.tv.setText(title);
        // A null or empty count skips the formatting call. The count view is then hidden on every
        // bind, whether or not text was set.
        if (city.getCount() != null && !city.getCount().equals(""))
            holder.countTv.setText(FormatAndRegexUtility.getInstance().formatViewsCount(city.getCount()));
        holder.countTv.setVisibility(View.GONE);
        city.getId();
        // The same handler is set on the whole row and on the title view, so a tap on either opens
        // the city. Integer.parseInt throws NumberFormatException if the id is not a decimal
        // integer.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(Integer.parseInt(city.getId()));
            }
        });

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(Integer.parseInt(city.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView tv, countTv;

        View v;

        public myViewHolder(View itemView) {
            super(itemView);
            v = itemView;
            tv = (TextView) itemView.findViewById(R.id.tv);
            countTv = (TextView) itemView.findViewById(R.id.count_tv);
        }
    }


    /**
     * Puts the city id under CID and src under SOURCE in the new fragment's arguments. The cast
     * throws ClassCastException if ctx is not a HomeActivity.
     */
    private void replaceFragment(int cityId) {
        FragmentManager fm = ((HomeActivity) ctx).getSupportFragmentManager();

        Bundle bundle = new Bundle();
        bundle.putInt("CID", cityId);
        bundle.putInt("SOURCE", src);

        Fragment fragment = new FinanceCarFragment();
        fragment.setArguments(bundle);

        // addToBackStack lets the Back button restore the previous content instead of leaving the
        // screen.
        fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }
}
