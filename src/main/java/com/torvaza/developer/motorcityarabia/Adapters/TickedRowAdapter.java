/*
 * Shows a list of strings as plain text rows in a RecyclerView. The constructor drops entries that
 * are exactly empty, and each row's text is trimmed when it is bound.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.List;

public class TickedRowAdapter extends RecyclerView.Adapter<TickedRowAdapter.myViewHolder> {
    Context ctx;
    List<String> list = new ArrayList<>();

    public TickedRowAdapter(Context ctx, List<String> list) {
        this.ctx = ctx;
        // Works on a copy, so removals never touch the caller's list.
        List<String> tempList = new ArrayList<>(list);
        for (int i = 0; i < tempList.size(); i++) {
            // Only "" is removed. A whitespace-only entry stays and shows as a blank row after
            // trimming, and a null entry makes equals throw.
            if (tempList.get(i).equals("")) {
                tempList.remove(i);
                // Stepping i back stops the element shifted into slot i from being skipped. For
                // example, with ["a","","","b"], i=1 removes one "", and i returns to 1 to remove
                // the second.
                i--;
            }
        }
        this.list = tempList;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticked_recycler_layout, parent, false);

        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        // Trimming happens at display time; the stored strings keep their surrounding whitespace.
        holder.title.setText(list.get(position).trim());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView title;

        public myViewHolder(View v) {
            super(v);
            view = v;
            title = (TextView) v.findViewById(R.id.title);
        }
    }
}
