/*
 * Adapter that lists BrandCityModel rows, each with a city title and a formatted count, using
 * simple_row_layout_city. A tap on the row or its title is routed first by src and then by carType
 * and user_type. A positive src opens CarListingActivity with a brand-and-city search. Otherwise
 * the tap swaps a dealer or model-listing fragment into HomeActivity's content_frame, passing the
 * brand id, picture, brand name, city id and dealer ids. Both constructors parse the type string
 * at construction, so a non-numeric type fails before any row is shown.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarBrandFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsDealersFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.ModelListingFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCityModel;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.Collections;
import java.util.List;

public class SimpleRowRecyclerCity extends RecyclerView.Adapter<SimpleRowRecyclerCity.myViewHolder> {
    /**
     * carType is compared with NEW_CAR and NO_CAR, and user_type with DEALER and SHOWROOM, to
     * choose the tap target.
     */
    private final int NEW_CAR = 60;
    private final int NO_CAR = -1;
    private final String LISTING_KEY       = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY        = "SOURCE";
    private final String BRAND_FRAG        = "BRAND_FRAGMENT";
    /**
     * Source tag sent only by the src > 0 path. It separates a city search from the brand-fragment
     * flows.
     */
    private static final String SEARCH_FRAG        = "SEARCH_FRAGMENT";
    private final String PRICE        = "PRICE";
    private final String BRAND        = "BRAND";
    private final int DEALER       = 1;
    private final int SHOWROOM       = 2;
    private final int NO_USER       = -1;
    List<BrandCityModel> list = Collections.emptyList();
    int carType = 0;
    int user_type = 0;
    /**
     * The first constructor leaves src at 0. Only a positive source passed to the second
     * constructor switches every tap to the search activity.
     */
    int src = 0;
    byte[] picture;

    Context ctx;
    String bid;
    String name;
    /**
     * Integer.parseInt(type) throws NumberFormatException here if type is not numeric.
     */
    public SimpleRowRecyclerCity(Context ctx, List<BrandCityModel> list, String bid, String type, byte[] pic, String name, int user_type) {
        this.ctx = ctx;
        this.list = list;
        this.bid = bid;
        this.carType = Integer.parseInt(type);
        this.picture = pic;
        this.name = name;
        this.user_type = user_type;
    }
    public SimpleRowRecyclerCity(Context ctx, List<BrandCityModel> list, String bid, String type, byte[] pic, String name, int user_type, int source) {
        this.src = source;
        this.ctx = ctx;
        this.list = list;
        this.bid = bid;
        this.carType = Integer.parseInt(type);
        this.picture = pic;
        this.name = name;
        this.user_type = user_type;
    }

    @Override
    public SimpleRowRecyclerCity.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_row_layout_city, parent, false);
        myViewHolder viewHolder = new SimpleRowRecyclerCity.myViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(SimpleRowRecyclerCity.myViewHolder holder, final int position) {
        final BrandCityModel city = list.get(position);
        final String title = city.getTitle();
        holder.tv.setText(title);

        // Counts pass through formatViewsCount before display. A null or empty count sets empty
        // text, so a recycled holder does not keep the previous row's count.
        if (city.getCount() != null && !city.getCount().equals(""))
            holder.countTv.setText(FormatAndRegexUtility.getInstance().formatViewsCount(city.getCount()));
        else
            holder.countTv.setText("");
        list.get(position).getId();

        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example routes with src 0: carType 60 and user_type 1 opens
                // NewCarsDealersFragment; carType 60 and user_type 2 opens ModelListingFragment
                // with the city's dealer ids; carType 60 with any other user_type does nothing;
                // carType -1 does nothing; any other carType opens ModelListingFragment with
                // dealer id "0".
                if (src > 0) {
                    gotoSearchCarsActivity(bid, city.getId());
                }else {
                    if (carType == NEW_CAR) {
                        if (user_type == DEALER) {
                            replaceFragment(Integer.parseInt(bid), picture, name, Integer.parseInt(city.getId()), city.getDealer_ids(), title);
                        } else if (user_type == SHOWROOM) {
                            replaceModelListingFragment(Integer.parseInt(bid), picture, name, Integer.parseInt(city.getId()), city.getDealer_ids());
                        }
                    } else if (carType != NO_CAR) {
                        replaceModelListingFragment(Integer.parseInt(bid), picture, name, Integer.parseInt(city.getId()), "0");
                    }
                }
            }
        });

        // Duplicates the row-root handler so that a tap on the title takes the same route.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (src > 0) {
                    gotoSearchCarsActivity(bid, city.getId());
                }else {
                    if (carType == NEW_CAR){
                        if (user_type == DEALER){
                            replaceFragment(Integer.parseInt(bid), picture, name, Integer.parseInt(city.getId()), city.getDealer_ids(), title);
                        }else if (user_type == SHOWROOM){
                            replaceModelListingFragment(Integer.parseInt(bid), picture, name, Integer.parseInt(city.getId()), city.getDealer_ids());
                        }
                    }else if (carType != NO_CAR) {
                        replaceModelListingFragment(Integer.parseInt(bid), picture, name, Integer.parseInt(city.getId()), "0");
                    }
                }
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
     * Reached only from the user_type == DEALER branches, so the fragment built is a
     * NewCarsDealersFragment. The caller parses bid and the city id, which throws on non-numeric
     * ids. cityName is the tapped row's title and is stored as CITY_NAME.
     */
    private void replaceFragment(int b, byte[] pic, String brandTitle, int city, String dealersId, String cityName){
               FragmentManager fragmentManager = ((HomeActivity) ctx).getSupportFragmentManager();
               Bundle bundle = new Bundle();
               bundle.putInt("BID", b);
               bundle.putString("CITY_NAME", cityName);
               bundle.putByteArray("PIC", pic);
               bundle.putString("TITLE", brandTitle);
               bundle.putInt("CAR_TYPE", carType);
               bundle.putInt("USER_TYPE", user_type);
               bundle.putInt("CITY", city);
               bundle.putString("DEALERS_IDS", dealersId);
               bundle.putString("SOURCE", "BRAND");

               // The fragment is chosen again from user_type. The DEALER branches call this only
               // when user_type is DEALER, so the NewCarsDealersFragment branch is the one taken.
               Fragment fragment = null;
               if (user_type == DEALER){ // for Car Dealer
                       fragment = new NewCarsDealersFragment();
                 }else if (user_type == SHOWROOM){ // for Showroom Dealer
                       fragment = new NewCarBrandFragment();
               }
               fragment.setArguments(bundle);
               fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Builds the parcel from only the brand and city ids, both passed as strings. Unlike the
     * fragment paths, nothing is parsed here.
     */
    private void gotoSearchCarsActivity(String brandID, String citID){
        CarSearchParcel searchFilter = new CarSearchParcel(brandID, citID);
        Intent intent = new Intent(ctx, CarListingActivity.class);
        intent.putExtra(LISTING_KEY, searchFilter);
        intent.putExtra(SOURCE_KEY, SEARCH_FRAG);
        ctx.startActivity(intent);
    }

    /**
     * title receives the brand name field, not the tapped city's title. dealersId is the city's
     * dealer ids on the SHOWROOM path and "0" on the non-new-car path. ctx must be a HomeActivity
     * for the cast to succeed.
     */
    private void replaceModelListingFragment(int b, byte[] pic, String title, int city, String dealersId){
        FragmentManager fragmentManager = ((HomeActivity) ctx).getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putInt("BID", b);
        bundle.putByteArray("PIC", pic);
        bundle.putString("TITLE", title);
        bundle.putInt("CAR_TYPE", carType);
        bundle.putInt("CITY", city);
        bundle.putString("SOURCE", "BRAND");
        if (!dealersId.equals("0") || !dealersId.equals("")) {
            bundle.putString("DEALER_ID", dealersId);
            bundle.putInt("USER_TYPE", user_type);
        }
        Fragment fragment = new ModelListingFragment();
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
