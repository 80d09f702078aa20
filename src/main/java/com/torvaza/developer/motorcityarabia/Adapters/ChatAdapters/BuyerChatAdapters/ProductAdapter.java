package com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters.BuyerChatAdapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.ChatActivity;
import com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.BuyerChatFragments.ProductsFragment;
import com.torvaza.developer.motorcityarabia.Models.ChattedCars;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists cars the buyer has chatted about, with an unread badge on each. Tapping a row opens that
 * car's channels.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.mViewHolder> {

    List<ChattedCars> chattedCarsList = new ArrayList<>();
    Context context;
    ProductsFragment frag;

    public ProductAdapter(Context context, List<ChattedCars> list,ProductsFragment frag) {
        chattedCarsList = list;
        this.context = context;
        this.frag = frag;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatted_car_layout, parent, false);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {

        //get a car for this row
        final ChattedCars car = chattedCarsList.get(holder.getAdapterPosition());

        // Type code "60" picks the new-car label, "61" the used-car label and "127" the certified
        // label. Any other code leaves the text as it was.
        if(car.getCar_type().equals("60"))
        {
            holder.car_type.setText(context.getString(R.string.new_car_single));
        }

        else if(car.getCar_type().equals("61"))
        {
            holder.car_type.setText(context.getString(R.string.used_car_single));
        }

        else if(car.getCar_type().equals("127"))
        {
            holder.car_type.setText(context.getString(R.string.cert_car_single));
        }

        // The count must hold an integer for parseInt. Above zero shows the badge with the
        // original string; otherwise the badge is hidden.
        if(Integer.parseInt(car.getNotiifcation_count())>0)
        {
            holder.counter_wrap.setVisibility(View.VISIBLE);
            holder.counter_tv.setText(car.getNotiifcation_count());
        }
        else
        {
            holder.counter_wrap.setVisibility(View.GONE);
        }

        //if sellername not empty then display seller name
        if(car.getSeller_name()!=null && !car.getSeller_name().equals(""))
        {
            holder.seller_name_view.setVisibility(View.VISIBLE);
            holder.seller_name_view.setText(car.getSeller_name());
        }

        else
        {
            holder.seller_name_view.setVisibility(View.GONE);
        }

        holder.title.setText(car.getProduct_name());
        holder.ref_num.setText(car.getProduct_id());

        //setting pic
        final String finalUrl = ("https://www.autoportal.example/img/product/"+getDimesions(context)+car.getCar_image()).replaceAll(" ","%20");
        Uri uri= Uri.parse(finalUrl);
        Picasso.with(context)
                .load(uri)
                .placeholder(R.drawable.car_placeholder)
                .into(holder.car_img);

        //adding click listener to open channel fragment
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof ChatActivity)
                {
                    // The product id must parse as an int. The URL built above is passed on, so
                    // the next screen can load the same image.
                    frag.gotoChannels(Integer.parseInt(car.getProduct_id()),finalUrl,car);
                }
            }
        });

    }

    /**
     * Returns the same density prefixes as the channels list: "120x90x1-" for high, "160x120x1-"
     * for extra-high, otherwise empty.
     */
    private String getDimesions(Context context)
    {
        String image_type="";

        int scrnSize=0;
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                scrnSize=1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                scrnSize=2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                scrnSize=3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                scrnSize=4;
                break;
        }

        if(scrnSize==3){
            image_type = "120x90x1-";
        }else if(scrnSize==4){
            image_type = "160x120x1-";
        }
        return image_type;
    }

    @Override
    public int getItemCount() {
        return chattedCarsList.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder
    {
        View view;

        @BindView(R.id.car_img)
        ImageView car_img;
        @BindView(R.id.counter_wrap)
        RelativeLayout counter_wrap;
        @BindView(R.id.counter_tv)
        TextView counter_tv;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.ref_num)
        TextView ref_num;
        @BindView(R.id.car_type)
        TextView car_type;
        @BindView(R.id.seller_name_view)
        TextView seller_name_view;

        public mViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the given list itself, not a copy, then redraws every row.
     */
    public void setProductList(List<ChattedCars> newList)
    {
        chattedCarsList = newList;
        notifyDataSetChanged();
    }
}
