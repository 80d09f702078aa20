/*
 * Shows the car models of a filter screen grouped under brand headings, reports how many cars the
 * current filter matches, and hands the filter back to the calling activity. It must be hosted by
 * FeaturesFragmentActivity: the brand groups come from its model parcel, and the saved model IDs
 * and all other filter fields come from its shared filter object. The "all" checkbox clears that
 * object's model list, and the submit button returns the object. onViewCreated binds the views,
 * starts the count request, wires the buttons, then builds one heading and one RecyclerView per
 * brand. tagsList collects labels through addToTagList and is joined into the result's "tag"
 * extra.
 */
package com.torvaza.developer.motorcityarabia.Fragments.Filters;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Adapters.FilterModelGroupAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.FeaturesFragmentActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.CarModels.Models;
import com.torvaza.developer.motorcityarabia.Models.CarModels.ModelsDataParcel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckBoxGrouped extends Fragment {

    View mView;
    LinearLayout ll;
    Button submit_btn;
    CheckBox all_check;
    Call<GeneralResponse> searchGridCarsCount;

    RelativeLayout count_wrapper;
    TextView count_tv;
    ProgressBar count_pb;

    ModelsDataParcel mParcel;
    /**
     * One adapter per brand group, added in the same order as mParcel.getModels(), so index i here
     * matches brand i.
     */
    List<FilterModelGroupAdapter> adpList = new ArrayList<>();
    /**
     * Labels appended by addToTagList; cleared whenever the all checkbox is checked, and joined
     * with commas into the "tag" result extra.
     */
    public List<String> tagsList = new ArrayList<>();
    String lang = "en";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application must be MotorCityArabiaGlobal and the host activity
        // FeaturesFragmentActivity, or these casts throw ClassCastException. lang is later sent
        // with the count request.
        lang = ((MotorCityArabiaGlobal) getActivity().getApplicationContext()).getLang();
        Bundle bundle = new Bundle();
        // mParcel may be null, in which case onViewCreated builds no brand groups.
        mParcel = ((FeaturesFragmentActivity) getActivity()).getMParcel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.filter_model_frag, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FeaturesFragmentActivity) getActivity()).setToolbarTitle(getString(R.string.model).toUpperCase());
        // Binding must come before getSearchGridCount and the listeners, because both use the
        // count views, submit_btn and all_check, which ButterKnife fills through
        // CheckBoxGrouped_ViewBinding.
        ButterKnife.bind(this, mView);
        getSearchGridCount();
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries an empty "result", the comma-joined tags, and the activity's
                // filter object as "resultObj". The activity finishes right after setting
                // RESULT_OK.
                Intent sendBackIntent = new Intent();
                sendBackIntent.putExtra("result", "");
                sendBackIntent.putExtra("tag", convertArrayToCsv(tagsList));
                Log.d("RETURN_FILTER", ((FeaturesFragmentActivity) getActivity()).getObj().toString());
                sendBackIntent.putExtra("resultObj", ((FeaturesFragmentActivity) getActivity()).getObj());
                getActivity().setResult(Activity.RESULT_OK, sendBackIntent);
                getActivity().finish();
            }
        });
        // Runs before the listener below is attached, so unchecking here when models are already
        // saved clears nothing.
        if (((FeaturesFragmentActivity) getActivity()).getObj().getModelList().size() > 0) {
            all_check.setChecked(false);
        }
        all_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked state acts: checking drops every saved model ID and every tag,
                // while unchecking leaves both lists as they are. CompoundButton calls this only
                // when the state actually changes.
                if (buttonView.isChecked()) {
                    ((FeaturesFragmentActivity) getActivity()).getObj().getModelList().clear();
                    tagsList.clear();
                }
            }
        });
        if (mParcel != null) {
            if (mParcel.getModels().size() > 0) {
                for (int i = 0; i < mParcel.getModels().size(); i++) {
                    // Margins convert dp to pixels and truncate. At density 2.0 the top margin is
                    // 30 px and the bottom 10 px; at 1.5 the top value 22.5 becomes 22 px.
                    float densityMultiplier = getActivity().getResources().getDisplayMetrics().density;
                    int topMargin = (int) (15 * densityMultiplier);
                    int bottomMargin = (int) (5 * densityMultiplier);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first heading gets no top margin so it sits flush with the container;
                    // every later heading gets the 15 dp gap above it.
                    if (i < 1) {
                        params.setMargins(0, 0, 0, bottomMargin);
                    } else {
                        params.setMargins(0, topMargin, 0, bottomMargin);
                    }
                    TextView title_TV = new TextView(getContext());
                    title_TV.setLayoutParams(params);
                    String brandTitle = mParcel.getModels().get(i).getBrand_title();
                    title_TV.setText(brandTitle.toUpperCase());
                    // setTextAppearance(Context, int) is the call available before API 23, and the
                    // single-argument overload exists from M on. The colour is set after the style
                    // in both branches.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        title_TV.setTextAppearance(getContext(), R.style.BoldStyle);
                        title_TV.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    } else {
                        title_TV.setTextAppearance(R.style.BoldStyle);
                        title_TV.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    }
                    ll.addView(title_TV);
                    // Marks as selected every model in this brand whose ID appears in the saved
                    // model list, so earlier choices show checked. It only ever sets the flag to
                    // true and leaves other models' flags as they were.
                    if (((FeaturesFragmentActivity) getActivity()).getObj().getModelList().size() > 0) {
                        for (int k = 0; k < ((FeaturesFragmentActivity) getActivity()).getObj().getModelList().size(); k++) {
                            String checkedId = ((FeaturesFragmentActivity) getActivity()).getObj().getModelList().get(k);
                            for (int j = 0; j < mParcel.getModels().get(i).getModels().size(); j++) {
                                // A null model ID throws on equals; the exception is printed and
                                // the remaining models are still compared.
                                try {
                                    String subCheckId = mParcel.getModels().get(i).getModels().get(j).getId();
                                    if (subCheckId.equals(checkedId)) {
                                        mParcel.getModels().get(i).getModels().get(j).setSelected(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    RecyclerView recyclerView = new RecyclerView(getContext());
                    // The adapter gets this brand's own model list, so selection flags it changes
                    // live in mParcel. It also receives this fragment as its third argument.
                    FilterModelGroupAdapter adp = new FilterModelGroupAdapter(mParcel.getModels().get(i).getModels(), getActivity(), this);
                    // Nested scrolling is off so each list lays out inside the outer container
                    // instead of scrolling on its own.
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(adp);
                    adpList.add(adp);
                    ll.addView(recyclerView);
                }
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Setting true fires the all_check listener only if the box was unchecked, and the listener
     * then clears the saved models and tags. Setting false clears nothing.
     */
    public void markAllCheck(boolean status) {
        if (status) {
            all_check.setChecked(true);
        } else {
            all_check.setChecked(false);
        }
    }

    public void addToTagList(String tag) {
        tagsList.add(tag);
    }

    /**
     * Joins items with commas and no trailing separator: ["A","B","C"] gives "A,B,C", a single
     * item gives itself, and an empty list gives an empty string. Commas inside items are not
     * escaped.
     */
    public String convertArrayToCsv(List<String> strArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strArray.size(); i++) {
            sb.append(strArray.get(i));
            if (i != strArray.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Sends every field of the activity's filter object, including the current model list, to the
     * count endpoint. A spinner shows in count_wrapper until the answer arrives. The literal
     * arguments between those fields are the same on every call.
     */
    public void getSearchGridCount() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        searchGridCarsCount = apiService.searchGridCarsCount(lang, ((FeaturesFragmentActivity) getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity) getActivity()).getObj().getModelList(), ((FeaturesFragmentActivity) getActivity()).getObj().getCityList(), ((FeaturesFragmentActivity) getActivity()).getObj().getStartPrice()
                , ((FeaturesFragmentActivity) getActivity()).getObj().getEndPrice(), ((FeaturesFragmentActivity) getActivity()).getObj().getMileageStart(), ((FeaturesFragmentActivity) getActivity()).getObj().getMileageEnd(),
                ((FeaturesFragmentActivity) getActivity()).getObj().getBodyTypes(), 0, 8, ((FeaturesFragmentActivity) getActivity()).getObj().getExteriorList(), ((FeaturesFragmentActivity) getActivity()).getObj().getFuelList(), ((FeaturesFragmentActivity) getActivity()).getObj().getTransmissionList(), ((FeaturesFragmentActivity) getActivity()).getObj().getInteriorList(),
                ((FeaturesFragmentActivity) getActivity()).getObj().getYearList(), ((FeaturesFragmentActivity) getActivity()).getObj().getEngineList(), ((FeaturesFragmentActivity) getActivity()).getObj().getCondition(), "0", "0", ((FeaturesFragmentActivity) getActivity()).getObj().getUser_type(), ((FeaturesFragmentActivity) getActivity()).getObj().getPriceList(), ((FeaturesFragmentActivity) getActivity()).getObj().getMileageList());
        // The wrapper and spinner show at once, and the text stays hidden until a result arrives.
        count_wrapper.setVisibility(View.VISIBLE);
        count_pb.setVisibility(View.VISIBLE);
        count_tv.setVisibility(View.GONE);
        searchGridCarsCount.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                Log.d("COUNTCARS", response.raw().request().url().toString());
                // The count text is shown only for HTTP 200 while the fragment is still attached,
                // since getString needs a context. Every other case, including a 200 after
                // detaching, hides the whole wrapper. Example: status_message "42" gives "42 "
                // followed by the matches string.
                if (response.code() == 200 && isAdded()) {
                    count_pb.setVisibility(View.GONE);
                    count_tv.setVisibility(View.VISIBLE);
                    String countText = response.body().getStatus_message() + " " + getString(R.string.matches);
                    count_tv.setText(countText);
                } else {
                    count_wrapper.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                String err = t.getLocalizedMessage();
                // A failure always hides the wrapper; the toast appears only while the fragment is
                // attached.
                count_wrapper.setVisibility(View.GONE);
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
