/*
 * Shows a two-tab car search screen whose title comes from the car type passed in the arguments,
 * with two buttons that swap a brand-search or price-search fragment into the child container
 * R.id.tab_frame. onCreate reads CAR_TYPE and SOURCE from the arguments and the language from the
 * application object. onViewCreated then picks the first tab, styles both buttons and wires their
 * clicks. Every tab fragment is created fresh and receives only CAR_TYPE. The host activity must
 * be HomeActivity, because onResume casts to it.
 */
package com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.SearchByBrandFrag;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.R;

public class CarsFragment extends Fragment {

    private static final String TAG = "New Car frag";
    /**
     * Car type codes matched against CAR_TYPE to choose the title. A value matching none of them
     * leaves the layout's own title text, except -1, which switches to the all-brands mode below.
     */
    private static final int NEW_CAR = 60;
    private static final int USED_CAR = 61;
    private static final int CERT_CAR = 127;
    /**
     * Stays 0 when the fragment has no arguments at all. onCreate sets it to -1 when arguments
     * exist but lack CAR_TYPE.
     */
    int carType = 0;

    /**
     * SOURCE argument. When it equals PRICES_FRAG (10) the screen opens on the price tab; any
     * other value, including the -1 default, opens on the brand tab.
     */
    int sourceBack=0;
    private static final int PRICES_FRAG=10;
    /**
     * Child fragment manager, so the tab fragments live inside this fragment's own view instead of
     * replacing the activity content.
     */
    FragmentManager fm;


    View myView;
    Button searchByPrice, searchByBrand;
    TextView titleTv;
    MotorCityArabiaGlobal mcaGlobal;
    String lang = "en";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            carType = bundle.getInt("CAR_TYPE", -1);
            sourceBack=bundle.getInt("SOURCE",-1);
        }
        // The cast requires MotorCityArabiaGlobal to be the app's Application class. The language
        // is read once here and reused by every button-styling branch.
        mcaGlobal = (MotorCityArabiaGlobal) getActivity().getApplicationContext();
        lang=mcaGlobal.getLang();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_cars_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = (TextView) view.findViewById(R.id.title_screen);
        searchByPrice = (Button) view.findViewById(R.id.search_by_price);
        searchByBrand = (Button) view.findViewById(R.id.search_by_brand);
        // Picks the title for new, used or certified cars. These checks run before the -1 check
        // below, which overrides nothing they set.
        if (carType==NEW_CAR)
            titleTv.setText(getString(R.string.new_car));
        else if (carType==USED_CAR)
            titleTv.setText(getString(R.string.used_car));
        else if (carType==CERT_CAR)
        titleTv.setText(getString(R.string.cert_car));

        // -1 means arguments existed without CAR_TYPE. The screen shows the all-brands title and
        // hides both tab buttons, so only the brand tab loaded below is reachable.
        if (carType==(-1)){
            titleTv.setText(getString(R.string.all_brands));
            searchByBrand.setVisibility(View.GONE);
            searchByPrice.setVisibility(View.GONE);
        }
        fm=getChildFragmentManager();
        Fragment tabFrag;

        // Chooses the initial tab. The selected button gets the filled primary background with
        // white text, and the other gets the holo background with primaryColorLight text.
        if (sourceBack==PRICES_FRAG) {
            tabFrag= new SearchByPriceFrag();
            // For Arabic the rounded sides are swapped: brand uses the right-rounded drawable and
            // price the left-rounded one, the opposite of other languages.
            if (lang.equals("ar"))
            {
                searchByBrand.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                searchByBrand.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                searchByPrice.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                searchByPrice.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
            else {
                searchByBrand.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                searchByBrand.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                searchByPrice.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                searchByPrice.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
        }
        else {
            tabFrag = new SearchByBrandFrag();
            if (lang.equals("ar"))
            {
                searchByBrand.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                searchByBrand.setTextColor(getActivity().getResources().getColor(R.color.white));
                searchByPrice.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                searchByPrice.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
            }
            else {
                searchByBrand.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                searchByBrand.setTextColor(getActivity().getResources().getColor(R.color.white));
                searchByPrice.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                searchByPrice.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
            }
        }

        // The first tab gets only CAR_TYPE. replace() removes whatever already occupied tab_frame.
        Bundle bundle= new Bundle();
        bundle.putInt("CAR_TYPE", carType);
        tabFrag.setArguments(bundle);
        fm.beginTransaction().replace(R.id.tab_frame, tabFrag).commit();

        // Each tap restyles both buttons with the same rules as the initial setup. It then loads a
        // new SearchByBrandFrag even if the brand tab is already showing, so its data reloads.
        searchByBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lang.equals("ar"))
                {
                    searchByBrand.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                    searchByBrand.setTextColor(getActivity().getResources().getColor(R.color.white));
                    searchByPrice.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    searchByPrice.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                }
                else {
                    searchByBrand.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                    searchByBrand.setTextColor(getActivity().getResources().getColor(R.color.white));
                    searchByPrice.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    searchByPrice.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                }
                    Fragment brandFrag = new SearchByBrandFrag();
                    Bundle bundle= new Bundle();
                    bundle.putInt("CAR_TYPE", carType);
                    brandFrag.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.tab_frame, brandFrag).commit();
            }
        });

        // Mirror image of the brand handler: the price button is highlighted and a new
        // SearchByPriceFrag replaces the current tab.
        searchByPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lang.equals("ar"))
                {
                    searchByBrand.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    searchByBrand.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    searchByPrice.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                    searchByPrice.setTextColor(getActivity().getResources().getColor(R.color.white));
                }
                else {
                    searchByBrand.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    searchByBrand.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                    searchByPrice.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                    searchByPrice.setTextColor(getActivity().getResources().getColor(R.color.white));
                }
                    Fragment priceFrag = new SearchByPriceFrag();
                    Bundle bundle= new Bundle();
                    bundle.putInt("CAR_TYPE", carType);
                    priceFrag.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.tab_frame, priceFrag).commit();
            }
        });
    }

    @Override
    public void onResume() {
        ((HomeActivity)getActivity()).getNotificationsData();
        super.onResume();
    }

    /**
     * The remaining lifecycle overrides only log under TAG before delegating to the superclass.
     */
    @Override
    public void onStart() {
        Log.d(TAG, "start");
        super.onStart();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "pause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "stop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "detach");
        super.onDetach();
    }
}
