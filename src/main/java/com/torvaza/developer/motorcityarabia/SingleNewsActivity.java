/*
 * Shows one news article fetched by id: its HTML body with inline images, an image slider,
 * embedded videos, related articles and a paged comment list, plus a comment form and share
 * buttons. onCreate reads the logged-in user and the intent extras through init, then starts the
 * article and comments requests; the article callback starts the related-news request, and the
 * shared responseCounter hides the progress bar once three responses have arrived. HTML rendered
 * through fromHtml passes this activity as the image getter, so each inline image is fetched by
 * LoadImage and swapped into its placeholder drawable. The share actions reuse one downloaded
 * image file whose Uri is cached in uriForSharingImage, and onDestroy cancels pending calls and
 * tasks.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.torvaza.developer.motorcityarabia.Adapters.NewsAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.NewsCommentAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.SingleNewsGalleryAdapterUpdated;
import com.torvaza.developer.motorcityarabia.Adapters.Youtube.YouTubeRecyclerAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.News;
import com.torvaza.developer.motorcityarabia.Models.NewsComments;
import com.torvaza.developer.motorcityarabia.Models.SingleNews;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.CommentResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsCommentsResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.SingleNewsResponse;
import com.torvaza.developer.motorcityarabia.Utility.DepthPageTransformer;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;
import com.torvaza.developer.motorcityarabia.Utility.GeneralUtility;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.torvaza.developer.motorcityarabia.Utility.ViewPagerUtil.AutoScrollViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Html.ImageGetter for the article HTML, as the click listener for the five share
 * buttons and as a ComponentCallbacks2 so onTrimMemory can release views under memory pressure.
 */
public class SingleNewsActivity extends LocalizationActivity implements Html.ImageGetter, View.OnClickListener, ComponentCallbacks2 {


    private long backPressedTime = 0;
    Context ctx;
    AsyncTask aScync;
    ProgressBar pb;
    NestedScrollView nsView;
    TextView allRel, comentSection;
    RelativeLayout authorWrapper;
    TextView newsTitle, desc, author,date, viewsCounter, commentCounter;
    AutoScrollViewPager sliderPager;
    SingleNewsGalleryAdapterUpdated sliderAdapter;
    LinearLayout relatedWrap;
    //Related News--------------------
    NewsAdapter newsRAdapter;
    RecyclerView rltdRView;
    //--------------------------
    //Videos--------------------
    YouTubeRecyclerAdapter adp;
    RecyclerView video_rv;
    List<YouTubePlayerView> youTubePlayerViews;
    LinearLayout youtube_player_wrapper;
    //--------------------------
    //Comments section ------------------------
    NewsCommentAdapter nCAdapter;
    RecyclerView commentRv;
    Button loadComments;
    /**
     * Page size for comment requests; it is also the threshold toggleLoadBtn uses to decide
     * whether another page may exist.
     */
    final int LIMIT_INC=8;
    /**
     * Start offset that the next "load more" click will request; it begins one page past the first
     * request.
     */
    int tempV=LIMIT_INC;
    /**
     * Counts finished network responses. manageProgressBar reveals the content at three, which
     * matches the article, related-news and comments requests made on open.
     */
    int responseCounter=0;
    /**
     * Offset and size sent with each comments request; they start at 0 and 8 for the first page.
     */
    int filter_start_limit=0;
    int filter_page_size=LIMIT_INC;
    /**
     * Once true, every later comments response is appended to the existing adapter instead of
     * replacing it.
     */
    boolean isCommentLoadBtnClicked=false;
    //--------------------------------------------
    //Share Buttons
    Button fbBtn, twBtn, submitBtn,gmBtn,emBtn;
    Button whatsAppShareBtn;

    //Comment field
    EditText fullNameField,emailField,commentField;
    String commentFieldTxt;
    String userFieldTxt;
    String emailFieldTxt;

    RelativeLayout infoLayout;

    //SINGLE NEWS INFO
    String lang = "en", newsID = "254", catID = "1", brandID = "46";
    //------------
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    //---Shared Preferences------
    SharedPreferences pref;
    /**
     * Loaded from preferences in init; when false the comment form starts empty and uid stays 0.
     */
    boolean loginStatus;
    String fulName = "";
    String emailAdd = "";
    int uid = 0;
    //--------------------------
    //Toolbar
    Toolbar toolbar;
    //--------
    //Utility items
    private final String TAG = "IMAGE GETTER :";
    /**
     * Empty immutable lists stand in until each response arrives; onDestroy sets them to null.
     */
    List<NewsComments> comments = Collections.emptyList();
    List<News> related = Collections.emptyList();
    List<SingleNews> singleNews = Collections.emptyList();
    Call<SingleNewsResponse> singleNewsCall;
    Call<NewsCommentsResponse> newsCommentCall;
    Call<NewsResponse> relatedNewsCall;
    Call<CommentResponse> sendCommentCall;

    /**
     * Intent extra "SRC"; onBackPressed treats 0 specially and -1 marks it as absent.
     */
    int src = -1;

    //-----------------------------
    //TEMP URI holder
    Uri uriForSharingImage = null;
    /**
     * Keeps a strong reference to the Picasso target used for sharing, because Picasso holds
     * targets only weakly and an unreferenced target can be collected before the image arrives.
     */
    Target shareTarget;
    /**
     * Guards register and unregister of the locale receiver so each happens at most once.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so lang, ids and the user's name and email are ready when the
        // views are first filled in below.
        init();

        setContentView(R.layout.activity_single_news);

        // Binding has to follow setContentView, because the views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.news_and_articles);
        setSupportActionBar(toolbar);

        //toolbar-----
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Home-as-up shows the toolbar back arrow; its click arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        allRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with an empty intent, so the calling screen can tell that the
                // user asked for all related news rather than pressing back.
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        // Prefills the comment form with the values init read for a logged-in user; both are empty
        // strings otherwise.
        fullNameField.setText(fulName);
        emailField.setText(emailAdd);

        // Clear the comment error once text is entered
        commentField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0)
                    commentField.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //---------

        showSingleNews();

        //Comments Section------------------
        showComments();
        //----------------------------------

        sliderPager.setInterval(10000);
        // Slides advance every 10000 ms; onDestroy stops the auto scroll.
        sliderPager.startAutoScroll();

        if(lang.equals("ar")) {
            // In Arabic the pager is mirrored on the Y axis so the slides move in right-to-left
            // order.
            sliderPager.setRotationY(180);
        }


        loadComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the page that starts where the previous one ended and advances tempV by
                // a page. Trace: first load used start 0 size 8; first click requests start 8 and
                // tempV becomes 16; second click requests start 16 and tempV becomes 24.
                filter_start_limit=tempV;
                filter_page_size=LIMIT_INC;
                tempV += LIMIT_INC;

                // Setting the flag before showComments makes its response append through loadMore
                // instead of building a new adapter.
                isCommentLoadBtnClicked=true;
                showComments();

            }
        });
        //-----------------------------------------------------------------------

        submitBtn.setOnClickListener(new View.OnClickListener() {
            // Hides the soft keyboard, validates the form, then posts the comment. Only the first
            // failing check sets an error, in the order comment, name, empty email, malformed
            // email.
            @Override
            public void onClick(View v) {

                InputMethodManager imm= (InputMethodManager) SingleNewsActivity.this.getSystemService(SingleNewsActivity.this.INPUT_METHOD_SERVICE);
                View focused = SingleNewsActivity.this.getCurrentFocus();
                if(imm.isAcceptingText()){

                    // Falls back to the decor view's window token when no view holds focus, since
                    // hideSoftInputFromWindow needs some token of this window.
                    imm.hideSoftInputFromWindow((focused != null ? focused : SingleNewsActivity.this.getWindow().getDecorView()).getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }

                commentFieldTxt = commentField.getText().toString().trim();
                userFieldTxt = fullNameField.getText().toString().trim();
                emailFieldTxt = emailField.getText().toString().trim();

                if (commentFieldTxt.equals("")) {
                    commentField.setError(getString(R.string.error_comment_empty));
                } else if (userFieldTxt.equals("")) {
                    fullNameField.setError(getString(R.string.error_fullname_empty));
                } else if (emailFieldTxt.equals("")) {
                    emailField.setError(getString(R.string.error_email_empty));
                } else if (!GeneralUtility.getInstane().isValidEmail(emailFieldTxt)) {
                    emailField.setError(getString(R.string.error_email));

                } else {

                    // All three fields passed, so any errors left from earlier attempts are
                    // cleared before sending.
                    emailField.setError(null);
                    commentField.setError(null);
                    fullNameField.setError(null);

                    //post comment code start......................
                    ApiInterface apiService =
                            ApiClient.getClientNonCached().create(ApiInterface.class);

                    // uid is 0 when nobody is logged in; the comment is then sent with only the
                    // typed name and email.
                    sendCommentCall = apiService.postComment(newsID,commentFieldTxt,userFieldTxt,emailFieldTxt,uid);

                    sendCommentCall.enqueue(new Callback<CommentResponse>() {
                        @Override
                        public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                            CommentResponse cmtResponse = response.body();
                            // Success needs both HTTP 200 and status_code 1. The form is not
                            // cleared; an info banner is shown for 7000 ms instead.
                            if (response.code() == 200 && cmtResponse.getStatus_code() == 1) {


                                infoLayout.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        infoLayout.setVisibility(View.GONE);
                                    }
                                }, 7000);

                            }
                        }

                        @Override
                        public void onFailure(Call<CommentResponse> call, Throwable e) {
                            // Only timeouts and unknown-host errors produce a user message; other
                            // failures leave the screen unchanged.
                            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                                ToastClass.getInstance().showInternetError(SingleNewsActivity.this);
                            }
                        }
                    });

                    //post comment code end......................
                }


            }
        });






        shareDialog = new ShareDialog(this);


        // Share buttons
        fbBtn.setOnClickListener(this);
        // All share buttons route to onClick(View), which picks the share method by view id.
        gmBtn.setOnClickListener(this);
        twBtn.setOnClickListener(this);
        emBtn.setOnClickListener(this);
        whatsAppShareBtn.setOnClickListener(this);
        //---------End ----------//

    }

    //Toolbar Back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow closes this screen without passing through the src check in
        // onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            System.gc();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the stored login, the intent extras, the app language and sets the layout direction.
     * It must run before any request, because the requests send newsID, catID, brandID and lang.
     */
    private void init() {

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The user is read only when "LoginStatus" is true and the stored "LogedInUser" JSON is
        // non-blank.
        loginStatus = pref.getBoolean("LoginStatus", false);

        if (loginStatus) {
            Gson gson = new Gson();
            String json = pref.getString("LogedInUser", "");
            if (!json.trim().equals("")) {
                User user = gson.fromJson(json, User.class);


                // The stored user id is a string and is parsed to an int for the comment request.
                uid = Integer.parseInt(user.getUserId());
                fulName = user.getUserFname() + " " + user.getLastName();
                emailAdd = user.getUserEmail();
            }
        }

        //Intent values
        src = getIntent().getExtras().getInt("SRC", -1);

        // Missing extras become empty strings, replacing the field defaults. The article response
        // later overwrites catID and brandID.
        catID = getIntent().getExtras().getString("NEWSCAT", "");
        brandID = getIntent().getExtras().getString("NEWSBRAND", "");
        newsID = getIntent().getExtras().getString("NEWSID", "");

        // The same CallbackManager receives results through onActivityResult so the share dialog
        // can report its outcome.
        callbackManager = CallbackManager.Factory.create();

        // Language comes from the application object; "ar" selects right-to-left layout, any other
        // value left-to-right.
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();

        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (lang.equals("ar")) {
            if (Build.VERSION.SDK_INT >= 17)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        } else {
            if (Build.VERSION.SDK_INT >= 17)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

    }

    //Method for fetching single news details
    private void showSingleNews() {

        //Retrofit calls
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);

        // Fetches the article in the current language; lang and newsID were set by init.
        singleNewsCall = apiService.getSingleNews(lang, newsID);

        // Every outcome except a cancelled failure goes on to request related news, so the related
        // section and the third response count happen whether or not the article loaded.
        singleNewsCall.enqueue(new Callback<SingleNewsResponse>() {
            @Override
            public void onResponse(Call<SingleNewsResponse> call, Response<SingleNewsResponse> response) {

                // Counting happens before the check, and the reset after it. Trace: with two
                // responses already in, this one makes 3, manageProgressBar reveals the content,
                // then the counter returns to 0.
                responseCounter += 1;
                manageProgressBar();
                setDefaultResponseCount();


                // The body is read only under HTTP 200; other codes skip straight to related news.
                SingleNewsResponse newsResponse = response.body();
                if (response.code() == 200) {
                    if (newsResponse.getStatus_code() == 1) {


                        // Slider images come from the first result; they are kept in a field
                        // because the share methods use the first one as the shared picture.
                        SingleNewsImages = newsResponse.getResult().get(0).getNews_photo();
                        // Gallery Loader call
                        new LoadGallery(SingleNewsActivity.this).execute(SingleNewsImages);


                        //Main
                        singleNews = newsResponse.getResult();

                        // Category and brand ids from the article replace the intent values before
                        // showRelatedNews uses them.
                        catID = singleNews.get(0).getCategory();
                        // Videos go into the RecyclerView only when the list is non-empty; see
                        // loadVideos.
                        loadVideos(singleNews.get(0).getVideos());

                        brandID = singleNews.get(0).getBrand_id();


                        // The title is parsed as HTML too, so any img tags in it also go through
                        // getDrawable.
                        newsTitle.setText(fromHtml(singleNews.get(0).getNews_title().trim()));

                        // An author that is null or empty hides the whole author row instead of
                        // showing blank text.
                        if (singleNews.get(0).getAuthor() != null && !singleNews.get(0).getAuthor().equals("")) {
                            author.setText(singleNews.get(0).getAuthor().trim());

                        } else {

                            authorWrapper.setVisibility(View.GONE);
                        }

                        // Date and view count are formatted for the current language by the shared
                        // FormatAndRegexUtility instance.
                        String formatted_date_txt = FormatAndRegexUtility.getInstance(lang)
                                .formatDate(singleNews.get(0).getNews_add_date().trim());
                        date.setText(formatted_date_txt);

                        String count_views_txt = FormatAndRegexUtility.getInstance(lang)
                                .formatViewsCount(singleNews.get(0).getViews().trim());
                        viewsCounter.setText(count_views_txt);

                        //Comments counter
                        String count_comments_txt = FormatAndRegexUtility.getInstance(lang)
                                .formatViewsCount(singleNews.get(0).getComments().trim());
                        commentCounter.setText(count_comments_txt);
                        // Appends the formatted count in parentheses to the section heading's
                        // current text, for example a heading "Comments" with a count of 12 gives
                        // "Comments(12)".
                        String ChildVal = comentSection.getText().toString();
                        StringBuilder sB = new StringBuilder(ChildVal).append("(" + count_comments_txt + ")");
                        comentSection.setText(sB);
                        //

                        desc.setText(fromHtml(singleNews.get(0).getDescription().trim()));
                        // Related news is requested here, after a successful single-news
                        // response, with the category and brand ids read from that
                        // response. Those ids replace the ones taken from the intent.
                        showRelatedNews();

                    } else {
                        // A non-success status still requests related news, using the ids taken
                        // from the intent.
                        showRelatedNews();
                    }

                } else {
                    showRelatedNews();
                }

            }

            @Override
            public void onFailure(Call<SingleNewsResponse> call, Throwable t) {

                // The message is read but not shown; only the cancel check and the network checks
                // below affect behaviour.
                String msg_err = t.getLocalizedMessage();
                // onDestroy cancels this call, and returning here keeps a cancelled request from
                // counting or touching views.
                if (call.isCanceled())
                    return;
                responseCounter += 1;
                manageProgressBar();
                if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    ToastClass.getInstance().showInternetError(SingleNewsActivity.this);
                }
                // Related news is requested even after a failure, so the related section still
                // gets its own outcome.
                showRelatedNews();
            }
        });
    }


    /**
     * Builds the video list only for a non-null, non-empty id list; otherwise the RecyclerView
     * keeps no adapter. Nested scrolling is turned off so the list scrolls with the surrounding
     * NestedScrollView.
     */
    private void loadVideos(List<String> ids) {

        if (ids != null && ids.size() > 0) {

            video_rv.setNestedScrollingEnabled(false);
             adp = new YouTubeRecyclerAdapter(this, ids);
            video_rv.setAdapter(adp);
        }
    }

    //Method for loading related NEWS------------
    private void showRelatedNews() {


        //Retrofit calls
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);

        // Uses the current newsID, catID and brandID; after a successful article response those
        // ids are the ones from the article.
        relatedNewsCall = apiService.getRelatedNews(newsID, catID, brandID, lang);

        relatedNewsCall.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {

                // Same counting order as the article callback: increment, check for three, then
                // reset.
                responseCounter += 1;
                manageProgressBar();
                setDefaultResponseCount();


                // Status 1 shows and fills the section; a 200 with another status leaves its
                // visibility as it was, while a non-200 code hides it.
                NewsResponse newsResponse = response.body();
                if (response.code() == 200) {
                    if (newsResponse.getStatus_code() == 1) {

                        relatedWrap.setVisibility(View.VISIBLE);


                        related = newsResponse.getResult();

                        // The trailing 1 is passed through to NewsAdapter unchanged; its meaning
                        // is decided inside that adapter.
                        newsRAdapter = new NewsAdapter(related, SingleNewsActivity.this, R.layout.news_list, lang, 1);

                        rltdRView.setLayoutManager(new LinearLayoutManager(SingleNewsActivity.this));


                        rltdRView.setAdapter(newsRAdapter);


                    }

                } else {

                    relatedWrap.setVisibility(View.GONE);
                }


            }


            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {


                // Failures still count as a response so the progress bar can go away, but
                // setDefaultResponseCount is not called here.
                responseCounter += 1;

                manageProgressBar();
                String tmpErr = t.getLocalizedMessage();
                // A failed request hides the related section entirely.
                relatedWrap.setVisibility(View.GONE);
            }
        });


    }

    //--------------------------------------------------

    //Method for loading comments-----------------------
    private void showComments() {


        //Retrofit calls
        ApiInterface apiService =
                ApiClient.getClientNonCached().create(ApiInterface.class);

        // Requests filter_page_size comments starting at filter_start_limit; the first call uses 0
        // and 8, later calls use the values set by the load button.
        newsCommentCall = apiService.getNewsComments(newsID, filter_start_limit, filter_page_size);

        newsCommentCall.enqueue(new Callback<NewsCommentsResponse>() {
            @Override
            public void onResponse(Call<NewsCommentsResponse> call, Response<NewsCommentsResponse> response) {

                // Logs the exact request URL, which shows the paging values actually sent.
                Log.d("COMMENTS_NEWS",response.raw().request().url().toString());
                // Counted like the other two responses, so one of the three initial responses that
                // reveal the content is the first comments page.
                responseCounter += 1;
                manageProgressBar();
                setDefaultResponseCount();


                NewsCommentsResponse newsCommentsResponse = response.body();
                if (response.code() == 200) {
                    if (newsCommentsResponse.getStatus_code() == 1) {


                        // comments holds only the page just received, not the whole list shown.
                        comments = newsCommentsResponse.getResult();


                        //IF LOAD BUTTON IS CLICKED-----------[START]--------------------------------
                        if (isCommentLoadBtnClicked && nCAdapter!= null) {



                            // Appends the new page to the existing list and returns early so the
                            // adapter and layout manager are not rebuilt.
                            nCAdapter.loadMore(comments);

                            // A short page means the server has no more, so the button hides.
                            // Trace: a page of 8 keeps it visible; a page of 5 hides it.
                            toggleLoadBtn(comments);

                            return;
                        }
                        //IF LOAD BUTTON IS CLICKED-----------[END]--------------------------------

                        toggleLoadBtn(comments);

                        //Shows first time comments
                        nCAdapter = new NewsCommentAdapter(comments, SingleNewsActivity.this, R.layout.news_comments_list, lang);

                        // First page only: builds the adapter and layout manager once; nested
                        // scrolling is off so the list scrolls with the page.
                        commentRv.setLayoutManager(new LinearLayoutManager(SingleNewsActivity.this));

                        commentRv.setNestedScrollingEnabled(false);


                        commentRv.setAdapter(nCAdapter);


                    } else {

                        // A non-success status or a non-200 code hides the button, so no further
                        // pages can be requested.
                        loadComments.setVisibility(View.GONE);
                    }


                } else {

                    loadComments.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(Call<NewsCommentsResponse> call, Throwable t) {


                // Failures count toward the three responses so the content is still revealed.
                responseCounter += 1;

                manageProgressBar();

                String tmpErr = t.getLocalizedMessage();

            }
        });


    }


    /**
     * Resets only on exactly 3. It runs after manageProgressBar, so the reveal check sees the
     * third response before the counter goes back to 0.
     */
    private void setDefaultResponseCount() {
        if (responseCounter == 3)
            responseCounter = 0;
    }

    /**
     * At three or more responses the progress bar is hidden and the scroll view shown and scrolled
     * to the top. Both checks test current visibility, so later calls change nothing.
     */
    private void manageProgressBar() {
        if (responseCounter >= 3) {
            if (pb.getVisibility() == View.VISIBLE)
                pb.setVisibility(View.GONE);


            if (nsView.getVisibility() == View.GONE) {
                nsView.setVisibility(View.VISIBLE);
                nsView.fullScroll(NestedScrollView.FOCUS_UP);

            }

        }
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returns a placeholder at level 0 at once, sized to the placeholder image, so Html can
        // lay out text before the real image arrives; LoadImage later adds level 1 and switches to
        // it.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = ContextCompat.getDrawable(this, R.drawable.car_placeholder);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        // Only the most recent task is kept, so onDestroy can cancel just that one.
        aScync = new LoadImage().execute(source, d);

        return d;
    }

    @Override
    public void onClick(View v) {

        // The shares read the article, so they do nothing while it has not arrived.
        if (singleNews == null || singleNews.isEmpty())
            return;
        // Each case matches a share button id registered in onCreate; any other view id does
        // nothing.
        switch (v.getId()) {

            case R.id.fb_share:
                ShareOnFaceBook();
                break;

            case R.id.gmail_share:
                ShareOnGPlus();
                break;


            case R.id.twitter_share:

                ShareOnTwitter();
                break;
            case R.id.email_share:

                ShareByEmail();
                break;

            case R.id.whatsapp_share:
                // The package name is passed along but the chooser below still lets the user pick
                // any app that accepts the share.
                ShareOnWhatsApp("com.whatsapp");
                break;

        }

    }

    /**
     * Shares a link to the article with its title and first slider image through the Facebook
     * share dialog, when the dialog can show link content; otherwise a toast is shown.
     */
    private void ShareOnFaceBook() {

        String news_tit = singleNews.get(0).getNews_title().trim();


        // Assumes the article response has filled SingleNewsImages; the guard in onClick ensures
        // singleNews is present.
        String imageURL = SingleNewsImages.get(0);
        String urlSlug = "https://www.autonews.example"+singleNews.get(0).getLink().trim();

        //Share intent Stuff------------
        Uri uri = Uri.parse("https://www.autonews.example/img/news/" + imageURL);


        // canShow is false when no share mode is available for link content, which leads to the
        // toast in the else branch.
        if (ShareDialog.canShow(ShareLinkContent.class)) {


            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(news_tit)
                    .setImageUrl(uri)
                    .setContentUrl(Uri.parse(urlSlug))
                    .build();

            //show facebook share dialogue
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            //END--------------------------------

            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.d("facbook share : ", "success");
                }
                @Override
                public void onCancel() {
                    Log.d("facbook share : ", "canceled");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("facbook share : ", "error");

                }
            });

        } else {

            // This message is a fixed English string, not a localized resource like the other
            // toasts.
            Toast.makeText(this, "Sorry No Share Dialog Available", Toast.LENGTH_SHORT).show();

        }

        //-------------------------------------------------------------------


    }

    /**
     * Shows the load button only when the page just received is full, that is, at least LIMIT_INC
     * items long; a smaller page ends paging.
     */
    private void toggleLoadBtn(List<NewsComments> com) {

        if (com.size() >= LIMIT_INC)
            loadComments.setVisibility(View.VISIBLE);
        else
            loadComments.setVisibility(View.GONE);
    }

    private void postComment() {


    }

    /**
     * Moves the slider to the given page with a smooth scroll animation.
     */
    public void changePage(int pageNo) {

        sliderPager.setCurrentItem(pageNo, true);

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    //Handler to fetch locale changes
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The local lang value is not used; the effect of this receiver is the flag set below
            // and closing the screen.
            String lang = Locale.getDefault().getCountry();
            ((MotorCityArabiaGlobal) getApplicationContext()).setLangChange(true);
            // Closes the screen so it is rebuilt in the new language when opened again.
            SingleNewsActivity.this.finish();

        }
    };

    @Override
    public void onResume() {

        // The locale logic runs only while "LangSet" is false in preferences; when it is true no
        // receiver is registered.
        if (!pref.getBoolean("LangSet", false)) {

            // A language change seen elsewhere in the app through the shared flag closes this
            // screen on return.
            if(((MotorCityArabiaGlobal) getApplicationContext()).isLangChange())
                this.finish();

            // onResume runs on every return to the screen, so the flag keeps the same receiver
            // from being registered twice.
            if (!receiverRegistered) {
                IntentFilter localeFilter;
                localeFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, localeFilter);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");


        // super.onResume runs after the checks above, including when finish was already called.
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        // Unregisters only if onResume registered the receiver. The catch is kept for an
        // unexpected IllegalArgumentException.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("Single News Activity", "RECIEVER UNREGISTER ERROR");
            }
        }

        // Stops the slider timer so it no longer pages a screen that is going away.
        if (sliderPager != null)
            sliderPager.stopAutoScroll();

        // Cancels only the last inline-image task; earlier LoadImage tasks may still finish.
        if (aScync != null && !aScync.isCancelled())
            aScync.cancel(true);

        //Retrofit API calls cancel OR CLEANUP
        comments = null;
        // Clearing the lists makes onClick return early for any share tap that arrives after this
        // point.
        related = null;
        singleNews = null;

        // Cancelling lets the article callback see isCanceled and return before touching views.
        if (singleNewsCall != null && !singleNewsCall.isCanceled())
            singleNewsCall.cancel();

        if (newsCommentCall != null && !newsCommentCall.isCanceled())
            newsCommentCall.cancel();

        if (relatedNewsCall != null && !relatedNewsCall.isCanceled())
            relatedNewsCall.cancel();

        if (sendCommentCall != null && !sendCommentCall.isCanceled())
            sendCommentCall.cancel();
        //------------------------------------------------

        //Adapter cleanup
        if (newsRAdapter != null)
            newsRAdapter = null;

        // Dropping adapter fields releases them with this activity; the RecyclerViews themselves
        // are not reset here.
        if (nCAdapter != null)
            nCAdapter = null;

        if (sliderAdapter != null)
            sliderAdapter = null;

        //Desc Cleaning
        desc.setText("");

        // Views are unbound after the superclass call, while findViewById still returns the
        // content view.
        super.onDestroy();

        // Recursively detaches background drawables and removes child views, then requests a
        // garbage collection.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    /**
     * Shares the article link by a SEND intent with the first slider image attached. The image is
     * downloaded and saved once; later shares reuse the cached Uri without downloading again.
     */
    public void ShareByEmail() {

        String tempNewsTitle = singleNews.get(0).getNews_title().trim();

        // The image path and article link are built from fixed site prefixes plus the values from
        // the article response.
        String tempImagePath = "https://www.autonews.example/img/news/" + SingleNewsImages.get(0);

        final String newsLink = "https://www.autonews.example" + singleNews.get(0).getLink().trim();
        final String newsTitle = tempNewsTitle;


        Uri emailURl = Uri.parse(tempImagePath);

        // No saved image yet, so the download runs first and the chooser opens from the Picasso
        // callback.
        if (uriForSharingImage == null) {

            // Load the image with Picasso before sharing
            Target target = new Target() {
                // Runs on the main thread with the decoded image; it saves the file, caches its
                // Uri and opens the mail chooser.
                @Override
                public void onBitmapLoaded (final Bitmap bitmap, Picasso.LoadedFrom from){

                    Intent emailIntent = new Intent();

                    emailIntent.setType("image/*");
                    emailIntent.setAction(Intent.ACTION_SEND);
                    String html = "<strong><a href='" + newsLink + "'>" + newsTitle + "</a></strong><br/><a href='" + newsLink + "'>" + getString(R.string.view_more) + "</a>";

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        emailIntent.putExtra(Intent.EXTRA_TEXT, newsLink);
                    } else {
                        emailIntent.putExtra(Intent.EXTRA_TEXT, newsLink);
                    }

                    // getLocalBitmapUri returns null on a write error, in which case the intent
                    // carries a null stream.
                    uriForSharingImage = getLocalBitmapUri(bitmap);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uriForSharingImage);
                    // Request code 4 marks the email share; the result goes through
                    // onActivityResult.
                    startActivityForResult(Intent.createChooser(emailIntent, getString(R.string.send_mail)), 4);

                }

                @Override
                public void onBitmapFailed (Drawable errorDrawable){
                    Toast.makeText(SingleNewsActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad (Drawable placeHolderDrawable){
                    Toast.makeText(SingleNewsActivity.this, getString(R.string.prepairing_image), Toast.LENGTH_SHORT).show();

                }
            };

            // The field keeps the target alive while Picasso loads, since Picasso keeps only a
            // weak reference to it.
            shareTarget = target;
            Picasso.with(getApplicationContext()).load(tempImagePath).into(target);

            //-----------------------------------------------------------------------------------------------
        } else {


            // Cached path: the image saved by an earlier share is attached directly.
            Intent emailIntent = new Intent();

            emailIntent.setType("image/*");
            emailIntent.setAction(Intent.ACTION_SEND);
            String html = "<strong><a href='" + newsLink + "'>" + newsTitle + "</a></strong><br/><a href='" + newsLink + "'>" + getString(R.string.view_more) + "</a>";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                emailIntent.putExtra(Intent.EXTRA_TEXT, newsLink);
            } else {
                emailIntent.putExtra(Intent.EXTRA_TEXT, newsLink);
            }


            emailIntent.putExtra(Intent.EXTRA_STREAM, uriForSharingImage);
            startActivityForResult(Intent.createChooser(emailIntent, getString(R.string.send_mail)), 4);

        }
    }

    /**
     * Opens the tweet intent URL with the encoded title and the article link; any app or browser
     * handling the link receives it.
     */
    public void ShareOnTwitter() {


        String news_tit = singleNews.get(0).getNews_title().trim();


        String urlSlug = "https://www.autonews.example" + singleNews.get(0).getLink().trim();

        //Share intent Stuff------------
        String url = "https://twitter.com/intent/tweet?text=" + Uri.encode(news_tit) + " &url=" + urlSlug;
        // Request code 2 marks the tweet share when its result reaches onActivityResult.
        final Intent tintent = new Intent(Intent.ACTION_VIEW);

        tintent.setData(Uri.parse(url));

        startActivityForResult(tintent, 2);


    }

    /**
     * Builds a plain-text share with the article title and link through the Google Plus share
     * builder, using request code 3.
     */
    public void ShareOnGPlus() {


        String news_tit = singleNews.get(0).getNews_title().trim();


        String urlSlug = "https://www.autonews.example" + singleNews.get(0).getLink().trim();

        //Share intent Stuff------------

        Intent shareIntent = new PlusShare.Builder(this)
                .setType("text/plain")
                .setText(news_tit)
                .setContentUrl(Uri.parse(urlSlug))
                .getIntent();

        startActivityForResult(shareIntent, 3);


    }


    /**
     * Shares the title, link and first slider image through a chooser; the image is downloaded and
     * saved on the first share and its cached Uri reused afterwards.
     */
    public void ShareOnWhatsApp(final String packageName) {


        String news_tit = singleNews.get(0).getNews_title().trim();

        String imageURL = SingleNewsImages.get(0);
        String newsLink = "https://www.autonews.example" + singleNews.get(0).getLink().trim();
        String newsTitle = news_tit;
        String tempImagePath = "https://www.autonews.example/img/news/" + imageURL;


        Uri waurl = Uri.parse(tempImagePath);

        // Without a cached image the chooser opens only after Picasso delivers the bitmap; a
        // failed download shows a retry toast instead.
        if (uriForSharingImage == null) {

            // Assigning the new target to shareTarget keeps it referenced for as long as Picasso
            // is loading.
            Picasso.with(getApplicationContext())
                    .load(tempImagePath)
                    .into(shareTarget = new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            Toast.makeText(SingleNewsActivity.this, getString(R.string.prepairing_image), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                            //Create Intent
                            Intent waIntent = new Intent(Intent.ACTION_SEND);
                            waIntent.setType("image/*");


                            waIntent.putExtra(Intent.EXTRA_SUBJECT, newsTitle);
                            waIntent.putExtra(Intent.EXTRA_TEXT, newsLink);

                            //------------------------------------------

                            uriForSharingImage = getLocalBitmapUri(bitmap);
                            // Caches the saved image Uri in the field, so the email share can use
                            // it too.
                            waIntent.putExtra(Intent.EXTRA_STREAM, uriForSharingImage);

                            // ActivityNotFoundException is caught so a missing handler shows a
                            // toast instead of crashing.
                            try {
                                startActivity( Intent.createChooser( waIntent, getString(R.string.share_single) ) );
                            } catch (ActivityNotFoundException e1) {
                                Toast.makeText(SingleNewsActivity.this, getString(R.string.whatsapp_error), Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Toast.makeText(SingleNewsActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {
            //-------------------------------------------------------------------------------------

            //Create Intent
            Intent waIntent = new Intent(android.content.Intent.ACTION_SEND);
            waIntent.setType("image/*");

            waIntent.putExtra(Intent.EXTRA_SUBJECT, newsTitle);
            waIntent.putExtra(Intent.EXTRA_TEXT, newsLink);

            waIntent.putExtra(Intent.EXTRA_STREAM, uriForSharingImage);

            try {
                startActivity(Intent.createChooser(waIntent, getString(R.string.share_single)));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(SingleNewsActivity.this, getString(R.string.whatsapp_error), Toast.LENGTH_SHORT).show();

            }

        }
    }


    /**
     * Returns true when the package manager knows the package, false when it throws
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Writes the bitmap as a PNG into the app's external Pictures directory and returns a file
     * Uri, or null when writing fails.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // The millisecond timestamp in the name gives each share a fresh file rather than
            // overwriting an earlier one.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook callback manager needs every activity result so the share dialog callback
        // can fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    //....................................................................................................................//
    //SET UP IMAGE SLIDER
    List<String> SingleNewsImages;

    /**
     * Hands the image list to the slider. The background step only stores the list; adapter
     * creation happens in onPostExecute on the main thread, since views may only be touched there.
     */
    class LoadGallery extends AsyncTask<List<String>, Void, List<String>> {

        Context mContext;
        List<String> imagesList;

        public LoadGallery(Context context) {
            this.mContext = context;
        }

        @Override
        protected List<String> doInBackground(List<String>... params) {

            // Keeps the list in a field because doInBackground returns null and onPostExecute
            // therefore reads imagesList, not its argument.
            imagesList = params[0];

            return null;
        }

        @Override
        protected void onPostExecute(final List<String> result) {
            super.onPostExecute(result);

            // A new adapter replaces any previous one on the pager, and the field lets onDestroy
            // release it.
            sliderAdapter = new SingleNewsGalleryAdapterUpdated(mContext, imagesList,lang);

            sliderPager.setAdapter(sliderAdapter);

            // The true argument draws pages in reverse order, which the depth transformer needs
            // for the incoming page to appear behind.
            sliderPager.setPageTransformer(true, new DepthPageTransformer());

        }
    }

    //---END-------
    //....................................................................................................................//
    private class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        /**
         * Placeholder drawable created in getDrawable; after the download this task adds the
         * loaded image to it.
         */
        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            // Arguments follow the order used in getDrawable: image URL first, then the
            // placeholder drawable.
            String url = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            Log.d(TAG, "doInBackground " + url);
            InputStream in = null;
            try {
                in = new URL(url).openStream();
                // Decoding returns null for data that is not an image, just as every caught
                // exception leads to the final return of null.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap;
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // A null result leaves the placeholder level showing in the text.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d(TAG, "onPostExecute drawable " + mDrawable);
            Log.d(TAG, "onPostExecute bitmap " + bitmap);
            // Only a decoded image changes the drawable; on null the placeholder keeps its
            // original size.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                mDrawable.addLevel(1, 1, d);
                // Scales the image down to the text width but never up, keeping its aspect ratio.
                // Trace: a 1200x800 bitmap in a 600-px wide view gives width 600 and height
                // 800*600/1200 = 400.
                int width = (desc.getWidth() > bitmap.getWidth()) ? bitmap.getWidth() : desc.getWidth();
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                mDrawable.setBounds(0, 0, width, height);
                // Switching to level 1 makes the drawable show the loaded bitmap instead of the
                // placeholder.
                mDrawable.setLevel(1);
                // Re-set the text so the TextView redraws the loaded image
                CharSequence t = desc.getText();
                Log.d("NEWS_DESC_TEXT", t.toString());
                // Setting the same text again makes the TextView lay out and redraw with the new
                // image bounds.
                desc.setText(t);
            }
        }
    }

    //------------------LANGUAGE CHANGE ---------------------


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Applies the new configuration to the base context's resources so later resource lookups
        // use it.
        getBaseContext().getResources().updateConfiguration(newConfig,
                getBaseContext().getResources().getDisplayMetrics());

    }

    //---------------------------------------------------------
    @Override
    public void onBackPressed() {

        // When opened with SRC 0 the back key starts HomeActivity and closes this screen; every
        // other value uses normal back behaviour.
        if (src == 0) {

            Intent backIntent = new Intent(SingleNewsActivity.this, HomeActivity.class);
            startActivity(backIntent);
            finish();
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Parses HTML with this activity as the image getter, so every img tag gets a placeholder from
     * getDrawable. No tag handler is passed.
     */
    public Spanned fromHtml(String html) {

        // The flags overload exists only from API 24; older versions use the two-argument form,
        // which parses in the same legacy mode.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, SingleNewsActivity.this, null);
        }

        return Html.fromHtml(html, SingleNewsActivity.this, null);
    }

    //Trim Memory-----------------------------------
    @Override
    public void onTrimMemory(int level) {
        // At the low and critical running trim levels the whole content tree is emptied. All other
        // levels are ignored.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE: {
                // The screen is still in use, so its views are kept.
                break;
            }
            case TRIM_MEMORY_RUNNING_LOW: {
                //UI FREE
                unbindDrawables(findViewById(android.R.id.content));
                break;
            }
            case TRIM_MEMORY_RUNNING_CRITICAL: {
                //UI FREE
                unbindDrawables(findViewById(android.R.id.content));

                break;
            }
        }
    }


    /**
     * Walks the tree depth first: clears each background's callback, recurses into child groups,
     * then removes their children.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
        // its children stay attached.
        if (view instanceof ViewGroup && (!(view instanceof AdapterView))) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Shows a non-cancelable confirmation; OK closes the screen and ends the process, while Cancel
     * only dismisses the dialog.
     */
    private void showAppExitDialog(String message) {


        AlertDialog.Builder builder = new AlertDialog.Builder(SingleNewsActivity.this);
        builder.setCancelable(false);
        builder.setMessage(message);
        String str, str1;

        str = getString(R.string.ok);
        str1 = getString(R.string.cancel);
        builder.setPositiveButton(str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                SingleNewsActivity.this.finish();
                // Ends the whole app process, not only this screen.
                android.os.Process.killProcess(android.os.Process.myPid());
                SingleNewsActivity.super.onDestroy();
            }
        });
        builder.setNegativeButton(str1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });


        final AlertDialog dialog = builder.create();


        // Button colors are set in the show listener because getButton returns the buttons only
        // after the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SingleNewsActivity.this, R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(SingleNewsActivity.this, R.color.colorAccent));
            }
        });


        dialog.show();
    }
}
