/*
 * Shows a paged list of car videos fetched from the API and lets the user narrow it by keyword,
 * category and brand. onCreate calls init_views, which wires the buttons, starts the category and
 * brand requests that fill the two spinners, and requests the first unfiltered page through
 * getVideos. A search from the keyboard or the search button goes through filterVideos. The
 * isFilter flag then decides whether the load-more button pages through filtered or unfiltered
 * results. Both paths share the adapter va and the paging counters. refreshVids keeps the first
 * unfiltered page so reset can restore it without a request. searchPlate only exists after
 * onCreateOptionsMenu has run, so both search triggers depend on the menu having been created.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Adapters.VideosAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.CarVideos;
import com.torvaza.developer.motorcityarabia.Models.NewsBrand;
import com.torvaza.developer.motorcityarabia.Models.NewsCat;
import com.torvaza.developer.motorcityarabia.ResponseModels.CarVideoResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsBrandResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsCatResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosSearchActivity extends LocalizationActivity {
    RecyclerView vr;
    RelativeLayout wrapper;

    SharedPreferences pref;
    private long backPressedTime = 0;
    private boolean isGrid = false;
    private boolean receiverRegistered = false;
    /**
     * lang is read from the application in init_views, sets the layout direction and goes into
     * every request. catId and brandId hold the spinner selections. While either is an empty
     * string, filterVideos leaves its parameter out.
     */
    String lang = "", catId = "", brandId = "";
    SearchView searchView;
    /**
     * The first page asks for 8 rows from offset 0. tempV and tempF hold the next offset for each
     * mode. For example, the first unfiltered load-more sends start 8, count 5 and moves tempV to
     * 13. The next one sends start 13, count 5, and tempV becomes 18.
     */
    int filter_start_limit = 0, filter_page_size = 8, video_start_limit = 0, video_end_limit = 8, tempV = 8, tempF = 8;
    /**
     * Page size used by every load-more after the first page of 8.
     */
    final int LIMIT_INC = 5;
    /**
     * Last submitted keyword; load-more reuses it, so later pages match the first search even if
     * the search text was edited since.
     */
    String filterQuery;
    EditText searchPlate;
    LinearLayout searchMeta, search_btn, reset_btn;
    Spinner catSpinner, brandSpinner;
    /**
     * vids holds the latest unfiltered response; refreshVids keeps the first unfiltered page so
     * reset can show it again.
     */
    List<CarVideos> vids = Collections.EMPTY_LIST, refreshVids = Collections.EMPTY_LIST;
    List<NewsBrand> brands = Collections.EMPTY_LIST;
    List<NewsCat> cats = Collections.EMPTY_LIST;
    ProgressBar vidProgress;
    Button loadMore;
    TextView titleView;
    VideosAdapter va;
    /**
     * isFilter selects which request load-more repeats. The two LoadBtnClicked flags tell the
     * response handlers to append to va rather than replace its contents.
     */
    boolean isFilter, isFilterLoadBtnClicked, isVideoLoadBtnClicked, test;
    Call<NewsCatResponse> vidCatCall;
    Call<NewsBrandResponse> vidBrandCall;
    Call<CarVideoResponse> get1AllVideos, filterdVideos;
    /**
     * Both lists start with a placeholder entry with id "0" added in populateSpinners; server
     * entries are appended after it.
     */
    List<NewsBrand> finalBrands = new ArrayList<NewsBrand>() {
    };
    List<NewsCat> finalCats = new ArrayList<NewsCat>() {
    };

    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before init_views, which looks up views; pref must be set before
        // onResume reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_search);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        init_views();
    }

    private void init_views() {
        // The application context is cast to MotorCityArabiaGlobal to read the current language.
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();

        if (lang.equals("ar")) {
            // setLayoutDirection is only available from API 17 (JELLY_BEAN_MR1), hence the version
            // guard in both branches.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        loadMore = (Button) findViewById(R.id.loadMoreNews);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filtered paging: the offset becomes tempF (8 after the first search), the count
                // becomes 5, and tempF advances by 5 for the next tap.
                if (isFilter) {
                    isFilterLoadBtnClicked = true;
                    isVideoLoadBtnClicked = false;
                    test = true;
                    filter_start_limit = tempF;
                    filter_page_size = LIMIT_INC;
                    tempF += LIMIT_INC;

                    filterVideos(filterQuery);
                } else {
                    // Unfiltered paging works the same way with tempV, so the two modes keep
                    // separate offsets.
                    isVideoLoadBtnClicked = true;
                    isFilterLoadBtnClicked = false;
                    video_start_limit = tempV;
                    video_end_limit = LIMIT_INC;
                    tempV += LIMIT_INC;

                    getVideos();
                }
            }
        });

        wrapper = (RelativeLayout) findViewById(R.id.rWrapper);

        toolbar = (Toolbar) findViewById(R.id.toolbar_frag);
        toolbar.setTitle(R.string.videos);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        brandSpinner = (Spinner) findViewById(R.id.brands);
        catSpinner = (Spinner) findViewById(R.id.categories);
        searchMeta = (LinearLayout) findViewById(R.id.search_meta);

        vr = (RecyclerView) findViewById(R.id.vid_recycler);

        // Turning off nested scrolling lets an enclosing scrolling container take all scrolling,
        // so the list does not scroll on its own.
        vr.setNestedScrollingEnabled(false);
        vidProgress = (ProgressBar) findViewById(R.id.vid_progress);

        search_btn = (LinearLayout) findViewById(R.id.search_btn);
        reset_btn = (LinearLayout) findViewById(R.id.reset_btn);

        // Starts a fresh search: the counters go back to a first page of 8 at offset 0, and
        // clearing isFilterLoadBtnClicked makes the response replace the list rather than append
        // to it.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterQuery = searchPlate.getText().toString();
                tempF = 8;
                filter_start_limit = 0;
                filter_page_size = 8;
                isFilterLoadBtnClicked = false;
                filterVideos(searchPlate.getText().toString());
                hideKeyboard();
            }
        });

        // Leaves filter mode and shows refreshVids again without any network request; the
        // unfiltered counters return to their first-page values.
        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video_start_limit = 0;
                tempV = 8;
                video_end_limit = 8;
                filter_start_limit = 0;
                filter_page_size = 8;
                isFilterLoadBtnClicked = false;
                isVideoLoadBtnClicked = false;
                isFilter = false;

                if (va != null) {
                    if (refreshVids != null) {
                        loadMore.setVisibility(View.VISIBLE);
                    }
                    va.setFilter(refreshVids);
                }
            }
        });

        // The spinner requests and the first video page run in parallel; their callbacks may
        // arrive in any order.
        populateSpinners();

        makeCalls();
        getVideos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vid_search_menu_items, menu);
        // The menu icon is wrapped so that tinting it white does not change the shared drawable
        // used elsewhere.
        Drawable drw = DrawableCompat.wrap(menu.findItem(R.id.action_grid).getIcon());
        DrawableCompat.setTint(drw, ContextCompat.getColor(this, R.color.white));
        menu.findItem(R.id.action_grid).setIcon(drw);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // search_src_text is the text field inside the support SearchView; the search button in
        // the filter panel reads the same field.
        searchPlate = (EditText) searchView.findViewById(R.id.search_src_text);

        searchPlate.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Pressing the keyboard's search action does the same first-page reset and search as
        // search_btn.
        searchPlate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterQuery = searchPlate.getText().toString();
                    tempF = 8;
                    filter_start_limit = 0;
                    filter_page_size = 8;
                    isFilterLoadBtnClicked = false;
                    filterVideos(searchPlate.getText().toString());
                    hideKeyboard();
                    handled = true;
                }
                return handled;
            }
        });

        // Expanding the search item shows the panel with the spinners and the search and reset
        // buttons; collapsing hides it.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchMeta.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchMeta.setVisibility(View.VISIBLE);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen.
                System.gc();
                finish();
                break;
            case R.id.action_grid:
                // When isGrid is true the videos show as a 3-column grid. The icon then shows the
                // mode the next tap switches to.
                setGrid(!isGrid);
                isGrid = isGrid();
                if (isGrid) {
                    Drawable drw = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_list_2));
                    DrawableCompat.setTint(drw, ContextCompat.getColor(this, R.color.white));
                    item.setIcon(drw);

                    // The same adapter is re-attached under the new layout manager, so the loaded
                    // items survive the switch.
                    GridLayoutManager gm = new GridLayoutManager(this, 3);
                    vr.setLayoutManager(gm);
                    vr.setAdapter(va);
                } else {
                    Drawable drw = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_grid_2));
                    DrawableCompat.setTint(drw, ContextCompat.getColor(this, R.color.white));
                    item.setIcon(drw);

                    vr.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    vr.setAdapter(va);
                }
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    private void makeCalls() {
        getVideos();
    }

    /**
     * Each field holds only the most recent Call of its kind, so only the latest request of each
     * kind can be cancelled here. A Call is cancelled only if it has been started and is not
     * already cancelled.
     */
    private void cancelCalls() {
        if (get1AllVideos != null && get1AllVideos.isExecuted() && !get1AllVideos.isCanceled()) {
            get1AllVideos.cancel();
        }
        if (vidCatCall != null && vidCatCall.isExecuted() && !vidCatCall.isCanceled()) {
            vidCatCall.cancel();
        }
        if (vidBrandCall != null && vidBrandCall.isExecuted() && !vidBrandCall.isCanceled()) {
            vidBrandCall.cancel();
        }
        if (filterdVideos != null && filterdVideos.isExecuted() && !filterdVideos.isCanceled()) {
            filterdVideos.cancel();
        }
    }

    /**
     * Requests an unfiltered page. With isVideoLoadBtnClicked set, the rows are appended to va.
     * Otherwise a new adapter is built and becomes the reset target.
     */
    private void getVideos() {
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        get1AllVideos = ai.get1AllVideos(lang, video_start_limit, video_end_limit);
        get1AllVideos.enqueue(new Callback<CarVideoResponse>() {
            @Override
            public void onResponse(Call<CarVideoResponse> call, Response<CarVideoResponse> response) {
                // Status codes other than 200 fall through with no change to the screen.
                if (response.code() == 200) {
                    if (vidProgress != null && vidProgress.getVisibility() == View.VISIBLE) {
                        vidProgress.setVisibility(View.GONE);
                    }
                    // A 200 response is assumed to carry a body with a result list.
                    if (response.body().getResult().size() > 0) {
                        vids = response.body().getResult();
                        if (vids != null) {
                            // A load-more page is appended and the method returns without touching
                            // the button, which stays visible.
                            if (isVideoLoadBtnClicked && va != null) {
                                va.loadMore(vids);
                                return;
                            } else {
                                // The first page replaces the adapter and layout manager, so the
                                // list returns to a single column.
                                refreshVids = vids;
                                va = new VideosAdapter(VideosSearchActivity.this, vids, R.layout.vid_vert_rec_layout, lang);
                                vr.setLayoutManager(new LinearLayoutManager(VideosSearchActivity.this, LinearLayoutManager.VERTICAL, false));
                                vr.setAdapter(va);
                                if (vids.size() > 0) {
                                    loadMore.setVisibility(View.VISIBLE);
                                } else {
                                    loadMore.setVisibility(View.GONE);
                                }
                                if (vr.getVisibility() == View.GONE) {
                                    vr.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (vidProgress != null && vidProgress.getVisibility() == View.VISIBLE) {
                                vidProgress.setVisibility(View.GONE);
                            }
                            loadMore.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page hides the load-more button, which is how paging past the
                        // last video ends.
                        if (vidProgress != null && vidProgress.getVisibility() == View.VISIBLE) {
                            vidProgress.setVisibility(View.GONE);
                        }
                        loadMore.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CarVideoResponse> call, Throwable t) {
                // Network failure only hides the progress bar and shows the shared internet-error
                // toast; counters already advanced by load-more stay advanced.
                if (vidProgress != null && vidProgress.getVisibility() == View.VISIBLE) {
                    vidProgress.setVisibility(View.GONE);
                }
                ToastClass.getInstance().showInternetError(VideosSearchActivity.this);
            }
        });
    }

    private void filterVideos(String keyword) {
        // isFilter is set before the request, so load-more stays in filter mode even if this
        // search fails.
        isFilter = true;
        Map<String, String> videosC = new HashMap<>();
        videosC.put("lang", lang);

        // The emptiness check trims the keyword but the untrimmed text is sent.
        if (!keyword.trim().equals("")) {
            videosC.put("search_by_field", keyword);
        }

        // The spinner placeholder id "0" is not empty, so choosing it sends cid=0.
        if (!catId.trim().equals("")) {
            videosC.put("cid", catId.trim());
        }

        if (!brandId.trim().equals("")) {
            videosC.put("bid", brandId.trim());
        }

        // Example: a new search sends limit_start 0, limit_end 8; the first load-more in filter
        // mode sends 8 and 5.
        videosC.put("limit_start", Integer.toString(filter_start_limit));
        videosC.put("limit_end", Integer.toString(filter_page_size));

        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        // showProgress hides the list and the button until a response or failure calls
        // hideProgress.
        showProgress();
        filterdVideos = ai.searchVideos(videosC);
        filterdVideos.enqueue(new Callback<CarVideoResponse>() {
            @Override
            public void onResponse(Call<CarVideoResponse> call, Response<CarVideoResponse> response) {
                // hideProgress makes the button visible again; the branches below hide it where no
                // more rows are expected.
                hideProgress();
                if (response.code() == 200) {
                    CarVideoResponse videoResponse = response.body();
                    if (videoResponse.getResult().size() > 0) {
                        if (isFilterLoadBtnClicked) {
                            if (va != null) {
                                va.loadMore(videoResponse.getResult());
                                loadMore.setVisibility(View.VISIBLE);
                                return;
                            }
                        } else {
                            loadMore.setVisibility(View.VISIBLE);
                            // va is still null if no unfiltered page has arrived yet. Otherwise
                            // setFilter swaps the shared adapter's contents, and refreshVids stays
                            // as the reset target.
                            if (va == null) {
                                va = new VideosAdapter(VideosSearchActivity.this, videoResponse.getResult(), R.layout.vid_vert_rec_layout, lang);
                                vr.setLayoutManager(new LinearLayoutManager(VideosSearchActivity.this, LinearLayoutManager.VERTICAL, false));
                                vr.setAdapter(va);
                            } else {
                                va.setFilter(videoResponse.getResult());
                            }
                        }
                    } else {
                        // An empty first search clears the list and shows search_error. An empty
                        // load-more keeps the current rows and shows load_error.
                        if (va != null) {
                            if (!isFilterLoadBtnClicked) {
                                va.setFilter(videoResponse.getResult());
                                Toast.makeText(VideosSearchActivity.this, getString(R.string.search_error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(VideosSearchActivity.this, getString(R.string.load_error), Toast.LENGTH_LONG).show();
                            }
                        }
                        loadMore.setVisibility(View.GONE);
                    }
                } else {
                    loadMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CarVideoResponse> call, Throwable t) {
                hideProgress();
                String error = t.getLocalizedMessage();
                ToastClass.getInstance().showInternetError(VideosSearchActivity.this);
            }
        });
    }

    private void populateSpinners() {
        // The placeholder rows sit at position 0, so each spinner shows a prompt before any server
        // data arrives.
        finalCats.add(new NewsCat("0", getString(R.string.select_cat)));
        finalBrands.add(new NewsBrand("0", getString(R.string.select_brand)));

        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        vidCatCall = ai.getVideosCat(lang);
        vidCatCall.enqueue(new Callback<NewsCatResponse>() {
            @Override
            public void onResponse(Call<NewsCatResponse> call, Response<NewsCatResponse> response) {
                NewsCatResponse catRes = response.body();
                if (response.code() == 200) {
                    cats = response.body().getResult();
                    if (cats != null && cats.size() > 0) {
                        String success = response.body().getStatus_message();
                        String check = response.body().getStatus_message();
                        // Categories are appended to finalCats, the same list object passed to
                        // catAdapter below.
                        finalCats.addAll(cats);
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsCatResponse> call, Throwable t) {
                String error = t.getLocalizedMessage();
            }
        });
        // The adapter is created at once and does not wait for the categories request to finish.
        ArrayAdapter<NewsCat> catAdapter = new ArrayAdapter<NewsCat>(this, R.layout.spinner_item, finalCats);
        catSpinner.setAdapter(catAdapter);
        catSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected row's text is set to white. The category id is then stored for the
                // next search; choosing the placeholder stores "0".
                NewsCat selectedItem = (NewsCat) adapterView.getSelectedItem();
                ((TextView) view).setTextColor(Color.WHITE);

                catId = selectedItem.getCat_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        vidBrandCall = ai.getVideosBrands(lang);
        vidBrandCall.enqueue(new Callback<NewsBrandResponse>() {
            @Override
            public void onResponse(Call<NewsBrandResponse> call, Response<NewsBrandResponse> response) {
                NewsBrandResponse brandResponse = response.body();
                if (response.code() == 200) {
                    brands = response.body().getResult();
                    if (brands != null && brands.size() > 0) {
                        // Brands are appended to finalBrands, the list object brandAdapter is
                        // built over below.
                        finalBrands.addAll(brands);
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsBrandResponse> call, Throwable t) {
            }
        });
        ArrayAdapter<NewsBrand> brandAdapter = new ArrayAdapter<NewsBrand>(this, R.layout.spinner_item, finalBrands);
        brandSpinner.setAdapter(brandAdapter);
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                NewsBrand selectedItem = (NewsBrand) adapterView.getSelectedItem();
                ((TextView) brandSpinner.getSelectedView().findViewById(R.id.text1)).setTextColor(Color.WHITE);
                brandId = selectedItem.getBrand_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public boolean isGrid() {
        return isGrid;
    }

    public void setGrid(boolean list) {
        isGrid = list;
    }

    /**
     * The button is shown only when the list holds at least 8 items, the size of a first page.
     */
    private void toggleLoadBtn(List<CarVideos> vids) {
        if (vids.size() >= 8) {
            loadMore.setVisibility(View.VISIBLE);
        } else {
            loadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the view tree depth-first, clearing each background's callback so it no longer points
     * at its view.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView subclasses are not descended into and not emptied, because
        // AdapterView.removeAllViews throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    // Closes the screen when the system locale changes
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The country value is read and discarded; only finish() has an effect.
            Locale.getDefault().getCountry();
            finish();
        }
    };

    @Override
    public void onResume() {
        // The locale receiver is used only while the "LangSet" preference is false, and is
        // registered once. onDestroy unregisters it whenever it was registered.
        if (!pref.getBoolean("LangSet", false)) {
            // If the application reports a language change, the screen finishes; the receiver
            // registration below still runs in that call.
            if (((MotorCityArabiaGlobal) getApplicationContext()).isLangChange()) {
                VideosSearchActivity.this.finish();
            }
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, filter);
                receiverRegistered = true;
            }
        }
        Log.d("Video Search", "resume");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled first so their handlers do not update views of a
        // destroyed screen.
        cancelCalls();
        if (receiverRegistered) {
            receiverRegistered = false;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is only logged.
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("Video Search", "RECIEVER UNREGISTER ERROR");
            }
        }
        Log.d("Video Search", "Stopped");
        super.onDestroy();
        // Runs after super.onDestroy, releasing drawable callbacks and child views under the
        // content root.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View focused = getCurrentFocus();
        if (focused == null) {
            return;
        }
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The list and the load-more button stay hidden while a filter request is in flight.
     */
    private void showProgress() {
        vidProgress.setVisibility(View.VISIBLE);
        vr.setVisibility(View.GONE);
        loadMore.setVisibility(View.GONE);
    }

    /**
     * Shows the list and the button again; callers hide the button afterwards when needed.
     */
    private void hideProgress() {
        vidProgress.setVisibility(View.GONE);
        vr.setVisibility(View.VISIBLE);
        loadMore.setVisibility(View.VISIBLE);
    }
}
