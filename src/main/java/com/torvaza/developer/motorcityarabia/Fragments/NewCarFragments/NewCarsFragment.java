/*
 * Hosts a two-tab brand screen, one tab for dealers and one for showrooms, and shows a
 * SearchByBrandFrag inside its own tab_frame. onCreate reads the language from the application
 * object, and the car type, user type and source from the arguments. onViewCreated sets the title
 * from the car type, picks the first tab from userType and wires both tab buttons. Each tab click
 * restyles both buttons and replaces the child with a new SearchByBrandFrag that carries CAR_TYPE
 * and the tab's USER_TYPE. The tab buttons start hidden, and setButtonsVisibility makes them
 * visible.
 */
package com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.R;

public class NewCarsFragment extends Fragment {
    /**
     * Car type codes compared against CAR_TYPE to choose the title. NEW_CAR is the same value
     * NewCarsDealersFragment checks before it opens this fragment.
     */
    private static final int NEW_CAR = 60;
    private static final int USED_CAR = 61;
    private static final int CERT_CAR = 127;

    private static final String TAG = "New Car frag";

    /**
     * USER_TYPE values passed to SearchByBrandFrag. Any userType greater than DEALERS opens the
     * showroom tab first.
     */
    private static final int DEALERS = 1;
    private static final int SHOWROOM = 2;

    private static final int PRICES_FRAG = 10;

    MotorCityArabiaGlobal mcaGlobal;

    Button dealersCarsBtn, showroomCarsBtn;

    /**
     * sourceBack holds SOURCE read as an int, for example 10 when coming back from
     * NewCarsDealersFragment with PRICES_FRAG. It becomes -1 when arguments exist without the key.
     */
    int carType = 0, sourceBack = 0,userType=0;

    TextView titleTv;

    View myView;

    String lang = "en";

    FragmentManager fragmentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the application class to be MotorCityArabiaGlobal. The lang value read
        // here decides which rounded drawable each tab button gets.
        mcaGlobal = (MotorCityArabiaGlobal) getActivity().getApplicationContext();
        lang = mcaGlobal.getLang();

        Bundle bundle = getArguments();
        if (bundle != null) {
            carType = bundle.getInt("CAR_TYPE", -1);
            userType=bundle.getInt("USER_TYPE",-1);
            // When the arguments carry no USER_TYPE, SHOWROOM is used, so the showroom tab opens
            // first. With no arguments userType stays 0 and the dealers tab
            // opens.
            if (userType == -1) userType = SHOWROOM;
            Log.d("u_type", String.valueOf(userType));
            sourceBack = bundle.getInt("SOURCE", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_new_cars_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv = (TextView) view.findViewById(R.id.title_screen);
        showroomCarsBtn = (Button) view.findViewById(R.id.showroom_cars);
        dealersCarsBtn = (Button) view.findViewById(R.id.dealer_cars);
        // Both tabs start hidden for every car type. The carType -1 branch only repeats that
        // hiding.
        dealersCarsBtn.setVisibility(View.GONE);
        showroomCarsBtn.setVisibility(View.GONE);

        // A car type other than these three and -1 leaves the layout's own title text in place.
        if (carType == NEW_CAR) {
            titleTv.setText(getString(R.string.new_car));
        } else if (carType == USED_CAR) {
            titleTv.setText(getString(R.string.used_car));
        } else if (carType == CERT_CAR) {
            titleTv.setText(getString(R.string.cert_car));
        }

        if (carType == -1) {
            titleTv.setText(getString(R.string.all_brands));
            dealersCarsBtn.setVisibility(View.GONE);
            showroomCarsBtn.setVisibility(View.GONE);
        }


        Fragment fragment;
        // The child fragment manager keeps the tab content inside this fragment's view, in
        // tab_frame, and separate from the host's content frame.
        fragmentManager = getChildFragmentManager();

        Bundle bundle = new Bundle();

        // Trace: with no arguments userType stays 0 and the dealers tab opens; with arguments that
        // lack USER_TYPE it becomes 2 and the showroom tab opens. Under "ar" the left and right
        // rounded drawables swap between the two buttons.
        if (userType > DEALERS) {
            if (lang.equals("ar")) {
                showroomCarsBtn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                dealersCarsBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
            } else {
                showroomCarsBtn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                dealersCarsBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
            }
            dealersCarsBtn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
            showroomCarsBtn.setTextColor(getActivity().getResources().getColor(R.color.white));
            fragment = new SearchByBrandFrag();
            bundle.putInt("USER_TYPE",SHOWROOM);
        } else {
            if (lang.equals("ar")) {
                showroomCarsBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                dealersCarsBtn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
            } else {
                showroomCarsBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                dealersCarsBtn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
            }
            dealersCarsBtn.setTextColor(getActivity().getResources().getColor(R.color.white));
            showroomCarsBtn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
            fragment = new SearchByBrandFrag();
            bundle.putInt("USER_TYPE",DEALERS);
        }
        bundle.putInt("CAR_TYPE", carType);
        fragment.setArguments(bundle);

        // The first tab is committed in onViewCreated, so each time the view is created a fresh
        // child tab is built.
        fragmentManager.beginTransaction().replace(R.id.tab_frame, fragment).commit();

        //Tabs buttons click listeners
        dealersCarsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dealers tab: applies the same styling as the initial dealers branch. The
                // userType field is not updated, so it keeps the value taken from the arguments.
                if (lang.equals("ar")) {
                    showroomCarsBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    dealersCarsBtn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                } else {
                    showroomCarsBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    dealersCarsBtn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                }
                dealersCarsBtn.setTextColor(getActivity().getResources().getColor(R.color.white));
                showroomCarsBtn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));

                Fragment fragment;
                fragment = new SearchByBrandFrag();
                Bundle bundle = new Bundle();
                bundle.putInt("CAR_TYPE", carType);
                bundle.putInt("USER_TYPE",DEALERS);
                fragment.setArguments(bundle);

                fragmentManager.beginTransaction().replace(R.id.tab_frame, fragment).commit();

            }
        });

        showroomCarsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Showroom tab: the same steps as the dealers click with the styles swapped and
                // USER_TYPE SHOWROOM. A new SearchByBrandFrag replaces the current one on every
                // click, even when this tab is already selected.
                if (lang.equals("ar")) {
                    showroomCarsBtn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                    dealersCarsBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                } else {
                    showroomCarsBtn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                    dealersCarsBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                }
                dealersCarsBtn.setTextColor(getActivity().getResources().getColor(R.color.primaryColorLight));
                showroomCarsBtn.setTextColor(getActivity().getResources().getColor(R.color.white));

                Fragment fragment;
                fragment = new SearchByBrandFrag();
                Bundle bundle = new Bundle();
                bundle.putInt("CAR_TYPE", carType);
                bundle.putInt("USER_TYPE",SHOWROOM);
                fragment.setArguments(bundle);

                fragmentManager.beginTransaction().replace(R.id.tab_frame, fragment).commit();


            }
        });

    }

    /**
     * Refreshes the host's notification data before logging the current type values, and the cast
     * needs HomeActivity as the host.
     */
    @Override
    public void onResume() {
        ((HomeActivity)getActivity()).getNotificationsData();
        Log.d(TAG, "Resumed");
        Log.d(TAG, "CarType : " + carType);
        Log.d(TAG, "UserType : " + userType);
        super.onResume();
    }

    /**
     * The remaining lifecycle overrides only log their step and then call the framework method.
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

    /**
     * Uses the buttons bound in onViewCreated, so it must be called only after the view exists;
     * before that both fields are null.
     */
    public void setButtonsVisibility(){
        dealersCarsBtn.setVisibility(View.VISIBLE);
        showroomCarsBtn.setVisibility(View.VISIBLE);
    }
}
