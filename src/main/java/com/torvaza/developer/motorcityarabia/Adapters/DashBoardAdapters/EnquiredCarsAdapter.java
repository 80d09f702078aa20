/*
 * Binds a list of car adverts, each with enquiry counts, to rows of a RecyclerView, and routes
 * taps from those rows to other screens. The owning fragment and the host activity are held from
 * construction and used from the click listeners set during binding. Each bind fills the text
 * fields, loads a thumbnail through Picasso and works out the row's state from the deleted, sold
 * and status fields. The remove and view-enquiries buttons call back into the owning fragment and
 * open an enquiry fragment inside the host's child frame.
 */
package com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.EnquiredCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.EnquiryFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.NotificationsActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;
import com.torvaza.developer.motorcityarabia.Utility.GeneralUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnquiredCarsAdapter extends RecyclerView.Adapter<EnquiredCarsAdapter.myViewHolder>{
    private static final int ENQUITRY_SECTION = 11;
    /**
     * Starts as an immutable empty list. The constructor replaces it with the caller's list, and
     * updateAdapter replaces it with a new ArrayList.
     */
    List<SingleNewCarModel> carList = Collections.emptyList();
    Context ctx;
    Fragment frag;
    /**
     * Any value above zero hides the remove button on every row, as the bind step below shows.
     */
    int from=0;

    /**
     * The list is kept by reference rather than copied, so later changes the caller makes to
     * datalist show up in this adapter.
     */
    public EnquiredCarsAdapter(Context context, List<SingleNewCarModel> datalist, Fragment frag, int from){
        ctx = context;
        carList = datalist;
        this.frag = frag;
        this.from = from;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false leaves the RecyclerView to attach the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inquired_car_layout,parent,false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        // The position is read once here and captured by the remove and view-enquiry listeners
        // below, which report it back to the fragment.
        final int finalPosition = holder.getAdapterPosition();
        final SingleNewCarModel car = carList.get(finalPosition);
        holder.new_enq.setText(car.getCount_new_enquiry());
        holder.total_enq.setText(car.getCount());

        // For example, brand "Kia", model "Rio" and year "2015" give "Kia Rio 2015". The same
        // string also goes to removeCar.
        final String finalTitle = car.getBrand() + " " + car.getModel() + " " + car.getBuilt_year();
        holder.titleV.setText(finalTitle);
        holder.price.setText(FormatAndRegexUtility.getInstance().formatCommentCount(car.getPrice()));
        holder.ref_num.setText(ctx.getString(R.string.ad_id) + " #" + car.getProduct_id());
        // The exact densityDpi value is matched, so a density between the listed buckets leaves
        // size at 0 and no prefix is used.
        int density = ctx.getResources().getDisplayMetrics().densityDpi;
        String extra = "";
        int size = 0;
        // only hdpi and xhdpi screens get a resized thumbnail prefix
        switch (density){
            case DisplayMetrics.DENSITY_MEDIUM:
                size = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                size = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                size = 4;
                break;
            case DisplayMetrics.DENSITY_LOW:
                size = 1;
                break;
        }
        // For example, DENSITY_HIGH gives size 3, so the image name "a.jpg" becomes
        // "120x90x1-a.jpg" in the URL.
        if (size == 3){
            extra = "120x90x1-";
        }
        if (size == 4){
            extra = "160x120x1-";
        }
        String url = "https://www.autolistings.example/img/product/" + extra + car.getMain_image();
        // Spaces in the image name are encoded by hand, so "my car.jpg" is requested as
        // "my%20car.jpg".
        Uri uri = Uri.parse(url.replaceAll(" ", "%20"));

        // The placeholder drawable is shown until the download finishes, and stays there if the
        // load fails.
        Picasso.with(ctx).load(uri).placeholder(R.drawable.car_placeholder).into(holder.img);
        if (from>0){
            holder.removeBtn.setVisibility(View.GONE);
        }
        // Each known product type code picks its own label string and a matching text colour.
        if (car.getProduct_type().equals("60")){
            holder.carTypeTv.setText(ctx.getString(R.string.new_car_single));
            GeneralUtility.getInstane().setColor(R.color.colorAccent, holder.carTypeTv, ctx);
        }else if (car.getProduct_type().equals("61")){
            holder.carTypeTv.setText(ctx.getString(R.string.used_car_single));
            GeneralUtility.getInstane().setColor(R.color.tag_251, holder.carTypeTv, ctx);
        }else if (car.getProduct_type().equals("127")){
            holder.carTypeTv.setText(ctx.getString(R.string.cert_car_single));
            GeneralUtility.getInstane().setColor(R.color.tag_254_259, holder.carTypeTv, ctx);
        }
        // For type "0", the overlay is made visible and clickable, and it answers taps with a
        // short not-available toast.
        if (car.getProduct_type().equals("0")){
            holder.deactiveWrapper.setVisibility(View.VISIBLE);
            holder.deactiveWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ctx, ctx.getString(R.string.car_not_available), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            holder.deactiveWrapper.setVisibility(View.GONE);
        }
        // Only an EnquiredCarsFragment owner is told about a removal. It gets the product id, the
        // bound position and the display title.
        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frag instanceof EnquiredCarsFragment) {
                    ((EnquiredCarsFragment) frag).removeCar(car.getProduct_id(), finalPosition, finalTitle);
                }
            }
        });
        // Each value stays 0 when its string cannot be parsed, so a missing status counts as
        // inactive.
        int d = 0;
        int sold = 0;
        int pro_status = 0;
        try {
            d = Integer.parseInt(car.getDeleted());
        }catch (Exception e){}
        try {
            sold = Integer.parseInt(car.getSold());
        }catch (Exception e){}
        try {
            pro_status = Integer.parseInt(car.getProduct_status());
        }catch (Exception e){}

        // For example, deleted "0", status "1" and sold "1" show the sold label, and a tap opens
        // the car page with its id and type parsed as integers.
        if (d==0 && pro_status>0){
            if (sold>0){
                holder.status_text.setVisibility(View.VISIBLE);
                holder.status_text.setText(ctx.getString(R.string.sold));
            }else{
                holder.status_text.setVisibility(View.GONE);
            }
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(ctx, SingleCarActivity.class);
                    i.putExtra("P_ID", Integer.parseInt(car.getProduct_id()));
                    i.putExtra("CAR_TYPE", Integer.parseInt(car.getProduct_type()));
                    ctx.startActivity(i);
                }
            });
        }else if(pro_status == 0 || d > 0){
            // The deleted check runs second, so a row that is both inactive and deleted shows the
            // deleted label.
            if (pro_status == 0){
                holder.status_text.setVisibility(View.VISIBLE);
                holder.status_text.setText(ctx.getString(R.string.in_active));
            }
            if (d > 0){
                holder.status_text.setVisibility(View.VISIBLE);
                holder.status_text.setText(ctx.getString(R.string.deleted));
            }
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ctx, ctx.getString(R.string.car_not_available), Toast.LENGTH_LONG).show();
                }
            });
        }
        // The badge is hidden first, then shown only for a positive count. For example, "3" new
        // enquiries shows the badge with "3".
        holder.counter_wrap.setVisibility(View.GONE);
        if (Integer.parseInt(car.getCount_new_enquiry()) > 0){
            holder.counter_wrap.setVisibility(View.VISIBLE);
            holder.counter_tv.setText(car.getCount_new_enquiry());
        }else{
            holder.counter_wrap.setVisibility(View.GONE);
        }
        // The fragment is told which car was chosen before the enquiry screen for that car is
        // opened.
        holder.view_enq_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ctx instanceof DashboardActivity){
                    frag.isAdded();
                }else if (ctx instanceof NotificationsActivity){
                    frag.isAdded();
                }
                if (frag instanceof EnquiredCarsFragment){
                    ((EnquiredCarsFragment) frag).setItemClick(car.getProduct_id(), finalPosition);
                }

                // The child manager of the host activity's enquiry fragment is chosen by the type
                // of the context. Any other context leaves it null.
                FragmentManager fm = null;
                if (ctx instanceof DashboardActivity){
                    fm = ((DashboardActivity) ctx).getEnqFrag().getChildFragmentManager();
                }else if (ctx instanceof NotificationsActivity){
                    fm = ((NotificationsActivity) ctx).getEnqFrag().getChildFragmentManager();
                }else if (ctx instanceof HomeActivity){
                    fm = ((HomeActivity) ctx).getEnqFrag().getChildFragmentManager();
                }
                // The car's id, brand, model, year and type are handed to the new fragment as
                // string arguments under fixed keys.
                EnquiryFragment enqFrag = new EnquiryFragment();
                Bundle b = new Bundle();
                b.putString("CAR_ID", car.getProduct_id());
                b.putString("CAR_BRAND", car.getBrand());
                b.putString("CAR_MODEL", car.getModel());
                b.putString("CAR_YEAR", car.getBuilt_year());
                b.putString("CAR_TYPE", car.getProduct_type());
                enqFrag.setArguments(b);
                // The fragment is added over child_frame and pushed on the back stack under the
                // same tag, so Back removes it. A null manager means nothing opens.
                if (fm != null)
                    fm.beginTransaction().add(R.id.child_frame, enqFrag, "ENQUIRY_FRAG")
                            .addToBackStack("ENQUIRY_FRAG")
                            .commit();
            }
        });
    }

    /**
     * Replaces one entry and redraws only that row. The position must already exist in the list.
     */
    public void updateItem(SingleNewCarModel item, int postion){
        carList.set(postion, item);
        notifyItemChanged(postion);
    }

    @Override
    public int getItemCount() {
        return carList.size();
    }

    /**
     * The items are copied into a fresh ArrayList, so later appends go to this adapter's own list
     * and not to the caller's list or the initial empty one.
     */
    public void updateAdapter(List<SingleNewCarModel> list){
        carList = new ArrayList<>();
        carList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends to the current list and then refreshes every row rather than only the new range.
     */
    public void loadMore(List<SingleNewCarModel> list){
        carList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    public class myViewHolder extends RecyclerView.ViewHolder{
        View mView;
        TextView titleV, price, ref_num, carTypeTv, new_enq, status_text, total_enq, counter_tv;
        ImageView img;
        RelativeLayout counter_wrap;
        Button removeBtn, view_enq_btn;
        LinearLayout deactiveWrapper;
        public myViewHolder(View v) {
            super(v);
            mView = v;
            status_text = (TextView)v.findViewById(R.id.status_text);
            new_enq = (TextView)v.findViewById(R.id.new_enq);
            total_enq = (TextView)v.findViewById(R.id.total_enq);
            counter_wrap = (RelativeLayout) v.findViewById(R.id.counter_wrap);
            counter_tv = (TextView) v.findViewById(R.id.counter_tv);
            img = (ImageView)v.findViewById(R.id.car_img);
            ref_num = (TextView)v.findViewById(R.id.ref_num);
            titleV = (TextView)v.findViewById(R.id.title);
            price = (TextView)v.findViewById(R.id.priceTv);
            carTypeTv = (TextView)v.findViewById(R.id.car_type_tv);
            removeBtn = (Button)v.findViewById(R.id.remove_btn);
            view_enq_btn = (Button)v.findViewById(R.id.view_enq_btn);
            deactiveWrapper = (LinearLayout) v.findViewById(R.id.alpha_wrapper);
        }
    }
}
