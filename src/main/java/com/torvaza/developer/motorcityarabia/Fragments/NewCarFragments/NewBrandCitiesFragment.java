/*
 * Shows the cities the API returns for one brand and car type, headed by the brand image or its
 * title, and navigates back to the matching cars list. onCreate unpacks the arguments and decodes
 * the image bytes. onViewCreated binds the views and starts one asynchronous request whose
 * callback fills the RecyclerView. onDestroy recycles the bitmap, cancels the request and takes
 * the view tree apart. The host must be a HomeActivity, which supplies the language and the
 * notifications data.
 */
package com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaza.developer.motorcityarabia.Adapters.SimpleRowRecyclerCity;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.CarsFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCityModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCitiesResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewBrandCitiesFragment extends Fragment {
    //region Constants
    private static final int NEW_CAR = 60, USED_CAR = 61, CERT_CAR = 127;
    RecyclerView rv;
    SimpleRowRecyclerCity adp;
    Bitmap bmp;
    /**
     * Raw image bytes from "PIC". They are kept after decoding because the city adapter also
     * receives them.
     */
    byte[] picture;
    ProgressBar pb;
    RelativeLayout rl;
    //endregion
    //region Fields
    int carType = 0, userType = 0, bid = 0;
    String brand_title = "";
    String lang = "en";
    String returnDealerID = "0";
    //endregion
    Call<BrandCitiesResponseModel> getCarsCities;
    //region Views
    View myView;
    Toolbar tb;
    TextView tbTxt;
    ImageView back_btn;
    ImageView tbImage;
    //endregion

    //region LifeCycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            carType = args.getInt("CAR_TYPE", -1);
            userType = args.getInt("USER_TYPE", 0);
            // A missing BID gives -1, which is still sent to the API as it is.
            bid = args.getInt("BID", -1);
            picture = args.getByteArray("PIC");
            // Bytes are decoded only when given. Otherwise bmp stays null and the title text is
            // shown in place of the image.
            if (picture != null)
                bmp = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            brand_title = args.getString("TITLE", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_model_listing_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        rl = (RelativeLayout) view.findViewById(R.id.wrapper_recycler);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        pb = (ProgressBar) view.findViewById(R.id.brand_progress);
        tbImage = view.findViewById(R.id.toolbar_img);
        tbTxt = view.findViewById(R.id.title_tb);
        if (bmp != null) {
            tbImage.setImageBitmap(bmp);
            tbImage.setVisibility(View.VISIBLE);
        } else {
            tbImage.setVisibility(View.GONE);
            tbTxt.setVisibility(View.VISIBLE);
            tbTxt.setText(brand_title);
        }
        tb = (Toolbar) view.findViewById(R.id.brand_toolbar);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment();
            }
        });
        // The language must be read before makeCalls, which sends it with the request.
        lang = ((HomeActivity) getActivity()).getLang();
        makeCalls();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled here, after the fragment is done showing it in tbImage.
        if (bmp != null) {
            //important to recycle a bitmap
            bmp.recycle();
        }
        // Stops a call that was created and is not yet cancelled, so its network work ends along
        // with the fragment.
        if (getCarsCities!=null&&(getCarsCities.isExecuted()||!getCarsCities.isCanceled())){
            getCarsCities.cancel();
        }
        // Drawable callbacks are cleared and children removed, so the destroyed view tree can be
        // released.
        unbindDrawables(myView);
    }

    //endregion
    private void unbindDrawables(View view) {
        // Clearing the callback stops the background drawable from holding a reference back to
        // this view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView throws UnsupportedOperationException on removeAllViews, so its children are
        // neither walked nor removed. Other groups clean each child's subtree before the group
        // itself is emptied.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    //region Methods
    private void makeCalls() {
        // The request is built from ApiClient.getClientNonCached and sends lang, bid, two fixed
        // zeros, carType and userType in that order.
        getCarsCities= ApiClient.getClientNonCached().create(ApiInterface.class)
                .getCarsCities(lang, bid,0,0,carType,userType);
        getCarsCities.enqueue(new Callback<BrandCitiesResponseModel>() {
            @Override
            public void onResponse(Call<BrandCitiesResponseModel> call, Response<BrandCitiesResponseModel> response) {
                // The progress bar is hidden on every response, before the status is checked.
                pb.setVisibility(View.GONE);
                Log.d("LISTCITIES", response.raw().request().url().toString());
                // Only status 200 reads the body; any other status shows the general error toast.
                if (response.code()==200){
                    List<BrandCityModel> models=response.body().getResult();
                    // An empty list shows the load error toast and leaves the wrapper's visibility
                    // unchanged.
                    if (models.size()>0){
                        // The adapter gets bid and carType as strings, together with the raw
                        // picture bytes, the title and userType.
                        adp =new SimpleRowRecyclerCity(getActivity(),models, String.valueOf(bid), String.valueOf(carType), picture, brand_title,userType);
                        rv.setNestedScrollingEnabled(false);
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        rv.setAdapter(adp);
                        rl.setVisibility(View.VISIBLE);
                    }else{
                        Toast.makeText(getContext(), getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<BrandCitiesResponseModel> call, Throwable t) {
                // Network or parsing failures show the shared internet error toast and also hide
                // the progress bar.
                ToastClass.getInstance().showInternetError(getContext());
                pb.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item goes back the same way as the back button. true is returned for
        // every item, including ones passed on to super.
        if (id == android.R.id.home) {
            replaceFragment();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Both branches call fragSelector with a new empty bundle, so bid does not change where
     * navigation goes.
     */
    private void replaceFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        if (bid > 0) {
            fragSelector(fm, bundle);
        } else {
            fragSelector(fm, bundle);
        }
    }

    private void fragSelector(FragmentManager fm, Bundle bundle) {
        // Used and certified types both open CarsFragment with their own CAR_TYPE; new cars open
        // NewCarsFragment, which also gets USER_TYPE.
        if (carType == USED_CAR) {
            bundle.putInt("CAR_TYPE", USED_CAR);
            CarsFragment carsFragment = new CarsFragment();
            carsFragment.setArguments(bundle);
            // The content of content_frame is replaced without adding the change to the back
            // stack.
            fm.beginTransaction().replace(R.id.content_frame, carsFragment).commit();
        } else if (carType == CERT_CAR) {
            bundle.putInt("CAR_TYPE", CERT_CAR);
            CarsFragment carsFragment = new CarsFragment();
            carsFragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.content_frame, carsFragment).commit();
        } else if (carType == NEW_CAR) {
            bundle.putInt("CAR_TYPE", NEW_CAR);
            bundle.putInt("USER_TYPE", userType);
            NewCarsFragment carsFragment = new NewCarsFragment();
            carsFragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.content_frame, carsFragment).commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //region Menu
        menu.removeItem(R.id.action_notifications);
        super.onCreateOptionsMenu(menu, inflater);
        //endregion
    }

    @Override
    public void onResume() {
        //region Notifications Menu
        ((HomeActivity) getActivity()).getNotificationsData();
        getActivity().invalidateOptionsMenu();
        //endregion
        super.onResume();
    }
    //endregion

}
