/*
 * Shows one finance or dealer car offer: onCreate reads the offer id and type from the launching
 * intent, sets up the toolbar, text direction and click handlers, and starts getOfferCall, whose
 * Retrofit callback fills the views from the first result and reveals the scroll view only then.
 * The loaded offer, its image URL, title and link are kept in fields that the share menu
 * (Facebook, Twitter, email, Google+) and the dealer contact screen read later, so those actions
 * depend on the load having succeeded. A one-time star rating is posted through doRating. onStop
 * cancels in-flight calls and onRestart reissues a cancelled offer load, while onResume and a
 * locale receiver finish the activity when the language changes.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.torvaza.developer.motorcityarabia.Adapters.TickedRowAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.RecyclerFragment;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.KeyValueModel;
import com.torvaza.developer.motorcityarabia.Models.Offer;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.ResponseModels.OfferResponse;
import com.torvaza.developer.motorcityarabia.Utility.CustomPager;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferDetailsActivity extends LocalizationActivity{

    private long backPressedTime = 0;

    /**
     * Launch source from the SRC extra, -1 when absent. A value of 0 makes onBackPressed open
     * HomeActivity instead of returning to the previous screen.
     */
    int src = -1;

    /**
     * Offer type codes: they choose the image folder in getOfferCall and are sent to both API
     * calls. offerType defaults to DEALER_OFFER when no extras are given.
     */
    private static final int FINANCE_OFFER = 1;
    private static final int DEALER_OFFER = 2;
    private static final int EMAIL_DEALER_REQUEST = 1;

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call.
     */
    @BindView(R.id.the_toolbar)Toolbar toolbar;
    @BindView(R.id.main_img) ImageView mainImgView;
    @BindView(R.id.title_tv) TextView titleView;
    @BindView(R.id.desc_tv) TextView descView;
    @BindView(R.id.expiry_tv) TextView expiryView;
    @BindView(R.id.website_wrapper) LinearLayout websiteWrapper;
    @BindView(R.id.share_btn) LinearLayout shareView;
    @BindView(R.id.spec_detail_btn) Button detailBtn;
    @BindView(R.id.spec_car_btn) Button aboutCar;
    @BindView(R.id.details_rv) RecyclerView detail_rv;
    @BindView(R.id.car_rv) RecyclerView aboutCarRv;
    @BindView(R.id.how_rv) RecyclerView how_rv;
    @BindView(R.id.how_works_wrapper) LinearLayout how_works_wrapper;
    @BindView(R.id.parent_layout_main) LinearLayout contactView;
    @BindView(R.id.contact_wrapper) RelativeLayout contactDealer;
    @BindView(R.id.pb_offer_d) ProgressBar pb;
    @BindView(R.id.tabs) TabLayout tabLayout;
    @BindView(R.id.tabWrapper) RelativeLayout tabWrapper;
    @BindView(R.id.pager) CustomPager viewPager;
    @BindView(R.id.scroll) NestedScrollView scrollView;
    @BindView(R.id.avg_tv)TextView avgView;
    @BindView(R.id.five_tv)TextView fiveStarView;
    @BindView(R.id.four_tv)TextView fourStarView;
    @BindView(R.id.three_tv)TextView threeStarView;
    @BindView(R.id.two_tv)TextView twoStarView;
    @BindView(R.id.one_tv)TextView oneStarView;
    @BindView(R.id.five_pb)ProgressBar fiveProgress;
    @BindView(R.id.four_pb)ProgressBar fourProgress;
    @BindView(R.id.three_pb)ProgressBar threeProgress;
    @BindView(R.id.two_pb)ProgressBar twoProgress;
    @BindView(R.id.one_pb)ProgressBar oneProgress;
    @BindView(R.id.my_rating_bar)RatingBar ratingBar;
    @BindView(R.id.new_title)TextView new_titleTv;
    @BindView(R.id.tag)TextView tagView;
    @BindView(R.id.tag_wrapper)RelativeLayout tagWrapper;
    @BindView(R.id.price_tv)TextView priceView;
    @BindView(R.id.ins_tv)TextView insView;
    @BindView(R.id.ins_wrap)RelativeLayout insWrap;
    @BindView(R.id.price_wrap)RelativeLayout priceWrap;

    @BindView(R.id.tag_txt_wrapper)LinearLayout tag_txt_wrapper;
    @BindView(R.id.tag_txt)TextView tag_txt;

    /**
     * Each adapter turns one list of text lines into a ticked list: offer details, about the car,
     * and how it works.
     */
    TickedRowAdapter detailAdp, carAdp, howAdp;

    /**
     * Receives results of the Facebook share dialog; onActivityResult must forward to it for the
     * callback registered in ShareOnFaceBook to run.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    String[] carTags;

    /**
     * Placeholder id and type, replaced by the OFFER_ID and OFFER_TYPE extras, parsed as integers
     * in onCreate when extras exist.
     */
    int offerID = 4 ;
    int offerType = DEALER_OFFER;

    /**
     * Replaced in onCreate from the application object. It selects the API language, the RTL
     * layout and the Arabic tab order.
     */
    String lang = "en";

    /**
     * Full image URL built after the offer loads. The email and Facebook shares reuse it, so they
     * need the load to have finished.
     */
    String imgUrl = "";

    /**
     * Device id sent with every rating request; nothing in this class changes it from "0".
     */
    String deviceID = "0";

    /**
     * Percentage, 0 to 100, of all ratings that each star level received, computed in getOfferCall
     * and shown on the matching progress bar.
     */
    int ratingVal5 = 0;
    int ratingVal4 = 0;
    int ratingVal3 = 0;
    int ratingVal2= 0;
    int ratingVal1 = 0;

    /**
     * Number of accepted rating changes. After the first, further changes only show the
     * already-rated toast. It lives only as long as this activity instance.
     */
    int ratingClickCounter = 0;
    String rating = "";

    /**
     * Title and link filled from the loaded offer and read by the share methods.
     */
    String offerTitle = "", offerImage = "", offerLink = "";

    /**
     * Kept so onStop can cancel in-flight requests and onRestart can tell whether the offer load
     * was cancelled.
     */
    Call<OfferResponse> getOffer;
    Call<GeneralResponse> rateOffer;

    /**
     * pref is also read in onResume for the LangSet flag.
     */
    boolean loginStatus; SharedPreferences pref;
    /**
     * Logged-in user id sent with ratings; 0 when not logged in or when no stored user exists.
     */
    int uid = 0;

    List<Offer> offerList;
    /**
     * First offer of the response. It is null until a successful, non-empty load, and EmailDealer
     * reads it.
     */
    Offer offer;

    /**
     * Handler and runnable for the delayed pager refresh; onDestroy removes the runnable so it
     * cannot run after teardown.
     */
    Handler h ; Runnable r;

    /**
     * Strong reference to the Picasso target in ShareByEmail. Picasso holds targets weakly, so
     * without this field the target could be collected before the bitmap arrives.
     */
    Target shareTarget;
    /**
     * True while myReceiver is registered; set in onResume and cleared in onDestroy.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        // Must run right after setContentView so the bound fields exist before any use below.
        ButterKnife.bind(this);
        // Content stays hidden until getOfferCall has an offer to show.
        scrollView.setVisibility(View.GONE);

        if(lang.equals("ar")){
            detailBtn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
            detailBtn.setTextColor(getResources().getColor(R.color.white));

            aboutCar.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
            aboutCar.setTextColor(getResources().getColor(R.color.colorPrimary));

        } else {
            detailBtn.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
            detailBtn.setTextColor(getResources().getColor(R.color.white));

            aboutCar.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
            aboutCar.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        carTags = new String[3];
        carTags[0] = getString(R.string.premium);
        carTags[1] = getString(R.string.golden);
        carTags[2] = getString(R.string.platinum);

        // SRC defaults to -1 when the extra is missing; only 0 changes back navigation.
        src = getIntent().getExtras().getInt("SRC", -1);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // LoginStatus decides whether a stored user is parsed for its id.
        loginStatus = pref.getBoolean("LoginStatus", false);

        if(loginStatus){
            //get logged in user
            Gson gson = new Gson();
            // The user is stored as JSON under LogedInUser. A blank value leaves uid at 0. The
            // user id is held as a string and parsed to int.
            String json = pref.getString("LogedInUser", "");
            if(!json.trim().equals("")) {
                User user = gson.fromJson(json, User.class);
                uid = Integer.parseInt(user.getUserId());
            }
        }

        // Created here so onActivityResult has a manager to forward results to.
        callbackManager = CallbackManager.Factory.create();

        lang = ((MotorCityArabiaGlobal) this.getApplicationContext()).getLang();
        // Arabic gets a right-to-left decor view on API 17 and later, where setLayoutDirection
        // exists; other languages are set to left-to-right.
        if(lang.equals("ar")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }  else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // Both extras arrive as strings and are parsed to int. A missing or non-numeric value
            // throws NumberFormatException.
            offerID = Integer.parseInt(extras.getString("OFFER_ID"));
            offerType = Integer.parseInt(extras.getString("OFFER_TYPE"));
        }

        // The toolbar shows only the up arrow, with no title or subtitle text.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");

        // Starts the asynchronous load. Retrofit delivers the response on the main thread later,
        // so the listeners set below are in place by the time the views are filled.
        getOfferCall();

        shareDialog = new ShareDialog(this);
        // Opens the website in a browser through ACTION_VIEW.
        websiteWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.autodeals.example"));
                startActivity(i);
            }
        });

        // Both contact views open the same dealer email screen.
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailDealer();
            }
        });
        contactDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailDealer();
            }
        });

        // Registering the share view makes onCreateContextMenu inflate share_menu for it. A plain
        // tap then opens that menu.
        registerForContextMenu(shareView);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(v);
            }
        });

        // Selects the details list: highlights detailBtn, outlines aboutCar, and swaps which
        // RecyclerView is visible. For Arabic the left and right rounded drawables are swapped to
        // match the RTL order.
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lang.equals("ar")){
                    v.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                    detailBtn.setTextColor(getResources().getColor(R.color.white));

                    aboutCar.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    aboutCar.setTextColor(getResources().getColor(R.color.colorPrimary));

                } else {
                    v.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                    detailBtn.setTextColor(getResources().getColor(R.color.white));

                    aboutCar.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    aboutCar.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                aboutCarRv.setVisibility(View.GONE);

                detail_rv.setVisibility(View.VISIBLE);
            }
        });

        // Mirror of the details handler, for the about-the-car list.
        aboutCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lang.equals("ar")){
                    aboutCar.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
                    aboutCar.setTextColor(getResources().getColor(R.color.white));

                    detailBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
                    detailBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    aboutCar.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
                    aboutCar.setTextColor(getResources().getColor(R.color.white));

                    detailBtn.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
                    detailBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                detail_rv.setVisibility(View.GONE);
                aboutCarRv.setVisibility(View.VISIBLE);
            }
        });

        // Applies the details selection at start, so the details list shows first and the car list
        // is hidden.
        detailBtn.performClick();

        // Only the first change of the rating bar is sent. The counter is raised as soon as
        // doRating queues the request, so a request that later fails still counts as rated.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if(ratingClickCounter > 0){
                    Toast.makeText(OfferDetailsActivity.this, getString(R.string.already_rated), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The star value passes through roundFloat with 2 and is sent in its string form.
                float f = FormatAndRegexUtility.getInstance(lang).roundFloat(v, 2);
                rating = String.valueOf(f);
                doRating(rating);
                ratingClickCounter++;
            }
        });

        // Tints the five distribution bars. API 21 and later use a tint list. Older versions apply
        // an SRC_IN color filter to each progress drawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ColorStateList csl = ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.primaryColorLight, null));
            oneProgress.setProgressTintList(csl); twoProgress.setProgressTintList(csl);
            threeProgress.setProgressTintList(csl); fourProgress.setProgressTintList(csl);
            fiveProgress.setProgressTintList(csl);
        } else{
            oneProgress.getProgressDrawable()
                    .setColorFilter(ResourcesCompat.getColor(getResources(),
                    R.color.primaryColorLight, null), android.graphics.PorterDuff.Mode.SRC_IN);
            twoProgress.getProgressDrawable()
                    .setColorFilter(ResourcesCompat.getColor(getResources(),
                    R.color.primaryColorLight, null), android.graphics.PorterDuff.Mode.SRC_IN);
            threeProgress.getProgressDrawable()
                    .setColorFilter(ResourcesCompat.getColor(getResources(),
                    R.color.primaryColorLight, null), android.graphics.PorterDuff.Mode.SRC_IN);
            fourProgress.getProgressDrawable()
                    .setColorFilter(ResourcesCompat.getColor(getResources(),
                    R.color.primaryColorLight, null), android.graphics.PorterDuff.Mode.SRC_IN);
            fiveProgress.getProgressDrawable()
                    .setColorFilter(ResourcesCompat.getColor(getResources(),
                    R.color.primaryColorLight, null), android.graphics.PorterDuff.Mode.SRC_IN);
        }

    }

    /**
     * Posts the rating with the offer id and type, the user id (0 for guests) and the device id.
     * Success needs both HTTP 200 and status_code 1 in the body. Anything else shows the general
     * error, and a network failure shows the internet error.
     */
    private void doRating(String rating) {
        rateOffer = ApiClient.getClientNonCached().create(ApiInterface.class)
                .rateOffer(offerID, rating, Integer.toString(offerType), Integer.toString(uid), deviceID);
        rateOffer.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.code() == 200){
                    if(response.body().getStatus_code() == 1)
                        Toast.makeText(OfferDetailsActivity.this, getString(R.string.rated_sucessfully), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(OfferDetailsActivity.this, getString(R.string.general_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(OfferDetailsActivity.this, getString(R.string.general_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                ToastClass.getInstance().showInternetError(OfferDetailsActivity.this);
            }
        });
    }

    /**
     * Inflates share_menu for the registered share view.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
    }

    /**
     * Routes each of the four share items to its method; other ids fall back to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_fb:
                ShareOnFaceBook();
                return true;
            case R.id.share_tw:
                ShareOnTwitter();
                return true;
            case R.id.share_friend:
                ShareByEmail();
                return true;
            case R.id.share_gp:
                ShareOnGPlus();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding every result lets the Facebook share callback registered in ShareOnFaceBook
        // receive the dialog's outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Opens the dealer email form. It reads the dealer and company ids from offer, which is set
     * only after getOfferCall loads a non-empty result. OFFER_ID is sent as a string and
     * OFFER_TYPE as an int.
     */
    private void EmailDealer() {
        Intent i = new Intent(OfferDetailsActivity.this, EmailOfferDealer.class);
        i.putExtra("OFFER_ID", String.valueOf(offerID));
        i.putExtra("OFFER_TYPE", offerType);
        i.putExtra("DEALER_ID", offer.getDealer_id());
        i.putExtra("COMPANY_ID", offer.getFin_com_id());

        // The request code is the same value as EMAIL_DEALER_REQUEST. onActivityResult does not
        // tell request codes apart.
        startActivityForResult(i, EMAIL_DEALER_REQUEST);
    }

    /**
     * Loads the offer in the current language. On HTTP 200 with at least one result it fills the
     * screen from the first offer and then shows the scroll view. An empty result or a non-200
     * code only shows a toast and leaves the content hidden. A failure caused by onStop's cancel
     * is ignored.
     */
    private void getOfferCall(){
        getOffer = ApiClient.getClientNonCached().create(ApiInterface.class).getOffer(lang, offerID, offerType);
        getOffer.enqueue(new Callback<OfferResponse>() {
            @Override
            public void onResponse(Call<OfferResponse> call, Response<OfferResponse> response) {

                Log.d("OFFER_REQ", response.raw().request().url().toString());

                if(response.code() == 200){
                    // The spinner is hidden for any 200 response, even when the list turns out
                    // empty.
                    pb.setVisibility(View.GONE);
                    OfferResponse resp = response.body();
                    offerList = resp.getResult();

                    if(offerList.size() > 0){
                        // Only the first offer in the result is used.
                        offer = offerList.get(0);

                        // Tabs are reversed for Arabic so their order reads right to left. This
                        // happens before the tab adapter is built below.
                        if(offer.getTabs_data() != null && offer.getTabs_data().size() > 0)
                            if(lang.equals("ar"))
                                Collections.reverse(offer.getTabs_data());

                        new_titleTv.setText(offer.getBrand() + " " + offer.getModel() + " " + offer.getBuilt_year());

                        // A null, empty or "0" price hides its box and gives the installment box a
                        // weight of 2 so it fills the row. The installment check below does the
                        // same in the other direction. If both are missing, both boxes are hidden.
                        if(offer.getPrice() == null || offer.getPrice().equals("") || offer.getPrice().equals("0")){
                            priceWrap.setVisibility(View.GONE);

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT,2);

                            insWrap.setLayoutParams(lp);
                        } else
                            priceView.setText(FormatAndRegexUtility.getInstance(lang)
                                    .formatCommentCount(offer.getPrice()));
                        if(offer.getInstallment() == null || offer.getInstallment().equals("") || offer.getInstallment().equals("0")){
                            insWrap.setVisibility(View.GONE);

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT,2);

                            priceWrap.setLayoutParams(lp);
                        } else
                            insView.setText(FormatAndRegexUtility.getInstance(lang)
                                    .formatCommentCount(offer.getInstallment()));

                        // The premium text banner is shown only for non-empty text; otherwise it
                        // keeps the visibility set in the layout.
                        if(offer.getPremium_tag_text() != null && !offer.getPremium_tag_text().equals("")){
                            tag_txt_wrapper.setVisibility(View.VISIBLE);
                            tag_txt.setText(offer.getPremium_tag_text());
                        }

                        //set premium tag
                        int color_id = 0;
                        String tag = "";

                        // A non-empty tag_color must be numeric, since it is parsed with
                        // Integer.parseInt.
                        if(offer.getTag_color() != null && !offer.getTag_color().equals("")){
                            color_id = Integer.parseInt(offer.getTag_color());
                        }

                        if(offer.getPremium_tag() != null && !offer.getPremium_tag().equals("")){
                            tag = offer.getPremium_tag();
                        }

                        // The code chooses the tag background: 250 and 251 each have a color, and
                        // the pairs 252 or 257, 253 or 258, and 254 or 259 each share one. Any
                        // other code keeps the layout's background. With no tag text the whole
                        // wrapper is hidden. From API 23 the themed getColor is used, before that
                        // the older overload.
                        if(!tag.equals("")) {
                            tagView.setText(tag);
                            if (color_id == 250) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_250, getTheme()));
                                else tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_250));
                            } else if (color_id == 251) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_251, getTheme()));
                                else tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_251));
                            } else if (color_id == 252 || color_id == 257) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_252_257, getTheme()));
                                else tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_252_257));
                            } else if (color_id == 253 || color_id == 258) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_253_258, getTheme()));
                                else tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_253_258));
                            } else if (color_id == 254 || color_id == 259) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_254_259, getTheme()));
                                else tagWrapper.setBackgroundColor(getResources().getColor(R.color.tag_254_259));
                            }
                        } else tagWrapper.setVisibility(View.GONE);

                        // A single tab is padded with a blank second tab, so the pager has at
                        // least two pages and setCurrentItem(1) in the delayed runnable has a real
                        // page to go to. Each tab value becomes a RecyclerFragment.
                        if(offer.getTabs_data() != null && offer.getTabs_data().size() > 0) {

                            if(offer.getTabs_data().size() == 1)
                                offer.getTabs_data().add(1, new KeyValueModel("", ""));

                            tabWrapper.setVisibility(View.VISIBLE);
                            List<Fragment> list = new ArrayList<>();
                            for(int y = 0; y < offer.getTabs_data().size(); y++)
                                list.add(RecyclerFragment.getInstance(offer.getTabs_data().get(y).getValue()));

                            // The fragment list only sets the page count; the adapter's getItem
                            // builds its own fragment from the same tab value.
                            ViewPagerAdapter adapter = null;
                            adapter = new ViewPagerAdapter(getSupportFragmentManager(),
                                    offer.getTabs_data(), list, OfferDetailsActivity.this);

                            viewPager.setAdapter(adapter);
                            tabLayout.setupWithViewPager(viewPager);
                        }

                        //LOAD IMAGE
                        if(offerType == DEALER_OFFER){
                            // The folder depends on the offer type, and dpCheck's density prefix
                            // is placed before the file name; for example, at 240 dpi the name
                            // gets the HDPI prefix. For any other offerType, imgUrl keeps its
                            // previous value.
                            imgUrl = "https://www.autodeals.example/img/finance_offer_dealer/" + dpCheck() +offer.getMain_image();
                        } else if(offerType == FINANCE_OFFER){
                            imgUrl = "https://www.autodeals.example/img/finance_offer/" + dpCheck() +offer.getMain_image();
                        }

                        // Spaces are percent-encoded so Uri.parse and the share methods get a
                        // usable URL.
                        imgUrl = (imgUrl.replaceAll(" ", "%20"));

                        Uri myUri = Uri.parse(imgUrl);

                        // Picasso shows the placeholder until the image arrives.
                        Picasso.with(OfferDetailsActivity.this)
                                .load(myUri)
                                .placeholder(R.drawable.car_placeholder)
                                .into(mainImgView);

                        offerTitle = offer.getOffer_title();
                        // Share link built from the slug and used by the share methods.
                        offerLink = "https://www.autodeals.example/finance" + offer.getSlug();

                        titleView.setText(offerTitle);
                        descView.setText(offer.getFeature());

                        expiryView.setText(offer.getOffer_end_date());

                        // Each text block is split on runs of CR and LF, and blank lines are
                        // dropped. After a removal, x steps back so the element that slid into
                        // that index is also checked. For example, "\na\n \nb" splits to "", "a",
                        // " ", "b" and ends as "a", "b".
                        List<String> details = new ArrayList<>();
                        // The result is copied into an ArrayList because the list from
                        // Arrays.asList has a fixed size and its remove would throw.
                        details.addAll(Arrays.asList(offer.getOffer().split("[\\r\\n]+")));

                        for(int x = 0; x < details.size(); x++){
                            if(details.get(x).trim().equals("")) {
                                details.remove(x);
                                x--;
                            }
                        }

                        List<String> car = new ArrayList<>();
                        car.addAll(Arrays.asList(offer.getCar().split("[\\r\\n]+")));

                        for(int x = 0; x < car.size(); x++){
                            if(car.get(x).trim().equals("")) {
                                car.remove(x);
                                x--;
                            }
                        }

                        List<String> how = new ArrayList<>();
                        how.addAll(Arrays.asList(offer.getHow().split("[\\r\\n]+")));

                        for(int x = 0; x < how.size(); x++){
                            if(how.get(x).trim().equals("")) {
                                how.remove(x);
                                x--;
                            }
                        }

                        // The how-it-works section appears only when it has lines. The details and
                        // car lists are always set, even when empty.
                        if(how.size() > 0){
                            how_works_wrapper.setVisibility(View.VISIBLE);

                            howAdp= new TickedRowAdapter(OfferDetailsActivity.this, how);

                            how_rv.setNestedScrollingEnabled(false);
                            how_rv.setLayoutManager(new LinearLayoutManager(OfferDetailsActivity.this));
                            how_rv.setAdapter(howAdp);
                        } else
                            how_works_wrapper.setVisibility(View.GONE);

                        detailAdp = new TickedRowAdapter(OfferDetailsActivity.this, details);
                        carAdp = new TickedRowAdapter(OfferDetailsActivity.this, car);

                        // Nested scrolling is turned off so the lists scroll with the outer
                        // NestedScrollView rather than on their own.
                        detail_rv.setNestedScrollingEnabled(false);
                        aboutCarRv.setNestedScrollingEnabled(false);

                        detail_rv.setLayoutManager(new LinearLayoutManager(OfferDetailsActivity.this));
                        aboutCarRv.setLayoutManager(new LinearLayoutManager(OfferDetailsActivity.this));

                        detail_rv.setAdapter(detailAdp);
                        aboutCarRv.setAdapter(carAdp);

                        // The average is shown as the server sends it, or "0" when it is null.
                        String avgRate = offer.getRating_avg() != null ?  offer.getRating_avg() : "0";
                        avgView.setText(avgRate);

                        // After 500 ms the pager jumps to page 1 and animates back to page 0. This
                        // makes setPrimaryItem see a new position once the fragment views exist,
                        // so CustomPager measures the first page. It is posted even when no tabs
                        // were set.
                        h = new Handler(Looper.getMainLooper());
                        r = new Runnable() {

                            @Override
                            public void run() {
                                viewPager.setCurrentItem(1, false);
                                viewPager.setCurrentItem(0, true);

                                h.removeMessages(0);
                            }
                        };

                        h.postDelayed(r, 500);

                        //all the ratings
                        if(offer.getStar_rate().size() > 0){
                            // star_rate is read as five entries, index 0 for five stars down to
                            // index 4 for one star. Each count is shown in parentheses.
                            fiveStarView.setText("("+offer.getStar_rate().get(0).getCount()+")");
                            fourStarView.setText("("+offer.getStar_rate().get(1).getCount()+")");
                            threeStarView.setText("("+offer.getStar_rate().get(2).getCount()+")");
                            twoStarView.setText("("+offer.getStar_rate().get(3).getCount()+")");
                            oneStarView.setText("("+offer.getStar_rate().get(4).getCount()+")");


                            // Each bar shows that level's percentage of rating_sum, and integer
                            // division truncates: 3 of 12 gives 300 / 12 = 25, and 1 of 3 gives
                            // 33. A rating_sum of 0 throws ArithmeticException, which is caught so
                            // the bar shows 0.
                            int count5 = Integer.parseInt(offer.getStar_rate().get(0).getCount());
                            int rating_sum5 = Integer.parseInt(offer.getRating_sum());

                            try {
                                ratingVal5 = (count5 * 100) / rating_sum5;
                            } catch(Exception e){
                                ratingVal5 = 0;
                            }
                            fiveProgress.setProgress(ratingVal5);

                            int count4 = Integer.parseInt(offer.getStar_rate().get(1).getCount());
                            int rating_sum4 = Integer.parseInt(offer.getRating_sum());

                            try {
                                ratingVal4 = (count4 * 100) / rating_sum4;
                            } catch(Exception e){
                                ratingVal4 = 0;
                            }
                            fourProgress.setProgress(ratingVal4);

                            int count3 = Integer.parseInt(offer.getStar_rate().get(2).getCount());
                            int rating_sum3 = Integer.parseInt(offer.getRating_sum());

                            try {
                                ratingVal3 = (count3 * 100) / rating_sum3;
                            } catch(Exception e){
                                ratingVal3 = 0;
                            }
                            threeProgress.setProgress(ratingVal3);

                            int count2 = Integer.parseInt(offer.getStar_rate().get(3).getCount());
                            int rating_sum2 = Integer.parseInt(offer.getRating_sum());

                            try {
                                ratingVal2 = (count2 * 100) / rating_sum2;
                            } catch(Exception e){
                                ratingVal2 = 0;
                            }
                            twoProgress.setProgress(ratingVal2);

                            int count1 = Integer.parseInt(offer.getStar_rate().get(4).getCount());
                            int rating_sum1 = Integer.parseInt(offer.getRating_sum());

                            try {
                                ratingVal1 = (count1 * 100) / rating_sum1;
                            } catch(Exception e){
                                ratingVal1 = 0;
                            }
                            oneProgress.setProgress(ratingVal1);

                        }

                        // Content becomes visible only here, after the views are filled.
                        scrollView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(OfferDetailsActivity.this, getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-200 response only shows a toast. The content stays hidden and the
                    // spinner is left showing.
                    Toast.makeText(OfferDetailsActivity.this, "request error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OfferResponse> call, Throwable t) {
                // onStop's cancel reports here as a failure. That case is silent, and onRestart
                // reloads.
                if (call.isCanceled()) return;
                ToastClass.getInstance().showInternetError(OfferDetailsActivity.this);
            }
        });
    }

    /**
     * Pager adapter for the offer's tab data: titles come from each tab's key and page contents
     * from each tab's value.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Starts at -1 so the first setPrimaryItem call with a ready view measures.
         */
        private int mCurrentPosition = -1;
        List<KeyValueModel> sectorList;
        List<Fragment> frags;
        Context ctx;

        public ViewPagerAdapter(FragmentManager fm, List<KeyValueModel> sector, List<Fragment> frag, Context context) {
            super(fm);
            this.frags = frag;
            this.sectorList = sector;
            this.ctx = context;
        }

        /**
         * Asks CustomPager to measure the current page's view when the shown page changes. The
         * position is recorded only once the fragment has a view, so a call made before the view
         * exists is tried again on the next call.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            if(position != mCurrentPosition){
                Fragment fragment = (Fragment) object;
                CustomPager pager = (CustomPager) container;
                if(fragment != null && fragment.getView() != null){
                    mCurrentPosition = position;
                    pager.measureCurrentView(fragment.getView());
                }


            }
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment from the tab value at that position.
            return RecyclerFragment.getInstance(sectorList.get(position).getValue());
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list built in getOfferCall, which has one entry
            // per tab.
            return frags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            sectorList.get(position).getKey();
            // The tab title is the key in upper case; the blank padding tab gets an empty title.
            return sectorList.get(position).getKey().toUpperCase();
        }

    }

    @Override
    protected void onDestroy()
    {
        // Removes the pending pager refresh so it cannot touch the views after destroy.
        if(h != null && r != null){
            h.removeCallbacks(r);
        }

        // The receiver is registered once in onResume, and unregistered here only if it was. The
        // catch is kept for an unexpected IllegalArgumentException from unregisterReceiver.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            } catch (IllegalArgumentException e) {
                Log.d("FinanceCalculator", "RECIEVER UNREGISTER ERROR");
            }
        }

        Log.d("FinanceCalculator", "Stopped");

        super.onDestroy();
        // After super.onDestroy, view backgrounds are detached and view groups are emptied from
        // the content root down.
        unbindDrawables(findViewById(android.R.id.content));
        System.gc();
    }

    @Override
    public void onResume() {
        // If the global language flag has changed, the activity is finished so it is rebuilt in
        // the new language. A locale-change receiver is also registered once, and it finishes the
        // activity when the system locale changes.
        if (!pref.getBoolean("LangSet", false)) {
            boolean langChange = ((MotorCityArabiaGlobal) OfferDetailsActivity.this
                    .getApplicationContext()).isLangChange();
            if (langChange) {
                finish();
            }
            // Registration also depends on LangSet being false. When LangSet is true the receiver
            // is never registered, and onDestroy skips the unregister.
            if (!receiverRegistered) {
                IntentFilter iff = new IntentFilter("android.intent.action.LOCALE_CHANGED");
                registerReceiver(myReceiver, iff);
                receiverRegistered = true;
            }
        }

        Log.d("FinanceCalculator", "resume");
        super.onResume();
    }

    /**
     * Finishes the activity on any locale-change broadcast.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Locale.getDefault().getCountry();
            finish();
        }
    };


    /**
     * Clears background drawable callbacks and empties view groups recursively. AdapterView is
     * skipped because its removeAllViews throws UnsupportedOperationException, so its children are
     * not visited either.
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
        // When opened with SRC 0, back opens HomeActivity and finishes this screen; any other
        // source uses normal back behaviour.
        if(src == 0){
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps the exact screen density to a prefix for the image file name. Only 240 and 320 dpi get
     * a prefix. 120, 160 and every other density, such as 480, return an empty string, so the
     * plain file name is used.
     */
    private String dpCheck(){
        int dpi = getResources().getDisplayMetrics().densityDpi;
        int dpCase = 0;
        String dpString = "";

        switch (dpi) {
            case 120:
                dpCase = 1;
                break;
            case 160:
                dpCase = 2;
                break;
            case 240:
                dpCase = 3;
                break;
            case 320:
                dpCase = 4;
                break;
        }

        switch (dpCase){
            case 1:
                break; //LDPI
            case 2:
                break; //MDPI
            case 3:
                dpString = "525x255x0-";
                break; //HDPI
            case 4:
                dpString = "700x340x0-";
                break; //XHDPI
        }

        return dpString;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes directly, so it bypasses the HomeActivity path in
        // onBackPressed.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the bitmap as PNG to a timestamped file in the app's external Pictures folder and
     * returns a file Uri, or null if writing fails. PNG is lossless, so the quality value 90 is
     * ignored.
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

    /**
     * Loads the image with Picasso first. Only when the bitmap arrives does it build an
     * ACTION_SEND with the title as subject, an HTML body linking the offer, and the saved image
     * attached. A failed image load shows a toast and opens no chooser.
     */
    public void ShareByEmail(){
        final String title = offerTitle;
        final String link = offerLink;
        Uri.parse(imgUrl);

        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Intent email = new Intent();
                email.setAction(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_SUBJECT, title);
                email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<strong><a href='" + link + "'>" + title + "</a></strong><br/>" +
                        "<a href='" + link + "'>READ MORE</a>"));
                email.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                email.setType("image/*");

                // Request code 4. onActivityResult forwards it to callbackManager like any other
                // code.
                startActivityForResult(Intent.createChooser(email, "Send mail..."), 4);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Toast.makeText(OfferDetailsActivity.this, "Error Drawable", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Toast.makeText(OfferDetailsActivity.this, "Prepairing Image", Toast.LENGTH_SHORT).show();
            }
        };

        shareTarget = target;
        Picasso.with(getApplicationContext()).load(imgUrl).into(target);
    }

    /**
     * Opens the tweet composer URL through ACTION_VIEW. The title is URL-encoded before it goes
     * into the query.
     */
    public void ShareOnTwitter(){
        String TWEET_INTENT = "https://twitter.com/intent/tweet?text=" + Uri.encode(offerTitle) +
                " &url=" + offerLink;

        Uri uri = Uri.parse(TWEET_INTENT);
        Intent tweet = new Intent(Intent.ACTION_VIEW, uri);
        startActivityForResult(tweet,2);
    }

    /**
     * Builds a Google+ text share with the title and the link, and starts it with request code 3.
     */
    public void ShareOnGPlus(){
        Intent shareIntent = new PlusShare.Builder(this)
                .setType("text/plain")
                .setText(offerTitle)
                .setContentUrl(Uri.parse(offerLink))
                .getIntent();

        startActivityForResult(shareIntent, 3);

    }

    /**
     * Facebook link share with title, image and link, shown only if the dialog can show link
     * content; otherwise a toast appears. The callback is registered after show and only logs the
     * outcome, which reaches it through onActivityResult.
     */
    private void ShareOnFaceBook() {
        Uri offerImg = Uri.parse(imgUrl);

        if(ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentTitle(offerTitle)
                    .setImageUrl(offerImg)
                    .setContentUrl(Uri.parse(offerLink))
                    .build();

            shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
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
        } else  {
            Toast.makeText(this, "Sorry No Share Dialog Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only if no offer has been shown yet and the last load was cancelled, which is
        // what onStop does to an unfinished request.
        if(offer == null && getOffer != null && getOffer.isCanceled()){
            getOfferCall();
        }
    }

    @Override
    protected void onStop() {

        // isExecuted is true once a call is enqueued, so calls never sent are skipped. Cancelled
        // callbacks then see isCanceled as true.
        if(getOffer != null && getOffer.isExecuted() && !getOffer.isCanceled()){
            getOffer.cancel();
        }

        if(rateOffer != null && rateOffer.isExecuted() && !rateOffer.isCanceled()){
            rateOffer.cancel();
        }

        super.onStop();
    }
}
