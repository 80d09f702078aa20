/*
 * Shows a news screen with an auto-scrolling slider of featured items, a paged list of news, and a
 * toolbar search box with category and brand spinners for filtered search. When the view is
 * created, four asynchronous Retrofit calls start: categories, brands, featured items and the
 * first news page. The list runs in one of two modes that share one NewsAdapter. Plain paging goes
 * through getNews and sets isFilter false; filtered search goes through filterNews and sets
 * isFilter true, and the LOAD MORE button picks the mode from that flag. Offset counters and "load
 * more" flags decide whether a response replaces the list or is appended to it, and onStop cancels
 * the calls that are still running.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Adapters.NewsAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.NewsGalleryAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.News;
import com.torvaza.developer.motorcityarabia.Models.NewsBrand;
import com.torvaza.developer.motorcityarabia.Models.NewsCat;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsBrandResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsCatResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.torvaza.developer.motorcityarabia.Utility.ViewPagerUtil.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsAndArticlesFragment extends Fragment {

    /**
     * Read from HomeActivity in onCreateView and sent with every API request; the value "ar" also
     * mirrors the slider.
     */
    String lang="";
    AutoScrollViewPager sliderPager;
    EditText searchPlate;
    int searchPlateId;
    ProgressBar newsProgress,featuredProgress;
    RecyclerView newsRecyclerView;
    NewsGalleryAdapter sliderAdapter;
    NewsAdapter newsRAdapter;
    Toolbar toolbar;
    View myView;
    Button loadMore;
    LinearLayout search_btn,reset_btn;
    SearchView searchView;
    TextView titleView;
    LinearLayout searchMeta;

    /**
     * Set by the spinner listeners. The placeholder entry yields "0", and filterNews only sends a
     * value that is not blank.
     */
    String catId="",brandId="";

    Spinner brandSpinner, catSpinner;

    //first page loads 8 items; each LOAD MORE requests LIMIT_INC items from the next offset
    int filter_start_limit=0,filter_page_size=8,news_start_limit=0,news_end_limit=8;

    //add 5 to range to increase limit...action: LOAD MORE:
    final int LIMIT_INC = 5;

    //true when LOAD MORE was clicked, so results are appended instead of replacing the list
    boolean isFilterLoadBtnClicked,isNewsLoadBtnClicked;

    /**
     * The last query passed to filterNews, reused by LOAD MORE in filter mode. Category and brand
     * are read again at each call, so a later page uses the spinners' current selection.
     */
    String filterQuery;

    /**
     * Set by filterNews, cleared by getNews and by reset; decides which request LOAD MORE sends.
     */
    boolean isFilter;
/**
 * The next offset for plain (tempV) and filtered (tempF) paging. The first page covers 8 items, so
 * the first LOAD MORE asks from 8 for 5 items and moves the counter to 13, the next one from 13 to
 * 18.
 */
int tempV=8,tempF=8;

    List<News> news=Collections.emptyList();
    /**
     * The first page of the unfiltered list, kept so reset can restore it without a network call.
     */
    List<News> refreshNews=Collections.emptyList();

    List<NewsBrand> brands=Collections.emptyList();
    List<NewsCat> cats=Collections.emptyList();

    /**
     * Backing lists of the spinner adapters. Index 0 is the "select" placeholder with id "0", and
     * server results are appended after it when their responses arrive.
     */
    List<NewsBrand> finalBrands =new ArrayList<NewsBrand>() {};
    List<NewsCat> finalCats =new ArrayList<NewsCat>() {};

    List<News> fNews=Collections.emptyList();

    /**
     * These calls are kept in fields so onStop can cancel the ones still in flight.
     */
    Call<NewsResponse> fNewsCall,newsCall;
    Call<NewsCatResponse> newsCatCall;
    Call<NewsBrandResponse> newsBrandCall;
    Call<NewsResponse> filterdNews;

    /**
     * Inflates the layout and reads the language from the host activity. The cast requires the
     * host to be HomeActivity, and setHasOptionsMenu lets the fragment take part in the options
     * menu.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        myView=inflater.inflate(R.layout.frag_news_and_article_layout,container,false);
        lang =((HomeActivity)getActivity()).getLang();

        return myView;
    }

    /**
     * Finds views and wires the listeners, then starts all loads. The listeners use searchPlate
     * and searchMeta, which are assigned further down; this works because they only run after this
     * method has returned.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        search_btn=(LinearLayout) view.findViewById(R.id.search_btn);
        reset_btn=(LinearLayout) view.findViewById(R.id.reset_btn);

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search starts filtered paging again: offset 0, page size 8, and tempF at 8
                // so the first LOAD MORE continues after this page.
                isFilterLoadBtnClicked=false;
                filter_start_limit=0;
                filter_page_size=8;
                tempF=8;
                filterNews(searchPlate.getText().toString());

                // Hides the keyboard. getCurrentFocus can be null, and the resulting exception is
                // swallowed by the empty catch.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm!=null && isAdded() && getActivity()!=null) {
                    try
                    {

                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    catch(Exception e){}
                }
            }
        });

        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reset restores both pagers to the first-page state and leaves filter mode. tempV
                // goes back to 8 because the restored list is the cached first page of 8 items.
                news_start_limit = 0;
                news_end_limit = 8;
                tempV = 8;
                filter_start_limit = 0;
                filter_page_size = 8;
                isFilterLoadBtnClicked = false;
                isNewsLoadBtnClicked = false;
                isFilter = false;

                if (newsRAdapter != null) {

                    if(refreshNews!=null) {
                        loadMore.setVisibility(View.VISIBLE);
                    }

                    // Shows the cached first page again without a request; the search text and
                    // spinner choices are not cleared.
                    newsRAdapter.setFilter(refreshNews);


                }

            }
        });

        loadMore= (Button) view.findViewById(R.id.loadMoreNews);

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Chooses the pager by the last request made, so after a search, LOAD MORE keeps
                // paging through the search results until reset or getNews runs.
                if(isFilter){

                    {
                        isFilterLoadBtnClicked = true;
                        isNewsLoadBtnClicked = false;
                        // Example: after a search, tempF is 8, so this asks for 5 items from
                        // offset 8 and moves tempF to 13.
                        filter_start_limit = tempF;
                        filter_page_size = LIMIT_INC;
                        tempF+=LIMIT_INC;
                        filterNews(filterQuery);
                    }

                }
                else{
                    isNewsLoadBtnClicked = true;
                    isFilterLoadBtnClicked = false;
                    news_start_limit = tempV;
                    // The second value becomes the page size LIMIT_INC for every load after the
                    // first, matching filter_page_size in filter mode.
                    news_end_limit = LIMIT_INC;
                    tempV+=LIMIT_INC;
                    getNews();
                }
            }
        });

        newsProgress = (ProgressBar) view.findViewById(R.id.news_progress);
        featuredProgress = (ProgressBar) view.findViewById(R.id.featuredProgress);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar_frag);

        // Uses the shared toolbar menu but removes its notifications item on this screen.
        toolbar.inflateMenu(R.menu.frag_menu_items);
        Menu m = toolbar.getMenu();
        m.removeItem(R.id.action_notifications);

         MenuItem searchItem = m.findItem(R.id.action_search);

         searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Reaches the SearchView's inner text field through its appcompat id, so the fragment can
        // set the IME search action and handle the search key itself.
        searchPlate = (EditText)searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);

        searchPlate.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        searchPlate.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Same paging reset as the search button. The keyboard is hidden through the
                // focused view, or the decor view when nothing has focus.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isFilterLoadBtnClicked = false;
                    filter_start_limit = 0;
                    filter_page_size = 8;
                    tempF = 8;
                    filterNews(searchPlate.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focused = getActivity().getCurrentFocus();
                    imm.hideSoftInputFromWindow((focused != null ? focused : getActivity().getWindow().getDecorView()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
                return handled;
            }

        });

        // Expanding the search item shows the filter panel (spinners and buttons); collapsing
        // hides it again.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchMeta.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchMeta.setVisibility(View.GONE);

                return true;
            }
        });

        titleView = (TextView) view.findViewById(R.id.page_title);
        titleView.setText(getString(R.string.news_and_articles));

        //spinners
        brandSpinner = (Spinner) view.findViewById(R.id.brands);
        catSpinner = (Spinner) view.findViewById(R.id.categories);

        searchMeta = (LinearLayout) view.findViewById(R.id.search_meta);

        newsRecyclerView = (RecyclerView) view.findViewById(R.id.news_recycler);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsRecyclerView.setNestedScrollingEnabled(false);


        sliderPager = (AutoScrollViewPager) view.findViewById(R.id.news_pager);

        // The slider advances every 10 seconds (10000 ms).
        sliderPager.setInterval(10000L);
        sliderPager.startAutoScroll();

        // For Arabic, the pager is mirrored horizontally by rotating it 180 degrees around the Y
        // axis.
        if(lang.equals("ar"))
           sliderPager.setRotationY(180);

        // These requests run in parallel and can finish in any order; each one updates only its
        // own views.
        populateSpinners();
        get_featured_news();
        getNews();
    }

    /**
     * Requests 5 featured items and, on a 200 response, builds one slider page per item, with the
     * item passed as a JSON string.
     */
    private void get_featured_news() {

        featuredProgress.setVisibility(View.VISIBLE);

        fNewsCall = ApiClient.getClientNonCached().create(ApiInterface.class).getFeaturedNews(lang,5);

        fNewsCall.enqueue(new Callback<NewsResponse>() {


            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {

                featuredProgress.setVisibility(View.GONE);

                NewsResponse result = response.body();


                if (response.code() == 200) {


                    fNews = response.body().getResult();

                    List<Fragment> frags;

                            // getChildFragmentManager needs the fragment to be attached, so the
                            // slider is built only when isAdded is true.
                            if (fNews != null && isAdded()) {

                                frags = new ArrayList<>();

                                for (int i = 0; i < fNews.size(); i++) {

                                    // These fragments only decide the page count.
                                    // SliderAdapter.getItem builds its own instance from the same
                                    // fNews entry.
                                    frags.add(NewsPagerModelFrag.getInstance(new Gson().toJson(fNews.get(i))));

                                }
                                FragmentManager ft = getChildFragmentManager();
                                SliderAdapter sliderPagerAdapter = new SliderAdapter(ft, fNews, frags, getActivity());
                                sliderPager.setAdapter(sliderPagerAdapter);

                            }

                }

            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                featuredProgress.setVisibility(View.GONE);

            }
        });


    }

    /**
     * Resets both spinner lists to their placeholder, then requests categories and brands. The
     * adapters are bound to the same list objects right away, so the results appended later go
     * into the lists the spinners read.
     */
    private void populateSpinners(){


        finalCats.clear();
        finalBrands.clear();
        finalCats.add(new NewsCat("0", getString(R.string.select_cat)));
        finalBrands.add(new NewsBrand("0", getString(R.string.select_brand)));

        newsCatCall = ApiClient.getClientNonCached().create(ApiInterface.class).getNewsCat(lang);

        newsCatCall.enqueue(new Callback<NewsCatResponse>() {

            @Override
            public void onResponse(Call<NewsCatResponse> call, Response<NewsCatResponse> response) {


                NewsCatResponse result = response.body();

                if (response.code() == 200 ) {

                    // On a 200 response with a result, the categories are appended after the
                    // placeholder, which stays at index 0.
                    cats=response.body().getResult();

                    if (cats!= null) {

                        String closed = response.body().getStatus_message();
                        String temp = response.body().getStatus_message();

                        finalCats.addAll(cats);

                    }
                }

            }

            @Override
            public void onFailure(Call<NewsCatResponse> call, Throwable t) {

            }
        });


        ArrayAdapter<NewsCat> dataAdapter = new ArrayAdapter<NewsCat>(getActivity(), R.layout.spinner_item, finalCats);
        catSpinner.setAdapter(dataAdapter);
        catSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Turns the selected entry's text white and stores its id; the placeholder gives
                // "0".
                NewsCat catMap = (NewsCat) parent.getSelectedItem();
                ((TextView) view).setTextColor(Color.WHITE);
                catId = catMap.getCat_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        newsBrandCall = ApiClient.getClientNonCached().create(ApiInterface.class).getNewsBrands(lang);


        newsBrandCall.enqueue(new Callback<NewsBrandResponse>() {

            @Override
            public void onResponse(Call<NewsBrandResponse> call, Response<NewsBrandResponse> response) {

                NewsBrandResponse result = response.body();

                // Unlike the category handler, this checks for a null body before reading the
                // result.
                if (response.code() == 200 && result != null) {


                        String closed = response.body().getStatus_message();
                        String temp = response.body().getStatus_message();

                        brands=response.body().getResult();

                        finalBrands.addAll(brands);

                }

            }

            @Override
            public void onFailure(Call<NewsBrandResponse> call, Throwable t) {



            }
        });


        ArrayAdapter<NewsBrand> dataAdapter1 = new ArrayAdapter<NewsBrand>(getActivity(), R.layout.spinner_item, finalBrands);
        brandSpinner.setAdapter(dataAdapter1);
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                NewsBrand brandMap = (NewsBrand) parent.getSelectedItem();
                ((TextView) view).setTextColor(Color.WHITE);
                brandId = brandMap.getBrand_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the search parameters: lang always; search_by_field, cid and bid only when they are
     * not blank; and the paging window from filter_start_limit and filter_page_size. showProgress
     * hides the list and LOAD MORE until the response arrives.
     */
    private void filterNews(String query){


        isFilter=true;
        filterQuery=query;

        Map<String, String> params = new HashMap<String, String>();

        params.put("lang", lang);

        if (!query.trim().equals(""))
            params.put("search_by_field", query);

        if (!catId.trim().equals(""))
            params.put("cid", catId.trim());

        if (!brandId.trim().equals(""))
            params.put("bid", brandId.trim());

        params.put("limit_start", Integer.toString(filter_start_limit));
        params.put("limit_end", Integer.toString(filter_page_size));

        ApiInterface api = ApiClient.getClientNonCached().create(ApiInterface.class);
        showProgress();

        filterdNews = api.searchNews(params);

        filterdNews.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {

                // Returns early when the fragment is detached, because the code below uses
                // getActivity and getString.
                if (!isAdded()) return;

                // hideProgress shows LOAD MORE again; the branches below hide it when no more
                // results are expected.
                hideProgress();

                NewsResponse result = response.body();

                if (response.code() == 200) {

                    if (result.getResult().size() > 0) {


                        // A LOAD MORE response is appended to the list, while a new search
                        // replaces it, or creates the adapter if no page has loaded yet.
                        if (isFilterLoadBtnClicked) {

                            if (newsRAdapter != null) {

                                newsRAdapter.loadMore(result.getResult());
                                loadMore.setVisibility(View.VISIBLE);
                            }
                        } else {

                            loadMore.setVisibility(View.VISIBLE);
                            if (newsRAdapter == null) {
                                newsRAdapter = new NewsAdapter(result.getResult(), getActivity(), R.layout.news_list, lang);
                                newsRecyclerView.setAdapter(newsRAdapter);
                            } else {
                                newsRAdapter.setFilter(result.getResult());
                            }
                        }


                    } else {

                        // An empty result on a new search clears the list and shows search_error;
                        // on LOAD MORE it keeps the list and shows load_error. In both cases the
                        // button is hidden.
                        if (newsRAdapter != null) {
                            if (!isFilterLoadBtnClicked) {
                                newsRAdapter.setFilter(result.getResult());

                                    Toast.makeText(getActivity(), getString(R.string.search_error), Toast.LENGTH_LONG).show();


                            } else
                                Toast.makeText(getActivity(), getString(R.string.load_error), Toast.LENGTH_LONG).show();

                        }
                        loadMore.setVisibility(View.GONE);
                    }
                } else {

                    loadMore.setVisibility(View.GONE);

                }


            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                // On a network failure the list and button come back through hideProgress and a
                // generic internet error is shown.
                String message = t.getLocalizedMessage();
                hideProgress();
                ToastClass.getInstance().showInternetError(getActivity());
            }
        });

    }

    /**
     * Loads one page of unfiltered news with news_start_limit and news_end_limit. A LOAD MORE page
     * is appended to the existing adapter. Any other page replaces the adapter and is cached in
     * refreshNews for reset.
     */
    private void getNews() {

        isFilter = false;

        newsCall = ApiClient.getClientNonCached().create(ApiInterface.class).getNews(lang, news_start_limit, news_end_limit);

        newsProgress.setVisibility(View.VISIBLE);

        newsCall.enqueue(new Callback<NewsResponse>() {

            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {

                newsProgress.setVisibility(View.GONE);

                NewsResponse result = response.body();

                if (response.code() == 200) {

                    news = response.body().getResult();

                    if (news.size() > 0) {

                        // If no adapter exists yet, even a LOAD MORE result falls through to the
                        // else branch and builds a new one.
                        if (isNewsLoadBtnClicked && newsRAdapter != null) {

                            newsRAdapter.loadMore(news);
                        } else {

                            refreshNews = news;
                            newsRAdapter = new NewsAdapter(news, getActivity(), R.layout.news_list, lang);
                            newsRecyclerView.setAdapter(newsRAdapter);
                            newsRecyclerView.setVisibility(View.VISIBLE);

                            if (news.size() > 0) {
                                loadMore.setVisibility(View.VISIBLE);
                            } else {
                                loadMore.setVisibility(View.GONE);
                            }

                        }

                    } else {

                        // An empty page means the end of the list, so LOAD MORE is hidden.
                        loadMore.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                newsProgress.setVisibility(View.GONE);
                // Calls cancelled in onStop also end here, so the error toast is skipped for them
                // and when the fragment is detached.
                if (!call.isCanceled() && isAdded())
                    ToastClass.getInstance().showInternetError(getActivity());
            }
        });
    }

    /**
     * Pager adapter for the featured slider. It takes its page count from frags and builds each
     * page from the matching News item; both lists come from the same fNews, so their sizes agree.
     */
    private class SliderAdapter extends FragmentStatePagerAdapter {

        List<News>  news;
        List<Fragment> frags;
        Context ctx;

        public SliderAdapter(FragmentManager fm,List<News> news,List<Fragment> frags,Context ctx)
        {

            super(fm);
            this.frags=frags;
            this.news=news;
            this.ctx=ctx;
        }

        @Override
        public Fragment getItem(int position) {

            return NewsPagerModelFrag.getInstance(new Gson().toJson(news.get(position)));
        }


        @Override
        public int getCount() { return frags.size(); }



    }

    /**
     * Asks the host activity to refresh its notification data each time this screen resumes.
     */
    @Override
    public void onResume() {

        System.gc();
        ((HomeActivity) getActivity()).getNotificationsData();
        super.onResume();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.gc();
    }

    /**
     * After the view is destroyed, drops the slider reference, detaches background drawables and
     * empties the view tree starting at the root view.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        sliderPager = null;
        unbindDrawables(myView);
        System.gc();
    }

    /**
     * Cancels each category, brand, featured or news call that has started and is not yet
     * cancelled. Retrofit then reports the cancellation through onFailure, and getNews' handler
     * checks for it.
     */
    @Override
    public void onStop() {

        if(newsCatCall != null && newsCatCall.isExecuted() && !newsCatCall.isCanceled())
        {
            newsCatCall.cancel();
        }

        if(newsBrandCall != null && newsBrandCall.isExecuted() && !newsBrandCall.isCanceled())
        {
            newsBrandCall.cancel();
        }

        if(fNewsCall!= null && fNewsCall.isExecuted() && !fNewsCall.isCanceled())
        {
            fNewsCall.cancel();
        }
        if(newsCall!= null && newsCall.isExecuted() && !newsCall.isCanceled())
        {
            newsCall.cancel();
        }

        super.onStop();
    }

    /**
     * Walks the view tree recursively: it clears each background's callback and then removes the
     * children. AdapterView subclasses are not emptied because their removeAllViews throws
     * UnsupportedOperationException.
     */
    private void unbindDrawables(View view)
    {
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
     * Shows LOAD MORE only when the list holds at least one full first page (8 items).
     */
    private void toggleLoadBtn(List<News> list) {

        if (list.size()>=8) {

            loadMore.setVisibility(View.VISIBLE);

        } else {

            loadMore.setVisibility(View.GONE);

        }

    }

    /**
     * Hides the list and LOAD MORE while a search request is running.
     */
    private void showProgress(){

        newsProgress.setVisibility(View.VISIBLE);
        newsRecyclerView.setVisibility(View.GONE);


        loadMore.setVisibility(View.GONE);


    }

    private void hideProgress(){

        newsProgress.setVisibility(View.GONE);
        newsRecyclerView.setVisibility(View.VISIBLE);
        loadMore.setVisibility(View.VISIBLE);
    }

    /**
     * Divides by densityDpi/160, the display's density scale. For example, 300 px at 480 dpi gives
     * 300 / 3 = 100 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

}
