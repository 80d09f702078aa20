/*
 * Shows a seller's cars as a RecyclerView list. Each row gets an image, a product-type badge, a
 * premium or custom tag, a title, prices and an installment line, and a tap opens the car's detail
 * screen. onBindViewHolder reads one SingleNewCarModel and hands it to the handle* helpers in
 * turn, each setting visibility and text on the holder's views. Rows are recycled, so the helpers
 * set or reset the views they touch, and the holder keeps the price view's original style so
 * handlePrice can restore it. The width field is set on each bind and drives both the image URL
 * size prefix and the scaling Transformation. Several numeric model fields go through
 * Integer.parseInt, so non-numeric values throw during binding.
 */
package com.torvaza.developer.motorcityarabia.Adapters.SellerListing;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SellerStockPages.SellerInventory;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.ArrayList;
import java.util.List;

public class SellerListingMainAdapter extends RecyclerView.Adapter<SellerListingMainAdapter.mViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so addMoreCars appends to that same
     * list object.
     */
    List<SingleNewCarModel> carlist = new ArrayList<>();

    Context ctx;
    /**
     * Compared against "en". Any other value picks the Arabic badge images and the alternate
     * per-month wording.
     */
    String lang = "en";
    /**
     * Uppercased labels for premium levels 1, 2 and 3, held at indexes 0, 1 and 2. They are used
     * when no active custom tag text exists.
     */
    String[] carTags;
    /**
     * Request code passed to startActivityForResult when a row is tapped.
     */
    private static final int INVENTORY_CARS = 123;
    /**
     * Product id of the last tapped row, written by mViewHolder.click().
     */
    String id;
    int carType;
    int isDealerVerified = 0;
    /**
     * Used for the image URL size prefix and the scaling transform. It is 0 until the first bind.
     */
    int width = 0; //in Pixels

    /**
     * Loads the tag labels from ctx, so ctx must be able to resolve strings at construction time.
     */
    public SellerListingMainAdapter(List<SingleNewCarModel> carlist , Context ctx,String lang,int isDealerVerified) {
        this.carlist = carlist;
        this.isDealerVerified = isDealerVerified;
        this.ctx = ctx;
        this.lang = lang;
        carTags = new String[3];
        carTags[0] = ctx.getString(R.string.premium).toUpperCase();
        carTags[1] = ctx.getString(R.string.golden).toUpperCase();
        carTags[2] = ctx.getString(R.string.platinum).toUpperCase();
    }


    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seller_cars_list_main, parent, false);

        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        // Reads by holder.getAdapterPosition() instead of the position argument.
        SingleNewCarModel model = carlist.get(holder.getAdapterPosition());
        // width starts at 0 and is only ever set to a positive value, so this test always passes
        // and width is recomputed on every bind. Example: density 2.0 gives 130 × 2.0 = 260 px.
        if(width>=0){
            int widthPx = (int) pxFromDp(ctx, 130f);
            width = widthPx;
        }
        // Setting the RelatedAdItem View Holders >> MainImage
        if (model.getMain_image() !=null) {
            holder.car_img.setVisibility(View.VISIBLE);
            // Both flags are false, so only the scaled, transformed load branch of
            // handleCarMainImage runs from here.
            handleCarMainImage(holder.car_img,model.getMain_image(),false,model,false);
        } else {
            holder.car_img.setVisibility(View.GONE);
        }
        // product_type must be a numeric string, or NumberFormatException is thrown here.
        handleCarTags(Integer.parseInt(model.getProduct_type()),holder);

        handlePremiumTags(model,holder);
        // Example: year Y, brand B and model M give "Y B M".
        String titleTxt = model.getBuilt_year() + " " + model.getBrand() + " " + model.getModel();
        holder.related_title.setText(titleTxt);

        // Setting the Price
        //New Special Price
        handlePrice(model,holder);


        //Special Offer
        handleSpecialOfferTag(model,holder);

        //Verified DEalerTag
        hideViewsOnDemand(holder);
    }

    private void hideViewsOnDemand(mViewHolder holder) {
        holder.verified_image.setVisibility(View.GONE);
    }

    private void handleSpecialOfferTag(SingleNewCarModel model, mViewHolder holder) {
        if (model.getTag_desc() != null && model.getTag_expired() != null
                && !model.getTag_desc().trim().equals("") && model.getTag_expired().equals("0")) {
            holder.image_special_offer.setVisibility(View.VISIBLE);
        } else {
            holder.image_special_offer.setVisibility(View.GONE);
        }
        holder.image_special_offer.setVisibility(View.GONE);
    }

    /**
     * When a special price applies, the normal price is shown struck through at 12sp and the
     * saving is shown. Otherwise the save row is hidden and the price keeps its default style.
     */
    private void handlePrice(SingleNewCarModel model, mViewHolder holder) {
        // Resets the price view to the styles saved in the holder before deciding anything. A
        // recycled row may still carry the struck-through look from a car with a special price.
        holder.priceSpecial.setVisibility(View.GONE);
        holder.priceTv.setBackgroundDrawable(holder.defaultPriceBg);
        // getTextSize returned pixels, so the saved size is restored in COMPLEX_UNIT_PX. Restoring
        // it as SP would scale it again.
        holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultPriceSize);
        holder.priceTv.setTextColor(holder.defaultPriceColors);
        if ( model.getPrice_special() != null ) {

            // Special Price Value
            if (Integer.parseInt(model.getPrice_special()) > 0 && Integer.parseInt(model.getPrice_special_expire()) < 1) {

                holder.priceSpecial.setVisibility(View.VISIBLE);
                holder.priceSpecial.setText(FormatAndRegexUtility.getInstance().formatViewsCount(model.getPrice_special())
                        + " " + ctx.getString(R.string.curr_calc));
                // The normal price stays visible but struck through, smaller and black, beside the
                // special price.
                holder.priceTv.setBackgroundResource(R.drawable.strike_selector);
                holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.priceTv.setTextColor(Color.BLACK);

                // Saved Amount Value. An empty price shows no saving.
                if (model.getPrice() != null && !model.getPrice().trim().equals("")) {
                    // Example: price "50000" and special "45000" give a saving of 5000, shown
                    // after the discount label and before the currency.
                    int savedAmount = Integer.parseInt(model.getPrice()) - Integer.parseInt(model.getPrice_special());
                    String discountedSavedPrice = FormatAndRegexUtility.getInstance(lang).formatViewsCount(String.valueOf(Math.round(savedAmount)));
                    holder.save_amount_txt.setText(ctx.getString(R.string.discount_save) + " "
                            + discountedSavedPrice + " " + ctx.getString(R.string.curr_calc));
                    holder.save_wrapper.setVisibility(View.VISIBLE);
                } else {
                    holder.save_wrapper.setVisibility(View.GONE);
                }
            } else {
                holder.save_wrapper.setVisibility(View.GONE);
            }
        } else {
            holder.save_wrapper.setVisibility(View.GONE);
        }

        //New Price
        if (model.getPrice() !=null && !model.getPrice().trim().equals("") && Integer.parseInt(model.getPrice()) > 0) {
            holder.priceWrapper.setVisibility(View.VISIBLE);
            String priceTxt = FormatAndRegexUtility.getInstance().formatViewsCount(model.getPrice());
            holder.priceTv.setText(priceTxt + " " + ctx.getString(R.string.curr_calc));
            holder.no_price_image.setVisibility(View.GONE);
        } else {
            holder.priceWrapper.setVisibility(View.GONE);
            holder.no_price_image.setVisibility(View.VISIBLE);
        }

        // Any failure to read the installment, such as a null or non-numeric value, hides the line
        // instead of breaking the bind.
        try{
            int installmentAmount = Integer.parseInt(model.getPrice_installment());
            if(installmentAmount > 0){
                holder.installment_tv.setVisibility(View.VISIBLE);
                String finalPerMonth;
                // Example: 350 with lang "en" shows "/350 " followed by the per-month string.
                // Other languages get "/350 /" and the per-month string.
                if (lang.equals("en")) {
                    finalPerMonth = " " + ctx.getString(R.string.per_month);
                } else {
                    finalPerMonth = " /" + ctx.getString(R.string.per_month);
                }
                holder.installment_tv.setText("/" + installmentAmount + finalPerMonth);
            }else{
                holder.installment_tv.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.installment_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the tag text and background colour. Null or empty numeric fields count as 0 and an
     * empty premium_tag as "". An item with no tag data therefore falls to the else branch, where
     * the wrapper is hidden unless premium is 1 to 3.
     */
    private void handlePremiumTags(SingleNewCarModel model, mViewHolder holder) {
        int tag_expired = (model.getTag_expired() != null && !model.getTag_expired().equals("")) ? Integer.parseInt(model.getTag_expired()) : 0;
        int tag_color = (model.getTag_color() != null && !model.getTag_color().equals("")) ? Integer.parseInt(model.getTag_color()) : 0;
        int premium = (model.getPremium() != null && !model.getPremium().equals("")) ? Integer.parseInt(model.getPremium()) : 0;
        String premium_tag = (model.getPremium_tag() != null && !model.getPremium_tag().equals("")) ? model.getPremium_tag() : "";
        // Made visible first so a row hidden by an earlier bind can show again. Only the final
        // else hides it.
        holder.tagWrapper.setVisibility(View.VISIBLE);

        // An active custom tag shows its own text, with the colour chosen first by premium level
        // and then by tag_color code. Example: premium 0 and tag_color 257 give the tag_252_257
        // colour. If nothing matches, the background is not set here.
        if (tag_expired == 0 && !premium_tag.equals("")) {

            holder.tagView.setText(premium_tag);

            if (premium == 1) {// 1 <premium 2 golden 3 platinum>

                // getColor with a theme exists from API 23 (M); older devices use the
                // single-argument form. The same split repeats in every branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium, ctx.getTheme()));
                else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium));

            } else if (premium == 2) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden, ctx.getTheme()));
                else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden));

            } else if (premium == 3) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum, ctx.getTheme()));
                else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum));

            } else if (tag_color == 250) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_250, ctx.getTheme()));
                else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_250));


            } else if (tag_color == 251) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251, ctx.getTheme()));
                else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251));

            } else if (tag_color == 252 || tag_color == 257) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_252_257, ctx.getTheme()));
                else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_252_257));

            } else if (tag_color == 253 || tag_color == 258) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_253_258, ctx.getTheme()));
                else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_253_258));

            } else if (tag_color == 254 || tag_color == 259) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_254_259, ctx.getTheme()));
                else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_254_259));

            }

        } else {

            // With no active custom tag, premium level 1 to 3 shows the matching label from
            // carTags in its colour. Any other level hides the tag.
            if (premium == 1) {// 1 <premium 2 golden 3 platinum>

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium, ctx.getTheme()));

                } else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium));
                holder.tagView.setText(carTags[0]);

            } else if (premium == 2) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden, ctx.getTheme()));

                } else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden));
                holder.tagView.setText(carTags[1]);

            } else if (premium == 3) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum, ctx.getTheme()));

                } else
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum));
                holder.tagView.setText(carTags[2]);

            } else {
                holder.tagWrapper.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Picks the badge for type 60, 61 or 127, with a separate Arabic image when lang is not "en".
     * Other ids leave whatever image the recycled view already had.
     */
    private void handleCarTags(int product_type_id,mViewHolder holder) {

        if(product_type_id == 60){
            if(lang.equals("en")){
                holder.car_tag.setImageResource(R.drawable.new_car_tag);
            }else{
                holder.car_tag.setImageResource(R.drawable.new_car_tag_ar);
            }
        }else if(product_type_id == 61){
            if(lang.equals("en")){
                holder.car_tag.setImageResource(R.drawable.used_cars_tag);
            }else{
                holder.car_tag.setImageResource(R.drawable.used_car_tag_ar);
            }
        }else if(product_type_id == 127){
            if(lang.equals("en")){
                holder.car_tag.setImageResource(R.drawable.cpo_cars_tag);
            }else{
                holder.car_tag.setImageResource(R.drawable.cpo_tag_ar);
            }
        }
    }

    @Override
    public int getItemCount() {
        return carlist.size();
    }

    /**
     * Appends to the list shared with the caller, then redraws every row with
     * notifyDataSetChanged.
     */
    public void addMoreCars( List<SingleNewCarModel> list){
        this.carlist.addAll(list);
        notifyDataSetChanged();
    }

    private void handleCarMainImage(final ImageView imageView, String imageUrl ,boolean withPlaceholder,final SingleNewCarModel car,final boolean activateView) {

        // The size prefix goes in front of the image path. With a placeholder it is always
        // width×225; otherwise the height part follows screen density. Example: width 260 on an
        // xhdpi screen gives "260x600x1-". An unlisted density gives an empty prefix, so the plain
        // path is requested.
        String width_height = "";
        if(withPlaceholder){
            width_height = width+"x225x1-";
        }else{
            int densityDpii = ctx.getResources().getDisplayMetrics().densityDpi;
            switch (densityDpii) {
                case DisplayMetrics.DENSITY_LOW:
                    width_height = width+"x225x1-";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    width_height = width+"x300x1-";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    width_height = width+"x450x1-";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    width_height = width+"x600x1-";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    width_height = width+"x900x1-";
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    width_height = width+"x1200x1-";
                    break;
                default:
                    width_height = "";
                    break;
            }
        }

        String URL = "https://www.carportal.example/img/product/"+width_height+imageUrl;
        Log.d("IMAGE_LIST",URL);
        // Only spaces are escaped before parsing. Other characters in imageUrl pass through as
        // they are.
        String cleanedURL=URL.replaceAll(" ", "%20");
        Uri uri = Uri.parse(cleanedURL);
        Log.d("SELLER_IMAGE",cleanedURL);

        // Picasso Loading for Main Image
        if(withPlaceholder){
            if(activateView){
                    Picasso.with(ctx)
                            .load(uri)
                            .placeholder(R.drawable.news_placeholder)
                            .error(android.R.drawable.stat_notify_error)
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // Posting the animation defers it until the view has been laid
                                    // out with the loaded image.
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((CarListingActivity)ctx).animateFly(imageView,car,activateView);
                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                    Log.e("CARLISTING_ERR","error");
                                }
                            });
            }else{
                ((CarListingActivity)ctx).removeFromComparisonList(car.getProduct_id(),false);
            }

        }else{
            // Scales the downloaded bitmap to width through getTransformation. Errors only log and
            // leave the error drawable in place.
            Picasso.with(ctx)
                    .load(uri)
                    .placeholder(R.drawable.news_placeholder)
                    .error(android.R.drawable.stat_notify_error)
                    .transform(getTransformation())
                    .into(imageView,new Callback() {
                        @Override
                        public void onError() {
                            Log.e("CARLISTING_ERR","error");
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
        }
    }

    /**
     * Returns a new transform that scales a bitmap to the current width while keeping its aspect
     * ratio.
     */
    public Transformation getTransformation() {

        Transformation transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = width;
                // Example: an 800×600 source with width 260 gives ratio 0.75 and a 260×195 result.
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso expects the source to be recycled when a different bitmap is returned.
                // createScaledBitmap may return the source itself when the size already matches,
                // and that bitmap must not be recycled.
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // The key includes the width, so Picasso treats each width as a different
                // transform.
                return "transformation" + " desiredWidth" + width;
            }
        };
        return transformation;
    }

    /**
     * Converts dp to pixels by the display density factor. Example: 130 dp at density 1.5 gives
     * 195 px.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }


    /*
        Class Holder
     */
    public class mViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.car_img)
        ImageView car_img;
        @BindView(R.id.car_tag)
        ImageView car_tag;
        @BindView(R.id.verified_image)
        ImageView verified_image;
        @BindView(R.id.tag_wrapper)
        LinearLayout tagWrapper;
        @BindView(R.id.tag_name)
        TextView tagView;
        @BindView(R.id.related_title)
        TextView related_title;
        @BindView(R.id.cash_special)
        TextView priceSpecial;
        @BindView(R.id.cash)
        TextView priceTv;
        @BindView(R.id.priceWrapper)
        LinearLayout priceWrapper;
        @BindView(R.id.image_special_offer)
        ImageView image_special_offer;
        @BindView(R.id.save_amount_txt)
        TextView save_amount_txt;
        @BindView(R.id.save_wrapper)
        LinearLayout save_wrapper;
        @BindView(R.id.no_price_image)
        ImageView no_price_image;
        @BindView(R.id.installment_tv)
        TextView installment_tv;
        /**
         * Original background, colours and size of priceTv, captured once per holder so
         * handlePrice can undo the special-price styling.
         */
        Drawable defaultPriceBg;
        ColorStateList defaultPriceColors;
        float defaultPriceSize;

        public mViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read right after binding, before any bind has changed priceTv, so these are the
            // layout's own values.
            defaultPriceBg = priceTv.getBackground();
            defaultPriceColors = priceTv.getTextColors();
            defaultPriceSize = priceTv.getTextSize();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                }
            });

        }

        /**
         * Opens SingleCarActivity for the tapped car, passing its product id parsed to int as P_ID
         * and carType as CAR_TYPE. The result returns to the host under INVENTORY_CARS, so ctx
         * must be a SellerInventory or the cast throws.
         */
        public void click() {
            //get position
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                id = carlist.get(getAdapterPosition()).getProduct_id();
            } else {
                int pos = getPosition();
                id = carlist.get(pos).getProduct_id();
            }
            Intent i = new Intent(ctx, SingleCarActivity.class);
            // product_id must be numeric, or parseInt throws.
            i.putExtra("P_ID", Integer.parseInt(id));
            i.putExtra("CAR_TYPE",carType);
            ((SellerInventory)ctx).startActivityForResult(i,INVENTORY_CARS);
        }

    }
}
