/*
 * Binds a list of SpinnerModel rows to check-box rows for a search filter screen, in one of two
 * modes chosen by tag. In the multi-select mode the picks live in the parallel lists idsList and
 * tagsList. They are seeded from the matching list in the CarSearchParcel during bind, updated by
 * each row's listener and read by callers through getIdsList and getTagsList. In the single-select
 * mode a listener unchecks the box last remembered in checkBox and writes the picked id and title
 * into the hosting FeaturesFragmentActivity. Both modes call the fragment's
 * getSearchGridCountOnSelection after a box is checked, and the multi-select mode also does so
 * after one is unchecked.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.FeaturesFragmentActivity;
import com.torvaza.developer.motorcityarabia.Fragments.Filters.CheckBoxListFragment;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are recycled, so the state that must outlive a row (picked ids, the position-0 box, the
 * other boxes) is kept in adapter fields, not in the holder.
 */
public class CheckBoxAdapter extends RecyclerView.Adapter<CheckBoxAdapter.myViewHolder> {
    /**
     * Rows to show; each row's id is compared with saved selections and its title is shown and
     * recorded.
     */
    List<SpinnerModel> list;
    Context ctx;
    /**
     * Chooses which FeaturesFragmentActivity setter the single-select listener calls; compared
     * against the *_TAG constants, including USER_TAG.
     */
    int fragType;
    /**
     * In single-select mode, a row whose title equals this value starts out checked.
     */
    String marked;
    /**
     * The box currently bound at position 0; it is set back to null when its holder is rebound at
     * another position.
     */
    CheckBox firstCheckBox;
    /**
     * In single-select mode, the one box treated as checked; the next selection unchecks it before
     * taking its place.
     */
    CheckBox checkBox;
    CompoundButton.OnCheckedChangeListener listener;
    CheckBoxListFragment frag;
    CarSearchParcel objSingle;
    /**
     * tagsList and idsList are kept in step: each add and remove touches the same index in both,
     * so entry i of one belongs with entry i of the other.
     */
    List<String> tagsList = new ArrayList<>();
    List<String> idsList = new ArrayList<>();
    /**
     * Boxes bound at positions other than 0; checking the row with id "0" unchecks every one of
     * them.
     */
    List<CheckBox> allCheckBoxes = new ArrayList<>();
    /**
     * Chooses the mode: the eleven tags tested in onBindViewHolder get multi-select, and any other
     * value (for example COND_TAG or MODEL_TAG) gets single-select.
     */
    int tag;
    /**
     * These values are compared with both tag and fragType; USER_TAG is only ever compared with
     * fragType.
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
    private static final int USER_TAG = -1;

    /**
     * Only stores its arguments; nothing is read from objSingle until rows are bound.
     */
    public CheckBoxAdapter(List<SpinnerModel> list, Context ctx, int fragType, String marked, CarSearchParcel objSingle, int tag, CheckBoxListFragment frag) {
        this.frag = frag;
        this.objSingle = objSingle;
        this.list = list;
        this.ctx = ctx;
        this.fragType = fragType;
        this.marked = marked;
        this.tag = tag;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_box_list_layout, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {

        final SpinnerModel obj = list.get(position);

        holder.tv.setText(obj.getTitle());
        // The old listener is removed first, because setChecked would otherwise fire the listener
        // of the item this holder showed before and change the lists or the activity for that
        // item.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Recycled holders carry the checked state of whatever row they showed last, so the state
        // is rebuilt from idsList.
        holder.checkBox.setChecked(idsList.contains(obj.getId()));
        // Example: a holder first bound at 0 and later reused at 7 stops being firstCheckBox and
        // joins allCheckBoxes, and rebinding it at 0 takes it out again.
        if (position == 0) {
            firstCheckBox = holder.checkBox;
            allCheckBoxes.remove(holder.checkBox);
        } else {
            if (firstCheckBox == holder.checkBox)
                firstCheckBox = null;
            if (!allCheckBoxes.contains(holder.checkBox))
                allCheckBoxes.add(holder.checkBox);
        }

        // These eleven tags use multi-select; every other tag falls through to the single-select
        // branch.
        if (tag == BODY_TAG || tag == LOC_TAG || tag == MAKE_TAG || tag == YEAR_TAG ||
                tag == EXTERIOR_TAG || tag == INTERIOR_TAG || tag == ENGINE_TAG ||
                tag == FUEL_TAG || tag == TRANS_TAG || tag == PRICE_TAG || tag == MILEAGE_TAG) {
            if (tag == PRICE_TAG) {
                if (objSingle.getPriceList() != null) {
                    for (int i = 0; i < objSingle.getPriceList().size(); i++) {
                        if (objSingle.getPriceList().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    // At position 0 firstCheckBox is this holder's box. When nothing is saved, it
                    // is checked as the default, but it is not added to idsList.
                    if (position == 0 && idsList.isEmpty() && objSingle.getPriceList().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            }
            // Same pattern as the price list, read from the mileage list.
            if (tag == MILEAGE_TAG) {
                if (objSingle.getMileageList() != null) {
                    for (int i = 0; i < objSingle.getMileageList().size(); i++) {
                        if (objSingle.getMileageList().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (position == 0 && idsList.isEmpty() && objSingle.getMileageList().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            }

            // From here on each remaining tag reads its own parcel list (brand, year, colours,
            // engine, fuel, transmission, body, city) with the same match, record and
            // default-first-box steps as above.
            if (tag == MAKE_TAG) {
                if (objSingle.getBrandList() != null) {
                    for (int i = 0; i < objSingle.getBrandList().size(); i++) {
                        if (objSingle.getBrandList().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (position == 0 && idsList.isEmpty() && objSingle.getBrandList().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            } else if (tag == YEAR_TAG) {
                if (objSingle.getYearList() != null) {
                    for (int i = 0; i < objSingle.getYearList().size(); i++) {
                        if (objSingle.getYearList().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (position == 0 && idsList.isEmpty() && objSingle.getYearList().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            } else if (tag == EXTERIOR_TAG) {
                if (objSingle.getExteriorList() != null) {
                    for (int i = 0; i < objSingle.getExteriorList().size(); i++) {
                        if (objSingle.getExteriorList().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (position == 0 && idsList.isEmpty() && objSingle.getExteriorList().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            } else if (tag == INTERIOR_TAG) {
                if (objSingle.getInteriorList() != null) {
                    for (int i = 0; i < objSingle.getInteriorList().size(); i++) {
                        if (objSingle.getInteriorList().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (position == 0 && idsList.isEmpty() && objSingle.getInteriorList().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            } else if (tag == ENGINE_TAG) {
                if (objSingle.getEngineList() != null) {
                    for (int i = 0; i < objSingle.getEngineList().size(); i++) {
                        if (objSingle.getEngineList().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (position == 0 && idsList.isEmpty() && objSingle.getEngineList().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            } else if (tag == FUEL_TAG) {
                if (objSingle.getFuelList() != null) {
                    for (int i = 0; i < objSingle.getFuelList().size(); i++) {
                        if (objSingle.getFuelList().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (position == 0 && idsList.isEmpty() && objSingle.getFuelList().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            } else if (tag == TRANS_TAG) {
                if (objSingle.getTransmissionList() != null) {
                    for (int i = 0; i < objSingle.getTransmissionList().size(); i++) {
                        if (objSingle.getTransmissionList().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (position == 0 && idsList.isEmpty() && objSingle.getTransmissionList().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            } else if (tag == COND_TAG) {
                if (objSingle.getCarTypes() != null) {
                    for (int i = 0; i < objSingle.getCarTypes().size(); i++) {
                        if (objSingle.getCarTypes().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (objSingle.getCarTypes().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            } else if (tag == BODY_TAG) {
                if (objSingle.getBodyTypes() != null) {
                    for (int i = 0; i < objSingle.getBodyTypes().size(); i++) {
                        if (objSingle.getBodyTypes().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (position == 0 && idsList.isEmpty() && objSingle.getBodyTypes().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            } else if (tag == LOC_TAG) {
                if (objSingle.getCityList() != null) {
                    for (int i = 0; i < objSingle.getCityList().size(); i++) {
                        if (objSingle.getCityList().get(i).equals(obj.getId())) {
                            if (holder.checkBox.isChecked() == false) {
                                holder.checkBox.toggle();
                                tagsList.add(obj.getTitle());
                                idsList.add(obj.getId());
                            }
                        }
                    }
                    if (position == 0 && idsList.isEmpty() && objSingle.getCityList().size() == 0) {
                        firstCheckBox.setChecked(true);
                    }
                }
            }
            // Attached only after seeding, so the toggles above do not reach it.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Runs backwards so that each removal does not shift entries still to be
                    // visited. Every copy of the id goes, with the title at the same index; for
                    // example, ["3","5","3"] minus "3" leaves ["5"].
                    if (compoundButton.isChecked() == false) {
                        for (int i = idsList.size() - 1; i >= 0; i--) {
                            if (obj.getId().equals(idsList.get(i))) {
                                idsList.remove(i);
                                tagsList.remove(i);
                                Log.d("CHECKBOX_REMOVE_TAGS", "tag at pos => " + i);
                                Log.d("CHECKBOX_REMOVE_ids", "id at pos => " + i);
                                Log.d("CHECKBOX_TAGS", "" + tagsList.toString());
                            }
                        }
                        frag.getSearchGridCountOnSelection();
                    } else {
                        // The new id is added before any clean-up, so the lists briefly hold it
                        // together with whatever it replaces.
                        tagsList.add(obj.getTitle());
                        idsList.add(obj.getId());
                        // Picking id "0" unchecks the other boxes. Each one that was checked fires
                        // its own row listener, which removes that row's id and recounts.
                        if (obj.getId().equals("0")) {
                            for (int i = 0; i < allCheckBoxes.size(); i++) {
                                allCheckBoxes.get(i).setChecked(false);
                            }
                        } else {
                            // Picking any other id unchecks the first row, whose listener removes
                            // that row's own entries.
                            if (firstCheckBox != null)
                                firstCheckBox.setChecked(false);
                            // Any "0" entries still left are removed. i-- re-checks the entry that
                            // moved into the freed slot, so ["0","0","4"] becomes ["4"].
                            for (int i = 0; i < idsList.size(); i++) {
                                if (idsList.get(i).equals("0")) {
                                    idsList.remove(i);
                                    tagsList.remove(i);
                                    i--;
                                }
                            }
                        }
                        Log.d("CHECKBOX_TAGS", "" + tagsList.toString());
                        Log.d("CHECKBOX_IDS", "" + idsList.toString());
                        frag.getSearchGridCountOnSelection();
                    }
                }
            });
        } else {
            // A row matching marked starts out checked and is remembered in checkBox, so that the
            // first user pick unchecks it.
            if (obj.getTitle().equals(marked) || (tag == PRICE_TAG && obj.getId().equals(marked)) ||
                    (tag == MILEAGE_TAG && obj.getId().equals(marked))) {

                if (holder.checkBox.isChecked() == false) {
                    holder.checkBox.toggle();
                    checkBox = holder.checkBox;
                }
            }

            // A new listener is built per bind so that it captures this row's obj and holder.
            listener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Unchecking the current box also reaches this code. For condition and user
                    // types it resets the activity to "0" and the "all" string, and the isChecked
                    // test below then keeps any new value from being set.
                    if (checkBox != null) {
                        if (fragType == COND_TAG) {
                            ((FeaturesFragmentActivity) ctx).setCondition(0 + "");
                            ((FeaturesFragmentActivity) ctx).setConditionTag(ctx.getString(R.string.all));
                        } else if (fragType == USER_TAG) {
                            ((FeaturesFragmentActivity) ctx).setUser_type("0");
                            ((FeaturesFragmentActivity) ctx).setUserTypeTag(ctx.getString(R.string.all));
                        }
                        checkBox.setChecked(false);
                    }

                    // This row becomes the box that the next selection will uncheck.
                    checkBox = holder.checkBox;

                    if (compoundButton.isChecked()) {
                        if (fragType == COND_TAG) {
                            ((FeaturesFragmentActivity) ctx).setCondition(obj.getId());
                            ((FeaturesFragmentActivity) ctx).setConditionTag(obj.getTitle());
                        } else if (fragType == PRICE_TAG) {
                            // The id holds a range split on "-", so "1000-5000" gives start "1000"
                            // and end "5000". The id must contain a "-" with text after it, or
                            // vals[1] does not exist.
                            String str = obj.getId();
                            String[] vals = str.split("-");
                            ((FeaturesFragmentActivity) ctx).setStartPrice(vals[0]);
                            ((FeaturesFragmentActivity) ctx).setEndPrice(vals[1]);
                        } else if (fragType == MILEAGE_TAG) {
                            String str = obj.getId();
                            String[] vals = str.split("-");
                            ((FeaturesFragmentActivity) ctx).setStartMileage(vals[0]);
                            ((FeaturesFragmentActivity) ctx).setEndMileage(vals[1]);
                        } else if (fragType == MAKE_TAG) {
                            ((FeaturesFragmentActivity) ctx).setBrand(obj.getId());
                            ((FeaturesFragmentActivity) ctx).setBrandTag(obj.getTitle());
                        } else if (fragType == MODEL_TAG) {
                            ((FeaturesFragmentActivity) ctx).setModel(obj.getId());
                            ((FeaturesFragmentActivity) ctx).setModelTag(obj.getTitle());
                        } else if (fragType == BODY_TAG) {
                            ((FeaturesFragmentActivity) ctx).setBodyStyle(obj.getId());
                            ((FeaturesFragmentActivity) ctx).setBodyStyleTag(obj.getTitle());
                        } else if (fragType == INTERIOR_TAG) {
                            ((FeaturesFragmentActivity) ctx).setInterior_color(obj.getId());
                            ((FeaturesFragmentActivity) ctx).setIntColorTaf(obj.getTitle());
                        } else if (fragType == EXTERIOR_TAG) {
                            ((FeaturesFragmentActivity) ctx).setExterior_color(obj.getId());
                            ((FeaturesFragmentActivity) ctx).setExtColorTag(obj.getTitle());
                        } else if (fragType == TRANS_TAG) {
                            ((FeaturesFragmentActivity) ctx).setTransmission(obj.getId());
                            ((FeaturesFragmentActivity) ctx).setTansTag(obj.getTitle());
                        } else if (fragType == ENGINE_TAG) {
                            ((FeaturesFragmentActivity) ctx).setEngine_size(obj.getId());
                            ((FeaturesFragmentActivity) ctx).setEngineSizeTag(obj.getTitle());
                        } else if (fragType == USER_TAG) {
                            ((FeaturesFragmentActivity) ctx).setUser_type(obj.getId());
                            ((FeaturesFragmentActivity) ctx).setUserTypeTag(obj.getTitle());
                        } else if (fragType == FUEL_TAG) {
                            ((FeaturesFragmentActivity) ctx).setFuel_type(obj.getId());
                            ((FeaturesFragmentActivity) ctx).setFuelTypeTag(obj.getTitle());
                        }
                        // Only a check, not an uncheck, triggers a recount in this mode.
                        frag.getSearchGridCountOnSelection();
                    }
                }
            };
            holder.checkBox.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * One row per model, including the position-0 row that the multi-select logic treats
     * specially.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the adapter's own list, so later checks and unchecks show up in it; it lines up
     * index for index with getIdsList.
     */
    public List<String> getTagsList() {
        return tagsList;
    }

    public List<String> getIdsList() {
        return idsList;
    }

    /**
     * Looks up its check box and label once, so each bind reuses them.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView tv;

        public myViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.whatsapp_check);
            tv = (TextView) itemView.findViewById(R.id.check_txt);
        }

    }
}
