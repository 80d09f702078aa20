/*
 * Binds each car in a list to a side-by-side comparison card. onBindViewHolder fills the card's
 * photo, special-offer badge, prices, mileage and spec rows from a SingleNewCarModel, writing "-"
 * for missing or non-positive values in the price, mileage and spec rows. Taps on the photo
 * counter, the front image and the make-primary button go to the hosting CarComparisonActivity
 * when the context is one. When a shared features list is supplied, each card gets a nested
 * ComparisonFeatureRecycler that matches that list against the car's own features. The activity
 * calls updateCarsList to replace or drop one car, and the holder keeps the price view's original
 * styling so a reused card can lose the struck-through look.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.CarComparisonActivity;
import com.torvaza.developer.motorcityarabia.Models.Features;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ComparisonActivityRecycler extends RecyclerView.Adapter<ComparisonActivityRecycler.mViewHoldr> {
    /**
     * Cars in display order, one card per entry; getItemCount reads its size. The constructors
     * store the caller's list itself, so updateCarsList changes that same list.
     */
    List<SingleNewCarModel> carList = new ArrayList<>();
    /**
     * Feature definitions shared by every card. Each one becomes a row in a card's nested list,
     * and when it is null or empty no nested list is set up.
     */
    List<Features> featuresList = new ArrayList<>();
    Context context;
    boolean isFirsTitme = true;
    /**
     * Only "ar" is tested, and it picks the Arabic badge; any other value gets the English one.
     */
    String lang = "en";
    /**
     * Length of each card's fade-in, in milliseconds.
     */
    private static final int FADE_DURATION = 1000;

    public ComparisonActivityRecycler(String lang, List<SingleNewCarModel> carList, List<Features> featuresList, Context context) {
        this.carList = carList;
        this.context = context;
        this.featuresList = featuresList;
        this.lang = lang;
    }

    /**
     * Leaves lang at "en" and featuresList empty, so cards from this constructor show the English
     * badge and get no feature rows.
     */
    public ComparisonActivityRecycler(List<SingleNewCarModel> carList, Context context) {
        this.carList = carList;
        this.context = context;
    }

    /**
     * Fades the view from fully transparent to opaque. It runs at the end of every bind, so a card
     * that is bound again while scrolling fades in again too.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    /**
     * Looks up every view of one comparison card once per inflation, so binds reuse the references
     * instead of searching the layout each time.
     */
    public class mViewHoldr extends RecyclerView.ViewHolder {


        View view;

        CircleImageView car_image;
        TextView ad_id, more_photos_btn, first_make, first_price, first_sprice, first_mileage, first_style, first_engine, first_capacity, first_trans, first_torque, first_horse, first_fuel_type, first_fuel_economy, first_fuel_consumption, title_tv, primary_text, first_model, first_year, first_interior_color, first_exterior_color, special_offer_error;
        ImageView special_offer;
        RecyclerView feature_recycler;
        LinearLayout make_primary_btn, front_img_detail;
        RelativeLayout sprice_wrapper;
        /**
         * The price view's styling as inflated. resetPriceStyle puts these back after a bind has
         * struck the regular price through.
         */
        Drawable defaultPriceBg;
        ColorStateList defaultPriceColors;
        Typeface defaultPriceTypeface;

        public mViewHoldr(View itemView) {
            super(itemView);
            view = itemView;
            special_offer_error = view.findViewById(R.id.special_offer_error);
            sprice_wrapper = view.findViewById(R.id.sprice_wrapper);
            feature_recycler = view.findViewById(R.id.feature_recycler);
            first_exterior_color = view.findViewById(R.id.first_exterior_color);
            first_interior_color = view.findViewById(R.id.first_interior_color);
            first_model = view.findViewById(R.id.first_model);
            first_year = view.findViewById(R.id.first_year);
            special_offer = view.findViewById(R.id.special_offer);
            front_img_detail = view.findViewById(R.id.front_img_detail);
            make_primary_btn = view.findViewById(R.id.make_primary_btn);
            primary_text = view.findViewById(R.id.primary_text);
            car_image = view.findViewById(R.id.car_image);
            title_tv = view.findViewById(R.id.title_tv);
            ad_id = view.findViewById(R.id.ad_id);
            more_photos_btn = view.findViewById(R.id.more_photos_btn);
            first_make = view.findViewById(R.id.first_make);
            first_price = view.findViewById(R.id.first_price);
            // Captured right after the lookup, before any bind has restyled the view, so these
            // hold the layout's own look.
            defaultPriceBg = first_price.getBackground();
            defaultPriceColors = first_price.getTextColors();
            defaultPriceTypeface = first_price.getTypeface();
            first_sprice = view.findViewById(R.id.first_sprice);
            first_mileage = view.findViewById(R.id.first_mileage);
            first_style = view.findViewById(R.id.first_style);
            first_engine = view.findViewById(R.id.first_engine);
            first_capacity = view.findViewById(R.id.first_capacity);
            first_trans = view.findViewById(R.id.first_trans);
            first_torque = view.findViewById(R.id.first_torque);
            first_horse = view.findViewById(R.id.first_horse);
            first_fuel_type = view.findViewById(R.id.first_fuel_type);
            first_fuel_economy = view.findViewById(R.id.first_fuel_economy);
            first_fuel_consumption = view.findViewById(R.id.first_fuel_consumption);
        }
    }

    @NonNull
    @Override
    public mViewHoldr onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comparison_item_on_screen, parent, false);
        return new mViewHoldr(v);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(@NonNull mViewHoldr viewHolder, int i) {

        // Uses the holder's adapter position rather than i. Marked final so the click listeners
        // below keep this car and this index.
        final int position = viewHolder.getAdapterPosition();
        final SingleNewCarModel car = carList.get(position);


        // The badge shows only when the tag description is not blank and tag_expired is exactly
        // "0". Otherwise the badge goes INVISIBLE, which keeps its space, and the error view is
        // shown in its place.
        if (car.getTag_desc() != null && car.getTag_expired() != null && !car.getTag_desc().trim().equals("") && car.getTag_expired().equals("0")) {
            viewHolder.special_offer.setVisibility(View.VISIBLE);
            viewHolder.special_offer_error.setVisibility(View.GONE);
            if (lang.equals("ar")) {
                viewHolder.special_offer.setImageResource(R.drawable.special_offer_ar);
            } else {
                viewHolder.special_offer.setImageResource(R.drawable.special_offer_en);
            }
        } else {
            viewHolder.special_offer.setVisibility(View.INVISIBLE);
            viewHolder.special_offer_error.setVisibility(View.VISIBLE);
        }

        if (car.getCar_photo() != null && car.getCar_photo().size() > 0) {
            // Builds the image address from the first photo name, with spaces written as %20. For
            // example, "front view.jpg" becomes "...front%20view.jpg".
            Uri uri = Uri.parse(("https://www.autosite.example/img/product/390x210x1-" + car.getCar_photo().get(0)).replaceAll(" ", "%20"));
            // Picasso shows the progress drawable until the image arrives, then sets it on the
            // circular image view.
            Picasso.with(context).load(uri).placeholder(R.drawable.progress_animation).into(viewHolder.car_image);
            if (car.getCar_photo().size() > 0) {
                viewHolder.more_photos_btn.setVisibility(View.VISIBLE);
                // Picks the singular string for one photo and the plural for more. With 3 photos
                // the button reads "3 ", then the plural string, then the view_all string in
                // parentheses.
                String photoStatus = car.getCar_photo().size() == 1 ? context.getString(R.string.photo) : context.getString(R.string.photos);
                viewHolder.more_photos_btn.setText(car.getCar_photo().size() + " " + photoStatus + "(" + context.getString(R.string.view_all) + ")");
                viewHolder.more_photos_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // gotoGallery receives a new ArrayList built from the car's photos, so the
                        // activity gets its own list.
                        if (context instanceof CarComparisonActivity) {
                            ((CarComparisonActivity) context).gotoGallery(new ArrayList<>(car.getCar_photo()));
                        }
                    }
                });
            } else {
                viewHolder.more_photos_btn.setVisibility(View.INVISIBLE);
            }
        } else {
            // Cancels any load still pending for this reused ImageView, so an earlier car's photo
            // can't replace the placeholder set next.
            Picasso.with(context).cancelRequest(viewHolder.car_image);
            viewHolder.car_image.setImageResource(R.drawable.car_placeholder);
            viewHolder.more_photos_btn.setVisibility(View.INVISIBLE);
            // Clears the listener a previous car may have left, so a hidden button can't open that
            // car's gallery.
            viewHolder.more_photos_btn.setOnClickListener(null);
        }

        // Title, ad id, make, model, year and colors are set only when they hold text. Otherwise
        // the view keeps whatever text it already shows.
        if (car.getTitle() != null && !car.getTitle().equals("")) {
            viewHolder.title_tv.setText(car.getTitle());
        }


        if (car.getProduct_id() != null && !car.getProduct_id().equals("")) {
            // For product id "1234" this shows the ad_id string followed by " #1234".
            viewHolder.ad_id.setText(context.getString(R.string.ad_id) + " #" + car.getProduct_id());
        }

        if (car.getBrand() != null && !car.getBrand().equals("")) {
            viewHolder.first_make.setText(car.getBrand());
        }
        // A null price, an empty price or a parsed value of zero or less shows "-". Any other
        // value is formatted by formatViewsCount, so "0" gives "-".
        if (car.getPrice() != null) {
            if (car.getPrice().equals("") || Integer.parseInt(car.getPrice()) <= 0) {
                viewHolder.first_price.setText("-");
            } else {
                viewHolder.first_price.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice()));
            }
        } else {
            viewHolder.first_price.setText("-");
        }
        if (car.getPrice_special() != null) {
            // The special price shows only when it is non-empty, parses above zero and its expiry
            // field is exactly "0". Otherwise its wrapper is hidden and the regular price's
            // styling is restored.
            if (car.getPrice_special().equals("") || Integer.parseInt(car.getPrice_special()) <= 0|| !car.getPrice_special_expire().equals("0")) {
                viewHolder.sprice_wrapper.setVisibility(View.GONE);
                // The holder may have struck the price through for an earlier car, so the inflated
                // styling is put back.
                resetPriceStyle(viewHolder);
            } else {
                viewHolder.sprice_wrapper.setVisibility(View.VISIBLE);
                viewHolder.first_sprice.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getPrice_special()));
                // Bolds the special price and gives the regular price the strike_selector
                // background, black text and a sans-serif face, so it reads as replaced.
                viewHolder.first_sprice.setTypeface(Typeface.DEFAULT_BOLD);
                viewHolder.first_price.setBackgroundResource(R.drawable.strike_selector);
                viewHolder.first_price.setTextColor(Color.BLACK);
                viewHolder.first_price.setTypeface(Typeface.SANS_SERIF);
            }
        } else {
            viewHolder.sprice_wrapper.setVisibility(View.GONE);
            resetPriceStyle(viewHolder);
        }

        // When the product type is "60", the mileage shows the new_just string whatever the
        // kilometers say. For other types, null, empty or values up to 1 show "-", so "1" gives
        // "-" and "2" is formatted.
        if (car.getKilometers() != null && !car.getProduct_type().equals("60")) {
            if (car.getKilometers().equals("") || Integer.parseInt(car.getKilometers()) <= 1) {
                viewHolder.first_mileage.setText("-");
            } else {
                viewHolder.first_mileage.setText(FormatAndRegexUtility.getInstance().formatViewsCount(car.getKilometers()));
            }
        } else if (car.getProduct_type().equals("60")) {
            viewHolder.first_mileage.setText(context.getString(R.string.new_just));
        } else {
            viewHolder.first_mileage.setText("-");
        }

        // The spec rows from here on follow one rule: null or empty shows "-", and anything else
        // is shown unchanged.
        if (car.getBodystyle() != null) {
            if (car.getBodystyle().equals("")) {
                viewHolder.first_style.setText("-");
            } else {
                viewHolder.first_style.setText(car.getBodystyle());
            }
        } else {
            viewHolder.first_style.setText("-");
        }

        if (car.getEngine_size() != null) {
            if (car.getEngine_size().equals("")) {
                viewHolder.first_engine.setText("-");
            } else {
                viewHolder.first_engine.setText(car.getEngine_size());
            }
        } else {
            viewHolder.first_engine.setText("-");
        }

        if (car.getEngine_capacity() != null) {
            if (car.getEngine_capacity().equals("")) {
                viewHolder.first_capacity.setText("-");
            } else {
                viewHolder.first_capacity.setText(car.getEngine_capacity());
            }
        } else {
            viewHolder.first_capacity.setText("-");
        }

        if (car.getTransmission() != null) {
            if (car.getTransmission().equals("")) {
                viewHolder.first_trans.setText("-");
            } else {
                viewHolder.first_trans.setText(car.getTransmission());
            }
        } else {
            viewHolder.first_trans.setText("-");
        }
        if (car.getTorque() != null) {
            if (car.getTorque().equals("")) {
                viewHolder.first_torque.setText("-");
            } else {
                viewHolder.first_torque.setText(car.getTorque());
            }
        } else {
            viewHolder.first_torque.setText("-");
        }
        if (car.getHorse_power() != null) {
            if (car.getHorse_power().equals("")) {
                viewHolder.first_horse.setText("-");
            } else {
                viewHolder.first_horse.setText(car.getHorse_power());
            }
        } else {
            viewHolder.first_horse.setText("-");
        }
        if (car.getFuel_type() != null) {
            if (car.getFuel_type().equals("")) {
                viewHolder.first_fuel_type.setText("-");
            } else {
                viewHolder.first_fuel_type.setText(car.getFuel_type());
            }
        } else {
            viewHolder.first_fuel_type.setText("-");
        }
        if (car.getFuel_economy() != null) {
            if (car.getFuel_economy().equals("")) {
                viewHolder.first_fuel_economy.setText("-");
            } else {
                viewHolder.first_fuel_economy.setText(car.getFuel_economy());
            }
        } else {
            viewHolder.first_fuel_economy.setText("-");
        }
        if (car.getFuel_consumption() != null) {
            if (car.getFuel_consumption().equals("")) {
                viewHolder.first_fuel_consumption.setText("-");
            } else {
                viewHolder.first_fuel_consumption.setText(car.getFuel_consumption());
            }
        } else {
            viewHolder.first_fuel_consumption.setText("-");
        }

        if (car.getModel() != null && !car.getModel().equals("")) {
            viewHolder.first_model.setText(car.getModel());
        }
        if (car.getBuilt_year() != null && !car.getBuilt_year().equals("")) {
            viewHolder.first_year.setText(car.getBuilt_year());
        }
        if (car.getInterior_color() != null && !car.getInterior_color().equals("")) {
            viewHolder.first_interior_color.setText(car.getInterior_color());
        }
        if (car.getExterior_color() != null && !car.getExterior_color().equals("")) {
            viewHolder.first_exterior_color.setText(car.getExterior_color());
        }

        // Tapping the front image opens details for the car captured in this bind.
        viewHolder.front_img_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof CarComparisonActivity) {
                    ((CarComparisonActivity) context).gotoDetails(car);
                }
            }
        });

        // Passes the car and the position captured in this bind to populateViews.
        viewHolder.make_primary_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof CarComparisonActivity) {
                    ((CarComparisonActivity) context).populateViews(car, position);
                }
            }
        });
        // Logs the car's feature list through its toString.
        Log.d("UNPRIMARY_FEAT", car.getFeatures().toString());

        // Builds a new nested adapter on each bind, pairing the shared definitions with this car's
        // values. Nested scrolling is turned off so the inner list doesn't take part in nested
        // scrolling with its parent.
        if (featuresList != null && featuresList.size() > 0) {
            final ComparisonFeatureRecycler adapter = new ComparisonFeatureRecycler(featuresList, car.getFeatures(), context);
            viewHolder.feature_recycler.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.feature_recycler.setNestedScrollingEnabled(false);
            viewHolder.feature_recycler.setAdapter(adapter);
        }

        setFadeAnimation(viewHolder.itemView);

    }

    /**
     * Restores the styling captured in the holder. ViewCompat.setBackground sets the background
     * drawable in a way that works across API levels.
     */
    private void resetPriceStyle(mViewHoldr viewHolder) {
        ViewCompat.setBackground(viewHolder.first_price, viewHolder.defaultPriceBg);
        viewHolder.first_price.setTextColor(viewHolder.defaultPriceColors);
        viewHolder.first_price.setTypeface(viewHolder.defaultPriceTypeface);
    }

    @Override
    public int getItemCount() {
        return carList.size();
    }

    /**
     * A null car removes the entry and refreshes the whole list, because removal shifts later
     * positions and the index captured in each bound card. A non-null car replaces the entry and
     * rebinds only that card. position must be a valid index.
     */
    public void updateCarsList(SingleNewCarModel car, int position) {
        isFirsTitme = false;
        if (car == null) {
            carList.remove(position);
            notifyDataSetChanged();
        } else {
            carList.set(position, car);
            notifyItemChanged(position);
        }
    }
}
