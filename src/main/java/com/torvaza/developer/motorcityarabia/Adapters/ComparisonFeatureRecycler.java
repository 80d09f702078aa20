/*
 * Builds one row per shared feature definition, showing the feature's title and this car's value
 * for it. ComparisonActivityRecycler uses it as the nested list inside each comparison card. Row
 * count and order come from featuresList alone, and the car's list is only searched for values by
 * id.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Models.Features;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.List;

public class ComparisonFeatureRecycler extends RecyclerView.Adapter<ComparisonFeatureRecycler.mViewHolder> {
    /**
     * Feature definitions that set the rows and their order; getItemCount reads its size.
     */
    List<Features> featuresList = new ArrayList<>();
    /**
     * The car's own features, searched by id for each row's value; may be null.
     */
    List<Features> carfeaturesList = new ArrayList<>();
    Context context;

    public ComparisonFeatureRecycler(List<Features> featuresList, List<Features> carfeaturesList, Context context) {
        this.featuresList = featuresList;
        this.context = context;
        this.carfeaturesList = carfeaturesList;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comparison_item_single, viewGroup, false);
        return new mViewHolder(v);
    }

    @SuppressLint({"ClickableViewAccessibility", "UseSparseArrays"})
    @Override
    public void onBindViewHolder(@NonNull mViewHolder viewHolder, int i) {
        // Adapter position of this holder, used to index featuresList.
        int position = viewHolder.getAdapterPosition();
        Features feature = featuresList.get(position);
        viewHolder.item_head.setText(feature.getAttr_title());
        // A linear search where the first id match wins. ft.getId() must be non-null. With no
        // match, or a null car list, item_value is left empty.
        viewHolder.item_value.setText("");
        if (carfeaturesList != null) {
            for (Features ft : carfeaturesList) {
                if(ft.getId().equals(feature.getId())){
                    viewHolder.item_value.setText(ft.getAttr_value());
                    break;
                }
            }
        }
            // let the inner scroll view keep the touch instead of the parent list
            viewHolder.body.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false leaves the event unconsumed, so the row's ScrollView still
                    // handles the scroll itself.
                    return false;
                }
            });
    }

    @Override
    public int getItemCount() {
        return featuresList.size();
    }

    /**
     * Holds a row's title, its value and the ScrollView that wraps them.
     */
    public class mViewHolder extends RecyclerView.ViewHolder {
        ScrollView body;
        TextView item_value, item_head;

        public mViewHolder(@NonNull View itemView) {
            super(itemView);
            body = itemView.findViewById(R.id.body);
            item_value = itemView.findViewById(R.id.item_value);
            item_head = itemView.findViewById(R.id.item_head);
        }
    }
}
