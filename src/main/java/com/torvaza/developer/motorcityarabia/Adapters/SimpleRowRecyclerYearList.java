/*
 * Adapter that lists BrandCarModel rows by getTitle, with an optional count, using
 * simple_row_green_layout. Every bind builds a CarSearchParcel from the brand id, the
 * constructor's model id, the single car type, the city id, the user type and the row's title. A
 * tap on the row or its title always starts CarListingActivity with that parcel and the
 * BRAND_FRAGMENT source tag. Because all rows share the same brand, model, city and user type, the
 * title is the only part of the parcel that differs from row to row.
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
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.YearListFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCarModel;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleRowRecyclerYearList extends RecyclerView.Adapter<SimpleRowRecyclerYearList.myViewHolder> {
    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";
    List<BrandCarModel> list = Collections.emptyList();
    /**
     * Set only by the full constructor; the other two leave it at 0. It is the same model id for
     * every row, not a per-row value.
     */
    int mid =0;
    /**
     * Holds exactly the one carT from the constructor, which is the list form the parcel takes.
     */
    List<String> carTypes = new ArrayList<>();
    String carType = "0";
    int cityId = 0;
    String name = "";
    byte[] picture;
    int user_type = 0;
    String dealer_id="0";

    Context ctx;
    String bid;
    public SimpleRowRecyclerYearList(Context ctx, List<BrandCarModel> list,String bid, String carT) {
        this.ctx = ctx;
        this.list = list;
        this.bid = bid;
        carTypes.add(carT);
        this.carType = carT;
    }

    public SimpleRowRecyclerYearList(Context ctx, List<BrandCarModel> list,String bid, String carT, int city,int user_type) {
        this.ctx = ctx;
        this.list = list;
        this.bid = bid;
        carTypes.add(carT);
        this.cityId = city;
        this.user_type = user_type;
        this.carType = carT;
    }

    public SimpleRowRecyclerYearList(Context ctx, List<BrandCarModel> list, String bid, String carT, int city, int user_type, byte[] pic, String dealerName, String dealerId, int modelId) {
        this.ctx = ctx;
        this.list = list;
        this.bid = bid;
        carTypes.add(carT);
        this.cityId = city;
        this.user_type = user_type;
        this.carType = carT;
        this.picture = pic;
        this.name = dealerName;
        this.dealer_id = dealerId;
        this.mid = modelId;
    }

    @Override
    public SimpleRowRecyclerYearList.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_row_green_layout, parent, false);
        myViewHolder viewHolder = new SimpleRowRecyclerYearList.myViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(SimpleRowRecyclerYearList.myViewHolder holder, final int position) {
        // Reads getTitle instead of getModel_title, so rows show each item's title rather than a
        // model name.
        final BrandCarModel model = list.get(position);
        String title = model.getTitle();
        holder.tv.setText(title);

        // A null or empty count clears countTv.
        if (model.getCount() != null && !model.getCount().equals(""))
            holder.countTv.setText(model.getCount());
        else
            holder.countTv.setText("");
        // Example: with bid "5", modelId 12, carT "1", city 3, user_type 1 and a row titled "T",
        // the parcel is ("5", "12", ["1"], "3", "1", "T").
        final CarSearchParcel searchFilter = new CarSearchParcel(bid, String.valueOf(mid), carTypes,
                String.valueOf(cityId), String.valueOf(user_type), title);

        // The row root and the title get the same handler, so a tap anywhere on the row opens the
        // same listing.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, CarListingActivity.class);
                intent.putExtra(LISTING_KEY, searchFilter);
                intent.putExtra(SOURCE_KEY, BRAND_FRAG);
                ctx.startActivity(intent);
            }
        });

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, CarListingActivity.class);
                intent.putExtra(LISTING_KEY, searchFilter);
                intent.putExtra(SOURCE_KEY, BRAND_FRAG);
                ctx.startActivity(intent);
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
     * dealerId is an Integer, so a null value would throw NullPointerException when unboxed in the
     * comparison. DEALER_ID and USER_TYPE are added only when dealerId is positive. bid, carType
     * and mid must be numeric strings or parseInt throws NumberFormatException.
     */
    private void replaceToYearFragment(String bid, String mid, byte[] pic, String dName, int city, Integer dealerId){
        FragmentManager fragmentManager = ((HomeActivity) ctx).getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putInt("BID", Integer.parseInt(bid));
        bundle.putByteArray("PIC", pic);
        bundle.putString("TITLE", dName);
        bundle.putInt("CAR_TYPE", Integer.parseInt(carType));
        bundle.putInt("CITY", city);
        bundle.putInt("MID", Integer.parseInt(mid));
        if (dealerId > 0) {
            bundle.putInt("DEALER_ID", dealerId);
            bundle.putInt("USER_TYPE", user_type);
        }
        Fragment fragment = new YearListFragment();
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
