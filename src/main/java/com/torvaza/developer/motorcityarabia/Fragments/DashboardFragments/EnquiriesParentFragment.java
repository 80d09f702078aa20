/*
 * Hosts the enquiry screens in a child fragment manager inside child_frame, starting with
 * EnquiredCarsFragment and switching to EnquiryFragment or a fresh list through the change
 * methods. A back-stack listener asks the list fragment to refresh its clicked item whenever the
 * child back stack comes back to a single entry.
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

public class EnquiriesParentFragment extends Fragment {

    View myView;
    FragmentManager fm;

    int carType = 0;
    int sourceBack = 0;

    private final static String TAG = "EnqParentFrag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CAR_TYPE and SOURCE default to -1 when their key is missing; with no arguments at all,
        // both stay 0.
        Bundle args = getArguments();
        if (args != null) {
            carType = args.getInt("CAR_TYPE", -1);
            sourceBack = args.getInt("SOURCE", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.enquiries_parent_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fm = getChildFragmentManager();
        // The listener looks the fragment up by the back stack entry's name, so it finds only
        // fragments whose tag equals that name, as in the initial add below.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int i = fm.getBackStackEntryCount();
                Log.i(TAG, "back stack changed " + i);
                // Only when exactly one entry remains is the top fragment looked up, and it is
                // refreshed only if it is an EnquiredCarsFragment.
                if (i == 1) {
                    String fragName = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                    Fragment currenntFrag = fm.findFragmentByTag(fragName);
                    if (currenntFrag instanceof EnquiredCarsFragment) {
                        Log.i(TAG, "Visible fragment " + fragName);
                        ((EnquiredCarsFragment) currenntFrag).onFragResult();
                    } else {
                        Log.i(TAG, "Not Visible fragment " + fragName);
                    }
                }
            }
        });
        // The list is added only when the container is empty, so a restored child fragment is not
        // duplicated when the view is created again.
        if (fm.findFragmentById(R.id.child_frame) == null) {
            EnquiredCarsFragment enquiredCarsFragment = new EnquiredCarsFragment();
            fm.beginTransaction().add(R.id.child_frame, enquiredCarsFragment, "ENQUIRED_CAR_FRAG").addToBackStack("ENQUIRED_CAR_FRAG").commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        Log.d(TAG,"start");
        super.onStart();
    }

    @Override
    public void onPause() {
        Log.d(TAG,"pause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(TAG,"stop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG,"destroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.d(TAG,"detach");
        super.onDetach();
    }
    /**
     * Replaces the child with a new list that has no tag and no back stack entry; does nothing
     * before onViewCreated has set fm.
     */
    public void changeToEnqCarsFrag(){
        if(fm!=null){
            EnquiredCarsFragment enquiredCarsFragment = new EnquiredCarsFragment();
            fm.beginTransaction().replace(R.id.child_frame, enquiredCarsFragment).commit();
        }
    }
    /**
     * Opens EnquiryFragment for car pid through the CAR_ID argument; this replacement is not added
     * to the back stack either, and it also needs fm to be set.
     */
    public void changeToEnqReplyFrag(int pid){
        if(fm!=null){
            Fragment enquiredCarsFragment = new EnquiryFragment();
            Bundle args = new Bundle();
            args.putInt("CAR_ID", pid);
            enquiredCarsFragment.setArguments(args);
            fm.beginTransaction().replace(R.id.child_frame, enquiredCarsFragment).commit();
        }
    }
}
