/*
 * Lists body styles in a RecyclerView, taking each row's image from a TypedArray by row position
 * and its title from the matching SpinnerModel. Tapping a row's image, title or select button
 * toggles that model's selected flag, shows or hides the button, and adds or removes the model's
 * id in one list kept by the adapter. Callers read that list through getBodyStyle and empty it
 * through resetgetBodyStyle, which leaves the models' selected flags as they are.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.List;

public class BodyStylesAdapter extends RecyclerView.Adapter<BodyStylesAdapter.myViewHolder> {
    TypedArray img;
    Context ctx;
    List<SpinnerModel> bodyStylesList;
    /**
     * Ids of the selected models, in the order they were selected; a deselect removes the first
     * matching entry.
     */
    List<String> id = new ArrayList<>();

    public BodyStylesAdapter(TypedArray img, Context ctx, List<SpinnerModel> bodyStylesList) {
        this.img = img;
        this.ctx = ctx;
        this.bodyStylesList = bodyStylesList;
    }

    @Override
    public BodyStylesAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.body_styles_row_layout, parent, false);
        myViewHolder holder = new myViewHolder(view);

        return holder;
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        ImageView imgV;
        TextView titleV;
        Button select_btn;

        private View view;

        public myViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            imgV = (ImageView) itemView.findViewById(R.id.body_img);
            titleV = (TextView) itemView.findViewById(R.id.body_name);
            select_btn = (Button) itemView.findViewById(R.id.select_btn);

        }
    }

    @Override
    public void onBindViewHolder(final BodyStylesAdapter.myViewHolder holder, final int position) {
        final SpinnerModel body = bodyStylesList.get(position);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getResourceId falls back to car_placeholder when the TypedArray has no resource at
            // this position, such as a list longer than the array. From Lollipop on, getDrawable
            // also takes the app theme.
            holder.imgV.setImageDrawable(ctx.getResources().getDrawable(img.getResourceId(position, R.drawable.car_placeholder),
                    ctx.getApplicationContext().getTheme()));
        } else {
            holder.imgV.setImageDrawable(ctx.getResources().getDrawable(img.getResourceId(position, R.drawable.car_placeholder)));
        }
        holder.titleV.setText(body.getTitle());
        // Set on every bind because holders are reused, so a row would otherwise keep the button
        // state of the model it showed before.
        holder.select_btn.setVisibility(body.isSelected() ? View.VISIBLE : View.GONE);
         holder.imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind attaches new listeners that capture this row's model and holder,
                // replacing those from the holder's previous model.
                body.setSelected(!body.isSelected());
                holder.select_btn.setVisibility(body.isSelected() ? View.VISIBLE : View.GONE);
                if(body.isSelected()){
                    id.add(body.getId());
                }else if(!body.isSelected()){
                    id.remove(body.getId());
                }
            }
        });

        holder.titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the image listener, so a tap on the title selects just as a tap
                // on the image does.
                body.setSelected(!body.isSelected());
                holder.select_btn.setVisibility(body.isSelected() ? View.VISIBLE : View.GONE);
                if(body.isSelected()){
                    id.add(body.getId());
                }else if(!body.isSelected()){
                    id.remove(body.getId());
                }
            }
        });

        holder.select_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is only visible while selected, so a tap here in practice deselects
                // the row.
                body.setSelected(!body.isSelected());
                holder.select_btn.setVisibility(body.isSelected() ? View.VISIBLE : View.GONE);
                if(body.isSelected()){
                    id.add(body.getId());
                }else if(!body.isSelected()){
                    id.remove(body.getId());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return bodyStylesList.size();
    }
    /**
     * Returns the adapter's own list instance, so later taps keep changing what the caller holds.
     */
    public List<String> getBodyStyle(){
        return id;
    }
    /**
     * Empties the id list only; models still flagged as selected keep their visible button.
     */
    public void resetgetBodyStyle(){
        id.clear();
    }
}
