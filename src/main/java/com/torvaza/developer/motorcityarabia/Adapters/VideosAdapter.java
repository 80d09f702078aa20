/*
 * Binds CarVideos items into RecyclerView rows showing a title, formatted date, view count and
 * thumbnail. The row layout depends on the host activity, or on layoutID, or defaults to
 * videos_list. The thumbnail URL gets a size prefix chosen from screen density and layoutID.
 * setFilter replaces the data and loadMore appends to it. Tapping a row opens SingleVideoActivity
 * for that video, launched differently depending on which activity hosts the adapter.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.CarVideos;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleVideoActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;
import com.torvaza.developer.motorcityarabia.VideosSearchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder> {
    /**
     * Request code used only when the row click starts SingleVideoActivity from HomeActivity.
     */
    private static final int SINGLE_VIDEO_ACTIVITY_RESULT_CODE = 9;
    Context ctx;
    private List<CarVideos> carVideosList = Collections.emptyList();
    /**
     * Written by the row click handler just before building the intent; only id is put into it.
     */
    String id, cat, brand;
    Target target;
    /**
     * -1 means no layout was given. The three-argument constructor leaves this default, which
     * makes onCreateViewHolder fall back to videos_list.
     */
    int layoutID = -1;
    String lang = "en";

    public VideosAdapter(Context ctx, List<CarVideos> videosLists, int layoutID, String lang) {

        this.ctx = ctx;
        this.lang = lang;
        this.layoutID = layoutID;
        this.carVideosList = videosLists;
    }


    public VideosAdapter(Context ctx, List<CarVideos> videosLists, String lang) {

        this.ctx = ctx;
        this.carVideosList = videosLists;
        this.lang = lang;
    }

    @Override
    public VideosAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The host activity takes precedence over layoutID: VideosSearchActivity picks its layout
        // from isGrid(), and SingleVideoActivity always uses the vertical layout.
        if (ctx instanceof VideosSearchActivity) {
            if (((VideosSearchActivity) ctx).isGrid()) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vid_grid_rec_layout, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vid_vert_rec_layout, parent, false);
            }
        } else if (ctx instanceof SingleVideoActivity) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vid_vert_rec_layout, parent, false);
        } else if (layoutID == -1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.videos_list, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutID, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideosAdapter.MyViewHolder holder, final int position) {

        CarVideos videoListItem = carVideosList.get(position);
        // Titles may carry HTML markup or entities. fromHtml renders them, and toString keeps only
        // the plain text.
        Spanned spanned = fromHtml(videoListItem.getMedia_name());
        String title = spanned.toString();
        holder.title.setText(title);
        // Date and view count formatting are delegated to the language-specific
        // FormatAndRegexUtility instance.
        holder.date.setText(FormatAndRegexUtility.getInstance(lang).formatDate(videoListItem.getDate()));
        holder.views.setText(FormatAndRegexUtility.getInstance(lang).formatCommentCount(videoListItem.getViews()));

        // Pick an image size prefix for the screen density and layout
        String img = videoListItem.getVideo_image();
        int size = 0;
        int densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
        // Only exact bucket values match, so other densities leave size at 0 and the image name
        // unprefixed.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW: // 120
                size = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM: // 160
                size = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH: // 240
                size = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH: // 320
                size = 4;
                break;
        }

        // The prefix follows the layoutID field, not the layout actually chosen in
        // onCreateViewHolder. For example, at 320 dpi vid_vert_rec_layout gives "220x220x1-" and
        // any other layoutID gives "200x116x1-".
        if (layoutID == R.layout.vid_vert_rec_layout) {
            if (size == 3) {
                img = "165x165x1-" + img;
            } else if (size == 4) {
                img = "220x220x1-" + img;
            }
        } else {
            if (size == 3) {
                img = "150x87x1-" + img;
            } else if (size == 4) {
                img = "200x116x1-" + img;
            }
        }

        Uri uri = Uri.parse("https://www.motorscity.com/img/video_image/" + img);
        // The placeholder drawable shows while Picasso loads the thumbnail.
        Picasso.with(ctx).load(uri).placeholder(R.drawable.car_placeholder).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return carVideosList.size();
    }

    public void setFilter(List<CarVideos> collections) {
        // Copies into a new ArrayList, so later loadMore calls append to this adapter's own list
        // rather than the caller's.
        carVideosList = new ArrayList<>();
        carVideosList.addAll(collections);
        notifyDataSetChanged();
    }

    public void loadMore(List<CarVideos> collections) {
        // Before any setFilter call this is the list passed to the constructor, so appending here
        // also grows the caller's list.
        carVideosList.addAll(collections);
        notifyDataSetChanged();
    }


    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        // API 24 and later need the flags argument, and legacy mode matches the older one-argument
        // behaviour used below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, date, views;
        public ImageView image;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.vid_title);
            date = (TextView) view.findViewById(R.id.date);
            views = (TextView) view.findViewById(R.id.views);
            image = (ImageView) view.findViewById(R.id.video_img);

            // One listener is set per holder and it reads the position at click time, so it stays
            // correct after the holder is recycled for another row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is used from API 24 on; below that the older getPosition
                    // is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        id = carVideosList.get(getAdapterPosition()).getMedia_id();
                        cat = carVideosList.get(getAdapterPosition()).getCat();
                        brand = carVideosList.get(getAdapterPosition()).getBid();
                    } else {
                        id = carVideosList.get(getPosition()).getMedia_id();
                        cat = carVideosList.get(getPosition()).getCat();
                        brand = carVideosList.get(getPosition()).getBid();
                    }

                    Intent intent = new Intent(view.getContext(), SingleVideoActivity.class);
                    intent.putExtra("VIDID", id);
                    // From HomeActivity the video opens with CLEAR_TOP and request code 9. From
                    // SingleVideoActivity a new video screen starts and the current one finishes.
                    // Any other host just starts the activity.
                    if (ctx instanceof HomeActivity) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((HomeActivity) ctx).startActivityForResult(intent, SINGLE_VIDEO_ACTIVITY_RESULT_CODE);
                    } else if (ctx instanceof SingleVideoActivity) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ctx.startActivity(intent);
                        ((SingleVideoActivity) ctx).finish();
                    } else {
                        ctx.startActivity(intent);
                    }

                }
            });
        }
    }
}
