/*
 * Shows one filter category of a car search as a checkbox list inside a FeaturesFragmentActivity.
 * The host activity owns both the option list (getParcel) and the shared filter object (getObj),
 * and this class casts getActivity() to it on every access. The category number from the FRAG
 * argument drives four parallel switches: the toolbar title, the adapter built over the parcel's
 * options, the filter field replaced when the match count is requested, and the field written back
 * on submit. When the view is created, the server is asked for a count using the saved filters
 * only; the public selection method repeats that request with the current, unsubmitted choice in
 * place of this category's saved value. Pressing submit copies the selection into the shared
 * filter object, returns it in a result Intent and finishes the activity.
 */
package com.torvaza.developer.motorcityarabia.Fragments.Filters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.CheckBoxAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.FeaturesFragmentActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.FeaturesParcelable;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects an argument bundle with FRAG (an int category code) and MARKED (a string handed
 * unchanged to the adapter). onCreate reads both without a null check on getArguments(), so the
 * bundle must be set before the fragment is created. Everything else comes from the host activity,
 * which must be a FeaturesFragmentActivity, and from an application object that must be a
 * MotorCityArabiaGlobal.
 */
public class CheckBoxListFragment extends Fragment {

    /**
     * Category codes compared with fragType in every switch of this class. Codes 0 to 12 are the
     * list-style filters, and USER_TAG is -1. That equals fragType's initial value, but onCreate
     * falls back to -2, which matches no case anywhere here.
     */
    private static final int COND_TAG = 0 , LOC_TAG =1 , PRICE_TAG =2 , MILEAGE_TAG =3 , MAKE_TAG =4, MODEL_TAG =5 ,
    YEAR_TAG =6 ,BODY_TAG =7 , EXTERIOR_TAG =8 , INTERIOR_TAG =9 , ENGINE_TAG =10 , FUEL_TAG =11 , TRANS_TAG = 12, USER_TAG = -1;

    /**
     * The checkbox list; it receives a layout manager and adapter only when the parcel has at
     * least one option.
     */
    RecyclerView rv;
    /**
     * Built only in onViewCreated, and only when the parcel is non-null with at least one option
     * and fragType matches a case. getSearchGridCountOnSelection and the submit handler call its
     * getIdsList and getTagsList, so they rely on it having been built.
     */
    CheckBoxAdapter adp;
    /**
     * The inflated layout, stored when onCreateView returns it.
     */
    View myView;

    /**
     * Count banner. count_wrapper holds the spinner (count_pb) while a request runs and the text
     * (count_tv) after a 200 response; any other outcome hides the whole wrapper.
     */
    TextView count_tv;
    ProgressBar count_pb;
    RelativeLayout count_wrapper;

    /**
     * Replaced in onCreate from the FRAG argument; until then it equals USER_TAG.
     */
    int fragType = -1;
    /**
     * Replaced in onCreate by the MARKED argument. Bundle.getString returns null when that key is
     * absent, so this can become null; it is only forwarded to the adapter.
     */
    String marked = "";
    /**
     * Language code sent as the first argument of every count request; onCreate overwrites it with
     * the application object's value.
     */
    String lang = "en";

    /**
     * Option source from the host activity. Its getList() is both the emptiness test and the data
     * given to the adapter.
     */
    FeaturesParcelable parcel;
    /**
     * Submit button; hidden when the option list is empty, so nothing can be written back from an
     * empty screen.
     */
    Button submit_btn;

    /**
     * The most recent count request. Both count methods overwrite it before calling enqueue on it.
     */
    Call<GeneralResponse> searchGridCarsCount;


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment; all
     * configuration comes through the argument bundle instead.
     */
    public CheckBoxListFragment(){


    }

    //**start Count call
    public void getSearchGridCountOnStart()
    {
        cancelCountCall();
        // A new ApiInterface is created from ApiClient.getClientNonCached() on every call, and the
        // resulting Call is kept in searchGridCarsCount.
        ApiInterface apiGrid = ApiClient.getClientNonCached().create(ApiInterface.class);
        // Every filter argument comes from the activity's shared filter object, so this count
        // reflects only what was already saved before the screen opened. The literal arguments 0,
        // 8, "0" and "0" are identical in every count request this class builds.
        searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
        // Shows the banner with the spinner and hides the previous text until the callback decides
        // which part stays visible.
        count_wrapper.setVisibility(View.VISIBLE);
        count_pb.setVisibility(View.VISIBLE);
        count_tv.setVisibility(View.GONE);
        // enqueue runs the request in the background, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the view changes in the callbacks happen on the UI
        // thread.
        searchGridCarsCount.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // Logs the final request URL, including the query built from all the filter
                // arguments.
                Log.d("OPT_COUNTCARS", response.raw().request().url().toString());
                // isAdded guards getString, which needs an attached context. A non-200 code and a
                // detached fragment both fall to the else branch and hide the banner.
                if(response.code() == 200 && isAdded())
                {
                    count_pb.setVisibility(View.GONE);
                    count_tv.setVisibility(View.VISIBLE);
                    // Appends the localized matches string to the server's status_message,
                    // separated by one space. For example, a status_message of 25 is shown as
                    // "25", a space, then that string.
                    String msg = response.body().getStatus_message()+" "+getString(R.string.matches);
                    count_tv.setText(msg);
                } else
                {
                    // A non-200 response hides the banner instead of showing an error.
                    count_wrapper.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                String error = t.getLocalizedMessage();
                // A transport failure hides the banner in every case. The toast needs an attached
                // fragment, so it is shown only when isAdded() is true.
                count_wrapper.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request as getSearchGridCountOnStart, except that this category's filter comes from the
     * pending selection rather than the saved filter object. The list categories read adp, so this
     * must run only after onViewCreated has built the adapter.
     */
    public void getSearchGridCountOnSelection(){
        cancelCountCall();
        ApiInterface apiGrid = ApiClient.getClientNonCached().create(ApiInterface.class);
        // Each case changes only the one or two arguments for its own category and keeps the rest
        // from getObj(). The count therefore shows what the saved filters plus this pending choice
        // would match.
        switch (fragType){

            // Seller type: the activity's own getUser_type() replaces the saved object's user
            // type; the adapter is not read.
            case USER_TAG:

                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());

                break;

            // Condition: the activity's getCondition() replaces the saved condition; the adapter
            // is not read here either.
            case COND_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            // Location: the selected ids replace the saved city list in the third argument.
            case LOC_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        adp.getIdsList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            // Price: the activity's start and end price replace the saved ones, and the selected
            // ids replace the price list in the second-to-last argument.
            case PRICE_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),adp.getIdsList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            // Mileage: the activity's start and end mileage replace the saved ones, and the
            // selected ids replace the mileage list in the last argument.
            case MILEAGE_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getStartMileage(), ((FeaturesFragmentActivity)getActivity()).getEndMileage(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),adp.getIdsList());
                break;
            // Make: the selected ids replace the brand list in the second argument, while the
            // saved model list is still sent unchanged.
            case MAKE_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,adp.getIdsList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            // Model: the selected ids replace the model list in the third argument; the saved
            // brand list stays.
            case MODEL_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), adp.getIdsList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            // Year: the selected ids go in the year list position, between the interior list and
            // the engine list.
            case YEAR_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),adp.getIdsList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            // Body type: the selected ids replace getBodyTypes(), the argument just before the
            // fixed 0 and 8.
            case BODY_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        adp.getIdsList(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            // Exterior colour: the selected ids take the slot right after the fixed 0 and 8.
            case EXTERIOR_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,adp.getIdsList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            // Interior colour: the selected ids replace the interior list, after the transmission
            // list.
            case INTERIOR_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),adp.getIdsList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            // Engine size: the selected ids replace the engine list, just before the condition
            // argument.
            case ENGINE_TAG:
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),adp.getIdsList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            case FUEL_TAG:
                // Fuel: the selected ids replace the fuel list, the second argument after the
                // fixed 0 and 8.
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),adp.getIdsList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getTransmissionList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;
            case TRANS_TAG:
                // Transmission: the selected ids replace the transmission list, before the
                // interior list.
                searchGridCarsCount = apiGrid.searchGridCarsCount(lang,((FeaturesFragmentActivity)getActivity()).getObj().getBrandList(), ((FeaturesFragmentActivity)getActivity()).getObj().getModelList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCityList(),((FeaturesFragmentActivity)getActivity()).getObj().getStartPrice(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEndPrice(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageStart(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageEnd(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getBodyTypes(),0,8,((FeaturesFragmentActivity)getActivity()).getObj().getExteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getFuelList(),
                        adp.getIdsList(),((FeaturesFragmentActivity)getActivity()).getObj().getInteriorList(),((FeaturesFragmentActivity)getActivity()).getObj().getYearList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getEngineList(),
                        ((FeaturesFragmentActivity)getActivity()).getObj().getCondition(),"0","0",((FeaturesFragmentActivity)getActivity()).getObj().getUser_type(),((FeaturesFragmentActivity)getActivity()).getObj().getPriceList(),((FeaturesFragmentActivity)getActivity()).getObj().getMileageList());
                break;

        }
        // Banner handling and callbacks match getSearchGridCountOnStart; only the log tag differs.
        count_wrapper.setVisibility(View.VISIBLE);
        count_pb.setVisibility(View.VISIBLE);
        count_tv.setVisibility(View.GONE);
        searchGridCarsCount.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                Log.d("COUNTCARS", response.raw().request().url().toString());
                // As in the start request, the text is updated only for a 200 response while the
                // fragment is attached.
                if(response.code() == 200 && isAdded())
                {
                    count_pb.setVisibility(View.GONE);
                    count_tv.setVisibility(View.VISIBLE);
                    String msg = response.body().getStatus_message()+" "+getString(R.string.matches);
                    count_tv.setText(msg);
                } else
                {
                    count_wrapper.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                String error = t.getLocalizedMessage();
                count_wrapper.setVisibility(View.GONE);
                // The failure toast, like the success text, is shown only when the fragment is
                // still attached.
                if (isAdded()) Toast.makeText(getActivity(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void cancelCountCall() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object must be a MotorCityArabiaGlobal; its language code goes with
        // every count request.
        lang = ((MotorCityArabiaGlobal) getActivity().getApplicationContext()).getLang();
        Bundle b = new Bundle();
        // A missing FRAG key yields -2, which matches no case. With that value no title is set, no
        // adapter is built, and submit writes no category field.
        fragType = getArguments().getInt("FRAG",-2);
        marked = getArguments().getString("MARKED");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the framework adds the returned view
        // itself.
        myView = inflater.inflate(R.layout.frag_check_box_list_layout,container,false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The count views must be bound before getSearchGridCountOnStart, which changes their
        // visibility straight away.
        count_wrapper = view.findViewById(R.id.count_wrapper);
        count_tv = view.findViewById(R.id.count_tv);
        count_pb = view.findViewById(R.id.count_pb);
        // The first count uses only saved filters, so it can run before the adapter below exists.
        getSearchGridCountOnStart();
        // Sets the toolbar title from a string resource, upper-cased. LOC_TAG has no case here, so
        // a location list leaves whatever title the activity already had.
        switch (fragType){
            case USER_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.seller_type).toUpperCase());
                break;
            case COND_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.condition).toUpperCase());
                break;
            case PRICE_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.price_only).toUpperCase());
                break;
            case MILEAGE_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.mileage).toUpperCase());
                break;
            case MAKE_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.make).toUpperCase());
                break;
            case MODEL_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.model).toUpperCase());
                break;
            case YEAR_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.model_year).toUpperCase());
                break;
            case BODY_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.body).toUpperCase());
                break;
            case EXTERIOR_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.ext_color).toUpperCase());
                break;
            case INTERIOR_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.int_color).toUpperCase());
                break;
            case ENGINE_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.engine_size).toUpperCase());
                break;
            case FUEL_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.fuel_type).toUpperCase());
                break;
            case TRANS_TAG:
                ((FeaturesFragmentActivity)getActivity()).setToolbarTitle(getString(R.string.transmission).toUpperCase());
                break;
        }
        rv = view.findViewById(R.id.checkBoxRv);
        // Read before the adapter is built. A null parcel skips the whole list setup at the end of
        // this method.
        parcel = ((FeaturesFragmentActivity)getActivity()).getParcel();
        submit_btn = view.findViewById(R.id.submit_btn);
        // The listener reads fragType and adp only at click time, so it uses the adapter created
        // further down in this method.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                // For list categories, the adapter's ids go into the shared filter object. The
                // adapter's labels, joined by convertArrayToCsv, become a display tag stored on
                // the activity, and that stored tag is what the caller receives under "tag".
                switch (fragType){
                    // Condition and seller type are copied from values the activity already holds,
                    // not from adp.
                    case COND_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setCondition(((FeaturesFragmentActivity)getActivity()).getCondition());
                        // "result" is an empty string in every case; the caller's data is in "tag"
                        // and "resultObj".
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getCondition());
                        break;
                    // For example, selecting two locations labelled A and B stores their ids as
                    // the city list and "A,B" as the city name tag.
                    case LOC_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setCityList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setCityNameTag(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getCityNameTag());
                        break;
                    case PRICE_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setPriceList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setPrice(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getPrice());
                        break;
                    case MILEAGE_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setMileageList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setMileage(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getMileage());
                        break;
                    case MAKE_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setBrandList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setBrandTag(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getBrandTag());
                        break;
                    case MODEL_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setModelList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setModelTag(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getModelTag());
                        break;
                    case YEAR_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setYearList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setYearTags(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getYearTags());
                        break;
                    case BODY_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setBodyTypes(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setBodyStyleTag(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getBodyStyleTag());
                        break;
                    case EXTERIOR_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setExteriorList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setExtColorTag(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getExtColorTag());
                        break;
                    case INTERIOR_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setInteriorList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setIntColorTaf(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getIntColorTaf());
                        break;
                    case ENGINE_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setEngineList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setEngineSizeTag(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getEngineSizeTag());
                        break;
                    case FUEL_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setFuelList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setFuelTypeTag(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getFuelTypeTag());
                        break;
                    case TRANS_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setTransmissionList(adp.getIdsList());
                        ((FeaturesFragmentActivity)getActivity()).setTransmission(convertArrayToCsv(adp.getTagsList()));
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getTransmission());
                        break;
                    case USER_TAG:
                        ((FeaturesFragmentActivity)getActivity()).getObj().setUser_type(((FeaturesFragmentActivity)getActivity()).getUser_type());
                        result.putExtra("result","");
                        result.putExtra("tag",((FeaturesFragmentActivity)getActivity()).getUserTypeTag());
                        break;
                }
                // Logs the filter object after this category has been written into it.
                Log.d("RETURN_FILTER", ""+((FeaturesFragmentActivity)getActivity()).getObj().toString());
                // The whole shared filter object goes back with the result, so the caller receives
                // every filter, not only this category.
                result.putExtra("resultObj", ((FeaturesFragmentActivity)getActivity()).getObj());
                // Sets RESULT_OK on the host activity and finishes it, so submitting closes this
                // screen along with the activity.
                getActivity().setResult(Activity.RESULT_OK,result);
                getActivity().finish();
            }
        });
        // With no parcel, no adapter is attached and the submit button stays visible.
        if (parcel != null) {
            // An adapter is built only when there is at least one option.
            if (parcel.getList().size() > 0) {
                // Every case builds the adapter with the same arguments: the options, the
                // activity, the category given both as fragType and as its equal constant, marked,
                // the shared filter object, and this fragment. A fragType outside these cases
                // leaves adp null.
                switch (fragType){
                    case USER_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(), getActivity(), fragType, marked, ((FeaturesFragmentActivity)getActivity()).getObj(),USER_TAG,this);
                        break;
                    case COND_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(), getActivity(), fragType, marked, ((FeaturesFragmentActivity)getActivity()).getObj(),COND_TAG,this);
                        break;
                    case LOC_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),LOC_TAG,this);
                        break;
                    case PRICE_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),PRICE_TAG,this);
                        break;
                    case MILEAGE_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),MILEAGE_TAG,this);
                        break;
                    case MAKE_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),MAKE_TAG,this);
                        break;
                    case MODEL_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),MODEL_TAG,this);
                        break;
                    case YEAR_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),YEAR_TAG,this);
                        break;
                    case BODY_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),BODY_TAG,this);
                        break;
                    case EXTERIOR_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),EXTERIOR_TAG,this);
                        break;
                    case INTERIOR_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),INTERIOR_TAG,this);
                        break;
                    case ENGINE_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),ENGINE_TAG,this);
                        break;
                    case FUEL_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked, ((FeaturesFragmentActivity)getActivity()).getObj(),FUEL_TAG,this);
                        break;
                    case TRANS_TAG:
                        adp = new CheckBoxAdapter(parcel.getList(),getActivity(),fragType,marked,((FeaturesFragmentActivity)getActivity()).getObj(),TRANS_TAG,this);
                        break;
                }
                // Vertical linear layout. Nested scrolling is turned off for the list.
                rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv.setNestedScrollingEnabled(false);
                rv.setAdapter(adp);
            } else
            {
                // An empty model list also shows a toast using the no_brand_Selected string. For
                // any empty category, the submit button is hidden.
                if (fragType==MODEL_TAG)
                {
                    Toast.makeText(getContext(), getString(R.string.no_brand_Selected), Toast.LENGTH_SHORT).show();
                }
                submit_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins labels with commas and no trailing separator. For example, [Red, Blue] gives
     * "Red,Blue", one label gives just that label, and an empty list gives an empty string. Labels
     * are appended as they are, with no quoting.
     */
    public String convertArrayToCsv(List<String> labels)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0 ; i < labels.size() ;i++)
        {
            builder.append(labels.get(i));
            // A comma follows every element except the last. With three labels, commas are added
            // after indices 0 and 1 only.
            if (i!=(labels.size()-1))
            {
                builder.append(",");
            }
        }
        return builder.toString();
    }
}
