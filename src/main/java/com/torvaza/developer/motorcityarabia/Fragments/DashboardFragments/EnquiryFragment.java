/*
 * Shows the enquiries that buyers sent about one car listing. It loads them from the API using the
 * logged-in user's id. The user can filter them by date range and reply status, load further
 * pages, reply to or remove an enquiry, open a reply thread and send an enquiry's view status.
 * onCreate reads the car from the fragment arguments and tells the host activity this screen is
 * showing, onViewCreated finds the views and wires their listeners, and onResume resets paging and
 * loads the first page through getMyEnquiries. That method and its response callback share the
 * paging counters, the two click flags and the lists enquiryListAll, replyList and notRepliedList,
 * which the reply and remove flows also read and reset. The public methods work on rows of the
 * list shown by EnquiryAdapter, which receives this fragment when it is created, and every network
 * call in flight except the view-status update is cancelled in onStop and onDestroy.
 */
package com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters.EnquiryAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.DashboardActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.EnquiryModel;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.NotificationsActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.EnquiryResponseModel;
import com.torvaza.developer.motorcityarabia.ResponseModels.GeneralResponse;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnquiryFragment extends Fragment {
    ImageView back_btn;
    TextView title_tb, id_tb;

    LinearLayout top_bar;
    RelativeLayout no_data;
    SharedPreferences pref;
    EnquiryAdapter adp;
     /**
      * Holds this fragment; it is set in onViewCreated and passed to EnquiryAdapter as its second
      * constructor argument.
      */
     Fragment frag;
    LinearLayout alphaWhite;
    AVLoadingIndicatorView avi;
    RecyclerView rv;
    View mView;
    Button filterBnt,loadMore;
    EditText startDateET, endDateEt;
    Spinner statusSpinner;
    ArrayAdapter<SpinnerModel> statusAdp;
    LinearLayout filterLayout;
    FloatingActionButton fab;

    MotorCityArabiaGlobal mca;
    Calendar myCalendar;
    /**
     * The reply and remove ids are saved when their dialog opens and read only when its button is
     * pressed, because the dialog callbacks run later and receive no id.
     */
    String msgIdReply = "", msgIdRemove = "", reply = "";
    /**
     * positionRemove indexes enquiryListAll when a removal succeeds, so it must match a row's
     * index in that list.
     */
    int positionReply = 0, positionRemove = 0;
    /**
     * submitBtnClicked marks a filter submit and is cleared once used; loadMoreClicked decides
     * whether a response is appended to the shown rows or replaces them.
     */
    boolean submitBtnClicked = false,loadMoreClicked=false;
    /**
     * start_limit and end_limit are the last two arguments of each enquiry request, and tempV is
     * the offset the next load-more page starts from.
     */
    int start_limit = 0, end_limit = 8,tempV=8,tempF=8;
     /**
      * Row count of each load-more page; the first page asks for 8.
      */
     final int LIMIT_INC=5;
    /**
     * uid stays "0" unless a logged-in user is found in preferences; startDate and endDate are
     * copied from the date fields on each fetch.
     */
    String lang = "en", uid = "0", startDate = "", endDate = "";
    /**
     * A value above 0 makes the back button, inside DashboardActivity, pop the ads fragment's
     * child stack instead of the enquiries fragment's.
     */
    int sourceFrag = 0;
    String replyStatus = "";
    /**
     * enquiryList is the latest response page and enquiryListAll collects every page since the
     * last fresh load; replyList and notRepliedList split those rows by whether getReply() is
     * null.
     */
    List<EnquiryModel> enquiryList = new ArrayList<>(), enquiryListAll=new ArrayList<>(), replyList = new ArrayList<>(), notRepliedList = new ArrayList<>();
    /**
     * Records which field opened the shared date picker, so the listener knows which field to
     * fill.
     */
    int dateReq = 0;
    List<SpinnerModel> statusList = new ArrayList<>();
    boolean loginStatus = false;
    /**
     * Call handles are kept in fields so onStop and onDestroy can cancel them.
     */
    Call<EnquiryResponseModel> getEnquiries;
    Call<GeneralResponse> replyEnquiry, removeEnquiry;
    private static final int DASH_NOTI_FLAG = 15;
    /**
     * Values for dateReq: 1 fills the start date field, 2 fills the end date field.
     */
    static final int START_DATE_TAG = 1;
    static final int END_DATE_TAG = 2;
    /**
     * carId and product_type are passed through Integer.parseInt when the top bar is tapped, so
     * they must hold decimal integers or that tap throws NumberFormatException.
     */
    String carId = "0", title = "", product_type = "";

    Call<GeneralResponse> updateEnquiryViewStatus;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * car's data comes in through the arguments instead.
     */
    public EnquiryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The host activity is told this screen is showing; onDestroy undoes this with
        // resetFragmentShowingState on the same three host types.
        if (getActivity() instanceof NotificationsActivity){
            ((NotificationsActivity) getActivity()).enquiryShowingNow();
        }
        else  if (getActivity() instanceof DashboardActivity){
            ((DashboardActivity) getActivity()).enquiryShowingNow();
        }
        else if (getActivity() instanceof HomeActivity){
            ((HomeActivity) getActivity()).enquiryShowingNow();
        }
        // Without arguments the defaults stay: carId "0", an empty title and product_type, and
        // sourceFrag 0.
        if (bundle != null){
           carId = bundle.getString("CAR_ID");
            product_type = bundle.getString("CAR_TYPE");
            // Brand, model and year are joined with single spaces, and the title ends with a
            // trailing space; a missing key is concatenated as "null".
            title = bundle.getString("CAR_BRAND")+" "+bundle.getString("CAR_MODEL")+" "+bundle.getString("CAR_YEAR")+" ";
            sourceFrag = bundle.getInt("SOURCE_FRAG",0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflation happens here; the views are looked up in onViewCreated.
        mView = inflater.inflate(R.layout.frag_my_enquiries_layout,container,false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Login state and the user JSON both come from the default shared preferences.
        loginStatus = pref.getBoolean("LoginStatus", false);

        // The application object is cast to MotorCityArabiaGlobal, which supplies the language
        // code sent with requests.
        mca = (MotorCityArabiaGlobal) getActivity().getApplicationContext();

        // if user is logged in then
        // get its userId to make call
        if (loginStatus) {
            Gson gson = new Gson();
            String userStr = pref.getString("LogedInUser", "");
            // A blank stored user string is skipped, leaving uid at "0".
            if (!userStr.trim().equals("")) {
                uid = gson.fromJson(userStr, User.class).getUserId();

            }
        }


        back_btn = view.findViewById(R.id.back_btn);
        title_tb = view.findViewById(R.id.title_tb);
        title_tb.setText(title);
        top_bar = view.findViewById(R.id.top_bar);

        // Tapping the header opens the car's detail screen with its id and type as ints.
        top_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SingleCarActivity.class);
                i.putExtra("P_ID", Integer.parseInt(carId));
                i.putExtra("CAR_TYPE",Integer.parseInt(product_type));
                startActivity(i);
            }
        });

        id_tb = view.findViewById(R.id.id_tb);
        // The string resource, a colon and the car id are joined, for example the label, then ':',
        // then the id 42.
        id_tb.setText(getString(R.string.add_ref) +':'+ carId);

        // In DashboardActivity, sourceFrag above 0 pops the ads fragment's child back stack and 0
        // pops the enquiries fragment's; NotificationsActivity and HomeActivity pop the child
        // stack of their enquiries fragment.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragMan = null;
                if (getActivity() instanceof DashboardActivity) {
                  if (sourceFrag > 0){
                      if (getActivity() instanceof DashboardActivity){
                          fragMan = ((DashboardActivity) getActivity()).getAdsFrag().getChildFragmentManager();
                      }
                      else if (getActivity() instanceof HomeActivity){

                      }
                  }
                  else {
                      if (getActivity() instanceof DashboardActivity){
                          fragMan = ((DashboardActivity) getActivity()).getEnqFrag().getChildFragmentManager();
                      }
                      else if (getActivity() instanceof HomeActivity){
                          fragMan = ((DashboardActivity) getActivity()).getEnqFrag().getChildFragmentManager();
                      }
                  }
                } else if (getActivity() instanceof NotificationsActivity) {
                    fragMan = ((NotificationsActivity) getActivity()).getEnqFrag().getChildFragmentManager();
                } else if (getActivity() instanceof HomeActivity) {
                    fragMan = ((HomeActivity) getActivity()).getEnqFrag().getChildFragmentManager();
                }
                fragMan.popBackStack();
            }
        });
        no_data = view.findViewById(R.id.no_data);

        // The spinner ids are "0" for the placeholder, "1" for replied and "2" for not replied;
        // getMyEnquiries sends the selected id as reply_status and matches "1" and "2" against the
        // local lists.
        statusList.add(new SpinnerModel("0", getString(R.string.select_reply_status)));
        statusList.add(new SpinnerModel("1", getString(R.string.replied)));
        statusList.add(new SpinnerModel("2", getString(R.string.not_replied)));
        // ArrayAdapter shows each SpinnerModel using its toString().
        statusAdp = new ArrayAdapter<SpinnerModel>(getActivity(), R.layout.spinner_item_13_layout, statusList);

        this.frag = this;
        // One calendar serves both date pickers and starts at the current time, so each picker
        // opens on the last date picked in either field.
        myCalendar = Calendar.getInstance();
        lang = mca.getLang();

        rv = view.findViewById(R.id.rv);
        // alphaWhite and avi form the loading overlay that startAnim and stopAnim switch on and
        // off.
        alphaWhite = view.findViewById(R.id.wrapper_touch);
        avi = view.findViewById(R.id.avi);
        startDateET = view.findViewById(R.id.start_date);
        endDateEt = view.findViewById(R.id.end_date);
        filterBnt = view.findViewById(R.id.filterBtn);
        filterLayout = view.findViewById(R.id.filter_bar);
        loadMore = view.findViewById(R.id.loadMore);
        // Paging example: after onResume the request sends 0 and 8. Each tap then sends tempV and
        // 5 and moves tempV on by 5, giving 8/5, then 13/5, then 18/5. loadMoreClicked stays true
        // until the next onResume, date filter request or reply refetch.
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMoreClicked=true;
                start_limit = tempV;
                end_limit = LIMIT_INC;
                tempV+=LIMIT_INC;
                getMyEnquiries();
            }
        });
        // dateReq is set before the picker opens so that the shared listener writes into this
        // field.
        startDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateReq = START_DATE_TAG;
                new DatePickerDialog(getContext(), R.style.datepickerCustom, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        endDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateReq = END_DATE_TAG;
                new DatePickerDialog(getContext(), R.style.datepickerCustom, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The flag makes the next getMyEnquiries run check and apply the date fields.
        filterBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBtnClicked = true;
                getMyEnquiries();
            }
        });

        fab = view.findViewById(R.id.fab);
        // The button switches the filter bar between GONE and VISIBLE; when the bar is INVISIBLE,
        // neither branch runs.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterLayout.getVisibility() == View.GONE) {
                    showView(filterLayout);
                } else if (filterLayout.getVisibility() == View.VISIBLE) {
                    hideView(filterLayout);
                }
            }
        });

        statusSpinner = (Spinner) view.findViewById(R.id.status_spinner);
        statusSpinner.setAdapter(statusAdp);
        // The spinner starts on the placeholder, so getSelectedItem is never null when
        // getMyEnquiries reads it.
        statusSpinner.setSelection(0);

        this.frag = this;
    }

    //====================================================================================================

    private void getMyEnquiries() {
        // The filter fields are read on every fetch, including onResume and load more, so the
        // spinner's current choice is always sent; the dates are only checked and sent on a filter
        // submit.
        startDate = startDateET.getText().toString();
        endDate = endDateEt.getText().toString();
        replyStatus = ((SpinnerModel) statusSpinner.getSelectedItem()).getId();

        Map<String, String> filters = new HashMap<>();

        // The spinner never yields an empty id, so reply_status is in every request, including "0"
        // when the placeholder is selected.
        if (!replyStatus.equals("")) {
            filters.put("reply_status", replyStatus);
        }

        // Both dates must be set or both left empty: a start date without an end date puts an
        // error on the end field and returns before any request, and the reverse does the same on
        // the start field.
        if (submitBtnClicked) {
            if (!startDate.equals("")) {
                if (endDate.equals("")) {
                    endDateEt.setError(getString(R.string.end_date_required));
                    return;
                }

                filters.put("start_date", startDate);
            }

            if (!endDate.equals("")) {
                if (startDate.equals("")) {
                    startDateET.setError(getString(R.string.start_date_required));
                    return;
                }
                filters.put("end_date", endDate);
            }

            // With no dates given, a status filter is applied locally from the already split
            // lists, and no request is sent; the click is used up here as the response uses it.
            if (startDate.equals("") && endDate.equals("")) {
                submitBtnClicked = false;
                // "1" and "2" swap the adapter to the matching local split list, which only holds
                // the rows loaded since the last fresh load; the bar is only closed if an adapter
                // exists.
                if (replyStatus.equals("1")) {
                    if (adp != null){
                        adp.updateEnquiryList(replyList);
                        hideView(filterLayout);
                    }
                } else if (replyStatus.equals("2")) {
                    if (adp != null){
                        adp.updateEnquiryList(notRepliedList);
                        hideView(filterLayout);
                    }
                } else if (replyStatus.equals("0") || replyStatus.equals("")) {
                    ToastClass.getInstance().showCustomMsg(getActivity(), getString(R.string.no_filter_error));
                    return;
                }
                return;
            }
            // A date-range submit restarts paging at offset 0 with 8 rows, so its response
            // replaces the shown rows instead of being appended.
            loadMoreClicked = false; start_limit = 0; end_limit = 8; tempV = 8;
        }

        // The filter bar is closed before every request.
        hideView(filterLayout);
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        startAnim();
        // Arguments are the car, user and language, the filter map, then offset and row count (0
        // and 8 for a fresh load).
        getEnquiries = ai.getEnquiries(carId, uid, lang, filters,start_limit,end_limit);
        getEnquiries.enqueue(new Callback<EnquiryResponseModel>() {
            @Override
            public void onResponse(Call<EnquiryResponseModel> call, Response<EnquiryResponseModel> response) {
                // The overlay is removed first in both callbacks, whatever the outcome.
                stopAnim();
                Log.d("MY_ENQ", response.raw().request().url().toString());
                // Only HTTP 200 is parsed; any other code shows a general error and hides the
                // load-more button.
                if (response.code() == 200) {
                    rv.setVisibility(View.VISIBLE);
                    fab.show();
                    EnquiryResponseModel enquiryResp = response.body();
                    // A fresh load starts the lists over; a load-more page is appended, so
                    // enquiryListAll holds every row shown. removeEnquiryCall indexes into it.
                    enquiryList = enquiryResp.getResult();
                    if (!loadMoreClicked) { enquiryListAll.clear(); replyList.clear(); notRepliedList.clear(); }
                    enquiryListAll.addAll(enquiryList);
                    // Each non-empty page is added to the reply and not-replied lists, so these
                    // grow with load more and are cleared only on a fresh load.
                    if (enquiryList.size() > 0) {
                        no_data.setVisibility(View.GONE);
                        loadMore.setVisibility(View.VISIBLE);
                        for (int i = 0; i < enquiryList.size(); i++) {
                            if (enquiryList.get(i).getReply() != null) {
                                replyList.add(enquiryList.get(i));
                            } else {
                                notRepliedList.add(enquiryList.get(i));
                            }
                        }
                        // A load-more page is handed to adp.loadMore; when no adapter exists yet,
                        // the page goes through the fresh-load branch instead.
                        if (loadMoreClicked && adp != null){
                            adp.loadMore(enquiryList);
                        }
                        else {
                            // The first successful load creates the adapter and layout manager;
                            // later fresh loads only swap the adapter's list.
                            if (adp == null) {
                                adp = new EnquiryAdapter(enquiryList, frag, getActivity());
                                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                                rv.setAdapter(adp);
                                rv.setNestedScrollingEnabled(false);
                            } else {
                                adp.updateEnquiryList(enquiryList);
                                rv.setVisibility(View.VISIBLE);
                            }

                            // After a date-range submit, the fresh page is narrowed to the chosen
                            // status; with "0" the full page stays, and the flag is then cleared.
                            if (submitBtnClicked) {
                                if (adp != null) {
                                    if (replyStatus.equals("1")) {
                                        adp.updateEnquiryList(replyList);
                                    } else if (replyStatus.equals("2")) {
                                        adp.updateEnquiryList(notRepliedList);
                                    }
                                }
                                submitBtnClicked = false;
                            }
                        }

                    } else {
                        // An empty page hides load more; on a fresh load it also shows the empty
                        // state, but after load more the rows already shown stay, for example when
                        // 8 rows are shown and the 8/5 request returns none.
                        loadMore.setVisibility(View.GONE);
                        if (!loadMoreClicked) {
                            filterLayout.setVisibility(View.GONE);
                            rv.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    loadMore.setVisibility(View.GONE);
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<EnquiryResponseModel> call, Throwable t) {
                // On a network failure the overlay is removed, an internet error is shown and load
                // more is hidden.
                stopAnim();
                ToastClass.getInstance().showInternetError(getActivity());
                loadMore.setVisibility(View.GONE);
            }
        });
    }

    private void replyToBuyer(String reply, String msgId, final int position) {
        // The reply is sent with the user id, message id, text and language; on success paging
        // resets and the first page is fetched again, rebuilding every list.
        positionReply = position;
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        replyEnquiry = ai.replyEnquiry(uid, msgId, reply,lang);
        replyEnquiry.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.code() == 200) {
                    // A server status_code of 1 means success; any other value or HTTP code shows
                    // the general error.
                    if (response.body().getStatus_code() == 1) {
                        ToastClass.getInstance().showCustomMsg(getActivity(), getString(R.string.replied_success));
                        loadMoreClicked = false; start_limit = 0; end_limit = 8; tempV = 8;
                        getMyEnquiries();
                    } else {
                        ToastClass.getInstance().showGeneralError(getActivity());
                    }
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                ToastClass.getInstance().showInternetError(getActivity());
            }
        });
    }

    public void removeEnquiry(String msgId, final int position) {
        // Only the id and position are stored here; the server call runs only if the user confirms
        // in the dialog.
        msgIdRemove = msgId;
        positionRemove = position;
        showRemoveConfirmDialog(getString(R.string.enquiry_remove_confirm));
    }

    private void removeEnquiryCall() {
        // Sends the stored msgIdRemove; on success the row at positionRemove is taken out of
        // enquiryListAll and the adapter is given that whole list.
        ApiInterface ai = ApiClient.getClientNonCached().create(ApiInterface.class);
        removeEnquiry = ai.removeEnquiry(uid, msgIdRemove);
        removeEnquiry.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus_code() == 1) {
                        ToastClass.getInstance().showCustomMsg(getActivity(),getString(R.string.enquiry_removed));
                        enquiryListAll.remove(positionRemove);
                        // The next load-more offset moves back by one for the removed row, for
                        // example from 13 to 12 after one load more.
                        tempV--;
                        // When the last row is gone, the screen switches to its empty state with
                        // load more, the filter bar and the button hidden.
                        if (enquiryListAll.size()<=0){
                            loadMore.setVisibility(View.GONE);
                            filterLayout.setVisibility(View.GONE);
                            fab.hide();
                            no_data.setVisibility(View.VISIBLE);
                        }
                        if (adp != null)
                            adp.updateEnquiryList(enquiryListAll);
                    } else {
                        ToastClass.getInstance().showGeneralError(getActivity());
                    }
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                ToastClass.getInstance().showInternetError(getActivity());
            }
        });
    }

    public void showReplyDialog(String msgId, final int position) {
        // The id and position are stored in fields because the submit listener reads them when
        // pressed, not from this call's arguments.
        msgIdReply = msgId;
        positionReply = position;
        // The layout's email_field is reused as the reply input, with its hint replaced.
        View vw = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_forgot_pass, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

        // Back and outside taps do not close the dialog; only its two buttons do.
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.reply_enquiry));

        final EditText emailTxt = vw.findViewById(R.id.email_field);
        emailTxt.setHint(getString(R.string.reply));

        dialog.setPositiveButton(getString(R.string.submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // AlertDialog closes on any button press, so with empty text the toast shows and
                // the dialog still closes without sending.
                if (!(emailTxt.getText().toString().equals(""))) {
                    reply = emailTxt.getText().toString();
                    replyToBuyer(reply, msgIdReply, positionReply);
                    dialogInterface.dismiss();
                } else {
                    Toast.makeText(getContext(), getString(R.string.error_all_empty_fields), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        final AlertDialog alertD = dialog.create();
        // The content view is attached after create() and before show().
        alertD.setView(vw);
        alertD.setView(vw);
        // Button colors are set in onShow because AlertDialog buttons exist only once the dialog
        // has been shown.
        alertD.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertD.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccentDark));

                alertD.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.PrimaryBlue));
            }
        });
        alertD.show();
    }

    private void showRemoveConfirmDialog(String msg) {
        // Cancel only dismisses; OK runs removeEnquiryCall with the id and position that
        // removeEnquiry stored.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setCancelable(false);

        dialog.setMessage(msg);
        String txt1 = getString(R.string.ok);
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setPositiveButton(txt1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                removeEnquiryCall();
            }
        });

        final AlertDialog alertD = dialog.create();
        alertD.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertD.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));
                alertD.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
        });
        alertD.show();
    }

    public void showReply(List<String> totalReplyList, String buyerName, String buyerContact, String buyerCity, String buyerMessage) {
        // Builds a read-only dialog with the buyer's contact, name, city and message, above the
        // thread of replies.
        View vw = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_enquiries_layout, null);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

        TextView count = vw.findViewById(R.id.reply_count);
        TextView type = vw.findViewById(R.id.type);
        TextView name = vw.findViewById(R.id.name);
        TextView city = vw.findViewById(R.id.city);
        TextView msg = vw.findViewById(R.id.msg);
        LinearLayout cityWrapper = vw.findViewById(R.id.city_wrapper);
        LinearLayout threadWrapper = vw.findViewById(R.id.thread_wrapper);

        int divideVal = 2;

        // The reply count is (size + 1) / 2 in integer division, for example 4 entries give 5 / 2
        // = 2 and 3 entries give 2.
        count.setText((totalReplyList.size() + 1) / divideVal + "");
        type.setText(buyerContact);
        name.setText(buyerName);
        city.setText(buyerCity);
        // The buyer's message is shown wrapped in quote marks with a space inside each one.
        msg.setText("\" "+buyerMessage+" \"");

        // entries come in pairs: contact at i, reply text at i + 1
        for (int i = 0; i < totalReplyList.size(); i++) {
            LinearLayout innerWrapper = new LinearLayout(getActivity());
            innerWrapper.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams inrWrapMain = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            innerWrapper.setLayoutParams(inrWrapMain);

            LinearLayout commonWrapper = new LinearLayout(getActivity());
            commonWrapper.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams inrWrap = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            commonWrapper.setLayoutParams(inrWrap);

            int value = 10;
            // 10 dp is converted to pixels by screen density, for example 20 px at density 2.0,
            // and used as the gap below each reply and the indent of each contact.
            int pxsd = (int) (value * getActivity().getResources().getDisplayMetrics().density);

            LinearLayout.LayoutParams replyParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            replyParam.setMargins(0, 0, 0, pxsd);

            TextView reply = new TextView(getActivity());
            // Each reply's text comes second in its pair and is shown above the contact, which is
            // shown in brackets.
            reply.setText(totalReplyList.get(i + 1));
            reply.setLayoutParams(replyParam);

            LinearLayout.LayoutParams contParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            contParam.setMargins(pxsd, 0, 0, 0);

            TextView contact = new TextView(getActivity());
            contact.setText(" (" + totalReplyList.get(i) + ")");
            contact.setLayoutParams(contParam);
            // API 23 and later take the color through ContextCompat; older versions use
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contact.setTextColor(ContextCompat.getColor(getActivity(), R.color.mediumGrey));
            } else {
                contact.setTextColor(getActivity().getResources().getColor(R.color.mediumGrey));
            }

            commonWrapper.addView(reply);
            commonWrapper.addView(contact);

            innerWrapper.addView(commonWrapper);

            View v = new View(getActivity());
            // A 1-pixel-high full-width view in soft grey serves as the divider line.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            v.setBackgroundColor(getActivity().getResources().getColor(R.color.softgrey));

            if (i != totalReplyList.size() - 1) {
                innerWrapper.addView(v);
            }
            i++;

            threadWrapper.addView(innerWrapper);
        }

        // The dialog's only button closes it.
        dialog.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        final AlertDialog alertD = dialog.create();
        alertD.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertD.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(getContext(), R.color.PrimaryBlue));
            }
        });

        // The built view is attached after create() and before show().
        alertD.setView(vw);
        alertD.show();
    }

    @Override
    public void onResume() {
        // Each resume clears the empty state, resets paging to 0 and 8 with the next offset 8, and
        // reloads, so returning from the car screen shows fresh data.
        no_data.setVisibility(View.GONE);
        loadMoreClicked=false;
        start_limit=0;
        end_limit=8;
        tempV=8;
        tempF=8;
        getMyEnquiries();
        super.onResume();
    }

    @Override
    public void onStop() {
        // Each call is cancelled if it was enqueued and is not already cancelled, so no request
        // keeps running while the fragment is stopped.
        if (replyEnquiry != null) {
            if (replyEnquiry.isExecuted()) {
                if (!replyEnquiry.isCanceled()) {
                    replyEnquiry.cancel();
                }
            }
        }

        if (removeEnquiry != null) {
            if (removeEnquiry.isExecuted()) {
                if (!removeEnquiry.isCanceled()) {
                    removeEnquiry.cancel();
                }
            }
        }

        if (getEnquiries != null) {
            if (getEnquiries.isExecuted()) {
                if (!getEnquiries.isCanceled()) {
                    getEnquiries.cancel();
                }
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The host's showing state is reset to match the enquiryShowingNow call in onCreate, and
        // any call still running is cancelled.
        if (getActivity() instanceof NotificationsActivity){
            ((NotificationsActivity) getActivity()).resetFragmentShowingState();
        }
        else if (getActivity() instanceof DashboardActivity){
            ((DashboardActivity) getActivity()).resetFragmentShowingState();
        }
        else if (getActivity() instanceof HomeActivity){
            ((HomeActivity) getActivity()).resetFragmentShowingState();
        }

        if (getEnquiries != null) {
            if (getEnquiries.isExecuted()) {
                if (!getEnquiries.isCanceled()) {
                    getEnquiries.cancel();
                }
            }
        }

        if (removeEnquiry != null) {
            if (removeEnquiry.isExecuted()) {
                if (!removeEnquiry.isCanceled()) {
                    removeEnquiry.cancel();
                }
            }
        }

        if (replyEnquiry != null) {
            if (replyEnquiry.isExecuted()) {
                if (!replyEnquiry.isCanceled()) {
                    replyEnquiry.cancel();
                }
            }
        }
        super.onDestroy();
    }

    void startAnim() {
        // The overlay and loading indicator are shown together; stopAnim hides both in the same
        // way.
        alphaWhite.setVisibility(View.VISIBLE);
        avi.setVisibility(View.VISIBLE);
        avi.show();
    }

    void stopAnim() {
        alphaWhite.setVisibility(View.GONE);
        avi.setVisibility(View.GONE);
        avi.hide();
    }

    /**
     * Shared by both date fields: the picked date is stored in myCalendar, then updateLabel writes
     * it into the field chosen by dateReq.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    //Set date in view
    private void updateLabel() {
        // Dates are written as yyyy-MM-dd with Locale.US so the digits stay ASCII on any device
        // locale; this text is sent as start_date and end_date.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if (dateReq == START_DATE_TAG) {
            startDateET.setText(sdf.format(myCalendar.getTime()));
        } else if (dateReq == END_DATE_TAG) {
            endDateEt.setText(sdf.format(myCalendar.getTime()));
        }
    }

    //====================================================================================================

    private void showView(View v) {
        // The view is made visible at alpha 0 and fades in to full opacity.
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0.0f);
        v.animate().alpha(1f);
    }

    private void hideView(View v) {
        // Only a VISIBLE view is set to GONE, with no animation; an INVISIBLE view is left as it
        // is.
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }
    //====================================================================================================

    public void updateViewStatus(String messageId, final int position, int status) {
        // The overlay covers the screen while the status is sent; success changes nothing on
        // screen, and a failure or a status_code other than 1 shows an error toast.
        startAnim();
        updateEnquiryViewStatus = ApiClient.getClient().create(ApiInterface.class).updateEnquiryViewStatus(messageId, status);
        updateEnquiryViewStatus.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                stopAnim();
                if (response.code() == 200) {
                    if (response.body().getStatus_code() != 1) {
                        ToastClass.getInstance().showGeneralError(getActivity());
                    }
                } else {
                    ToastClass.getInstance().showGeneralError(getActivity());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                stopAnim();
                ToastClass.getInstance().showInternetError(getActivity());
            }
        });
    }
}
