/*
 * Builds the features step of the sell-your-car flow: a heading and a RecyclerView checklist per
 * feature head, then saves the chosen features. Heads, features and the per-head groups are stored
 * on SellYourCarActivity, so a later visit rebuilds from them in loadAlreadyAvailableData instead
 * of calling the API; otherwise loadFeatures fetches, groups and stores them. The submit button
 * sends the ad model's feature CSV to the server when an ad id exists, updates the activity's step
 * and progress, and moves to the specs step. onStop cancels pending requests and onResume restarts
 * a features load that did not finish.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Adapters.SellFeaturesAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Models.FeaturesCarModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.FeatureCarResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.SellYourCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturesCarFragment extends Fragment {
    View mView;
    // Bound in FeaturesCarFragment_ViewBinding
    LinearLayout ll;

    Button submitBtn;

    NestedScrollView nsV;

    /**
     * Count of feature ids the ad already had, set only while loadFeatures marks saved selections
     * in edit mode; while it is above 0, submit leaves the progress value and special step alone.
     */
    int savedFeatSize = 0;

    boolean featuresIsSet = false;

    /**
     * Becomes true once at least one heading with its list is built; while false, submit reloads
     * the features instead of saving.
     */
    Boolean callSuccess = false;

    /**
     * One list per heading, at the same index as featHeadsList; loadAlreadyAvailableData reads it
     * by that index.
     */
    List<List<SpinnerModel>> filteredMegaList = new ArrayList<>();

    ArrayList<String> featHeadsList = new ArrayList<>();
    ArrayList<SpinnerModel> featuresList = new ArrayList<>();
    List<RecyclerView> rvList = new ArrayList<>();
    List<SellFeaturesAdapter> adpList = new ArrayList<>();


    Call<FeatureCarResponseModel> getCarFeatures;
    Call<GeneralResponse> updateDescFeature;

    String lang = "en";

    public FeaturesCarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.frag_features_car_frag, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before ll, submitBtn and nsV are touched; FeaturesCarFragment_ViewBinding fills
        // them from mView.
        ButterKnife.bind(this, mView);
        lang = ((SellYourCarActivity) getActivity()).getLang();
        // These lists come from the activity, so items added to them here are seen by later
        // instances of this fragment.
        featHeadsList = ((SellYourCarActivity) getActivity()).getFeatHeadsList();
        featuresList = ((SellYourCarActivity) getActivity()).getFeaturesList();
        filteredMegaList = ((SellYourCarActivity) getActivity()).getFilteredMegaList();
        // Both lists non-empty means a load already ran in this activity, so the UI is rebuilt
        // from the stored groups without a request.
        if (featHeadsList.size() > 0 && featuresList.size() > 0) {
            loadAlreadyAvailableData();
        } else {
            loadFeatures();
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callSuccess) {
                    String feat = ((SellYourCarActivity) getActivity()).getAdModel().getFeatCsv();
                    String adId = ((SellYourCarActivity) getActivity()).getAdId();
                    // An id that is null, empty or "0" means the ad is not saved yet, so the step
                    // advances locally with no request.
                    if (adId != null && !adId.equals("") && !adId.equals("0")) {
                        final ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
                        updateDescFeature = ai.updateDescFeatures(adId, feat, "3");
                        ((SellYourCarActivity) getActivity()).showProgressDialog(0);
                        updateDescFeature.enqueue(new Callback<GeneralResponse>() {
                            @Override
                            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {

                                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                                if (response.code() == 200) {
                                    GeneralResponse jData = response.body();
                                    if (jData.getStatus_code() == 1) {
                                        // Progress is raised to 10 only the first time features
                                        // are chosen: the CSV must be non-empty, the special step
                                        // still below 1 and the ad must have had no saved
                                        // features; setting special step 1 blocks a repeat.
                                        if(!feat.equals("")&&((SellYourCarActivity) getActivity()).getSpecialStep()<1&& savedFeatSize<1){
                                            ((SellYourCarActivity) getActivity()).setProgressBarValue(1+9) ;
                                            ((SellYourCarActivity) getActivity()).setSpecialStep(1);
                                            ((SellYourCarActivity) getActivity()).setStep(2);
                                        }


                                        ((SellYourCarActivity) getActivity()).activateSpecsBtn();
                                        ((SellYourCarActivity) getActivity()).moveToSpecs();
                                        // The step never goes backwards; it is raised to 2 only
                                        // when it is still lower.
                                        if (((SellYourCarActivity) getActivity()).getStep() < 2) {
                                            ((SellYourCarActivity) getActivity()).setStep(2);
                                        }
                                    } else {
                                        ToastClass tco = ToastClass.getInstance();
                                        tco.showGeneralError(getActivity());
                                    }

                                } else {
                                    ToastClass tco = ToastClass.getInstance();
                                    tco.showGeneralError(getActivity());
                                }

                            }

                            @Override
                            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                                ToastClass tco = ToastClass.getInstance();
                                tco.showInternetError(getActivity());
                            }
                        });
                    } else {
                        // Same advance as after a successful save, used when there is no ad id
                        // yet.
                        if(!feat.equals("")&&((SellYourCarActivity) getActivity()).getSpecialStep()<1&& savedFeatSize<1){
                            ((SellYourCarActivity) getActivity()).setProgressBarValue(1+9) ;
                            ((SellYourCarActivity) getActivity()).setSpecialStep(1);
                            ((SellYourCarActivity) getActivity()).setStep(2);
                        }
                        ((SellYourCarActivity) getActivity()).activateSpecsBtn();
                        ((SellYourCarActivity) getActivity()).moveToSpecs();
                        if (((SellYourCarActivity) getActivity()).getStep() < 2) {
                            ((SellYourCarActivity) getActivity()).setStep(2);
                        }
                    }
                } else {
                    // Submit after a failed or empty load retries the fetch rather than saving.
                    loadFeatures();
                }

            }
        });

    }

    private void loadFeatures() {
        ((SellYourCarActivity) getActivity()).showProgressDialog(0);
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        getCarFeatures = ai.getCarFeatures(lang);
        getCarFeatures.enqueue(new Callback<FeatureCarResponseModel>() {
            @Override
            public void onResponse(Call<FeatureCarResponseModel> call, Response<FeatureCarResponseModel> response) {
                // The button and the scroll view are shown on every reply, success or not.
                submitBtn.setVisibility(View.VISIBLE);
                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                nsV.setVisibility(View.VISIBLE);
                if (response.code() == 200) {
                    FeatureCarResponseModel rm = response.body();
                    List<FeaturesCarModel> resList = rm.getResult();
                    if (resList.size() > 0) {
                        // Only the first result is read; its heads and features are appended, and
                        // the lists are empty when this path starts from onViewCreated.
                        for (String head : resList.get(0).getFeature_head()) {
                            featHeadsList.add(head);
                        }
                        for (SpinnerModel fm : resList.get(0).getFeatures()) {
                            featuresList.add(fm);
                        }


                        ((SellYourCarActivity) getActivity()).setFeatHeadsList(featHeadsList);
                        ((SellYourCarActivity) getActivity()).setFeaturesList(featuresList);
                        int adapterSize = featHeadsList.size();

                        for (int i = 0; i < adapterSize; i++) {
                            // Margins are dp scaled to pixels: with density 2.0 the top is 30 px
                            // and the bottom 10 px; the first heading gets no top margin.
                            final float scale = getActivity().getResources().getDisplayMetrics().density;
                            int topMargin = (int) (15 * scale);
                            int bottomMargin = (int) (5 * scale);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (i < 1) {
                                params.setMargins(0, 0, 0, bottomMargin);
                            } else {
                                params.setMargins(0, topMargin, 0, bottomMargin);
                            }

                            TextView featHead = new TextView(getContext());

                            featHead.setLayoutParams(params);
                            featHead.setText(featHeadsList.get(i).toUpperCase());
                            // Below API 23 only the Context-taking setTextAppearance and
                            // Resources.getColor are available.
                            if (Build.VERSION.SDK_INT < 23) {
                                featHead.setTextAppearance(getContext(), R.style.BoldStyle);
                                featHead.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                            } else {
                                featHead.setTextAppearance(R.style.BoldStyle);
                                featHead.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                            }
                            ll.addView(featHead);
                            RecyclerView rv = new RecyclerView(getContext());
                            List<SpinnerModel> specList = new ArrayList<>();

                            // A feature joins this heading when its getExtras1 equals the head
                            // text; the whole features list is scanned once per heading, and a
                            // feature matching no head appears in no list.
                            for (int x = 0; x < featuresList.size(); x++) {
                                if (featHeadsList.get(i).equals(featuresList.get(x).getExtras1())) {
                                    specList.add(featuresList.get(x));
                                }
                            }
                            // Added before the adapter is built, so index i in filteredMegaList
                            // matches heading i.
                            filteredMegaList.add(specList);
                            // In edit mode each feature whose id equals a saved feature id is
                            // marked selected before the adapter is built; both ids are parsed as
                            // int, so a non-numeric id throws NumberFormatException. Example:
                            // saved ids "4" and "12" mark the features with ids 4 and 12.
                            if (((SellYourCarActivity) getActivity()).getSource() > 0) {
                                int specListSize = specList.size();
                                for (int v = 0; v < specListSize; v++) {
                                    if (((SellYourCarActivity) getActivity()).getAdModel().getFeatures() != null) {
                                        savedFeatSize = ((SellYourCarActivity) getActivity()).getAdModel().getFeatures().size();
                                        for (int u = 0; u < savedFeatSize; u++) {
                                            if (Integer.parseInt(specList.get(v).getId()) == Integer.parseInt(((SellYourCarActivity) getActivity()).getAdModel().getFeatures().get(u))) {
                                                specList.get(v).setSelected(true);
                                            }
                                        }

                                    }
                                }
                            }
                            ((SellYourCarActivity) getActivity()).setFilteredMegaList(filteredMegaList);
                            SellFeaturesAdapter fAdp = new SellFeaturesAdapter(specList, getActivity());


                            rv.setLayoutManager(new LinearLayoutManager(getContext()));
                            rv.setNestedScrollingEnabled(false);
                            rv.setAdapter(fAdp);

                            adpList.add(fAdp);
                            ll.addView(rv);
                            // Set inside the loop, so a reply with no heads leaves callSuccess
                            // unchanged.
                            callSuccess = true;
                        }
                    } else {
                        ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                        nsV.setVisibility(View.VISIBLE);
                        // An empty result counts as a failed load, so the next submit retries it.
                        callSuccess = false;
                    }
                } else {
                    callSuccess = false;
                }
            }

            @Override
            public void onFailure(Call<FeatureCarResponseModel> call, Throwable t) {
                // Also reached when onStop cancels the load; the false flag lets onResume start it
                // again.
                callSuccess = false;
                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                nsV.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds the headings and lists from the activity's stored groups, reusing the same
     * SpinnerModel objects, so selected flags set earlier stay on them. The headings here get
     * default layout params, without the margins loadFeatures applies.
     */
    private void loadAlreadyAvailableData() {
        nsV.setVisibility(View.VISIBLE);
        int adapterSize = featHeadsList.size();
        submitBtn.setVisibility(View.VISIBLE);

        for (int i = 0; i < adapterSize; i++) {

            TextView featHead = new TextView(getContext());

            featHead.setText(featHeadsList.get(i).toUpperCase());
            if (Build.VERSION.SDK_INT < 23) {
                featHead.setTextAppearance(getContext(), R.style.BoldStyle);
                featHead.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            } else {
                featHead.setTextAppearance(R.style.BoldStyle);
                featHead.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            }
            ll.addView(featHead);
            RecyclerView rv = new RecyclerView(getContext());
            // Needs filteredMegaList to hold at least as many groups as featHeadsList has heads;
            // fewer would throw IndexOutOfBoundsException.
            List<SpinnerModel> specList = filteredMegaList.get(i);
            SellFeaturesAdapter fAdp = new SellFeaturesAdapter(specList, getActivity());


            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            rv.setNestedScrollingEnabled(false);
            rv.setAdapter(fAdp);

            adpList.add(fAdp);
            ll.addView(rv);
            callSuccess = true;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A features load that onStop cancelled before any heading was built is started again.
        if (getCarFeatures != null && getCarFeatures.isCanceled() && !callSuccess) {
            loadFeatures();
        }
    }

    @Override
    public void onStop() {
        // Cancels only a request that was enqueued and not yet cancelled; the cancel goes to
        // onFailure, which sets callSuccess to false.
        if (getCarFeatures != null) {
            if (getCarFeatures.isExecuted()) {
                if (!getCarFeatures.isCanceled()) {
                    getCarFeatures.cancel();
                }
            }
        }

        // A cancelled save ends in its onFailure, which closes the progress dialog and shows the
        // internet error toast.
        if (updateDescFeature != null) {
            if (updateDescFeature.isExecuted()) {
                if (!updateDescFeature.isCanceled()) {
                    updateDescFeature.cancel();
                }
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
