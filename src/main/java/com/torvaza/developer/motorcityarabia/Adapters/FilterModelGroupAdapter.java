/*
 * Renders one checkbox row per SpinnerModel. When a box changes, it keeps three things in step:
 * the model-id list of the FeaturesFragmentActivity's search object, the CheckBoxGrouped
 * fragment's tag list and "all" checkbox, and the model's own selected flag. After each change the
 * fragment refreshes its search count. The fragment passed in must be a CheckBoxGrouped, or the
 * constructor's cast throws.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.FeaturesFragmentActivity;
import com.torvaza.developer.motorcityarabia.Fragments.Filters.CheckBoxGrouped;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.List;

public class FilterModelGroupAdapter extends RecyclerView.Adapter<FilterModelGroupAdapter.myViewHolder> {
   List<SpinnerModel> list=new ArrayList<>();
    Context ctx;
    /**
     * Receives the holder at every bind, so a holder that is rebound appears in it more than once.
     */
    List<myViewHolder> holderList=new ArrayList<>();
    CheckBoxGrouped frag;
    public FilterModelGroupAdapter(List<SpinnerModel> list, Context context, Fragment frag) {
        this.list = list;
        this.ctx = context;
        this.frag = (CheckBoxGrouped) frag;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.check_box_list_layout, parent, false);
        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, int position) {
        final SpinnerModel feat=list.get(position);
        holderList.add(holder);
        holder.checkTxt.setText(feat.getTitle());
        // The old listener is removed before the checked state is restored from the model.
        // Otherwise restoring a recycled row would fire the previous row's listener and add or
        // remove the wrong model id.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (feat.isSelected())
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // Checking adds the id and tag and clears the "all" option through
              // markAllCheck(false). The count refresh runs even when the context is not a
              // FeaturesFragmentActivity.
              if (buttonView.isChecked()){
                  if (ctx instanceof FeaturesFragmentActivity) {
                      ((FeaturesFragmentActivity) ctx).getObj().addToModellist(feat.getId());
                      frag.addToTagList(feat.getTitle());
                      Log.d("OBJ_MODELS",((FeaturesFragmentActivity) ctx).getObj().getModelList().toString());
                      // Stored on the model so the state survives recycling and is restored at the
                      // next bind.
                      feat.setSelected(true);
                      frag.markAllCheck(false);
                  }
                    frag.getSearchGridCount();
              }else{
                  ((FeaturesFragmentActivity) ctx).getObj().removeFromModellist(feat.getId());
                  frag.tagsList.remove(feat.getTitle());
                  // Example: unchecking the only selected model leaves the id list at size 0, so
                  // markAllCheck(true) checks the "all" option again.
                  if (((FeaturesFragmentActivity) ctx).getObj().getModelList().size()<=0)
                      frag.markAllCheck(true);
                  Log.d("OBJ_MODELS",((FeaturesFragmentActivity) ctx).getObj().getModelList().toString());
                  feat.setSelected(false);
                  frag.getSearchGridCount();
              }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder{
        CheckBox checkBox;
        TextView checkTxt;
        View mView;
        public myViewHolder(View itemView) {
            super(itemView);
            mView=itemView;
            checkTxt= (TextView) itemView.findViewById(R.id.check_txt);
            checkBox= (CheckBox) itemView.findViewById(R.id.whatsapp_check);
        }
    }
}
