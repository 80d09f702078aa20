/*
 * RecyclerView adapter for the user's own car ads on the dashboard, binding each SingleNewCarModel
 * to a row_my_ads_layout card with title, price, density-sized image, counters, status text and
 * action buttons. onBindViewHolder fills the row and wires clicks that either start
 * SellYourCarActivity or SingleCarActivity, call back into the owning MyAdsFragment, or add an
 * EnquiryFragment to the dashboard's ads fragment. It then calls handleStatusText, which uses the
 * adapter-wide filter code to choose which buttons stay visible and which status label appears.
 * The list is changed from outside through markSold, updateAdsList and loadMore, each followed by
 * a notify call so rows are rebound.
 */
package com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.EnquiryFragment;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.MyAdsFragment;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SellYourCarActivity;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.mViewHolder> {

    /**
     * Empty until a constructor stores the caller's list; the constructors keep that list object
     * rather than copying it.
     */
    List<SingleNewCarModel> carList = Collections.emptyList();
    Context ctx;

    /**
     * Filter codes for the list type, passed through the second constructor and matched in
     * handleStatusText; 11 and 12 have no case there.
     */
    private static final int rejected_inventory_card_sec=1;
    private static final int pending_inventory_card_sec=2;
    private static final int sold_inventory_card_sec=3;
    private static final int delete_inventory_card_sec=4;
    private static final int active_inventory_wrapper_sec=5;
    private static final int inactive_inventory_card_sec=6;
    private static final int unfinished_inventory_card_sec=7;
    private static final int sprice_inventory_wrapper_sec=11;
    private static final int featured_inventory_card_sec=12;
    /**
     * Sent to EnquiryFragment under SOURCE_FRAG to identify this adapter as the opener.
     */
    private static final int ADS_ADAPTER=2018;

    /**
     * Passed to FormatAndRegexUtility.getInstance(lang) for the view and click counters only;
     * price formatting uses the instance without a language.
     */
    String lang="en";
    Fragment frag;

    //List Type
    private int filter=-1;

    /**
     * Leaves filter at -1, which matches no case in handleStatusText, so button visibility stays
     * as the inflated layout defines it.
     */
    public AdsAdapter(List<SingleNewCarModel> carList, Context ctx,Fragment frag,String lang) {
        this.carList = carList;
        this.ctx = ctx;
        this.frag=frag;
        this.lang=lang;
    }
    /**
     * The filter is fixed for the adapter's lifetime, so every row it binds gets the same button
     * set and status styling.
     */
    public AdsAdapter(List<SingleNewCarModel> carList, Context ctx,Fragment frag,String lang,int filter) {
        this.carList = carList;
        this.ctx = ctx;
        this.frag=frag;
        this.lang=lang;
        this.filter=filter;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_ads_layout, parent, false);
            return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, final int position) {

        // Click listeners below capture this car and the bind-time position.
        final SingleNewCarModel car = carList.get(position);

        //Car id
        final String pid=car.getProduct_id();

        //Title
        String title = car.getBrand() + " " + car.getModel() + " " + car.getBuilt_year();

        holder.titleV.setText(title);

        //Price
        String price = FormatAndRegexUtility.getInstance()
                .formatCommentCount(car.getPrice());

        holder.price.setText(price);

        // Null-safe check: only the string "1" counts as sold; null or any other value shows the
        // inactive icon.
        if (car.getSold()!=null && car.getSold().equals("1"))
            holder.sold_icon.setImageResource(R.drawable.mark_sold_active);
        else
            holder.sold_icon.setImageResource(R.drawable.mar_sold_deactive);

        holder.sold_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a MyAdsFragment owner receives the sold toggle, given the position, current
                // sold value and product id; any other owner ignores the click.
                if (frag instanceof MyAdsFragment)
                    ((MyAdsFragment) frag).confirmSoldMark(position,car.getSold(),car.getProduct_id());
            }
        });

        //Main Image
        int density= ctx.getResources().getDisplayMetrics().densityDpi;

        // Maps the screen's dpi bucket to 1 to 4; any other dpi (for example 480) keeps its raw
        // value and so matches neither 3 nor 4 below.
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
        }

        String normalImageUrl="https://www.autolisting.example/img/product/";
        // A 240 dpi screen gives 3 and adds the "120x90x1-" prefix, 320 dpi gives 4 and adds
        // "160x120x1-"; every other value loads the plain file name.
        if (density==3)
            normalImageUrl=normalImageUrl+"120x90x1-";
        else if (density==4)
            normalImageUrl=normalImageUrl+"160x120x1-";

        normalImageUrl=normalImageUrl+car.getMain_image();
        // Spaces in the image file name are encoded so Uri.parse receives a usable URL.
        normalImageUrl = normalImageUrl.replaceAll(" ", "%20");

        Uri uri = Uri.parse(normalImageUrl);
        // Picasso shows car_placeholder until the image arrives.
        Picasso.with(ctx).load(uri).placeholder(R.drawable.car_placeholder)
                .into(holder.img);

        //Adid
        holder.adID.setText(car.getProduct_id());

        // Visibility is set on every path because recycled holders may still show a previous row's
        // date.
        if (car.getUpdated()!=null)
        {
            if (!car.getUpdated().equals("")) {
                holder.lastUpdated.setVisibility(View.VISIBLE);
                holder.lastUpdated.setText(ctx.getString(R.string.last_updated)+" : "+car.getUpdated());
            }
            else
                holder.lastUpdated.setVisibility(View.GONE);
        }
        else
        {
            holder.lastUpdated.setVisibility(View.GONE);
        }

        //Views
        holder.viewTag.setText(FormatAndRegexUtility.getInstance(lang).formatViewsCount(car.getViews()));
        holder.detailTag.setText(FormatAndRegexUtility.getInstance(lang).formatViewsCount(car.getClick()));

        // Only "1" is shown as active; filters that call changeStatusCritical later overwrite this
        // text.
        if (car.getProduct_status().equals("1")){
            holder.statusTag.setText(ctx.getString(R.string.active));
        }else{
            holder.statusTag.setText(ctx.getString(R.string.in_active));
        }

        //EDIT
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SOURCE 1 and AD_ID tell SellYourCarActivity which existing ad is being edited.
                Intent intent=new Intent(ctx,SellYourCarActivity.class);
                intent.putExtra("AD_ID",pid);
                intent.putExtra("SOURCE",1);
                ctx.startActivity(intent);
            }
        });

        //Delete
        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            // Unlike the sold button, this casts without an instanceof check, so the owning
            // fragment must be a MyAdsFragment.
            @Override
            public void onClick(View view) {
                ((MyAdsFragment)frag).removeAd(car.getTitle(),car.getProduct_id(),
                        position);
            }
        });

        //Review ad
        holder.reviewBtn.setOnClickListener(new View.OnClickListener() {
            // Same unchecked cast as removal; the fragment receives the product id and bind-time
            // position.
            @Override
            public void onClick(View view) {
                ((MyAdsFragment)frag).reviewCar(car.getProduct_id(),
                        position);
            }
        });

        //Enquiry Btn
        if (car.getEnquiry_count().equals("0"))
        {
            // With zero enquiries the button is made inert and greyed; the else branch must undo
            // all of this because holders are reused across rows.
            holder.enquiry_btn.setOnClickListener(null);
            holder.enquiry_btn.setBackgroundResource(R.drawable.btn_selector_grey_disabled);
            holder.enq_txt.setTextColor(ContextCompat.getColor(ctx,R.color.softgrey));
            holder.enquiry_img.setColorFilter(ContextCompat.getColor(ctx,R.color.softgrey),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }
        else
        {
            // Restores the background and text colours captured when the holder was created,
            // before any grey styling was applied.
            ViewCompat.setBackground(holder.enquiry_btn, holder.enqDefaultBg);
            holder.enq_txt.setTextColor(holder.enqDefaultTxt);
            holder.enquiry_img.clearColorFilter();
            holder.enquiry_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requires the context to be a DashboardActivity; the enquiry screen goes into
                    // the ads fragment's child container.
                    FragmentManager fragmentManager=((DashboardActivity)ctx).getAdsFrag().getChildFragmentManager();

                    Fragment fragment = new EnquiryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("CAR_TYPE", car.getProduct_type());
                    bundle.putString("CAR_ID", car.getProduct_id());
                    bundle.putString("CAR_BRAND", car.getBrand());
                    bundle.putString("CAR_MODEL", car.getModel());
                    bundle.putString("CAR_YEAR", car.getBuilt_year());
                    // Empty enquiry type; the car's type, id, brand, model and year identify what
                    // the enquiries refer to.
                    bundle.putString("ENQ_TYPE", "");
                    bundle.putInt("SOURCE_FRAG",ADS_ADAPTER);
                    fragment.setArguments(bundle);
                    // If no manager is returned, the click does nothing.
                    if (fragmentManager!=null)
                    {
                        // Added on top of the list with a back-stack entry, so Back pops the
                        // enquiry screen and returns to the ads.
                        fragmentManager.beginTransaction()
                                .add(R.id.child_frame, fragment)
                                .addToBackStack(null).commit();
                    }

                }
            });
        }

        //Single Item Select
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(ctx,SingleCarActivity.class);
                // Product id and type are sent as ints, so both strings must be numeric for
                // Integer.parseInt.
                intent.putExtra("P_ID",Integer.parseInt(car.getProduct_id()));
                intent.putExtra("CAR_TYPE",Integer.parseInt(car.getProduct_type()));
                ctx.startActivity(intent);
            }
        });


        //handle status text

        handleStatusText(car,filter,holder);

    }

    /**
     * Runs last in onBindViewHolder so its visibility and status choices override anything set
     * earlier in the bind.
     */
    private void handleStatusText(SingleNewCarModel car, int filter,mViewHolder holder) {

        switch (filter)
        {
            // Active and inactive keep the status text from product_status; the other cases
            // replace it with a fixed label in the critical colour.
            case active_inventory_wrapper_sec:
                handleActive(holder);
                break;
            case unfinished_inventory_card_sec:
                handleUnfinishedCar(holder);
                changeStatusCritical(holder,ctx.getString(R.string.unfinished_status));
                break;
            case pending_inventory_card_sec:
                handlePendingCar(holder);
                changeStatusCritical(holder,ctx.getString(R.string.pending_status));
                break;
            case rejected_inventory_card_sec:
                handleRejectedCar(holder);
                changeStatusCritical(holder,ctx.getString(R.string.rejected_status));
                break;
            case sold_inventory_card_sec:
                handleSoldCar(holder);
                changeStatusCritical(holder,ctx.getString(R.string.sold_status));
                break;
            case delete_inventory_card_sec:
                handleDeletedCar(holder);
                changeStatusCritical(holder,ctx.getString(R.string.deleted_status));
                break;
            case inactive_inventory_card_sec:
                handleInactiveCar(holder);
                break;
        }
    }

    /**
     * Everything except review is available for live ads.
     */
    private void handleActive(mViewHolder holder) {
        holder.reviewBtn.setVisibility(View.GONE);
        holder.editBtn.setVisibility(View.VISIBLE);
        holder.enquiry_btn.setVisibility(View.VISIBLE);
        holder.removeBtn.setVisibility(View.VISIBLE);
        holder.sold_btn.setVisibility(View.VISIBLE);
    }

    /**
     * Same button set as active ads.
     */
    private void handleInactiveCar(mViewHolder holder) {
        holder.reviewBtn.setVisibility(View.GONE);
        holder.editBtn.setVisibility(View.VISIBLE);
        holder.enquiry_btn.setVisibility(View.VISIBLE);
        holder.removeBtn.setVisibility(View.VISIBLE);
        holder.sold_btn.setVisibility(View.VISIBLE);
    }

    /**
     * Unfinished ads can only be edited or removed.
     */
    private void handleUnfinishedCar(mViewHolder holder) {
        holder.reviewBtn.setVisibility(View.GONE);
        holder.editBtn.setVisibility(View.VISIBLE);
        holder.enquiry_btn.setVisibility(View.GONE);
        holder.removeBtn.setVisibility(View.VISIBLE);
        holder.sold_btn.setVisibility(View.GONE);
    }

    /**
     * Pending ads get the same buttons as unfinished ones.
     */
    private void handlePendingCar(mViewHolder holder) {
        holder.reviewBtn.setVisibility(View.GONE);
        holder.editBtn.setVisibility(View.VISIBLE);
        holder.enquiry_btn.setVisibility(View.GONE);
        holder.removeBtn.setVisibility(View.VISIBLE);
        holder.sold_btn.setVisibility(View.GONE);
    }

    /**
     * Rejected ads swap edit for review, keeping removal.
     */
    private void handleRejectedCar(mViewHolder holder) {
        holder.reviewBtn.setVisibility(View.VISIBLE);
        holder.editBtn.setVisibility(View.GONE);
        holder.enquiry_btn.setVisibility(View.GONE);
        holder.removeBtn.setVisibility(View.VISIBLE);
        holder.sold_btn.setVisibility(View.GONE);
    }

    /**
     * Deleted ads show no action buttons at all.
     */
    private void handleDeletedCar(mViewHolder holder) {
        holder.reviewBtn.setVisibility(View.GONE);
        holder.editBtn.setVisibility(View.GONE);
        holder.enquiry_btn.setVisibility(View.GONE);
        holder.removeBtn.setVisibility(View.GONE);
        holder.sold_btn.setVisibility(View.GONE);
    }

    /**
     * Sold ads keep enquiries and removal but cannot be edited or marked sold again.
     */
    private void handleSoldCar(mViewHolder holder) {
        holder.reviewBtn.setVisibility(View.GONE);
        holder.editBtn.setVisibility(View.GONE);
        holder.enquiry_btn.setVisibility(View.VISIBLE);
        holder.removeBtn.setVisibility(View.VISIBLE);
        holder.sold_btn.setVisibility(View.GONE);
    }


    /**
     * Colours and relabels the status tag for unfinished, pending, rejected, sold and deleted
     * filters.
     */
    private void changeStatusCritical(mViewHolder holder, String str)
    {
        holder.statusTag.setTextColor(ContextCompat.getColor(ctx,R.color.tag_253_258));
        holder.statusTag.setText(str);
    }


    @Override
    public int getItemCount() {
        return carList.size();
    }


    /**
     * Looks up every row view once; the plain findViewById results rely on generic return types to
     * match the field types.
     */
    public class mViewHolder extends RecyclerView.ViewHolder {

        View mView;
        ImageView img,enquiry_img,sold_icon;
        TextView titleV,price,adID,enq_txt,lastUpdated,viewTag,detailTag,statusTag;
        RelativeLayout editBtn,removeBtn,enquiry_btn,reviewBtn,sold_btn;
        Drawable enqDefaultBg;
        ColorStateList enqDefaultTxt;

        public mViewHolder(View mView) {
            super(mView);

            this.mView = mView;

            enquiry_img=mView.findViewById(R.id.enquiry_img);
            enq_txt=mView.findViewById(R.id.enq_txt);
            img = (ImageView) mView.findViewById(R.id.car_img);
            titleV = (TextView) mView.findViewById(R.id.title);
            price = (TextView) mView.findViewById(R.id.priceTv);
            adID=mView.findViewById(R.id.ad_id);
            lastUpdated=mView.findViewById(R.id.last_updated);
            editBtn=mView.findViewById(R.id.edit_btn);
            removeBtn=mView.findViewById(R.id.remove_btn);
            enquiry_btn=mView.findViewById(R.id.enquiry_btn);
            viewTag=mView.findViewById(R.id.view_tag);
            detailTag=mView.findViewById(R.id.detail_tag);
            statusTag=mView.findViewById(R.id.status_tag);
            reviewBtn=mView.findViewById(R.id.review_btn);
            sold_btn=mView.findViewById(R.id.sold_btn);
            sold_icon=mView.findViewById(R.id.sold_icon);
            // Captured from the freshly inflated layout, these defaults let onBindViewHolder
            // re-enable the enquiry button after a recycled holder was greyed.
            enqDefaultBg=enquiry_btn.getBackground();
            enqDefaultTxt=enq_txt.getTextColors();

        }
    }

    //MARK SOLD
    public void markSold(int pos,String sold)
    {
        // Updates the model in place and rebinds just that row, which refreshes the sold icon and
        // its listener.
        carList.get(pos).setSold(sold);
        notifyItemChanged(pos);
    }

    // Replaces the whole list
    public void updateAdsList(List<SingleNewCarModel> list) {
        // The adapter now holds its own ArrayList, so later appends no longer touch the list given
        // to the constructor.
        carList = new ArrayList<>();
        carList.addAll(list);
        notifyDataSetChanged();
    }

    //LOAD MORE
    public void loadMore(List<SingleNewCarModel> more) {
        // Appends to whatever list is held; before updateAdsList that is the caller's own list
        // object, which must accept additions.
        carList.addAll(more);
        notifyDataSetChanged();
    }

}
