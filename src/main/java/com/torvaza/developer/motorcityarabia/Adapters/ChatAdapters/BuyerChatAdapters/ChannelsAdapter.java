package com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters.BuyerChatAdapters;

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
import com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.BuyerChatFragments.channels_fragment;
import com.torvaza.developer.motorcityarabia.Models.Channel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.List;

/**
 * Lists a product's chat channels, one row per sender. Tapping a row passes that channel to the
 * fragment given to the constructor.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.mViewHolder> {

    List<Channel> list;
    Context context;
    channels_fragment frag;

    public ChannelsAdapter(Context context, List<Channel> list, channels_fragment frag) {
        this.context=context;
        this.list=list;
        this.frag = frag;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channel_row,parent,false);
        return new mViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {

        // The row reads its channel by adapter position. The click listener below captures this
        // same channel object.
        final Channel channel = list.get(holder.getAdapterPosition());

        holder.title.setText(channel.getSender_name());
        holder.message.setText(channel.getMessage());

        setUserImage(channel.getSender_name(),holder.user_img);

        // The count arrives as a string and must hold an integer for parseInt. Above zero shows
        // the badge with the original string; zero or less hides it, so a reused row never keeps
        // an old badge.
        if(Integer.parseInt(channel.getNotification_count())>0)
        {
            holder.counter_wrap.setVisibility(View.VISIBLE);
            holder.counter_tv.setText(channel.getNotification_count());
        }
        else
        {
            holder.counter_wrap.setVisibility(View.GONE);
        }

        // Clicks do nothing unless the adapter was built with a ChatActivity as its context.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof ChatActivity)
                {
                    frag.gotoChat(channel);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder
    {
        View view;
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


        public mViewHolder(View view) {
            super(view);
            this.view=view;
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Maps screen density to an image-size prefix. High density gives "120x90x1-" and extra-high
     * gives "160x120x1-". Every other density, low and medium included, gives an empty prefix.
     */
    private String getDimesions(Context context)
    {
        String image_type="";

        int scrnSize=0;
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                scrnSize=1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                scrnSize=2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                scrnSize=3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                scrnSize=4;
                break;
        }

        if(scrnSize==3){
            image_type = "120x90x1-";
        }else if(scrnSize==4){
            image_type = "160x120x1-";
        }
        return image_type;
    }

    /**
     * Draws a bordered tile with the name's first character. Its colour is derived from the name,
     * so one sender keeps one colour. getColor runs outside the try. An empty name has no first
     * character; that exception is caught and the placeholder background is used instead.
     */
    private void setUserImage(String name,ImageView imgView)
    {
        ColorGenerator generator=ColorGenerator.MATERIAL;
        int color=generator.getColor(name);

        try
        {
            TextDrawable drawable=
                    TextDrawable.builder()
                            .beginConfig()
                            .withBorder(4)
                            .endConfig()
                            .buildRect(name.substring(0,1),color);
            imgView.setImageDrawable(drawable);
        }
        catch (Exception e)
        {
            imgView.setBackgroundResource(R.drawable.car_placeholder);
        }
    }

    /**
     * Keeps the given list itself, not a copy, then redraws every row.
     */
    public void setChannelList(List<Channel> newList)
    {
        list = newList;
        notifyDataSetChanged();
    }
}
