/*
 * Shows brand cars in a RecyclerView, loading each image with Picasso from a URL chosen by screen
 * density, and opens SingleCarActivity with the car's id and the adapter's car type when a loaded
 * image is tapped. Rows without an image show a placeholder and cannot be clicked. loadMore
 * appends to the current list and setFilter replaces it with a copy; both refresh the whole view.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.BrandCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrandCarAdapter extends RecyclerView.Adapter<BrandCarAdapter.myViewHolder> {
    List<BrandCarModel> cars = Collections.emptyList();
    Context ctx;
    /**
     * Passed unchanged to SingleCarActivity as CAR_TYPE.
     */
    int carType;

    public BrandCarAdapter(List<BrandCarModel> cars, Context ctx, int carType) {
        this.cars = cars;
        this.ctx = ctx;
        this.carType = carType;
    }

    @Override
    public BrandCarAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_car_row_layout, parent, false);
        myViewHolder holder = new myViewHolder(view);
        return holder;
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tv;

        public myViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.car_img);
            tv = (TextView) itemView.findViewById(R.id.car_name);
        }
    }

    @Override
    public void onBindViewHolder(BrandCarAdapter.myViewHolder holder, int position) {
        final BrandCarModel car = cars.get(position);
        // Rows whose model has a null image show the placeholder and the title, with no click listener.
        if (car.getImg() != null) {

            // pick the image size from the screen density
            int size = 0;
            // Densities other than the four listed, such as xxhdpi, leave size at 0. Only sizes 3
            // and 4 change the URL, so ldpi, mdpi and any other density get the unprefixed image.
            switch (ctx.getResources().getDisplayMetrics().densityDpi) {

                case DisplayMetrics.DENSITY_LOW:// ldpi
                    size = 1;
                    break;

                case DisplayMetrics.DENSITY_MEDIUM:// mdpi
                    size = 2;
                    break;

                case DisplayMetrics.DENSITY_HIGH: // hdpi
                    size = 3;//"225x225x0-";
                    break;

                case DisplayMetrics.DENSITY_XHIGH:// xhdpi
                    size = 4;//"450x450x0-";
                    break;

            }

            // For example an hdpi screen and image "x.jpg" give the path ending "225x225x0-x.jpg";
            // xhdpi uses the "450x450x0-" prefix instead.
            String url = (size == 3) ? "https://www.carsite.example/upload/product/225x225x0-"+ car.getImg():
                    ((size == 4) ? "https://www.carsite.example/upload/product/450x450x0-" + car.getImg():"https://www.carsite.example/upload/product/"+car.getImg());

            // Encodes spaces in image names, so "a b.jpg" becomes "a%20b.jpg".
            url = url.replaceAll(" ", "%20");


            Picasso.with(ctx).load(Uri.parse(url)).placeholder(R.drawable.news_placeholder).into(holder.img);
            holder.tv.setText(car.getTitle());
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, SingleCarActivity.class);
                    // The pid string is parsed when the image is tapped, so a non-numeric pid
                    // throws NumberFormatException at that point.
                    intent.putExtra("P_ID", Integer.parseInt(car.getPid()));
                    intent.putExtra("CAR_TYPE", carType);
                    ctx.startActivity(intent);
                }
            });
        } else {
            // Cancels any load still pending for this reused holder so it cannot later overwrite
            // the placeholder.
            Picasso.with(ctx).cancelRequest(holder.img);
            holder.img.setImageResource(R.drawable.news_placeholder);
            holder.tv.setText(car.getTitle());
            // Clears a listener left by an earlier bind, which would otherwise open the previous
            // car.
            holder.img.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    public void loadMore(List<BrandCarModel> carList) {
        // Appends into whatever list the adapter holds: the caller's list from the constructor, or
        // the adapter's own copy after setFilter.
        cars.addAll(carList);
        notifyDataSetChanged();
    }

    public void setFilter(List<BrandCarModel> cars) {
        // Copies the given cars so later changes to the caller's list do not affect the rows
        // shown.
        this.cars = new ArrayList<>();
        this.cars.addAll(cars);
        notifyDataSetChanged();
    }


}
