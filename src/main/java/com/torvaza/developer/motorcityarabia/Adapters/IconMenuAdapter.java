/*
 * Lists menu rows from SpinnerModel items, showing each title and hiding the divider under the
 * last row. When the context is HomeActivity, each row's numeric id selects an icon, and a click
 * runs the matching HomeActivity handler for chat, message center or other notifications.
 * callOnContact opens the phone dialer and increments a call counter when the host is
 * SingleCarActivity.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;

import java.util.ArrayList;
import java.util.List;

public class IconMenuAdapter extends RecyclerView.Adapter<IconMenuAdapter.mViewHolder> {

    /**
     * Menu ids as found in SpinnerModel.getId(); they choose both the icon and the click handler.
     */
    private static final int CHAT_NOTI = 1;
    private static final int MESSAGE_CENTER_NOTI = 2;
    private static final int OTHER_NOTI = 3;

    List<SpinnerModel> list = new ArrayList<>();
    Context ctx;

    public IconMenuAdapter(List<SpinnerModel> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }


    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.icon_menu_item, parent, false);

        return new mViewHolder(v);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, final int position) {

        final SpinnerModel model = list.get(position);

        holder.tv.setText(model.getTitle());

        //HIDE LINE FOR LAST ELEMENT
        if(position == list.size() - 1){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        //icon
        if( ctx instanceof HomeActivity){

            //MAP NOTIFICATION ICONS
            switch (Integer.parseInt( model.getId() ) ){
                case CHAT_NOTI:
                    holder.icon.setImageResource(R.drawable.ic_messages_menu);
                    break;
                case MESSAGE_CENTER_NOTI:
                    holder.icon.setImageResource(R.drawable.icon_message_center_menu);
                    break;
                case OTHER_NOTI:
                    holder.icon.setImageResource(R.drawable.icon_enquiries_menu);
                    break;
            }

            holder.list_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at click time using the position captured when the row was bound.
                int actionID = Integer.parseInt(list.get(position).getId());

                // handle each menu action click
                switch (actionID){
                    case CHAT_NOTI:
                        ((HomeActivity)ctx).handleChatNotifications();
                        break;
                    case MESSAGE_CENTER_NOTI:
                        ((HomeActivity)ctx).handleMessageCenterNotifications();
                        break;
                    case OTHER_NOTI:
                        ((HomeActivity)ctx).handleOtherNotifications();
                        break;
                }
            }
        });
        }

    }


    /**
     * ACTION_DIAL only fills in the number in the dialer; the user still has to place the call.
     */
    private void callOnContact(String mPhone) {
        //UPGRADE COUNT
        if(ctx instanceof SingleCarActivity){
            ((SingleCarActivity)ctx).upgradeCallCounter();
        }

        Intent iPhone = new Intent(Intent.ACTION_DIAL);
        iPhone.setData(Uri.parse("tel:"+mPhone));
        ctx.startActivity(iPhone);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout list_view;
        TextView tv;
        View divider;
        ImageView icon;

        public mViewHolder(View itemView) {
            super(itemView);


            list_view = itemView.findViewById(R.id.list_view);
            tv = itemView.findViewById(R.id.tv);
            divider = itemView.findViewById(R.id.divider);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
