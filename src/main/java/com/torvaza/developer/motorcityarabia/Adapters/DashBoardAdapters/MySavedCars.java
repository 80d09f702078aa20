/*
 * Binds a list of saved car listings into RecyclerView rows. onCreateViewHolder picks a row layout
 * by the hosting context, and onBindViewHolder fills each row from its SingleNewCarModel. It also
 * decides from three numeric string fields whether a tap opens SingleCarActivity or only shows a
 * toast. Remove and bell taps are passed back to the hosting fragment with the bound position.
 * That fragment later calls updateNotificationField or updateAdapter so the rows reflect the
 * server result.
 */
package com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.SavedAlerts;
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
     * Starts as an empty list so getItemCount is 0 until a list is supplied; the constructor
     * replaces it with the caller's list itself, not a copy.
     */
    List<SingleNewCarModel> carList = Collections.emptyList();
    Context ctx;
    Fragment frag;
    /**
     * Any value above 0 hides the remove button in onBindViewHolder.
     */
    int from = 0;

    public MySavedCars(Context ctx, List<SingleNewCarModel> carList, Fragment frag, int from) {
        this.ctx = ctx;
        this.carList = carList;
        this.frag = frag;
        this.from = from;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = null;

        // The layout is chosen by the Context passed to the constructor, not by the parent's
        // context, so the same adapter renders differently inside NotificationsActivity.
        if (ctx instanceof NotificationsActivity) {

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_saved_cars_notifications_layout, parent, false);
        }

        else {

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_saved_cars_layout, parent, false);

        }


        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {

        // The bell area is hidden both inside NotificationsActivity and under the SavedAlerts
        // fragment; only there is it explicitly shown again for recycled rows.
        if (ctx instanceof NotificationsActivity || frag instanceof SavedAlerts)
            holder.bell_wrapper.setVisibility(View.GONE);
        else
            holder.bell_wrapper.setVisibility(View.VISIBLE);

        final SingleNewCarModel car = carList.get(position);


        // Built once so the same text is shown and handed to removeCar.
        final String finalTitle = car.getBrand() + " " + car.getModel() + " " + car.getBuilt_year();

        holder.titleV.setText(finalTitle);

        holder.price.setText(FormatAndRegexUtility.getInstance().formatCommentCount(car.getPrice()));

        holder.ref_num.setText(ctx.getString(R.string.ad_id) + " #" + car.getProduct_id());

        //set mainImage of car

        int density = ctx.getResources().getDisplayMetrics().densityDpi;
        int imageSize = 0;
        // Only exact densityDpi values are matched; any other density leaves imageSize at 0.
        switch (density) {
            case 120:
                imageSize = 1;
                break;
            case 160:
                imageSize = 2;
                break;
            case 240:
                imageSize = 3;//HDPI
                break;
            case 320:
                imageSize = 4;//XHDPI
                break;
        }
        // Only imageSize 3 or 4 adds a size prefix: a 320 dpi screen gives 4 and prepends
        // "160x120x1-", while 120 or 160 dpi (1 or 2) and unmatched densities add none. Spaces in
        // the file name are replaced with %20 before parsing.
        final Uri main_image_url = Uri.parse(("https://images.example/img/product/" + ((imageSize == 3) ? "120x90x1-" : (imageSize == 4) ? "160x120x1-" : "") + car.getMain_image()).replaceAll(" ", "%20"));

        Picasso.with(ctx).load(main_image_url).placeholder(R.drawable.car_placeholder).into(holder.img);

        holder.transTv.setText(car.getTransmission());
        holder.engineTv.setText(car.getFuel_type());

        // Type "60" overrides engineTv with the engine size and shows the new_just text instead of
        // a mileage. Types "61" and "127" instead put the build year in engineTv. Any other type
        // keeps the fuel type there and leaves carTypeTv's text and colour untouched.
        if (car.getProduct_type().equals("60")) {
            holder.mileageTv.setText(ctx.getString(R.string.new_just));
            holder.carTypeTv.setText(ctx.getString(R.string.new_car_single));
            holder.engineTv.setText(car.getEngine_size());
            GeneralUtility.getInstane().setColor(R.color.colorAccent, holder.carTypeTv, ctx);
        }

        else{

            holder.mileageTv.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getKilometers()) + " " +ctx.getString(R.string.km_just));

            if (car.getProduct_type().equals("61")){
                holder.carTypeTv.setText(ctx.getString(R.string.used_car_single));
                holder.engineTv.setText(car.getBuilt_year());

                GeneralUtility.getInstane().setColor(R.color.tag_251, holder.carTypeTv, ctx);
            }

            else if (car.getProduct_type().equals("127")){
                holder.carTypeTv.setText(ctx.getString(R.string.cert_car_single));
                GeneralUtility.getInstane().setColor(R.color.tag_254_259, holder.carTypeTv, ctx);
                holder.engineTv.setText(car.getBuilt_year());

            }
        }

        // A type of "0" shows the alpha_wrapper overlay, whose tap only shows a short toast; every
        // other type hides it, so a recycled row does not keep the overlay.
        if (car.getProduct_type().equals("0")) {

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

        if (from > 0) holder.removeBtn.setVisibility(View.GONE);

        // The listener captures the position at bind time and the title built above; only
        // SavedCarsFragment and SavedAlerts hosts react, and any other fragment ignores the tap.
        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (frag instanceof SavedCarsFragment) {

                    ((SavedCarsFragment) frag).removeCar(car.getProduct_id(), position, finalTitle);

                } else if (frag instanceof SavedAlerts) {

                    ((SavedAlerts) frag).removeCar(car.getProduct_id(), position, finalTitle);

                }
            }
        });


        // Each of deleted, sold and product status falls back to 0 when its string is null or not
        // a whole number. For example, a deleted value of "abc" counts as not deleted.
        int deleted = 0;

        try {
            deleted = Integer.parseInt(car.getDeleted());

        } catch (Exception e) {
            deleted = 0;
        }

        int sold = 0;

        try {
            sold = Integer.parseInt(car.getSold());

        } catch (Exception e) {
            sold = 0;
        }


        int productStatus = 0;

        try {

            productStatus = Integer.parseInt(car.getProduct_status());

        } catch (Exception e) {
            productStatus = 0;
        }

        // A row opens the detail screen only when it is not deleted and its status is positive.
        // Within that case a positive sold value shows the sold label, otherwise the label is
        // hidden.
        if (deleted == 0 && productStatus > 0) {

            if (sold > 0) {
                holder.status_text.setVisibility(View.VISIBLE);
                holder.status_text.setText(ctx.getString(R.string.sold));
            } else {
                holder.status_text.setVisibility(View.GONE);
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent openSingleCar = new Intent(ctx, SingleCarActivity.class);
                    // Both ids are parsed again here, so a non-numeric product id or type throws
                    // at tap time rather than at bind time.
                    openSingleCar.putExtra("P_ID", Integer.parseInt(car.getProduct_id()));
                    openSingleCar.putExtra("CAR_TYPE", Integer.parseInt(car.getProduct_type()));
                    ctx.startActivity(openSingleCar);

                }
            });


        }

        else if (productStatus == 0 || deleted > 0) {

            // When the status is 0 and the row is also deleted, both checks run and the deleted
            // text, set second, is what remains.
            if (productStatus == 0) {
                holder.status_text.setVisibility(View.VISIBLE);
                holder.status_text.setText(ctx.getString(R.string.in_active));
            }
            if (deleted > 0) {
                holder.status_text.setVisibility(View.VISIBLE);
                holder.status_text.setText(ctx.getString(R.string.deleted));
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(ctx, ctx.getString(R.string.car_not_available), Toast.LENGTH_LONG).show();

                }
            });


        }

        // Only a notify value of exactly 1 tints the bell green; any other value tints it grey.
        if (car.getNotify_me() == 1)
            holder.notification_img.setColorFilter(ContextCompat.getColor(ctx, R.color.PrimaryGreen));
        else
            holder.notification_img.setColorFilter(ContextCompat.getColor(ctx, R.color.mediumGrey));

        // Only a SavedCarsFragment host handles the bell, receiving the current notify value so it
        // can decide the new one.
        holder.notification_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (frag instanceof SavedCarsFragment)
                    ((SavedCarsFragment) frag).updateNotification(car.getSaved_car_id(), position, car.getNotify_me());

            }
        });
    }




    @Override
    public int getItemCount() {
        return carList.size();
    }


    /**
     * Looks up every child view once per inflated row so binding does not repeat findViewById. Ids
     * absent from the chosen layout yield null fields.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {

        View mView;
        ImageView img, notification_img;
        TextView titleV, price, status_text, transTv, mileageTv, engineTv, carTypeTv, ref_num, fuelTv;
        Button removeBtn;
        LinearLayout deactiveWrapper;

        RelativeLayout bell_wrapper;

        public myViewHolder(View v) {
            super(v);

            this.mView = v;

            this.img = (ImageView) v.findViewById(R.id.car_img);
            this.notification_img = (ImageView) v.findViewById(R.id.notification_img);

            this.ref_num = (TextView) v.findViewById(R.id.ref_num);
            this.titleV = (TextView) v.findViewById(R.id.title);
            this.price = (TextView) v.findViewById(R.id.priceTv);

            this.status_text = (TextView) v.findViewById(R.id.status_text);
            this.transTv = (TextView) v.findViewById(R.id.transmission_tv);
            this.fuelTv = (TextView) v.findViewById(R.id.fuel_type_tv);
            this.mileageTv = (TextView) v.findViewById(R.id.mileage_tv);
            this.engineTv = (TextView) v.findViewById(R.id.model_engine_tv);
            this.carTypeTv = (TextView) v.findViewById(R.id.car_type_tv);
            this.removeBtn = (Button) v.findViewById(R.id.remove_btn);
            this.deactiveWrapper = (LinearLayout) v.findViewById(R.id.alpha_wrapper);

            this.bell_wrapper = (RelativeLayout) v.findViewById(R.id.bell_wrapper);
        }
    }

    /**
     * Copies the given items into a fresh list, so later changes to the caller's list do not reach
     * the adapter, then redraws every row.
     */
    public void updateAdapter(List<SingleNewCarModel> carlist) {

        this.carList = new ArrayList<>();
        this.carList.addAll(carlist);
        notifyDataSetChanged();
    }


    /**
     * Changes the model in place and rebinds only that row, which recolours its bell; the position
     * must still be in range of the current list.
     */
    public void updateNotificationField(int position, int notification_me) {

        this.carList.get(position).setNotify_me(notification_me);
        notifyItemChanged(position);
    }

    /**
     * Appends to whatever list the adapter holds: after updateAdapter that is its own copy, before
     * it the list given to the constructor.
     */
    public void loadMore(List<SingleNewCarModel> carlist) {

        this.carList.addAll(carlist);
        notifyDataSetChanged();
    }

}
