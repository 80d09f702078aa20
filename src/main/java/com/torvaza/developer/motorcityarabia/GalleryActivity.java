/*
 * Shows a list of car photos, passed in the "CAR_PHOTOS" extra, in an auto-scrolling pager with
 * one NewCarModelFragment per photo. When the global language is "ar", the pager is mirrored. A
 * broadcast receiver registered in onResume listens for system locale changes; on one it sets the
 * language-change flag on the application object and closes the screen. onDestroy stops the
 * scrolling, unregisters the receiver, and walks the view tree to detach drawables and remove
 * child views.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvaza.developer.motorcityarabia.Fragments.NewCarModelFragment;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Utility.ViewPagerUtil.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GalleryActivity extends AppCompatActivity {

    /**
     * The application object, cast from getApplicationContext; it supplies the current language
     * and holds the language-change flag.
     */
    MotorCityArabiaGlobal mcaGlobal;
    @BindView(R.id.car_pager)
    AutoScrollViewPager sliderpager;
    private static final String TAG = "GALLERY_ACTIVITY ";
    List<String> carPhotosList = new ArrayList<>();
    /**
     * Makes sure the receiver is registered once even though onResume runs many times, and that
     * onDestroy unregisters only what was registered.
     */
    private boolean receiverRegistered = false;

    /**
     * On a locale change this sets the shared flag rather than reloading here, then finishes so
     * the screen is not left in the old language.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String NewLanguage = Locale.getDefault().getCountry();
            MotorCityArabiaGlobal reg = (MotorCityArabiaGlobal) getApplicationContext();
            reg.setLangChange(true);
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        mcaGlobal = (MotorCityArabiaGlobal) getApplicationContext();
        // The interval is in milliseconds, so the pager advances every 10 seconds.
        sliderpager.setInterval(10000);
        sliderpager.startAutoScroll();
        if (mcaGlobal.getLang().equals("ar")) {
            // Rotating the pager 180 degrees about the Y axis mirrors it for right-to-left Arabic.
            sliderpager.setRotationY(180);
        }
        // With no extras no adapter is set, so the pager stays empty.
        if (extras != null) {
            carPhotosList = extras.getStringArrayList("CAR_PHOTOS");
            List<Fragment> fragList = new ArrayList<>();
            for (int x = 0; x < carPhotosList.size(); x++) {
                // Each fragment gets the photo, two fixed arguments ("" and "0"), its position and
                // the total count; for three photos, positions 0, 1 and 2 each receive a total of
                // 3.
                fragList.add(NewCarModelFragment.getInstance(carPhotosList.get(x), "", "0", x, carPhotosList.size()));
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            SliderAdapter adapter = new SliderAdapter(fragmentManager, fragList, this, carPhotosList, mcaGlobal.getLang());
            sliderpager.setAdapter(adapter);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Listens for system locale changes while the activity is alive; registered once only.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            registerReceiver(myReceiver, filter);
            receiverRegistered = true;
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Auto-scroll is stopped before the reference is dropped, so scrolling does not go on
        // after the activity is destroyed.
        if (sliderpager != null) {
            sliderpager.stopAutoScroll();
            sliderpager = null;
        }
        Log.d(TAG, "destroy");
        if (receiverRegistered) {
            receiverRegistered = false;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is only logged.
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "RECIEVER UNREGISTER ERROR");
            }
        }
        // Starts the cleanup from the content root, which holds everything setContentView
        // inflated.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
        super.onDestroy();

    }

    /**
     * The page count comes from frags, but each page is built fresh in getItem from the photo
     * list. The two lists stay in step because onCreate builds frags with one entry per photo.
     */
    private class SliderAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        List<Fragment> frags;
        Context ctx;
        List<String> photo;
        /**
         * Stays "en" when the four-argument constructor is used.
         */
        String lang = "en";

        public SliderAdapter(android.support.v4.app.FragmentManager fm,
                             List<Fragment> fragments, Context ctx, List<String> photos) {
            super(fm);
            frags = fragments;
            this.ctx = ctx;
            this.photo = photos;
        }

        public SliderAdapter(android.support.v4.app.FragmentManager fm,
                             List<Fragment> fragments, Context ctx, List<String> photos, String lang) {
            super(fm);
            frags = fragments;
            this.ctx = ctx;
            this.photo = photos;
            this.lang = lang;
        }

        @Override
        public int getCount() {
            return frags.size();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int index) {
            // FragmentStatePagerAdapter can destroy pages that scroll away and ask for them again,
            // which is why a new instance is returned for each request.
            return NewCarModelFragment.getInstance(photo.get(index), "", "0", index, photo.size());
        }
    }

    /**
     * Walks the tree depth first, clearing each background's callback and then removing the
     * children of each group. AdapterView is skipped because its removeAllViews throws
     * UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            // The callback is a drawable's reference back to its view; clearing it keeps a
            // drawable that outlives the screen from holding the view.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
