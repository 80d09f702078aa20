/*
 * Hosts the ads screens inside its own child frame and switches between them. When the view is
 * created it adds a MyAdsFragment only if the frame is empty, so a restored child is kept. The two
 * public methods later replace whatever child is shown.
 */
package com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaza.developer.motorcityarabia.R;

public class AdsParentFragment extends Fragment {

    private static final String TAG = "AdsParentFrag";
    int carType = 0;
    int sourceBack = 0;
    String enqType = "";
    FragmentManager fm;
    View myView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A value of -1 marks a key missing from the arguments, and with no bundle at all the
            // fields keep their 0 and empty defaults.
            carType = bundle.getInt("CAR_TYPE", -1);
            sourceBack = bundle.getInt("SOURCE", -1);
            enqType = bundle.getString("ENQ_TYPE", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.enquiries_parent_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The child manager scopes the nested screens to this fragment and is set only here, so
        // the switch methods do nothing before the view exists.
        fm = getChildFragmentManager();

        // The instance is built on every call but used only when the frame is empty.
        MyAdsFragment fragment = new MyAdsFragment();
        // When the frame holds no child yet, add a new MyAdsFragment and push it on the child back stack.
        if (fm.findFragmentById(R.id.child_frame) == null) {
            fm.beginTransaction().add(R.id.child_frame, fragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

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

    // Show MyAds fragment
    public void changeToAdsFrag(){
        if (fm!=null) {
            MyAdsFragment fragment = new MyAdsFragment();
            // replace is not added to the back stack, so back does not return to the child it
            // replaces.
            fm.beginTransaction().replace(R.id.child_frame, fragment).commit();
        }
    }

    // Goto Enquiry Reply
    public void changeToEnqReplyFrag(int car_id){
        if (fm!=null) {
            EnquiryFragment fragment = new EnquiryFragment();
            Bundle bundle = new Bundle();
            // The chosen car id reaches EnquiryFragment in its arguments under CAR_ID.
            bundle.putInt("CAR_ID", car_id);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.child_frame, fragment).commit();
        }
    }


}
