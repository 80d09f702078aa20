/*
 * Collects a car's specifications, price, mileage, warranty, descriptions and seller comments, and
 * stores them in the shared ad model held by the host SellYourCarActivity before posting the whole
 * ad to the server. onViewCreated wires the widgets, puts the two ad-language checkboxes into a
 * starting state, then calls initSpinners, which fills each spinner from the activity's lists and
 * restores earlier values from the ad model. The submit button runs submitData, which copies
 * spinner ids into the model, checks price, odometer and the required selections, and only then
 * calls sendDataToApi. A 200 response advances the activity's step and progress, records a new ad
 * id if none was set, and calls moveToPhotos. Model access goes through getActivity() cast to
 * SellYourCarActivity, so the fragment depends on being hosted by that activity.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.SellYourCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.KeyboardHeightObserver;
import com.torvaza.developer.motorcityarabia.Utility.KeyboardHeightProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the keyboard-height observer only between onResume and onPause; its callback does
 * nothing, so the provider is started and closed without any effect on the layout.
 */
public class SpecsCarFragment extends Fragment implements KeyboardHeightObserver{

    /**
     * Root view inflated in onCreateView; used as the binding target and to post the deferred
     * start of the keyboard-height provider.
     */
    View mView;
    View root;
    View extraView;
    Button submitBtn;
    /**
     * eLangWrapLayout and arLangWrapLayout get a blue or dull background to mirror which
     * ad-language box is checked; warrantyMarkLayout and evaluationMarkLayout are hidden at setup.
     */
    RelativeLayout eLangWrapLayout, arLangWrapLayout, warrantyMarkLayout, evaluationMarkLayout, warWrapLayout, evalWrapLayout;
    EditText odoEt, trim_ar_et, trim_en_et, priceEt, warrantyExpEt, warrantyExpkmEt, descEt, descEtAr, sellerCommentsEt, sellerCommentsEtAr;
    Spinner conditionSpinner, fuelTypeSpinner, transmissionSpinner, grade_spinner, bodyTypeSpinner, engineSizeSpinner, driveTrainSpinner, engineCapacitySpinner, extColorSpinner, intColorSpinner;
    ArrayAdapter<SpinnerModel> condAdp, fuelAdp, transAdp, gradeAdp, styleAdp, engSizeAdp, driveAdp, eCapAdp, extAdp, intAdp;
    /**
     * enAddCheck and arAddCheck act as a pair where unchecking one checks the other; yesCheck and
     * noCheck only clear each other when one becomes checked, so both can end up unchecked.
     */
    CheckBox enAddCheck, arAddCheck, yesCheck, noCheck;
    TextView trans_label, fuel_label, ext_label,  int_label, condition_label;
    ScrollView scrollView;
    /**
     * Kept in a field so onStop can cancel a request that is still pending.
     */
    Call<GeneralResponse> postAdd;
    /**
     * One seller-comments wrap per language; the one matching the interface language is shown at
     * setup, and the checkbox listeners toggle only the other one.
     */
    LinearLayout sellerEnWrap, sellerArabicWrap, warrantyWrap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.frag_specs_car_layout,container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    ImageView info_icon;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before any listener setup below, all of which reads the view fields.
        ButterKnife.bind(this,mView);

        // Tapping the info icon shows an explanatory dialog with a single OK button.
        info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertMessage();
            }
        });

        // Touching the scroll area drops focus from the listed numeric and text fields so the
        // cursor does not stay in a field while the user scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (priceEt.hasFocus()) {
                    priceEt.clearFocus();
                }
                if (odoEt.hasFocus()) {
                    odoEt.clearFocus();
                }

                if (warrantyExpkmEt.hasFocus()) {
                    warrantyExpkmEt.clearFocus();
                }
                if (descEt.hasFocus()) {
                    descEt.clearFocus();
                }
                if (sellerCommentsEt.hasFocus()) {
                    sellerCommentsEt.clearFocus();
                }
                if (sellerCommentsEtAr.hasFocus()) {
                    sellerCommentsEtAr.clearFocus();
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });


        // Each spinner hides the soft keyboard on touch so the dropdown is not covered by it.
        conditionSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(getActivity());
                // Returning false lets the spinner go on to open its dropdown.
                return false;
            }
        });

        bodyTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(getActivity());
                return false;
            }
        });

        engineSizeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(getActivity());
                return false;
            }
        });

        transmissionSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(getActivity());
                return false;
            }
        });

        fuelTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(getActivity());
                return false;
            }
        });

        driveTrainSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(getActivity());
                return false;
            }
        });

        engineCapacitySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(getActivity());
                return false;
            }
        });

        extColorSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(getActivity());
                return false;
            }
        });

        intColorSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard(getActivity());
                return false;
            }
        });

        // With interface language "ar" only the Arabic seller-comments wrap starts visible; any
        // other language value shows only the English one.
        if(((SellYourCarActivity)getActivity()).getLang().equals("ar")) {

            sellerEnWrap.setVisibility(View.GONE);
            sellerArabicWrap.setVisibility(View.VISIBLE);

        }else{

            sellerArabicWrap.setVisibility(View.GONE);
            sellerEnWrap.setVisibility(View.VISIBLE);

        }

        // initialize keyboard height provider
        keyboardHeightProvider = new KeyboardHeightProvider(getActivity());

        // start the keyboard height provider to monitor keyboard changes
        mView.post(new Runnable() {
            @Override
            public void run() {
                // Started from a posted runnable instead of directly, so it runs on a later turn
                // of the main message queue rather than during onViewCreated.
                keyboardHeightProvider.start();
            }
        });



        // Starts at the current time and then holds the last picked warranty date, so the picker
        // reopens on that date.
        myCalendar = Calendar.getInstance();
        // Checked before the listener below is attached, so this does not run the listener that
        // clears the warranty fields.
        noCheck.setChecked(true);

        // Only the checked transition does anything; unchecking yes leaves no unchecked as well.
        yesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(compoundButton.isChecked()){
                    noCheck.setChecked(false);
                }
            }
        });

        // Choosing no warranty unchecks yes and blanks both warranty fields, so stale warranty
        // values are not submitted.
        noCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(compoundButton.isChecked()){
                    yesCheck.setChecked(false);
                    warrantyExpEt.setText("");
                    warrantyExpkmEt.setText("");

                }
            }
        });



        // The date picker opens on myCalendar's year, month and day; the chosen date comes back
        // through the date listener, which writes the formatted text.
        warrantyExpEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), R.style.datepickerCustom, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // Calling arAddCheck.setChecked(false) fires the Arabic listener's unchecked branch first,
        // which also stores add_lang "1" and hides the other-language wrap; this branch then
        // overwrites add_lang below. setChecked fires listeners only on a real state change, so
        // the re-check of this box inside that branch does not recurse.
        enAddCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (compoundButton.isChecked() == true) {
                    arAddCheck.setChecked(false);
                    eLangWrapLayout.setBackgroundResource(R.drawable.square_grey_border_blue_fill);

                    if(((SellYourCarActivity)getActivity()).getLang().equals("ar")) {

                        sellerEnWrap.setVisibility(View.GONE);

                    }else{

                        sellerArabicWrap.setVisibility(View.GONE);

                    }


                    // Interface language "en" stores "1"; any other value stores "2", so in an
                    // Arabic interface the English-only choice ends as "2".
                    if (((SellYourCarActivity) getActivity()).getLang().equals("en")) {
                        //English
                        ((SellYourCarActivity) getActivity()).getAdModel().setAdd_lang("1");
                    } else {
                        //Arabic
                        ((SellYourCarActivity) getActivity()).getAdModel().setAdd_lang("2");
                    }

                } else {

                    // Unchecking English forces Arabic on; the Arabic listener then shows the
                    // other-language comments wrap and stores "0" before this branch does the
                    // same.
                    eLangWrapLayout.setBackgroundResource(R.drawable.square_grey_border_dull_fill);
                    arAddCheck.setChecked(true);

                    if(((SellYourCarActivity)getActivity()).getLang().equals("ar")) {

                        sellerEnWrap.setVisibility(View.VISIBLE);

                    }else{

                        sellerArabicWrap.setVisibility(View.VISIBLE);

                    }
                    ((SellYourCarActivity) getActivity()).getAdModel().setAdd_lang("0");

                }

            }
        });

        // Mirror of the English listener: checked means both languages, shown by making the
        // other-language comments wrap visible and storing add_lang "0"; unchecked re-checks
        // English and stores "1".
        arAddCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (compoundButton.isChecked() == true) {

                    arLangWrapLayout.setBackgroundResource(R.drawable.square_grey_border_blue_fill);
                    enAddCheck.setChecked(false);

                    if(((SellYourCarActivity)getActivity()).getLang().equals("ar")) {

                        sellerEnWrap.setVisibility(View.VISIBLE);

                    }else{

                        sellerArabicWrap.setVisibility(View.VISIBLE);

                    }

                    ((SellYourCarActivity) getActivity()).getAdModel().setAdd_lang("0");

                } else {

                    arLangWrapLayout.setBackgroundResource(R.drawable.square_grey_border_dull_fill);
                    enAddCheck.setChecked(true);

                    if(((SellYourCarActivity)getActivity()).getLang().equals("ar")) {

                        sellerEnWrap.setVisibility(View.GONE);

                    }else{

                        sellerArabicWrap.setVisibility(View.GONE);

                    }
                    ((SellYourCarActivity) getActivity()).getAdModel().setAdd_lang("1");

                }

            }
        });

        // If the box was unchecked, this fires its listener, which unchecks English, shows the
        // other-language wrap and stores "0"; the explicit store after it covers the case where
        // the box was already checked and no listener ran.
        arAddCheck.setChecked(true);
        ((SellYourCarActivity) getActivity()).getAdModel().setAdd_lang("0");

        // Both mark layouts start hidden; nothing in this fragment shows them again.
        warrantyMarkLayout.setVisibility(View.GONE);
        evaluationMarkLayout.setVisibility(View.GONE);

        // Runs after the checkbox listeners exist, because restoring the language and warranty
        // boxes relies on those listeners' side effects.
        initSpinners();

        // Submission validates first and may stop with a field error, a toast, or a network call.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });

    }

    private void showAlertMessage() {

        // Title and message come from string resources; the OK button only dismisses.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.ten_x_byers));
        dialog.setMessage(getString(R.string.tex_x_buyer_sub));

        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        final AlertDialog alertDialog = dialog.create();
        // The positive button is recolored in onShow because AlertDialog.getButton returns null
        // until the dialog has been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.PrimaryBlue));
            }
        });
        alertDialog.show();
    }

    /**
     * Builds one adapter per spinner from the activity's lists, then fills spinners and fields
     * from values already in the ad model, and finally reapplies the ad-language visual state.
     */
    private void initSpinners() {

        // Each adapter wraps the activity's list directly, so spinner positions equal list
        // indexes; the position-based restore below depends on that.
        condAdp = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_13_layout, ((SellYourCarActivity)getActivity()).getProductCondList());
        conditionSpinner.setAdapter(condAdp);

        styleAdp = new ArrayAdapter<SpinnerModel>(getActivity(),R.layout.spinner_item_13_layout, ((SellYourCarActivity)getActivity()).getBodyStyleList());
        bodyTypeSpinner.setAdapter(styleAdp);

        engSizeAdp = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_13_layout, ((SellYourCarActivity)getActivity()).getEngineList());
        engineSizeSpinner.setAdapter(engSizeAdp);

        transAdp = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_13_layout, ((SellYourCarActivity)getActivity()).getTransmissionList());
        transmissionSpinner.setAdapter(transAdp);

        fuelAdp = new ArrayAdapter<SpinnerModel>(getActivity(),R.layout.spinner_item_13_layout, ((SellYourCarActivity)getActivity()).getFuelTypeList());
        fuelTypeSpinner.setAdapter(fuelAdp);

        driveAdp = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_13_layout, ((SellYourCarActivity)getActivity()).getDriveTrainList());
        driveTrainSpinner.setAdapter(driveAdp);

        eCapAdp = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_13_layout, ((SellYourCarActivity)getActivity()).getEngineCapList());
        engineCapacitySpinner.setAdapter(eCapAdp);

        extAdp = new ArrayAdapter<SpinnerModel>(getActivity(),R.layout.spinner_item_13_layout,((SellYourCarActivity)getActivity()).getExteriorColorList());
        extColorSpinner.setAdapter(extAdp);

        intAdp = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_13_layout, ((SellYourCarActivity)getActivity()).getInteriorColorList());
        intColorSpinner.setAdapter(intAdp);

        gradeAdp = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_13_layout, ((SellYourCarActivity)getActivity()).getGradesList());
        grade_spinner.setAdapter(gradeAdp);

        //set initial spinner value -------------------------------------------------

        if(((SellYourCarActivity)getActivity()).getAdModel().getGrade() != null && !((SellYourCarActivity)getActivity()).getAdModel().getGrade().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getGrade().equals("0")){
            // A stored grade that is null, empty or "0" is skipped and the spinner keeps its
            // default first item; otherwise the first list entry with the same id is selected.
            int len = ((SellYourCarActivity)getActivity()).getGradesList().size();
            String grade = ((SellYourCarActivity)getActivity()).getAdModel().getGrade();
            // Linear search by id: a stored id "7" found at index 3 gives setSelection(3); an id
            // absent from the list leaves the selection unchanged.
            for(int i=0;i<len;i++){
                String gradeId = ((SellYourCarActivity)getActivity()).getGradesList().get(i).getId();
                if(gradeId.equals(grade)){
                    grade_spinner.setSelection(i);
                    break;
                }
            }
        }

        // Same restore pattern as grade, matched against the condition list; the remaining spinner
        // blocks repeat it for their own lists.
        if(((SellYourCarActivity)getActivity()).getAdModel().getCondition() != null && !((SellYourCarActivity)getActivity()).getAdModel().getCondition().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getCondition().equals("0")){
            int len = ((SellYourCarActivity)getActivity()).getProductCondList().size();
            String cond = ((SellYourCarActivity)getActivity()).getAdModel().getCondition();
            for(int i=0;i<len;i++){
                String condId = ((SellYourCarActivity)getActivity()).getProductCondList().get(i).getId();
                if(condId.equals(cond)){
                    conditionSpinner.setSelection(i);
                    break;
                }
            }
        }

        // Body style uses the same null, empty and "0" filter and first-match search, reading the
        // list and model value again on each pass.
        if(((SellYourCarActivity)getActivity()).getAdModel().getBodyStyle() != null && !((SellYourCarActivity)getActivity()).getAdModel().getBodyStyle().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getBodyStyle().equals("0")){
            int len2 = ((SellYourCarActivity)getActivity()).getBodyStyleList().size();
            for(int i=0;i<len2;i++){
                if(((SellYourCarActivity)getActivity()).getBodyStyleList().get(i).getId().equals(((SellYourCarActivity)getActivity()).getAdModel().getBodyStyle())){
                    bodyTypeSpinner.setSelection(i);
                    break;
                }
            }
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getEngineSize() != null && !((SellYourCarActivity)getActivity()).getAdModel().getEngineSize().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getEngineSize().equals("0")){
            int len2 = ((SellYourCarActivity)getActivity()).getEngineList().size();
            for(int i=0;i<len2;i++){
                if(((SellYourCarActivity)getActivity()).getEngineList().get(i).getId().equals(((SellYourCarActivity)getActivity()).getAdModel().getEngineSize())){
                    engineSizeSpinner.setSelection(i);
                    break;
                }
            }
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getTransmission() != null && !((SellYourCarActivity)getActivity()).getAdModel().getTransmission().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getTransmission().equals("0")){
            int len2 = ((SellYourCarActivity)getActivity()).getTransmissionList().size();
            for(int i=0;i<len2;i++){
                if(((SellYourCarActivity)getActivity()).getTransmissionList().get(i).getId().equals(((SellYourCarActivity)getActivity()).getAdModel().getTransmission())){
                    transmissionSpinner.setSelection(i);
                    break;
                }
            }
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getFuelType() != null && !((SellYourCarActivity)getActivity()).getAdModel().getFuelType().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getFuelType().equals("0")){
            int len2 = ((SellYourCarActivity)getActivity()).getFuelTypeList().size();
            for(int i=0;i<len2;i++){
                if(((SellYourCarActivity)getActivity()).getFuelTypeList().get(i).getId().equals(((SellYourCarActivity)getActivity()).getAdModel().getFuelType())){
                    fuelTypeSpinner.setSelection(i);
                    break;
                }
            }
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getDriveTrain() != null && !((SellYourCarActivity)getActivity()).getAdModel().getDriveTrain().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getDriveTrain().equals("0")){
            int len2 = ((SellYourCarActivity)getActivity()).getDriveTrainList().size();
            for(int i=0;i<len2;i++){
                if(((SellYourCarActivity)getActivity()).getDriveTrainList().get(i).getId().equals(((SellYourCarActivity)getActivity()).getAdModel().getDriveTrain())){
                    driveTrainSpinner.setSelection(i);
                    break;
                }
            }
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getEngineCapacity() != null && !((SellYourCarActivity)getActivity()).getAdModel().getEngineCapacity().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getEngineCapacity().equals("0")){
            int len2 = ((SellYourCarActivity)getActivity()).getEngineCapList().size();
            for(int i=0;i<len2;i++){
                if(((SellYourCarActivity)getActivity()).getEngineCapList().get(i).getId().equals(((SellYourCarActivity)getActivity()).getAdModel().getEngineCapacity())){
                    engineCapacitySpinner.setSelection(i);
                    break;
                }
            }
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor() != null && !((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor().equals("0")){
            int len2 = ((SellYourCarActivity)getActivity()).getExteriorColorList().size();
            for(int i=0;i<len2;i++){
                if(((SellYourCarActivity)getActivity()).getExteriorColorList().get(i).getId().equals(((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor())){
                    extColorSpinner.setSelection(i);
                    break;
                }
            }
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor() != null && !((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor().equals("0")){
            int len2 = ((SellYourCarActivity)getActivity()).getInteriorColorList().size();
            for(int i=0;i<len2;i++){
                if(((SellYourCarActivity)getActivity()).getInteriorColorList().get(i).getId().equals(((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor())){
                    intColorSpinner.setSelection(i);
                    break;
                }
            }
        }

        //Setting initial edittexts


        if(((SellYourCarActivity)getActivity()).getAdModel().getPrice() != null && !((SellYourCarActivity)getActivity()).getAdModel().getPrice().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getPrice().equals("0")){
            // Text fields are filled only for values other than null, "" and "0", so a stored
            // price of "0" leaves the field blank and hints visible.
            priceEt.setText(((SellYourCarActivity)getActivity()).getAdModel().getPrice());
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getOdoMeter() != null && !((SellYourCarActivity)getActivity()).getAdModel().getOdoMeter().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getOdoMeter().equals("0")){
            odoEt.setText(((SellYourCarActivity)getActivity()).getAdModel().getOdoMeter());
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getTrim_en() != null && !((SellYourCarActivity)getActivity()).getAdModel().getTrim_en().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getTrim_en().equals("0")){
            trim_en_et.setText(((SellYourCarActivity)getActivity()).getAdModel().getTrim_en());
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getTrim_ar() != null && !((SellYourCarActivity)getActivity()).getAdModel().getTrim_ar().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getTrim_ar().equals("0")){
            trim_ar_et.setText(((SellYourCarActivity)getActivity()).getAdModel().getTrim_ar());
        }

        // A stored "1" checks English, which through the listeners unchecks Arabic, hides the
        // other-language wrap and rewrites add_lang.
        if(((SellYourCarActivity)getActivity()).getAdModel().getAdd_lang() != null && !((SellYourCarActivity)getActivity()).getAdModel().getAdd_lang().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getAdd_lang().equals("0")){
            if(((SellYourCarActivity)getActivity()).getAdModel().getAdd_lang().equals("1")){
                enAddCheck.setChecked(true);
            }else if(((SellYourCarActivity)getActivity()).getAdModel().getAdd_lang().equals("0")){
                arAddCheck.setChecked(true);
            }
        }

        // A null warranty checks no; a non-empty value other than "0" checks yes, which unchecks
        // no. The warranty text fields are filled after this, because checking no clears them.
        if(((SellYourCarActivity)getActivity()).getAdModel().getWarranty() != null ){
            if(((SellYourCarActivity)getActivity()).getAdModel().getWarranty().equals("") || ((SellYourCarActivity)getActivity()).getAdModel().getWarranty().equals("0")){

            }else{
                yesCheck.setChecked(true);
            }
        }else{
            noCheck.setChecked(true);
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpireKm() != null && (!((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpireKm().equals("") || ((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpireKm().equals("0"))){
            warrantyExpkmEt.setText(((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpireKm());
        }

        // Warranty expiry is restored as the stored text, which updateLabel writes in yyyy-MM-dd
        // form.
        if(((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpiryDate() != null && !((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpiryDate().equals("") && !((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpiryDate().equals("0")){
            warrantyExpEt.setText(((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpiryDate());
        }

        // Descriptions and seller comments skip only null and empty values, so unlike the numeric
        // fields a stored "0" is shown as text.
        if(((SellYourCarActivity)getActivity()).getAdModel().getDescription() != null && !((SellYourCarActivity)getActivity()).getAdModel().getDescription().equals("")){
            descEt.setText(((SellYourCarActivity)getActivity()).getAdModel().getDescription());
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getArDescription() != null && !((SellYourCarActivity)getActivity()).getAdModel().getArDescription().equals("")){
            descEtAr.setText(((SellYourCarActivity)getActivity()).getAdModel().getArDescription());
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getSellerComments() != null && !((SellYourCarActivity)getActivity()).getAdModel().getSellerComments().equals("")){
            sellerCommentsEt.setText(((SellYourCarActivity)getActivity()).getAdModel().getSellerComments());
        }

        if(((SellYourCarActivity)getActivity()).getAdModel().getArSellerComments() != null && !((SellYourCarActivity)getActivity()).getAdModel().getArSellerComments().equals("")){
            sellerCommentsEtAr.setText(((SellYourCarActivity)getActivity()).getAdModel().getArSellerComments());
        }

        //note: this should be added at the last

        if(((SellYourCarActivity)getActivity()).getAdModel().getAdd_lang() != null){
            // Reapplies backgrounds and wrap visibility straight from add_lang, so the visual
            // state matches the stored language even when the setChecked calls above fired no
            // listener because a box was already in that state.
            String add_lang = ((SellYourCarActivity)getActivity()).getAdModel().getAdd_lang();
            // For "1", unchecking Arabic can trigger the listeners that re-check English; the blue
            // background and hidden wrap are then set directly.
            if(!add_lang.equals("") && add_lang.equals("1")){
                //English
                arAddCheck.setChecked(false);
                eLangWrapLayout.setBackgroundResource(R.drawable.square_grey_border_blue_fill);

                if(((SellYourCarActivity)getActivity()).getLang().equals("ar")) {

                    sellerEnWrap.setVisibility(View.GONE);

                }else{

                    sellerArabicWrap.setVisibility(View.GONE);

                }

            }else if(!add_lang.equals("") && add_lang.equals("0")){
                //Arabic
                arLangWrapLayout.setBackgroundResource(R.drawable.square_grey_border_blue_fill);
                enAddCheck.setChecked(false);

                if(((SellYourCarActivity)getActivity()).getLang().equals("ar")) {

                    sellerEnWrap.setVisibility(View.VISIBLE);

                }else{

                    sellerArabicWrap.setVisibility(View.VISIBLE);

                }

            }
        }

    }

    /**
     * Copies spinner choices into the ad model, validates, then either marks the first failing
     * field or sends the ad; the spinner ids are written even when validation fails.
     */
    private void submitData() {

        // Hiding the keyboard first keeps any error popup or toast visible.
        hideSoftKeyboard(getActivity());
        // Selections are cast to SpinnerModel because every adapter is an ArrayAdapter of
        // SpinnerModel; their ids are what the model stores.
        SpinnerModel gradeModel = (SpinnerModel) grade_spinner.getSelectedItem();
        SpinnerModel condModel = (SpinnerModel)conditionSpinner.getSelectedItem();
        SpinnerModel bodytypeModel = (SpinnerModel)bodyTypeSpinner.getSelectedItem();
        SpinnerModel engModel = (SpinnerModel)engineSizeSpinner.getSelectedItem();
        SpinnerModel transModel = (SpinnerModel)transmissionSpinner.getSelectedItem();
        SpinnerModel fuelModel = (SpinnerModel)fuelTypeSpinner.getSelectedItem();
        SpinnerModel driveModel = (SpinnerModel)driveTrainSpinner.getSelectedItem();
        SpinnerModel engCapModel = (SpinnerModel)engineCapacitySpinner.getSelectedItem();
        SpinnerModel extModel = (SpinnerModel)extColorSpinner.getSelectedItem();
        SpinnerModel intColorModel = (SpinnerModel)intColorSpinner.getSelectedItem();


        ((SellYourCarActivity)getActivity()).getAdModel().setGrade(gradeModel.getId());
        ((SellYourCarActivity)getActivity()).getAdModel().setCondition("0");
        ((SellYourCarActivity)getActivity()).getAdModel().setBodyStyle(bodytypeModel.getId());
        ((SellYourCarActivity)getActivity()).getAdModel().setEngineSize(engModel.getId());
        ((SellYourCarActivity)getActivity()).getAdModel().setTransmission(transModel.getId());
        ((SellYourCarActivity)getActivity()).getAdModel().setFuelType(fuelModel.getId());
        ((SellYourCarActivity)getActivity()).getAdModel().setDriveTrain(driveModel.getId());
        ((SellYourCarActivity)getActivity()).getAdModel().setEngineCapacity(engCapModel.getId());
        ((SellYourCarActivity)getActivity()).getAdModel().setExteriorColor(extModel.getId());
        ((SellYourCarActivity)getActivity()).getAdModel().setInteriorColor(intColorModel.getId());

        // An empty price skips this check; a number above 99999999 is rejected, for example
        // "123456789". Text that is not an int, such as "3000000000", which is above the int
        // maximum 2147483647, throws and gets the same max-value error.
        try{
            if (! priceEt.getText().toString().equals("") && Integer.parseInt(priceEt.getText().toString())> 99999999 ) {

                priceEt.setError(getString(R.string.error_select_max));
                priceEt.requestFocus();
                return;

            }
        }catch (Exception e){

            priceEt.setError(getString(R.string.error_select_max));
            priceEt.requestFocus();
            return;

        }

        // Same limit and error handling as price, applied to the odometer text.
        try{
            if (! odoEt.getText().toString().equals("") && Integer.parseInt(odoEt.getText().toString())> 99999999 ) {

                odoEt.setError(getString(R.string.error_select_max));
                odoEt.requestFocus();
                return;

            }
        }catch (Exception e){

            odoEt.setError(getString(R.string.error_select_max));
            odoEt.requestFocus();
            return;

        }


        // Passes only if price and odometer are non-empty and not "0", and interior colour,
        // exterior colour, fuel type and transmission are non-null, non-empty and not "0";
        // condition must be non-null and non-empty.
        if( (!odoEt.getText().toString().equals("")) &&
                (!odoEt.getText().toString().equals("") || !odoEt.getText().toString().equals("0")) &&
                (!priceEt.getText().toString().equals("")) &&
                (!priceEt.getText().toString().equals("") || !priceEt.getText().toString().equals("0")) &&
                (((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor() != null) &&
                (((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor() != null) &&
                (((SellYourCarActivity)getActivity()).getAdModel().getFuelType() !=null ) &&
                (((SellYourCarActivity)getActivity()).getAdModel().getTransmission() != null) &&
                (((SellYourCarActivity)getActivity()).getAdModel().getCondition() != null) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor().equals("0")) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor().equals("0")) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getFuelType().equals("0")) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getTransmission().equals("0")) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor().equals("")) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor().equals("")) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getFuelType().equals("")) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getTransmission().equals("")) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getCondition().equals("")) &&
                (!odoEt.getText().toString().equals("0")) &&
                (!priceEt.getText().toString().equals("0"))){

            ((SellYourCarActivity)getActivity()).getAdModel().setTrim_en(trim_en_et.getText().toString());
            ((SellYourCarActivity)getActivity()).getAdModel().setTrim_ar(trim_ar_et.getText().toString());
            ((SellYourCarActivity)getActivity()).getAdModel().setOdoMeter(odoEt.getText().toString());
            ((SellYourCarActivity)getActivity()).getAdModel().setPrice(priceEt.getText().toString());


            // On submit English maps to "1" and Arabic to "0" whatever the interface language; if
            // both were somehow checked, the Arabic check runs last and wins.
            if(enAddCheck.isChecked()){
                ((SellYourCarActivity)getActivity()).getAdModel().setAdd_lang("1");
            }
            if(arAddCheck.isChecked()){
                ((SellYourCarActivity)getActivity()).getAdModel().setAdd_lang("0");
            }

            ((SellYourCarActivity)getActivity()).getAdModel().setWarrantyExpiryDate(warrantyExpEt.getText().toString());
            ((SellYourCarActivity)getActivity()).getAdModel().setWarrantyExpireKm(warrantyExpkmEt.getText().toString());
            ((SellYourCarActivity)getActivity()).getAdModel().setDescription(descEt.getText().toString());
            ((SellYourCarActivity)getActivity()).getAdModel().setArDescription(descEtAr.getText().toString());
            ((SellYourCarActivity)getActivity()).getAdModel().setSellerComments(sellerCommentsEt.getText().toString());
            ((SellYourCarActivity)getActivity()).getAdModel().setArSellerComments(sellerCommentsEtAr.getText().toString());

            // Warranty is stored as "1" only when yes is checked; no, or neither box, gives "0".
            if(yesCheck.isChecked()){
                ((SellYourCarActivity)getActivity()).getAdModel().setWarranty("1");
            }else{
                ((SellYourCarActivity)getActivity()).getAdModel().setWarranty("0");
            }

            // Logs the full ad model through its toString before the prerequisite check.
            Log.d("ADD",((SellYourCarActivity)getActivity()).getAdModel().toString());

            // City, make, model and year must be non-null and not "0" in the ad model; none of
            // them is set in this fragment, so they must already be present when this step is
            // submitted.
            if((((SellYourCarActivity)getActivity()).getAdModel().getCity() != null) &&
                (((SellYourCarActivity)getActivity()).getAdModel().getMake() != null) &&
                (((SellYourCarActivity)getActivity()).getAdModel().getModel() != null) &&
                (((SellYourCarActivity)getActivity()).getAdModel().getYear() != null) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getCity().equals("0")) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getMake().equals("0")) &&
                (!((SellYourCarActivity)getActivity()).getAdModel().getModel().equals("0")) &&
                    (!((SellYourCarActivity)getActivity()).getAdModel().getYear().equals("0"))){

                sendDataToApi();

            }else{

                Toast.makeText(getContext(),getString(R.string.error_all_empty_fields),Toast.LENGTH_SHORT).show();

            }

        }
        else
        {
            // Failure branch: checks fields in a fixed order and marks only the first failing one,
            // returning immediately so one error shows at a time.
            if( (priceEt.getText().toString().equals("")) || (priceEt.getText().toString().equals("0"))){
                priceEt.setError(getString(R.string.error_select));
                priceEt.requestFocus();
                return;
            }

            if( (odoEt.getText().toString().equals("")) || (odoEt.getText().toString().equals("0"))){
                odoEt.setError(getString(R.string.error_select));
                odoEt.requestFocus();
            return;
            }

            if  ( (((SellYourCarActivity)getActivity()).getAdModel().getTransmission() == null)
                    || (((SellYourCarActivity)getActivity()).getAdModel().getTransmission().equals(""))
                    || (((SellYourCarActivity)getActivity()).getAdModel().getTransmission().equals("0"))) {

                // A spinner's child at index 0 is the view showing the current selection; it is
                // cast to TextView, given an error icon and recolored, and focus goes to the
                // matching label.
                TextView textView =  (TextView)transmissionSpinner.getChildAt(0);
                textView.setError(getString(R.string.error_select));
                setTextColor( R.color.tag_253_258 ,textView);

                trans_label.requestFocus();
                return;
            }

            if  ( (((SellYourCarActivity)getActivity()).getAdModel().getFuelType() == null)
                    || (((SellYourCarActivity)getActivity()).getAdModel().getFuelType().equals(""))
                    || (((SellYourCarActivity)getActivity()).getAdModel().getFuelType().equals("0"))) {

                TextView textView =  (TextView)fuelTypeSpinner.getChildAt(0);
                textView.setError(getString(R.string.error_select));
                setTextColor( R.color.tag_253_258 ,textView);

                fuel_label.requestFocus();
                return;
            }

            if  ( (((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor() == null)
                    || (((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor().equals(""))
                    || (((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor().equals("0"))) {

                TextView textView =  (TextView)extColorSpinner.getChildAt(0);
                textView.setError(getString(R.string.error_select));
                setTextColor( R.color.tag_253_258 ,textView);

                ext_label.requestFocus();
                return;
            }

            if  ( (((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor() == null)
                    || (((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor().equals(""))
                    || (((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor().equals("0"))) {

                TextView textView =  (TextView)intColorSpinner.getChildAt(0);
                textView.setError(getString(R.string.error_select));
                setTextColor( R.color.tag_253_258 ,textView);

                int_label.requestFocus();
                return;
            }
        }
    }

    /**
     * Builds the optional-field map, computes the progress value, and posts the ad with the fixed
     * fields as separate arguments; the callback moves the flow on only after a 200 response.
     */
    private void sendDataToApi() {

        // Extra form fields go into this map, which is passed as the last argument of postAdd
        // alongside the fixed fields.
        Map<String,String> params = new HashMap<String,String>();

        if( (((SellYourCarActivity)getActivity()).getAdModel().getWarranty() != null) || (! ((SellYourCarActivity)getActivity()).getAdModel().equals(""))) {
            params.put("warranty", ((SellYourCarActivity)getActivity()).getAdModel().getWarranty());
        }

        if( (((SellYourCarActivity)getActivity()).getAdModel().getBodyStyle() != null) || (! ((SellYourCarActivity)getActivity()).getAdModel().equals(""))){
            params.put("bodystyle", ((SellYourCarActivity)getActivity()).getAdModel().getBodyStyle());
        }

        if( (((SellYourCarActivity)getActivity()).getAdModel().getEngineSize() != null) || (! ((SellYourCarActivity)getActivity()).getAdModel().equals(""))){
            params.put("engine_size", ((SellYourCarActivity)getActivity()).getAdModel().getEngineSize());
        }

        if( (((SellYourCarActivity)getActivity()).getAdModel().getDriveTrain() != null) || (! ((SellYourCarActivity)getActivity()).getAdModel().equals(""))){
            params.put("drive_train", ((SellYourCarActivity)getActivity()).getAdModel().getDriveTrain());
        }

        if( (((SellYourCarActivity)getActivity()).getAdModel().getEngineCapacity() != null) || (! ((SellYourCarActivity)getActivity()).getAdModel().equals(""))){
            params.put("engine_capacity", ((SellYourCarActivity)getActivity()).getAdModel().getEngineCapacity());
        }

        if( (((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpiryDate() != null) || (! ((SellYourCarActivity)getActivity()).getAdModel().equals(""))){
            params.put("warranty_expire", ((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpiryDate());
        }

        if( (((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpireKm() != null) || (! ((SellYourCarActivity)getActivity()).getAdModel().equals(""))){
            params.put("warranty_mileage", ((SellYourCarActivity)getActivity()).getAdModel().getWarrantyExpireKm());
        }

        if( (((SellYourCarActivity)getActivity()).getAdModel().getDescription() != null) || (! ((SellYourCarActivity)getActivity()).getAdModel().getDescription().equals(""))){
            params.put("product_desc_en", ((SellYourCarActivity)getActivity()).getAdModel().getDescription());
        }

        if( (((SellYourCarActivity)getActivity()).getAdModel().getArDescription() != null) || (((SellYourCarActivity)getActivity()).getAdModel().equals(""))){
            params.put("product_desc_ar", ((SellYourCarActivity)getActivity()).getAdModel().getArDescription());
        }

        // Seller comments, feature list and language are put unconditionally, so a null value is
        // placed in the map as is.
        params.put("seller_comment_en", ((SellYourCarActivity)getActivity()).getAdModel().getSellerComments());
        params.put("seller_comment_ar", ((SellYourCarActivity)getActivity()).getAdModel().getArSellerComments());

        params.put("feature", ((SellYourCarActivity)getActivity()).getAdModel().getFeatCsv());

        params.put("lang",((SellYourCarActivity)getActivity()).getAdModel().getAdd_lang());

        ((SellYourCarActivity)getActivity()).showProgressDialog(0);
        // UPDATE Progressbar -----------------------------------------------------------------------------------------------
        String progress;
        // Before step 3 the progress sent is the current bar value plus 40, for example 20 becomes
        // "60"; from step 3 on the current value is sent unchanged.
        if(((SellYourCarActivity)getActivity()).getStep() < 3){
            progress= Integer.toString(((SellYourCarActivity)getActivity()).getProgressBarValue()+40);
        }else{
            progress= Integer.toString(((SellYourCarActivity)getActivity()).getProgressBarValue());
        }
        // UPDATE STEP -----------------------------------------------------------------------------------------------
        if(((SellYourCarActivity)getActivity()).getSource() == 1)
            params.put("step",String.valueOf(((SellYourCarActivity)getActivity()).getStep()));

        // Besides the model fields this passes the literal "3", the user id, the progress string,
        // the current ad id and the platform string "ANDROID".
        postAdd = ApiClient.getClientNonCached().create(ApiInterface.class).postAdd(
                ((SellYourCarActivity)getActivity()).getAdModel().getGrade(),
                ((SellYourCarActivity)getActivity()).getAdModel().getTrim_en(),
                ((SellYourCarActivity)getActivity()).getAdModel().getTrim_ar(),
                ((SellYourCarActivity)getActivity()).getAdModel().getPrice(),
                ((SellYourCarActivity)getActivity()).getAdModel().getOdoMeter(),
                ((SellYourCarActivity)getActivity()).getAdModel().getExteriorColor(),
                ((SellYourCarActivity)getActivity()).getAdModel().getInteriorColor(),
                ((SellYourCarActivity)getActivity()).getAdModel().getTransmission(),
                ((SellYourCarActivity)getActivity()).getAdModel().getFuelType(),
                ((SellYourCarActivity)getActivity()).getAdModel().getCondition(),
                ((SellYourCarActivity)getActivity()).getAdModel().getMake(),
                ((SellYourCarActivity)getActivity()).getAdModel().getModel(),
                ((SellYourCarActivity)getActivity()).getAdModel().getCity(),
                ((SellYourCarActivity)getActivity()).getAdModel().getYear(),
                "3",
                ((SellYourCarActivity)getActivity()).getUid(),
                progress,
                ((SellYourCarActivity)getActivity()).getAdId(),
                "ANDROID",
                params);
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // dialogs, toasts and the activity directly.
        postAdd.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                ((SellYourCarActivity)getActivity()).cancelProgressDialog();
                // Only 200 counts as success; 400 and every other code show different error toasts
                // and leave the step and ad id untouched.
                if(response.code() == 200) {
                    GeneralResponse res = response.body();
                    // First pass through this step sets progress to 40 and step to 3, so later
                    // submissions send the unchanged bar value; if the activity has no ad id yet,
                    // the status message from the response becomes the ad id.
                    if(((SellYourCarActivity)getActivity()).getStep() < 3){

                        // UPDATE PROGRESSBAR & STEP VALUE
                        ((SellYourCarActivity)getActivity()).setProgressBarValue(40);
                        ((SellYourCarActivity)getActivity()).setStep(3);

                    }
                    //Checking for ad ID
                    if(((SellYourCarActivity)getActivity()).getAdId().equals("")){
                        ((SellYourCarActivity)getActivity()).setAdId(res.getStatus_message());
                    }

                    // After this the activity's photos button is activated and the flow moves to
                    // the photos step.
                    Log.d("ADID",res.getStatus_message());
                    ((SellYourCarActivity)getActivity()).activatePhotosBtn();
                    ((SellYourCarActivity)getActivity()).moveToPhotos();
                } else if(response.code() == 400) {
                    // 400 shows a general error; any other non-200 code asks the user to retry.
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getContext(), getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                }
            }

            // Network failure or a cancelled call ends here: the progress dialog is closed and a
            // connection error toast shown.
            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                ((SellYourCarActivity)getActivity()).cancelProgressDialog();
                Toast.makeText(getContext(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Assigned in onViewCreated; read and written by the date-picker click listener and date
     * listener.
     */
    Calendar myCalendar;
    private KeyboardHeightProvider keyboardHeightProvider;
    boolean keyboardOpen = false;
    boolean evalCheck = false;
    boolean warrantyCheck = false;

    /**
     * Closes the provider started in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        keyboardHeightProvider.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is attached only while the fragment is resumed and detached again in
        // onPause.
        keyboardHeightProvider.setKeyboardHeightObserver(this);

    }

    /**
     * Field initializer creates the listener at construction, but it reads myCalendar only when a
     * date is picked, after onViewCreated has assigned it.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * MONTH is zero-based in Calendar while MM prints one-based, so monthOfYear 0 from the picker
     * shows as 01; Locale.US keeps ASCII digits whatever the device locale.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        warrantyExpEt.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * colorRes is a colour resource id, not a colour value. Views that are not a TextView are
     * ignored. Before M, the older Resources.getColor is used.
     */
    public void setTextColor(int colorRes ,View view){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            if(view instanceof TextView){
                ((TextView) view).setTextColor(ContextCompat.getColor(getActivity(), colorRes));
            }

        }else{

            if (view instanceof TextView){
                ((TextView) view).setTextColor(getResources().getColor(colorRes));
            }

        }

    }

    @Override
    public void onPause() {

        super.onPause();
        // Detached while paused so keyboard changes are not delivered to a fragment that is not in
        // front.
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onStop() {
        // Cancels only a call that has been enqueued and not already cancelled, so a pending
        // request is stopped when the fragment stops.
        if((postAdd!=null) && postAdd.isExecuted() && (!postAdd.isCanceled()))
            postAdd.cancel();
        super.onStop();
    }

    /**
     * The input service comes from the passed activity, the focused view from getActivity(); with
     * nothing focused there is no window token and the keyboard is left alone.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = getActivity().getCurrentFocus();
        if (currentFocusedView != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called with the new keyboard height and orientation while the observer is attached; no
     * action is taken.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {



    }



}
