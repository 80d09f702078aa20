/*
 * Builds the app's home screen and routes the user from it to the car, offer, news, video, brand,
 * finance, compare and sell screens. onViewCreated binds the views and attaches the navigation
 * click listeners. onResume calls makeCalls, which checks connectivity and then runs getHomeData:
 * one Retrofit request whose callback passes the feature icons, brands, news, slider images and
 * ads to the populate methods. The other fetch methods each request a single section on their own
 * and fill the same views. Each request is stored in a field so cancelCalls can stop it from
 * onPause and onDestroy, and every response callback checks isAdded before it touches a view.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.torvaza.developer.motorcityarabia.Adapters.BrandImageAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.HomeAdsSliderAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.HomeSliderPagerAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.NewsAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.OfferAdapterHome;
import com.torvaza.developer.motorcityarabia.Adapters.VideosAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.FinanceRequestActivity;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.OffersFrag.OffersCityFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.CarsFragment;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.HomeImagesAdapter;
import com.torvaza.developer.motorcityarabia.Models.CarVideos;
import com.torvaza.developer.motorcityarabia.Models.HomeAdsModel;
import com.torvaza.developer.motorcityarabia.Models.HomeScreenResponseModel;
import com.torvaza.developer.motorcityarabia.Models.ImageResources;
import com.torvaza.developer.motorcityarabia.Models.News;
import com.torvaza.developer.motorcityarabia.Models.NewsBrand;
import com.torvaza.developer.motorcityarabia.Models.Offer;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.CarVideoResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.ImageResourcesModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsBrandResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.OfferResponse;
import com.torvaza.developer.motorcityarabia.SellYourCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.DepthPageTransformer;
import com.torvaza.developer.motorcityarabia.Utility.SettingsUtility;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.torvaza.developer.motorcityarabia.Utility.ViewPagerUtil.AutoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one Retrofit Call per request so cancelCalls can reach it later; view fields are bound in
 * onViewCreated and are read by the asynchronous callbacks, so those callbacks depend on the
 * fragment still being attached.
 */
public class HomeFragment extends Fragment {
    // This fragment is used to show the home screen to the user
    // 1. Get Slider Images (Top cherousel Slider for media images)
    Call<ImageResourcesModel> imageResrcCall;
    /**
     * Set from the slider response in getSlidersImages, but only when the server's status message
     * equals OK_STATUS.
     */
    private List<ImageResources> images;

    // 2. Get Reteros Icon Header Images
    Call<ImageResourcesModel> getHomeImages;
    /**
     * Replaced by the result list in getReteroImages, which then passes it to HomeImagesAdapter.
     */
    List<ImageResources> imagesList = new ArrayList<>();

    // 3. Get Offers
    RecyclerView offersRecyclerView;
    OfferAdapterHome offerRecyclerAdapter;
    Call<OfferResponse> offerCall;
    /**
     * Made visible at the end of populateSlider and populateAdsSlider, once a pager has an
     * adapter.
     */
    RelativeLayout pager_wrapper;
    /**
     * Hidden in onViewCreated and shown only when getHomeData gets a response or a failure, so
     * content never appears before the first answer.
     */
    RelativeLayout main_wrapper;
    /**
     * Shown at the start of getHomeData and hidden again in both callbacks of that request.
     */
    ProgressBar progress_bar;
    HomeAdsSliderAdapter adpSlider;
    // 4. Get News
    RecyclerView newsRecyclerView;
    NewsAdapter newsRAdapter;
    Call<NewsResponse> newsCall;
    /**
     * getNews sends this start value (0) and news_end_limit (4) as the range, so the home list
     * asks for the first four items.
     */
    int news_start_limit = 0;
    int news_end_limit = 4;

    // 5. Get Videos
    RecyclerView videosRecyclerView;
    VideosAdapter videoRAdapter;
    Call<CarVideoResponse> vidCall;
    LinearLayout offer_wrapper;
    RelativeLayout noOffers;
    LinearLayout compareCar;
    LinearLayout financeCar;

    // 6. Get Brands
    BrandImageAdapter adp_brand;
    RecyclerView brandsRecycler;
    Call<NewsBrandResponse> getNewCarBrands;
    /**
     * Starts as an immutable empty list; getBrands replaces it with the server list before reading
     * its size.
     */
    List<NewsBrand> carBrands = Collections.emptyList();
    RecyclerView icon_recycler;
    HomeImagesAdapter homeImgesAdp;
    /**
     * The combined home-screen request; cancelCalls cancels it together with the per-section
     * calls.
     */
    Call<HomeScreenResponseModel> getHomeScreenData;


    /**
     * Kept in the opposite state to intError: the retry button, makeCalls and the failure
     * callbacks show one and hide the other.
     */
    LinearLayout dataWrapper;
    RelativeLayout intError;
    AppCompatButton retry;
    AutoScrollViewPager sliderPager;
    HomeSliderPagerAdapter adp;
    DotIndicator mIndicator;
    MotorCityArabiaGlobal global;
    /**
     * Request code sent by requestPermission and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_PHONESTATE_CODE = 1;
    /**
     * Compared with the status message of the slider response; any other message hides the slider.
     */
    private static final String OK_STATUS = "OK";
    Button loadNews;
    Button loadOffers;
    Button loadVid;
    Button loadBrands;
    RelativeLayout noNews;
    RelativeLayout noVid;
    RelativeLayout noBrands;
    RelativeLayout ads_slider_wrapper;
    AutoScrollViewPager ad_pager;
    DotIndicator adIndicator;
    LinearLayout dealCar;
    LinearLayout sell_btn;
    LinearLayout newCarLayout;
    Button new_car_btn;
    Button used_car_btn;
    /**
     * Handed to BrandImageAdapter; it equals the CAR_TYPE value 60 that the new-car buttons pass
     * to NewCarsFragment.
     */
    int carType = 60;
    private String token = "";
    String lang = "";
    /**
     * Captured once in onViewCreated from HomeActivity; the sell and finance listeners read this
     * copy and do not ask the activity again.
     */
    boolean loginStatus = false;


    /**
     * getHomeData sends news_limit and brand_src as query values, and getBrands sends the same "9"
     * and "1" as literal map entries.
     */
    String news_limit = "4";
    String brand_limit = "9";
    String brand_src = "1";

    /**
     * Root view kept from onCreateView so unbindDrawables can walk it in onDestroyView and
     * onDestroy.
     */
    View myView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment;
        myView = inflater.inflate(R.layout.frag_home_layout, container, false);

        return myView;
    }

    /**
     * This view created is used to initialize all the views used in current fragment.
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Main content starts hidden; getHomeData's callbacks reveal it.
        main_wrapper = (RelativeLayout) view.findViewById(R.id.main_wrapper);
        main_wrapper.setVisibility(View.GONE);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        pager_wrapper = (RelativeLayout) view.findViewById(R.id.pager_wrapper);
        offer_wrapper = (LinearLayout) view.findViewById(R.id.offer_wrapper);
        mIndicator = (DotIndicator) view.findViewById(R.id.indicator);
        adIndicator = (DotIndicator) view.findViewById(R.id.ad_indicator);

        newCarLayout = (LinearLayout) view.findViewById(R.id.new_car_select);

        // Opens the new-car list: it tells HomeActivity the home fragment was left, then replaces
        // content_frame with NewCarsFragment and CAR_TYPE 60, exactly as new_car_btn does below.
        newCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setHomeFragChanged(true);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                Bundle b = new Bundle();
                b.putInt("CAR_TYPE", 60);

                NewCarsFragment cFrag = new NewCarsFragment();
                cFrag.setArguments(b);

                // The tag "CarsFragment" is used for both the new-car and the used-car screens.
                ft.replace(R.id.content_frame, cFrag, "CarsFragment");
                ft.commit();
            }
        });

        dealCar = (LinearLayout) view.findViewById(R.id.deals_cars);
        financeCar = (LinearLayout) view.findViewById(R.id.finance_cars);
        compareCar = (LinearLayout) view.findViewById(R.id.compare_cars);
        // The cast requires the host to be HomeActivity; any other host throws ClassCastException
        // here.
        loginStatus = ((HomeActivity) getContext()).getLoginStatus();


        new_car_btn = (Button) view.findViewById(R.id.new_car_btn);
        used_car_btn = (Button) view.findViewById(R.id.used_car_btn);
        sell_btn = (LinearLayout) view.findViewById(R.id.sell_btn);
        noBrands = (RelativeLayout) view.findViewById(R.id.no_brands);

        // Selling needs three things: the stored loginStatus, a non-null user from HomeActivity,
        // and a user type of "3". A logged-in user of another type, for example "2", gets the
        // unauthorised toast; anyone not logged in gets the login dialog.
        sell_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                User user_2 = ((HomeActivity) getContext()).getUser_2();

                if (loginStatus && user_2 != null) {

                    // Reads the user from the activity again rather than reusing user_2; the user
                    // type is compared as a string, not a number.
                    if (((HomeActivity) getContext()).getUser_2().getUserType().equals("3")) {
                        Intent intent = new Intent(getActivity(), SellYourCarActivity.class);
                        startActivity(intent);
                    } else {
                        ToastClass.getInstance().showCustomMsg(getContext(), getString(R.string.unauth_action));
                    }
                } else {
                    ((HomeActivity) getContext()).showLoginRequiredDialog(getString(R.string.login_required));
                }
            }
        });

        // Same navigation as the new_car_select layout: NewCarsFragment with CAR_TYPE 60.
        new_car_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setHomeFragChanged(true);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                Bundle b = new Bundle();
                b.putInt("CAR_TYPE", 60);

                NewCarsFragment cFrag = new NewCarsFragment();
                cFrag.setArguments(b);

                ft.replace(R.id.content_frame, cFrag, "CarsFragment");
                ft.commit();
            }
        });

        // The used-car button opens CarsFragment with CAR_TYPE 61, not NewCarsFragment.
        used_car_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setHomeFragChanged(true);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                Bundle b = new Bundle();
                b.putInt("CAR_TYPE", 61);

                CarsFragment cFrag = new CarsFragment();
                cFrag.setArguments(b);
                ft.replace(R.id.content_frame, cFrag, "CarsFragment");
                ft.commit();
            }
        });


        // Deals open OffersCityFragment under the tag "CarOffersTag"; loadOffers opens the same
        // fragment class under a different tag.
        dealCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setHomeFragChanged(true);

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft6 = fm.beginTransaction();

                OffersCityFragment oFrag = new OffersCityFragment();
                ft6.replace(R.id.content_frame, oFrag, "CarOffersTag");
                ft6.commit();
            }
        });

        // Starts an activity instead of replacing the fragment, so setHomeFragChanged is not
        // called here.
        financeCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login dialog appears only when the user is logged out and the host is
                // HomeActivity; every other case opens FinanceRequestActivity.
                if (loginStatus == false && getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).showLoginRequiredDialog(getString(R.string.login_required));
                } else {
                    Intent intent = new Intent(getActivity(), FinanceRequestActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Replaces content_frame with the comparison screen under the tag "ComparisonTag".
        compareCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setHomeFragChanged(true);

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft6 = fm.beginTransaction();

                ComparsionCarFragment myFrag = new ComparsionCarFragment();
                ft6.replace(R.id.content_frame, myFrag, "ComparisonTag");
                ft6.commit();
            }
        });


        sliderPager = (AutoScrollViewPager) view.findViewById(R.id.home_pager);
        ad_pager = (AutoScrollViewPager) view.findViewById(R.id.ad_pager);
        ads_slider_wrapper = (RelativeLayout) view.findViewById(R.id.ads_slider_wrapper);
        // The top slider stays hidden until populateSlider receives a non-null list, and it
        // remains hidden in power saver mode.
        sliderPager.setVisibility(View.GONE);
        // Language code read once and sent with every request; the value "ar" also mirrors both
        // pagers.
        lang = ((HomeActivity) getActivity()).getLang();
        dataWrapper = (LinearLayout) view.findViewById(R.id.recycler_wrapper);
        intError = (RelativeLayout) view.findViewById(R.id.Internet_error);
        noVid = (RelativeLayout) view.findViewById(R.id.no_videos);
        noOffers = (RelativeLayout) view.findViewById(R.id.no_offer);
        noNews = (RelativeLayout) view.findViewById(R.id.no_news);

        retry = (AppCompatButton) view.findViewById(R.id.retry_btn);
        loadNews = (Button) view.findViewById(R.id.loadNews);
        loadOffers = (Button) view.findViewById(R.id.loadOffers);
        loadVid = (Button) view.findViewById(R.id.loadVid);
        loadBrands = (Button) view.findViewById(R.id.loadBrands);

        // Click listener that opens all the brands
        loadBrands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setHomeFragChanged(true);
                ((HomeActivity) getActivity()).gotoAllBrandsFragment();
            }
        });
        // Opens the full news list in place of the home screen.
        loadNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setHomeFragChanged(true);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                NewsAndArticlesFragment myFrag = new NewsAndArticlesFragment();
                ft.replace(R.id.content_frame, myFrag, "NewsFragmentTag");
                ft.commit();
            }
        });

        // Opens the full video list in place of the home screen.
        loadVid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setHomeFragChanged(true);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft2 = fm.beginTransaction();
                VideoCarFragment myFrag4 = new VideoCarFragment();
                ft2.replace(R.id.content_frame, myFrag4, "VideoFragmentTag");
                ft2.commit();
            }
        });
        // Opens OffersCityFragment under the tag "FinanceFragmentTag".
        loadOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setHomeFragChanged(true);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft3 = fm.beginTransaction();
                OffersCityFragment myFrag3 = new OffersCityFragment();
                ft3.replace(R.id.content_frame, myFrag3, "FinanceFragmentTag");
                ft3.commit();
            }
        });


        offersRecyclerView = (RecyclerView) view.findViewById(R.id.offer_recycler);
        newsRecyclerView = (RecyclerView) view.findViewById(R.id.news_recycler);
        videosRecyclerView = (RecyclerView) view.findViewById(R.id.videos_recycler);
        brandsRecycler = (RecyclerView) view.findViewById(R.id.brands_recycler);
        icon_recycler = (RecyclerView) view.findViewById(R.id.icon_recycler);
        // The application object supplies isConnected, which the retry button and makeCalls use
        // before making any request.
        global = (MotorCityArabiaGlobal) getActivity().getApplication();

        // Retry BUTTON is clicked on INTERNET Error Layout
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isConnected can throw InterruptedException or IOException; both are only
                // printed, so the visibility of the error and data layouts stays as it was.
                try {
                    // Check for internet connection and return true if there is
                    boolean res = global.isConnected();
                    if (res) {
                        // GONE to the error layout
                        intError.setVisibility(View.GONE);
                        if (dataWrapper.getVisibility() == View.GONE) {
                            dataWrapper.setVisibility(View.VISIBLE);
                        }
                        // The data wrapper is shown before the request is made; getHomeData then
                        // shows the progress bar until an answer arrives.
                        getHomeData();
                    } else {
                        intError.setVisibility(View.VISIBLE);
                        if (dataWrapper.getVisibility() == View.VISIBLE) {
                            dataWrapper.setVisibility(View.GONE);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        // HIDE the Floating Action button on the home screen
        FloatingActionButton v = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        // Looks the button up in the activity's layout, not the fragment's, so the host layout
        // must contain a view with the id fab.
        v.hide();
    }


    /**
     * Fetches only the top slider images with the non-cached client; on an OK status it stores the
     * list without building the pager, and on any other status or code it hides the pager.
     */
    private void getSlidersImages() {

        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);

        imageResrcCall = apiService.getSliderImages(lang);
        imageResrcCall.enqueue(new Callback<ImageResourcesModel>() {
            @Override
            public void onResponse(Call<ImageResourcesModel> call, Response<ImageResourcesModel> response) {
                // The body is read before the isAdded check, but it is used only inside the 200
                // branch.
                ImageResourcesModel imgresrcmodel = response.body();
                if (isAdded()) {
                    if (response.code() == 200) {
                        if (imgresrcmodel.getStatus_message().equals(OK_STATUS)) {
                            images = imgresrcmodel.getResult();
                            Log.d("Slider_Images", response.raw().request().url().toString());
                        } else {
                            sliderPager.setVisibility(View.GONE);
                            Log.d("HOME SLIDER: ", "No Server Images");
                        }
                    } else {
                        sliderPager.setVisibility(View.GONE);
                        Log.d("HOME SLIDER: ", "Server Error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ImageResourcesModel> call, Throwable t) {
                // onDestroy sets sliderPager to null, so a failure that arrives after destruction
                // must not touch it.
                if (sliderPager != null) {
                    sliderPager.setVisibility(View.GONE);
                }
                t.getLocalizedMessage();
                Log.d("HOME SLIDER: ", "General Error");
            }
        });
    }

    /**
     * This method checks for the passed List and shows the Ads Slider
     */

    private void populateAdsSlider(List<HomeAdsModel> images) {
        if (isAdded()) {
            // A null list hides the ads wrapper, but the adapter setup below still runs in either
            // case.
            if (images != null && isAdded()) {
                if (ads_slider_wrapper.getVisibility() == View.GONE) {
                    ads_slider_wrapper.setVisibility(View.VISIBLE);
                }

            } else {
                ads_slider_wrapper.setVisibility(View.GONE);
            }

            adpSlider = new HomeAdsSliderAdapter(getActivity(), images, this, lang);

            if (adpSlider != null && ad_pager != null) {
                ad_pager.setAdapter(adpSlider);

                // Ads rotate faster than the main slider, 6000 against 10000 in populateSlider.
                ad_pager.setInterval(6000);
                ad_pager.startAutoScroll();
                ad_pager.setPageTransformer(true, new DepthPageTransformer());

                // For Arabic the pager is turned 180 degrees around its Y axis, which mirrors it
                // so pages advance right to left.
                if (lang.equals("ar")) {
                    ad_pager.setRotationY(180);
                }

                // The number of dots comes from the attached adapter, so it matches the number of
                // pages; the first dot starts selected.
                int count = ad_pager.getAdapter().getCount();

                adIndicator.setNumberOfItems(count);
                adIndicator.setSelectedItem(0, true);
                adIndicator.setVisibility(View.VISIBLE);

                // ViewPager reports the index of the leftmost visible page while scrolling, so the
                // dot moves as soon as a drag passes into the next page.
                ad_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        adIndicator.setSelectedItem(position, true);
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                pager_wrapper.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the top slider from the home-screen images: it shows the pager, attaches the adapter
     * with auto-scroll every 10000 and the depth transition, and links the dot indicator. A null
     * list leaves the pager hidden.
     */
    private void populateSlider(List<ImageResources> images) {

        if (isAdded() && images != null && isAdded()) {
            if (sliderPager.getVisibility() == View.GONE) {
                sliderPager.setVisibility(View.VISIBLE);
            }

            // The fragment itself is passed to the adapter along with the language.
            adp = new HomeSliderPagerAdapter(getActivity(), images, this, lang);
            int c = adp.getCount();
            if (adp != null && sliderPager != null) {
                sliderPager.setAdapter(adp);

                sliderPager.setInterval(10000);
                sliderPager.startAutoScroll();
                sliderPager.setPageTransformer(true, new DepthPageTransformer());

                if (lang.equals("ar")) {
                    sliderPager.setRotationY(180);
                }

                int count = sliderPager.getAdapter().getCount();

                mIndicator.setNumberOfItems(count);
                mIndicator.setSelectedItem(0, true);
                mIndicator.setVisibility(View.VISIBLE);

                // Keeps mIndicator in step with the pager; changePage sets both together when a
                // page is chosen from code.
                sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        mIndicator.setSelectedItem(position, true);
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                pager_wrapper.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the brands in a grid of three columns; with the nine brands requested, that makes
     * three full rows, and seven brands would leave one in the last row. An empty list hides the
     * view-all button and shows the no-brands layout instead.
     */
    private void populateBrands(List<NewsBrand> items) {
        if (isAdded()) {
            if (items.size() > 0 && isAdded()) {
                adp_brand = new BrandImageAdapter(items, getActivity(), carType, 1, true);
                GridLayoutManager grid_lay_man = new GridLayoutManager(getActivity(), 3);
                brandsRecycler.setNestedScrollingEnabled(false);
                brandsRecycler.setLayoutManager(grid_lay_man);
                brandsRecycler.setAdapter(adp_brand);
                brandsRecycler.setVisibility(View.VISIBLE);
            } else {
                loadBrands.setVisibility(View.GONE);
                noBrands.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null list hides the load-more button and shows the empty state; an empty but non-null list
     * still gets an adapter.
     */
    private void populateNews(List<News> news) {

        if (isAdded()) {
            if (news != null && isAdded()) {
                newsRAdapter = new NewsAdapter(news, getActivity(), R.layout.news_list, lang, 1);
                newsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                newsRecyclerView.setNestedScrollingEnabled(false);
                newsRecyclerView.setAdapter(newsRAdapter);
            } else {
                loadNews.setVisibility(View.GONE);
                noNews.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Fills the vertical icon list; an empty list changes nothing, so the recycler keeps any
     * earlier adapter.
     */
    private void populateHomeFeatures(List<ImageResources> items) {
        if (isAdded() && items.size() > 0 && isAdded()) {
            homeImgesAdp = new HomeImagesAdapter(getActivity(), items, getFragmentManager(), lang);
            icon_recycler.setNestedScrollingEnabled(false);
            icon_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            icon_recycler.setAdapter(homeImgesAdp);
        }
    }


    /**
     * Requests the brand list with a limit of 9 and source 1, then builds the same three-column
     * grid as populateBrands.
     */
    private void getBrands() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        Map<String, String> params = new HashMap<String, String>();
        params.put("limit", "9");
        params.put("src", "1");

        getNewCarBrands = apiService.getNewCarBrands(lang, params);
        getNewCarBrands.enqueue(new Callback<NewsBrandResponse>() {
            @Override
            public void onResponse(Call<NewsBrandResponse> call, Response<NewsBrandResponse> response) {
                if (isAdded()) {
                    if (response.code() == 200) {
                        NewsBrandResponse news_resp = response.body();
                        // The result list is assigned to the field before the size check, so
                        // carBrands always holds the last server answer.
                        carBrands = news_resp.getResult();
                        if (carBrands.size() > 0 && isAdded()) {
                            adp_brand = new BrandImageAdapter(carBrands, getActivity(), carType, 1, true);
                            GridLayoutManager grid_lay_man = new GridLayoutManager(getActivity(), 3);
                            brandsRecycler.setNestedScrollingEnabled(false);
                            brandsRecycler.setLayoutManager(grid_lay_man);
                            brandsRecycler.setAdapter(adp_brand);
                            brandsRecycler.setVisibility(View.VISIBLE);
                        } else {
                            loadBrands.setVisibility(View.GONE);
                            noBrands.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadBrands.setVisibility(View.GONE);
                        noBrands.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsBrandResponse> call, Throwable t) {
                // A network failure is only logged here; the brand section keeps its current
                // state.
                Log.d("Error", t.getMessage().toString());
            }
        });
    }

    /**
     * Requests four offers and shows them in a two-column grid.
     */
    private void getOffers() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);

        offerCall = apiService.getOffers(lang, 4);
        offerCall.enqueue(new Callback<OfferResponse>() {
            @Override
            public void onResponse(Call<OfferResponse> call, Response<OfferResponse> response) {
                OfferResponse offer_resp;

                offer_resp = response.body();

                if (isAdded()) {
                    if (response.code() == 200) {
                        if (offer_resp != null && isAdded()) {
                            List<Offer> offers = response.body().getResult();
                            // The wrapper is shown only for a non-empty list, but the adapter is
                            // attached even when the list is empty.
                            if (offers.size() > 0) {
                                offer_wrapper.setVisibility(View.VISIBLE);
                            }
                            offerRecyclerAdapter = new OfferAdapterHome(getActivity(), offers, 1, lang);
                            offersRecyclerView.setNestedScrollingEnabled(false);
                            offersRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            offersRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            offersRecyclerView.setAdapter(offerRecyclerAdapter);
                            int c = offerRecyclerAdapter.getItemCount();
                            offerRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            loadOffers.setVisibility(View.GONE);
                            noOffers.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadOffers.setVisibility(View.GONE);
                        noOffers.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<OfferResponse> call, Throwable t) {
                // A failure switches the screen to the internet-error layout, the same as a failed
                // video request.
                intError.setVisibility(View.VISIBLE);
                if (dataWrapper.getVisibility() == View.VISIBLE) {
                    dataWrapper.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests news with the start and end values held in the fields.
     */
    private void getNews() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);

        newsCall = apiService.getNews(lang, news_start_limit, news_end_limit);

        newsCall.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                NewsResponse newsResp;

                newsResp = response.body();

                if (isAdded()) {
                    if (response.code() == 200 && isAdded()) {
                        List<News> news = response.body().getResult();
                        if (news != null) {
                            newsRAdapter = new NewsAdapter(news, getActivity(), R.layout.news_list, lang, 1);
                            newsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            newsRecyclerView.setNestedScrollingEnabled(false);
                            newsRecyclerView.setAdapter(newsRAdapter);
                        } else {
                            loadNews.setVisibility(View.GONE);
                            noNews.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadNews.setVisibility(View.GONE);
                        noNews.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                // A failure hides only the data wrapper; the internet-error layout is not made
                // visible here.
                if (dataWrapper.getVisibility() == View.VISIBLE) {
                    dataWrapper.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests four videos and lists them horizontally with the home video row layout.
     */
    private void getVideos() {
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);
        vidCall = apiService.getCarVideos(lang, 4);

        vidCall.enqueue(new Callback<CarVideoResponse>() {
            @Override
            public void onResponse(Call<CarVideoResponse> call, Response<CarVideoResponse> response) {
                CarVideoResponse videoResp;

                videoResp = response.body();

                if (isAdded()) {
                    if (response.code() == 200 && isAdded()) {
                        List<CarVideos> videos = response.body().getResult();
                        if (videos != null && isAdded()) {
                            videoRAdapter = new VideosAdapter(getActivity(), videos, R.layout.video_list_home, lang);
                            videosRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            videosRecyclerView.setAdapter(videoRAdapter);
                            int c = videoRAdapter.getItemCount();
                        } else {
                            loadVid.setVisibility(View.GONE);
                            noVid.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadVid.setVisibility(View.GONE);
                        noVid.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CarVideoResponse> call, Throwable t) {
                intError.setVisibility(View.VISIBLE);
                if (dataWrapper.getVisibility() == View.VISIBLE) {
                    dataWrapper.setVisibility(View.GONE);
                }
            }
        });
    }


    // get Retero's Images
    public void getReteroImages() {

        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);

        getHomeImages = apiService.getHomeImages(lang);
        getHomeImages.enqueue(new Callback<ImageResourcesModel>() {
            @Override
            public void onResponse(Call<ImageResourcesModel> call, Response<ImageResourcesModel> response) {

                if (isAdded()) {
                    if (response.code() == 200 && isAdded()) {
                        ImageResourcesModel responseImages = response.body();

                        imagesList = responseImages.getResult();

                        if (imagesList.size() > 0 && isAdded()) {
                            homeImgesAdp = new HomeImagesAdapter(getActivity(), imagesList, getFragmentManager(), lang);
                            icon_recycler.setNestedScrollingEnabled(false);
                            icon_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                            icon_recycler.setAdapter(homeImgesAdp);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ImageResourcesModel> call, Throwable t) {
                // Each failure starts a new request right away, with no delay or count; the new
                // call replaces getHomeImages, so cancelCalls acts on the most recent one.
                getReteroImages();
            }
        });
    }


    /**
     * Stops both auto-scrolling pagers and detaches their adapters, then sets the fields to null
     * so late slider callbacks see null; it then cancels the requests and releases drawables.
     * System.gc is only a hint to the runtime.
     */
    @Override
    public void onDestroy() {
        Log.v("Fragment", "Destroyed");

        if (sliderPager != null) {
            sliderPager.stopAutoScroll();
            sliderPager.setAdapter(null);
            sliderPager = null;
        }

        if (ad_pager != null) {
            ad_pager.stopAutoScroll();
            ad_pager.setAdapter(null);
            ad_pager = null;
        }

        cancelCalls();
        // onDestroyView has already removed the children, so this second pass only clears the
        // root's background callback.
        unbindDrawables(myView);
        System.gc();

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.v("Fragment", "Detached");
        super.onDetach();
    }

    @Override
    public void onStop() {
        Log.v("Fragment", "Stopped");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Releases the view tree when the view goes away, without waiting for the fragment itself
        // to be destroyed.
        super.onDestroyView();

        unbindDrawables(myView);
    }

    /**
     * Walks the tree depth first, clearing each background drawable's callback so the drawable no
     * longer points back at its view, then empties each group after its children are visited. For
     * a root with two children, both children are cleared before the root's removeAllViews. The
     * view must not be null, and myView is only set once onCreateView has run.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Cancelling on pause pairs with onResume, which makes a fresh set of requests every time the
     * screen returns to the foreground.
     */
    @Override
    public void onPause() {
        Log.v("Fragment", "Paused");

        cancelCalls();

        super.onPause();
    }

    /**
     * Requests are made before super.onResume; the activity is also asked to refresh its
     * notification data.
     */
    @Override
    public void onResume() {
        makeCalls();

        ((HomeActivity) getActivity()).getNotificationsData();
        super.onResume();
    }

    /**
     * This method cancels the api calls and is called when a fragment is destroyed from any activity
     */

    private void cancelCalls() {

        if (imageResrcCall != null) {
            if (imageResrcCall.isExecuted() || !imageResrcCall.isCanceled()) {
                imageResrcCall.cancel();
            }
        }

        if (getHomeImages != null) {
            if (getHomeImages.isExecuted() || !getHomeImages.isCanceled()) {
                getHomeImages.cancel();
            }
        }
        if (offerCall != null) {
            if (offerCall.isExecuted() || !offerCall.isCanceled()) {
                offerCall.cancel();
            }
        }
        if (newsCall != null) {
            if (newsCall.isExecuted() || !newsCall.isCanceled()) {
                newsCall.cancel();
            }
        }
        if (vidCall != null) {
            if (vidCall.isExecuted() || !vidCall.isCanceled()) {
                vidCall.cancel();
            }
        }
        if (getHomeScreenData != null) {
            if (getHomeScreenData.isExecuted() || !getHomeScreenData.isCanceled()) {
                getHomeScreenData.cancel();
            }
        }
    }

    /**
     * This method makes all the needed API calls for home fragment.
     */

    private void makeCalls() {
        try {
            // Check for internet connection and return true if there is
            if (global.isConnected()) {

                intError.setVisibility(View.GONE);

                // Get data for the home screen
                getHomeData();

                if (dataWrapper.getVisibility() == View.GONE) {
                    dataWrapper.setVisibility(View.VISIBLE);
                }

            } else {
                intError.setVisibility(View.VISIBLE);
                if (dataWrapper.getVisibility() == View.VISIBLE) {
                    dataWrapper.setVisibility(View.GONE);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    /**
     * Moves the top slider and its indicator to the given page with animation; sliderPager is
     * non-null only between onViewCreated and onDestroy.
     */
    public void changePage(int pgno) {
        sliderPager.setCurrentItem(pgno, true);
        mIndicator.setSelectedItem(pgno, true);
    }

    /*
 * Below are the permission Methods
 * */

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    /**
     * Asks for READ_PHONE_STATE only when the system says no rationale is needed; when a rationale
     * should be shown, nothing is requested.
     */
    private void requestPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_PHONESTATE_CODE);
        }
    }

    /**
     * An empty result array, for example when the dialog is dismissed, counts as a denial and
     * shows the toast, as does a first result other than granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_PHONESTATE_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    Toast.makeText(getActivity(), "Cannot get phone state permission denied.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    // Get Home screen data
    private void getHomeData() {
        progress_bar.setVisibility(View.VISIBLE);

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        getHomeScreenData = apiService.getHomeScreenData(lang, "9", brand_src, news_limit);


        getHomeScreenData.enqueue(new Callback<HomeScreenResponseModel>() {
            @Override
            public void onResponse(Call<HomeScreenResponseModel> call, Response<HomeScreenResponseModel> response) {

                // Any response while attached ends the loading state, even one with an error code,
                // so the content is never left hidden.
                if (isAdded()) {
                    progress_bar.setVisibility(View.GONE);
                    main_wrapper.setVisibility(View.VISIBLE);
                    if (response.code() == 200 && isAdded()) {

                        // Get the features/Icons Offers
                        List<ImageResources> home_features = response.body().getHome_features();
                        List<NewsBrand> brands = response.body().getBrands();
                        List<News> news = response.body().getNews();
                        List<ImageResources> sliders = response.body().getSlider_images();
                        List<HomeAdsModel> ads = response.body().getAds();

                        // In power saver mode neither auto-scrolling pager is filled, so the top
                        // slider stays hidden.
                        if (!SettingsUtility.checkPowerSaverMode(getActivity())) {
                            populateSlider(sliders);
                            populateAdsSlider(ads);
                        }

                        // Icons, brands and news are filled whatever the power mode.
                        populateHomeFeatures(home_features);
                        populateBrands(brands);
                        populateNews(news);


                    } else {
                        // A non-200 answer shows a general error toast and leaves the sections
                        // unfilled.
                        Toast.makeText(getActivity(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeScreenResponseModel> call, Throwable t) {
                // The fragment may already be detached when the request fails
                if (isAdded() && !call.isCanceled()) {
                    progress_bar.setVisibility(View.GONE);
                    main_wrapper.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), getString(R.string.intrnet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
