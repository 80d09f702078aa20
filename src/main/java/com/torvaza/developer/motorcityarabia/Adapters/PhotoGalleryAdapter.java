/*
 * Shows gallery thumbnails from a list of image file names. Each name becomes a product-image URL
 * with a size prefix chosen from the screen density. Picasso loads each one while skipping its
 * memory and disk caches.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.R;

import java.util.Collections;
import java.util.List;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.myViewHolder>{

    Context ctx;
    List<String> imagesList = Collections.emptyList();
    public PhotoGalleryAdapter(List<String> images, Context ctx){
        this.imagesList = images;
        this.ctx = ctx;
    }

    public class myViewHolder extends RecyclerView.ViewHolder{
        ImageView imgView;

        public myViewHolder(View v){
            super(v);
            imgView = (ImageView)v.findViewById(R.id.thumb_image);
        }
    }

    @Override
    public PhotoGalleryAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail_row_layout,parent,false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PhotoGalleryAdapter.myViewHolder holder, int position) {
        String path = imagesList.get(position);
        int densityValue = 0;
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();

        // Unlike the other adapters, the default branch maps any density above extra-high to 5; a
        // density between the listed buckets, or below low, stays 0. For example, 480 dpi gives 5
        // and so the prefix "280x200x1-".
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityValue = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityValue = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityValue = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityValue = 4;
                break;
            default:
                if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_XHIGH)
                    densityValue = 5;
                break;
        }
        String size = "";
        // High density requests 140x100, extra-high 210x150 and anything denser 280x200. Every
        // other density requests the plain file name.
        if (densityValue == 3)
            size = "140x100x1-";
        else if (densityValue == 4)
            size = "210x150x1-";
        else if (densityValue > 4)
            size = "280x200x1-";
        Uri uri = Uri.parse("https://www.carportal.example/img/product/"+size + path);
        // Both NO_CACHE policies make Picasso skip cached copies when loading, so scrolling back
        // to a thumbnail downloads it again.
        Picasso.with(ctx).load(uri).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }
}
