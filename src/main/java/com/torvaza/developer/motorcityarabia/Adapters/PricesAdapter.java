/*
 * Lists price ranges with the number of cars in each. A row shows "start - end" with a currency
 * word after each bound, plus the formatted count. A tap on a new-car list (type 60) replaces the
 * home screen's content frame with a brand fragment filtered by the range. Used (61) and certified
 * (127) lists open the car listing screen instead, passing a search parcel with the raw bounds and
 * a list holding the type code. The new-car path needs the context to be a HomeActivity.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarBrandFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.PricesModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.ArrayList;
import java.util.List;

public class PricesAdapter extends RecyclerView.Adapter<PricesAdapter.MyViewHolder> {

    /**
     * Car type codes compared with carType; the same numbers go into the brand list as strings.
     */
    private final int NEW_CAR = 60;
    private final int USED_CAR = 61;
    private final int CERT_CAR = 127;
    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";
    /**
     * Value given as SOURCE in the brand fragment's arguments.
     */
    private final String PRICE = "PRICE";
    private final String BRAND = "BRAND";
    int carType;
    List<PricesModel> pricesList;
    Context ctx;
    String lang = "en";

    public PricesAdapter(List<PricesModel> pricesList, Context ctx, int mCarType, String lang){
        this.pricesList = pricesList;
        this.ctx = ctx;
        this.carType = mCarType;
        this.lang = lang;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView range, count;
        RelativeLayout data_wrapper;
        public MyViewHolder(View v){
            super(v);
            data_wrapper = (RelativeLayout)v.findViewById(R.id.data_wrapper);
            range = (TextView)v.findViewById(R.id.range);
            count = (TextView)v.findViewById(R.id.count);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.prices_layout,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PricesModel model = pricesList.get(position);

        String rangeStringValue = model.getRange();
        String count = model.getPrice();

        // The range must be "start-end" with two integer parts. For example, "50000-100000" gives
        // sRange 50000 and eRange 100000, and a label of the two formatted bounds, each followed
        // by the currency word.
        final String[] rangeValue = rangeStringValue.split("-");
        final int sRange = Integer.parseInt(rangeValue[0]);
        final int eRange = Integer.parseInt(rangeValue[1]);

        // The raw integers are already held in sRange/eRange for the search, so the array slots
        // are reused for display text.
        rangeValue[0] = FormatAndRegexUtility.getInstance(lang).formatViewsCount(rangeValue[0])+" " + ctx.getString(R.string.curr);
        rangeValue[1] = FormatAndRegexUtility.getInstance(lang).formatViewsCount(rangeValue[1]) + " " + ctx.getString(R.string.curr);

        final String formatedRange = rangeValue[0] +" - "+ rangeValue[1];

        holder.range.setText(formatedRange);

        String formattedCount = FormatAndRegexUtility.getInstance(lang).formatViewsCount(count);

        holder.count.setText(formattedCount);
        holder.data_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list per click, so repeated taps don't pile up type codes.
                List<String> brands = new ArrayList<>();

                if(carType == NEW_CAR) {
                    brands.add("60");
                    replaceFragment(formatedRange, sRange, eRange, brands);
                }
                else{
                    // A type other than 61 or 127 leaves the list empty but still opens the
                    // listing screen.
                    if(carType == USED_CAR) {
                        brands.add("61");

                    }
                    else if(carType == CERT_CAR) {
                        brands.add("127");
                    }
                    // The parcel carries the raw integer bounds, not the formatted label.
                    CarSearchParcel carSearchParcel = new CarSearchParcel(sRange, eRange, brands);
                    Intent intent = new Intent(ctx, CarListingActivity.class);
                    intent.putExtra(LISTING_KEY,carSearchParcel);
                    intent.putExtra(SOURCE_KEY,BRAND_FRAG);
                    ctx.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return pricesList.size();
    }

    /**
     * The fragment gets the formatted label as its title, the raw bounds, this adapter's car type
     * and PRICE as its source. The cast means this is only valid when the context is a
     * HomeActivity with a content_frame container.
     */
    private void replaceFragment(String title, int sRange, int eRange, List<String> brands){
        FragmentManager fragmentManager = ((HomeActivity) ctx).getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE",title);
        bundle.putInt("S_RANGE",sRange);
        bundle.putInt("E_RANGE",eRange);
        bundle.putInt("CAR_TYPE",carType);
        bundle.putString("SOURCE",PRICE);
        NewCarBrandFragment brandFragment = new NewCarBrandFragment();
        brandFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction is not added to the back stack, so Back does not bring the price list
        // back by popping it.
        transaction.replace(R.id.content_frame, brandFragment).commit();
    }
}
