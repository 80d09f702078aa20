/*
 * Lets the user confirm a minimum and maximum for either price or mileage, chosen by the "FRAG"
 * argument, and hands the pair back to the hosting FeaturesFragmentActivity as an activity result.
 * onCreate reads the mode. onViewCreated sets the toolbar title, wires the submit button and seeds
 * minValue and maxValue from the activity's shared filter object. The submit handler checks the
 * order of the pair, writes it to both the activity and that object, then finishes the activity.
 * Every step casts getActivity() to FeaturesFragmentActivity, so the fragment only works inside
 * that host.
 */
package com.torvaza.developer.motorcityarabia.Fragments.Filters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.FeaturesFragmentActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.ArrayList;
import java.util.List;

public class PickerFragment extends Fragment {
    //region Fields
    private static final int PRICE_TAG = 2, MILEAGE_TAG = 3;
    /**
     * Current bounds as number strings, where "0" means no bound. Submit also turns the no-max
     * label text into "0" before writing the end bound.
     */
    String maxValue = "0";
    String minValue = "0";
    //endregion
    int fragType = 0;
    /**
     * Indexes of the stored start and end among the price steps, found in onViewCreated. They stay
     * 0 when no step matches.
     */
    int positionStart = 0;
    int positionEnd = 0;
    //region Views
    View myView;
    private Button submitBtn;
    private List<String> startPricelist;
    private List<String> endPricelist;
    private List<String> startPricelistId;
    private List<String> endPricelistId;
    //endregion

    //region LifeCycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing argument gives 0, which matches neither mode.
            fragType = args.getInt("FRAG", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_price, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title follows the mode and is upper-cased with the device's default locale.
        if (fragType == PRICE_TAG) {
            ((FeaturesFragmentActivity) getActivity()).setToolbarTitle(getString(R.string.price_only).toUpperCase());
        } else if (fragType == MILEAGE_TAG) {
            ((FeaturesFragmentActivity) getActivity()).setToolbarTitle(getString(R.string.mileage).toUpperCase());
        }
        submitBtn = (Button) view.findViewById(R.id.submit_btn);
                /*search btn*/
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!maxValue.equals(getString(R.string.no_max_price)) ||
                            !maxValue.equals(getString(R.string.no_max_mileage))) {
                        // parseInt needs plain digits, so text with commas or a label throws here.
                        // The empty catch then skips the range check and the values are still
                        // submitted.
                        final int startNumber = Integer.parseInt(minValue);
                        final int endNumber = Integer.parseInt(maxValue);
                        // A zero bound means open-ended, so order is only checked when both ends
                        // are set. Example: min 50000 with max 25000, or both 50000, shows the
                        // range toast and returns, leaving the activity open for another try.
                        if (startNumber != 0 && endNumber != 0) {
                            if (endNumber <= startNumber) {
                                if (fragType == PRICE_TAG) {
                                    Toast.makeText(getActivity(), getString(R.string.price_range_errors), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.mileage_range_errors), Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // The result carries the updated filter object as "resultObj" and the same "start
                // - end" text under both "result" and "tag".
                Intent i = new Intent();
                if (fragType == PRICE_TAG) {
                    ((FeaturesFragmentActivity) getActivity()).setStartPrice(minValue);
                    ((FeaturesFragmentActivity) getActivity()).getObj().setStartPrice(minValue);
                    // A no-max label is turned into "0" before the end bound is written. The
                    // activity field, the filter object and the result text then all show 0 for an
                    // open maximum.
                    if (maxValue.equals(getString(R.string.no_max_price)))
                        maxValue = "0";
                    ((FeaturesFragmentActivity) getActivity()).setEndPrice(maxValue);
                    ((FeaturesFragmentActivity) getActivity()).getObj().setEndPrice(maxValue);
                    i.putExtra("resultObj", ((FeaturesFragmentActivity) getActivity()).getObj());
                    i.putExtra("result", ((FeaturesFragmentActivity) getActivity()).getStartPrice() + " - " +
                            ((FeaturesFragmentActivity) getActivity()).getEndPrice());
                    i.putExtra("tag", ((FeaturesFragmentActivity) getActivity()).getStartPrice() + " - " +
                            ((FeaturesFragmentActivity) getActivity()).getEndPrice());
                } else if (fragType == MILEAGE_TAG) {
                    ((FeaturesFragmentActivity) getActivity()).setStartMileage(minValue);
                    ((FeaturesFragmentActivity) getActivity()).getObj().setMileageStart(minValue);
                    // Same mapping for the mileage no-max label before the end mileage is written.
                    if (maxValue.equals(getString(R.string.no_max_mileage)))
                        maxValue = "0";
                    ((FeaturesFragmentActivity) getActivity()).setEndMileage(maxValue);
                    ((FeaturesFragmentActivity) getActivity()).getObj().setMileageEnd(maxValue);
                    i.putExtra("resultObj", ((FeaturesFragmentActivity) getActivity()).getObj());
                    i.putExtra("result", ((FeaturesFragmentActivity) getActivity()).getStartMileage() + " - " +
                            ((FeaturesFragmentActivity) getActivity()).getEndMileage());
                    i.putExtra("tag", ((FeaturesFragmentActivity) getActivity()).getStartMileage() + " - " +
                            ((FeaturesFragmentActivity) getActivity()).getEndMileage());
                }
                ((FeaturesFragmentActivity) getActivity()).getObj();
                // RESULT_OK is set on every path that gets this far, including when no mode
                // matched and the intent has no extras.
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }
        });
        // Price steps shown with thousands separators. The restore loops below compare each step's
        // convertToPlainNumber form against the stored bounds.
        startPricelist = new ArrayList<String>() {
            {
                add("0");
                add("10,000");
                add("25,000");
                add("50,000");
                add("75,000");
                add("100,000");
                add("125,000");
                add("150,000");
                add("200,000");
            }
        };
        endPricelist = new ArrayList<String>() {
            {
                add("0");
                add("10,000");
                add("25,000");
                add("50,000");
                add("75,000");
                add("100,000");
                add("125,000");
                add("150,000");
                add("200,000");
            }
        };
                /*selects*/
        if (fragType == PRICE_TAG) {
            // Bounds are seeded from the shared filter object, so submitting without changes
            // writes the previous values back.
            maxValue = ((FeaturesFragmentActivity) getActivity()).getObj().getEndPrice();
            minValue = ((FeaturesFragmentActivity) getActivity()).getObj().getStartPrice();
            /*restore selections*/
            for (int i = 0; i < endPricelist.size(); i++) {
                // The first step whose plain form equals the stored start wins. If
                // convertToPlainNumber turns "25,000" into "25000", a stored "25000" gives index
                // 2.
                if (((FeaturesFragmentActivity) getActivity()).getObj().getStartPrice().equals(FormatAndRegexUtility.getInstance().convertToPlainNumber(endPricelist.get(i)))) {
                    positionStart = i;
                    break;
                }
            }
            for (int i = 0; i < endPricelist.size(); i++) {
                if (((FeaturesFragmentActivity) getActivity()).getObj().getEndPrice().equals(FormatAndRegexUtility.getInstance().convertToPlainNumber(endPricelist.get(i)))) {
                    positionEnd = i;
                    break;
                }
            }
        } else if (fragType == MILEAGE_TAG) {
            maxValue = ((FeaturesFragmentActivity) getActivity()).getObj().getMileageEnd();
            minValue = ((FeaturesFragmentActivity) getActivity()).getObj().getMileageStart();
            /*restore selections*/
            for (int i = 0; i < endPricelist.size(); i++) {
                // Mileage restores its positions against the same list of price steps.
                if (((FeaturesFragmentActivity) getActivity()).getObj().getMileageStart().equals(FormatAndRegexUtility.getInstance().convertToPlainNumber(endPricelist.get(i)))) {
                    positionStart = i;
                    break;
                }
            }
            for (int i = 0; i < endPricelist.size(); i++) {
                if (((FeaturesFragmentActivity) getActivity()).getObj().getMileageEnd().equals(FormatAndRegexUtility.getInstance().convertToPlainNumber(endPricelist.get(i)))) {
                    positionEnd = i;
                    break;
                }
            }
        }
    }
    //endregion
}
