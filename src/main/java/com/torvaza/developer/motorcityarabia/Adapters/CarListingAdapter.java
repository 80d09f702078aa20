/*
 * Binds a list of car listing models to rows of a RecyclerView hosted by CarListingActivity. For
 * each row it decides which badges, prices, finance estimate, spec fields, dealer block and
 * comparison tick to show. onBindViewHolder first resets the feature strip, then walks the model
 * field by field, restoring views that a recycled row may have changed, and wires click handlers
 * that call back into the host activity for saving, alerts, details, dealer pages and comparison.
 * Comparison clicks go through handleComparisonClick into handleCarMainImage, which builds a sized
 * image URL and, when adding, asks the activity to animate the loaded image. Row state that must
 * survive rebinding, such as the saved, compare and saved-search flags, lives in the models, and
 * each mutator calls notifyItemChanged so the row redraws from that state.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.EmailSenderActivity;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each bind is rebuilt entirely from the model and the adapter fields, so a flag changed on a
 * model shows only after its row is notified and rebound.
 */
public class CarListingAdapter extends RecyclerView.Adapter<CarListingAdapter.myViewHolder> {
    /**
     * Collections.emptyList() is immutable, but both constructors replace it with the caller's
     * list, which is held by reference. That list must support addAll for setFilter, and edits
     * made here are seen by the caller.
     */
    List<SingleNewCarModel> carlist  = Collections.emptyList();
    List<String> images = new ArrayList<>();
    private static final String REQEUST_TYPE="TYPE";
    private static final String BRAND_KEY = "BRAND";
    private static final String MODEL_KEY = "MODEL";
    private static final String COUNT_KEY = "COUNT";
    private static final String CITY_ID = "CITY_ID";
    private static final String CAR_ID = "CAR_ID";
    private static final String PIC_URL = "PIC_URL";
    /**
     * Extra key under which the parsed product type is sent to the detail screen by both detail
     * click handlers.
     */
    private static final String CAR_TYPE = "CAR_TYPE";
    private static final String DEALER_ID = "D_ID";
    private static final String TITLE_KEY = "TITLE";
    private static final String BUILT_KEY = "BUILT";
    private static final String PIC_KEY = "PICTURE";
    private static final String USER_TYPE = "USER_TYPE";
    private final String FINANCE_ESTIMATE_KEY = "FINCANCE_ESTIMATE";
    String lang ="";
    String cityName ="";
    /**
     * Product type codes compared with Integer.parseInt(car.getProduct_type()). Some checks in
     * onBindViewHolder compare the raw string with "61" instead, which agrees with USED_CAR only
     * while this value stays 61.
     */
    private static final int CERT_CAR = 127;
    private static final int NEW_CAR = 60;
    private static final int USED_CAR = 61;
    /**
     * Request code used when EmailDealer starts the email screen for a result.
     */
    private static final int DEALER=16;
    private final int CALC=15;

    Context ctx;
    String [] carTags;
    boolean isSearchSaved=false;
    /**
     * Index of the row that shows the saved-search prompt. The default of -1 matches no adapter
     * position, so no prompt shows. A field initializer may use the constant declared below
     * because that constant is a compile-time static constant.
     */
    int positionToShowSavedSearchBox = DEFAULT_POSITION_SAVED_SEARCH;
    private static final int DEFAULT_POSITION_SAVED_SEARCH = -1;
    boolean displaySavedSearchBox = true;
    /**
     * Request code passed to startActivityForResult for the detail screen, so the host activity
     * gets the result back under this code.
     */
    private static final int CAR_DETAIL=2019;
    /**
     * Screen width taken from the activity in the constructor. It is the first number of the image
     * size prefix in handleCarMainImage and the target width of getTransformation.
     */
    int width=0;
    ImageView bell_icon = null;
    boolean isDealerPage = false;
    /**
     * Adding to the comparison is refused while the activity's comparison counter is at this value
     * or above.
     */
    private int MAX_COMPARE = 4;
    private ImageView imageView = null;
    /**
     * Holder of the row whose save button was clicked last. It is exposed through getmHolder, and
     * its star icon is reached through myViewHolder.getIc_star.
     */
    myViewHolder mHolder;

    public myViewHolder getmHolder() {
        return mHolder;
    }

    public void setmHolder(myViewHolder mHolder) {
        this.mHolder = mHolder;
    }

    /**
     * The bell animation is stopped before the adapter leaves the RecyclerView, and only then does
     * super run.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        stopBellIconAnimation();
        Log.d("RECYCLER_LISTING","detached");
        super.onDetachedFromRecyclerView(recyclerView);

    }

    /**
     * Only stores the index; the row changes once it is rebound, and only if its model also has
     * the show-search-saved flag set.
     */
    public void setPositionToShowSavedSearchBox(int positionToShowSavedSearchBox) {
        this.positionToShowSavedSearchBox = positionToShowSavedSearchBox;
    }

    /**
     * Must be called while a real index is stored, because carlist.get(-1) throws. The model flag
     * is cleared and the row notified before the index falls back to -1, since notifying after the
     * reset would target no row.
     */
    public void resetPositionToShowSavedSearchBox() {
        carlist.get(positionToShowSavedSearchBox).setShowSearchSaved(false);
        notifyItemChanged(positionToShowSavedSearchBox);
        positionToShowSavedSearchBox = DEFAULT_POSITION_SAVED_SEARCH;
    }

    /**
     * The stored string is parsed with Integer.parseInt during the bind, and any value above 0
     * fills the star. It must therefore be a numeric string, for example "1" for saved and "0" for
     * not saved.
     */
    public void updateIsSavedSatus(int position,String is_saved){
        carlist.get(position).setIs_saved(is_saved);
        notifyItemChanged(position);
    }

    /**
     * The context is cast to CarListingActivity for the screen width, so any other context throws
     * ClassCastException. carTags holds the upper-cased premium, golden and platinum labels, used
     * when a listing has no live tag text. isDealerPage stays false, so the dealer block can show.
     */
    public CarListingAdapter(List<SingleNewCarModel> carlist,Context ctx,String lang,String cityName,int positionToShowSavedSearchBox) {
        this.carlist = carlist;
        this.ctx = ctx;
        this.lang = lang;
        this.cityName = cityName;
        carTags = new String[3];
        carTags[0] = ctx.getString(R.string.premium).toUpperCase();
        carTags[1] = ctx.getString(R.string.golden).toUpperCase();
        carTags[2] = ctx.getString(R.string.platinum).toUpperCase();
        this.positionToShowSavedSearchBox = positionToShowSavedSearchBox;
        width = ((CarListingActivity)ctx).getWidthOfScreen();
    }

    /**
     * Same as the other constructor, but isDealerPage set to true hides the dealer block on every
     * row.
     */
    public CarListingAdapter(List<SingleNewCarModel> carlist,Context ctx,String lang,String cityName,int positionToShowSavedSearchBox,boolean isDealerPage) {
        this.carlist = carlist;
        this.ctx = ctx;
        this.lang = lang;
        this.cityName = cityName;
        carTags = new String[3];
        carTags[0] = ctx.getString(R.string.premium).toUpperCase();
        carTags[1] = ctx.getString(R.string.golden).toUpperCase();
        carTags[2] = ctx.getString(R.string.platinum).toUpperCase();
        this.positionToShowSavedSearchBox = positionToShowSavedSearchBox;
        this.isDealerPage = isDealerPage;
        width = ((CarListingActivity)ctx).getWidthOfScreen();
    }

    /**
     * The parent is passed so the row gets proper layout params, and attachToRoot is false because
     * the RecyclerView attaches the row itself.
     */
    @Override
    public myViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_listing_car_row_layout,viewGroup,false);
        return new myViewHolder(view);
    }

    /**
     * Runs first in each bind because showFeaturesViews only ever turns wrappers on. Without this
     * reset, a recycled row would keep badges from the car it showed before.
     */
    private void hideViewOnStartUp(myViewHolder holder){
        holder.m_special_offer_wrapper.setVisibility(View.GONE);
        holder.m_featured_offer_wrapper.setVisibility(View.GONE);
        holder.m_installment_wrapper.setVisibility(View.GONE);
        holder.m_warranty_wrapper.setVisibility(View.GONE);
        holder.m_special_price_wrapper.setVisibility(View.GONE);
        holder.car_feat_layout.setVisibility(View.GONE);
    }

    /**
     * Works out five badge flags from the model and shows the strip with the matching wrappers, or
     * hides the strip when no flag is set.
     */
    private void showFeaturesViews(myViewHolder myViewHolder,SingleNewCarModel carObj){
        boolean special_price = false;
        boolean special_offer = false;
        boolean featured_offer = false;
        boolean installment = false;
        boolean warranty = false;
        // price_special must be a numeric string here; null or empty throws NumberFormatException
        // and stops the bind.
        int special_offer_price_check = Integer.parseInt(carObj.getPrice_special());
        // A negative special price is treated as 0, so it never counts as a special price.
        int special_offer_price = special_offer_price_check>0?Integer.parseInt(carObj.getPrice_special()):0;

        // A special price counts only while it is positive and its expire value is below 1. For
        // example, 95000 with expire "0" shows the badge, while expire "1" hides it.
        if(special_offer_price>0 && Integer.parseInt(carObj.getPrice_special_expire())<1){
            special_price = true;
        }
        // Any dealer offer, counted by the model, turns on the featured-offer badge.
        int featured_offer_count = carObj.getDealers_offers_count();
        if(featured_offer_count>0){
            featured_offer = true;
        }

        // The special-offer badge needs non-blank tag text and an expired value of exactly "0".
        // Null or any other expired value keeps it off.
        if(carObj.getTag_desc()!=null && carObj.getTag_expired()!=null && !(carObj.getTag_desc().trim().equals("")) && carObj.getTag_expired().equals("0")){
            special_offer = true;
        }

        // size() is called without a null check, so the finance options list must be non-null
        // here, even though the price block below does check it for null.
        int installment_count = carObj.getFinance_options_list().size();
        if(installment_count>0){
            installment = true;
        }

        // Either a warranty year or a warranty mileage that is non-null and not "0" is enough. For
        // example, year "0" with mileage "100000" still shows the badge.
        if (!(carObj.getWarranty_year()==null || carObj.getWarranty_year().equals("0")) || !(carObj.getWarranty_mileage()==null || carObj.getWarranty_mileage().equals("0"))) {
            warranty = true;
        }

        if(!(special_price || featured_offer|| special_offer ||installment|| warranty)){
            myViewHolder.car_feat_layout.setVisibility(View.GONE);
        }else {
            myViewHolder.car_feat_layout.setVisibility(View.VISIBLE);
            if(special_price) myViewHolder.m_special_price_wrapper.setVisibility(View.VISIBLE);
            if(featured_offer) myViewHolder.m_featured_offer_wrapper.setVisibility(View.VISIBLE);
            if(special_offer) myViewHolder.m_special_offer_wrapper.setVisibility(View.VISIBLE);
            if(installment) myViewHolder.m_installment_wrapper.setVisibility(View.VISIBLE);
            if(warranty) myViewHolder.m_warranty_wrapper.setVisibility(View.VISIBLE);
            // Click handling is set up only when the strip is visible.
            handlFeaturesClickEvents(myViewHolder,carObj);
        }
    }

    /**
     * Makes every badge wrapper non-clickable and non-focusable, so taps reach the row's own click
     * listener. setDuplicateParentStateEnabled makes each wrapper take its drawable state, such as
     * pressed, from its parent, so the badges highlight together with the row.
     */
    private void handlFeaturesClickEvents(myViewHolder myViewHolder, SingleNewCarModel carObj) {

        myViewHolder.m_special_price_wrapper.setClickable(false);
        myViewHolder.m_special_price_wrapper.setFocusable(false);
        myViewHolder.m_special_price_wrapper.setDuplicateParentStateEnabled(true);

        myViewHolder.m_special_offer_wrapper.setClickable(false);
        myViewHolder.m_special_offer_wrapper.setFocusable(false);
        myViewHolder.m_special_offer_wrapper.setDuplicateParentStateEnabled(true);

        myViewHolder.m_featured_offer_wrapper.setClickable(false);
        myViewHolder.m_featured_offer_wrapper.setFocusable(false);
        myViewHolder.m_featured_offer_wrapper.setDuplicateParentStateEnabled(true);

        myViewHolder.m_warranty_wrapper.setClickable(false);
        myViewHolder.m_warranty_wrapper.setFocusable(false);
        myViewHolder.m_warranty_wrapper.setDuplicateParentStateEnabled(true);

        myViewHolder.m_installment_wrapper.setClickable(false);
        myViewHolder.m_installment_wrapper.setFocusable(false);
        myViewHolder.m_installment_wrapper.setDuplicateParentStateEnabled(true);
    }

    /**
     * Called as the last step of onBindViewHolder, so it overrides whatever the bind chose for
     * these three views: the finance options count, the special offer button and the warranty
     * layout always end up hidden.
     */
    private void hideViewsOnClientDemand(myViewHolder myViewHolder){
        myViewHolder.finance_options_wrapper.setVisibility(View.GONE);
        myViewHolder.special_offer_btn.setVisibility(View.GONE);
        myViewHolder.warrantyNewLayout.setVisibility(View.GONE);
    }

    /**
     * Order matters: the strip reset comes before the badges, the compare flag is synced before
     * the tick is drawn, and the final hide step runs last. Many fields are parsed with
     * Integer.parseInt, so a non-numeric product type, is_saved or expire value throws during the
     * bind.
     */
    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        hideViewOnStartUp(holder);
        // The model is read at the holder's adapter position, while the saved-search check and the
        // save click use the position parameter captured at bind time.
        final SingleNewCarModel car = carlist.get(holder.getAdapterPosition());
        showFeaturesViews(holder,car);
        // Marks the car as in the comparison when the activity's comparison list holds the same
        // product id. This loop only ever sets the flag; clearing it is left to the compare button
        // and modifyCompareStatus.
        if(ctx instanceof CarListingActivity){
            if(((CarListingActivity)ctx).getCarlistToCompare()!=null) {
                for (SingleNewCarModel obj : ((CarListingActivity) ctx).getCarlistToCompare()) {
                    if (obj.getProduct_id().equals(car.getProduct_id())) {
                        car.setAddToCompare(true);
                    }
                }
            }
        }
        // Parsed once and reused for the tag image, the condition text and the kilometre text.
        final int productType = Integer.parseInt(car.getProduct_type());
        // The prompt shows only on the chosen row, and only while that model's flag is also set;
        // resetPositionToShowSavedSearchBox clears the flag.
        if(position==positionToShowSavedSearchBox && car.isShowSearchSaved()){
            setBellIconAnimation(holder.bell_ic);
            // When the list holds a single car at position 0, the second prompt card is shown
            // instead of the first.
            if(positionToShowSavedSearchBox == 0 && carlist.size() == 1){
                holder.notification_alert_2.setVisibility(View.VISIBLE);
            }else {
                holder.notification_alert.setVisibility(View.VISIBLE);
            }


            // Both save-search buttons run the same activity call; each listener is attached only
            // on the row that shows a prompt.
            holder.save_search_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ctx instanceof CarListingActivity){
                        ((CarListingActivity)ctx).saveSearchFromListing();
                    }
                }
            });

            holder.save_search_btn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ctx instanceof CarListingActivity){
                        ((CarListingActivity)ctx).saveSearchFromListing();
                    }
                }
            });

            Log.d("CAR_INFO_NOTI_BEFORE", car.toString());
        }else{
            // Both prompt cards are hidden on every other row, so a recycled row does not keep a
            // prompt from another position.
            holder.notification_alert_2.setVisibility(View.GONE);
            holder.notification_alert.setVisibility(View.GONE);
        }

        // Only "en" picks the English tag images; any other language value picks the Arabic ones.
        // A product type that is none of the three codes leaves the tag image as it was.
        if(lang.equals("en")) {
            if (productType == NEW_CAR) {
                holder.carTagIV.setImageResource(R.drawable.new_car_tag);
            } else if (productType == USED_CAR) {
                holder.carTagIV.setImageResource(R.drawable.used_cars_tag);

            } else if (productType == CERT_CAR) {
                holder.carTagIV.setImageResource(R.drawable.cpo_cars_tag);

            }
        }else {
            if (productType == NEW_CAR) {
                holder.carTagIV.setImageResource(R.drawable.new_car_tag_ar);
            } else if (productType == USED_CAR) {
                holder.carTagIV.setImageResource(R.drawable.used_car_tag_ar);

            } else if (productType == CERT_CAR) {
                holder.carTagIV.setImageResource(R.drawable.cpo_tag_ar);

            }
        }

        // Condition text follows the same three codes; any other code leaves the text unchanged.
        if(productType == NEW_CAR){
            holder.car_condition.setText(ctx.getString(R.string.new_only));
        }else if(productType == USED_CAR){
            holder.car_condition.setText(ctx.getString(R.string.used_only));
        }else if(productType == CERT_CAR){
            holder.car_condition.setText(ctx.getString(R.string.cert_only));
        }

        if(productType!=NEW_CAR){
            holder.financeTxt.setVisibility(View.GONE);
        }else {
            holder.financeTxt.setVisibility(View.VISIBLE);

        }

        // Whatever the branch above chose, financeTxt ends up visible for every product type.
        holder.financeTxt.setVisibility(View.VISIBLE);

        //Set Car Location
        if(car.getCity()!=null && car.getCountry()!=null) {
            // Runs only when both city and country are non-null; otherwise the location text is
            // left as it was. A non-empty adapter city name replaces the model's city; for
            // example, a cityName "Riyadh" with country "Saudi Arabia" shows "Riyadh, Saudi
            // Arabia".
            String location = "";
            try{
                if(!cityName.equals("")){
                    location = cityName + ", " + car.getCountry();
                }else {
                    location = car.getCity() + ", " + car.getCountry();
                }
            }catch(Exception ex){
                location = car.getCity() + ", " + car.getCountry();
            }
            holder.locationTv.setText(location);
        }
        // Null or empty strings become 0 (or "" for the tag text) before parsing. Any other
        // non-numeric text still throws.
        final int tag_expired = car.getTag_expired()!=null && !(car.getTag_expired().equals(""))?Integer.parseInt(car.getTag_expired()):0;
        final int tagColor = car.getTag_color()!=null && !(car.getTag_color().equals(""))?Integer.parseInt(car.getTag_color()):0;
        final int premuimCode = car.getPremium()!=null && !(car.getPremium().equals(""))?Integer.parseInt(car.getPremium()):0;
        String premuimTag = car.getPremium_tag()!=null && !(car.getPremium_tag().equals(""))?car.getPremium_tag():"";
        // The tag is shown here and hidden only by the final else below, when there is neither
        // live tag text nor a premium code.
        holder.tagWrapper.setVisibility(View.VISIBLE);
        // A live tag (expired 0) with its own text uses that text. Its colour comes from premium
        // codes 1 to 3 first, and otherwise from the tag colour code. For example, premium "0" and
        // tag colour "257" give the tag_252_257 colour. A colour code outside the listed values
        // leaves the background unchanged.
        if(tag_expired==0 && !premuimTag.equals("")){
                holder.tagView.setText(premuimTag);
                if(premuimCode==1){
                    // getColor with a theme exists only from API 23, so older devices use the
                    // one-argument form; the same split repeats for every colour below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium, ctx.getTheme()));
                    } else {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium));
                    }

                }else if(premuimCode==2){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden, ctx.getTheme()));
                    } else {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden));
                    }
                }else if(premuimCode==3){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum, ctx.getTheme()));
                    } else {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum));
                    }
                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if(tagColor==250){
                            holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_250, ctx.getTheme()));
                        }else if(tagColor==251){
                            holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251, ctx.getTheme()));
                        }else if(tagColor==252 || tagColor==257){
                            holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_252_257, ctx.getTheme()));
                        }else if(tagColor==253 || tagColor==258){
                            holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_253_258, ctx.getTheme()));
                        }
                        else if(tagColor==254 || tagColor==259){
                            holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_254_259, ctx.getTheme()));
                        }
                    } else {
                        if(tagColor==250){
                            holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_250));
                        }else if(tagColor==251){
                            holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251));
                        }else if(tagColor==252 || tagColor==257){
                            holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_252_257));
                        }else if(tagColor==253 || tagColor==258){
                            holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_253_258));
                        }
                        else if(tagColor==254 || tagColor==259){
                            holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_254_259));
                        }
                    }
                }

        }else if(premuimCode==1){
            // With no live tag text, premium codes 1, 2 and 3 use the carTags labels from the
            // constructor with the matching colour; for example, premium "2" shows the upper-cased
            // golden label on the golden colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium, ctx.getTheme()));
            } else {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium));
            }
            holder.tagView.setText(carTags[0]);
        }else if(premuimCode==2){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden, ctx.getTheme()));
            } else {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden));
            }
            holder.tagView.setText(carTags[1]);
        }else if(premuimCode==3){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum, ctx.getTheme()));
            } else {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum));
            }
            holder.tagView.setText(carTags[2]);
        }else{
            holder.tagWrapper.setVisibility(View.GONE);
        }

        // Only "ar" picks the Arabic border, while the tag images above check for "en". A third
        // language value would therefore get Arabic tag images but the non-Arabic border.
        if(lang.equals("ar")){
            holder.financeCalcWrapper.setBackgroundResource(R.drawable.left_border_arabic);
        }else{
            holder.financeCalcWrapper.setBackgroundResource(R.drawable.left_border);
        }
        //Set default image
        if(car.getCar_photo().size()>0) {
            holder.carImg.setVisibility(View.VISIBLE);
            handleCarMainImage(holder.carImg,car.getCar_photo().get(0),false,car,false);
        }else{
            holder.carImg.setVisibility(View.GONE);
        }

        //Set verified Image
        if(car.getVerified_mark()!=null && car.getVerified_mark().equals("1")){
            holder.verifiedImg.setVisibility(View.VISIBLE);
        }else {
            holder.verifiedImg.setVisibility(View.GONE);
        }
        //Set TITLE
        if(car.getTitle()!=null && !car.getTitle().trim().equals("") ) {
            holder.carTitleTv.setText(car.getTitle());
        }
        //SPECIAL PRICE


        if(car.getPrice_special()!=null && Integer.parseInt(car.getPrice_special())>0 && Integer.parseInt(car.getPrice_special_expire())<1){
            // Live special price: the special amount is shown, and the regular price is restyled
            // as a 12sp black figure on the strike background. price_special_expire is parsed
            // without a null check, so it must be numeric whenever price_special is positive.
            holder.priceSpecial.setVisibility(View.VISIBLE);
            String specialPrice = FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice_special());
            holder.priceSpecial.setText(specialPrice);
            holder.priceTv.setBackgroundResource(R.drawable.strike_selector);
            holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            holder.priceTv.setTextColor(Color.BLACK);
            // The saving is list price minus special price. Example: 120000 - 110000 shows 10000.
            // An empty list price shows no saving.
            if(!(car.getPrice()==null || car.getPrice().trim().equals(""))) {
                float save = Integer.parseInt(car.getPrice()) - Integer.parseInt(car.getPrice_special());
                String saveStr = FormatAndRegexUtility.getInstance(lang).formatViewsCount(String.valueOf(Math.round(save)));
                holder.discountTv.setText(ctx.getString(R.string.discount_save)+" "+saveStr+" "+ctx.getString(R.string.saudi_rayal));
            }else {
                holder.discountTv.setText("");
            }
        }else {
            holder.priceSpecial.setVisibility(View.GONE);
            // Restores the default background, size and colours captured in the holder
            // constructor, undoing a strike style a recycled row may carry. getTextSize returned
            // pixels, hence COMPLEX_UNIT_PX.
            holder.priceTv.setBackgroundDrawable(holder.defaultPriceBg);
            holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultPriceSize);
            holder.priceTv.setTextColor(holder.defaultPriceColors);
            holder.discountTv.setText("");
        }

        //SET CAR PRICE


        //Set EMI
        int computedPrice = !(car.getPrice_special()==null || car.getPrice_special().equals("")) && (Integer.parseInt(car.getPrice_special())>0 && Integer.parseInt(car.getPrice_special_expire())<1)? Integer.parseInt(car.getPrice_special()):(car.getPrice()==null || car.getPrice().trim().equals("") ? 0 : Integer.parseInt(car.getPrice())) ;

        // computedPrice, just above, is the live special price if there is one, else the list
        // price, else 0. For example, price 120000 with a live special of 110000 gives 110000,
        // while an empty price with no special gives 0.
        holder.priceWrapper.setVisibility(View.VISIBLE);
        // A blank or null list price skips the whole price and finance block, leaving those views
        // as the last bind set them.
        if(!(car.getPrice()==null || car.getPrice().trim().equals("")) ) {

            //EMI
            int emi = 0;
            int downPayment = 0;
            // These defaults apply when no finance estimate id is set: no down payment and 72
            // monthly terms.
            int terms = 72; //SET LOCAL DOWN PAYMENT AND TERMS



            // A zero or negative price goes to the contact-dealer branch below.
            if(Integer.parseInt(car.getPrice())>0) {

                holder.priceWrapper.setVisibility(View.VISIBLE);
                holder.priceTv.setVisibility(View.VISIBLE);
                holder.currency.setVisibility(View.VISIBLE);
                holder.no_price_image.setVisibility(View.GONE);
                holder.financeMore.setVisibility(View.VISIBLE);
                String carPrice = FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice());
                holder.priceTv.setText(carPrice);
                // For user type "2" no estimate is computed. The instalment price from the model
                // is shown when it is positive, otherwise "--", and the finance-more button is
                // hidden.
                if (car.getUsertype_id().equals("2")) {
                    holder.financeMore.setVisibility(View.GONE);
                    if ((car.getPrice_installment() != null && !car.getPrice_installment().equals("") && Integer.parseInt(car.getPrice_installment())>0)) {
                        holder.financeTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice_installment()));
                    } else {
                        holder.financeTxt.setText("--");
                    }
                }else{
                    // A null finance estimate id leaves the finance text as it was; a non-null id
                    // must be numeric.
                    if(car.getFinance_estimate_id()!=null) {
                        int finance_estimate_id = Integer.parseInt(car.getFinance_estimate_id());
                        if (finance_estimate_id > 0) {

                            // With an estimate id above 0, the estimate object and its fields must
                            // all be present and numeric, and the first entry of its terms list is
                            // used as the term count.
                            float interestRate  =  Float.parseFloat(car.getFinance_estimate().getInterest_rate());
                            downPayment = Integer.parseInt(car.getFinance_estimate().getDown_payment());
                            terms = Integer.parseInt(car.getFinance_estimate().getTerms().get(0));
                            // Monthly figure = ceil((price + rate% of price - down payment) /
                            // terms). For example, 100000 at 5% with 10000 down over 60 terms
                            // gives (100000 + 5000 - 10000) / 60 = 1583.33, so 1584.
                            emi = Double.valueOf(Math.ceil((computedPrice + (interestRate / 100) * computedPrice - downPayment) / terms)).intValue();

                        } else {
                            // An estimate id of 0 or below uses the estimate's interest rate when
                            // there is one. A null estimate raises NullPointerException, which is
                            // caught and leaves the rate at 0. Down payment stays 0 and terms stay
                            // 72, so 72000 at 0% gives 1000.
                            float interestRate = 0;
                            try {
                                if (car.getFinance_estimate().getInterest_rate() != null) {
                                    interestRate = Float.parseFloat(car.getFinance_estimate().getInterest_rate());
                                }
                            } catch (NullPointerException ex) {
                            }

                            emi = Double.valueOf(Math.ceil((computedPrice + (interestRate / 100) * computedPrice - downPayment) / terms)).intValue();
                        }

                        // New cars get a kilometre text of "0" plus the km unit; the mileage block
                        // below may later overwrite it when kilometres are positive.
                        if (productType == NEW_CAR) {
                            holder.car_kilometers.setText("0 " + ctx.getString(R.string.km_just));
                        }

                        // A computed estimate is shown with an asterisk. Without an estimate id,
                        // finance_options "0" shows "--" and hides the finance-more button, while
                        // any other value still shows the default-terms figure.
                        if (finance_estimate_id > 0) {
                            holder.financeTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(emi)) +"*");
                        }else {
                            if(car.getFinance_options()!=null && car.getFinance_options().equals("0")){
                                holder.financeTxt.setText("--");
                                holder.financeMore.setVisibility(View.GONE);
                            }else{
                                holder.financeTxt.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(emi))+"*");
                            }

                        }

                    }
                }

                // The finance options count appears only for a non-empty list and is capped as
                // text. For example, 120 options show "99+" and 7 show "7".
                if(car.getFinance_options_list()!=null && car.getFinance_options_list().size()>0){
                    holder.finance_options_wrapper.setVisibility(View.VISIBLE);
                    if(car.getFinance_options_list().size()>99){
                        holder.count_estimate.setText("99+");
                    }else{
                        holder.count_estimate.setText(""+car.getFinance_options_list().size());
                    }
                }else{
                    holder.finance_options_wrapper.setVisibility(View.GONE);
                }
            }else{
                // With no positive price, the no-price image replaces the price and opens the
                // dealer email through the activity with this car's product, brand, model and user
                // ids. The contact-dealer text is set on the now hidden price view.
                holder.priceTv.setVisibility(View.GONE);
                holder.no_price_image.setVisibility(View.VISIBLE);
                holder.financeMore.setVisibility(View.GONE);
                holder.financeTxt.setText("--");
                holder.priceTv.setText(ctx.getString(R.string.contact_dealer));
                holder.no_price_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CarListingActivity)ctx).EmailDealer(car.getProduct_id(),car.getBrand_id(),car.getModel_id(),car.getUser_id());
                    }
                });

                holder.currency.setVisibility(View.GONE);

            }

        }

        //Set Mileage
        if(car.getKilometers()!=null && !car.getKilometers().trim().equals("")) {
            // Kilometres below 1 show the "new" label in bold instead of a number.
            // setTextAppearance takes a Context before API 23 and only the style afterwards.
            if (Integer.parseInt(car.getKilometers()) < 1) {
                holder.mileageWrap.setVisibility(View.VISIBLE);
                holder.mileageTv.setText(ctx.getString(R.string.new_just));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    holder.mileageTv.setTextAppearance(ctx, R.style.BoldStyle);
                } else {
                    holder.mileageTv.setTextAppearance(R.style.BoldStyle);
                }
            } else {
                // car_kilometers gets the formatted number with the km unit, and mileageTv gets
                // the number alone.
                holder.car_kilometers.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getKilometers()) + " " + ctx.getString(R.string.km_just));
                holder.mileageWrap.setVisibility(View.VISIBLE);
                holder.mileageTv.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getKilometers()));
            }
        }
        //SET TRANSMISSION
        holder.transWrap.setVisibility(View.VISIBLE);
        // A missing transmission shows the not_attempted string; engine, condition, fuel type and
        // fuel consumption below follow the same pattern.
        if(car.getTransmission()!=null && !car.getTransmission().trim().equals("")) {
            holder.trasnTv.setText(car.getTransmission());
        }else {
            holder.trasnTv.setText(ctx.getString(R.string.not_attempted));
        }
        //SET ENGINE SIZE
        holder.engineWrap.setVisibility(View.VISIBLE);
        if(car.getEngine_size()!=null && !car.getEngine_size().trim().equals("")) {
            holder.engineTxt.setText(car.getEngine_size());
        }else {
            holder.engineTxt.setText(ctx.getString(R.string.not_attempted));
        }

        // For product type "61" the engine slot shows the built year with a calendar icon. Other
        // types restore the engine icon captured in the holder constructor, undoing a recycled
        // calendar icon.
        if(car.getProduct_type().equals("61")) {
            holder.engineTxt.setText(car.getBuilt_year());
            holder.yearImage.setImageResource(R.drawable.ic_calendar);
        }else {
            holder.yearImage.setImageDrawable(holder.defaultEngineIcon);
        }
        //CAR CONDITION
        holder.condWrap.setVisibility(View.VISIBLE);
        // The condition slot shows fuel economy by default; for product type "61" it is
        // overwritten with the product condition just below.
        if(car.getFuel_economy()!=null && !car.getFuel_economy().trim().equals("")) {
            holder.condTv.setText(car.getFuel_economy());
        }else {
            holder.condTv.setText(ctx.getString(R.string.not_attempted));
        }

        if(car.getProduct_type().equals("61")) {
            if(car.getProduct_condition()!=null && !car.getProduct_condition().trim().equals("")) {
                holder.condTv.setText(car.getProduct_condition());
            }else {
                holder.condTv.setText(ctx.getString(R.string.not_attempted));
            }
        }
        //SET FUEL TYPE

        holder.fuelTypeWrap.setVisibility(View.VISIBLE);
        if(car.getFuel_type()!=null && !car.getFuel_type().trim().equals("")) {
            holder.fuelTypeTv.setText(car.getFuel_type());
        }else {
            holder.fuelTypeTv.setText(ctx.getString(R.string.not_attempted));
        }
        //SET FUEL CONSUMPTION
        holder.fuelConsWrap.setVisibility(View.VISIBLE);
        if(car.getFuel_consumption()!=null && !car.getFuel_consumption().trim().equals("")) {
            holder.fuelConsTv.setText(car.getFuel_consumption());
        }else {
            holder.fuelConsTv.setText(ctx.getString(R.string.not_attempted));
        }
        // For product type "61" the fuel consumption slot shows the exterior colour with a colour
        // icon. Other types restore the default icon.
        if(car.getProduct_type().equals("61")) {
            holder.fuelConsImage.setImageResource(R.drawable.ic_color);
            if(car.getExterior_color()!=null && !car.getExterior_color().trim().equals("")) {
                holder.fuelConsTv.setText(car.getExterior_color());
            }else {
                holder.fuelConsTv.setText(ctx.getString(R.string.not_attempted));
            }
        }else {
            holder.fuelConsImage.setImageDrawable(holder.defaultFuelConsIcon);
        }
        // is_saved must be numeric; any value above 0 shows a filled golden star, and 0 or less a
        // hollow star in the light primary colour.
        if(Integer.parseInt(car.getIs_saved())>0){
            holder.ic_star.setImageResource(R.drawable.ic_star_filled);
            holder.ic_star.setColorFilter(ContextCompat.getColor(ctx, R.color.golden));
        }else{
            holder.ic_star.setImageResource(R.drawable.ic_star_hollow);
            holder.ic_star.setColorFilter(ContextCompat.getColor(ctx, R.color.primaryColorLight));
        }
        // The alert dialog receives the price.
        final int finalPrice = computedPrice;
        // finalPrice is a final copy of computedPrice so the anonymous listener can capture it.
        // The dialog gets the product id, the title and that price as formatted by
        // formatCommentCount.
        holder.carAlertWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CarListingActivity)ctx).showAlertPassDialog(car.getProduct_id(),car.getTitle(),FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(finalPrice)));
            }
        });

        // The save click passes the position from bind time to the activity and records this
        // holder, so getmHolder then returns the row last saved.
        holder.carSaveWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CarListingActivity)ctx).saveCarClick(car.getProduct_id(),position);
                setmHolder(holder);
            }
        });

        // The more-info area and the whole row open the same detail screen. The product id and
        // type are parsed to int, POSITION is the holder's current adapter position, and the
        // screen is started through the activity so the result comes back with CAR_DETAIL.
        holder.moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent carDetail = new Intent(ctx, SingleCarActivity.class);
                carDetail.putExtra("P_ID", Integer.parseInt(car.getProduct_id()));
                carDetail.putExtra("POSITION",holder.getAdapterPosition());
                carDetail.putExtra(CAR_TYPE, Integer.parseInt(car.getProduct_type()));
                carDetail.putExtra("CAR_CITY",cityName);
                ((CarListingActivity) ctx).startActivityForResult(carDetail, CAR_DETAIL);

            }
        });

        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("LISTING_ID",car.getProduct_id());
                Intent carDetail = new Intent(ctx, SingleCarActivity.class);
                carDetail.putExtra("P_ID", Integer.parseInt(car.getProduct_id()));
                carDetail.putExtra("POSITION",holder.getAdapterPosition());
                carDetail.putExtra(CAR_TYPE, Integer.parseInt(car.getProduct_type()));
                carDetail.putExtra("CAR_CITY",cityName);
                ((CarListingActivity) ctx).startActivityForResult(carDetail, CAR_DETAIL);

            }
        });

        // Both badges and their shared wrapper are reset to hidden first, then each is shown for
        // the exact mark "1". The wrapper shows if either badge does.
        String warranty_mark = car.getWarranty_mark();
        String verified_mark = car.getVerified_mark();
        holder.warantyWrap.setVisibility(View.GONE);
        holder.verifiedWrap.setVisibility(View.GONE);
        holder.main_warranty_wrap.setVisibility(View.GONE);
        if(warranty_mark!=null && warranty_mark.equals("1")){
            holder.warantyWrap.setVisibility(View.VISIBLE);
            holder.main_warranty_wrap.setVisibility(View.VISIBLE);
        }

        if(verified_mark!=null && verified_mark.equals("1")){
            holder.verifiedWrap.setVisibility(View.VISIBLE);
            holder.main_warranty_wrap.setVisibility(View.VISIBLE);
        }

        // Non-blank tag text with expired "0" shows the special offer button, and any other value
        // except "1" hides it. When the tag is empty or expired is "1" this block leaves the
        // button alone, and hideViewsOnClientDemand hides it at the end of the bind anyway.
        if(car.getTag_desc()!=null && !(car.getTag_desc().equals("")) && car.getTag_expired()!=null && !car.getTag_expired().equals("1")){

            if(!(car.getTag_desc().trim().equals(""))  && car.getTag_expired().equals("0")){
                holder.special_offer_btn.setVisibility(View.VISIBLE);
            }

            else {
                holder.special_offer_btn.setVisibility(View.GONE);
            }
        }

        // Any company offer shows the offers button. A count above 1 picks the plural "offers
        // available" string, and exactly 1 the singular.
        int offersCount = car.getCompany_offers_count();
        if(offersCount>0){
            holder.offers_count_btn.setVisibility(View.VISIBLE);
            if(offersCount>1){
                String offersCountStr = offersCount + " " + ctx.getString(R.string.offers);
                holder.offer_btn_txt.setText(ctx.getString(R.string.finance_offers_available));
            }else{
                String offersCountStr = offersCount + " " + ctx.getString(R.string.offer);
                holder.offer_btn_txt.setText(ctx.getString(R.string.finance_offer_available));
            }
        }else {
            holder.offers_count_btn.setVisibility(View.GONE);
        }
        // flag counts how many of warranty year and mileage are set. When both are, the year text
        // gets the "or" string appended, so year "3" and mileage "100000" read as "3 <or>"
        // followed by "100000".
        if(!(car.getWarranty_year()==null ||car.getWarranty_year().equals("0"))||!(car.getWarranty_mileage()==null || car.getWarranty_mileage().equals("0")) ){
            holder.warrantyNewLayout.setVisibility(View.VISIBLE);
            int flag = 0;
            if(!(car.getWarranty_year()==null ||car.getWarranty_year().equals("0"))){
                holder.warrantyYear.setText(car.getWarranty_year());
                flag++;
            }else{
                holder.warrantyYear.setVisibility(View.GONE);
            }
            if(!(car.getWarranty_mileage()==null || car.getWarranty_mileage().equals("0"))){
                holder.warrantyMileage.setText(car.getWarranty_mileage());
                flag++;
            }else{
                holder.warrantyMileage.setVisibility(View.GONE);
            }

            if(flag>1) {
                String txt = holder.warrantyYear.getText().toString() + " " + ctx.getString(R.string.or_just);
                holder.warrantyYear.setText(txt);
            }
            if(flag<1) holder.warrantyNewLayout.setVisibility(View.GONE);
        }else{
            holder.warrantyNewLayout.setVisibility(View.GONE);
        }
        // User type "3", or any row on a dealer page, hides the dealer block and its verified
        // image.
        if(car.getUsertype_id().equals("3") || isDealerPage){
            holder.verified_image.setVisibility(View.GONE);
            holder.dealer_wrapper.setVisibility(View.GONE);
        }else {
            holder.dealer_wrapper.setVisibility(View.VISIBLE);
            holder.dealer_name.setText(car.getDealer_title());
            if(car.getIs_user_verified()==1){
                holder.verified_image.setVisibility(View.VISIBLE);
            }else{
                holder.verified_image.setVisibility(View.GONE);
            }
            // show_inventory equal to 1 shows a link that asks the activity to open the seller's
            // page by user id.
            if(car.getShow_inventory()==1) {
                holder.visit_seller_page.setVisibility(View.VISIBLE);
                holder.visit_seller_page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(ctx instanceof CarListingActivity){
                            ((CarListingActivity)ctx).getUserActivity(car.getUser_id());
                        }
                    }
                });
            }else{
                holder.visit_seller_page.setVisibility(View.GONE);
            }
            // The logo URL is built from getLogo with spaces turned into %20, but whether it is
            // loaded depends on getDealer_pic, which must be non-null here.
            Uri logoUri = Uri.parse(("https://www.autolisting.example/img/dealer/150x150x1-" + car.getLogo()).replaceAll(" ", "%20"));
            if (!(car.getDealer_pic().equals(""))) {
                holder.dealer_logo.setVisibility(View.VISIBLE);
                Picasso.with(ctx).load(logoUri).placeholder(R.drawable.news_placeholder).into(holder.dealer_logo);
            } else {
                holder.dealer_logo.setVisibility(View.GONE);
            }
        }

        // The tick mirrors the compare flag that was synced with the activity's list at the start
        // of the bind.
        if(car.isAddToCompare()){
            holder.tick_icon.setVisibility(View.VISIBLE);
        }else{
            holder.tick_icon.setVisibility(View.GONE);
        }

        // The sold icon shows only for the exact string "1".
        if(car.getSold()!=null && car.getSold().equals("1")){
            holder.sold_icon.setVisibility(View.VISIBLE);
        }else {
            holder.sold_icon.setVisibility(View.GONE);
        }

        // A click on the wrapper is forwarded to the add button, so both run the single toggle
        // handler below.
        holder.comparison_btn_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.comparison_btn_add.performClick();
            }
        });

        // Toggles comparison. A car already in the comparison has its flag cleared, is removed
        // through handleComparisonClick and loses its tick. Otherwise the activity's counter is
        // checked against MAX_COMPARE; at the limit a toast is shown and nothing changes. Below
        // the limit the flag is set, a flying image is loaded and animated, and the tick is shown.
        holder.comparison_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAdd = car.isAddToCompare();
                Log.d("OBJ_CAR",car.getProduct_id()+" "+car.isAddToCompare());
                if(isAdd){
                    if(!isAdd){
                        return;
                    }
                    car.setAddToCompare(false);
                    // An empty photo list passes an empty photo name.
                    handleComparisonClick(holder.carImg,holder.image_wrapper,car.getCar_photo().size()>0?car.getCar_photo().get(0):"",car,car.isAddToCompare());
                    holder.tick_icon.setVisibility(View.GONE);
                }else{
                    if(ctx instanceof CarListingActivity) {
                        if(((CarListingActivity)ctx).getCounterComparison() >= MAX_COMPARE){
                            Toast.makeText(ctx, ctx.getString(R.string.comparison_limit_reached),Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if(isAdd){
                            return;
                        }
                        car.setAddToCompare(true);
                        handleComparisonClick(holder.carImg,holder.image_wrapper,car.getCar_photo().size()>0?car.getCar_photo().get(0):"",car,car.isAddToCompare());
                    }
                    holder.tick_icon.setVisibility(View.VISIBLE);
                }
            }
        });

        // Must stay last, since it overrides visibility set earlier in the bind.
        hideViewsOnClientDemand(holder);
    }

    /**
     * Builds the image URL from a size prefix and the photo name. Comparison images always use a
     * height of 225; listing images pick the height from the screen density bucket. For example, a
     * width of 1080 at DENSITY_XXHIGH gives "1080x900x1-". A density outside the six buckets, such
     * as 420 dpi, leaves the prefix empty, so the URL carries the bare photo name.
     */
    private void handleCarMainImage(ImageView carImg,String photo,boolean isAddToComparison,SingleNewCarModel car,boolean addToComparison){
        String res = "";
        if(isAddToComparison){
            res = width+"x225x1-";
        }else{
            int density = ctx.getResources().getDisplayMetrics().densityDpi;
            switch (density)
            {
                case DisplayMetrics.DENSITY_LOW:
                    res = width+"x225x1-";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    res = width+"x300x1-";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    res = width+"x450x1-";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    res = width+"x600x1-";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    res = width+"x900x1-";
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    res = width+"x1200x1-";
                    break;
                default:
            }
        }

        // Spaces in the photo name are replaced with %20 before Uri.parse, so names with spaces
        // still form a valid path.
        String picUri = "https://www.autolisting.example/img/product/"+res+photo;
        Log.d("IMAGE_LIST",picUri);
        Uri imageUri = Uri.parse(picUri.replaceAll(" ", "%20"));
        // On the comparison path, an add loads into the freshly inflated overlay image and
        // animates it. A removal loads nothing and only asks the activity to drop the product id
        // from its comparison list.
        if(isAddToComparison){
            if(addToComparison) {
                Picasso.with(ctx).load(imageUri).placeholder(R.drawable.news_placeholder).error(android.R.drawable.stat_notify_error).into(carImg, new Callback() {
                    @Override
                    public void onSuccess() {
                        // post defers the fly animation to the view's message queue, so it runs
                        // after Picasso has set the bitmap.
                        carImg.post(new Runnable() {
                            @Override
                            public void run() {
                                ((CarListingActivity)ctx).animateFly(carImg,car,addToComparison);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        Log.e("CARLISTING_ERR", "error");
                        // The row is already ticked, so the car joins the comparison with the error image.
                        onSuccess();
                    }
                });
            }else {
                ((CarListingActivity)ctx).removeFromComparisonList(car.getProduct_id(),false);
            }
        }else{
            // Listing images are scaled by getTransformation to the screen width. A load error
            // shows the platform error icon and is only logged.
            Picasso.with(ctx).load(imageUri).placeholder(R.drawable.news_placeholder).error(android.R.drawable.stat_notify_error).
                    transform(getTransformation()).into(carImg, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Log.e("CARLISTING_ERR", "error");
                }
            });
        }

    }

    /**
     * On an add, a new ImageView is inflated and added to the row's image wrapper, so each add
     * appends one more child. On a removal img stays null, which handleCarMainImage never uses on
     * that path. The inflated layout's root must be an ImageView for the cast to succeed.
     */
    private void handleComparisonClick(ImageView carImg,RelativeLayout layout,String picName,SingleNewCarModel car,boolean addToComparison){

        ImageView img = null;
        if(addToComparison) {
            img = (ImageView) LayoutInflater.from(ctx).inflate(R.layout.image_listing_car_layout, null, true);
            layout.addView(img);
            // addView with no params gives the child RelativeLayout's default wrap-content params,
            // which is why this cast succeeds. The centre rule added to that same params object
            // takes effect on the next layout pass.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            Log.d("CHILD_LOG", "" + layout.getChildCount());
        }

        handleCarMainImage(img,picName,true,car,addToComparison);
    }

    public ImageView getCarImageToAnimate(){
        return imageView;
    }
    /**
     * The count always matches the current list, including after clearAdapter swaps in a new one.
     */
    @Override
    public int getItemCount() {
        return carlist.size();
    }

    /**
     * Looks up every row view once per holder and captures the default price background, colours
     * and pixel size, plus the engine and fuel consumption icons from the inflated layout. Binds
     * restore these defaults after styling a row differently.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        View v;
        ImageView carImg,verifiedImg,carTagIV,fuelConsImage,yearImage, sold_icon;
        TextView carTitleTv,priceTv,priceSpecial,mileageTv,trasnTv,engineTxt,condTv,fuelTypeTv,fuelConsTv,locationTv,financeTxt,financeHeadTv;
        ConstraintLayout car_feat_layout;
        LinearLayout m_special_offer_wrapper,m_featured_offer_wrapper,m_installment_wrapper,m_warranty_wrapper,m_special_price_wrapper;
        RelativeLayout mileageWrap,transWrap,engineWrap,condWrap,fuelTypeWrap,carSaveWrap,carAlertWrap,moreInfo,financeMore,fuelConsWrap,tagWrapper,financeCalcWrapper,priceCalcWrapper,warantyWrap,verifiedWrap, image_wrapper;
        LinearLayout priceWrapper,warrantyNewLayout,dealer_wrapper,comparison_btn_wrapper;
        TextView tagView,discountTv,finance_options_button,count_estimate,offer_btn_txt,warrantyYear,warrantyMileage,dealer_name,estimate_tag,financeTerm,visit_seller_page;
        private TextView car_condition,car_kilometers;
        RelativeLayout comparison_btn_add;
        ImageView ic_star,tick_icon,dealer_logo,verified_image;
        RelativeLayout special_offer_btn,offers_count_btn,finance_options_wrapper;
        LinearLayout special_img_wrap,estimate_section,main_warranty_wrap;
        ImageView no_price_image;
        CardView notification_alert,notification_alert_2;
        Button save_search_btn,save_search_btn_2;
        TextView currency;
        TextView calcHead;
        ImageView bell_ic;
        Drawable defaultPriceBg, defaultEngineIcon, defaultFuelConsIcon;
        ColorStateList defaultPriceColors;
        float defaultPriceSize;

        public myViewHolder(View itemView) {
            super(itemView);
            v = itemView;
            car_feat_layout = (ConstraintLayout) itemView.findViewById(R.id.car_feat_layout);
            m_special_offer_wrapper = (LinearLayout) itemView.findViewById(R.id.m_special_offer_wrapper);
            m_featured_offer_wrapper = (LinearLayout) itemView.findViewById(R.id.m_featured_offer_wrapper);
            m_installment_wrapper = (LinearLayout) itemView.findViewById(R.id.m_installment_wrapper);
            m_warranty_wrapper = (LinearLayout) itemView.findViewById(R.id.m_warranty_wrapper);
            m_special_price_wrapper = (LinearLayout) itemView.findViewById(R.id.m_special_price_wrapper);
            sold_icon = (ImageView) itemView.findViewById(R.id.sold_icon);
            warrantyNewLayout = (LinearLayout) itemView.findViewById(R.id.warranty_new_car_wrapper);
            warrantyYear = (TextView) itemView.findViewById(R.id.war_year_tv);
            warrantyMileage = (TextView) itemView.findViewById(R.id.war_mileage_tv);
            tick_icon = (ImageView) itemView.findViewById(R.id.tick_icon);
            image_wrapper = (RelativeLayout) itemView.findViewById(R.id.image_wrapper);
            comparison_btn_add = (RelativeLayout) itemView.findViewById(R.id.comparison_btn_add);
            visit_seller_page = (TextView) itemView.findViewById(R.id.visit_seller_page);
            dealer_wrapper = (LinearLayout) itemView.findViewById(R.id.dealer_wrapper);
            dealer_logo = (ImageView) itemView.findViewById(R.id.dealer_logo);
            verified_image = (ImageView) itemView.findViewById(R.id.verified_image);
            dealer_name = (TextView) itemView.findViewById(R.id.dealer_name);
            comparison_btn_wrapper = (LinearLayout) itemView.findViewById(R.id.comparison_btn_wrapper);
            currency = (TextView) itemView.findViewById(R.id.curr);
            notification_alert = (CardView) itemView.findViewById(R.id.notification_alert);
            notification_alert_2 = (CardView) itemView.findViewById(R.id.notification_alert_2);
            save_search_btn = (Button) itemView.findViewById(R.id.save_search_btn);
            save_search_btn_2 = (Button) itemView.findViewById(R.id.save_search_btn_2);
            bell_ic = (ImageView) itemView.findViewById(R.id.bell_ic);
            special_offer_btn = (RelativeLayout) itemView.findViewById(R.id.special_offer_btn);
            finance_options_wrapper = (RelativeLayout) itemView.findViewById(R.id.finance_options_wrapper);
            no_price_image = (ImageView) itemView.findViewById(R.id.no_price_image);
            estimate_section = (LinearLayout) itemView.findViewById(R.id.estimate_section);
            special_img_wrap = (LinearLayout) itemView.findViewById(R.id.special_img_wrap);
            offers_count_btn = (RelativeLayout) itemView.findViewById(R.id.offers_count_btn);
            warantyWrap = (RelativeLayout) itemView.findViewById(R.id.car_waranty_t);
            verifiedWrap = (RelativeLayout) itemView.findViewById(R.id.car_verified_t);
            main_warranty_wrap = (LinearLayout) itemView.findViewById(R.id.main_warranty_wrap);
            discountTv = (TextView) itemView.findViewById(R.id.discount_tv);
            finance_options_button = (TextView) itemView.findViewById(R.id.finance_options_button);
            count_estimate = (TextView) itemView.findViewById(R.id.count_estimate);
            offer_btn_txt = (TextView) itemView.findViewById(R.id.offer_btn_txt);
            fuelConsImage = (ImageView) itemView.findViewById(R.id.fuel_cons_img);
            yearImage = (ImageView) itemView.findViewById(R.id.engine_img);
            ic_star = (ImageView) itemView.findViewById(R.id.star_img);
            financeHeadTv = (TextView) itemView.findViewById(R.id.calc_head);
            financeTerm = (TextView) itemView.findViewById(R.id.finance_term);
            estimate_tag = (TextView) itemView.findViewById(R.id.estimate_tag);
            // calc_head is looked up twice, so calcHead and financeHeadTv refer to the same view.
            calcHead = (TextView) itemView.findViewById(R.id.calc_head);
            financeCalcWrapper = (RelativeLayout) itemView.findViewById(R.id.finance_calc_wrapper);
            priceCalcWrapper = (RelativeLayout) itemView.findViewById(R.id.price_calc_wrapper);
            carTagIV = (ImageView) itemView.findViewById(R.id.car_tag);
            priceWrapper =( LinearLayout) itemView.findViewById(R.id.pirce_wrapper);
            carImg = (ImageView) itemView.findViewById(R.id.car_img);
            carTitleTv = (TextView) itemView.findViewById(R.id.car_title);
            verifiedImg = (ImageView) itemView.findViewById(R.id.verified_img);
            priceTv = (TextView) itemView.findViewById(R.id.cash);
            priceSpecial = (TextView) itemView.findViewById(R.id.cashSpecial);
            mileageWrap = (RelativeLayout) itemView.findViewById(R.id.milage_wrap);
            mileageTv = (TextView) itemView.findViewById(R.id.milage_txt);
            transWrap = (RelativeLayout) itemView.findViewById(R.id.transmission_wrap);
            trasnTv = (TextView) itemView.findViewById(R.id.trans_txt);
            engineWrap = (RelativeLayout) itemView.findViewById(R.id.engine_wrap);
            engineTxt = (TextView) itemView.findViewById(R.id.engine_txt);
            condWrap = (RelativeLayout) itemView.findViewById(R.id.condition_wrap);
            condTv = (TextView) itemView.findViewById(R.id.condition_txt);
            fuelTypeWrap = (RelativeLayout) itemView.findViewById(R.id.fuel_type_wrap);
            fuelTypeTv = (TextView) itemView.findViewById(R.id.fuel_type_txt);
            fuelConsWrap = (RelativeLayout) itemView.findViewById(R.id.fuel_cons_wrap);
            fuelConsTv = (TextView) itemView.findViewById(R.id.fuel_consump_txt);
            carSaveWrap = (RelativeLayout) itemView.findViewById(R.id.save_car_wrap);
            carAlertWrap = (RelativeLayout) itemView.findViewById(R.id.alert_car_wrap);
            locationTv = (TextView) itemView.findViewById(R.id.locationTxt);
            moreInfo = (RelativeLayout) itemView.findViewById(R.id.more_info_wrap);
            financeTxt = (TextView) itemView.findViewById(R.id.finance);
            financeMore = (RelativeLayout) itemView.findViewById(R.id.finance_more);
            tagWrapper = (RelativeLayout) itemView.findViewById(R.id.tag_wrapper);
            tagView = (TextView) itemView.findViewById(R.id.tag_name);
            car_condition = (TextView) itemView.findViewById(R.id.car_condition);
            car_kilometers = (TextView) itemView.findViewById(R.id.car_kilometers);
            // Read here, before any bind restyles the price, so these values are the layout's own.
            defaultPriceBg = priceTv.getBackground();
            defaultPriceColors = priceTv.getTextColors();
            defaultPriceSize = priceTv.getTextSize();
            defaultEngineIcon = yearImage.getDrawable();
            defaultFuelConsIcon = fuelConsImage.getDrawable();


        }

        public ImageView getIc_star() {
            return ic_star;
        }
    }

    /**
     * A new transformation is created on each call. It scales the bitmap to the screen width while
     * keeping its aspect ratio; for example, an 800x600 source at a width of 1080 has a ratio of
     * 0.75 and becomes 1080x810.
     */
    public Transformation getTransformation(){
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = width;
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                // The cast truncates, so a height of 810.9 becomes 810.
                int targetHeight = (int) (targetWidth * aspectRatio);
                // Filtering is off, so scaling uses nearest-neighbour sampling.
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // Picasso keys transformed results by this string, which contains the width.
                return "transformation desiredWidth" + width;
            }
        };
    }





    /**
     * Clears the compare flag on the first car with a matching product id and redraws that row
     * only. An id not in the list changes nothing.
     */
    public void modifyCompareStatus(String productID){
        for(int i=0;i<carlist.size();i++){
            if(carlist.get(i).getProduct_id().equals(productID)){
                carlist.get(i).setAddToCompare(false);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Always uses the first car in the list, so the list must be non-empty. A positive
     * special_offer adds the special-offer subject type, and the email screen is started for a
     * result with the DEALER code.
     */
    private void EmailDealer(int special_offer){
        Intent intent = new  Intent(ctx, EmailSenderActivity.class);
        if(special_offer > 0){
            intent.putExtra("TYPE_SUB","special_offer");
        }
        intent.putExtra("CAR_ID",carlist.get(0).getProduct_id());
        intent.putExtra("B_ID",carlist.get(0).getBrand_id());
        intent.putExtra("M_ID",carlist.get(0).getModel_id());
        intent.putExtra("DEALER_ID",carlist.get(0).getUser_id());
        ((CarListingActivity)ctx).startActivityForResult(intent,DEALER);

    }

    /**
     * Appends to the current list instead of replacing it and redraws every row. Because the list
     * is shared by reference, the caller's list grows too.
     */
    public void setFilter(List<SingleNewCarModel> carmodel) {
        carlist.addAll(carmodel);
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty list rather than clearing the old one, so the list passed to the
     * constructor keeps its items, and later setFilter calls append to the new list.
     */
    public void clearAdapter(){
        carlist = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onViewDetachedFromWindow(myViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    private void setBellIconAnimation(ImageView bell_ic) {
        
    }

    private void stopBellIconAnimation(){
        
    }
}
