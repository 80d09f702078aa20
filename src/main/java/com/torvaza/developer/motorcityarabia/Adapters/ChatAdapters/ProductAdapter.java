package com.torvaza.developer.motorcityarabia.Adapters.ChatAdapters;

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
import com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.ProductsFragment;
import com.torvaza.developer.motorcityarabia.Models.ChattedCars;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of cars the user has chatted about, each with a type label, unread badge, name, reference
 * number and image.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.mViewHolder> {

    List<ChattedCars> chattedCarsList=new ArrayList<>();
    Context context;
    ProductsFragment frag;

    public ProductAdapter(Context context, List<ChattedCars> list, ProductsFragment frag) {
        this.chattedCarsList = list;
        this.context = context;
        this.frag = frag;
    }

    @Override
    public mViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layoutView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.chatted_car_layout, parent, false);
        return new mViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        final ChattedCars car = chattedCarsList.get(holder.getAdapterPosition());
        // Type codes "60", "61" and "127" map to new, used and certified labels; other codes set
        // no text here.
        if (car.getCar_type().equals("60"))
            holder.car_type.setText(context.getString(R.string.new_car_single));
        else if (car.getCar_type().equals("61"))
            holder.car_type.setText(context.getString(R.string.used_car_single));
        else if (car.getCar_type().equals("127"))
            holder.car_type.setText(context.getString(R.string.cert_car_single));

        // The count must parse as an integer. Both branches set visibility so recycled rows lose a
        // stale badge.
        if (Integer.parseInt(car.getNotiifcation_count()) > 0) {
            holder.counter_wrap.setVisibility(View.VISIBLE);
            holder.counter_tv.setText(car.getNotiifcation_count());
        } else {
            holder.counter_wrap.setVisibility(View.GONE);
        }

        holder.title.setText(car.getProduct_name());
        holder.ref_num.setText(car.getProduct_id());

        // Spaces in image names are encoded as %20 before parsing. The same URL is handed to the
        // fragment on click.
        final String finalUrl = ("https://www.vehicle-portal.example/img/product/" + getDimesions(context) + car.getCar_image()).replaceAll(" ", "%20");

        Uri uri = Uri.parse(finalUrl);
        Picasso.with(context).load(uri).placeholder(R.drawable.car_placeholder).into(holder.car_img);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof ChatActivity)
                    frag.gotoChannels(Integer.parseInt(car.getProduct_id()), finalUrl);
            }
        });

    }

    /**
     * Same density mapping as elsewhere: 120x90 for high, 160x120 for extra-high, otherwise no
     * prefix.
     */
    private String getDimesions(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                density = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                density = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                density = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = 4;
                break;
        }
        String dimen = "";

        if (density == 3) {
            dimen = "120x90x1-";
        } else if (density == 4) {
            dimen = "160x120x1-";
        }
        return dimen;
    }


    @Override
    public int getItemCount() {
        return chattedCarsList.size();
    }

    public class mViewHolder extends RecyclerView.ViewHolder {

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
        View view;

        public mViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setProductList(List<ChattedCars> list) {
        this.chattedCarsList = list;
        notifyDataSetChanged();
    }

}
