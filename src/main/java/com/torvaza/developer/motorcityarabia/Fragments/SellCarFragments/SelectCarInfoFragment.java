/*
 * Collects city, make, model and year for a car ad through four spinners. It reads the option
 * lists and any earlier answers from the host SellYourCarActivity and writes the choices back to
 * that activity's ad model. After the view is created, initSpinners fills the adapters, restores
 * saved selections and hooks the make spinner, so that a user's make change fetches that make's
 * models from the server. Submitting copies the selections into the ad model and marks any
 * placeholder or missing ones on their spinners. When all four pass, the activity moves to the
 * features step, after first updating the ad on the server if an ad id exists. The host must be a
 * SellYourCarActivity, since the code casts getActivity() to it throughout.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SpinnerResponseModel;
import com.torvaza.developer.motorcityarabia.SellYourCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCarInfoFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; the same view is passed to ButterKnife.bind in
     * onViewCreated.
     */
    View mView;
    @BindView(R.id.city_spinner)        Spinner citySpinner;
    @BindView(R.id.make_spinner)        Spinner makeSpinner;
    @BindView(R.id.model_spinner)       Spinner modelSpinner;
    @BindView(R.id.year_spinner)        Spinner yearSpinner;
    @BindView(R.id.submit_btn)          Button submitBtn;

    /**
     * Whenever a spinner's list changes, its adapter is replaced with a new one instead of being
     * updated; the model adapter is replaced in several places.
     */
    ArrayAdapter<SpinnerModel> cityAdp;
    ArrayAdapter<SpinnerModel> makeAdp;
    ArrayAdapter<SpinnerModel> modelAdp;
    ArrayAdapter<SpinnerModel> yearAdp;

    /**
     * Pending network calls. Only getModels is cancelled in onDestroyView; the update call's
     * callbacks instead return early once the fragment has no activity.
     */
    Call<GeneralResponse> updateDescInfo;
    Call<SpinnerResponseModel> getModels;
    /**
     * Counts every selection event on the make spinner since its view was set up, including ones
     * caused by code rather than the user.
     */
    int populateCounter = 0;

    public SelectCarInfoFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_select_car_layout, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the @BindView fields, which must happen before the click listener and initSpinners
        // below touch the spinners and the button.
        ButterKnife.bind(this, mView);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

        initSpinners();
    }


    /**
     * Builds all four adapters from the activity's lists, then restores city, make, model and year
     * from the activity's ad model. The make listener is attached before the saved make is
     * selected. The model spinner first gets a single placeholder entry, so it is not empty even
     * when no model was saved.
     */
    private void initSpinners() {

        cityAdp = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_13_layout,
                ((SellYourCarActivity) getActivity()).getLocationList());
        citySpinner.setAdapter(cityAdp);

        makeAdp = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_13_layout,
                ((SellYourCarActivity) getActivity()).getBrandList());
        makeSpinner.setAdapter(makeAdp);

        // Reset because onViewCreated, and so this method, runs again whenever the view is
        // recreated; the new spinner's setup event must be skipped too.
        populateCounter = 0;
        makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerModel model = (SpinnerModel) adapterView.getSelectedItem();
                populateCounter++;
                // The first selection event comes from setting up the spinner, not from the user
                if (populateCounter > 1) {
                    // Id "0" is the Select placeholder, so only a make with a numeric id above
                    // zero fetches models. Choosing the placeholder again shrinks the model
                    // spinner back to the placeholder alone. Ids must be numeric strings for
                    // parseInt to succeed.
                    if (Integer.parseInt(model.getId()) > 0) {
                        populateModelSpinner(model.getId());
                    } else {
                        List<SpinnerModel> model_list = new ArrayList<>();
                        model_list.add(new SpinnerModel("0", getString(R.string.select)));
                        modelAdp = new ArrayAdapter<SpinnerModel>(getContext(), R.layout.spinner_item_13_layout, model_list);
                        modelSpinner.setAdapter(modelAdp);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        List<SpinnerModel> model_list;

        yearAdp = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_13_layout,
                ((SellYourCarActivity) getActivity()).getYearList());
        yearSpinner.setAdapter(yearAdp);

        // Placeholder-only model list with id "0"; submitData treats that id as not chosen.
        model_list = new ArrayList<>();
        model_list.add(new SpinnerModel("0", getString(R.string.select)));
        modelAdp = new ArrayAdapter<SpinnerModel>(getContext(), R.layout.spinner_item_13_layout, model_list);
        modelSpinner.setAdapter(modelAdp);



        // Each restore runs only for a saved value that is non-null, non-empty and not "0". The
        // city loop has no break, so with duplicate ids the last match is selected. The make,
        // model and year loops keep the first match.
        if (((SellYourCarActivity) getActivity()).getAdModel().getCity() != null &&
                !((SellYourCarActivity) getActivity()).getAdModel().getCity().equals("") && !((SellYourCarActivity) getActivity()).getAdModel().getCity().equals("0")) {
            for (int y=0; y<((SellYourCarActivity) getActivity()).getLocationList().size();y++){
                if (((SellYourCarActivity) getActivity()).getLocationList().get(y).getId().equals(((SellYourCarActivity) getActivity()).getAdModel().getCity())){
                    citySpinner.setSelection(y);
                }
            }
        }
        if (((SellYourCarActivity) getActivity()).getAdModel().getMake() != null &&
                !((SellYourCarActivity) getActivity()).getAdModel().getMake().equals("") && !((SellYourCarActivity) getActivity()).getAdModel().getMake().equals("0")) {
            for (int x=0; x<((SellYourCarActivity) getActivity()).getBrandList().size();x++){
                if (((SellYourCarActivity) getActivity()).getBrandList().get(x).getId().equals(((SellYourCarActivity) getActivity()).getAdModel().getMake())){
                    makeSpinner.setSelection(x);
                    break;
                }
            }
        }

        // With a saved model, the activity's model list, which populateModelSpinner refills,
        // replaces the placeholder adapter so the saved id can be found in it.
        if (((SellYourCarActivity) getActivity()).getAdModel().getModel() != null &&
                !((SellYourCarActivity) getActivity()).getAdModel().getModel().equals("") && !((SellYourCarActivity) getActivity()).getAdModel().getModel().equals("0")) {

            modelAdp = new ArrayAdapter<>(getContext(),
                    R.layout.spinner_item_13_layout, ((SellYourCarActivity) getActivity()).getModelList());
            modelSpinner.setAdapter(modelAdp);

            for (int z=0; z<((SellYourCarActivity) getActivity()).getModelList().size();z++){
                if (((SellYourCarActivity) getActivity()).getModelList().get(z).getId().equals(((SellYourCarActivity) getActivity()).getAdModel().getModel())){
                    modelSpinner.setSelection(z);
                    break;
                }
            }

        }

        // Year is matched by title, not id, because submitData stores the selected year's title.
        if (((SellYourCarActivity) getActivity()).getAdModel().getYear() != null &&
                !((SellYourCarActivity) getActivity()).getAdModel().getYear().equals("") && !((SellYourCarActivity) getActivity()).getAdModel().getYear().equals("0")) {
            for (int y=0; y<((SellYourCarActivity) getActivity()).getYearList().size();y++){
                if (((SellYourCarActivity) getActivity()).getYearList().get(y).getTitle().equals(((SellYourCarActivity) getActivity()).getAdModel().getYear())){
                    yearSpinner.setSelection(y);
                    break;
                }
            }
        }

    }




    /**
     * Writes the four selections into the ad model before checking them, so even a rejected submit
     * leaves them stored. Checks run in three tiers: any null field, then any placeholder (id "0",
     * or a year equal to the Select text), then any empty string. A failing tier marks only the
     * spinners that fail that tier, and no later tier runs. Example: city "5", make "3", model "0"
     * and year "2015" pass the null tier but fail the placeholder tier, so only the model spinner
     * shows the error.
     */
    private void submitData() {
        SpinnerModel selected_city = (SpinnerModel) citySpinner.getSelectedItem();
        SpinnerModel selected_make = (SpinnerModel) makeSpinner.getSelectedItem();
        SpinnerModel selected_model = (SpinnerModel) modelSpinner.getSelectedItem();
        SpinnerModel selected_year = (SpinnerModel) yearSpinner.getSelectedItem();

        ((SellYourCarActivity) getActivity()).getAdModel().setCity(selected_city.getId());
        ((SellYourCarActivity) getActivity()).getAdModel().setMake(selected_make.getId());
        ((SellYourCarActivity) getActivity()).getAdModel().setModel(selected_model.getId());
        ((SellYourCarActivity) getActivity()).getAdModel().setYear(selected_year.getTitle());

        if (((SellYourCarActivity) getActivity()).getAdModel().getCity() != null
                && ((SellYourCarActivity) getActivity()).getAdModel().getMake() != null
                && ((SellYourCarActivity) getActivity()).getAdModel().getModel() != null
                && ((SellYourCarActivity) getActivity()).getAdModel().getYear() != null) {

            if (!((SellYourCarActivity) getActivity()).getAdModel().getCity().equals("0")
                    && !((SellYourCarActivity) getActivity()).getAdModel().getMake().equals("0") &&
                    !((SellYourCarActivity) getActivity()).getAdModel().getModel().equals("0") && !((SellYourCarActivity) getActivity()).getAdModel().getYear().equals(getString(R.string.select))) {

                if (!((SellYourCarActivity) getActivity()).getAdModel().getCity().equals("") &&
                        !((SellYourCarActivity) getActivity()).getAdModel().getMake().equals("") &&
                        !((SellYourCarActivity) getActivity()).getAdModel().getModel().equals("") &&
                        !((SellYourCarActivity) getActivity()).getAdModel().getYear().equals("")) {


                    String ad_id = ((SellYourCarActivity) getActivity()).getAdId();

                    // With a usable ad id, the details are sent to the server before moving on;
                    // without one, the else branch moves on without any request.
                    if (ad_id != null && !ad_id.equals("") && !ad_id.equals("0") ) {
                        ((SellYourCarActivity) getActivity()).showProgressDialog(0);
                        // The last two arguments are fixed values, the same on every update sent
                        // from here.
                        updateDescInfo = ApiClient.getClientNonCached().create(ApiInterface.class)
                                        .updateDescInfo(ad_id, ((SellYourCarActivity) getActivity()).getAdModel().getMake(),
                                                ((SellYourCarActivity) getActivity()).getAdModel().getModel(),((SellYourCarActivity) getActivity()).getAdModel().getCity(),
                                                ((SellYourCarActivity) getActivity()).getAdModel().getYear(),"61","3");

                        updateDescInfo.enqueue(new Callback<GeneralResponse>() {
                            @Override
                            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                                // The response can arrive after the fragment has left its
                                // activity; returning early avoids casting a null activity.
                                if (getActivity() == null) return;
                                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                                if (response.code() == 200) {
                                    // Only HTTP 200 with status code 1 counts as success. Any
                                    // other code or status shows the general error and leaves the
                                    // user on this step.
                                    if (response.body().getStatus_code() == 1) {
                                        // The progress bar only moves forward. A value of 10
                                        // becomes 22 and the step becomes 1. A value already at 50
                                        // stays 50 and the step is left alone, so revisiting this
                                        // screen does not undo later progress.
                                        if (((SellYourCarActivity) getActivity()).getProgressBarValue() < 22) {
                                            ((SellYourCarActivity) getActivity()).setProgressBarValue(22);
                                            ((SellYourCarActivity) getActivity()).setStep(1);
                                        }
                                        ((SellYourCarActivity) getActivity()).activateFeatureBtn();
                                        ((SellYourCarActivity) getActivity()).moveToFeatures();
                                    } else {
                                        ToastClass.getInstance().showGeneralError(getActivity());
                                    }
                                } else {
                                    ToastClass.getInstance().showGeneralError(getActivity());
                                }
                            }

                            @Override
                            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                                if (getActivity() == null) return;
                                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                                ToastClass.getInstance().showInternetError(getActivity());
                            }
                        });

                    } else {
                        // Same progression as a successful update, applied without a network call.
                        if (((SellYourCarActivity) getActivity()).getProgressBarValue() < 22) {
                            ((SellYourCarActivity) getActivity()).setProgressBarValue(22);
                            ((SellYourCarActivity) getActivity()).setStep(1);
                        }
                        ((SellYourCarActivity) getActivity()).activateFeatureBtn();
                        ((SellYourCarActivity) getActivity()).moveToFeatures();
                    }

                } else {
                    // Empty-string tier. The error is set on the spinner's first child, the view
                    // showing its current item, and that view is tinted with the error color.
                    if (((SellYourCarActivity) getActivity()).getAdModel().getCity().equals("")) {
                        TextView errorText=(TextView)citySpinner.getChildAt(0);
                        errorText.setError(getString(R.string.error_select));
                        setTextColor(R.color.tag_253_258,errorText);
                    }
                    if (((SellYourCarActivity) getActivity()).getAdModel().getMake().equals("")) {
                        TextView errorText=(TextView)makeSpinner.getChildAt(0);
                        errorText.setError(getString(R.string.error_select));
                        setTextColor(R.color.tag_253_258,errorText);
                    }
                    if (((SellYourCarActivity) getActivity()).getAdModel().getModel().equals("")) {
                        TextView errorText=(TextView)modelSpinner.getChildAt(0);
                        errorText.setError(getString(R.string.error_select));
                        setTextColor(R.color.tag_253_258,errorText);
                    }
                    if (((SellYourCarActivity) getActivity()).getAdModel().getYear().equals("")) {
                        TextView errorText=(TextView)yearSpinner.getChildAt(0);
                        errorText.setError(getString(R.string.error_select));
                        setTextColor(R.color.tag_253_258,errorText);
                    }
                }
            } else {

                // Placeholder tier: ids are compared with "0" and the year with the Select text,
                // matching the test above.
                if (((SellYourCarActivity) getActivity()).getAdModel().getCity().equals("0")) {
                    TextView errorText=(TextView)citySpinner.getChildAt(0);
                    errorText.setError(getString(R.string.error_select));
                    setTextColor(R.color.tag_253_258,errorText);
                }
                if (((SellYourCarActivity) getActivity()).getAdModel().getMake().equals("0")) {
                    TextView errorText=(TextView)makeSpinner.getChildAt(0);
                    errorText.setError(getString(R.string.error_select));
                    setTextColor(R.color.tag_253_258,errorText);
                }
                if (((SellYourCarActivity) getActivity()).getAdModel().getModel().equals("0")) {
                    TextView errorText=(TextView)modelSpinner.getChildAt(0);
                    errorText.setError(getString(R.string.error_select));
                    setTextColor(R.color.tag_253_258,errorText);
                }
                if (((SellYourCarActivity) getActivity()).getAdModel().getYear().equals(getString(R.string.select))) {
                    TextView errorText=(TextView)yearSpinner.getChildAt(0);
                    errorText.setError(getString(R.string.error_select));
                    setTextColor(R.color.tag_253_258,errorText);
                }
            }
        } else {
            // Null tier: each spinner whose stored field is null gets the error mark.
            if (((SellYourCarActivity) getActivity()).getAdModel().getCity() == null) {
                TextView errorText=(TextView)citySpinner.getChildAt(0);
                errorText.setError(getString(R.string.error_select));
                setTextColor(R.color.tag_253_258,errorText);
            }
            if (((SellYourCarActivity) getActivity()).getAdModel().getModel() == null) {
                TextView errorText=(TextView)modelSpinner.getChildAt(0);
                errorText.setError(getString(R.string.error_select));
                setTextColor(R.color.tag_253_258,errorText);
            }
            if (((SellYourCarActivity) getActivity()).getAdModel().getMake() == null) {
                TextView errorText=(TextView)makeSpinner.getChildAt(0);
                errorText.setError(getString(R.string.error_select));
                setTextColor(R.color.tag_253_258,errorText);
            }
            if (((SellYourCarActivity) getActivity()).getAdModel().getYear() == null) {
                TextView errorText=(TextView)yearSpinner.getChildAt(0);
                errorText.setError(getString(R.string.error_select));
                setTextColor(R.color.tag_253_258,errorText);
            }
        }
    }

    /**
     * Fetches models for the given make in the activity's language. A progress dialog stays up
     * until a response arrives, or until a failure arrives while the fragment still has an
     * activity.
     */
    private void populateModelSpinner(String make_id) {

        getModels = ApiClient.getClientNonCached().create(ApiInterface.class).getModels(((SellYourCarActivity) getActivity()).getLang(), make_id);
        ((SellYourCarActivity) getActivity()).showProgressDialog(0);

        getModels.enqueue(new Callback<SpinnerResponseModel>() {
            @Override
            public void onResponse(Call<SpinnerResponseModel> call, Response<SpinnerResponseModel> response) {

                if (response.code() == 200) {
                    // The activity's model list is refilled in place, placeholder first, so
                    // initSpinners can restore from it later. An empty result or a non-200 code
                    // leaves the previous models in the spinner.
                    if (response.body().getResult().size() > 0) {

                        ((SellYourCarActivity) getActivity()).getModelList().clear();
                        ((SellYourCarActivity) getActivity()).getModelList().add(new SpinnerModel("0", getString(R.string.select)));
                        ((SellYourCarActivity) getActivity()).getModelList().addAll(response.body().getResult());
                        modelAdp = new ArrayAdapter<>(getContext(),
                                R.layout.spinner_item_13_layout, ((SellYourCarActivity) getActivity()).getModelList());

                        // The new adapter starts the spinner at its first item, the placeholder,
                        // so the user must pick a model again after changing make.
                        modelSpinner.setAdapter(modelAdp);
                    }
                }
                ((SellYourCarActivity) getActivity()).cancelProgressDialog();
            }

            @Override
            public void onFailure(Call<SpinnerResponseModel> call, Throwable t) {
                // Cancelling in onDestroyView also ends up here, possibly after the fragment has
                // left its activity, hence the null check.
                if (getActivity() != null) {
                    ((SellYourCarActivity) getActivity()).cancelProgressDialog();
                }
            }
        });
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Takes a color resource id, not a color value. From API 23 it resolves the color through
     * ContextCompat, and before that through the older Resources.getColor. Views that are not
     * TextViews are left unchanged.
     */
    public void setTextColor(int color, View view) {
        if (Build.VERSION.SDK_INT >= 23) {
            if(view instanceof TextView){
                ((TextView)view).setTextColor(ContextCompat.getColor(getActivity(),color));
            }
        } else {
            if(view instanceof TextView){
                ((TextView)view).setTextColor(getResources().getColor(color));
            }
        }
    }

    @Override
    public void onDestroyView() {
       // Only a request that has started and is not already cancelled gets cancelled, so its
       // callback will not rebuild the model spinner after the view is gone.
       if(getModels != null && getModels.isExecuted() && !getModels.isCanceled()){
           getModels.cancel();
       }

        super.onDestroyView();
    }
}
