/*
 * Binds a list of checkable sell features and keeps each item's selected flag in step with the
 * feature set of SellYourCarActivity's ad model. Items whose head_id is 5 act as a single-choice
 * group: selectedPosition and selectedCheckBox remember the one chosen box, tapping it again
 * clears it, and choosing another unchecks the previous one. All other items toggle independently,
 * each check adding and each uncheck removing its feature id.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SellYourCarActivity;

import java.util.ArrayList;
import java.util.List;

public class SellFeaturesAdapter extends RecyclerView.Adapter<SellFeaturesAdapter.myViewHolder> {
    List<SpinnerModel> list;
    Context ctx;
    CheckBox selectedCheckBox;
    /**
     * -1 means no head-5 feature is chosen; otherwise it is the adapter position of the chosen
     * one, paired with selectedCheckBox.
     */
    private int selectedPosition = -1;
    List<myViewHolder> holderList =new ArrayList<myViewHolder>();

    public SellFeaturesAdapter(List<SpinnerModel> models, Context ctx) {
        this.list = models;
        this.ctx = ctx;

    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.check_box_list_layout, parent, false);
        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {

        final SpinnerModel feat = list.get(position);
        // Each bind appends the holder, so the same recycled holder can appear several times in
        // this list.
        holderList.add(holder);

        holder.checkTxt.setText(feat.getTitle());
        boolean isSelected = feat.isSelected();
        // The listener is removed before setChecked so restoring the saved state during binding
        // does not fire the previous item's callback and change the ad model.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isSelected);

        if (isSelected) {

            // The box is checked from the item's selected flag. head_id must be numeric or
            // parseInt throws.
            holder.checkBox.setChecked(true);
            // Rebinding a selected head-5 item makes it the remembered choice again, so a later
            // tap on another head-5 item can uncheck it.
            int head_id = Integer.parseInt(feat.getHead_id());
            // Features of head 5 allow only a single selection
            if (head_id == 5) {
                selectedPosition = position;
                selectedCheckBox = holder.checkBox;

            }


        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                int head_id = Integer.parseInt(feat.getHead_id());
                if (head_id == 5) {
                    // Tapping the already-chosen head-5 item clears the choice: the box ends
                    // unchecked, selectedPosition returns to -1 and the feature id leaves the ad
                    // model.
                    if (selectedPosition == position) {
                        selectedCheckBox = null;
                        holder.checkBox.setChecked(false);
                        selectedPosition = -1;
                        if (ctx instanceof SellYourCarActivity) {
                            ((SellYourCarActivity) ctx).getAdModel().removeFromFeatures(feat.getId());
                            feat.setSelected(false);
                        }

                    } else {
                        if (selectedCheckBox != null) {
                            // Unchecking the previous box also runs that box's own listener before
                            // the code below continues.
                            selectedCheckBox.setChecked(false);
                            if (ctx instanceof SellYourCarActivity) {
                                ((SellYourCarActivity) ctx).getAdModel().removeFromFeatures(feat.getId());
                                feat.setSelected(false);
                            }
                        }

                        if (ctx instanceof SellYourCarActivity) {
                            ((SellYourCarActivity) ctx).getAdModel().addToFeatures(feat.getId());
                            feat.setSelected(true);
                        }

                        // The new box becomes the remembered choice whether or not ctx is a
                        // SellYourCarActivity; the ad model is only updated in that case.
                        holder.checkBox.setChecked(true);
                        selectedCheckBox = holder.checkBox;
                        selectedPosition = position;
                    }
                } else {
                    // Independent features follow the box's new state: checked adds the id to the
                    // ad model, unchecked removes it.
                    if (compoundButton.isChecked()) {
                        if (ctx instanceof SellYourCarActivity) {
                            ((SellYourCarActivity) ctx).getAdModel().addToFeatures(feat.getId());
                            feat.setSelected(true);
                        }

                    } else {

                        ((SellYourCarActivity) ctx).getAdModel().removeFromFeatures(feat.getId());
                        feat.setSelected(false);
                    }

                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView checkTxt;
        View mView;
        CheckBox checkBox;

        public myViewHolder(View v) {
            super(v);
            mView = v;
            checkTxt = (TextView) v.findViewById(R.id.check_txt);
            checkBox = (CheckBox) v.findViewById(R.id.whatsapp_check);

        }
    }

}
