/*
 * Hosts the chat screens in one frame, stacking a products list, a channel list and a message view
 * as fragments for either the buyer or the seller side. onCreate reads optional extras, then init
 * loads the language and the logged-in user id from shared preferences and opens the first screen.
 * That screen is a buyer message view when source_screen is 21, and the buyer tab otherwise. Each
 * load method passes the fragment the source (1 seller, 2 buyer), the language and the user id in
 * its arguments and adds it to the back stack. Fragments call the public load and toolbar methods
 * to move forward and update the header, while up and back pop one level and broadcast
 * CHAT_UPDATE_FRAG.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.BuyerChatFragments.ChatMessage;
import com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.BuyerChatFragments.ProductsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.BuyerChatFragments.channels_fragment;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatActivity extends LocalizationActivity {

    ////==========FRAGMENTS CONTAINER==================//////////
    @BindView(R.id.app_bar)
    Toolbar toolbar;
    /**
     * Every load method adds its fragment into this container rather than replacing the current
     * one, so earlier screens stay attached underneath the newest.
     */
    @BindView(R.id.content_frame)
    FrameLayout content_frame;

    ////==================TABS===================//////////////
    @BindView(R.id.seller_chat)
    Button seller_chat;
    @BindView(R.id.buyer_chats)
    Button buyer_chats;
    /**
     * Hidden when the activity opens straight into a message view from source screen 21, so the
     * user cannot switch sides there.
     */
    @BindView(R.id.tabs)
    LinearLayout tabs;

    /////=================TOOLBAR IMAGES===============/////////////
    @BindView(R.id.car_image_toolbar)
    CircleImageView car_image_toolbar;
    @BindView(R.id.user_name_view_toolbar)
    TextView user_name_view_toolbar;


    /**
     * Set in init and used by every load method and by popFrags; it is null before init runs.
     */
    FragmentManager fm;
    private User user;
    private boolean loginStatus;
    SharedPreferences pref;
    /**
     * Put under "source" in every fragment's arguments: 1 for seller-side fragments, 2 for
     * buyer-side ones.
     */
    private int sellerSource = 1;
    private int buyerSource = 2;
    /**
     * Replaced in init by the application's language; the value "ar" picks the swapped tab
     * backgrounds in both tab click handlers.
     */
    private String lang = "en";
    private int userId = 0;

    /**
     * Values accepted by navigateToFragments; CHAT_FRAG has no case there.
     */
    public static final int CARS_FRAG = 1;
    public static final int CHANNEL_FRAG = 2;
    public static final int CHAT_FRAG = 3;
    /**
     * Back stack entry names, one per fragment kind and side. The pops in this class go by
     * position or clear everything, not by these names.
     */
    private final static String SELLER_PRODUCTS = "SELLER_PRODUCTS";
    private final static String SELLER_CHANNELS = "SELLER_CHANNELS";
    private final static String SELLER_CHAT = "SELLER_CHAT";
    private final static String BUYER_PRODUCTS = "BUYER_PRODUCTS";
    private final static String BUYER_CHANNELS = "BUYER_CHANNELS";
    private final static String BUYER_CHAT = "BUYER_CHAT";
    MotorCityArabiaGlobal mcaGlobal;
    /**
     * Read from the "source_screen" extra, and 0 when that extra is absent.
     */
    private int source_screen = 0;
    private int CarDetail = 21;

    /**
     * Ids from the launching intent, kept as strings. init parses channel_id, product_id and
     * sender_id with Integer.parseInt only on the direct-message path.
     */
    String channel_id = "";
    String message = "";
    String product_id = "";
    String sender_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Extras are read before init, which relies on source_screen and the id fields to choose
        // the first screen.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            source_screen = b.getInt("source_screen", 0);
            product_id = b.getString("product_id", "");
            sender_id = b.getString("sender_id", "");
            channel_id = b.getString("channel_id", "");
        }


        // Views must be bound before init, because init touches the toolbar, the tab bar and the
        // tab buttons.
        ButterKnife.bind(this);

        init();

    }

    private void init() {

        // The application context is cast to MotorCityArabiaGlobal to read the language chosen in
        // the app.
        mcaGlobal = (MotorCityArabiaGlobal) getApplicationContext();
        lang = mcaGlobal.getLang();

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        fm = getSupportFragmentManager();
        // Login state and the signed-in user live in default shared preferences, with the user
        // stored as JSON under "LogedInUser".
        loginStatus = pref.getBoolean("LoginStatus", false);
        if (loginStatus) {
            Gson gson = new Gson();
            String json = pref.getString("LogedInUser", "");
            // If the stored user is empty, userId stays 0, and 0 is then passed as user_id to
            // every fragment.
            if (!json.trim().equals("")) {
                User user = gson.fromJson(json, User.class);
                // getUserId returns a string, so it is parsed here; a non-numeric id throws
                // NumberFormatException.
                userId = Integer.parseInt(user.getUserId()); //=========USER ID
            }
        }

        // finish does not return from init, so the toolbar setup and the first screen load still
        // run on this call before the activity closes.
        if (!loginStatus) {
            finish();
        }

        setSupportActionBar(toolbar);
        // The home button shows as an up arrow, and onOptionsItemSelected routes it to popFrags.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle(R.string.chats);

        // Example: the extras source_screen 21, channel_id "5", product_id "9" and sender_id "3"
        // open ChatMessage for channel 5, product 9 and sender 3 with an empty user name. No
        // products or channel screen sits below it, so back finds one fragment and closes the
        // activity.
        if (source_screen > 0 && source_screen == CarDetail) {

            tabs.setVisibility(View.GONE);
            loadBuyerChats(Integer.parseInt(channel_id),Integer.parseInt(product_id), "",Integer.parseInt(sender_id));
        } else {
            // The simulated click runs onBuyerTabClick, so the buyer tab gets its selected style and
            // the buyer products list is the first screen.
            buyer_chats.performClick();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up button is handled here, and it behaves exactly like back.
        switch (item.getItemId()) {

            case android.R.id.home:
                popFrags();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pops one level when more than one fragment is attached and finishes the activity when there
     * is one or none. Example: buyer products, then channels, then chat gives three fragments, so
     * back returns to channels, while back on the products list alone finishes. The pop happens
     * only if a visible fragment is found, and it is followed by the CHAT_UPDATE_FRAG broadcast.
     */
    private void popFrags() {
        if (fm != null) {
            List<Fragment> fList = fm.getFragments();
            if (fList.size() > 1) {
                for (Fragment frag : fList) {
                    if (frag.isVisible()) {
                        fm.popBackStack();
                        sendBroadcastToRefreshFrags();
                        return;
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * super is not called, so popFrags fully replaces the default back handling.
     */
    @Override
    public void onBackPressed() {

        popFrags();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the chat screen as in the foreground in the application; onPause reverses this
        // with chatActivityPaused.
        MotorCityArabiaGlobal.chatActivityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MotorCityArabiaGlobal.chatActivityPaused();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Only CARS_FRAG and CHANNEL_FRAG are handled, and other values do nothing. productId is passed
     * on to loadSellerChannel.
     */
    @Deprecated
    public void navigateToFragments(int frag, int productId) {

        switch (frag) {

            case CARS_FRAG:
                    loadSellerCars();

                break;

            case CHANNEL_FRAG:

                loadSellerChannel(productId);
                break;
        }
    }

    //===========================BUYER CHATS===============================================================

    private void loadBuyerCars() {
        // Clearing the whole back stack first makes the products list the root, so switching tabs
        // never stacks one side's screens on top of the other's.
        clearRootFragment();

        Fragment fragment = new ProductsFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("source", buyerSource);
        bundle.putString("lang", lang);
        bundle.putInt("user_id", userId);//=======USER ID

        fragment.setArguments(bundle);

        fm.beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(BUYER_PRODUCTS)
                .commit();
        // Runs the commit at once, so the fragment is attached before this method returns and
        // fm.getFragments counts it in popFrags.
        fm.executePendingTransactions();
    }

    /**
     * Takes the chosen product's id and adds the channel list on top of the products list without
     * clearing it, so back returns to the products list.
     */
    public void loadBuyerChannel(int productId) {

        Fragment fragment = new channels_fragment();

        Bundle bundle = new Bundle();
        bundle.putInt("source", buyerSource);
        bundle.putString("lang", lang);
        bundle.putInt("user_id", userId);
        bundle.putInt("product_id", productId);

        fragment.setArguments(bundle);

        fm.beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(BUYER_CHANNELS)
                .commit();
        fm.executePendingTransactions();
    }

    /**
     * Opens the message view for one channel, passing name on as "user_name"; init calls it with
     * an empty name.
     */
    public void loadBuyerChats(int channelId, int productId, String name,int senderId) {

        Fragment fragment = new ChatMessage();

        Bundle bundle = new Bundle();
        bundle.putInt("source", buyerSource);
        bundle.putString("lang", lang);
        bundle.putInt("user_id", userId);
        bundle.putInt("channel_id", channelId);
        bundle.putInt("product_id", productId);
        bundle.putString("user_name", name);
        bundle.putInt("sender_id",senderId);

        fragment.setArguments(bundle);

        fm.beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(BUYER_CHAT)
                .commit();
        fm.executePendingTransactions();
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE matches every entry, so the whole stack is popped.
     * Any exception from the pop is swallowed, so the new root is still added.
     */
    private void clearRootFragment() {
        try {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception ignored) {
        }
    }
    ///====================================SELLER CHATS=========================================///

    private void loadSellerCars() {
        // Same flow as loadBuyerCars, but it uses the seller-side fragment classes from the
        // ChatFragments package and source 1.
        clearRootFragment();

        Fragment fragment = new com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.ProductsFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("source", sellerSource);
        bundle.putString("lang", lang);
        bundle.putInt("user_id", userId);

        fragment.setArguments(bundle);

        fm.beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(SELLER_PRODUCTS)
                .commit();
        fm.executePendingTransactions();
    }

    /**
     * Seller counterpart of loadBuyerChannel; navigateToFragments also reaches it with
     * CHANNEL_FRAG.
     */
    public void loadSellerChannel(int productId) {

        Fragment fragment = new com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.channels_fragment();

        Bundle bundle = new Bundle();
        bundle.putInt("source", sellerSource);
        bundle.putString("lang", lang);
        bundle.putInt("user_id", userId);
        bundle.putInt("product_id", productId);

        fragment.setArguments(bundle);

        fm.beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(SELLER_CHANNELS)
                .commit();
        fm.executePendingTransactions();
    }

    /**
     * Seller counterpart of loadBuyerChats, stacking the seller ChatMessage on whatever is
     * currently shown.
     */
    public void loadSellerChats(int channelId, int productId, String name, int senderId) {

        Fragment fragment = new com.torvaza.developer.motorcityarabia.Fragments.ChatFragments.ChatMessage();

        Bundle bundle = new Bundle();
        bundle.putInt("source", sellerSource);
        bundle.putString("lang", lang);
        bundle.putInt("user_id", userId);
        bundle.putInt("channel_id", channelId);
        bundle.putInt("product_id", productId);
        bundle.putString("user_name", name);
        bundle.putInt("sender_id", senderId);

        fragment.setArguments(bundle);

        fm.beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(SELLER_CHAT)
                .commit();
        fm.executePendingTransactions();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app's process get
     * CHAT_UPDATE_FRAG.
     */
    private void sendBroadcastToRefreshFrags() {
        Intent intent = new Intent("CHAT_UPDATE_FRAG");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

    }

    /**
     * For "ar" the buyer tab takes the left-rounded selected background and the seller tab the
     * right-rounded plain one, and other languages use the opposite corners. The selected tab gets
     * white text and the other tab the primary color. The stack then restarts with the buyer
     * products list.
     */
    @OnClick(R.id.buyer_chats)
    public void onBuyerTabClick(View view) {

        if (lang.equals("ar")) {
            view.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
            buyer_chats.setTextColor(getResources().getColor(R.color.white));

            seller_chat.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
            seller_chat.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            view.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
            buyer_chats.setTextColor(getResources().getColor(R.color.white));
            seller_chat.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
            seller_chat.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        loadBuyerCars();
    }

    /**
     * Seller tab. It uses the same mirroring as onBuyerTabClick, then restarts the stack with the
     * seller products list.
     */
    @OnClick(R.id.seller_chat)
    public void onSellerTabClick(View view) {

        if (lang.equals("ar")) {
            view.setBackgroundResource(R.drawable.btn_selector_primary_rounded_right);
            seller_chat.setTextColor(getResources().getColor(R.color.white));

            buyer_chats.setBackgroundResource(R.drawable.holo_btn_normal_round_left);
            buyer_chats.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            view.setBackgroundResource(R.drawable.btn_selector_primary_rounded_left);
            seller_chat.setTextColor(getResources().getColor(R.color.white));
            buyer_chats.setBackgroundResource(R.drawable.holo_btn_normal_round_right);
            buyer_chats.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        loadSellerCars();
    }

    //=============TOOLBAR===========//

    public void showToolbarForProductsScreen() {
        // Fragments pick one of three header states: products hides both the car image and the
        // name, channels shows the image only, and messages shows both.
        car_image_toolbar.setVisibility(View.GONE);
        user_name_view_toolbar.setVisibility(View.GONE);
    }

    public void showToolbarForChannelScreen() {
        car_image_toolbar.setVisibility(View.VISIBLE);
        user_name_view_toolbar.setVisibility(View.GONE);
    }

    public void showToolbarForMessageScreen() {
        car_image_toolbar.setVisibility(View.VISIBLE);
        user_name_view_toolbar.setVisibility(View.VISIBLE);
    }

    public void setUserNameToolbar(String name) {
        user_name_view_toolbar.setText(name);
    }

    public void setCarImageToolbar(String imgUrl) {
        // Picasso.with(this) ties the request to this activity, and car_placeholder is shown in
        // the toolbar image while the picture loads.
        Uri uri = Uri.parse(imgUrl);
        //Loading image from below url into imageView
        Picasso.with(this)
                .load(uri)
                .placeholder(R.drawable.car_placeholder)
                .into(car_image_toolbar);
    }
}
