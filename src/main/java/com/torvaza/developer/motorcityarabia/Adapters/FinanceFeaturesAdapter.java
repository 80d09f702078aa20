/*
 * Lists finance calculator features. Each row shows a one-based number, the value text, and an
 * image that Picasso loads from the images path plus the key. The row's background arrow is
 * mirrored for Arabic by choosing a separate drawable when lang is "ar".
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.KeyValueModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.List;

public class FinanceFeaturesAdapter extends RecyclerView.Adapter<FinanceFeaturesAdapter.myViewolder> {

    /**
     * Only the value "ar" selects the Arabic arrow; any other value, including this empty default,
     * selects the left-to-right arrow.
     */
    String lang="";
    private List<KeyValueModel> list;
    Context ctx;
    public FinanceFeaturesAdapter(List<KeyValueModel> values, Context context,String lang) {
        this.list = values;
        this.ctx=context;
        this.lang = lang;
    }

    @Override
    public myViewolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.finance_calculator_recycler,parent,false);
        return new myViewolder(itemView);
    }

    @Override
    public void onBindViewHolder(myViewolder holder, int position) {

        if(lang.equals("ar"))
            holder.v.setBackgroundResource(R.drawable.ic_gradient_arrow_ar);
        else
            holder.v.setBackgroundResource(R.drawable.ic_gradient_arrow);

        KeyValueModel models=list.get(position);

        // Text and counter are set only when the value is non-null, so a null value leaves
        // whatever a recycled holder showed before. The counter is position plus one, so position
        // 0 shows "1".
        if (models.getValue()!=null){
            holder.detailTv.setText(models.getValue());
            holder.countTv.setText((position+1)+"");
        }

        // With a null key no image load is started for this row. Otherwise spaces in the key
        // become %20 before the Uri is parsed.
        if (models.getKey()!=null){
            String imgUrl="https://www.cars-portal.example/images/"+models.getKey();
            imgUrl=imgUrl.replaceAll(" ", "%20");

            Uri uri=Uri.parse(imgUrl);
            Picasso.with(ctx).load(uri).into(holder.img);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class myViewolder extends RecyclerView.ViewHolder{
        View v;
        TextView detailTv,countTv;
        ImageView img;
        public myViewolder(View itemView) {
            super(itemView);
            v=itemView;
            detailTv= (TextView) itemView.findViewById(R.id.detailTv);
            img= (ImageView) itemView.findViewById(R.id.img);
            countTv= (TextView) itemView.findViewById(R.id.counter_txt);
        }
    }

}
