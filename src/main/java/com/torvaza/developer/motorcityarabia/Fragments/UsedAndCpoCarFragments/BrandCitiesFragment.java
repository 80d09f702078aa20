/*
 * Shows the cities available for one brand and car type, loaded from the server, and sends the
 * back action to a car list screen. onCreate reads the car type, user type, brand id, optional
 * logo bytes and title from the arguments. onViewCreated finds the views, puts either the logo or
 * the title in the toolbar, reads the language from HomeActivity and starts the request. The
 * response callback hides the progress bar and either fills the RecyclerView with a
 * SimpleRowRecyclerCity adapter or shows a toast. onDestroy recycles the logo bitmap, cancels the
 * request and detaches view drawables; the host must be a HomeActivity, since the code casts to
 * it.
 */
package com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.SimpleRowRecyclerCity;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCityModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCitiesResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandCitiesFragment extends Fragment {

    /**
     * Values compared with carType in fragSelector to pick the screen opened on back; a carType
     * matching none of them opens nothing.
     */
    private final static int CERT_CAR = 127;
    private final static int USED_CAR = 61;
    private final static int NEW_CAR = 60;
    ImageView back_btn, tbImage;
    RecyclerView rv;
    SimpleRowRecyclerCity adp;
    RelativeLayout rl;
    Toolbar tb;
    ProgressBar pb;
    View myView;
    TextView tbTxt;
    /**
     * Held in a field so onDestroy can cancel the request started in makeCalls.
     */
    Call<BrandCitiesResponseModel> getCarsCities;

    /**
     * Stays 0 only when there are no arguments; with arguments but no CAR_TYPE key it becomes -1.
     */
    int carType = 0;
    int userType = 0;
    int bid = 0;
    Bitmap bmp;
    String lang = "en";
    /**
     * Raw logo bytes are kept besides the decoded bitmap so they can be handed on to the adapter
     * unchanged.
     */
    byte[] pictureBytes;
    String brand_title = "";
    String showroomId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            carType = bundle.getInt("CAR_TYPE", -1);
            userType = bundle.getInt("USER_TYPE", 0);
            bid = bundle.getInt("BID", -1);

            pictureBytes = bundle.getByteArray("PIC");
            // Decoded only when bytes were supplied; a null bmp makes onViewCreated show the title
            // text instead of an image.
            if (pictureBytes != null)
                bmp = BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length);
            brand_title = bundle.getString("TITLE", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Root view is kept so onDestroy can walk it in unbindDrawables.
        myView = inflater.inflate(R.layout.frag_model_listing_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        rl = (RelativeLayout) view.findViewById(R.id.wrapper_recycler);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        pb = (ProgressBar) view.findViewById(R.id.brand_progress);
        tbImage = (ImageView) view.findViewById(R.id.toolbar_img);
        tbTxt = (TextView) view.findViewById(R.id.title_tb);

        if (bmp != null) {
            tbImage.setImageBitmap(bmp);
            tbImage.setVisibility(View.VISIBLE);
        } else {
            tbImage.setVisibility(View.GONE);
            tbTxt.setVisibility(View.VISIBLE);
            tbTxt.setText(brand_title);
        }

        tb = (Toolbar) view.findViewById(R.id.brand_toolbar);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment();
            }
        });

        // Read before makeCalls because lang is the first request parameter; a host other than
        // HomeActivity throws ClassCastException here.
        lang = ((HomeActivity) getActivity()).getLang();

        makeCalls();
    }

    private void makeCalls() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);

        getCarsCities = apiService.getCarsCities(lang, bid, 0, 0, carType, userType);
        getCarsCities.enqueue(new Callback<BrandCitiesResponseModel>() {
            @Override
            public void onResponse(Call<BrandCitiesResponseModel> call, Response<BrandCitiesResponseModel> response) {
                // Hidden first, so the progress bar goes away on success and on both error toasts
                // alike.
                pb.setVisibility(View.GONE);

                Log.d("LISTCITIES_USED", response.raw().request().url().toString());
                // Only 200 counts as success; any other code, e.g. 404 or 500, shows
                // general_error, and an empty result list shows load_error without making the list
                // wrapper visible.
                if (response.code() == 200) {
                    List<BrandCityModel> cars = response.body().getResult();
                    if (cars.size() > 0) {
                        // Brand id and car type are passed as strings, along with the raw picture
                        // bytes, title and user type.
                        adp = new SimpleRowRecyclerCity(getActivity(), cars, String.valueOf(bid), String.valueOf(carType), pictureBytes, brand_title, userType);
                        rv.setNestedScrollingEnabled(false);
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        rv.setAdapter(adp);
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BrandCitiesResponseModel> call, Throwable t) {
                // Network errors end here, and so does a call canceled in onDestroy.
                pb.setVisibility(View.GONE);
                ToastClass.getInstance().showInternetError(getContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixels; the toolbar image must not be drawn again after this.
        if (bmp != null)
            bmp.recycle();

        // Cancelling stops onResponse from filling the views of a destroyed fragment.
        if (getCarsCities != null && (getCarsCities.isExecuted() || !getCarsCities.isCanceled()))
            getCarsCities.cancel();

        unbindDrawables(myView);
    }

    /**
     * Walks the tree depth-first, detaching background drawables from their views. AdapterView is
     * skipped because its removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * The toolbar home item goes to the same screen as the back button; true is returned for every
     * item, including those passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                replaceFragment();
                break;
            }
            default:
                super.onOptionsItemSelected(item);
                break;
        }
        return true;
    }

    /**
     * The new screen receives a fresh bundle carrying only the car type (plus the user type for
     * new cars), not the brand id or picture.
     */
    private void replaceFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        if (bid > 0) {
            fragSelector(fm, bundle);
        } else {
            fragSelector(fm, bundle);
        }
    }

    /**
     * Example: carType 61 opens CarsFragment with CAR_TYPE 61, and 60 opens NewCarsFragment with
     * CAR_TYPE 60 and USER_TYPE. A value of -1 matches no branch, so nothing is replaced. No
     * addToBackStack is used, so this fragment is not restored by system back.
     */
    private void fragSelector(FragmentManager fm, Bundle b) {
        if (this.carType == USED_CAR) {
            b.putInt("CAR_TYPE", USED_CAR);
            CarsFragment cf = new CarsFragment();
            cf.setArguments(b);
            fm.beginTransaction().replace(R.id.content_frame, cf).commit();
        } else if (this.carType == CERT_CAR) {
            b.putInt("CAR_TYPE", CERT_CAR);
            CarsFragment cf = new CarsFragment();
            cf.setArguments(b);
            fm.beginTransaction().replace(R.id.content_frame, cf).commit();
        } else if (this.carType == NEW_CAR) {
            b.putInt("CAR_TYPE", NEW_CAR);
            b.putInt("USER_TYPE", userType);
            NewCarsFragment cf = new NewCarsFragment();
            cf.setArguments(b);
            fm.beginTransaction().replace(R.id.content_frame, cf).commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops the notifications item from the menu the activity built, for this screen only.
        menu.removeItem(R.id.action_notifications);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        ((HomeActivity) getActivity()).getNotificationsData();
        // Forces the menu to be rebuilt, which runs onCreateOptionsMenu again so the notifications
        // item stays removed after resuming.
        getActivity().invalidateOptionsMenu();
        super.onResume();
    }
}
