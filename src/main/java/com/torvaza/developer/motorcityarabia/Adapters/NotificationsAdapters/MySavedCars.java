/*
 * Binds saved cars to RecyclerView rows for two hosts: a notifications row layout is inflated when
 * the context is NotificationsActivity, and the dashboard layout otherwise. Each bind fills the
 * title, prices, ad id, thumbnail, specs and type label from SingleNewCarModel. It then uses the
 * deleted, sold and product-status fields to pick a status badge and to decide whether a tap opens
 * SingleCarActivity or only shows a toast. The remove button calls back into SavedCarsFragment or
 * SavedAlerts with the product id, position and title. updateAdapter replaces the list with a
 * fresh copy and loadMore appends to it, and both redraw every row.
 */
package com.torvaza.developer.motorcityarabia.Adapters.NotificationsAdapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Fragments.NotificationFragments.SavedAlerts;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.SavedCarsFragment;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.NotificationsActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;
import com.torvaza.developer.motorcityarabia.Utility.GeneralUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySavedCars extends RecyclerView.Adapter<MySavedCars.myViewHolder> {

    /**
     * Starts as an immutable empty list that the constructor replaces. loadMore adds to whichever
     * list is current, so the list passed in must accept additions until updateAdapter has swapped
     * in a new ArrayList.
     */
    List<SingleNewCarModel> carList = Collections.emptyList();
    Context ctx;
    Fragment frag;
    /**
     * Any value above zero hides the remove button on bound rows.
     */
    int from = 0;

    public MySavedCars(Context ctx, List<SingleNewCarModel> carList, Fragment frag, int from) {
        this.ctx = ctx;
        this.carList = carList;
        this.frag = frag;
        this.from = from;
    }

    @Override
    public MySavedCars.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // The layout is chosen by the context type, not by viewType, so every row in one adapter
        // uses the same layout.
        if (ctx instanceof NotificationsActivity) {

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_saved_cars_notifications_layout, parent, false);

        } else {

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_saved_cars_layout, parent, false);

        }

        return new myViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MySavedCars.myViewHolder holder, final int poss) {

        final SingleNewCarModel carModel = carList.get(poss);

        // Built once and reused as the row title and as the label passed to removeCar.
        final String finalTitle = carModel.getBrand() + " " + carModel.getModel() + " " + carModel.getBuilt_year();

        holder.titleV.setText(finalTitle);
        holder.price.setText(FormatAndRegexUtility.getInstance().formatCommentCount(carModel.getPrice()));
        // This parse is unguarded: a non-numeric or null previous price throws here. Zero or below
        // hides the previous-price row.
        if (Integer.parseInt(carModel.getPrevious_price()) > 0) {
            holder.price_wrapper_prev.setVisibility(View.VISIBLE);
            holder.pricePreviousTv.setText(FormatAndRegexUtility.getInstance().formatCommentCount(carModel.getPrevious_price()));
        } else {
            holder.price_wrapper_prev.setVisibility(View.GONE);
        }
        holder.ref_num.setText(ctx.getString(R.string.ad_id) + " #" + carModel.getProduct_id());

        // pick the thumbnail size prefix for the screen density
        String dens = "";
        // res is a code from 1 to 4 for low through extra-high density, and 0 for any other
        // density.
        int res = 0;
        switch (ctx.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                res = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                res = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                res = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                res = 4;
                break;
        }
        // Only codes 3 and 4 map to a prefix. Low, medium and any other density leave dens empty,
        // so the plain image name is requested.
        switch (res) {
            case 3:
                dens = "120x90x1-";
                break;
            case 4:
                dens = "160x120x1-";
                break;
        }

        if (from > 0) {
            holder.removeBtn.setVisibility(View.GONE);
        }

        // Example: on an extra-high-density screen an image named "a b.jpg" is requested as
        // "160x120x1-a%20b.jpg"; the placeholder shows while Picasso loads.
        Uri uri = Uri.parse(("https://www.autoportal.example/img/product/" + dens + carModel.getMain_image()).replaceAll(" ", "%20"));
        Picasso.with(ctx).load(uri).placeholder(R.drawable.car_placeholder).into(holder.img);
        holder.transTv.setText(carModel.getTransmission());
        // engineTv first gets the fuel type. The type branches below overwrite it with the engine
        // size for "60" and with the built year for "61" and "127".
        holder.engineTv.setText(carModel.getFuel_type());

        // Type "60" shows fixed new-car texts instead of a mileage, and its label gets the accent
        // color.
        if (carModel.getProduct_type().equals("60")) {
            holder.mileageTv.setText(ctx.getString(R.string.new_just));
            holder.carTypeTv.setText(ctx.getString(R.string.new_car_single));
            holder.engineTv.setText(carModel.getEngine_size());
            GeneralUtility.getInstane().setColor(R.color.colorAccent, holder.carTypeTv, ctx);
        } else {

            holder.mileageTv.setText(FormatAndRegexUtility.getInstance().formatViewsCount(carModel.getKilometers()) + " " + ctx.getString(R.string.km_just));

            // Types other than "60", "61" and "127" get only the mileage text in this branch.
            if (carModel.getProduct_type().equals("61")) {
                holder.carTypeTv.setText(ctx.getString(R.string.used_car_single));
                holder.engineTv.setText(carModel.getBuilt_year());
                GeneralUtility.getInstane().setColor(R.color.tag_251, holder.carTypeTv, ctx);
            } else if (carModel.getProduct_type().equals("127")) {
                holder.carTypeTv.setText(ctx.getString(R.string.cert_car_single));
                GeneralUtility.getInstane().setColor(R.color.tag_254_259, holder.carTypeTv, ctx);
                holder.engineTv.setText(carModel.getBuilt_year());
            }

        }
        // Type "0" shows the overlay wrapper, and a tap on it gives a short not-available toast.
        if (carModel.getProduct_type().equals("0")) {
            holder.deactiveWrapper.setVisibility(View.VISIBLE);
            holder.deactiveWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(ctx, ctx.getString(R.string.car_not_available), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            holder.deactiveWrapper.setVisibility(View.GONE);
        }
        // poss is the bind-time position captured by the listener, so the fragment can find the
        // row to remove. For a host of any other type the button does nothing.
        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frag instanceof SavedCarsFragment) {
                    ((SavedCarsFragment) frag).removeCar(carModel.getProduct_id(), poss, finalTitle);
                } else if (frag instanceof SavedAlerts) {
                    ((SavedAlerts) frag).removeCar(carModel.getProduct_id(), poss, finalTitle);
                }
            }
        });
        // Unlike the previous-price parse above, these three parses fall back to 0 on any failure,
        // including null or non-numeric text.
        int deleteStatus = 0;
        try {
            deleteStatus = Integer.parseInt(carModel.getDeleted());
        } catch (Exception e) {
        }

        int soldStatus = 0;
        try {
            soldStatus = Integer.parseInt(carModel.getSold());
        } catch (Exception e) {
        }

        int carstatus = 0;
        try {
            carstatus = Integer.parseInt(carModel.getProduct_status());
        } catch (Exception e) {
        }

        // Reset first because holders are recycled; otherwise a badge or click handler from an
        // earlier car could stay on a row that matches neither branch below.
        holder.status_text.setVisibility(View.GONE);
        holder.mView.setOnClickListener(null);
        // Example: deleted 0, status 1 and sold 1 show "sold" and still open the car. Deleted 0
        // with status 0 shows in-active and only toasts. Deleted 1 shows "deleted", which wins
        // over in-active because it is set last. A negative status with deleted 0 matches neither
        // branch and leaves the row inert.
        if (deleteStatus == 0 && carstatus > 0) {

            if (soldStatus > 0) {
                holder.status_text.setVisibility(View.VISIBLE);
                holder.status_text.setText(ctx.getString(R.string.sold));
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent carIntent = new Intent(ctx, SingleCarActivity.class);
                    // Both extras are passed as ints, parsed from the model's strings only when
                    // the row is tapped.
                    carIntent.putExtra("P_ID", Integer.parseInt(carModel.getProduct_id()));
                    carIntent.putExtra("CAR_TYPE", Integer.parseInt(carModel.getProduct_type()));
                    ctx.startActivity(carIntent);
                }
            });

        } else if (carstatus == 0 || deleteStatus > 0) {

            if (carstatus == 0) {
                holder.status_text.setVisibility(View.VISIBLE);
                holder.status_text.setText(ctx.getString(R.string.in_active));
            }

            if (deleteStatus > 0) {
                holder.status_text.setVisibility(View.VISIBLE);
                holder.status_text.setText(ctx.getString(R.string.deleted));
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ctx, ctx.getString(R.string.car_not_available), Toast.LENGTH_LONG).show();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return carList.size();
    }


    /**
     * Copies into a new ArrayList, so later loadMore calls add to this copy and leave the caller's
     * list unchanged.
     */
    public void updateAdapter(List<SingleNewCarModel> newList) {
        this.carList = new ArrayList<>();

        carList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place and redraws all rows, not only the new ones.
     */
    public void loadMore(List<SingleNewCarModel> newCars) {

        carList.addAll(newCars);
        notifyDataSetChanged();

    }


    public class myViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root row view; its click listener is cleared and set again on every bind.
         */
        View mView;
        TextView titleV;
        TextView price;
        TextView pricePreviousTv;
        TextView status_text;
        TextView ref_num;
        ImageView img;

        TextView transTv;
        TextView fuelTv;
        TextView mileageTv;
        TextView engineTv;
        TextView carTypeTv;

        /**
         * Overlay for cars of type "0", bound to alpha_wrapper.
         */
        LinearLayout deactiveWrapper;
        Button removeBtn;
        LinearLayout price_wrapper_prev;

        public myViewHolder(View v) {
            super(v);

            mView = v;

            pricePreviousTv = (TextView) v.findViewById(R.id.pricePreviousTv);
            price_wrapper_prev = (LinearLayout) v.findViewById(R.id.price_wrapper_prev);
            img = (ImageView) v.findViewById(R.id.car_img);
            ref_num = v.findViewById(R.id.ref_num);
            titleV = (TextView) v.findViewById(R.id.title);
            price = (TextView) v.findViewById(R.id.priceTv);
            status_text = (TextView) v.findViewById(R.id.status_text);

            transTv = (TextView) v.findViewById(R.id.transmission_tv);
            fuelTv = (TextView) v.findViewById(R.id.fuel_type_tv);

            mileageTv = (TextView) v.findViewById(R.id.mileage_tv);
            engineTv = (TextView) v.findViewById(R.id.model_engine_tv);
            carTypeTv = (TextView) v.findViewById(R.id.car_type_tv);

            removeBtn = (Button) v.findViewById(R.id.remove_btn);
            deactiveWrapper = (LinearLayout) v.findViewById(R.id.alpha_wrapper);
        }
    }
}
