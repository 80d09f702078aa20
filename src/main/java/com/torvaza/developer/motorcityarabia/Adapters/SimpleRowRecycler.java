/*
 * Adapter that lists BrandCarModel rows, each with a model title and an optional count, using
 * simple_row_layout. Each bind builds a CarSearchParcel from the brand id, the row's model id, the
 * single car type and the city id. A tap on the row or its title uses user_type to choose the
 * target. When user_type is positive, it swaps a YearListFragment into HomeActivity's
 * content_frame. Otherwise it opens CarListingActivity with the parcel. The three constructors
 * share the same fields and differ only in how many of city, user type, picture, dealer name and
 * dealer id they set; the rest keep their defaults.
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

public class SimpleRowRecycler extends RecyclerView.Adapter<SimpleRowRecycler.myViewHolder> {
    /**
     * Extra keys and the source tag put on the Intent that opens CarListingActivity.
     */
    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";
    /**
     * Every constructor replaces this empty default with the caller's list reference, not a copy.
     */
    List<BrandCarModel> list = Collections.emptyList();
    int mid =0;
    /**
     * Every constructor adds exactly one element, carT, because CarSearchParcel takes car types as
     * a list. carType keeps the same value as a String, which replaceToYearFragment parses as an
     * int.
     */
    List<String> carTypes = new ArrayList<>();
    String carType = "0";
    int cityId = 0;
    String name = "";
    byte[] picture;
    /**
     * Only a value above 0 selects the fragment path. The first constructor leaves it at 0, so its
     * taps always open CarListingActivity.
     */
    int user_type = 0;
    String dealer_id="0";

    Context ctx;
    String bid;
    public SimpleRowRecycler(Context ctx, List<BrandCarModel> list,String bid, String carT) {
        this.ctx = ctx;
        this.list = list;
        this.bid = bid;
        carTypes.add(carT);
        this.carType = carT;
    }

    public SimpleRowRecycler(Context ctx, List<BrandCarModel> list,String bid, String carT, int city,int user_type) {
        this.ctx = ctx;
        this.list = list;
        this.bid = bid;
        carTypes.add(carT);
        this.cityId = city;
        this.user_type = user_type;
        this.carType = carT;
    }

    /**
     * picture, dealerName and dealerId are read only by replaceToYearFragment, so they matter only
     * when user_type is positive.
     */
    public SimpleRowRecycler(Context ctx, List<BrandCarModel> list, String bid, String carT, int city, int user_type, byte[] pic, String dealerName, String dealerId) {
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
    }

    @Override
    public SimpleRowRecycler.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_row_layout, parent, false);
        myViewHolder viewHolder = new SimpleRowRecycler.myViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(SimpleRowRecycler.myViewHolder holder, final int position) {
        final BrandCarModel model = list.get(position);
        String title = model.getModel_title();
        holder.tv.setText(title);

        // A null or empty count clears countTv.
        if (model.getCount() != null && !model.getCount().equals(""))
            holder.countTv.setText(model.getCount());
        else
            holder.countTv.setText("");
        // The parcel is built on every bind from this row's model id, so each pair of listeners
        // carries its own row's search even when holders are recycled.
        String mid = list.get(position).getModel_id();
        final CarSearchParcel searchFilter = new CarSearchParcel(bid, mid, carTypes,
                String.valueOf(cityId));

        // The row root and the title TextView get identical handlers, so a tap on the title
        // behaves the same as a tap anywhere else on the row.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with user_type 1 a tap opens YearListFragment for this model; with
                // user_type 0 it starts CarListingActivity with source BRAND_FRAGMENT.
                if (user_type > 0){
                    replaceToYearFragment(bid, model.getModel_id(), picture, name, cityId, dealer_id);
                }else {
                    Intent intent = new Intent(ctx, CarListingActivity.class);
                    intent.putExtra(LISTING_KEY, searchFilter);
                    intent.putExtra(SOURCE_KEY, BRAND_FRAG);
                    ctx.startActivity(intent);
                }
            }
        });

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_type > 0){
                    replaceToYearFragment(bid, model.getModel_id(), picture, name, cityId, dealer_id);
                }else {
                    Intent intent = new Intent(ctx, CarListingActivity.class);
                    intent.putExtra(LISTING_KEY, searchFilter);
                    intent.putExtra(SOURCE_KEY, BRAND_FRAG);
                    ctx.startActivity(intent);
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
     * ctx must be a HomeActivity or the cast throws ClassCastException. bid, carType and mid must
     * be numeric strings or parseInt throws NumberFormatException. The replace is committed
     * without addToBackStack.
     */
    private void replaceToYearFragment(String bid, String mid, byte[] pic, String dName, int city, String dealerId){
        FragmentManager fragmentManager = ((HomeActivity) ctx).getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putInt("BID", Integer.parseInt(bid));
        bundle.putByteArray("PIC", pic);
        bundle.putString("TITLE", dName);
        bundle.putInt("CAR_TYPE", Integer.parseInt(carType));
        bundle.putInt("CITY", city);
        bundle.putInt("MID", Integer.parseInt(mid));
        if (!dealerId.equals("0") || !dealerId.equals("")) {
            bundle.putString("DEALER_ID", dealerId);
            bundle.putInt("USER_TYPE", user_type);
        }
        Fragment fragment = new YearListFragment();
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
