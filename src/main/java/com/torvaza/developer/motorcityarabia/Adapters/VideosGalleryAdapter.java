/*
 * Pages through car videos one per screen, each page showing a thumbnail, title, date, view count
 * and previous/next arrows. instantiateItem builds and attaches the page for a position and
 * returns the page view as its key, which isViewFromObject compares and destroyItem removes. The
 * arrows ask the VideoCarFragment to change page, and tapping a page opens SingleVideoActivity for
 * that video.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Fragments.VideoCarFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.CarVideos;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleVideoActivity;
import com.torvaza.developer.motorcityarabia.Utility.GeneralUtility;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class VideosGalleryAdapter extends PagerAdapter {

    /**
     * Request code for startActivityForResult when the context is a HomeActivity; any other
     * context starts the video screen without waiting for a result.
     */
    private static final int SINGLE_VIDEO_ACTIVITY_RESULT_CODE = 9;
    Context mContext;
    String id, cat, brand;
    LayoutInflater mLayoutInflater;
    List<CarVideos> videosList;
    VideoCarFragment frag;
    String lang = "en";

    public VideosGalleryAdapter(Context context, List<CarVideos> videos, VideoCarFragment frag, String lang) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        videosList = videos;
        this.frag = frag;
        this.lang = lang;
    }

    static class Holder {
        ImageView imageView, right, left;
        TextView title, date, viewCount;
    }

    @Override
    public int getCount() {
        return videosList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page root inflated from pager_vid_text is a RelativeLayout, so the cast holds for
        // keys returned by instantiateItem.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_vid_text, container, false);

        Holder holder = new Holder();
        String dimen = "";
        // For "ar" each page is mirrored around its vertical axis.
        if (lang.equals("ar")) {
            itemView.setRotationY(180);
        }
        holder.imageView = (ImageView) itemView.findViewById(R.id.slidr_img);
        holder.date = (TextView) itemView.findViewById(R.id.date);
        holder.viewCount = (TextView) itemView.findViewById(R.id.viewCount);
        holder.title = (TextView) itemView.findViewById(R.id.title_txt);

        holder.left = (ImageView) itemView.findViewById(R.id.swipe_left);
        // The first page greys out its left arrow and the last page its right arrow; both arrows
        // still take taps.
        if (position == 0)
            holder.left.setColorFilter(ContextCompat.getColor(mContext, R.color.trans_black_light));

        holder.right = (ImageView) itemView.findViewById(R.id.swipe_right);
        if (position == videosList.size() - 1)
            holder.right.setColorFilter(ContextCompat.getColor(mContext, R.color.trans_black_light));

        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = position;
                // position is captured from instantiateItem, so the left arrow of page 2 asks for
                // page 1 and page 0 does nothing. The instanceof test also skips a null fragment.
                if (pos > 0) {
                    pos = pos - 1;
                    if (frag instanceof VideoCarFragment)
                        frag.changePage(pos);
                }
            }
        });
        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = position;
                // The right arrow moves forward only when the context is a HomeActivity; for
                // example page 2 asks the fragment for page 3.
                if (pos < videosList.size())
                    if (mContext instanceof HomeActivity) {
                        pos = pos + 1;

                        if (frag instanceof VideoCarFragment)
                            frag.changePage(pos);
                    }
            }
        });

        final CarVideos vid = videosList.get(position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the media id travels, as the "VIDID" extra; cat and brand are just kept in
                // the adapter fields.
                id = vid.getMedia_id();
                cat = vid.getCat();
                brand = vid.getBid();
                Intent intent = new Intent(view.getContext(), SingleVideoActivity.class);
                intent.putExtra("VIDID", id);
                if (mContext instanceof HomeActivity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ((HomeActivity) mContext).startActivityForResult(intent, SINGLE_VIDEO_ACTIVITY_RESULT_CODE);
                } else
                    mContext.startActivity(intent);
            }
        });


        holder.title.setText(GeneralUtility.fromHtml(vid.getMedia_name()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("d/M/yy");
        String dateText = "";
        try {
            // Reformats a yyyy-MM-dd date to d/M/yy, dropping leading zeros and the century; if
            // parsing fails the date line stays empty.
            dateText = format2.format(format.parse(vid.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.date.setText(dateText);

        Integer viewCount = Integer.parseInt(vid.getViews());
        // DecimalFormat applies only the last grouping size, here 3, so 1234567 becomes
        // "1,234,567" with the default locale's separator. views must be a numeric string for
        // parseInt.
        DecimalFormat myFormatter = new DecimalFormat("##,##,###");
        String output = myFormatter.format(viewCount);
        holder.viewCount.setText(output);

        // Only high and extra-high densities map to 3 and 4; low and medium become 1 and 2 and
        // other densities keep their raw dpi, so all of these leave dimen empty. An xhdpi screen
        // thus loads "700x340x1-" plus the image name.
        int density = mContext.getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                density = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                density = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                density = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = 4;
                break;
        }
        if (density == 3) {
            dimen = "525x255x1-";
        } else if (density == 4) {
            dimen = "700x340x1-";
        }
        Uri uri = Uri.parse("https://www.vehicle-portal.example/img/video_image/" + dimen + vid.getVideo_image());
        Picasso.with(mContext).load(uri)
                .placeholder(R.drawable.placeholder_video)
                .into(holder.imageView);

        // The pager expects instantiateItem to add the page to container itself before returning
        // it.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }
}
