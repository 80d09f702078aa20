/*
 * Shows a car finance estimate and its monthly installment, worked out as simple interest over the
 * chosen term and rounded up. onCreate reads the price, rate and an optional parcelled estimate
 * (terms, rates, down payment) from the launching intent into shared fields. Those fields are
 * price, downPayment, intRate and selectedTermMonths. A rate pick in the spinner, a term passed to
 * setTermFromRecycler, or a call to recalculateInstallment each recompute from them and write the
 * same two installment labels. A bottom sheet lists the terms, tooltips explain each input, and
 * the request button forwards the car details to FinanceRequestActivity. Back closes an open soft
 * keyboard before leaving, and a locale change closes the screen.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Adapters.TermRecyclerAdapter;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.FinanceEstimateModel;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.Locale;

public class FinanceCalc extends LocalizationActivity {
    FinanceEstimateModel financeEstimate;
    private static final String TAG = "Finance Calc ACtivity";
    /**
     * Condition codes compared with the parsed "CAR_TYPE" extra in gotoFinanceActivity to choose
     * which localized condition name to forward.
     */
    private static final int USED_CAR=61;
    private static final int NEW_CAR=60;
    private static final int CERT_CAR=127;
    /**
     * Intent extra key under which the launching screen may pass a parcelled FinanceEstimateModel.
     */
    private static final String FINANCE_ESTIMATE_KEY="FINCANCE_ESTIMATE";
    /**
     * Request code used when starting FinanceRequestActivity for a result.
     */
    private static final int FIN_REQ_CODE=15;
    /**
     * On a system locale change, this marks the language as changed in the global state and closes
     * the screen, so it is rebuilt in the new language next time. It is registered once in onResume
     * when "LangSet" is false, and unregistered in onDestroy only if it was registered.
     */
    private BroadcastReceiver myReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Locale current=Locale.getDefault();
            String localeName=current.getCountry();
            ((MotorCityArabiaGlobal)getApplicationContext()).setLangChange(true);
            finish();
        }
    };
    private long backPressedTime=0;
    /**
     * Request code used when the login dialog starts LoginActivity for a result.
     */
    private static final int LOGIN = 17;
    /**
     * Guards the receiver so it is registered at most once, and so onDestroy only unregisters what
     * was actually registered.
     */
    private boolean receiverRegistered = false;
    String lang = "en";
    /**
     * Kept current by the global layout listener in onCreate and read by onBackPressed.
     */
    boolean isKeyBoardOpen = false;
    String financeCompanyImg="";
    Spinner rateSpinner;
    MotorCityArabiaGlobal mcaGlobal;
    /**
     * Tracks whether the term bottom sheet should be open; termWrap clicks set it to true, and
     * expandBottomSheet flips it.
     */
    Boolean expandBtnClick=false;
    /**
     * Last installment computed by any path, already rounded up with Math.ceil; financeVal holds
     * its int value for display.
     */
    Double calc=0.0;
    BottomSheetBehavior bottomSheetBehavior;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.dealersImgView)
    ImageView dealersImgView;
    @BindView(R.id.bottomSheet)
    LinearLayout bottomSheetLayout;
    @BindView(R.id.spinnerWrapper)
    LinearLayout spinnerWrapper;
    @BindView(R.id.termWrapper)
    LinearLayout termWrap;
    @BindView(R.id.expandBtn)
    LinearLayout expandButton;
    @BindView(R.id.downPayment)
    EditText downField;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.term)
    TextView term;
    @BindView(R.id.interestTitle)
    TextView priceTxt;
    @BindView(R.id.interest)
    TextView interestView;
    @BindView(R.id.installmentTitle)
    TextView installmentTitle;
    @BindView(R.id.installmentDesc)
    TextView installmentDesc;
    @BindView(R.id.installment)
    TextView installmentView;
    @BindView(R.id.interest_tooltip)
    ImageView interest_tooltip;
    @BindView(R.id.term_tooltip)
    ImageView term_tooltip;
    @BindView(R.id.downpayment_tooltip)
    ImageView downpayment_tooltip;
    @BindView(R.id.price_tooltip)
    ImageView price_tooltip;
    ImageView installment_tooltip;
    @BindView(R.id.finance_request_btn)
    RelativeLayout finance_req_btn;
    TermRecyclerAdapter adp;
    String mid,bid,modelName,brandName,yearName,installment,duration,conditionName,condition,financeCompanyId;
    int price;
    String productID;
    int financeVal=0;
    /**
     * Annual interest as a fraction, not a percent: an estimate rate of "5" is stored as 0.05.
     */
    float intRate=0;
    int termSelected=0;
    /**
     * selectedTermMonths holds the currently selected term in months. The installment formulas all
     * divide by it. It starts at 72 unless an estimate or a term pick replaces it.
     */
    int rate36=36,rate60=60,selectedTermMonths=72;
    SharedPreferences pref;
    int termValue=0;
    int downPayment=0;
    String downPaymentTool ="";
    String priceTool="";
    String aprTool="";
    String termTool="";
    boolean loginStatus = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_calc);
        ButterKnife.bind(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here; the login state is not refreshed later on this screen.
        loginStatus = pref.getBoolean("LoginStatus",false);
        mcaGlobal = (MotorCityArabiaGlobal) getApplicationContext();
        lang = mcaGlobal.getLang();
        // Arabic selects the "_ar" tooltip strings and forces right-to-left layout; any other
        // language gets the "_en" strings and left-to-right. The direction call exists only from
        // API 17, hence the version check.
        if (lang.equals("ar")) {
            downPaymentTool = getString(R.string.down_pay_tooltip_ar);
            priceTool = getString(R.string.price_tooltip_ar);
            aprTool = getString(R.string.interest_tooltip_ar);
            termTool = getString(R.string.term_tooltip_ar);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }else {
            downPaymentTool = getString(R.string.down_pay_tooltip_en);
            priceTool = getString(R.string.price_tooltip_en);
            aprTool = getString(R.string.interest_tooltip_en);
            termTool = getString(R.string.term_tooltip_en);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // Each tooltip anchors above its icon and closes on a touch inside or outside it, or after
        // 3000 ms. It accepts input 800 ms after showing, appears after 100 ms, and is capped at
        // 500 px wide. All four tooltips share the builder id 101.
        interest_tooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tooltip.TooltipView tooltipView = Tooltip.make(FinanceCalc.this,
                        new Tooltip.Builder(101)
                                .anchor(interest_tooltip, Tooltip.Gravity.TOP)
                                .closePolicy(new Tooltip.ClosePolicy()
                                        .insidePolicy(true, false)
                                        .outsidePolicy(true, false), 3000)
                                .activateDelay(800)
                                .showDelay(100)
                                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                .text(aprTool)
                                .maxWidth(500)
                                .withArrow(true)
                                .withOverlay(true)
                                .build()
                );
                tooltipView.show();
            }
        });
        // Same tooltip settings as the interest one, plus the default floating animation, showing
        // the term help text.
        term_tooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tooltip.TooltipView tooltipView = Tooltip.make(FinanceCalc.this,
                        new Tooltip.Builder(101)
                                .anchor(term_tooltip, Tooltip.Gravity.TOP)
                                .closePolicy(new Tooltip.ClosePolicy()
                                        .insidePolicy(true, false)
                                        .outsidePolicy(true, false), 3000)
                                .activateDelay(800)
                                .showDelay(100)
                                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                .text(termTool)
                                .maxWidth(500)
                                .withArrow(true)
                                .withOverlay(true)
                                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                                .build()

                );
                tooltipView.show();
            }
        });

        // Same tooltip settings as the term one, showing the down payment help text.
        downpayment_tooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tooltip.TooltipView tooltipView = Tooltip.make(FinanceCalc.this,
                        new Tooltip.Builder(101)
                                .anchor(downpayment_tooltip, Tooltip.Gravity.TOP)
                                .closePolicy(new Tooltip.ClosePolicy()
                                        .insidePolicy(true, false)
                                        .outsidePolicy(true, false), 3000)
                                .activateDelay(800)
                                .showDelay(100)
                                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                .text(downPaymentTool)
                                .maxWidth(500)
                                .withArrow(true)
                                .withOverlay(true)
                                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                                .build()
                );
                tooltipView.show();
            }
        });
        // Same tooltip settings as the term one, showing the price help text.
        price_tooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tooltip.TooltipView tooltipView = Tooltip.make(FinanceCalc.this,
                        new Tooltip.Builder(101)
                                .anchor(price_tooltip, Tooltip.Gravity.TOP)
                                .closePolicy(new Tooltip.ClosePolicy()
                                        .insidePolicy(true, false)
                                        .outsidePolicy(true, false), 3000)
                                .activateDelay(800)
                                .showDelay(100)
                                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                .text(priceTool)
                                .maxWidth(500)
                                .withArrow(true)
                                .withOverlay(true)
                                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                                .build()
                );
                tooltipView.show();
            }
        });
        // The title is set before setSupportActionBar so the action bar picks it up; the home
        // arrow later returns through onOptionsItemSelected.
        toolbar.setTitle(getString(R.string.calc_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // get the bottom sheet view
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        // The callback only logs each state; no calculation or field depends on the sheet's state.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("Bottom Sheet Behaviour", "STATE_HIDDEN");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        Log.e("Bottom Sheet Behaviour", "STATE_EXPANDED");
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        Log.e("Bottom Sheet Behaviour", "STATE_COLLAPSED");
                    }
                    break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.e("Bottom Sheet Behaviour", "STATE_DRAGGING");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.e("Bottom Sheet Behaviour", "STATE_SETTLING");
                        break;
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        final View root = findViewById(android.R.id.content);
        // The gap between the window's root view and the content view grows when the soft keyboard
        // takes space. A gap over 200 dp is treated as an open keyboard; at density 2.0 that
        // threshold is 400 px.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int heightDiff = root.getRootView()
                        .getHeight() - root.getHeight();
                if (heightDiff > dpToPx(FinanceCalc.this, 200)) { // if more than 200 dp, it's probably a keyboard...
                    isKeyBoardOpen = true;
                }else {
                    isKeyBoardOpen = false;
                }
            }
        });
        // Opening the sheet here also sets expandBtnClick, so the next expandBottomSheet call
        // toggles it to false and hides the sheet.
        termWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandBtnClick=true;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Without extras every input keeps its default: price 0 and down payment 0 over 72 months
        // give an installment of 0, and the request button stays in its layout state.
        if (getIntent().getExtras()!=null){

            // String extras fall back to "0" or "" when absent. gotoFinanceActivity parses
            // condition as an int, so it must hold digits.
            financeCompanyId= getIntent().getExtras().getString("FIN_COM_ID","0");
            condition = getIntent().getExtras().getString("CAR_TYPE","0");
            installment = getIntent().getExtras().getString("FINANCE","0");
            mid = getIntent().getExtras().getString("MODEL_ID","0");
            bid = getIntent().getExtras().getString("BRAND_ID","0");
            modelName =getIntent().getExtras().getString("MODEL","");
            brandName = getIntent().getExtras().getString("BRAND","");
            yearName = getIntent().getExtras().getString("BUILT_YEAR","0");
            duration = getIntent().getExtras().getString("DURATION","0");
            conditionName = getIntent().getExtras().getString("conditionName","");
            productID = getIntent().getExtras().getString("productID","0");
            financeCompanyImg=getIntent().getExtras().getString("FINANCE_COMPANY_IMG","");
            // An empty image name hides the company logo. Otherwise spaces in the name are
            // percent-encoded and the name is appended to the logo image path before Picasso loads
            // it, with a placeholder shown meanwhile.
            if(!financeCompanyImg.equalsIgnoreCase("")){
                Uri uri = Uri.parse("https://www.autosite.example/img/finance_company/150x150x1-"+financeCompanyImg.replaceAll(" ", "%20"));
                Picasso
                        .with(FinanceCalc.this)
                        .load(uri)
                        .placeholder(R.drawable.news_placeholder)
                        .into(dealersImgView);
            }else {
                dealersImgView.setVisibility(View.GONE);
            }
            // The request button is shown and wired only when the screen was started with extras.
            finance_req_btn.setVisibility(View.VISIBLE);
            finance_req_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoFinanceActivity();
                }
            });
            // Bundle.getInt and getFloat return 0 when the key is missing, so a missing price or
            // rate yields a 0 installment.
            price = getIntent().getExtras().getInt("PRICE");
            priceTxt.setText(price+" "+getString(R.string.curr));
            intRate=getIntent().getExtras().getFloat("INT_RATE");
            // An estimate, when present, overrides the term, the rate and the down payment read
            // above. Its strings are parsed directly, so a non-numeric term, rate or down payment
            // throws NumberFormatException here.
            financeEstimate = getIntent().getParcelableExtra(FINANCE_ESTIMATE_KEY);
            if (financeEstimate!=null){
                // The first listed term becomes the starting term; with an empty list the default
                // of 72 months stays.
                if (financeEstimate.getTerms().size()>0) selectedTermMonths=Integer.parseInt(financeEstimate.getTerms().get(0));
                // The estimate gives the rate as a percent; dividing by 100 stores the fraction
                // the formula expects, so "4.5" becomes 0.045.
                intRate=(Float.parseFloat(financeEstimate.getInterest_rate()))/100;
                downPayment=Integer.parseInt(financeEstimate.getDown_payment());
                // With a list of rates, the fixed interest text is hidden and a spinner of those
                // rates shown in its place.
                if (financeEstimate.getInterest_rates().size()>0){
                    interestView.setVisibility(View.GONE);
                    ArrayAdapter<String> rates = new ArrayAdapter<String>(this, R.layout.spinner_item_small, financeEstimate.getInterest_rates());
                    // Drop down layout style - list view with radio button
                    rates.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // attaching data adapter to spinner
                    rateSpinner.setAdapter(rates);
                    spinnerWrapper.setVisibility(View.VISIBLE);
                rateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Picking rate i replaces intRate with that rate over 100 and recomputes
                        // using the current down payment and selected term. Unlike
                        // recalculateInstallment, it neither rereads the down payment field nor
                        // checks it against the price.
                        intRate= Float.parseFloat(financeEstimate.getInterest_rates().get(i))/100;
                        // Installment = ceil((financed + financed × rate × years) / months). For
                        // price 100000, down 20000, rate 0.05 and 60 months: financed 80000,
                        // interest 80000 × 0.05 × 5 = 20000, total 100000, 100000 / 60 = 1666.67,
                        // rounded up to 1667.
                        calc = Math.ceil(((price-downPayment) + ((price-downPayment) *intRate*(selectedTermMonths/12f)))/selectedTermMonths);
                        financeVal=calc.intValue();
                            installmentView.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(financeVal))+" "+(getString(R.string.per_month)));
                            installmentTitle.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(financeVal))+" "+(getString(R.string.curr)));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                }
                // With terms, the first one labels the term and description, and the full list
                // feeds the bottom sheet's RecyclerView. Nested scrolling is off so the list
                // scrolls with its parent. Without terms the list is hidden and the term labels
                // keep their layout text.
                if(financeEstimate.getTerms().size()>0) {
                    term.setText(financeEstimate.getTerms().get(0) + " "+(getString(R.string.month)));
                    installmentDesc.setText(getString(R.string.estimated_cost)+" "+ financeEstimate.getTerms().get(0) + " "+(getString(R.string.month_term)));
                    adp = new TermRecyclerAdapter(financeEstimate.getTerms(), this);
                    rv.setNestedScrollingEnabled(false);
                    rv.setLayoutManager(new LinearLayoutManager(this));
                    rv.setAdapter(adp);
                }else {
                    rv.setVisibility(View.GONE);
                }

            }
        }
        // A zero down payment leaves the field empty, not showing "0".
        if (downPayment != 0) {
            downField.setText(Integer.toString(downPayment));
        }
        // This shows intRate as a percentage, scaling the stored fraction back up by 100.
        interestView.setText((Math.round(intRate*10000)/100f)+"%");
        // termSelected keeps the starting term; later term changes update selectedTermMonths only.
        termSelected = selectedTermMonths;
        // Initial installment from whatever the extras and estimate set, using the same formula as
        // the other recalculation paths.
        calc = Math.ceil(((price-downPayment) + ((price-downPayment) *intRate*(termSelected/12f)))/termSelected);
        financeVal=calc.intValue();
        installmentView.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(financeVal))+" "+(getString(R.string.per_month)));
        installmentTitle.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(financeVal))+" "+(getString(R.string.curr)));
        // Hides the soft keyboard, falling back to the decor view's token when nothing has focus,
        // then swaps the FAB for the bottom sheet layout.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                imm.hideSoftInputFromWindow((focused != null ? focused : getWindow().getDecorView()).getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                bottomSheetLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
            }
        });
        // Done, Next and unspecified actions only hide the keyboard; returning true consumes them
        // so focus does not move on. The installment is not recomputed here.
        downField.setOnEditorActionListener(new EditText.OnEditorActionListener() {
             @Override
             public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              if (actionId == EditorInfo.IME_ACTION_DONE
                 || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                 || actionId == EditorInfo.IME_ACTION_NEXT) {
                 InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                 return true;
              }
              return false;
             }
            });
    }

    /**
     * Toggles the sheet between expanded and hidden. The first call after the screen opens expands
     * it, because expandBtnClick starts false.
     */
    public void expandBottomSheet(){
        expandBtnClick=!expandBtnClick;
        if(expandBtnClick) bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        else bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Takes a term in months as text, for example "48". It hides the sheet, recomputes the
     * installment for that term with the current rate and down payment, and relabels the term and
     * the description. An unparsable string sets the term to 0 in the catch, and then the second
     * parse throws NumberFormatException.
     */
    public void setTermFromRecycler(String termSlected){
        try{
             selectedTermMonths=Integer.parseInt(termSlected);
        }catch (Exception e){
            selectedTermMonths=0;
        }
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        termValue=Integer.parseInt(termSlected);
        calc = Math.ceil(((price-downPayment) + ((price-downPayment) *intRate*(selectedTermMonths/12f)))/selectedTermMonths);
        financeVal=calc.intValue();
        installmentView.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(financeVal))+" "+(getString(R.string.per_month)));
        installmentTitle.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(financeVal))+" "+(getString(R.string.curr)));
        term.setText(termValue+" "+(getString(R.string.month)));
        installmentDesc.setText(getString(R.string.estimated_cost)+" "+ termValue + " "+(getString(R.string.month_term)));
    }
    /**
     * On focus, a field holding only "0" is cleared so typed digits do not follow a leading zero.
     */
    void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if(downField.getText().toString().trim().equals("0"))
            downField.setText("");
        }
    }
    /**
     * Rereads the down payment field, treating blank as 0; non-digit text makes Integer.parseInt
     * throw. A down payment above the price shows 0 without touching calc or financeVal. One equal
     * to the price gives a financed amount of 0 and so an installment of 0.
     */
    public void recalculateInstallment(){
        if (downField.getText().toString().trim().equals("")){
            downPayment=0;
        }else{
            downPayment=Integer.parseInt(downField.getText().toString());
        }
        if (downPayment>price){
            installmentView.setText("0" +" "+(getString(R.string.per_month)));
            installmentTitle.setText( "0" +" "+(getString(R.string.curr)));
        }else{
            calc = Math.ceil(((price-downPayment) + ((price-downPayment) *intRate*(selectedTermMonths/12f)))/selectedTermMonths);
            financeVal=calc.intValue();
            installmentView.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(financeVal))+" "+(getString(R.string.per_month)));
            installmentTitle.setText(FormatAndRegexUtility.getInstance().formatViewsCount(Integer.toString(financeVal))+" "+(getString(R.string.curr)));
        }

    }
    /**
     * The home arrow returns RESULT_OK with an empty intent, then still passes the item on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            Intent result = new Intent();

            setResult(RESULT_OK, result);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {

        boolean langSet=pref.getBoolean("LangSet",false);
        if (!langSet) {
            boolean langChanged=((MotorCityArabiaGlobal)getApplicationContext()).isLangChange();
            if(langChanged) finish();
            if (!receiverRegistered) {
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
                registerReceiver(myReceiver, ifilter);
                receiverRegistered = true;
            }
        }
        super.onResume();
    }
    @Override
    public void onDestroy() {
        Log.d(TAG,"destroy");
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(myReceiver);
            }catch (IllegalArgumentException e){
                Log.d(TAG,"RECIEVER UNREGISTER ERROR");
            }
        }
        super.onDestroy();
        final View rootView = findViewById(android.R.id.content);
        unbindDrawables(rootView);
    }
    /**
     * Walks the view tree, detaching each background drawable's callback and emptying each
     * ViewGroup. AdapterView is skipped because its removeAllViews throws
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
        if(isKeyBoardOpen) { closeKeyboard();}
        else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the keyboard for the focused view, or for the decor view when nothing has focus so the
     * call still has a window token.
     */
    public void closeKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        imm.hideSoftInputFromWindow((focused != null ? focused : getWindow().getDecorView()).getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Converts density-independent pixels to pixels for this screen: 200 dp at density 1.5 gives
     * 300 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }
    /**
     * Builds a non-cancelable dialog with the given message. Cancel only dismisses it; Login
     * starts LoginActivity for a result under the LOGIN request code, with "ACTIVITY" set to
     * "new".
     */
    private void showLoginRequiredDialog(String message){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(FinanceCalc.this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        String login=getString(R.string.login);
        alertDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        alertDialog.setPositiveButton(login,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent loginIntent = new Intent(FinanceCalc.this,LoginActivity.class);
                        loginIntent.putExtra("ACTIVITY","new");
                        startActivityForResult(loginIntent,LOGIN);
                    }
                });
        final AlertDialog dialog = alertDialog.create();
        // Button colors are set in onShow because AlertDialog.getButton returns null until the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dis) {

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(FinanceCalc.this,R.color.PrimaryBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(FinanceCalc.this,R.color.colorAccent));
            }
        });
        dialog.show();
    }
    /**
     * Forwards the car and finance details received by this screen, under the same keys, to
     * FinanceRequestActivity for a result under FIN_REQ_CODE. The installment sent is the one
     * received as "FINANCE", not the recomputed one.
     */
    public void gotoFinanceActivity(){
        Intent financeRequestIntent = new Intent(this,FinanceRequestActivity.class);
        financeRequestIntent.putExtra("FIN_COM_ID",financeCompanyId);
        financeRequestIntent.putExtra("FINANCE",installment);
        financeRequestIntent.putExtra("PRICE",price);
        financeRequestIntent.putExtra("MODEL_ID",mid);
        financeRequestIntent.putExtra("MODEL",modelName);
        financeRequestIntent.putExtra("BRAND_ID",bid);
        financeRequestIntent.putExtra("BRAND",brandName);
        financeRequestIntent.putExtra("BUILT_YEAR",yearName);
        financeRequestIntent.putExtra("DURATION",duration);
        financeRequestIntent.putExtra("CAR_TYPE",condition);
            // Codes 60, 61 and 127 add the localized new, used or certified name; any other code
            // sends no "conditionName". A non-numeric condition throws NumberFormatException
            // before the activity starts.
            int conditionFnl=Integer.parseInt(condition);
            if(conditionFnl==NEW_CAR) financeRequestIntent.putExtra("conditionName",getString(R.string.new_car));
            else if (conditionFnl==USED_CAR) financeRequestIntent.putExtra("conditionName",getString(R.string.used_car));
            else if (conditionFnl==CERT_CAR) financeRequestIntent.putExtra("conditionName",getString(R.string.cert_car));

        financeRequestIntent.putExtra("productID",productID);
        // Bundle keys are unique, so this string value replaces the int "PRICE" put earlier.
        financeRequestIntent.putExtra("PRICE",String.valueOf(price));
        startActivityForResult(financeRequestIntent,FIN_REQ_CODE);
    }
}
