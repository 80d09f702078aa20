/*
 * Shows chat channels as rows, each with the sender's name, last message, a letter avatar and an
 * unread badge. onCreateViewHolder inflates channel_row, mViewHolder binds its views through
 * ButterKnife, and onBindViewHolder fills them from the Channel at the holder's position. Tapping
 * a row hands that channel to the fragment's gotoChat, but only when the context is a
 * ChatActivity. setChannelList swaps in a new list and redraws every row.
 */
package com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.torvaza.developer.motorcityarabia.ChatActivity;
import com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.channels_fragment;
import com.torvaza.developer.motorcityarabia.Models.Channel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.mViewHolder> {

    Context context;
    List<Channel> list;
    channels_fragment frag;

    public ChannelsAdapter(Context context, List<Channel> list, channels_fragment frag) {
        this.context = context;
        this.list = list;
        this.frag = frag;
    }

    @Override
    public mViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layoutView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.channel_row, parent, false);
        return new mViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        // The channel is held in a final local so the click listener below opens the channel this
        // row showed when it was bound.
        final Channel channel = list.get(holder.getAdapterPosition());

        holder.title.setText(channel.getSender_name());
        holder.message.setText(channel.getMessage());

        setUserImage(channel.getSender_name(), holder.user_img);

        // notification_count must be a numeric string. A count of "3" shows the badge with text
        // "3"; "0" or a negative count hides it with GONE, which also clears a badge left over on
        // a recycled row.
        if (Integer.parseInt(channel.getNotification_count()) > 0) {
            holder.counter_wrap.setVisibility(View.VISIBLE);
            holder.counter_tv.setText(channel.getNotification_count());
        } else {
            holder.counter_wrap.setVisibility(View.GONE);
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof ChatActivity)
                    frag.gotoChat(channel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds a rectangular tile showing the first character of name, with border width 4 and a
     * colour ColorGenerator.MATERIAL derives from the whole name, so one sender keeps one colour.
     * name must be non-empty, since substring(0, 1) throws on an empty string.
     */
    private void setUserImage(String name, ImageView target) {

        int color = ColorGenerator.MATERIAL.getColor(name);
        target.setImageDrawable(TextDrawable.builder().beginConfig().withBorder(4).endConfig().buildRect(name.substring(0, 1), color));

    }

    private String getDimesions(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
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
        String dimen = "";

        if (density == 3) {
            dimen = "120x90x1-";
        } else if (density == 4) {
            dimen = "160x120x1-";
        }
        return dimen;
    }

    public class mViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_img)
        ImageView user_img;
        @BindView(R.id.counter_wrap)
        RelativeLayout counter_wrap;
        @BindView(R.id.counter_tv)
        TextView counter_tv;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.message)
        TextView message;
        /**
         * Row root, kept so onBindViewHolder can attach the click listener to the whole row.
         */
        View view;

        public mViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stores the caller's list reference and redraws all rows from it.
     */
    public void setChannelList(List<Channel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
