package com.torvaza.developer.motorcityarabia.MessageCenterScreens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Fragments.NotificationsDetails;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Fragments.NotificationsListing;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Models.ReadCount;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.Models.TicketModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Message center: a listing of one section (int extra "SEC", 24 to 28; without it every section)
 * and, on top of it, the thread a row opens. A notification also passes the message id as
 * "SEC_ID", which opens that thread at once. The toolbar shows the count from
 * count_read_notifications. The toolbar's "new message" opens a ticket to the support team
 * (contact section 24); on a contact thread "reply" answers in it. Both reload the screen shown.
 */
public class MessageCenterActivity extends LocalizationActivity {
    private static final int ALL_NOTIFICATIONS = -1;
    private static final String CONTACT_SECTION = "24";

    Toolbar toolbar;
    FragmentManager fm;
    ProgressDialog mProgressDialog;
    String uid = "0";
    String userType = "";
    String lang = "en";
    int sec = ALL_NOTIFICATIONS;
    int secId = 0;
    ReadCount readCount;
    Call<ReadCount> countReadNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sec = extras.getInt("SEC", ALL_NOTIFICATIONS);
            secId = extras.getInt("SEC_ID", 0);
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        if (pref.getBoolean("LoginStatus", false)) {
            String json = pref.getString("LogedInUser", "");
            if (!json.trim().equals("")) {
                User user = new Gson().fromJson(json, User.class);
                uid = user.getUserId();
                userType = user.getUserType();
            }
        }
        lang = ((MotorCityArabiaGlobal) getApplicationContext()).getLang();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(lang.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.message_center_notifications));

        fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                invalidateOptionsMenu();
            }
        });
        NotificationsListing listing = new NotificationsListing();
        Bundle args = new Bundle();
        args.putInt("SEC", sec);
        args.putString("USER_ID", uid);
        listing.setArguments(args);
        fm.beginTransaction().replace(R.id.content_frame, listing).commit();

        if (secId > 0) {
            openDetailScreen(String.valueOf(secId), String.valueOf(sec));
        }
        getReadNotification();
    }

    public void openDetailScreen(String message_center_id, String message_type) {
        NotificationsDetails details = new NotificationsDetails();
        Bundle args = new Bundle();
        args.putString("message_center_id", message_center_id);
        args.putString("message_type", message_type);
        details.setArguments(args);
        fm.beginTransaction().replace(R.id.content_frame, details).addToBackStack(null).commit();
    }

    /**
     * Called on start and after a thread was loaded, since reading a thread changes the count.
     */
    public void getReadNotification() {
        countReadNotification = ApiClient.getClientNonCached().create(ApiInterface.class).count_read_notification(uid);
        countReadNotification.enqueue(new Callback<ReadCount>() {
            @Override
            public void onResponse(Call<ReadCount> call, Response<ReadCount> response) {
                if (response.code() == 200 && response.body() != null) {
                    readCount = response.body();
                    getSupportActionBar().setTitle(getString(R.string.message_center_notifications) + " (" + readCount.getTotal_count() + ")");
                }
            }

            @Override
            public void onFailure(Call<ReadCount> call, Throwable t) {
            }
        });
    }

    public void showProgress() {
        if (mProgressDialog == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressDialog = new ProgressDialog(this, R.style.CustomAppCompatAlertDialogStyle);
            } else {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
        }
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message_center_menu, menu);
        return true;
    }

    /**
     * "New message" on the listing, "reply" on a contact thread only.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Fragment shown = fm.findFragmentById(R.id.content_frame);
        boolean thread = shown instanceof NotificationsDetails;
        menu.findItem(R.id.new_ticket).setVisible(!thread);
        menu.findItem(R.id.reply_ticket).setVisible(thread && CONTACT_SECTION.equals(shown.getArguments().getString("message_type")));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.new_ticket) {
            getTicketTypes();
            return true;
        } else if (item.getItemId() == R.id.reply_ticket) {
            showReplyForm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getTicketTypes() {
        showProgress();
        ApiClient.getClient().create(ApiInterface.class).fetch_ticket_types(lang).enqueue(new Callback<List<SpinnerModel>>() {
            @Override
            public void onResponse(Call<List<SpinnerModel>> call, Response<List<SpinnerModel>> response) {
                hideProgress();
                if (response.code() == 200 && response.body() != null) {
                    List<SpinnerModel> subjects = new ArrayList<>();
                    subjects.add(new SpinnerModel("0", getString(R.string.select)));
                    subjects.addAll(response.body());
                    showTicketForm(subjects);
                } else {
                    ToastClass.getInstance().showGeneralError(MessageCenterActivity.this);
                }
            }

            @Override
            public void onFailure(Call<List<SpinnerModel>> call, Throwable t) {
                hideProgress();
                ToastClass.getInstance().showInternetError(MessageCenterActivity.this);
            }
        });
    }

    /**
     * The form stays open until the ticket passes TicketModel.validateTicket.
     */
    private void showTicketForm(List<SpinnerModel> subjects) {
        final View form = getLayoutInflater().inflate(R.layout.ticket_form, null);
        final Spinner subject = (Spinner) form.findViewById(R.id.ticket_subject);
        subject.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, subjects));
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.new_ticket).setView(form)
                .setPositiveButton(R.string.send, null).setNegativeButton(R.string.cancel, null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketModel ticket = new TicketModel();
                ticket.setUser_id(uid);
                ticket.setUser_type(userType);
                ticket.setMessage_type(CONTACT_SECTION);
                ticket.setSubject(((SpinnerModel) subject.getSelectedItem()).getId());
                ticket.setTitle(((EditText) form.findViewById(R.id.ticket_title)).getText().toString().trim());
                ticket.setDescription(((EditText) form.findViewById(R.id.ticket_description)).getText().toString().trim());
                if (ticket.validateTicket(MessageCenterActivity.this)) {
                    dialog.dismiss();
                    sendTicket(ApiClient.getClient().create(ApiInterface.class).createTicket(ticket.getUser_id(), ticket.getUser_type(),
                            ticket.getSubject(), ticket.getTitle(), ticket.getDescription(), ticket.getMessage_type()), R.string.ticket_sent);
                }
            }
        });
    }

    private void showReplyForm() {
        final EditText reply = new EditText(this);
        reply.setHint(R.string.ticket_description);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.reply).setView(reply)
                .setPositiveButton(R.string.send, null).setNegativeButton(R.string.cancel, null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = reply.getText().toString().trim();
                if (text.equals("")) {
                    ToastClass.getInstance().showCustomMsg(MessageCenterActivity.this, getString(R.string.please_add_description));
                    return;
                }
                dialog.dismiss();
                String thread = fm.findFragmentById(R.id.content_frame).getArguments().getString("message_center_id");
                sendTicket(ApiClient.getClient().create(ApiInterface.class).replyTicket(uid, text, thread), R.string.replied_success);
            }
        });
    }

    /**
     * The server answers "1" when it stored the ticket or reply; the screen shown is then reloaded.
     */
    private void sendTicket(Call<String> call, final int done) {
        showProgress();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideProgress();
                if (response.code() == 200 && "1".equals(response.body())) {
                    ToastClass.getInstance().showCustomMsg(MessageCenterActivity.this, getString(done));
                    Fragment shown = fm.findFragmentById(R.id.content_frame);
                    if (shown instanceof NotificationsDetails) {
                        ((NotificationsDetails) shown).refreshData();
                    } else if (shown instanceof NotificationsListing) {
                        ((NotificationsListing) shown).refreshData();
                    }
                } else {
                    ToastClass.getInstance().showGeneralError(MessageCenterActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideProgress();
                ToastClass.getInstance().showInternetError(MessageCenterActivity.this);
            }
        });
    }

    /**
     * Back leaves a thread for the listing. From the listing the screen closes; opened from a
     * notification ("SRC" extra) it goes to HomeActivity.
     */
    @Override
    public void onBackPressed() {
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (getIntent().hasExtra("SRC")) {
            startActivity(new Intent(MessageCenterActivity.this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (countReadNotification != null && countReadNotification.isExecuted() && !countReadNotification.isCanceled()) {
            countReadNotification.cancel();
        }
        super.onDestroy();
    }
}
