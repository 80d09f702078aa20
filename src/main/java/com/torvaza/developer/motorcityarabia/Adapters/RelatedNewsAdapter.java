/*
 * Shows related news items, each with an HTML-decoded title and an image sized for the screen
 * density. The caller supplies the row layout id, so one adapter serves several row designs. A tap
 * opens a fresh SingleNewsActivity for the tapped item and finishes the current one. The context
 * must therefore be a SingleNewsActivity, and moving between related articles replaces the detail
 * screen instead of stacking copies.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.News;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleNewsActivity;

import java.util.Collections;
import java.util.List;

public class RelatedNewsAdapter extends RecyclerView.Adapter<RelatedNewsAdapter.MyViewHolder>{

    List<News> newsList = Collections.emptyList();
    Context ctx;
    /**
     * The inflated layout must contain related_title and related_img, which the holder looks up.
     */
    int layoutID;

    public RelatedNewsAdapter(List<News> news_list, Context mCtx, int mLayoutID){
        this.layoutID = mLayoutID;
        this.newsList = news_list;
        this.ctx = mCtx;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView image;
        public MyViewHolder(View v){
            super(v);
            title = (TextView)v.findViewById(R.id.related_title);
            image = (ImageView)v.findViewById(R.id.related_img);
            // The listener is attached once per holder and reads the item from the holder's
            // position at click time, so it stays correct after the holder is rebound to another
            // item.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String news_id;
                    String news_cat;
                    String news_brand;
                    // On N and later this uses getAdapterPosition, otherwise getPosition; both
                    // give the index of the item this holder is bound to.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        news_id = newsList.get(getAdapterPosition()).getNews_id();
                        news_cat = newsList.get(getAdapterPosition()).getCategory();
                        news_brand = newsList.get(getAdapterPosition()).getBrand_id();
                    }else{
                        news_id = newsList.get(getPosition()).getNews_id();
                        news_cat = newsList.get(getPosition()).getCategory();
                        news_brand = newsList.get(getPosition()).getBrand_id();
                    }
                    Intent i = new Intent(v.getContext(), SingleNewsActivity.class);
                    i.putExtra("NEWSID",news_id);
                    i.putExtra("NEWSCAT",news_cat);
                    i.putExtra("NEWSBRAND",news_brand);
                    // The new screen starts before the current one finishes, so the back stack
                    // keeps one news detail screen rather than one per hop.
                    ctx.startActivity(i);
                    ((SingleNewsActivity)ctx).finish();
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutID,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        News news = newsList.get(position);
        String newsTitle = news.getNews_title();
        holder.title.setText(fromHtml(newsTitle));
        int densityValue = 0;

        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // Any density not listed stays 0 and gets no size prefix.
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
        }
        String size = "";

        // For example, a 320 dpi screen maps to 4, so the image name gets "100x116x1-" in front.
        if (densityValue == 3)
            size = "150x87x1-";
        else if (densityValue == 4)
            size = "100x116x1-";

        String path = news.getNews_photo();
        Uri uri = Uri.parse("https://www.carportal.example/img/news/"+size + path);
        // Cached copies are skipped, so every bind downloads the image again.
        Picasso.with(ctx).load(uri).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Static so any class can use it; N and later use the overload with an explicit legacy mode,
     * while older releases use the single-argument form.
     */
    public static Spanned fromHtml(String html){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }
}
