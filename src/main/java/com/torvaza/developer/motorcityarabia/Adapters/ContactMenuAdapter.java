/*
 * Lists contact numbers as tappable rows, and a tap opens the phone dialer with that number filled
 * in. When hosted by SingleCarActivity, rows show a phone icon and each tap first calls
 * upgradeCallCounter on the activity. The last row hides its divider.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactMenuAdapter extends RecyclerView.Adapter<ContactMenuAdapter.mViewHolder> {
    /**
     * Numbers shown one per row; each string goes unchanged after "tel:" in the dial intent.
     */
    List<String> contcatList = new ArrayList<>();
    Context ctx;

    public ContactMenuAdapter(List<String> contcatList, Context ctx) {
        this.contcatList = contcatList;
        this.ctx=ctx;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int pos) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_row, parent, false);
        return new mViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder mvh, int pos) {
        // Copied into a final local so the click listener can use it; the listener reads the list
        // entry again when tapped.
        final int position = pos;
        mvh.contact_tv.setText(contcatList.get(position));
        mvh.list_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callOnContact(contcatList.get(position));
            }
        });
        // Both branches set the visibility because rows are reused: a row that was last and is
        // bound again in the middle needs its divider back.
        if (position == contcatList.size() - 1) {
            mvh.divider.setVisibility(View.GONE);
        } else {
            mvh.divider.setVisibility(View.VISIBLE);
        }

        // The phone icon is set only for SingleCarActivity; other hosts keep the icon from the row
        // layout.
        if(ctx instanceof SingleCarActivity){
            mvh.icon.setImageResource(R.drawable.ic_phone_black_24dp);
        }else if(ctx instanceof HomeActivity){

        }

    }
    /**
     * The counter is updated before the dialer starts. ACTION_DIAL only opens the dialer with the
     * number filled in and places no call, so "12345" becomes the data "tel:12345".
     */
    private void callOnContact(String number) {
        if(ctx instanceof SingleCarActivity){
            ((SingleCarActivity)ctx).upgradeCallCounter();
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        ctx.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return contcatList.size();
    }


    public class mViewHolder extends RecyclerView.ViewHolder {

        TextView contact_tv;
        RelativeLayout list_view;
        View divider;
        ImageView icon;
        public mViewHolder(@NonNull View itemView) {
            super(itemView);
            list_view = itemView.findViewById(R.id.list_view);
            contact_tv = itemView.findViewById(R.id.contact_tv);
            divider = itemView.findViewById(R.id.divider);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
