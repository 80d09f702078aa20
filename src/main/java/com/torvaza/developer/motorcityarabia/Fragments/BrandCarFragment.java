/*
 * Shows a two-column grid of cars for one brand, loads it page by page from the backend, and lets
 * the user re-sort it or go back to a car list screen. onCreate reads the filters from the
 * arguments. onViewCreated sets up the toolbar and the load-more button, then starts the first
 * request through makeCalls, which picks the priced endpoint or the brand endpoint. Both request
 * callbacks share the paging fields, the growing carsToSort list and the adapter, and each page
 * after the first replaces the adapter's data with the whole sorted list. onStop cancels any
 * running request, and onDestroy clears drawable callbacks and children from the inflated view
 * tree.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.BrandCarAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.CarsFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCarModelResponse;
import com.torvaza.developer.motorcityarabia.Utility.Obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandCarFragment extends Fragment {

    private static final String TAG = "BrandCarFrag";

    View myView;
    BrandCarAdapter adp;
    RecyclerView rv;
    ProgressBar pb;
    RelativeLayout rl;
    Call<BrandCarModelResponse> getNewPricedCars;
    Call<BrandCarModelResponse> call;
    /**
     * Holds only the latest page returned by either request. It starts as an immutable empty list
     * and each response replaces it rather than adding to it.
     */
    List<BrandCarModel> cars = Collections.emptyList();
    /**
     * Every page received is appended here, so this is the list that the sort menu reorders and
     * that the adapter shows after the first page; nothing in this class clears it.
     */
    List<BrandCarModel> carsToSort = new ArrayList<>();
    ImageView tbImage;
    TextView tbTxt;
    Toolbar tb;
    Button loadMoreCars;

    //Integers
    private static final int USED_CAR = 61;
    private static final int NEW_CAR = 60;
    private static final int CERT_CAR = 127;
    private static final int POPULARITY_TAG = 1;
    private static final int RECENT_TAG = 2;
    private static final int OLDEST_TAG = 3;
    private static final int LOWESTPRICE_TAG = 4;
    private static final int HIGHESTPRICE_TAG = 5;
    /**
     * Compared with NEW_CAR, USED_CAR and CERT_CAR to choose the screen to return to, and also
     * sent with both requests and given to the adapter.
     */
    int carType = 0;
    int bid = 0;
    String lang = "en";
    String brand_title = "";

    //Starting and ending limit for loading more cars.
    int start_limit = 0;
    int end_limit = 10;
    /**
     * Offset where the next page starts: the first request asks from offset 0 with end_limit 10,
     * so tempV begins at 10.
     */
    int tempV = end_limit;
    final int LIMIT_INC = 8;

    //Flag checks whether the load more cars button is clicked or not
    boolean isCarsLoadBtnClicked = !true;
    /**
     * An int argument that is missing from a present bundle becomes -1 here; sRange also decides
     * which endpoint is used.
     */
    int sRange = 0, eRange = 0, mid = 0, uid = 0;
    String built = "";
    byte[] picBytes;
    Bitmap bmp;

    public BrandCarFragment() {
        // Requires empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would
        // never be called, so the sort menu would not appear.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // When there is no bundle, the fields keep their 0 defaults, so sRange 0 still selects the
        // priced endpoint.
        if (bundle != null) {
            carType = bundle.getInt("CAR_TYPE", -1);
            bid = bundle.getInt("BID", -1);
            mid = bundle.getInt("MID", -1);
            uid = bundle.getInt("UID", -1);
            built = bundle.getString("BUILT");
            picBytes = bundle.getByteArray("PIC");
            // The PIC bytes are decoded once here. When the bitmap exists, the toolbar shows it
            // instead of the title text.
            if (picBytes != null) {
                bmp = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length);
            }
            brand_title = bundle.getString("TITLE", "");
            sRange = bundle.getInt("S_RANGE", -1);
            eRange = bundle.getInt("E_RANGE", -1);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl = view.findViewById(R.id.wrapper_recycler);
        rv = view.findViewById(R.id.rv);
        pb = view.findViewById(R.id.brand_progress);
        tbTxt = view.findViewById(R.id.title_tb);
        tbImage = view.findViewById(R.id.toolbar_img);
        loadMoreCars = view.findViewById(R.id.loadMoreCars);
        loadMoreCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* The next page starts at tempV and fetches LIMIT_INC cars;
                *   tempV then moves forward by LIMIT_INC.
                * */
                    start_limit = tempV;
                    // Worked example: the first click asks from offset 10 and moves tempV to 18,
                    // and the second click asks from 18 and moves tempV to 26.
                    end_limit = LIMIT_INC;
                    tempV = tempV + LIMIT_INC;
                    // This is set before the request so that the response handler merges into the
                    // adapter rather than rebuilding it.
                    isCarsLoadBtnClicked = true;
                    // Makes the same endpoint choice as makeCalls.
                    if (sRange > -1) {
                        pricedCars();
                    } else {
                        getCars();
                    }

            }
        });
        if (bmp != null) {
            tbImage.setImageBitmap(bmp);
            tbImage.setVisibility(View.VISIBLE);
        } else {
            tbTxt.setText(brand_title);
            tbTxt.setVisibility(View.VISIBLE);
        }
        // The host must be an AppCompatActivity for the toolbar and a HomeActivity for the
        // language; any other host fails here with a ClassCastException.
        tb = view.findViewById(R.id.brand_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(tb);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // lang must be read before makeCalls, because both requests send it.
        lang = ((HomeActivity) getActivity()).getLang();
        makeCalls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept in myView so that onDestroy can walk the same tree in unbindDrawables.
        myView = inflater.inflate(R.layout.frag_brand_car_layout, container, false);
        return myView;
    }

    private void makeCalls() {
        // An sRange of -1 means no price range was passed, so the brand endpoint is used. Any
        // value of 0 or more sends sRange and eRange to the priced endpoint.
        if (sRange > -1) {
            pricedCars();
        } else {
            getCars();
        }
    }

    private void pricedCars() {
        // Stored in a field so that onStop can cancel it. Each load-more click replaces it with a
        // new call.
        getNewPricedCars = ApiClient.getClientNonCached().create(ApiInterface.class).getNewDealerPricedCars
                (lang, sRange, eRange, start_limit, end_limit, carType, built, bid, mid, uid);

        getNewPricedCars.enqueue(new Callback<BrandCarModelResponse>() {
            @Override
            public void onResponse(Call<BrandCarModelResponse> call, Response<BrandCarModelResponse> response) {
                // The body is read before the status check, but it is only used when the status is
                // 200.
                BrandCarModelResponse bmr = response.body();
                pb.setVisibility(View.GONE);
                // Any other status only hides the progress bar and leaves the grid and the button
                // as they were.
                if (response.code() == 200) {
                    //Displays the Load more button
                    loadMoreCars.setVisibility(View.VISIBLE);
                    cars = bmr.getResult();
                    // Every page, including the first, is appended here, so a later sort covers
                    // all the cars loaded so far.
                    carsToSort.addAll(cars);
                    if (cars.size() > 0) {
                        if (isCarsLoadBtnClicked && adp != null) {
                            Collections.sort(carsToSort);
                            // setFilter receives the whole accumulated list, not just the new
                            // page, so the grid shows all loaded cars in sorted order.
                            adp.setFilter(carsToSort);
                        } else {
                            rl.setVisibility(View.VISIBLE);
                            // The first adapter gets only this page's list; carsToSort holds the
                            // same items, ready for later merges and sorts.
                            adp = new BrandCarAdapter(cars, getActivity(), carType);
                            rv.setNestedScrollingEnabled(false);
                            GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
                            rv.setLayoutManager(glm);
                            rv.setAdapter(adp);
                        }
                    } else {
                        //Removing button visibility because no more cars are available
                        loadMoreCars.setVisibility(View.GONE);
                        // An empty page shows the same load_error message as a network failure.
                        Toast.makeText(getActivity(), getString(R.string.load_error),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandCarModelResponse> call, Throwable t) {
                t.getLocalizedMessage();
                // A call that onStop canceled also arrives here. Returning early keeps the code
                // from touching views or showing a toast after the fragment has stopped.
                if (call.isCanceled()) {
                    return;
                }
                pb.setVisibility(View.GONE);
                // Rolls tempV back so the next click retries the same offset. For example, after a
                // click asked from offset 10 and moved tempV to 18, a failure resets tempV to 10.
                if (isCarsLoadBtnClicked) {
                    tempV = start_limit;
                }
                Toast.makeText(getActivity(), getString(R.string.load_error),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Follows the same flow as pricedCars, but calls the brand endpoint, which takes no price
     * range. The call is kept in the call field so that onStop can cancel it.
     */
    private void getCars() {
        call = ApiClient.getClientNonCached().create(ApiInterface.class).getNewDealerBrandedCars
                (lang, bid, start_limit, end_limit, carType, built, mid, uid);

        call.enqueue(new Callback<BrandCarModelResponse>() {
            @Override
            public void onResponse(Call<BrandCarModelResponse> call, Response<BrandCarModelResponse> response) {
                BrandCarModelResponse bmr = response.body();
                pb.setVisibility(View.GONE);
                if (response.code() == 200) {
                    //Displays the Load more button
                    loadMoreCars.setVisibility(View.VISIBLE);
                    // Same handling as in pricedCars: the latest page replaces cars, and every
                    // page is appended to carsToSort.
                    cars = bmr.getResult();
                    carsToSort.addAll(cars);
                    if (cars.size() > 0) {
                        if (isCarsLoadBtnClicked && adp != null) {
                            Collections.sort(carsToSort);
                            adp.setFilter(carsToSort);
                        } else {
                            rl.setVisibility(View.VISIBLE);
                            adp = new BrandCarAdapter(cars, getActivity(), carType);
                            rv.setNestedScrollingEnabled(false);
                            GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
                            rv.setLayoutManager(glm);
                            rv.setAdapter(adp);
                        }
                    } else {
                        //Removing button visibility because no more cars are available
                        loadMoreCars.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.load_error),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandCarModelResponse> call, Throwable t) {
                t.getLocalizedMessage();
                if (call.isCanceled()) {
                    return;
                }
                pb.setVisibility(View.GONE);
                // Same rollback as in pricedCars, so a failed load-more click can be retried from
                // the same offset.
                if (isCarsLoadBtnClicked) {
                    tempV = start_limit;
                }
                Toast.makeText(getActivity(), getString(R.string.load_error),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.car_sort_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item stores its tag in the static Obj.sortMehtod. It then re-sorts carsToSort
        // by BrandCarModel's natural ordering and passes the list to the adapter if one exists.
        // The up arrow leaves this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                replaceFragment();
                break;
            case R.id.popularity:
                Obj.sortMehtod = POPULARITY_TAG;
                Collections.sort(carsToSort);
                if (adp != null) adp.setFilter(carsToSort);
                break;
            case R.id.lowest:
                Obj.sortMehtod = LOWESTPRICE_TAG;
                Collections.sort(carsToSort);
                if (adp != null) adp.setFilter(carsToSort);
                break;
            case R.id.highest:
                Obj.sortMehtod = HIGHESTPRICE_TAG;
                Collections.sort(carsToSort);
                if (adp != null) adp.setFilter(carsToSort);
                break;
            case R.id.oldest:
                Obj.sortMehtod = OLDEST_TAG;
                Collections.sort(carsToSort);
                if (adp != null) adp.setFilter(carsToSort);
                break;
            case R.id.recent:
                Obj.sortMehtod = RECENT_TAG;
                Collections.sort(carsToSort);
                if (adp != null) adp.setFilter(carsToSort);
                break;
        }
        return true;
    }

    private void replaceFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        // Both branches call fragSelector with a fresh empty bundle, so bid does not change which
        // screen opens.
        if (bid > 0) {
            fragSelector(fragmentManager, bundle);
        } else {
            fragSelector(fragmentManager, bundle);
        }
    }

    private void fragSelector(FragmentManager fragmentManager, Bundle bundle) {
        // Only CAR_TYPE is passed on. A carType other than the three constants, such as the -1
        // default, commits no transaction, and this screen stays.
        if (carType == NEW_CAR) {
            bundle.putInt("CAR_TYPE", NEW_CAR);
            Fragment fragment = new NewCarsFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else if (carType == USED_CAR) {
            bundle.putInt("CAR_TYPE", USED_CAR);
            Fragment fragment = new CarsFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else if (carType == CERT_CAR) {
            bundle.putInt("CAR_TYPE", CERT_CAR);
            Fragment fragment = new CarsFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    /**
     * Maps the screen density to one of three strings: 240 dpi gives "105x105x1-", 320 dpi gives
     * "210x210x1-", and every other density, including low, medium and anything above 320, gives
     * an empty string.
     */
    private String dpCheck() {
        Resources res = getActivity().getResources();
        int density = res.getDisplayMetrics().densityDpi;
        int dpSelector = 0;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                dpSelector = 1;//120dpi
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                dpSelector = 2;//160dpi
                break;
            case DisplayMetrics.DENSITY_HIGH:
                dpSelector = 3;//240dpi
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                dpSelector = 4;//320dpi
                break;
            default:
                dpSelector = 0;
                break;
        }
        if (dpSelector == 3) {
            return "105x105x1-";
        } else if (dpSelector == 4) {
            return "210x210x1-";
        } else {
            return "";
        }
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
        // Only calls that were enqueued are canceled. Retrofit then reports them to onFailure,
        // where the isCanceled check returns before any view work.
        if (getNewPricedCars != null && getNewPricedCars.isExecuted()) {
            if (!getNewPricedCars.isCanceled()) {
                getNewPricedCars.cancel();
            }
        }
        if (call != null && call.isExecuted()) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        Log.d(TAG, "stop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroy");
        super.onDestroy();
        // Runs after super.onDestroy, on the view tree that onCreateView inflated.
        unbindDrawables(myView);
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "detach");
        super.onDetach();
    }

    private void unbindDrawables(View view) {

        // Clearing the callback stops the background drawable from keeping a reference to its
        // view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        // Children are visited first, and then their parent is emptied.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
