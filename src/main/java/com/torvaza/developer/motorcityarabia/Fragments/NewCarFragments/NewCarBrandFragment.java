/*
 * Shows a two-column grid of cars fetched page by page, either for one brand when the BID argument
 * is positive or for a price range otherwise, and lets the user re-sort the collected cars from a
 * context menu. onCreate reads the filters from the arguments, and onViewCreated binds the views
 * and sends the first request. Each response adds its page to carsToSort, builds the adapter on
 * the first non-empty page and refreshes it on later pages. Back navigation rebuilds the previous
 * screen's arguments, and onDestroy cancels pending calls and releases the bitmap and view tree.
 */
package com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Adapters.NewBrandCarAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.CarsFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCarModelResponse;
import com.torvaza.developer.motorcityarabia.Utility.Obj;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCarBrandFragment extends Fragment {

    private static final String TAG = "NewCarBrandFragment";
    private final String PRICE = "PRICE", BRAND = "BRAND", SOURCE_KEY = "SOURCE";
    /**
     * Tags 1 to 5 are written to Obj.sortMehtod by the sort menu. PRICES_FRAG is sent as the
     * SOURCE value when going back from a price-range list.
     */
    private static final int POPULARITY_TAG = 1, RECENT_TAG = 2, OLDEST_TAG = 3, LOWESTPRICE_TAG = 4, HIGHESTPRICE_TAG = 5, PRICES_FRAG = 10;
    TextView tbTxt;
    RecyclerView rv;
    byte[] b;
    Bitmap bmp;
    LinearLayout dealer_image_wrapper;
    ImageView dealer_img;
    String source = "";
    /**
     * DEALER and NEW_CAR are compared with USER_TYPE and CAR_TYPE. NEW_CAR picks both which dealer
     * id argument is read and which fragment back navigation opens.
     */
    private static final int SHOWROOM = 3,DEALER = 1,NEW_CAR=60;
    /**
     * Holds only the latest page, and the first non-empty page is handed to the adapter.
     * carsToSort accumulates every page received and is what sorting and load-more refreshes
     * display.
     */
    List<BrandCarModel> cars = Collections.emptyList();
    List<BrandCarModel> carsToSort = new ArrayList<>();
    NewBrandCarAdapter adp;
    ImageView back_btn, menu_btn, tbImage;
    int carType = 0;
    int bid = 0;
    String cityName="";
    ProgressBar pb;
    String lang = "en", brand_title = "";
    Toolbar tb;
    RelativeLayout rl;
    View myView;
    /**
     * These are the paging values sent with each request. tempV is the offset of the next page, so
     * the first request asks for start 0 and count 10. Load more then sends start 10 with count 8,
     * then start 18 with count 8, and so on.
     */
    int start_limit = 0;
    int end_limit = 10, tempV = 10;
    final int LIMIT_INC = 8;
    Button loadMoreCars;
    boolean isCarsLoadBtnClicked = false;
    int sRange = 0, eRange = 0, city_id = 0,userType=0;
    Call<BrandCarModelResponse> call, getNewPricedCars;
    String dealers_id="";
    String returnDealersId="0";
    String dealerImgUrl = "";

    public NewCarBrandFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Missing int arguments fall back to the defaults shown, with -1 for CAR_TYPE, BID, CITY
        // and both ranges. SOURCE has no default, so it is null when absent.
        Bundle args = getArguments();
        if (args != null) {
            userType=args.getInt("USER_TYPE",0);
            carType = args.getInt("CAR_TYPE",-1);
            dealerImgUrl = args.getString("DEALER_IMG","");
            bid = args.getInt("BID",-1);
            source=args.getString(SOURCE_KEY);
            city_id = args.getInt("CITY",-1);
            b = args.getByteArray("PIC");
            cityName=args.getString("CITY_NAME","");
            // For new cars the request filters on DEALERS_SINGLE_IDS while DEALERS_IDS is kept for
            // the way back. Other car types use DEALERS_IDS for both.
            if(carType==NEW_CAR) {
                returnDealersId = args.getString("DEALERS_IDS","0");
                dealers_id = args.getString("DEALERS_SINGLE_IDS","0");
            }
            else {
                returnDealersId = args.getString("DEALERS_IDS","0");
                dealers_id = args.getString("DEALERS_IDS","0");
            }
            // The brand logo bytes are decoded once here. The bytes themselves are also passed to
            // the adapter and sent back in the return bundle.
            if (b != null){
                bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
            }
            brand_title = args.getString("TITLE","");
            sRange = args.getInt("S_RANGE",-1);
            eRange = args.getInt("E_RANGE",-1);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        menu_btn = (ImageView) view.findViewById(R.id.menu_btn);
        dealer_image_wrapper = (LinearLayout) view.findViewById(R.id.dealer_image_wrapper);
        dealer_img = (ImageView) view.findViewById(R.id.dealer_img);
        // Registering the menu button lets the click below open the sort context menu from a plain
        // tap instead of a long press.
        registerForContextMenu(menu_btn);
        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().openContextMenu(view);
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment();
            }
        });
        rl = (RelativeLayout) view.findViewById(R.id.wrapper_recycler);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        pb = (ProgressBar) view.findViewById(R.id.brand_progress);
        tbTxt = (TextView) view.findViewById(R.id.title_tb);
        tbImage = (ImageView) view.findViewById(R.id.toolbar_img);
        loadMoreCars = (Button) view.findViewById(R.id.loadMoreCars);
        loadMoreCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the window forward before re-requesting. start takes the saved offset, the
                // count drops to LIMIT_INC, and tempV advances by that count. The flag makes the
                // response refresh the existing adapter instead of building a new one.
                start_limit = tempV;
                end_limit = LIMIT_INC;
                tempV += end_limit;
                isCarsLoadBtnClicked = true;
                if (bid > 0)
                    getCars();
                else
                    pricedCars();
            }
        });
        // Either the decoded logo or the text title is shown in the toolbar, never both.
        if (bmp != null) {
            tbImage.setImageBitmap(bmp);
            tbImage.setVisibility(View.VISIBLE);
        }
        else {
            tbTxt.setText(brand_title);
            tbTxt.setVisibility(View.VISIBLE);
        }
        tb = (Toolbar) view.findViewById(R.id.brand_toolbar);
        // The language must be read before makeCalls, because both requests send it.
        lang = ((HomeActivity) getActivity()).getLang();
        if (!dealerImgUrl.equals("")){
            dealer_image_wrapper.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(dealerImgUrl);
            Picasso.with(getActivity()).load(uri).placeholder(R.drawable.news_placeholder).into(dealer_img);
        }
        makeCalls();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.car_sort_menu,menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_brand_car_layout, container, false);
        return myView;
    }

    /**
     * A positive brand id chooses the brand query. Otherwise the fragment was opened for a price
     * range and sRange and eRange drive the query.
     */
    private void makeCalls() {
        if (bid > 0)
            getCars();
        else
            pricedCars();

    }

    private void pricedCars() {
        // Unlike the brand query, this one sends no city or dealer filter but does send the price
        // bounds.
        getNewPricedCars = ApiClient.getClientNonCached().create(ApiInterface.class).getNewPricedCars(lang,sRange,eRange,start_limit,end_limit,carType,userType);
        getNewPricedCars.enqueue(new Callback<BrandCarModelResponse>() {
            @Override
            public void onResponse(Call<BrandCarModelResponse> call, Response<BrandCarModelResponse> response) {
                BrandCarModelResponse obj = response.body();
                pb.setVisibility(View.GONE);
                Log.d("CAR_MODELS",response.raw().request().url().toString());
                // Only HTTP 200 is handled. Other codes just hide the progress bar and leave the
                // list and button as they were.
                if (response.code() == 200) {
                    Log.d("CAR_MODELS",response.raw().request().url().toString());
                    loadMoreCars.setVisibility(View.VISIBLE);
                    cars = obj.getResult();
                    carsToSort.addAll(cars);
                    // An empty page ends paging by hiding the load-more button and showing the
                    // load_error toast, whether it was the first page or a later one.
                    if (cars.size() > 0) {
                        if (isCarsLoadBtnClicked && adp != null) {
                            // Later pages re-sort the full accumulated list with BrandCarModel's
                            // natural ordering before handing it to the adapter.
                            Collections.sort(carsToSort);
                            adp.setFilter(carsToSort);
                        } else {
                            rl.setVisibility(View.VISIBLE);
                            // The first page gets a new adapter that carries the price range, so
                            // the adapter gets the same filters this screen used.
                            adp = new NewBrandCarAdapter(cars, getActivity(), carType, b, source,sRange,eRange,userType);
                            if (adp != null) {
                                rv.setNestedScrollingEnabled(false);
                                GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
                                rv.setLayoutManager(glm);
                                rv.setAdapter(adp);
                            }
                        }
                    } else {
                        loadMoreCars.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.load_error), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandCarModelResponse> call, Throwable t) {
                t.getLocalizedMessage();
                pb.setVisibility(View.GONE);
                // The page that failed is asked for again on the next load more.
                if (isCarsLoadBtnClicked) tempV -= LIMIT_INC;
                ToastClass.getInstance().showInternetError(getContext());
            }
        });
    }

    private void getCars() {
        // The brand query adds the brand id, city and dealer ids taken from the arguments.
        call=ApiClient.getClientNonCached().create(ApiInterface.class).getNewBrandedCars(lang, bid, start_limit, end_limit, carType, city_id, dealers_id,userType);
        call.enqueue(new Callback<BrandCarModelResponse>() {
            @Override
            public void onResponse(Call<BrandCarModelResponse> call, Response<BrandCarModelResponse> response) {
                BrandCarModelResponse obj = response.body();
                Log.d("LISTBRANDS",response.raw().request().url().toString());
                pb.setVisibility(View.GONE);
                if (response.code() == 200) {
                    loadMoreCars.setVisibility(View.VISIBLE);
                    cars = obj.getResult();
                    carsToSort.addAll(cars);
                    if (cars.size() > 0) {
                        if (isCarsLoadBtnClicked && adp != null) {
                            Collections.sort(carsToSort);
                            adp.setFilter(carsToSort);
                        } else {
                            rl.setVisibility(View.VISIBLE);
                            // This adapter receives city and dealer details instead of the price
                            // bounds passed by pricedCars.
                            adp = new NewBrandCarAdapter(cars, getActivity(), carType, b, source,city_id,cityName,dealers_id,userType);
                            if (adp != null) {
                                rv.setNestedScrollingEnabled(false);
                                GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
                                rv.setLayoutManager(glm);
                                rv.setAdapter(adp);
                            }
                        }
                    } else {
                        loadMoreCars.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.load_error), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandCarModelResponse> call, Throwable t) {
                t.getLocalizedMessage();
                pb.setVisibility(View.GONE);
                // The page that failed is asked for again on the next load more.
                if (isCarsLoadBtnClicked) tempV -= LIMIT_INC;
                ToastClass.getInstance().showInternetError(getContext());
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every handled item returns true, and unlisted items also return true without doing
        // anything.
        switch (item.getItemId()){
            case android.R.id.home:
                replaceFragment();
                break;
            // Each option stores its tag in Obj.sortMehtod, then re-sorts the whole collected list
            // and refreshes the adapter, once a first page has built it.
            case R.id.highest:
                Obj.sortMehtod = HIGHESTPRICE_TAG;
                Collections.sort(carsToSort);
                if (adp != null) adp.setFilter(carsToSort);
                break;
            case R.id.lowest:
                Obj.sortMehtod = LOWESTPRICE_TAG;
                Collections.sort(carsToSort);
                if (adp != null) adp.setFilter(carsToSort);
                break;
            case R.id.oldest:
                Obj.sortMehtod = OLDEST_TAG;
                Collections.sort(carsToSort);
                if (adp != null) adp.setFilter(carsToSort);
                break;
            case R.id.popularity:
                Obj.sortMehtod = POPULARITY_TAG;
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
        // Both branches make the same call, and fragSelector decides the target screen from bid.
        FragmentManager fm=getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        if (bid > 0) {
            fragSelector(fm, bundle);
        }
        else {
            fragSelector(fm, bundle);
        }
    }

    private void fragSelector(FragmentManager fm, Bundle bundle) {
        Fragment selectedFragment;
        // Car type, user type and city are passed back on both paths so the previous screen
        // restores its filter.
        bundle.putInt("CAR_TYPE",carType);
        bundle.putInt("USER_TYPE",userType);
        bundle.putInt("CITY",city_id);
        // A brand list returns to the dealer list for DEALER users and to the brand cities list
        // for everyone else. It passes the brand, logo, title and original dealer ids back, with
        // SOURCE sent as the string BRAND.
        if (bid > 0){
            bundle.putInt("BID",bid);
            bundle.putByteArray("PIC",b);
            bundle.putString("TITLE",brand_title);
            bundle.putString("SOURCE",BRAND);
            bundle.putString("DEALERS_IDS",returnDealersId);
            if(userType==DEALER)
                selectedFragment=new NewCarsDealersFragment();
            else
                selectedFragment=new NewBrandCitiesFragment();
        }
        else {
            // A price-range list sends SOURCE as an int here, not a string, and returns to the
            // new-car or used-car screen depending on carType.
            bundle.putInt(SOURCE_KEY,PRICES_FRAG);
            if(carType==NEW_CAR)
                selectedFragment = new NewCarsFragment();
            else
                selectedFragment=new CarsFragment();
        }
        selectedFragment.setArguments(bundle);
        // replace removes this fragment from content_frame without adding to the back stack, so
        // system back does not return here.
        fm.beginTransaction().replace(R.id.content_frame,selectedFragment).commit();
    }

    private String dpCheck() {
        // Only high and xhigh densities produce a size prefix, 105x105x1- and 210x210x1-
        // respectively. Every other density, including low and medium, returns an empty string.
        int dens = getActivity().getResources().getDisplayMetrics().densityDpi;
        int k = 0;
        switch (dens) {
            case DisplayMetrics.DENSITY_LOW:
                k = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                k = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                k = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                k = 4;
                break;
        }
        String FORMAT = "";
        if (k == 3) {
            FORMAT = "105x105x1-";
        } else if (k == 4) {
            FORMAT = "210x210x1-";
        }
        return FORMAT;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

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
        // The bitmap is recycled here, so nothing may draw it after this point.
        if (bmp != null)
            bmp.recycle();
        // Cancels requests still in flight so their responses never reach the views. Retrofit
        // reports a cancelled call through onFailure once the fragment has no context left, so
        // no error toast shows.
        if(call!=null&&call.isExecuted()&&!call.isCanceled())
            call.cancel();
        if(getNewPricedCars!=null&&getNewPricedCars.isExecuted()&&!getNewPricedCars.isCanceled())
            getNewPricedCars.cancel();
        super.onDestroy();
        // Runs after super.onDestroy and walks the whole inflated tree from onCreateView.
        unbindDrawables(myView);
    }

    private void unbindDrawables(View view) {
        // Clearing the callback stops a background drawable from holding a reference back to its
        // view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView subclasses are skipped because they throw on removeAllViews. Their own
        // children are left in place, while other groups are cleared after their children are
        // processed.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
