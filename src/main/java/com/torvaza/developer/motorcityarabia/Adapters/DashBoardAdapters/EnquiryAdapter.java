package com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.EnquiryFragment;
import com.torvaza.developer.motorcityarabia.Models.EnquiryModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the enquiries for one car. A row's read state is kept in the model's view flag ("1"
 * expanded, anything else collapsed) and reported to EnquiryFragment.
 */
public class EnquiryAdapter extends RecyclerView.Adapter<EnquiryAdapter.myViewHolder>{
    List<EnquiryModel> enquiryList = Collections.emptyList();
    Context ctx;
    /**
     * Every click handler casts this to EnquiryFragment, so it must be one.
     */
    Fragment frag;
    boolean changed = false;

    public EnquiryAdapter(List<EnquiryModel> list, Fragment fragment, Context context){
        enquiryList = list;
        ctx = context;
        frag = fragment;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_enquiry_layout, parent, false);

        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        final EnquiryModel enquiry = enquiryList.get(position);
        // The ad reference and the title are filled in but kept hidden.
        holder.addRefTv.setText(ctx.getString(R.string.add_ref) + enquiry.getProduct_id());
        holder.addRefTv.setVisibility(View.GONE);
        holder.titleTv.setText(enquiry.getProduct_name());
        holder.titleTv.setVisibility(View.GONE);
        holder.dateTv.setText(enquiry.getDate_added());
        holder.typeTv.setText(ctx.getString(R.string.enq_type) + " " + ctx.getString(R.string.enquire_just));
        holder.nameTv.setText(ctx.getString(R.string.name) +" : "+ enquiry.getName());
        holder.cityTv.setText(ctx.getString(R.string.city) + " : " + enquiry.getCity());
        holder.phone_tv.setText(ctx.getString(R.string.phone) + " : " + enquiry.getPhone());
        holder.email_tv.setText(ctx.getString(R.string.email_label) + " : " + enquiry.getBuyer_email());
        // A non-null, non-empty reply marks the enquiry as replied and enables viewing it. Null or
        // "" shows not replied with the view button disabled.
        if (enquiry.getReply()!=null){
            if (!enquiry.getReply().equals("")){
                holder.statusTv.setText(ctx.getString(R.string.replied));
                if(Build.VERSION.SDK_INT>=21){
                    holder.status_back.setBackgroundColor(ContextCompat.getColor(ctx, R.color.tag_251));
                }else{
                    holder.status_back.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251));}
                holder.replyViewBtn.setEnabled(true);
                // This listener is attached only on the replied path.
                holder.replyViewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((EnquiryFragment)frag).showReply(enquiry.getReply(), enquiry.getName(), enquiry.getType(), enquiry.getCity(), enquiry.getMessage());
                    }
                });
            }else{
                holder.statusTv.setText(ctx.getString(R.string.not_replied));
                if(Build.VERSION.SDK_INT>=21){
                    holder.status_back.setBackgroundColor(ContextCompat.getColor(ctx, R.color.primaryColorLight));
                }else{
                    holder.status_back.setBackgroundColor(ctx.getResources().getColor(R.color.primaryColorLight));}
                holder.replyViewBtn.setEnabled(false);
            }
        }else{
            holder.statusTv.setText(ctx.getString(R.string.not_replied));
            holder.replyViewBtn.setEnabled(false);
            if(Build.VERSION.SDK_INT>=21){
                holder.status_back.setBackgroundColor(ContextCompat.getColor(ctx, R.color.primaryColorLight));
            }else{
            holder.status_back.setBackgroundColor(ctx.getResources().getColor(R.color.primaryColorLight));}
        }
        // position is the bind-time index that the fragment uses to locate this enquiry.
        holder.replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EnquiryFragment)frag).showReplyDialog(enquiry.getEmail_message_id(), position);
            }
        });
        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EnquiryFragment)frag).removeEnquiry(enquiry.getEmail_message_id(), position);
            }
        });
        holder.msgTv.setText(enquiry.getMessage());
        // The first tap on a collapsed row expands it and reports status 1; taps on an already
        // read row do nothing.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model's view flag must be non-null here and in the bind below.
                if (enquiryList.get(position).getView().equals("1")){
                    return;
                }
                enquiryList.get(position).setView("1");
                holder.message_wrapper.setVisibility(View.VISIBLE);
                holder.user_info_wrapper.setVisibility(View.VISIBLE);
                holder.bottom_button_wrapper.setVisibility(View.VISIBLE);
                holder.read_msg_wrapper.setVisibility(View.GONE);
                ((EnquiryFragment)frag).updateViewStatus(enquiry.getEmail_message_id(), position, 1);
            }
        });
        // Expands the row and reports it as read.
        holder.read_msg_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.message_wrapper.setVisibility(View.VISIBLE);
                holder.user_info_wrapper.setVisibility(View.VISIBLE);
                holder.bottom_button_wrapper.setVisibility(View.VISIBLE);
                holder.read_msg_wrapper.setVisibility(View.GONE);
                ((EnquiryFragment)frag).updateViewStatus(enquiry.getEmail_message_id(), position, 1);
            }
        });
        // Collapses the row and resets the flag to "0", so the next row tap expands it and reports
        // it as read again.
        holder.unread_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.message_wrapper.setVisibility(View.GONE);
                enquiryList.get(position).setView("0");
                holder.user_info_wrapper.setVisibility(View.GONE);
                holder.bottom_button_wrapper.setVisibility(View.GONE);
                holder.read_msg_wrapper.setVisibility(View.VISIBLE);
                ((EnquiryFragment)frag).updateViewStatus(enquiry.getEmail_message_id(), position, 0);
            }
        });
         // Visibility is set on every bind in both branches, so a recycled holder shows this
         // enquiry's read state.
         if (enquiry.getView().equals("1")){
            holder.message_wrapper.setVisibility(View.VISIBLE);
            holder.user_info_wrapper.setVisibility(View.VISIBLE);
            holder.bottom_button_wrapper.setVisibility(View.VISIBLE);
            holder.read_msg_wrapper.setVisibility(View.GONE);
        }else{
            holder.message_wrapper.setVisibility(View.GONE);
            holder.user_info_wrapper.setVisibility(View.GONE);
            holder.bottom_button_wrapper.setVisibility(View.GONE);
            holder.read_msg_wrapper.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return enquiryList.size();
    }

    /**
     * Copies into a new ArrayList that the adapter owns; later loadMore calls do not touch the
     * caller's list.
     */
    public void updateEnquiryList(List<EnquiryModel> item){
        enquiryList = new ArrayList<>();
        enquiryList.addAll(item);
        changed = true;
        notifyDataSetChanged();
    }
    /**
     * Before the first updateEnquiryList, this appends to the list passed to the constructor.
     */
    public void loadMore(List<EnquiryModel> item){
        enquiryList.addAll(item);
        notifyDataSetChanged();
    }
    public class myViewHolder extends RecyclerView.ViewHolder{
        View mView;
        LinearLayout user_info_wrapper, message_wrapper, status_back;
        RelativeLayout removeBtn, read_msg_wrapper;
        LinearLayout bottom_button_wrapper;
        TextView titleTv, dateTv, typeTv, nameTv, cityTv, msgTv, statusTv, addRefTv, phone_tv, email_tv;
        Button replyBtn, replyViewBtn, unread_btn;
        public myViewHolder(View v) {
            super(v);
            mView = v;
            bottom_button_wrapper = (LinearLayout) v.findViewById(R.id.car_btns_wrapper);
            user_info_wrapper = (LinearLayout)v.findViewById(R.id.user_info_wrapper);
            message_wrapper = (LinearLayout) v.findViewById(R.id.message_wrapper);
            read_msg_wrapper = (RelativeLayout) v.findViewById(R.id.read_msg_wrapper);
            status_back = (LinearLayout)v.findViewById(R.id.status_back);
            titleTv = (TextView)v.findViewById(R.id.title);
            dateTv = (TextView)v.findViewById(R.id.dateTv);
            typeTv = (TextView)v.findViewById(R.id.type_tv);
            nameTv = (TextView)v.findViewById(R.id.name_tv);
            cityTv = (TextView)v.findViewById(R.id.city_tv);
            msgTv = (TextView)v.findViewById(R.id.msg);
            statusTv = (TextView)v.findViewById(R.id.status_tv);
            replyBtn = (Button)v.findViewById(R.id.reply_btn);
            removeBtn = (RelativeLayout)v.findViewById(R.id.remove_btn);
            replyViewBtn = (Button)v.findViewById(R.id.view_btn);
            unread_btn = (Button) v.findViewById(R.id.unread_btn);
            addRefTv = (TextView)v.findViewById(R.id.add_ref);
            phone_tv = (TextView)v.findViewById(R.id.phone_tv);
            email_tv = (TextView)v.findViewById(R.id.email_tv);
        }
    }
}
