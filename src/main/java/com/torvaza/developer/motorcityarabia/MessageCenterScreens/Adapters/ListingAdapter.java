/*
 * Adapter that shows ListingModel rows in a RecyclerView, with behaviour chosen by the fragment
 * that owns it. Under NotificationsDetails, rows hide the load-more label and are not clickable.
 * Under any other fragment, the label shows only when need_more is "1". A tap forwards the row's
 * message center id and type to NotificationsListing.gotoDetailsScreen when that is the owner.
 * updateList swaps in a new backing list and redraws every row.
 */
package com.torvaza.developer.motorcityarabia.MessageCenterScreens.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Fragments.NotificationsDetails;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Fragments.NotificationsListing;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Models.ListingModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.List;

public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.mViewHolder> {

    List<ListingModel> list;
    Context context;

    /**
     * Read on every bind and every tap, so the fragment type decides the row's look and click
     * handling.
     */
    Fragment frag;


    public ListingAdapter(List<ListingModel> list, Context context, Fragment frag) {
        this.list = list;
        this.context = context;
        this.frag = frag;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_center_listing_row, parent, false);
        mViewHolder viewHolder = new mViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        final ListingModel item = list.get(position);
        holder.titleTv.setText(item.getTitle());
        holder.timeTv.setText(item.getDate());
        holder.descriptionTv.setText(item.getDescription());
        // A null or empty name hides the user name line; VISIBLE is set again in the else branch
        // because holders are recycled from rows that may have hidden it.
        if (item.getName() == null) {
            holder.userNameTv.setVisibility(View.GONE);
        } else if (item.getName().equals("")) {
            holder.userNameTv.setVisibility(View.GONE);
        } else {
            holder.userNameTv.setText(item.getName());
            holder.userNameTv.setVisibility(View.VISIBLE);
        }
        // Details rows are read-only, so their wrapper gets no click listener and cannot take
        // clicks or focus.
        if (frag instanceof NotificationsDetails) {
            holder.loadMore.setVisibility(View.GONE);
            holder.click_wrapper.setClickable(false);
            holder.click_wrapper.setFocusable(false);
        } else {
            // Only the exact string "1" shows the label; null, "", "0" or any other value hides
            // it.
            if (item.getNeed_more() != null && !item.getNeed_more().equals("")) {
                if(item.getNeed_more().equals("1")) {
                    holder.loadMore.setVisibility(View.VISIBLE);
                }else{
                    holder.loadMore.setVisibility(View.GONE);
                }
            }else{
                holder.loadMore.setVisibility(View.GONE);
            }
            holder.click_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check happens at tap time, so a tap under another fragment type does
                    // nothing.
                    if (frag instanceof NotificationsListing) {
                        ((NotificationsListing) frag).gotoDetailsScreen(item.getMessage_center_id(), item.getMessage_type());
                    }
                }
            });
        }
    }

    /**
     * Replaces the rows and redraws all of them with notifyDataSetChanged.
     */
    public void updateList(List<ListingModel> list2) {
        // The caller may pass the same list instance it grew in place
        if (list != list2) {
            // When a different list comes in, the old one is emptied before it is dropped, so any
            // other holder of that old list also sees it empty.
            list.clear();
        }
        list = list2;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.titleTv)
        TextView titleTv;

        @BindView(R.id.userNameTv)
        TextView userNameTv;

        @BindView(R.id.timeTv)
        TextView timeTv;

        @BindView(R.id.descriptionTv)
        TextView descriptionTv;

        @BindView(R.id.loadMore)
        TextView loadMore;

        @BindView(R.id.click_wrapper)
        LinearLayout click_wrapper;


        /**
         * Fills the annotated fields from the inflated row; all six ids must be in
         * message_center_listing_row.
         */
        public mViewHolder(View viewitem) {
            super(viewitem);
            ButterKnife.bind(this, viewitem);
        }
    }
}
