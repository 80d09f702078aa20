/*
 * Shows one video fetched from the API by the id passed in the intent: its title, description,
 * publisher, view count and date. It plays the video either as embedded HTML in a WebView or as a
 * file in a VideoView. Only after the video arrives are the related most-watched videos requested,
 * while comments load alongside in pages of eight through a load-more button. A form posts new
 * comments, and like/unlike taps go through a local status that refuses repeat taps. Share buttons
 * do nothing until the video has loaded, and each Retrofit call is kept in a field so onDestroy
 * can cancel it.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.NestedScrollView;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.torvaza.developer.motorcityarabia.Adapters.NewsCommentAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.VideosAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.CarVideos;
import com.torvaza.developer.motorcityarabia.Models.NewsComments;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.CarVideoResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.CommentResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.NewsCommentsResponse;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;
import com.torvaza.developer.motorcityarabia.Utility.GeneralUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the five share buttons can use this activity as their shared
 * click handler, which onClick dispatches by view id.
 */
public class SingleVideoActivity extends LocalizationActivity implements   View.OnClickListener {

    /**
     * Used only when the video's upload type is not 2. It then streams a file URL with a
     * MediaController attached.
     */
    @BindView(R.id.video_view)
    VideoView vv;
    @BindView(R.id.comments_loader_btn)
    Button loadComments;
    @BindView(R.id.comment_users_rv)
    RecyclerView commentRv;
    @BindView(R.id.comments_section)
    TextView comentSection;
    /**
     * Used only for upload type 2, where the server's embed code is loaded as an HTML string.
     */
    @BindView(R.id.web_view)
    WebView wv;
    ShareDialog shareDialog;
    /**
     * Created in init before any share can happen. onActivityResult forwards results to it so the
     * Facebook share dialog can report back to its registered callback.
     */
    CallbackManager callbackManager;
    @BindView(R.id.submit_comment_btn)
    Button submitBtn;
    @BindView(R.id.comment_et)
    EditText commentField;
    @BindView(R.id.fulname_et)
    EditText fullNameField;
    @BindView(R.id.email_et)
    EditText emailField;
    @BindView(R.id.related_video_wrapper)
    LinearLayout relatedWrapper;
    VideosAdapter videoRAdapter;
    @BindView(R.id.related_news_rv)
    RecyclerView rltdRView;
    SharedPreferences pref;
    NestedScrollView nsView;
    TextView viewsCounter,date,allRel;
    TextView vidTitle,desc,author;
    Button fbBtn,gmBtn,twBtn,emBtn,whatsAppShareBtn;
    RelativeLayout wv_wrap,infoLayout; //wv:webview, info layout shown after a comment is posted
    /**
     * Local file Uri of the video thumbnail, written on the first email or WhatsApp share. Later
     * shares from either button reuse it instead of downloading the image again.
     */
    Uri uriForSharingImage = null;
    /**
     * Keeps the Picasso Target reachable while the image loads, because Picasso holds targets only
     * weakly and an unreferenced anonymous Target could be collected before its callback fires.
     */
    Target shareTarget;
    /**
     * Set when onResume registers the locale receiver and cleared in onDestroy, so the receiver is
     * registered at most once and unregistered only after a registration.
     */
    private boolean receiverRegistered = false;
    @BindView(R.id.content_pb)
    ProgressBar pb;
    @BindView(R.id.my_awesome_toolbar)
    Toolbar toolbar;
    private long backPressedTime = 0;
    @BindView(R.id.txtLike)
    Button likeBtn; //Video Like
    @BindView(R.id.txtUnlike)
    Button ulikeBtn; //Video UnLike
    /**
     * 0 until the user taps, then 1 for like or 2 for unlike. It is set before the request is
     * sent and put back only if the request fails, so tapping the same button again is refused on
     * the device whatever the server answered.
     */
    int likeStatus=0;
    boolean resizeBtnClicked=false;
    /**
     * Starts at 8 because the first load already covered offsets 0 to 7. Each tap uses it as the
     * start and then adds 8, so successive taps request starts 8, 16, 24 and so on.
     */
    int tempV = 8,responseCounter = 0; // offset for the next comments page
    /**
     * filter_page_size is passed as a page size, not an end position. After the first tap it
     * always stays at LIMIT_INC.
     */
    int filter_start_limit = 0, filter_page_size = 8; //Offset values to show 8/16/24/32 comments in a RV
    /**
     * Also the threshold in toggleLoadBtn: a page with fewer than this many comments hides the
     * load button.
     */
    final int LIMIT_INC = 8; //LIMIT_INC value on which each call will increment.
    /**
     * isCommentLoadBtnClicked becomes true on the first load-more tap and is never reset.
     * getComments uses it to append to the existing adapter instead of replacing it.
     */
    boolean loginStatus,isCommentLoadBtnClicked=false;
    /**
     * vidID starts as the VIDID extra, or an empty string if that extra is missing. getVideo
     * overwrites it with the server's media id, so later comment, like and share calls use the
     * server value.
     */
    String lang="en",vidID = "0",catID="0",brandID="0",commentFieldTxt,userFieldTxt,emailFieldTxt,fulName="",emailAdd="";
    /**
     * uid stays 0 unless a stored logged-in user is found, and it is sent with every comment and
     * like. src comes from the SRC extra, with -1 as the default. A value of 0 makes Back open
     * HomeActivity.
     */
    int uid=0,src=-1;
    Context ctx;
    NewsCommentAdapter nCAdapter; //Generating Adapters
    /**
     * Empty immutable lists until a response replaces them, so size checks work before any data
     * arrives.
     */
    List<CarVideos> vidList = Collections.emptyList();
    List<CarVideos> vidRelated = Collections.emptyList();
    List<NewsComments> comments = Collections.emptyList();
    /**
     * Null until getVideo gets a non-empty result. onClick returns early while it is null, because
     * every share method dereferences it.
     */
    CarVideos vid ;
    /**
     * Each field holds only the most recent call of its kind so cancelCalls can stop it in
     * onDestroy.
     */
    Call<CarVideoResponse> getVideo,getRelatedVideo;
    Call<NewsCommentsResponse> getVideoComments;
    Call<CommentResponse> sendCommentCall;
    Call<GeneralResponse> getLike;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_video);
        // Read before init so onBackPressed knows which screen opened this one.
        src = getIntent().getExtras().getInt("SRC", -1);
        init();
    }

    private void init() {
        // Must run first: every @BindView field, including the toolbar used a few lines below, is
        // null until binding.
        ButterKnife.bind(this);

        //Views used by the video details and comment posting
        nsView = (NestedScrollView) findViewById(R.id.ns_view);
        vidTitle = (TextView) findViewById(R.id.vid_title);
        desc = (TextView) findViewById(R.id.vid_desc);
        author = (TextView) findViewById(R.id.vid_author);
        viewsCounter = (TextView) findViewById(R.id.views_counter);
        date = (TextView) findViewById(R.id.vid_date);
        wv_wrap = (RelativeLayout) findViewById(R.id.wv_wrap);
        infoLayout = (RelativeLayout) findViewById(R.id.info_layout);

        // Created before any share button can be tapped, because ShareOnFaceBook registers its
        // callback on this manager.
        callbackManager = CallbackManager.Factory.create();

        toolbar.setTitle(R.string.videos);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        allRel = (TextView)findViewById(R.id.all_vid_related_title) ;
        // "All related" closes this screen with RESULT_OK and an empty intent, leaving the caller
        // to decide what to show next.
        allRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        loginStatus = pref.getBoolean("LoginStatus", false);

        // The user's id, full name and email are restored only when the login flag is set and the
        // stored JSON is not blank. Otherwise uid stays 0 and the name and email fields start
        // empty.
        if (loginStatus)
        {
            Gson gson = new Gson();
            String userJson = pref.getString("LogedInUser", "");
            if (!userJson.trim().equals("")) {
                User user = gson.fromJson(userJson, User.class);
                uid = Integer.parseInt(user.getUserId());
                // The full name is the first and last names joined by one space. It and the email
                // prefill the comment form below.
                fulName = user.getUserFname() + " " + user.getLastName();
                emailAdd = user.getUserEmail();
            }
        }

        vidID = getIntent().getExtras().getString("VIDID", "");
        shareDialog = new ShareDialog(this);

        //facebook,googleP,twitter,email,whatsapp Buttons
        fbBtn = (Button) findViewById(R.id.fb_share);
        gmBtn = (Button) findViewById(R.id.gmail_share);
        twBtn = (Button) findViewById(R.id.twitter_share);
        emBtn = (Button) findViewById(R.id.email_share);
        whatsAppShareBtn = (Button) findViewById(R.id.whatsapp_share);
        fbBtn.setOnClickListener(this);
        gmBtn.setOnClickListener(this);
        twBtn.setOnClickListener(this);
        emBtn.setOnClickListener(this);
        whatsAppShareBtn.setOnClickListener(this);

        // The language comes from the application object, so the application class must be
        // MotorCityArabiaGlobal or this cast fails. The value also selects the API language and
        // date/number formatting.
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        //Set text orientation for RTL support
        if (lang.equals("ar")) {
            // setLayoutDirection exists only from API 17. On older devices the layout keeps its
            // default direction for either language.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }
        }
        fullNameField.setText(fulName);
        emailField.setText(emailAdd);
        // Clears the error shown by the submit validation as soon as the comment field has any
        // text again.
        commentField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() != 0)
                    commentField.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //Get Data From API
        makeCalls();
        loadComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: on the first tap, start becomes 8 with size 8 and tempV becomes 16. On
                // the second tap, start becomes 16 and tempV becomes 24.
                filter_start_limit = tempV;
                filter_page_size = LIMIT_INC;
                tempV += LIMIT_INC;
                isCommentLoadBtnClicked = true;
                getComments();
            }
        });

        // Hides the keyboard, then validates in order: comment, name, email not empty, then email
        // format. The first failure sets an error on that field and stops, and the request is sent
        // only when all checks pass.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (keyboard.isAcceptingText()) {
                    // Falls back to the decor view's window token when nothing has focus, so the
                    // keyboard can still be hidden.
                    keyboard.hideSoftInputFromWindow((focused != null ? focused : getWindow().getDecorView()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
                    emailField.setError(null);
                    commentField.setError(null);
                    fullNameField.setError(null);
                    ApiInterface apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
                    sendCommentCall = apiInterface.postVideoComments(vidID, commentFieldTxt, userFieldTxt, emailFieldTxt,uid);
                    sendCommentCall.enqueue(new Callback<CommentResponse>() {
                        @Override
                        public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                            CommentResponse cRes = response.body();
                            // Only HTTP 200 with status_code 1 shows the posted notice. Other
                            // answers show nothing, and the comment list is not reloaded, so the
                            // new comment does not appear here.
                            if (response.code() == 200) {
                                if (cRes.getStatus_code() == 1) {
                                    infoLayout.setVisibility(View.VISIBLE);
                                    // The Handler is created on the main thread, so the notice is
                                    // hidden again there after 7000 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            infoLayout.setVisibility(View.GONE);
                                        }
                                    }, 7000);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentResponse> call, Throwable t) {
                            t.getLocalizedMessage();
                            // Calls cancelled by onDestroy also arrive here. Checking isCanceled
                            // stops a toast from appearing for a screen that is closing.
                            if (!call.isCanceled())
                                Toast.makeText(SingleVideoActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        //Like Click Event
        likeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 1 means like and 2 means unlike. These are the same codes stored in likeStatus
                // and sent to the server.
                sendMediaLike(1);
            }
        });
        //UnLike Click Event
        ulikeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                sendMediaLike(2);
            }
        });
    }

    /**
     * Video and first comments page are requested in parallel. Related videos are requested only
     * from the video callback.
     */
    private void makeCalls()
    {
            getVideo();

            getComments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets the Facebook ShareDialog deliver its result to the callback
        // registered in ShareOnFaceBook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The parameter shadows the field: this.likeStatus is the screen's current state and
     * likeStatus is the tapped value. Example: current 1, user taps unlike. previousStatus is 1,
     * the field becomes 2 and a request is sent. If it fails, the field goes back to 1.
     */
    private void sendMediaLike(final int likeStatus)
    {
        final int previousStatus = this.likeStatus;
        // A tap matching the current state only shows a toast and sends no request.
        if(likeStatus==this.likeStatus)
        {
            if(likeStatus==1)
                Toast.makeText(this,getString(R.string.already_liked),Toast.LENGTH_SHORT).show();
            else if(likeStatus==2)
                Toast.makeText(this,getString(R.string.already_unliked),Toast.LENGTH_SHORT).show();
            return;
        }
        else
            this.likeStatus = likeStatus;
        ApiInterface apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
        getLike = apiInterface.getLike(vidID,uid, likeStatus);
        getLike.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // Status 1 toasts according to the field's current value. Status 2 or 3 means the
                // server reports the action was already done. Non-200 responses and other codes
                // show nothing and leave the new local state in place.
                if (response.code() == 200)
                {
                    GeneralResponse res = response.body();
                    if (res.getStatus_code() == 1)
                    {
                        if (SingleVideoActivity.this.likeStatus == 1)
                            Toast.makeText(SingleVideoActivity.this, getString(R.string.liked), Toast.LENGTH_SHORT).show();
                        else if (SingleVideoActivity.this.likeStatus == 2)
                            Toast.makeText(SingleVideoActivity.this, getString(R.string.unliked), Toast.LENGTH_SHORT).show();
                    }
                    else if (res.getStatus_code() == 2)
                        Toast.makeText(SingleVideoActivity.this, getString(R.string.already_liked), Toast.LENGTH_SHORT).show();
                    else if (res.getStatus_code() == 3)
                        Toast.makeText(SingleVideoActivity.this, getString(R.string.already_unliked), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                t.getLocalizedMessage();
                // Restores the old state only if no later tap has changed the field since this
                // request started, so a failure never overwrites a newer choice.
                if (SingleVideoActivity.this.likeStatus == likeStatus)
                    SingleVideoActivity.this.likeStatus = previousStatus;
                if (!call.isCanceled())
                    Toast.makeText(SingleVideoActivity.this, getString(R.string.general_error_retry), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the video details and fills the header views. It then picks WebView or VideoView
     * playback and finally starts the related-videos request.
     */
    private void getVideo()
    {
            //Creating Retrofit To get Video
            ApiInterface apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
            getVideo = apiInterface.getVideo(lang,vidID);
            getVideo.enqueue(new Callback<CarVideoResponse>() {
                @Override
                public void onResponse(Call<CarVideoResponse> call, Response<CarVideoResponse> response) {

                    // The progress bar is hidden and the content shown on any response, including
                    // one with no body, so the screen never stays on the loader after the server
                    // answers.
                    if (pb.getVisibility() == View.VISIBLE)
                    {
                        pb.setVisibility(View.GONE);
                    }
                    nsView.setVisibility(View.VISIBLE);
                    CarVideoResponse resp = response.body();
                    // A null body, as Retrofit gives for non-2xx answers, leaves the content empty
                    // and skips the related videos.
                    if (resp != null)
                    {
                        vidList = resp.getResult();
                        // Only the first result is used; any further entries are ignored.
                        if (vidList.size() > 0)
                        {
                            vid = vidList.get(0);
                            String title = vid.getMedia_name().trim();
                            vidTitle.setText(title);
                            // Replaces the intent's id with the server's, so comments, likes and
                            // share links use the id the server returned.
                            vidID = vid.getMedia_id();
                            brandID = vid.getBid();
                            catID = vid.getCat();

                            String description = vid.getDescription().trim();
                            desc.setText(fromHtml(description));

                            String powByTxt = getString(R.string.powered_by) + ": " +vid.getCompany_name();
                            author.setText(powByTxt);

                            //Formatting views,date using regex to meet required localize langauge requirement
                            FormatAndRegexUtility futil = FormatAndRegexUtility.getInstance(lang);
                            String viewsCount = futil.formatViewsCount(vid.getViews());
                            viewsCounter.setText(viewsCount);
                            String date = futil.formatDate(vid.getDate());
                            SingleVideoActivity.this.date.setText(date);

                            //Upload type 2 is an embedded video shown in the web view
                            if (Integer.parseInt(vidList.get(0).getUpload_type()) == 2) {
                                String source = vidList.get(0).getEmbed_code();
                                wv.getSettings().setAllowFileAccess(false);
                                wv.getSettings().setPluginState(WebSettings.PluginState.ON);
                                wv.getSettings().setBuiltInZoomControls(true);
                                WebSettings webSettings = wv.getSettings();
                                webSettings.setJavaScriptEnabled(true);
                                wv.setWebChromeClient(new WebChromeClient());
                                wv.loadData(source, "text/html", "utf-8");
                                wv_wrap.setVisibility(View.VISIBLE);
                            } else {
                                // Any other type is played from a file URL built from video_file.
                                // If setting up the MediaController or URI throws, the VideoView
                                // is hidden instead of crashing the screen.
                                String vid_src = "https://www.videosite.example/upload/video/" + vidList.get(0).getVideo_file();
                                vv.setVisibility(View.VISIBLE);

                                try {
                                    //Set the media controller buttons for video
                                    MediaController vidControl = new MediaController(SingleVideoActivity.this);
                                    vidControl.setAnchorView(vv);

                                    //Set the videoView to a specified URL
                                    Uri video = Uri.parse(vid_src);
                                    vv.setMediaController(vidControl);
                                    vv.setVideoURI(video);
                                    vv.start();
                                } catch (Exception ex) {
                                    ex.getLocalizedMessage();
                                    vv.setVisibility(View.GONE);
                                }
                            }
                            // Related videos are requested only after a video with at least one
                            // result has been shown.
                            getRelatedVideos();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CarVideoResponse> call, Throwable t) {
                    t.getLocalizedMessage();
                }
            });
    }

    private void getRelatedVideos() {
            ApiInterface apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
            // Requests the most-watched list for the current language, passing 4 as the API's
            // second argument.
            getRelatedVideo = apiInterface.getCarMostWatched(lang,4);
            getRelatedVideo.enqueue(new Callback<CarVideoResponse>() {
                @Override
                public void onResponse(Call<CarVideoResponse> call, Response<CarVideoResponse> response) {

                    CarVideoResponse resp = response.body();
                    if (resp != null) {
                        vidRelated = resp.getResult();
                        if(vidRelated.size() > 0)
                        {
                            // The related section stays hidden when the list is empty or the
                            // request fails, since onFailure does nothing.
                            relatedWrapper.setVisibility(View.VISIBLE);
                            videoRAdapter = new VideosAdapter(SingleVideoActivity.this, vidRelated, R.layout.vid_vert_rec_layout, lang);
                            rltdRView.setLayoutManager(new LinearLayoutManager(SingleVideoActivity.this));
                            rltdRView.setAdapter(videoRAdapter);
                        }
                    }
                }

                @Override
                public void onFailure(Call<CarVideoResponse> call, Throwable t) {
                }
            });

    }
    /**
     * Loads one comments page using filter_start_limit and filter_page_size. The first load
     * creates the adapter. Button-driven loads append to it.
     */
    private void getComments() {

            //Creating Retrofit To get Comments
            ApiInterface apiInterface = ApiClient.getClientNonCached().create(ApiInterface.class);
            // Each call overwrites the field, so cancelCalls can stop only the most recent page
            // request.
            getVideoComments = apiInterface.getVideoComments(vidID, filter_start_limit, filter_page_size);
            getVideoComments.enqueue(new Callback<NewsCommentsResponse>() {
                @Override
                public void onResponse(Call<NewsCommentsResponse> call, Response<NewsCommentsResponse> response) {
                    NewsCommentsResponse resp = response.body();
                    if (response.code() == 200)
                    {
                        // Any status other than 1 hides the load button, ending further paging
                        // from this screen.
                        if (resp.getStatus_code() == 1)
                        {
                            comments = resp.getResult();
                            // Append path: after a tap with an existing adapter, the new page is
                            // added and the method returns so the adapter is not replaced by one
                            // holding only this page.
                            if (isCommentLoadBtnClicked && nCAdapter != null)
                            {
                                nCAdapter.loadMore(comments);
                                toggleLoadBtn(comments);
                                return;
                            }

                            // First load, or a tap before any adapter exists, builds a fresh
                            // adapter. Nested scrolling is disabled so the list scrolls with the
                            // surrounding NestedScrollView.
                            toggleLoadBtn(comments);
                            nCAdapter = new NewsCommentAdapter(comments, SingleVideoActivity.this, R.layout.news_comments_list, lang);
                            commentRv.setLayoutManager(new LinearLayoutManager(SingleVideoActivity.this));
                            commentRv.setNestedScrollingEnabled(false);
                            commentRv.setAdapter(nCAdapter);
                        }
                        else
                            loadComments.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<NewsCommentsResponse> call, Throwable t) {
                }
            });

    }

    /**
     * Builds the public video link from vidID and the title with spaces turned into hyphens; for
     * example, a title of "New Car Test" gives a slug of "New-Car-Test". The dialog opens only if
     * it can show link content. Any exception while building or showing is caught, so nothing is
     * shown on failure.
     */
    private void ShareOnFaceBook()
    {
        try
        {
            String title = vid.getMedia_name().trim();
            String vid_img = vid.getVideo_image().trim();
            String link = "https://www.videosite.example/videos/" + vidID + "/" + vid.getMedia_name().replace(" ", "-");
            Uri Img = Uri.parse("https://www.videosite.example/img/video_image/" + vid_img);
            if (ShareDialog.canShow(ShareLinkContent.class))
            {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(title)
                        .setImageUrl(Img)
                        .setContentUrl(Uri.parse(link))
                        .build();
                shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
                // The callback only logs success, cancel or error. It receives results through
                // callbackManager via onActivityResult.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
                {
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
            }
        }
        catch(Exception ex)
        {

        }

    }
    /**
     * On the first share the thumbnail is downloaded with Picasso and saved as a PNG, and the
     * chooser opens from the load callback. Later shares reuse the cached Uri at once. Both paths
     * send the title as subject, HTML text with the link twice, and request code 4.
     */
    public void ShareByEmail()
    {
        final String title = vid.getMedia_name().trim();
        String vid_img = vid.getVideo_image().trim();
        final String link = "https://videosite.example/videos/" + vidID + "/" + vid.getMedia_name().replace(" ", "-");
        final String img = "https://www.videosite.example/img/video_image/" + vid_img;
        Uri Img = Uri.parse(img);
        if(uriForSharingImage==null)
        {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded (final Bitmap bitmap, Picasso.LoadedFrom from){
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, fromHtml("<strong><a href='"+link+"'>"+title+"</a></strong><br/><a href='"+link+"'>READ MORE</a>"));
                    // If saving fails, getLocalBitmapUri returns null. EXTRA_STREAM then carries
                    // null, and the cache stays null, so the next share downloads again.
                    uriForSharingImage = getLocalBitmapUri(bitmap);
                    shareIntent.putExtra(Intent.EXTRA_STREAM,uriForSharingImage);
                    shareIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(shareIntent,getString(R.string.send_mail)),4);
                }

                @Override
                public void onBitmapFailed (Drawable errorDrawable){
                    Toast.makeText(SingleVideoActivity.this,getString(R.string.general_error_retry),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad (Drawable placeHolderDrawable){
                    Toast.makeText(SingleVideoActivity.this,getString(R.string.prepairing_image),Toast.LENGTH_SHORT).show();
                }
            };
            shareTarget = target;
            // The application context is passed so the image load is not tied to this activity's
            // context.
            Picasso.with(getApplicationContext()).load(img).into(target);
        }
        else
        {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,title);
            shareIntent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml("<strong><a href='"+link+"'>"+title+"</a></strong><br/><a href='"+link+"'>READ MORE</a>"));
            shareIntent.putExtra(Intent.EXTRA_STREAM,uriForSharingImage);
            shareIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(shareIntent,getString(R.string.send_mail)),4);
        }

    }

    /**
     * Shares the title and the plain link as text, with the cached or freshly downloaded thumbnail
     * as the stream. The caching follows the same rules as ShareByEmail. If no app can handle the
     * chooser intent, a WhatsApp error toast is shown.
     */
    public void ShareOnWhatsApp(String packageName)
    {
        final String title = vid.getMedia_name().trim();
        String vid_img = vid.getVideo_image().trim();
        final String link = "https://videosite.example/videos/" + vidID + "/" + vid.getMedia_name().replace(" ", "-");
        final String img = "https://www.videosite.example/img/video_image/" + vid_img;
        // The cached Uri may have been written by an earlier email share; both share paths fill
        // and read the same field.
        if(uriForSharingImage!=null)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,title);
            shareIntent.putExtra(Intent.EXTRA_TEXT,link);
            shareIntent.putExtra(Intent.EXTRA_STREAM,uriForSharingImage);

            try {
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_on_whatsapp)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(SingleVideoActivity.this, getString(R.string.whatsapp_error), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded (final Bitmap bitmap, Picasso.LoadedFrom from){
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT,link);
                    uriForSharingImage = getLocalBitmapUri(bitmap);
                    shareIntent.putExtra(Intent.EXTRA_STREAM,uriForSharingImage);
                    try {
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_on_whatsapp)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(SingleVideoActivity.this, getString(R.string.whatsapp_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBitmapFailed (Drawable errorDrawable){
                    Toast.makeText(SingleVideoActivity.this,getString(R.string.general_error_retry),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad (Drawable placeHolderDrawable){
                    Toast.makeText(SingleVideoActivity.this,getString(R.string.prepairing_image),Toast.LENGTH_SHORT).show();
                }
            };
            shareTarget = target;
            Picasso.with(getApplicationContext()).load(img).into(target);
        }
    }


    /**
     * Opens Twitter's tweet intent URL with the title and link each URI-encoded, using request
     * code 2. A space sits before the url parameter in the built query.
     */
    public void ShareOnTwitter() {
        String title = vid.getMedia_name().trim();
        String link = "https://www.videosite.example/videos/" + vidID + "/" + vid.getMedia_name().replace(" ", "-");

        Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(title) + " &url=" + Uri.encode(link));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivityForResult(intent, 2);
    }

    /**
     * Builds a plain-text Google+ share intent with the title and link and starts it with request
     * code 3.
     */
    public void ShareOnGPlus() {
        String title = vid.getMedia_name().trim();
        String link = "https://www.videosite.example/videos/" + vidID + "/" + vid.getMedia_name().replace(" ", "-");
        Intent shareIntent = new PlusShare.Builder(this)
                .setType("text/plain")
                .setText(title)
                .setContentUrl(Uri.parse(link))
                .getIntent();
        startActivityForResult(shareIntent, 3);
    }



    // ************************** Some activity lifecycle methods for behavior control *****************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow closes this screen directly instead of navigating up the task.
        switch (item.getItemId()) {
            case android.R.id.home:
                System.gc();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Only when the LangSet preference is false does this check the global language-change
        // flag and register the locale receiver. When it is true, nothing is registered and
        // onDestroy skips unregistering.
        if(!pref.getBoolean("LangSet",false))
        {
            if(((MotorCityArabiaGlobal) getApplicationContext()).isLangChange())
            {

                // finish() does not end this method, so the receiver is still registered below and
                // released in onDestroy.
                finish();
            }
            if (!receiverRegistered)
            {
                IntentFilter filter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
                registerReceiver(myReceiver, filter);
                receiverRegistered = true;
            }
        }
        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * On a system locale change, this sets the global language-change flag read by onResume and
     * closes this screen.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String string = Locale.getDefault().getCountry();
            ((MotorCityArabiaGlobal) getApplicationContext()).setLangChange(true);
            finish();
        }
    };



    @Override
    protected void onDestroy() {

        // Unregisters only if onResume registered it. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so that case is caught
        // and logged.
        if (receiverRegistered)
        {
            receiverRegistered = false;
            try
            {
                unregisterReceiver(myReceiver);
            }
            catch(IllegalArgumentException ex)
            {
                Log.d("Single video ", "RECIEVER UNREGISTER ERROR");
            }
        }
        // Cancelling stops callbacks from updating views after destroy. onFailure handlers that
        // check isCanceled then show no toast.
        cancelCalls();

        // Walks the whole content tree from the root view to detach drawable callbacks and child
        // views.
        unbindDrawables(findViewById(android.R.id.content));
        super.onDestroy();
    }

    /**
     * Cancels each stored call that exists, has been enqueued and is not already cancelled.
     * Earlier comment pages or like requests whose fields were overwritten are not reached.
     */
    private void cancelCalls()
    {
        if(getVideo!=null && getVideo.isExecuted()&& !getVideo.isCanceled())
            getVideo.cancel();
        if(getRelatedVideo!=null && getRelatedVideo.isExecuted()&& !getRelatedVideo.isCanceled())
            getRelatedVideo.cancel();
        if(getVideoComments!=null && getVideoComments.isExecuted()&& !getVideoComments.isCanceled())
            getVideoComments.cancel();
        if(sendCommentCall!=null && sendCommentCall.isExecuted()&& !sendCommentCall.isCanceled())
            sendCommentCall.cancel();
        if(getLike!=null && getLike.isExecuted()&& !getLike.isCanceled())
            getLike.cancel();
    }

    /**
     * Recursively clears each background drawable's callback and then removes the children of
     * every ViewGroup. AdapterView is skipped for removal because its removeAllViews throws
     * UnsupportedOperationException.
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


    @Override
    public void onBackPressed() {
        // When opened with SRC 0, Back opens HomeActivity and closes this screen instead of
        // returning to the previous one.
        if(src==0)
        {
            startActivity(new Intent(this,HomeActivity.class));
            finish();
        }
        else
            super.onBackPressed();

    }


    /**
     * Example: a page of 8 comments keeps the button visible; a page of 5 hides it. A full final
     * page keeps it visible until a later tap returns fewer than 8 or a non-1 status.
     */
    private void toggleLoadBtn(List<NewsComments> comments) {
        if (comments.size() >= LIMIT_INC)
            loadComments.setVisibility(View.VISIBLE);
        else
            loadComments.setVisibility(View.GONE);
    }

    /**
     * Writes the bitmap as a PNG named with the current time into the app's external Pictures
     * directory and returns a file Uri. The quality value is ignored for PNG. An IOException is
     * printed and null is returned.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public void onClick(View v)
    {
        // Share taps are ignored until the video has loaded, because every share method reads vid.
        if (vid == null)
            return;
        switch(v.getId())
        {
            case R.id.fb_share:
                ShareOnFaceBook();
                break;
            case R.id.twitter_share:
                ShareOnTwitter();
                break;
            // The gmail_share button opens the Google+ share, not an email share.
            case R.id.gmail_share:
                ShareOnGPlus();
                break;
            case R.id.email_share:
                ShareByEmail();
                break;
            case R.id.whatsapp_share:
                ShareOnWhatsApp("com.whatsapp");
                break;
            default:
                break;

        }
    }

    /**
     * API 24 and above use the flag-taking overload with FROM_HTML_MODE_LEGACY. Older versions
     * call the single-argument form, which is deprecated from 24. Being static, it needs no
     * activity state.
     */
    public static Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        }
        else {
            result =  Html.fromHtml(html);
        }
        return result;
    }
}
