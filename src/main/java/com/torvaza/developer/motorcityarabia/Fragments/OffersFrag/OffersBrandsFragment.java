/*
 * Lists the cities available for one brand, fetched once when the view is created, under a header
 * that shows the brand's image or, without one, its title. onCreate reads the brand id, car type,
 * user type, image bytes and title from the fragment arguments. onViewCreated binds the views and
 * calls makeCalls, which gives the returned cities and those same values to a
 * SimpleRowRecyclerCity adapter. onDestroy recycles the bitmap, cancels the request and strips
 * drawables and child views from the layout. The host is cast to HomeActivity for the language and
 * the notification refresh.
 */
package com.torvaza.developer.motorcityarabia.Fragments.OffersFrag;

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
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCityModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.BrandCitiesResponseModel;
import com.torvaza.developer.motorcityarabia.Utility.ToastClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OffersBrandsFragment extends Fragment {
    View myView;
    Toolbar tb;
    RelativeLayout rl;
    RecyclerView rv;
    ProgressBar pb;
    int carType=0;
    int userType=0;
    int bid=0;
    String lang="en";
    /**
     * The raw image bytes are kept after decoding, because the adapter is given the bytes and not
     * the bitmap.
     */
    byte[] picture;
    Bitmap bmp;
    ImageView tbImage,back_btn;
    TextView tbTxt;
    String brand_title="";
    SimpleRowRecyclerCity adp;
    String returnDealerID="0";
    Call<BrandCitiesResponseModel> getCarsCities;
    /**
     * With no arguments the ids keep their 0 defaults. With arguments, a missing CAR_TYPE or BID
     * key becomes -1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            carType=bundle.getInt("CAR_TYPE",-1);
            userType=bundle.getInt("USER_TYPE",0);
            bid=bundle.getInt("BID",-1);
            picture=bundle.getByteArray("PIC");
            if(picture!=null){
                // Decodes the whole array. If the bytes are not a decodable image, bmp stays null
                // and the title text is shown instead.
                bmp=BitmapFactory.decodeByteArray(picture,0,picture.length);
            }
            brand_title=bundle.getString("TITLE","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView=inflater.inflate(R.layout.frag_model_listing_layout,container,false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        back_btn=(ImageView)view.findViewById(R.id.back_btn);
        rl=(RelativeLayout)view.findViewById(R.id.wrapper_recycler);
        rv=(RecyclerView)view.findViewById(R.id.rv);
        pb=(ProgressBar)view.findViewById(R.id.brand_progress);
        tbImage=(ImageView)view.findViewById(R.id.toolbar_img);
        tbTxt=(TextView) view.findViewById(R.id.title_tb);
        // With a bitmap the image is shown and the title view is left untouched. Without one, the
        // image is hidden and the title text fills the toolbar.
        if(bmp!=null) {
            tbImage.setImageBitmap(bmp);
            tbImage.setVisibility(View.VISIBLE);
        }
        else{
            tbImage.setVisibility(View.GONE);
            tbTxt.setVisibility(View.VISIBLE);
            tbTxt.setText(brand_title);
        }
        tb=(Toolbar)view.findViewById(R.id.brand_toolbar);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment();
            }
        });
        // Requires the host to be HomeActivity, or the cast throws.
        lang=((HomeActivity)getActivity()).getLang();
        makeCalls();
    }
    private void makeCalls(){
        ApiInterface ai=ApiClient.getClientNonCached().create(ApiInterface.class);
        // The two zero arguments are sent as fixed values, and bid, carType and userType come from
        // the arguments read in onCreate.
        getCarsCities=ai.getCarsCities(lang,bid,0,0,carType,userType);
        getCarsCities.enqueue(new Callback<BrandCitiesResponseModel>() {
            @Override
            public void onResponse(Call<BrandCitiesResponseModel> call, Response<BrandCitiesResponseModel> response) {
                // The progress bar is hidden on any HTTP response before the status is checked.
                pb.setVisibility(View.GONE);
                Log.d("LISTCITIES_NEW",response.raw().request().url().toString());
                if(response.code()==200) {
                    List<BrandCityModel> modelList = response.body().getResult();
                    // A 200 response with no cities shows a load error and leaves the list wrapper
                    // hidden.
                    if (modelList.size() > 0) {
                        // The adapter gets bid and carType as strings, along with the raw image
                        // bytes, title and user type, for the rows it builds.
                        adp = new SimpleRowRecyclerCity(getActivity(), modelList, String.valueOf(bid), String.valueOf(carType),picture,brand_title,userType);
                        rv.setNestedScrollingEnabled(false);
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        rv.setAdapter(adp);
                        rl.setVisibility(View.VISIBLE);
                    } else
                        Toast.makeText(getContext(), getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getContext(),getString(R.string.general_error),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BrandCitiesResponseModel> call, Throwable e) {
                ToastClass.getInstance().showInternetError(getContext());
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled here because the fragment is being destroyed and no view will
        // show it again.
        if(bmp!=null)
            bmp.recycle();
        if(getCarsCities!=null && (getCarsCities.isExecuted() || !getCarsCities.isCanceled()))
            getCarsCities.cancel();
        // Clears the inflated layout tree so its drawables and children are not held by the
        // destroyed fragment.
        unbindDrawables(myView);
    }
    // Releases drawable callbacks and child views recursively to free memory
    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because it throws on removeAllViews. Its background callback is
        // still cleared by the check above.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item goes back through replaceFragment. The method returns true
        // whatever the item, so every selection is reported as handled.
        switch(item.getItemId()) {
            case android.R.id.home:
                replaceFragment();
                break;
            default:
                super.onOptionsItemSelected(item);
                break;
        }
        return true;
    }
    private void replaceFragment(){
        // Uses the activity's fragment manager and a new empty bundle, and hands both to
        // fragSelector.
        FragmentManager manager=getActivity().getSupportFragmentManager();
        Bundle bundle=new Bundle();
        if(bid>0){
            fragSelector(manager,bundle);
        }
        else {
            fragSelector(manager, bundle);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Takes the notifications action out of the menu while this fragment is shown.
        menu.removeItem(R.id.action_notifications);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onResume() {
        ((HomeActivity) getActivity()).getNotificationsData();
        // Invalidating the menu makes onCreateOptionsMenu run again, which removes the
        // notifications action again after the activity rebuilds its menu.
        getActivity().invalidateOptionsMenu();
        super.onResume();
    }

    private void fragSelector(FragmentManager manager, Bundle bundle){
    }
}
