/*
 * Shows each search-filter row as a label with its currently chosen value, and on a tap opens
 * FeaturesFragmentActivity for that row with the matching option list. Row positions in ObjList
 * map to the tag constants below, shifted by one when the first row is the seller type row, and
 * each tag reads its options from a fixed slot of featuresSublist. The launch goes through the
 * hosting SearchFilterActivity with the tag as request code, and updateTagsList writes a chosen
 * value back into the same row by the reverse shift. addModelsTolist swaps the model options used
 * by later taps, and setObjSingle replaces the search parcel sent with every launch.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.FeaturesFragmentActivity;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.FeaturesParcelable;
import com.torvaza.developer.motorcityarabia.Models.KeyValueModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SearchFilterActivity;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.List;

/**
 * Adapter for the filter rows; click handling only does anything when ctx is a
 * SearchFilterActivity, because the launch is cast to and started from that activity.
 */
public class ListingFeaturesAdapter extends RecyclerView.Adapter<ListingFeaturesAdapter.myViewHolder> {

    /**
     * Tags are row indexes when no seller type row leads the list, and they double as the request
     * codes of the launched activity and as the "KEY" extra.
     */
    private static final int COND_TAG = 0;
    private static final int LOC_TAG = 1;
    private static final int PRICE_TAG = 2;
    private static final int MILEAGE_TAG = 3;
    private static final int MAKE_TAG = 4;
    private static final int MODEL_TAG = 5;
    private static final int YEAR_TAG = 6;
    private static final int BODY_TAG = 7;
    private static final int EXTERIOR_TAG = 8;
    private static final int INTERIOR_TAG = 9;
    private static final int ENGINE_TAG = 10;
    private static final int FUEL_TAG = 11;
    private static final int TRANS_TAG = 12;
    /**
     * Reached only when a seller type row sits at position 0, since that row's shifted position is
     * 0 - 1 = -1.
     */
    private static final int USER_TAG = -1;
    String lang = "en";
    CarSearchParcel objSingle;
    List<KeyValueModel> ObjList;
    Context ctx;
    /**
     * Option lists indexed by slot, not by tag: location 0, engine 1, make 2, fuel 3, condition 4,
     * interior 5, exterior 6, transmission 8, body 9, model 10, seller type 11.
     */
    List<List<SpinnerModel>> featuresSublist;
    FeaturesParcelable parcel;
    /**
     * Stands in for the seller row's request code, because startActivityForResult only returns a
     * result for a non-negative request code and that row's tag is -1.
     */
    private static final int USER_RESULT_CODE = 100;


    /**
     * The lists are kept by reference, so updateTagsList and addModelsTolist change the caller's
     * lists as well.
     */
    public ListingFeaturesAdapter(CarSearchParcel objSingle, List<KeyValueModel> obj_list, List<List<SpinnerModel>> featuresSublist, Context ctx, String lang) {
        this.objSingle = objSingle;
        this.ObjList = obj_list;
        this.ctx = ctx;
        this.featuresSublist = featuresSublist;
        this.lang = lang;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listing_featrures_layout, parent, false);
        myViewHolder h = new myViewHolder(v);
        return h;
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, final int position) {


        // Captured as final so the click listener sends the value this row had when it was bound.
        final KeyValueModel obj=this.ObjList.get(position);

        // Only the exact code "ar" picks the Arabic arrow drawable; any other language uses the
        // default one.
        if(lang.equals("ar"))
            holder.img.setImageResource(R.drawable.ic_arrow_ar);
        else
            holder.img.setImageResource(R.drawable.ic_arrow);

        // Null or empty values set empty text explicitly, so a recycled holder does not keep the
        // previous row's text; the label below is handled the same way.
        if (obj.getValue() != null && !obj.getValue().equals("")) {

            holder.selectedTv.setText(obj.getValue());
        }
        else
            holder.selectedTv.setText("");

        if (obj.getKey() != null && !obj.getKey().equals("")) {

            holder.featureTv.setText(obj.getKey());
        }
        else
            holder.featureTv.setText("");


        // A new listener is set on each bind, replacing the one from the holder's previous
        // position.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(ctx instanceof SearchFilterActivity) {

                    int key_position;

                    // A leading seller type row shifts every tag down by one
                    if (ObjList.get(0).getKey().equals(ctx.getString(R.string.seller_type))) {

                        key_position = position - 1;
                    } else {

                        key_position=position;
                    }

                    // All extras are gathered on one intent: "KEY" carries the tag, "PARCEL" the
                    // options, "MARKED" the current value and "OBJ" the search parcel.
                    Intent i = new Intent((SearchFilterActivity) ctx, FeaturesFragmentActivity.class);

                    i.putExtra("KEY",key_position);

                    // For example, with a seller row first, tapping position 3 gives key_position
                    // 2 (price), which adds no "PARCEL" and starts with request code 2.
                    switch (key_position) {


                        // Each list-backed case shows the search_error toast and returns without
                        // launching when its option slot is empty.
                        case USER_TAG:

                            if (featuresSublist.get(11).size() > 0) {

                                parcel = new FeaturesParcelable(featuresSublist.get(11));
                                i.putExtra("PARCEL",parcel);

                            } else {
                                ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));

                                return;

                            }

                            break;

                        case COND_TAG:

                            if (featuresSublist.get(4).size() > 0) {

                                parcel = new FeaturesParcelable(featuresSublist.get(4));
                                i.putExtra("PARCEL",parcel);

                            } else {
                                ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));

                                return;

                            }

                            break;

                        case LOC_TAG:

                            if (featuresSublist.get(0).size() > 0) {

                                parcel = new FeaturesParcelable(featuresSublist.get(0));
                                i.putExtra("PARCEL",parcel);

                            } else {
                                ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));

                                return;

                            }

                            break;

                        // Price, mileage and year launch with no "PARCEL" extra, only the key,
                        // marked value and search parcel.
                        case PRICE_TAG:

                            break;

                        case MILEAGE_TAG:

                            break;

                        case MAKE_TAG:

                            if (featuresSublist.get(2).size() > 0) {

                                parcel = new FeaturesParcelable(featuresSublist.get(2));
                                i.putExtra("PARCEL",parcel);

                            } else {
                                ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));

                                return;

                            }

                            break;

                        case MODEL_TAG:

                            // Unlike the other list rows, model has no size check, so it launches
                            // even when slot 10 holds an empty list.
                            parcel = new FeaturesParcelable(featuresSublist.get(10));
                            i.putExtra("PARCEL",parcel);

                            break;

                        case YEAR_TAG:

                            break;

                        case BODY_TAG:

                            if (featuresSublist.get(9).size() > 0) {

                                parcel = new FeaturesParcelable(featuresSublist.get(9));
                                i.putExtra("PARCEL",parcel);

                            } else {
                                ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));

                                return;

                            }

                            break;

                        case EXTERIOR_TAG:

                            if (featuresSublist.get(6).size() > 0) {

                                parcel = new FeaturesParcelable(featuresSublist.get(6));
                                i.putExtra("PARCEL",parcel);

                            } else {
                                ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));

                                return;

                            }

                            break;

                        case INTERIOR_TAG:

                            if (featuresSublist.get(5).size() > 0) {

                                parcel = new FeaturesParcelable(featuresSublist.get(5));
                                i.putExtra("PARCEL",parcel);

                            } else {
                                ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));

                                return;

                            }

                            break;

                        case ENGINE_TAG:

                            if (featuresSublist.get(1).size() > 0) {

                                parcel = new FeaturesParcelable(featuresSublist.get(1));
                                i.putExtra("PARCEL",parcel);

                            } else {
                                ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));

                                return;

                            }


                            break;

                        case FUEL_TAG:

                            if (featuresSublist.get(3).size() > 0) {

                                parcel = new FeaturesParcelable(featuresSublist.get(3));
                                i.putExtra("PARCEL",parcel);

                            } else {
                                ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));

                                return;

                            }


                            break;

                        case TRANS_TAG:

                            if (featuresSublist.get(8).size() > 0) {

                                parcel = new FeaturesParcelable(featuresSublist.get(8));
                                i.putExtra("PARCEL",parcel);

                            } else {
                                ToastClass.getInstance().showCustomMsg(ctx, ctx.getString(R.string.search_error));

                                return;

                            }

                            break;


                        // Any position past the transmission tag, such as 13 and up, returns
                        // without launching.
                        default:

                            return;
                    }

                    // "MARKED" is sent only when the row already has a non-empty value.
                    if (obj.getValue() != null && !obj.getValue().equals("")) {
                        i.putExtra("MARKED", obj.getValue());

                    }

                    i.putExtra("OBJ", objSingle);

                    // Seller type (-1) is started with code 100; every other tag uses its own
                    // value as the request code.
                    if (key_position < 0) {
                        ((SearchFilterActivity) ctx).startActivityForResult(i, USER_RESULT_CODE);

                    } else {
                        ((SearchFilterActivity) ctx).startActivityForResult(i, key_position);
                    }

                }

            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per key/value entry; featuresSublist does not affect the count.
        return this.ObjList.size();
    }

    public void hideRowWithoutUserType() {



    }

    public void hideRowWithUserType() {


    }

    public void addModelsTolist(List<SpinnerModel> modelsList) {

        // This replaces the model sublist in slot 10, and it throws when featuresSublist has
        // fewer than eleven sublists.
        featuresSublist.remove(10);
        // Inserting at 10 keeps the remaining slots in place, so slot 11 still holds the seller
        // type options.
        featuresSublist.add(10, modelsList);
    }

    /**
     * Replaces the row for tag key with a new KeyValueModel made of that tag's localized label and
     * value, then redraws all rows.
     */
    public void updateTagsList(String value, int key) {

        int key_position;

        String _key = "";
        // Reverse of the click shift: with a seller row first, tag 2 (price) maps to row 3, and
        // tag -1 maps to row 0.
        if (ObjList.get(0).getKey().equals(ctx.getString(R.string.seller_type))) {

            key_position = key + 1;

        } else {


            key_position = key;
        }


        // The row is removed and a new one inserted at the same index, so the order of the other
        // rows does not change.
        ObjList.remove(key_position);

        // The label comes from the tag, not from the removed row, so a key outside the listed tags
        // leaves _key empty and the new row shows a blank label.
        switch (key) {
            case COND_TAG:
                _key = ctx.getString(R.string.condition);

                break;

            case LOC_TAG:
                _key = ctx.getString(R.string.locations);

                break;

            case PRICE_TAG:
                _key = ctx.getString(R.string.price_only);

                break;

            case MILEAGE_TAG:
                _key = ctx.getString(R.string.mileage);

                break;

            case MAKE_TAG:
                _key = ctx.getString(R.string.make);

                break;

            case MODEL_TAG:
                _key = ctx.getString(R.string.model);

                break;

            case YEAR_TAG:
                _key = ctx.getString(R.string.model_year);

                break;

            case BODY_TAG:
                _key = ctx.getString(R.string.body);

                break;

            case EXTERIOR_TAG:
                _key = ctx.getString(R.string.ext_color);

                break;

            case INTERIOR_TAG:
                _key = ctx.getString(R.string.int_color);

                break;

            case ENGINE_TAG:
                _key = ctx.getString(R.string.engine_size);

                break;

            case FUEL_TAG:
                _key = ctx.getString(R.string.fuel_type);
                break;

            case TRANS_TAG:
                _key = ctx.getString(R.string.transmission);

                break;
            case USER_TAG:
                _key = ctx.getString(R.string.seller_type);

                break;
        }

        ObjList.add(key_position, new KeyValueModel(_key, value));

        // Redraws every row rather than just the changed one, which also rebinds every click
        // listener.
        notifyDataSetChanged();

    }

    /**
     * Later taps send this parcel as "OBJ", since the listener reads the field when clicked rather
     * than when bound.
     */
    public void setObjSingle(CarSearchParcel objSingle) {
        this.objSingle = objSingle;
    }

    /**
     * Caches the views of one row layout so binding avoids repeated findViewById calls.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl;
        TextView featureTv, selectedTv;
        ImageView img;
        View v;

        public myViewHolder(View v) {

            super(v);

            this.v = v;

            // The arrow image, the clickable wrapper and both text views are all looked up in
            // listing_featrures_layout.
            img = (ImageView) v.findViewById(R.id.feat_arrow);
            rl = (RelativeLayout) v.findViewById(R.id.main_wrap);

            featureTv = (TextView) v.findViewById(R.id.feature);
            selectedTv = (TextView) v.findViewById(R.id.selectedTv);

        }


    }
}
