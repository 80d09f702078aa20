/*
 * Shows one dealer's profile and car stock. onCreate reads the dealer ID from the launching intent
 * and the app language, sets up the toolbar, the list and a three-tab strip, then requests the
 * dealer record. The dealer-info callback fills the header (name, address, logo, banner, verified
 * badge), wires the website, WhatsApp, directions and call actions, writes per-tab car counts into
 * the tab titles and shows the dealer's default cars. Picking a tab requests that tab's cars
 * through getDealerCars, which either replaces the list or appends a page, depending on the
 * load-more flag. Both requests are kept in fields so onDestroy can cancel them, and their failure
 * callbacks return early once cancelled.
 */
package com.torvaza.developer.motorcityarabia.SellerStockPages;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.torvaza.developer.motorcityarabia.Adapters.SellerListing.SellerListingMainAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.ContactDialog;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.DealerLocationModel;
import com.torvaza.developer.motorcityarabia.Models.DealerModel;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.DealerModelResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewCarResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.torvaza.developer.motorcityarabia.Views.MyNavigationTabStrip;
import com.torvaza.developer.motorcityarabia.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SellerInventory extends LocalizationActivity {

    @BindView(R.id.loader)
    RelativeLayout loader;
    @BindView(R.id.banner_image_view)
    ImageView banner_image_view;
    @BindView(R.id.seller_name)
    TextView seller_name;
    @BindView(R.id.dealer_logo)
    ImageView dealer_logo;
    @BindView(R.id.verified_dealer)
    ImageView verified_dealer;
    @BindView(R.id.dealer_city)
    TextView dealer_city;
    @BindView(R.id.direction_wrap)
    LinearLayout direction_wrap;

    @BindView(R.id.call_us)
    RelativeLayout call_us;
    @BindView(R.id.visit_seller_website)
    RelativeLayout visit_seller_website;
    @BindView(R.id.whatsapp_btn_action)
    RelativeLayout whatsapp_btn_action;

    @BindView(R.id.cars_recycler)
    RecyclerView cars_recycler;
    @BindView(R.id.activity_root)
    RelativeLayout activity_root;
    @BindView(R.id.nsv)
    NestedScrollView nsv;

    String newline = System.getProperty("line.separator");
    Toolbar toolbar;
    /**
     * Stays empty when the intent has no extras; otherwise it is set from the DEALER_ID extra,
     * which is null if that key is absent.
     */
    String dealer_id = "";
    /**
     * Default language only; onCreate replaces it with the application's language before any
     * request uses it.
     */
    String lang = "en";
    /**
     * start_limit is the offset and end_limit the count sent with each car request, while tempV
     * holds the offset of the next page. The first request asks for offset 0 and count 30. After
     * one onLoadMore they are 30 and 30 with tempV 60, and after a second they are 60 and 30 with
     * tempV 90.
     */
    int start_limit = 0;
    int end_limit = 30, tempV = 30;
    final int LIMIT_INC = 30;
    /**
     * When true, car results are appended to the current adapter instead of replacing it;
     * onLoadMore sets it and clearData resets it.
     */
    boolean isCarsLoadBtnClicked = false;
    /**
     * Type code sent with car requests; it starts as "0" and is replaced by the code of whichever
     * tab is selected.
     */
    private String product_type = "0";
    MyNavigationTabStrip navigationTabStrip;
    /**
     * Backing list for the adapter; it is replaced by the dealer's default cars or by a fresh car
     * response.
     */
    List<SingleNewCarModel> carsList = new ArrayList<>();
    SellerListingMainAdapter adp;
    /**
     * 1 when the dealer record is verified, else 0. It is read whenever an adapter is built, so
     * the dealer-info callback sets it before creating its adapter.
     */
    int isDealerVerified = 0;
    /**
     * Contact entries from the dealer record; when the list is empty the call button is hidden.
     */
    public List<String> contactList = new ArrayList<>();
    /**
     * Both calls are held in fields so onDestroy can cancel them.
     */
    Call<DealerModelResponse> getDealerInfo;
    Call<List<SingleNewCarModel>> getDealerCars;
    Call<SingleNewCarResponse> searchGridCars;
    ContactDialog contactDialog;
    private Menu menu;
    static final int DEALER_INVENTORY = 1;
    CarSearchParcel searchObject;
    @BindView(R.id.stateful)
    StatefulLayout stateful;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_invenotry_listing);
        ButterKnife.bind(this);
        // Without extras dealer_id keeps its empty default, and that value is still sent in the
        // dealer request.
        if (getIntent().getExtras() != null) {
            dealer_id = getIntent().getStringExtra("DEALER_ID");
        }
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        cars_recycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list scrolls with the enclosing NestedScrollView instead
        // of on its own.
        cars_recycler.setNestedScrollingEnabled(false);

        navigationTabStrip = findViewById(R.id.nts);
        navigationTabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String s, int i) {
                // Each tab index maps to the type code sent to the API. Any other index keeps the
                // previous code, and a request is made in every case.
                if (i == 0) {
                    product_type = "60";
                } else if (i == 1) {
                    product_type = "61";
                } else if (i == 2) {
                    product_type = "127";
                }
                getDealerCars(product_type);
            }

            @Override
            public void onEndTabSelected(String s, int i) {

            }
        });

        // Titles carry zero counts until the dealer response supplies the real per-tab counts.
        navigationTabStrip.setTitles(new String[]{getString(R.string.new_only) + " (0)", getString(R.string.used_only) + " (0)", getString(R.string.cert_only) + " (0)"});
        navigationTabStrip.setTabIndex(0, true);
        navigationTabStrip.setStripColor(getResources().getColor(R.color.colorAccent));
        navigationTabStrip.setStripGravity(NavigationTabStrip.StripGravity.BOTTOM);
        navigationTabStrip.setTypeface("fonts/typeface.ttf");
        navigationTabStrip.setCornersRadius(3);
        navigationTabStrip.setAnimationDuration(300);
        navigationTabStrip.setInactiveColor(getResources().getColor(R.color.mediumGrey));
        navigationTabStrip.setActiveColor(getResources().getColor(R.color.colorAccent));

        // Only the dealer record is requested here; the first list shown is the default car list
        // that comes with it.
        getDealerInfo(dealer_id);
    }

    /**
     * Requests one page of the dealer's cars of type p_type, using the current offset and count.
     * The call is stored in a field, replacing any earlier one, so onDestroy cancels only the
     * latest.
     */
    private void getDealerCars(String p_type) {
        showLoader();
        ApiInterface apiInterface;
        apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        getDealerCars = apiInterface.getDealerCars(dealer_id, p_type, lang, start_limit, end_limit);
        getDealerCars.enqueue(new Callback<List<SingleNewCarModel>>() {
            @Override
            public void onResponse(Call<List<SingleNewCarModel>> call, Response<List<SingleNewCarModel>> response) {
                hideLoader();
                showContent();
                // A non-200 code, a missing body and an empty list all count as no data. That
                // shows the empty state with an error toast, including when a load-more request
                // returns an empty page.
                if (response.code() == 200 && response.body() != null && response.body().size() > 0) {
                    if (isCarsLoadBtnClicked) {
                        // Appending relies on adp already existing; it is set by the dealer-info
                        // callback or by an earlier replacing load.
                        adp.addMoreCars(response.body());
                    } else {
                        // clearData empties the list still held by the old adapter and resets the
                        // load-more flag, and then the new list and a new adapter replace them.
                        clearData();
                        carsList = response.body();
                        adp = new SellerListingMainAdapter(carsList, SellerInventory.this, lang, isDealerVerified);
                        cars_recycler.setAdapter(adp);
                    }
                } else {
                    showNoDataLayout();
                    ToastClass.getInstance().showLoadErrorToast(SellerInventory.this);
                }
            }

            @Override
            public void onFailure(Call<List<SingleNewCarModel>> call, Throwable t) {
                // A cancelled call comes from onDestroy, so the activity's views are left
                // untouched.
                if (call.isCanceled()) return;
                hideLoader();
                ToastClass.getInstance().showInternetError(SellerInventory.this);
            }
        });
    }

    private void showLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    private void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    /**
     * Advances to the next page: the offset becomes the previous tempV, the count stays at
     * LIMIT_INC, and tempV moves one page further. The current tab's type is then requested with
     * the append flag set. For example, from tempV 30 the request asks for 30 cars from offset 30,
     * and tempV becomes 60.
     */
    private void onLoadMore() {
        start_limit = tempV;
        end_limit = LIMIT_INC;
        tempV = tempV + LIMIT_INC;
        isCarsLoadBtnClicked = true;
        getDealerCars(product_type);
    }

    private void clearData() {
        carsList.clear();
        isCarsLoadBtnClicked = false;
    }

    /**
     * Fetches the dealer record for dID. On success it fills the header and action buttons and
     * shows the default cars. The directions row stays hidden until handleLocation finds a
     * location.
     */
    private void getDealerInfo(String dID) {
        direction_wrap.setVisibility(View.GONE);
        showLoader();
        ApiInterface apiInterface;
        apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        getDealerInfo = apiInterface.getDealerInfo(lang, dID, 1);
        getDealerInfo.enqueue(new Callback<DealerModelResponse>() {
            @Override
            public void onResponse(Call<DealerModelResponse> call, Response<DealerModelResponse> response) {
                Log.d("DEALER_INFO", response.raw().request().url().toString());
                hideLoader();
                // isFinishing keeps views of a closing activity from being updated; when the code
                // is 200 the body is read directly.
                if (response.code() == 200 && !isFinishing()) {
                    final List<DealerModel> dealer = response.body().getResult();
                    // An empty result list leaves the page with only the loader hidden; otherwise
                    // only the first dealer is used.
                    if (dealer.size() > 0) {
                        handleLocation(dealer.get(0));
                        carsList.clear();
                        // The default cars from the dealer record become the list shown before any
                        // tab is picked.
                        carsList = dealer.get(0).getDefault_cars();
                        navigationTabStrip.setTitles(new String[]{
                                getString(R.string.new_only) + " (" + dealer.get(0).getNew_cars_count() + ")",
                                getString(R.string.used_only) + " (" + dealer.get(0).getUsed_cars_count() + ")",
                                getString(R.string.cert_only) + " (" + dealer.get(0).getCertified_cars_count() + ")"});
                        contactList = dealer.get(0).getContact_full();
                        if (contactList.size() < 1) {
                            call_us.setVisibility(View.GONE);
                        }

                        // The WhatsApp button is shown only for a non-null, non-empty number.
                        if (dealer.get(0).getWhatsapp() != null && !dealer.get(0).getWhatsapp().equals("")) {
                            whatsapp_btn_action.setVisibility(View.VISIBLE);
                            whatsapp_btn_action.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openWhatsApp(dealer.get(0).getWhatsapp());
                                }
                            });
                        } else {
                            whatsapp_btn_action.setVisibility(View.GONE);
                        }

                        if (dealer.get(0).getUrl() != null && !dealer.get(0).getUrl().trim().equals("")) {
                            if(!dealer.get(0).getUrl().startsWith("http://") && !dealer.get(0).getUrl().startsWith("https://")){
                                dealer.get(0).setUrl("http://"+dealer.get(0).getUrl());
                            }
                            visit_seller_website.setVisibility(View.VISIBLE);
                            visit_seller_website.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openURL(dealer.get(0).getUrl());
                                }
                            });
                        } else {
                            visit_seller_website.setVisibility(View.GONE);
                        }


                        String seller_name_str = dealer.get(0).getTitle();
                        String pic = dealer.get(0).getPic();
                        String banner_image_str = dealer.get(0).getBanner_image();
                        String logo_url_str;
                        String banner_url_str;
                        String logo_url_str_larger;
                        logo_url_str = "https://www.autodealer.example/img/dealer/48x48x1-" + pic;
                        banner_url_str = "https://www.autodealer.example/img/dealer/" + banner_image_str;
                        logo_url_str_larger = "https://www.autodealer.example/img/dealer/150x150x1-" + pic;
                        // The verified flag is stored as well as shown, because the adapter built
                        // further down takes it as an argument.
                        if (dealer.get(0).getIs_verified() == 1) {
                            verified_dealer.setVisibility(View.VISIBLE);
                            isDealerVerified = 1;
                        } else {
                            verified_dealer.setVisibility(View.GONE);
                            isDealerVerified = 0;
                        }
                        if (seller_name_str != null && !seller_name_str.equals("")) {
                            seller_name.setText(seller_name_str);
                            toolbar.setTitle(seller_name_str);
                        } else {
                            seller_name.setVisibility(View.GONE);
                        }

                        if (dealer.get(0).getAddress() != null && !dealer.get(0).getAddress().equals("")) {
                            // Address and country are joined with a comma; for example, address A
                            // and country B give "A, B".
                            dealer_city.setText(dealer.get(0).getAddress() + ", " + dealer.get(0).getCountry());
                        } else {
                            dealer_city.setVisibility(View.GONE);
                        }

                        // Spaces are encoded as %20 before parsing, so a file name containing a
                        // space still forms a loadable address. The logo address with the larger
                        // size prefix is the one loaded.
                        Uri url_logo = Uri.parse(logo_url_str_larger.replaceAll(" ", "%20"));
                        // An empty pic hides the logo view instead of loading a bare path.
                        if (!pic.equals("")) {
                            Picasso.with(SellerInventory.this).load(url_logo)
                                    .placeholder(R.drawable.news_placeholder)
                                    .into(dealer_logo);
                        } else {
                            dealer_logo.setVisibility(View.GONE);
                        }
                        Uri url_banner = Uri.parse(banner_url_str.replaceAll(" ", "%20"));
                        if (!banner_image_str.equals("")) {
                            // The banner is scaled to the full screen width in pixels, keeping its
                            // aspect ratio, through getTransformation.
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            int width = displaymetrics.widthPixels;
                            Picasso.with(SellerInventory.this)
                                    .load(url_banner)
                                    .placeholder(R.drawable.banner_placeholder)
                                    .error(android.R.drawable.stat_notify_error)
                                    .transform(getTransformation(width))
                                    .into(banner_image_view, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {
                                            Log.e("SELLER_INVENTORY", "error");
                                        }
                                    });
                        } else {
                            banner_image_view.setVisibility(View.GONE);
                        }
                        // A new adapter is built from the default cars with the verified flag just
                        // set.
                        cars_recycler.setVisibility(View.VISIBLE);
                        adp = new SellerListingMainAdapter(carsList,
                                SellerInventory.this, lang, isDealerVerified);
                        if (lang.equals("ar")) {
                        }
                        cars_recycler.setAdapter(adp);

                    }
                } else {
                    nsv.setVisibility(View.GONE);
                    ToastClass.getInstance().showGeneralError(SellerInventory.this);
                }
            }

            @Override
            public void onFailure(Call<DealerModelResponse> call, Throwable t) {
                // Cancelled calls return before touching views; other failures hide the scroll
                // content and show a connection error.
                if (call.isCanceled()) return;
                nsv.setVisibility(View.GONE);
                hideLoader();
                ToastClass.getInstance().showInternetError(SellerInventory.this);
            }
        });

    }

    /**
     * Opens a WhatsApp send link for the given number with an empty message, restricted to the
     * WhatsApp package. If no activity in that package resolves the intent, nothing happens, and
     * any exception is printed rather than thrown.
     */
    private void openWhatsApp(String whatsapp) {
        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            String url = "https://api.whatsapp.com/send?phone=" + whatsapp + "&text=";
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the directions row only when the dealer has at least one location, and uses the first
     * one. Its latitude and longitude strings are parsed up front, so a non-numeric value throws
     * here rather than on click. A click opens, inside WebViewActivity, a map query built from the
     * two coordinates joined by a plus sign.
     */
    private void handleLocation(DealerModel dealerModel) {
        if (dealerModel.getLocations().size() > 0) {
            final DealerLocationModel dealerLocationModel = dealerModel.getLocations().get(0);
            direction_wrap.setVisibility(View.VISIBLE);
            final double finalLat = Double.parseDouble(dealerLocationModel.getLat());
            final double finalLng = Double.parseDouble(dealerLocationModel.getLng());
            direction_wrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(SellerInventory.this, WebViewActivity.class);
                    String url = "https://www.google.com/maps?q=" + finalLat + "+" +
                            finalLng;
                    Log.d("DEALER_MAP", url);
                    mIntent.putExtra("URL", url);
                    startActivityForResult(mIntent, 126);
                }
            });
        } else {
            direction_wrap.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button first closes an open contact dialog and finishes the activity only when
        // none is visible. The item is passed on to the superclass in every case.
        if (item.getItemId() == android.R.id.home) {
            if (contactDialog != null && contactDialog.isVisible()) {
                hideContactDialog();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches the stateful layout back to normal content; getDealerCars calls this on every
     * response before deciding between data and the empty state.
     */
    private void showContent() {
        stateful.showContent();
    }

    /**
     * Empty state with an image and the search error message, used when a car request returns no
     * data.
     */
    private void showNoDataLayout() {
        stateful.showCustom(new CustomStateOptions()
                .image(R.drawable.stf_ic_empty)
                .message(getString(R.string.search_error)));
    }

    /**
     * Returns a Picasso transformation that scales a bitmap to the given width, with the height
     * set by the source's aspect ratio. For an 800 by 400 source and a width of 1080, the ratio is
     * 0.5, giving 1080 by 540. The source is recycled only when a new bitmap was created, as
     * Picasso expects in that case.
     */
    public Transformation getTransformation(final int width) {
        return new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = width;

                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // The key includes the width, so Picasso treats each width as a different
                // transform.
                return "transformation" + " desiredWidth" + width;
            }
        };
    }

    /**
     * Click handler for the call button, attached through the view binding.
     */
    public void onCallUs(View view) {
        showContactDialog();
    }

    /**
     * A new dialog instance is created on each call and kept in contactDialog, so the home button
     * and onDestroy can dismiss it.
     */
    void showContactDialog() {
        contactDialog = ContactDialog.newInstance();
        contactDialog.setCancelable(true);
        contactDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Does nothing when no dialog has been shown yet.
     */
    void hideContactDialog() {
        if (contactDialog != null) {
            contactDialog.dismiss();
        }
    }

    /**
     * Opens url with whichever activity handles a VIEW intent for it.
     */
    private void openURL(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down.
        hideContactDialog();
        // The dealer-info call and any pending car call are cancelled. The dealer-info call is
        // always assigned in onCreate, so it is non-null here.
        getDealerInfo.cancel();
        if (getDealerCars != null) {
            getDealerCars.cancel();
        }
        super.onDestroy();
    }
}
