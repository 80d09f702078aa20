/*
 * Shows the cars picked for comparison as rows with a title, a "#"-prefixed product id, a remove
 * button and a Picasso-loaded thumbnail. When the context is a CarListingActivity, the constructor
 * and updateCarsList pass the list to its updateComparisonItemToCache, and the remove button hands
 * the row's product id to removeCarFromCompareListing. With any other context those calls are
 * skipped, and the button does nothing.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CompareCarsAdpater extends RecyclerView.Adapter<CompareCarsAdpater.mViewHolder> {
    List<SingleNewCarModel> carLists;
    Context ctx;

    public CompareCarsAdpater(List<SingleNewCarModel> carLists, Context ctx) {
        this.carLists = carLists;
        this.ctx = ctx;
        // The activity's cache is synced as soon as the adapter exists, not only when the list is
        // replaced later.
        if(this.ctx instanceof CarListingActivity){
            ((CarListingActivity)this.ctx).updateComparisonItemToCache(carLists);
        }
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_car_item_layout, parent, false);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        final SingleNewCarModel car=carLists.get(holder.getAdapterPosition());
        holder.title.setText(car.getTitle());
        holder.add_ref.setText("#"+car.getProduct_id());
        // The click handler captures the car for this bind, so a recycled row removes the car it
        // currently shows.
        holder.remove_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ctx instanceof CarListingActivity){
                    ((CarListingActivity)ctx).removeCarFromCompareListing("",car.getProduct_id());
                }
            }
        });

        // The screen density chooses a size prefix for the image file. ldpi and mdpi leave it
        // empty, and any density without a case here, such as xxhdpi, also keeps the empty string.
        int density = ctx.getResources().getDisplayMetrics().densityDpi;
        String url_small="";
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                //ldpi
                url_small="";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                //mdpi
                url_small="";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                //hdpi
                url_small="120x90x1-";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                //xhdpi
                url_small="160x120x1-";
                break;
        }
        // The first photo name follows the size prefix. For example, on hdpi, "a b.jpg" becomes
        // ".../120x90x1-a b.jpg". A null first entry or an empty photo list adds nothing.
        String img_url="https://www.cars-portal.example/img/product/"+url_small+((!car.getCar_photo().isEmpty() && car.getCar_photo().get(0) != null) ? car.getCar_photo().get(0) : "");

        // Only spaces are percent-encoded; every other character in the photo name is passed
        // through unchanged.
        img_url= img_url.replaceAll(" ","%20");
        Log.d("CAR_IMG",img_url+"");

        Uri imgUri = Uri.parse(img_url);

        // The placeholder shows until the image loads.
        Picasso.with(ctx)
                .load(imgUri)
                .placeholder(R.drawable.car_placeholder)
                .into(holder.car_image);

    }

    @Override
    public int getItemCount() {
        return carLists.size();
    }

    /**
     * Replaces the list, syncs the activity's comparison cache and redraws every row.
     */
    public void updateCarsList(List<SingleNewCarModel> carLists){
        this.carLists=carLists;
        if(this.ctx instanceof CarListingActivity){
            ((CarListingActivity)this.ctx).updateComparisonItemToCache(this.carLists);
        }
        notifyDataSetChanged();
    }
    /**
     * Finds the image, button and text views once per inflated row, so each bind reuses them.
     */
    public class mViewHolder extends RecyclerView.ViewHolder {
        CircleImageView car_image;
        Button remove_btn;
        TextView title,add_ref;

        public mViewHolder(View itemView) {
            super(itemView);
            car_image=(CircleImageView)itemView.findViewById(R.id.car_image);
            remove_btn=(Button) itemView.findViewById(R.id.remove_btn);
            title=(TextView) itemView.findViewById(R.id.title);
            add_ref=(TextView)itemView.findViewById(R.id.add_ref);
        }
    }
}
