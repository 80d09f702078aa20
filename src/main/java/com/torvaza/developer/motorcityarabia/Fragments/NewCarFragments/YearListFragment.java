/*
 * Lists the model years for one brand, and optionally one model, in a vertical list. Filters and a
 * brand image are passed in through the fragment arguments. onCreate reads the arguments and
 * decodes the image once; onViewCreated shows either that image or the brand title in the toolbar,
 * then sends a single getYears request. The request's result feeds a SimpleRowRecyclerYearList,
 * which receives the same identifiers so each row can carry them onward. The back button swaps in
 * ModelListingFragment with the brand values put back into its arguments, and onDestroy recycles
 * the bitmap and cancels the pending request.
 */
package com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.SimpleRowRecyclerYearList;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.ModelListingFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCarModelResponse;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YearListFragment extends Fragment {

    RelativeLayout recyclerWrapper;
    RecyclerView recyclerView;
    Toolbar toolbar;
    ImageView back_btn;
    ProgressBar progressBar;
    ImageView tbImage;
    TextView tbTxt;

    private static final int DEALER = 1, SHOWROOM = 2, PRICES_FRAG = 10;
    private static final int NEW_CAR = 60;
    private static final int USED_CAR = 61, CERT_CAR = 127;
    /**
     * These are written as the SOURCE=BRAND pair into the bundle handed to ModelListingFragment.
     */
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND = "BRAND";
    byte[] picBytes;
    Bitmap bitmap;
    View myView;
    /**
     * The defaults differ by path: bid and city_id become -1 when their keys are missing but stay
     * 0 when there are no arguments.
     */
    int carType = 0, bid = 0, mid = 0, city_id = 0;
    String dealer_id = "0", lang = "en", brand_title = "";
    int userType = 0;

    SimpleRowRecyclerYearList yearAdapter;

    Call<BrandCarModelResponse> getYears;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            carType = bundle.getInt("CAR_TYPE", -1);
            dealer_id = bundle.getString("DEALER_ID", "0");
            mid = bundle.getInt("MID", 0);
            userType = bundle.getInt("USER_TYPE", 0);
            bid = bundle.getInt("BID", -1);
            city_id = bundle.getInt("CITY", -1);
            // The raw bytes are kept as well as the bitmap because they are forwarded to the
            // adapter and to the back-navigation bundle.
            picBytes = bundle.getByteArray("PIC");
            if (picBytes != null) {
                // decodeByteArray returns null for bytes it cannot decode, which sends
                // onViewCreated down the title-text branch.
                bitmap = BitmapFactory.decodeByteArray(picBytes, 0, picBytes.length);
            }
            brand_title = bundle.getString("TITLE", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_model_listing_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment();
            }
        });
        recyclerWrapper = (RelativeLayout) view.findViewById(R.id.wrapper_recycler);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        progressBar = (ProgressBar) view.findViewById(R.id.brand_progress);
        tbImage = (ImageView) view.findViewById(R.id.toolbar_img);
        tbTxt = (TextView) view.findViewById(R.id.title_tb);
        // The toolbar shows either the decoded image or the title text, never both.
        if (bitmap != null) {
            tbImage.setImageBitmap(bitmap);
            tbImage.setVisibility(View.VISIBLE);
        } else {
            tbImage.setVisibility(View.GONE);
            tbTxt.setVisibility(View.VISIBLE);
            tbTxt.setText(brand_title);
        }
        toolbar = (Toolbar) view.findViewById(R.id.brand_toolbar);
        // The "en" default is overwritten here from the HomeActivity cast before the request uses
        // it.
        lang = ((HomeActivity) getActivity()).getLang();
        makeCalls();
    }

    private void makeCalls() {

        // Every filter is sent as is, including the -1 and 0 defaults from onCreate.
        getYears = ApiClient.getClientNonCached().create(ApiInterface.class).getYears(lang, bid, carType, city_id, userType, mid);
        getYears.enqueue(new Callback<BrandCarModelResponse>() {
            @Override
            public void onResponse(Call<BrandCarModelResponse> call, Response<BrandCarModelResponse> response) {
                progressBar.setVisibility(View.GONE);
                Log.d("YEARS_CALL", response.raw().request().url().toString());
                if (response.code() == 200) {
                    List<BrandCarModel> carModelList = response.body().getResult();
                    // An empty result shows load_error and leaves the list wrapper's visibility
                    // unchanged.
                    if (carModelList.size() > 0) {
                        // bid and carType go to the adapter as strings while the other ids stay
                        // ints.
                        yearAdapter = new SimpleRowRecyclerYearList(getActivity(), carModelList, String.valueOf(bid), String.valueOf(carType), city_id, userType, picBytes, brand_title, dealer_id, mid);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(yearAdapter);
                        recyclerWrapper.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BrandCarModelResponse> call, Throwable t) {
                ToastClass.getInstance().showInternetError(getContext());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).getNotificationsData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            // By onDestroy the view has already gone through onDestroyView, so the toolbar no
            // longer draws this bitmap when its pixels are freed.
            bitmap.recycle();
        }
        // Cancelling a call that is still in flight routes it to onFailure, which shows the
        // internet-error toast through ToastClass.
        if (getYears != null && getYears.isExecuted() && !getYears.isCanceled()) {
            getYears.cancel();
        }
    }

    private void replaceFragment() {

        // The commit below replaces content_frame without adding to the back stack, so this
        // fragment is removed and goes on to onDestroy.
        FragmentManager fm = ((HomeActivity) getActivity()).getSupportFragmentManager();
        Bundle b = new Bundle();
        b.putInt("BID", bid);
        b.putByteArray("PIC", picBytes);
        b.putString("TITLE", brand_title);
        b.putInt("CAR_TYPE", carType);
        b.putInt("CITY", city_id);
        if (!dealer_id.equals("0") || !dealer_id.equals("")) {
            b.putString("DEALER_ID", dealer_id);
            b.putInt("USER_TYPE", userType);
        }
        b.putString(SOURCE_KEY, BRAND);
        Fragment frag = new ModelListingFragment();
        frag.setArguments(b);
        fm.beginTransaction().replace(R.id.content_frame, frag).commit();
    }
}
