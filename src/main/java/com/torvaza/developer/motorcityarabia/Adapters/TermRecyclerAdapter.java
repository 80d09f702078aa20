/*
 * Lists loan terms in a RecyclerView, with a tick on the selected row. Each row shows the term
 * followed by the upper-cased "month" string. Tapping a row, its text or its tick reports the term
 * to the FinanceCalc host and moves the tick. selectedPos remembers the selected position so
 * rebinding puts the tick back. sholder caches the holder that currently shows the tick, so a
 * click can hide the old tick directly without rebinding the list.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.FinanceCalc;
import com.torvaza.developer.motorcityarabia.R;

import java.util.List;

public class TermRecyclerAdapter extends RecyclerView.Adapter<TermRecyclerAdapter.myViewHolder> {
    Context ctx;
    List<String> list;
    /**
     * Either null or the holder currently bound to selectedPos; bind clears it when that holder is
     * recycled for another position.
     */
    myViewHolder sholder;
    /**
     * Starts at 0, so the first term is ticked before any tap.
     */
    int selectedPos = 0;

    public TermRecyclerAdapter(List<String> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.term_row_layout, parent, false);

        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        String term = list.get(position);
        holder.textView.setText(term + " " + ctx.getString(R.string.month).toUpperCase());
        // Row 0 starts ticked as the current selection. Binding shows the tick only on the
        // selected row and hides it on every other row.
        if (position == selectedPos) {
            holder.imgView.setVisibility(View.VISIBLE);
            sholder = holder;
        } else {
            holder.imgView.setVisibility(View.INVISIBLE);
            // A recycled holder rebound to an unselected position must drop the cached reference.
            // Otherwise a later click would hide the tick of a row that is no longer the selected
            // one.
            if (sholder == holder) sholder = null;
        }
        // The cast requires the context to be FinanceCalc, otherwise a click throws
        // ClassCastException. position is captured at bind time, not read when the click happens.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FinanceCalc) ctx).setTermFromRecycler(list.get(position));
                selectedPos = position;
                // Hiding the previous tick directly avoids a full notifyDataSetChanged. When the
                // selected row is off screen, sholder may be null and only the new tick is shown.
                if (sholder != null) sholder.imgView.setVisibility(View.INVISIBLE);
                sholder = holder;
                sholder.imgView.setVisibility(View.VISIBLE);
            }
        });
        // The text and the tick get the same handler as the row, so a tap anywhere on the row
        // selects it.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FinanceCalc) ctx).setTermFromRecycler(list.get(position));
                selectedPos = position;
                if (sholder != null) sholder.imgView.setVisibility(View.INVISIBLE);
                sholder = holder;
                sholder.imgView.setVisibility(View.VISIBLE);
            }
        });
        // The same selection steps run when the tick image itself is tapped.
        holder.imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FinanceCalc) ctx).setTermFromRecycler(list.get(position));
                selectedPos = position;
                if (sholder != null) sholder.imgView.setVisibility(View.INVISIBLE);
                sholder = holder;
                sholder.imgView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the tick and term views once per inflated row so binding does not search again.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView imgView;
        TextView textView;

        public myViewHolder(View v) {
            super(v);
            mView = v;
            imgView = (ImageView) v.findViewById(R.id.tick);
            textView = (TextView) v.findViewById(R.id.term);

        }
    }
}
