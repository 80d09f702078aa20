/*
 * Renders a card for each similar car and opens the tapped car's details. onBindViewHolder fills
 * the title from year, brand and model, a formatted price or a contact-dealer text, the
 * transmission, and a second detail that is fuel type or kilometers depending on product type. It
 * then loads the main image at a density-dependent size without caching. Each holder handles its
 * own click, looking up the product id by position and starting SingleCarActivity for a result
 * through the hosting context.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.Collections;
import java.util.List;

public class SimilarCarAdpater extends RecyclerView.Adapter<SimilarCarAdpater.MyViewHolder> {
    List<SingleNewCarModel> carList = Collections.emptyList();
    Context ctx;
    int carType;
    /**
     * Written by the last click() call and read right away to build the intent; it is shared by
     * all holders.
     */
    String id;
    /**
     * Language code used for price formatting and right-to-left tweaks: "ar" switches the detail
     * border and appends a newline to the fuel type.
     */
    String lang="";
    public SimilarCarAdpater(List<SingleNewCarModel> carList, Context ctx,int carType,String lang) {
        this.carList = carList;
        this.ctx = ctx;
        this.carType=carType;
        this.lang=lang;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.similar_car_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SingleNewCarModel model = carList.get(position);

        String title = model.getBuilt_year() + " " + model.getBrand() + " " + model.getModel();

        holder.titleView.setText(title);

        String price = model.getPrice();
        if(price!=null){
        if (!model.getPrice().equals("")) {
            // A non-empty price is formatted for the language and followed by the currency string;
            // a null or empty price shows the contact-dealer text instead.
            price = FormatAndRegexUtility.getInstance(lang).formatCommentCount(model.getPrice()) + " "
                    + ctx.getString(R.string.curr);
            holder.priceView.setText(price);
        } else {
            holder.priceView.setText(ctx.getString(R.string.contact_dealer));
        }
        }else {
            holder.priceView.setText(ctx.getString(R.string.contact_dealer));
        }

        if(lang.equals("ar")){
            holder.dynamic_wrap.setBackgroundResource(R.drawable.left_border_arabic);
        }

              // Shown in place of a transmission or fuel type that is null or empty.
              String not_attempted=ctx.getString(R.string.not_attempted);

        String trans=model.getTransmission();


        if(trans!=null){

            if(!model.getTransmission().equals("")){
                holder.trans_details.setText(model.getTransmission());
            }else {
                holder.trans_details.setText(not_attempted);
            }

        }else{
            holder.trans_details.setText(not_attempted);
        }


        // New cars show the fuel type, others the kilometers
        if(model.getProduct_type().equals("60")){

            // getProduct_type() must be non-null, because equals is called on it directly.
            holder.dynamic_head.setText(R.string.fuel_type);

            if(model.getFuel_type()!=null){
                if(!model.getFuel_type().equals("")){
                    if(lang.equals("ar")){
                        holder.dynamic_detail.setText(model.getFuel_type()+"\n");
                    }else {
                        holder.dynamic_detail.setText(model.getFuel_type());
                    }

                }else{
                    holder.dynamic_detail.setText(not_attempted);
                }
            }else{
                holder.dynamic_detail.setText(not_attempted);
            }

        }else{
            // defaultHead is the layout's own heading captured in the holder constructor,
            // restoring it after a recycled holder last showed the fuel-type heading.
            holder.dynamic_head.setText(holder.defaultHead);
            if(model.getKilometers()!=null){
                if(!model.getKilometers().equals("")){
                    holder.dynamic_detail.setText(model.getKilometers()+" "+ctx.getString(R.string.km_just));
                }else {
                    // A null or empty kilometer value is shown as zero, for example "0 " plus the
                    // km string.
                    holder.dynamic_detail.setText("0 " + ctx.getString(R.string.km_just));
                }
            }else {
                holder.dynamic_detail.setText("0 "+ctx.getString(R.string.km_just));
            }
        }

        String user=model.getUsername();

        holder.userView.setText(user);


        // Choose the image size prefix matching the screen density
        int density=ctx.getResources().getDisplayMetrics().densityDpi;

        switch (density){
            case DisplayMetrics.DENSITY_LOW :
                density=1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                density=2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                density=3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density=4;
                break;
            default:
                // Unlisted densities map to 0 so they fall through to the empty prefix below.
                density=0;
                break;
        }

        String sizePrefix="";
        // Example: an extra-high density screen (320 dpi) maps to 4, so the request is
        // "/img/product/360x234x1-" followed by the main image name; low and medium screens
        // request the plain name.
        if(density==3){
            sizePrefix="180x117x1-";
        }else if(density==4){
            sizePrefix="360x234x1-";
        }


        Uri uri = Uri.parse(("https://www.cars-portal.example/img/product/" + sizePrefix + model.getMain_image()));
        Picasso.with(ctx)
                .load(uri)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return carList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        View mView;
        LinearLayout ll;
        ImageView imgView;
        TextView titleView, priceView, userView,trans_details,dynamic_head,dynamic_detail;
        RelativeLayout dynamic_wrap;
        CharSequence defaultHead;
        private static final int SIMILAR_CARS = 123;


        public MyViewHolder(View v) {
            super(v);
            mView = v;
            ll = (LinearLayout) v.findViewById(R.id.data_wrapper);
            imgView = (ImageView) v.findViewById(R.id.related_img);
            titleView = (TextView) v.findViewById(R.id.related_title);
            priceView = (TextView) v.findViewById(R.id.related_price);
            userView = (TextView) v.findViewById(R.id.related_user);
            dynamic_wrap=(RelativeLayout)v.findViewById(R.id.dynamic_wrap);
            dynamic_head=(TextView)v.findViewById(R.id.dynamic_head);
            // Read once from the inflated layout, before any bind changes it, so it keeps the
            // original heading text.
            defaultHead=dynamic_head.getText();
            dynamic_detail=(TextView)v.findViewById(R.id.dynamic_detail);
            trans_details=(TextView)v.findViewById(R.id.trans_details);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click();
                }
            });
        }

        /**
         * Resolves the tapped row's product id, which must parse as an integer, and opens its
         * details with P_ID and CAR_TYPE.
         */
        public void click() {

            // On API 24 and higher the adapter position is used; older releases call the
            // deprecated getPosition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                id = carList.get(getAdapterPosition()).getProduct_id();
            } else {
                id = carList.get(getPosition()).getProduct_id();
            }

            Intent intent = new Intent(ctx, SingleCarActivity.class);
            // The cast below requires the adapter to be hosted by a SingleCarActivity; any other
            // context throws ClassCastException on tap.
            intent.putExtra("P_ID", Integer.parseInt(id));
            intent.putExtra("CAR_TYPE",carType);
            ((SingleCarActivity) ctx).startActivityForResult(intent, SIMILAR_CARS);
        }
    }


}
