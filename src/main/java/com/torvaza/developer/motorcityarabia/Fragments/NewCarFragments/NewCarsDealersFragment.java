/*
 * Shows a paged list of dealers for a brand and city, fetched with Retrofit and shown in a
 * RecyclerView through DealersListAdapter. onCreate copies the navigation arguments into fields.
 * onViewCreated binds the toolbar and the load-more button and starts the first request, and
 * getDealers sends the same fields as query parameters for every page. The paging fields
 * start_limit, end_limit and tempLimit are shared by the load-more click, the request and its
 * failure callback. Back navigation rebuilds arguments from the same fields and replaces the
 * host's content frame, and onDestroy releases the brand bitmap, the running call and the view
 * tree.
 */
package com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.DealersListAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.CarsFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.UserResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCarsDealersFragment extends Fragment {
    private static final String TAG = "NewCarBrandFragment";
    private static final int POPULARITY_TAG = 1;
    private static final int RECENT_TAG = 2;
    private static final int OLDEST_TAG = 3;
    private static final int LOWESTPRICE_TAG = 4;
    private static final int HIGHESTPRICE_TAG = 5;
    private static final int PRICES_FRAG = 10;
    private static final int NEW_CAR = 60;

    private final String PRICE = "PRICE";
    private final String BRAND = "BRAND";
    private final String SOURCE_KEY = "SOURCE";

    /**
     * Holds the SOURCE argument. It stays empty when there are no arguments, and becomes null when
     * arguments exist without that key, because getString without a default returns null.
     */
    String source = "";

    Toolbar toolbar;

    View myView;
    RecyclerView recyclerView;
    Button loadMoreCars;
    ProgressBar progressBar;
    TextView tbTxt;
    ImageView tbImage, back_btn, menu_btn;
    RelativeLayout recyclerWrapper;

    /**
     * Decoded once in onCreate from picBytes. The raw bytes are kept as well because they are
     * passed to the adapter and back to the brand fragment.
     */
    Bitmap bitmap;
    byte[] picBytes;

    String brand_title = "";

    DealersListAdapter dealersAdapter;
    /**
     * Starts as an immutable empty list and is replaced by each response's result, so after a
     * load-more it holds only the latest page, not the whole list.
     */
    List<User> usersList = Collections.emptyList();

    Call<UserResponse> getDealersInfo;

    /**
     * start_limit and end_limit are the two bounds sent with each request, and tempLimit is where
     * the next load-more begins. Trace: the first request sends 0,10; the first click sends 10,8
     * and sets tempLimit to 18; the second click sends 18,8 and sets it to 26.
     */
    int carType = 0, bid = 0, start_limit = 0, end_limit = 10, tempLimit = 10;
    final int LIMIT_INC = 8;

    String cityName = "";
    String lang = "en";

    /**
     * Set on the first load-more click and never cleared. It decides whether a response goes to
     * the existing adapter or builds a new one.
     */
    boolean isUsersLoadBtnClicked = false;

   int sRange = 0, eRange = 0, city_id = 0,userType=0;

    String dealers_id = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {

            // Missing keys fall back to defaults: USER_TYPE gives 0, and CAR_TYPE, BID, CITY and
            // the price range give -1, so the later bid > 0 test holds only for a real brand id.
            userType = bundle.getInt("USER_TYPE",0);

            carType = bundle.getInt("CAR_TYPE", -1);
            bid = bundle.getInt("BID", -1);

            source = bundle.getString("SOURCE");

            city_id = bundle.getInt("CITY", -1);

            picBytes = bundle.getByteArray("PIC");
            cityName = bundle.getString("CITY_NAME", "");
            dealers_id = bundle.getString("DEALERS_IDS", "0");

            //Brand image
            if (picBytes != null)
                bitmap = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length);

            //Brand title
            brand_title = bundle.getString("TITLE", "");

            sRange = bundle.getInt("S_RANGE", -1);
            eRange = bundle.getInt("E_RANGE", -1);


        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        menu_btn = (ImageView) view.findViewById(R.id.menu_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment();
            }
        });


        recyclerWrapper = (RelativeLayout) view.findViewById(R.id.wrapper_recycler);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        progressBar = (ProgressBar) view.findViewById(R.id.brand_progress);
        tbTxt = (TextView) view.findViewById(R.id.title_tb);
        tbImage = (ImageView) view.findViewById(R.id.toolbar_img);
        loadMoreCars = (Button) view.findViewById(R.id.loadMoreCars);

        loadMoreCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start_limit = tempLimit;
                end_limit = LIMIT_INC;
                tempLimit += LIMIT_INC;
                isUsersLoadBtnClicked = true;
                getDealers();
            }
        });


        // The toolbar shows the brand logo when one was passed and otherwise falls back to the
        // text title, never both.
        if (bitmap != null) {
            tbImage.setImageBitmap(bitmap);
            tbImage.setVisibility(View.VISIBLE);
        } else {
            tbTxt.setText(brand_title);
            tbTxt.setVisibility(View.VISIBLE);
        }

        toolbar = (Toolbar) view.findViewById(R.id.brand_toolbar);
        // The host activity must be HomeActivity, and the language must be read before getDealers
        // because it is the first query parameter.
        lang = ((HomeActivity)getActivity()).getLang();
        getDealers();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_brand_car_layout, container, false);

        return myView;
    }

    private void getDealers() {

        // A new Call is built for each page because a Retrofit Call can be executed only once, so
        // the field always refers to the latest request.
        getDealersInfo = ApiClient.getClientNonCached().create(ApiInterface.class).getDealersInfo(
                lang
                ,bid,city_id,start_limit,end_limit
        );

        getDealersInfo.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {

                UserResponse userResponse = response.body();

                Log.d("LIST_DEALERS",response.raw().request().url().toString());

                // The spinner is hidden before the status check, so a non-200 response leaves it
                // hidden with no message and the list unchanged.
                progressBar.setVisibility(View.GONE);

                if (response.code() == 200) {

                    loadMoreCars.setVisibility(View.VISIBLE);

                    usersList = userResponse.getResult();
                    // An empty page hides load-more and shows an error toast. A non-empty first
                    // page creates the adapter with the city, brand and type context it is given,
                    // while later pages go to the existing adapter's setFilter.
                    if (usersList.size() > 0) {
                        if (isUsersLoadBtnClicked && dealersAdapter != null) {
                            dealersAdapter.setFilter(usersList);
                        } else {
                            recyclerWrapper.setVisibility(View.VISIBLE);
                            dealersAdapter = new DealersListAdapter(city_id,dealers_id,getActivity(), usersList, bid, carType, picBytes, brand_title,userType);
                            if (dealersAdapter != null) {
                                recyclerView.setNestedScrollingEnabled(false);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setAdapter(dealersAdapter);
                            }
                        }
                    } else {
                        loadMoreCars.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.load_error), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                t.getLocalizedMessage();
                progressBar.setVisibility(View.GONE);
                // The page that failed is asked for again on the next load more.
                if (isUsersLoadBtnClicked) tempLimit -= LIMIT_INC;
                ToastClass.getInstance().showInternetError(getContext());
            }
        });


    }

    /**
     * Back navigation: builds a fresh bundle and lets fragSelector choose the target from bid and
     * carType.
     */
    private void replaceFragment() {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        Bundle bundle = new Bundle();

        if (bid > 0) {
            fragSelector(fragmentManager, bundle);
        } else {
            fragSelector(fragmentManager, bundle);
        }
    }

    private void fragSelector(FragmentManager fragmentManager, Bundle bundle) {

        Fragment fragment;

        bundle.putInt("CAR_TYPE", carType);
        bundle.putInt("USER_TYPE", userType);

        // A brand id leads back to the brand's city list with its logo, title and the string
        // SOURCE BRAND. Otherwise SOURCE is stored as the int PRICES_FRAG, and carType 60 picks
        // NewCarsFragment over CarsFragment, so each reader must use the getter that matches the
        // stored type.
        if (bid > 0) {
            bundle.putInt("BID", bid);
            bundle.putByteArray("PIC", picBytes);
            bundle.putString("TITLE", brand_title);
            bundle.putString("SOURCE", BRAND);
            fragment = new NewBrandCitiesFragment();
        } else {
            bundle.putInt("SOURCE", PRICES_FRAG);
            if (carType == NEW_CAR)
                fragment = new NewCarsFragment();
            else
                fragment = new CarsFragment();
        }

        fragment.setArguments(bundle);

        // The transaction replaces content_frame without adding this fragment to the back stack.
        fragmentManager
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    /**
     * Maps the screen density to a size prefix: DENSITY_HIGH gives "105x105x1-", DENSITY_XHIGH
     * gives "210x210x1-", and every other density, including low and medium, gives an empty
     * string.
     */
    private String dpCheck() {
        //Getting density based url prefix
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        int dpiClass = metrics.densityDpi;
        int originalTier = 0;
        switch (dpiClass) {
            case DisplayMetrics.DENSITY_LOW:
                originalTier = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                originalTier = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                originalTier = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                originalTier = 4;
                break;
            default:
        }
        String dp = "";
        if (originalTier == 3)
            dp = "105x105x1-";
        else if (originalTier == 4)
            dp = "210x210x1-";

        return dp;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Refreshes the host's notification data on every resume, before the framework's own onResume.
     * The cast requires HomeActivity as the host.
     */
    @Override
    public void onResume() {

        ((HomeActivity)getActivity()).getNotificationsData();
        super.onResume();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onDestroy() {

        // Recycling frees the decoded logo's pixels, so the bitmap cannot be drawn after this
        // point.
        if (bitmap != null) {
            bitmap.recycle();
        }

        if (getDealersInfo != null) {
            // Only a call that was started and not already cancelled is cancelled. Calls for
            // earlier pages are not kept. Retrofit reports the cancelled call through onFailure
            // once the fragment has no context left, so no error toast shows.
            if (getDealersInfo.isExecuted() && !getDealersInfo.isCanceled())
                getDealersInfo.cancel();
        }

        super.onDestroy();
        // Runs after super.onDestroy and walks the layout that was inflated in onCreateView.
        unbindDrawables(myView);
    }

    /**
     * Clears each background drawable's callback so the drawables stop referring to their views,
     * then recurses through child groups and empties them. AdapterView is skipped because its
     * removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);

        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            ((ViewGroup) view).removeAllViews();
        }
    }

}
