/*
 * Lists one brand's car models fetched from the server for the car type, city and user type given
 * in the arguments, under a toolbar showing the brand logo or its title. onCreate unpacks the
 * arguments, onViewCreated binds the views and starts the request, and the asynchronous callback
 * fills the RecyclerView. The back button rebuilds an earlier screen by handing the same arguments
 * to a dealer or brand-cities fragment in the activity's content_frame. onDestroy cancels the
 * request and detaches drawables from the view tree.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.SimpleRowRecycler;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewBrandCitiesFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsDealersFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCarModelResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelListingFragment extends Fragment {

    private static final int USED_CAR = 61;
    /**
     * User type codes. Only DEALER is compared directly, in fragSelectorShowroom; SHOWROOM falls
     * into that method's other branch.
     */
    private static final int DEALER = 1;
    private static final int SHOWROOM = 2;
    private static final int NEW_CAR = 60;
    private static final int CERT_CAR = 127;
    private static final int PRICES_FRAG = 10;
    /**
     * Key for the origin marker passed to the screen the back button opens.
     */
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND = "BRAND";
    ProgressBar pb;

    RecyclerView rv;
    View myView;
    int carType = 0;
    SimpleRowRecycler adp;
    /**
     * Raw logo bytes from the PIC argument. They are kept so they can be forwarded to the adapter
     * and to the back screens, and decoded once into bmp for the toolbar.
     */
    byte[] pictureBytes;
    Bitmap bmp;
    int bid = 0;
    /**
     * Stays "0" only when there are no arguments; otherwise a missing DEALER_ID becomes an empty
     * string.
     */
    String dealer_id = "0";
    int city_id = 0;
    ImageView back_btn, tbImage;
    RelativeLayout rl;
    TextView tbTxt;
    String lang = "en";
    String brand_title = "";
    int userType=0;
    Toolbar tb;
    /**
     * The pending models request, held so onDestroy can cancel it.
     */
    Call<BrandCarModelResponse> getModels;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Defaults for missing keys: CAR_TYPE, BID and CITY become -1 and USER_TYPE becomes 0.
        // Without a bundle, the field initialisers remain (bid 0, city_id 0).
        Bundle bundle = getArguments();
        if (bundle != null) {
            carType = bundle.getInt("CAR_TYPE", -1);
            dealer_id = bundle.getString("DEALER_ID", "");
            userType = bundle.getInt("USER_TYPE", 0);
            bid = bundle.getInt("BID", -1);
            city_id = bundle.getInt("CITY", -1);
            pictureBytes = bundle.getByteArray("PIC");
            // decodeByteArray returns null for bytes it cannot decode, and that leads to the
            // text-title fallback in onViewCreated.
            if (pictureBytes != null)
                bmp = BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length);
            brand_title = bundle.getString("TITLE", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_model_listing_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment();
            }
        });

        rl = (RelativeLayout) view.findViewById(R.id.wrapper_recycler);
        rv = (RecyclerView) view.findViewById(R.id.rv);

        pb = (ProgressBar) view.findViewById(R.id.brand_progress);
        tbImage = (ImageView) view.findViewById(R.id.toolbar_img);
        tbTxt = (TextView) view.findViewById(R.id.title_tb);
        // A decoded logo replaces the title text; without one, the brand title is shown as text
        // instead.
        if (bmp != null) {
            tbImage.setImageBitmap(bmp);
            tbImage.setVisibility(View.VISIBLE);
        } else {
            tbImage.setVisibility(View.GONE);
            tbTxt.setVisibility(View.VISIBLE);
            tbTxt.setText(brand_title);
        }
        tb = (Toolbar) view.findViewById(R.id.brand_toolbar);

        // The language must be set before makeCalls, because the request sends it.
        lang = ((HomeActivity) getActivity()).getLang();
        makeCalls();
    }

    private void makeCalls() {
        // Uses the non-cached client, so every visit fetches fresh models. The arguments are lang,
        // bid, carType, city_id and userType, in that order.
        getModels = ApiClient.getClientNonCached().create(ApiInterface.class).getModels(lang, bid, carType,city_id,userType);
        getModels.enqueue(new Callback<BrandCarModelResponse>() {
            @Override
            public void onResponse(Call<BrandCarModelResponse> call, Response<BrandCarModelResponse> response) {
                // The progress bar is hidden for every HTTP response, whatever its code.
                pb.setVisibility(View.GONE);
                Log.d("MODEL_LISTING", response.raw().request().url().toString());
                if (response.code() == 200) {
                    BrandCarModelResponse modelResponse = response.body();
                    List<BrandCarModel> list = modelResponse.getResult();
                    // Only a non-empty list builds the adapter and reveals the wrapper layout. An
                    // empty result shows load_error, and a non-200 code shows general_error.
                    if (list.size() > 0) {
                        // The adapter receives the full screen context: bid and carType as
                        // strings, plus the city, user type, logo bytes, title and dealer id.
                        adp = new SimpleRowRecycler(getActivity(), list, String.valueOf(bid), String.valueOf(carType),city_id,userType,pictureBytes,brand_title,dealer_id);
                        rv.setNestedScrollingEnabled(false);
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        rv.setAdapter(adp);
                        rl.setVisibility(View.VISIBLE);
                    }
                    else {
                        Toast.makeText(getContext(),getString(R.string.load_error),Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getContext(),getString(R.string.general_error),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BrandCarModelResponse> call, Throwable t) {
                ToastClass.getInstance().showInternetError(getContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the outstanding models request when the fragment is destroyed.
        if (getModels != null && (getModels.isExecuted() || !getModels.isCanceled()))
            getModels.cancel();
        unbindDrawables(myView);
    }

    /**
     * Walks the view tree depth-first, clearing each background drawable's callback, then empties
     * every container.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * A positive bid with a positive user type goes to the showroom selector; every other case
     * goes to the brand-cities screen. For example, bid 5 with userType 1 opens
     * NewCarsDealersFragment, while bid 5 with userType 0 or bid -1 opens BrandCitiesFragment.
     */
    private void replaceFragment() {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        if (bid > 0) {
            if (userType>0) {
                fragSelectorShowroom(fm, bundle);
            } else {
                fragSelector(fm, bundle);
            }
        } else {
            fragSelector(fm, bundle);
        }
    }

    private void fragSelectorShowroom(FragmentManager fm, Bundle bundle) {
        Fragment fragment;
        // Car type, user type and city are forwarded on both paths.
        bundle.putInt("CAR_TYPE", carType);
        bundle.putInt("USER_TYPE", userType);
        bundle.putInt("CITY", city_id);
        if (bid > 0) {
            bundle.putInt("BID", bid);
            bundle.putByteArray("PIC", pictureBytes);
            bundle.putString("TITLE", brand_title);
            bundle.putString(SOURCE_KEY, BRAND);
            bundle.putString("DEALERS_IDS", dealer_id);

            // userType 1 (DEALER) opens the dealers list with the dealer ids. Any other value,
            // such as SHOWROOM (2), opens the brand-cities screen for new cars.
            if (userType == DEALER) {
                fragment = new NewCarsDealersFragment();
            } else {
                fragment = new NewBrandCitiesFragment();
            }
        } else {
            bundle.putInt(SOURCE_KEY, PRICES_FRAG);
            if (carType == NEW_CAR) {
                fragment = new NewCarsFragment();
            } else {
                fragment = new CarsFragment();
            }
        }
        fragment.setArguments(bundle);
        // This replaces the activity-level content_frame, so this fragment is removed rather than
        // stacked, and no back-stack entry is added.
        fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Back target for ordinary users. BrandCitiesFragment receives the brand id, logo bytes,
     * title, car type and the BRAND origin marker, but not the city or user type.
     */
    private void fragSelector(FragmentManager fm, Bundle bundle) {
        bundle.putInt("BID", bid);
        bundle.putByteArray("PIC", pictureBytes);
        bundle.putString("TITLE", brand_title);
        bundle.putInt("CAR_TYPE", carType);
        bundle.putString(SOURCE_KEY, BRAND);
        BrandCitiesFragment citiesFragment = new BrandCitiesFragment();
        citiesFragment.setArguments(bundle);
        fm.beginTransaction().replace(R.id.content_frame, citiesFragment).commit();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the notifications action while this screen is shown. The setHasOptionsMenu(true)
        // call in onCreate makes this callback run.
        menu.removeItem(R.id.action_notifications);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        ((HomeActivity)getActivity()).getNotificationsData();
        super.onResume();
    }


}
