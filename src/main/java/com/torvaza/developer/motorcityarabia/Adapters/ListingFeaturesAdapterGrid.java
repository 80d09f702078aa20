/*
 * Shows the search filters as a grid of tiles, one per KeyValueModel row in ObjList. Each tile's
 * icon is chosen by matching the row's key against string resources, and the key itself is the
 * caption. Tapping a tile builds an Intent for FeaturesFragmentActivity. The Intent carries a KEY
 * tag, that filter's options taken from a fixed index of featuresSublist (or the model list), the
 * current value as MARKED and the CarSearchParcel, and it is started for a result from the hosting
 * HomeActivity or FiltersGridActivity. The host feeds new selections back through updateTagsList,
 * updateFeaturesList, updateModelList, addModelsTolist and the CarSearchParcel setters, which
 * replace the shared state that later binds and clicks read.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.FeaturesFragmentActivity;
import com.torvaza.developer.motorcityarabia.FiltersGridActivity;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.CarModels.Models;
import com.torvaza.developer.motorcityarabia.Models.CarModels.ModelsDataParcel;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.FeaturesParcelable;
import com.torvaza.developer.motorcityarabia.Models.KeyValueModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.ArrayList;
import java.util.List;

public class ListingFeaturesAdapterGrid extends RecyclerView.Adapter<ListingFeaturesAdapterGrid.myViewHolder>{

    /**
     * Used for string lookups, colours and drawables, and as the launcher of the filter screen; a
     * click only starts an activity when this is a HomeActivity or FiltersGridActivity.
     */
    Context ctx;
    String lang = "en";
    /**
     * Request code for the seller-type tile. Its tag USER_TAG is -1, and startActivityForResult
     * returns no result for a negative request code, so a separate non-negative code is registered
     * instead.
     */
    private static final int USER_RESULT_CODE = 100;
    // Keys for each filter
    private static final int USER_TAG = -1, COND_TAG = 0, LOC_TAG = 1, PRICE_TAG = 2, MILEAGE_TAG = 3, MAKE_TAG =4, MODEL_TAG = 5, YEAR_TAG = 6, BODY_TAG = 7, EXTERIOR_TAG = 8, INTERIOR_TAG = 9, ENGINE_TAG = 10, FUEL_TAG = 11, TRANS_TAG = 12;

    // Keys for checking specific lists
    private static final int USER_TAG_CHECK = 12, COND_TAG_CHECK = 0, PRICE_TAG_CHECK = 4, MILEAGE_TAG_CHECK = 5, MAKE_TAG_CHECK = 1, MODEL_TAG_CHECK = 2, YEAR_TAG_CHECK = 3, BODY_TAG_CHECK = 6, EXTERIOR_TAG_CHECK = 7, INTERIOR_TAG_CHECK = 8, ENGINE_TAG_CHECK = 9, FUEL_TAG_CHECK = 10, TRANS_TAG_CHECK = 11;

    // The parent list containing all other lists/sublists
    List<List<SpinnerModel>> featuresSublist;

    // Parcelable object for sending and receiving data
    FeaturesParcelable parcel;

    // List for storing all the current models' name
    List<Models> modelsDataList = new ArrayList<>();

    // Model object class holding all necessary data
    CarSearchParcel objSingle;

    // New object for holding data of each row
    List<KeyValueModel> ObjList;


    /* Constructor for initializing the required objects

        @param modelsData: List of Models name
        @param obj: An object containing all the selected value
        @param objlist: Object containing filters' name and their items to be displayed on the screen
        @param sublist: List containing all other lists and sublists
        @param ctx: Context for this list
        @param lang: The language in which this filter is drawn/opened(based on the user's selected language)
    */

    public ListingFeaturesAdapterGrid(List<Models> modelsData, CarSearchParcel obj, List<KeyValueModel> objlist,
                                      List<List<SpinnerModel>> sublist, Context ctx,String lang) {
        // The lists are stored by reference, so later changes made through updateTagsList,
        // updateFeaturesList or addModelsTolist are seen by the caller's lists too.
        objSingle = obj;
        ObjList = objlist;
        this.ctx = ctx;
        featuresSublist = sublist;
        this.lang = lang;
        modelsDataList = modelsData;
    }


    // Method for initializing/adding new list of model names to the list
    public void updateModelList(List<Models> list) {
        // Replaces the list sent to the model picker from tile 2; an empty list makes that tile
        // show no_brand_Selected instead of opening.
        modelsDataList = list;
    }

    // Method for updating the key and value of the row at the given index
    public void updateFeaturesList(KeyValueModel model, int index) {
        // Mutates the existing row in place, so index must lie within 0..getItemCount()-1. Only
        // the key is shown on the tile; the value is used just as the MARKED extra on the next
        // click.
        ObjList.get(index).setKey(model.getKey());
        ObjList.get(index).setValue(model.getValue());
        notifyItemChanged(index);
    }

    // Method for updating objSingle if any of the values has changed/or a new value has been entered
    public void updateParcelObject(CarSearchParcel obj) {
        // Binds read getCondition() from this object to decide the mileage greying, so tiles
        // already on screen keep their old colours until they are rebound.
        objSingle = obj;
    }

    @Override
    public ListingFeaturesAdapterGrid.myViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent, since the RecyclerView adds the item view
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_images_text_layout,viewGroup,false);
        myViewHolder viewHolder = new myViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ListingFeaturesAdapterGrid.myViewHolder holder, final int position) {
        // The icon and tint come from this row's key text, while the click action further down is
        // chosen from the adapter position alone. The two agree only while ObjList keeps the order
        // the click switch expects.
        final KeyValueModel obj = ObjList.get(position);
        // Every tile starts in the normal colours; mileage and year may grey themselves below.
        holder.img.setColorFilter(ContextCompat.getColor(ctx, R.color.primaryColorLight), PorterDuff.Mode.SRC_IN);
        holder.filter_name.setTextColor(ContextCompat.getColor(ctx, R.color.colorAccentLight));
        // Based on the key placing its corresponding drawable
        if (obj.getKey().equals(ctx.getString(R.string.seller_type))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_members));

        } else if (obj.getKey().equals(ctx.getString(R.string.condition))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_condition_filter));

        } else if (obj.getKey().equals(ctx.getString(R.string.price_only))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_price));

        } else if (obj.getKey().equals(ctx.getString(R.string.mileage))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_mileage_filter));
            // Greys the mileage tile when the condition code equals "60". The same test at click
            // time blocks opening it with mileage_not_applicable.
            if (objSingle.getCondition().equals("60")) {
                holder.img.setColorFilter(ContextCompat.getColor(ctx, R.color.normalGrey), PorterDuff.Mode.SRC_IN);
                holder.filter_name.setTextColor(ContextCompat.getColor(ctx, R.color.normalGrey));
            }else{
                holder.img.setColorFilter(ContextCompat.getColor(ctx, R.color.primaryColorLight), PorterDuff.Mode.SRC_IN);
                holder.filter_name.setTextColor(ContextCompat.getColor(ctx, R.color.colorAccentLight));
            }

        } else if (obj.getKey().equals(ctx.getString(R.string.make))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.icmake_filter));

        }  else if (obj.getKey().equals(ctx.getString(R.string.model))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_model));
        } else if (obj.getKey().equals(ctx.getString(R.string.model_year))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_calendar));
            // Sublist 11 is the list sent with YEAR_TAG. With one entry or none the tile is
            // greyed; for example, size 1 gives grey and size 2 gives the normal tint. The click
            // check further down uses the same threshold.
            if (featuresSublist.get(11).size() <= 1) {
                holder.img.setColorFilter(ContextCompat.getColor(ctx, R.color.normalGrey), PorterDuff.Mode.SRC_IN);
                holder.filter_name.setTextColor(ContextCompat.getColor(ctx, R.color.normalGrey));
            }else{
                holder.img.setColorFilter(ContextCompat.getColor(ctx, R.color.primaryColorLight), PorterDuff.Mode.SRC_IN);
                holder.filter_name.setTextColor(ContextCompat.getColor(ctx, R.color.colorAccentLight));
            }

        } else if (obj.getKey().equals(ctx.getString(R.string.body))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_body_type_filter));
        } else if (obj.getKey().equals(ctx.getString(R.string.ext_color))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_color));
        } else if (obj.getKey().equals(ctx.getString(R.string.int_color))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_seat_filter));

        } else if (obj.getKey().equals(ctx.getString(R.string.engine_size))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_engine));

        } else if (obj.getKey().equals(ctx.getString(R.string.fuel_type))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_fuel));

        } else if (obj.getKey().equals(ctx.getString(R.string.transmission))) {

            holder.img.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_transmission_car));

        }



        // A key matching none of the branches above sets no drawable, so a recycled holder keeps
        // its previous icon; the caption is always the key itself.
        holder.filter_name.setText(obj.getKey());

        // Redirecting to their respective screens for items selection
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built against whichever of the two host activity types owns this
                // adapter.
                Intent intent = null;
                if (ctx instanceof HomeActivity)
                    intent = new Intent((HomeActivity) ctx, FeaturesFragmentActivity.class);
                else if (ctx instanceof FiltersGridActivity)
                    intent = new Intent((FiltersGridActivity) ctx, FeaturesFragmentActivity.class);

                int requestCode;
                // Uses the position captured when this tile was bound, not its key. Tiles 0..12
                // map to condition, make, model, year, price, mileage, body, exterior, interior,
                // engine, fuel, transmission and seller type. Each case sets KEY and PARCEL and
                // uses its tag as the request code, except tile 12, which uses USER_RESULT_CODE.
                switch (position) {
                    case 0:
                        intent.putExtra("KEY", COND_TAG);
                        // An empty option list shows search_error and returns before anything
                        // starts. The list-backed tiles repeat this guard, except price and
                        // mileage, which have none; year and model are checked after the switch.
                        if (featuresSublist.get(3).size() <= 0) {
                            ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));
                            return;
                        }
                        // parcel is a field and is overwritten on each click; it wraps the sublist
                        // so it can travel as the PARCEL extra.
                        parcel = new FeaturesParcelable(featuresSublist.get(3));
                        intent.putExtra("PARCEL", parcel);
                        requestCode = COND_TAG;
                        break;
                    case 1:
                        intent.putExtra("KEY", MAKE_TAG);
                        if (featuresSublist.get(1).size() <= 0) {
                            ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));
                            return;
                        }
                        parcel = new FeaturesParcelable(featuresSublist.get(1));
                        intent.putExtra("PARCEL", parcel);
                        requestCode = MAKE_TAG;
                        break;
                    case 2:
                        intent.putExtra("KEY", MODEL_TAG);
                        // The model tile sends modelsDataList in a ModelsDataParcel instead of a
                        // sublist; its emptiness is checked only after the switch.
                        ModelsDataParcel modelParcel = new ModelsDataParcel(modelsDataList);
                        intent.putExtra("PARCEL", modelParcel);
                        requestCode = MODEL_TAG;
                        break;

                    case 3:
                        requestCode = YEAR_TAG;
                        intent.putExtra("KEY", YEAR_TAG);
                        // Sent without a check here; after the switch this list must hold at least
                        // two entries, not just one, or the click is refused.
                        parcel = new FeaturesParcelable(featuresSublist.get(11));
                        intent.putExtra("PARCEL", parcel);
                        break;


                    case 4:
                        intent.putExtra("KEY", PRICE_TAG);
                        // Price and mileage read sublists 12 and 13, so featuresSublist needs at
                        // least 14 entries for every tile to open without an index error.
                        parcel = new FeaturesParcelable(featuresSublist.get(12));
                        intent.putExtra("PARCEL", parcel);
                        requestCode = PRICE_TAG;
                        break;
                    case 5:
                        intent.putExtra("KEY", MILEAGE_TAG);
                        parcel = new FeaturesParcelable(featuresSublist.get(13));
                        intent.putExtra("PARCEL", parcel);
                        requestCode = MILEAGE_TAG;
                        break;
                    case 6:
                        intent.putExtra("KEY", BODY_TAG);
                        if (featuresSublist.get(8).size() <= 0) {
                            ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));
                            return;
                        }
                        parcel = new FeaturesParcelable(featuresSublist.get(8));
                        intent.putExtra("PARCEL", parcel);
                        requestCode = BODY_TAG;
                        break;
                    case 7:
                        intent.putExtra("KEY", EXTERIOR_TAG);
                        if (featuresSublist.get(5).size() <= 0) {
                            ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));
                            return;
                        }
                        parcel = new FeaturesParcelable(featuresSublist.get(5));
                        intent.putExtra("PARCEL", parcel);
                        requestCode = EXTERIOR_TAG;
                        break;
                    case 8:
                        intent.putExtra("KEY", INTERIOR_TAG);
                        if (featuresSublist.get(4).size() <= 0) {
                            ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));
                            return;
                        }
                        parcel = new FeaturesParcelable(featuresSublist.get(4));
                        intent.putExtra("PARCEL", parcel);
                        requestCode = INTERIOR_TAG;
                        break;
                    case 9:
                        intent.putExtra("KEY", ENGINE_TAG);
                        if (featuresSublist.get(0).size() <= 0) {
                            ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));
                            return;
                        }
                        parcel = new FeaturesParcelable(featuresSublist.get(0));
                        intent.putExtra("PARCEL", parcel);
                        requestCode = ENGINE_TAG;
                        break;

                    case 10:
                        intent.putExtra("KEY", FUEL_TAG);
                        if (featuresSublist.get(2).size() <= 0) {
                            ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));
                            return;
                        }
                        parcel = new FeaturesParcelable(featuresSublist.get(2));
                        intent.putExtra("PARCEL", parcel);
                        requestCode = FUEL_TAG;
                        break;
                    case 11:
                        requestCode = TRANS_TAG;
                        intent.putExtra("KEY", TRANS_TAG);
                        if (featuresSublist.get(7).size() <= 0) {
                            ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));
                            return;
                        }
                        parcel = new FeaturesParcelable(featuresSublist.get(7));
                        intent.putExtra("PARCEL", parcel);
                        break;
                    case 12:
                        // KEY carries -1 while the request code is 100, so on return the host sees
                        // 100 as the code for the seller-type tile.
                        requestCode = USER_RESULT_CODE;
                        intent.putExtra("KEY", USER_TAG);
                        if (featuresSublist.get(10).size() <= 0) {
                            ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));
                            return;
                        }
                        parcel = new FeaturesParcelable(featuresSublist.get(10));
                        intent.putExtra("PARCEL", parcel);
                        break;
                    // Positions past 12 open nothing.
                    default:
                        return;

                }
                // The current value is attached as MARKED only when it is non-null and non-empty;
                // a cleared value sends no MARKED extra at all.
                if (obj.getValue() != null && !obj.getValue().equals(""))
                    intent.putExtra("MARKED", obj.getValue());
                Log.d("OBJLIST_ADP",ObjList.toString());
                // The whole CarSearchParcel goes with every request, so the picker receives all
                // current selections, not just this tile's.
                intent.putExtra("OBJ", objSingle);

                featuresSublist.get(9).size();

                // These checks run after the intent is filled but before launch, so a refused tile
                // builds an intent that is simply dropped. Example: position 3 with a year list of
                // size 1 shows no_make_model_selected and returns.
                if (position == 2 && modelsDataList.size() <= 0) {
                    ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.no_brand_Selected));
                    return;
                }
                if (position == 3 && featuresSublist.get(11).size() <= 1) {
                    ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.no_make_model_selected));
                    return;
                }
                // Mirrors the greying test in onBindViewHolder, so a greyed mileage tile also
                // cannot be opened.
                if (position == 5 && objSingle.getCondition().equals("60")) {
                    ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.mileage_not_applicable));
                    return;
                }
                // Launching through the host activity sends the result to that activity's
                // onActivityResult with the request code picked above.
                if (ctx instanceof HomeActivity)
                    ((HomeActivity) ctx).startActivityForResult(intent, requestCode);
                else if (ctx instanceof FiltersGridActivity)
                    ((FiltersGridActivity) ctx).startActivityForResult(intent, requestCode);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One tile per ObjList row; updateTagsList removes one row and re-adds one, so the count
        // stays the same.
        return ObjList.size();
    }


    /**
     * Swaps the last entry of featuresSublist for the given list, keeping the entry count
     * unchanged; on an empty parent list, remove(-1) throws. Which filter that last entry belongs
     * to depends on how the caller built the parent list.
     */
    public void addModelsTolist(List<SpinnerModel> list) {
        featuresSublist.remove(featuresSublist.size() - 1);
        featuresSublist.add(list);

    }

    // Method for updating the Object List if some change of its values has been occurred
    public void updateTagsList(String value, int tag) {
        // tag follows the *_TAG numbering (-1 to 12), which also picks the heading below.
        int val = tag;
        String headings = "";
        // The offset applies only when the seller-type row is first. Without it, tag -1
        // would give remove(-1) and throw.
        if (ObjList.get(0).getKey().equals(ctx.getString(R.string.seller_type))) {
            // The seller type row comes first, so every other row is shifted by one
            val = tag + 1;
        }
        // The old row is removed and a new one is inserted at the same index, so the key can
        // change as well as the value. Example: with seller type first and tag 4, row 5
        // becomes (make, value).
        ObjList.remove(val);
        // A tag outside -1..12 leaves the heading as "".
        switch (tag) {
            // Each heading is the same string resource the bind code matches, so the re-inserted
            // row gets the matching icon. LOC_TAG's locations string matches no bind branch, so
            // that row keeps whatever icon its holder had.
            case USER_TAG:
                headings = ctx.getString(R.string.seller_type);
                break;
            case COND_TAG:
                headings = ctx.getString(R.string.condition);
                break;
            case LOC_TAG:
                headings = ctx.getString(R.string.locations);
                break;
            case PRICE_TAG:
                headings = ctx.getString(R.string.price_only);
                break;
            case MILEAGE_TAG:
                headings = ctx.getString(R.string.mileage);
                break;

            case MAKE_TAG: {
                headings = ctx.getString(R.string.make);

                break;
            }
            case MODEL_TAG:
                headings = ctx.getString(R.string.model);
                break;
            case YEAR_TAG:
                headings = ctx.getString(R.string.model_year);
                break;

            case BODY_TAG:
                headings = ctx.getString(R.string.body);
                break;
            case EXTERIOR_TAG:
                headings = ctx.getString(R.string.ext_color);
                break;
            case INTERIOR_TAG:
                headings = ctx.getString(R.string.int_color);
                break;
            case ENGINE_TAG:
                headings = ctx.getString(R.string.engine_size);
                break;
            case FUEL_TAG:
                headings = ctx.getString(R.string.fuel_type);
                break;
            case TRANS_TAG:
                headings = ctx.getString(R.string.transmission);
                break;

        }
        // Re-inserted at the index just vacated, so getItemCount() is unchanged. The full refresh
        // rebinds every tile, which also reapplies the mileage and year greying against the
        // current state.
        ObjList.add(val, new KeyValueModel(headings, value));
        notifyDataSetChanged();

    }

    // method to reset the value of the seller type row
    public void resetValue(String value, int from) {
        // Only USER_TAG does anything; any other value of from leaves ObjList untouched.
        switch (from) {
            case USER_TAG:
                // Every row whose key equals the seller_type string gets the value. The tile shows
                // only the key and no notify call is made, so the new value first matters as the
                // MARKED extra on the next click.
                for (int i = 0; i < ObjList.size(); i++) {
                    if (ObjList.get(i).getKey().equals(ctx.getString(R.string.seller_type)))
                        ObjList.get(i).setValue(value);
                }
                break;
        }
    }

    // Method for setting new parcel object if some changes has been made in the current one
    public void setObjSingle(CarSearchParcel obj) {
        // Same effect as updateParcelObject: it replaces the object read by binds and sent as OBJ.
        objSingle = obj;
    }


    // Currently do nothing
    public void hideRowWithUserType() {
    }

    /**
     * Empty as well, so calling it changes nothing.
     */
    public void hideRowWithoutUserType() {
    }


    /**
     * Holds the three views each tile needs; the click listener is attached to the click_wrap
     * layout, not to the root view v.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        RelativeLayout rl;
        TextView filter_name;
        View v;


        public myViewHolder(View view) {
            super(view);
            this.v = view;
            // The casts assume grid_images_text_layout declares these ids with these view types; a
            // wrong type throws ClassCastException here, and a missing id leaves the field null.
            img = (ImageView) v.findViewById(R.id.filter_img);
            rl = (RelativeLayout) v.findViewById(R.id.click_wrap);
            filter_name = (TextView) v.findViewById(R.id.filter_name);
        }
    }
}
