/*
 * Shows car videos in three sections: an auto-scrolling slider of most-watched videos, and two
 * horizontal lists filtered to sports and to new cars. Each section is filled by its own
 * non-cached API request, fired from onViewCreated. Every request is held in a field until its
 * response arrives, when the field is set to null. onStop and onDestroyView cancel whatever is
 * still pending, and onStart enqueues again only the calls whose field still holds a cancelled
 * call, so sections that already loaded are not fetched twice. The slider stays hidden until its
 * data arrives, and the progress bar is tied to the slider alone.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Adapters.VideosAdapter;
import com.torvaza.developer.motorcityarabia.Adapters.VideosGalleryAdapter;
import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Api.ApiInterface;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.CarVideos;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.ResponseModels.CarVideoResponse;
import com.torvaza.developer.motorcityarabia.Utility.DepthPageTransformer;
import com.torvaza.developer.motorcityarabia.Utility.ViewPagerUtil.AutoScrollViewPager;
import com.torvaza.developer.motorcityarabia.VideosSearchActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoCarFragment extends Fragment{

    AutoScrollViewPager sliderPager;
    RecyclerView newCarsRecycler,sportsCarRecycler;
    VideosAdapter sportsAdapter,newCarsAdapter;
    RelativeLayout sliderWrapper,newCarsContainer,sportsContainer;
    VideosGalleryAdapter galleryAdapter;
    List<CarVideos> videosList;
    View myView;
    ProgressBar progressBar;
    TextView seeAllS,seeAllN;

    Call<CarVideoResponse> vidNewCarsCall;
    Call<CarVideoResponse> vidSportsCall;
    Call<CarVideoResponse> vidSliderCall;
    /**
     * Status message the slider response must carry before its videos are shown.
     */
    private static final String OK = "OK";
    String lang;


    public VideoCarFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView=inflater.inflate(R.layout.frag_videos_cars_layout, container, false);

        return myView;
    }

    /**
     * Hides the host activity's floating button, which must exist in the host's layout, and keeps
     * the slider hidden until data arrives. Both see-all links open the same search screen. lang
     * is read from the host, which must be a HomeActivity, before makeCalls uses it in every
     * request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((FloatingActionButton)getActivity().findViewById(R.id.fab)).setVisibility(View.GONE);
        progressBar=(ProgressBar)view.findViewById(R.id.vidProgress);
        sliderPager=(AutoScrollViewPager) view.findViewById(R.id.vid_pager);
        sliderPager.setVisibility(View.GONE);
        sliderWrapper=(RelativeLayout)view.findViewById(R.id.slider_wrapper);

        newCarsContainer=(RelativeLayout)view.findViewById(R.id.new_car_vid_wrapper);
        sportsContainer=(RelativeLayout)view.findViewById(R.id.sports_car_vid_wrapper);

        sportsCarRecycler=(RecyclerView)view.findViewById(R.id.sports_car_recycler);
        newCarsRecycler=(RecyclerView)view.findViewById(R.id.new_cars_recycler);
        seeAllN=(TextView)view.findViewById(R.id.see_all_rel);
        seeAllS=(TextView)view.findViewById(R.id.see_all_sports);
        seeAllS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VideosSearchActivity.class));
            }
        });

        seeAllN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VideosSearchActivity.class));
            }
        });


        lang=((HomeActivity)getActivity()).getLang();
        makeCalls();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.gc();
    }

    /**
     * Right after onViewCreated the calls are live rather than cancelled, so nothing is re-sent.
     * After a stop, a call cancelled mid-flight is still held and is enqueued anew; a call that
     * failed for any other reason is held but not cancelled, so it is not retried.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (vidSliderCall!=null&&vidSliderCall.isCanceled()) getSliderVideos();
        if (vidSportsCall!=null&&vidSportsCall.isCanceled()) getSportsVideos();
        if (vidNewCarsCall!=null&&vidNewCarsCall.isCanceled()) getNewCarvideos();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelCalls();

    }

    /**
     * Cancels pending calls before the view goes, then strips the drawables and children from the
     * saved root view.
     */
    @Override
    public void onDestroyView() {
        cancelCalls();
        super.onDestroyView();
        unbindDrawables(myView);
        System.gc();
    }

    private void makeCalls(){
        getSliderVideos();
        getSportsVideos();
        getNewCarvideos();

    }

    /**
     * Cancels only calls that were enqueued and not yet cancelled; fields already nulled by a
     * response are skipped.
     */
    private void cancelCalls(){
        if (vidSliderCall!=null){
            if (vidSliderCall.isExecuted()&&!vidSliderCall.isCanceled())
                vidSliderCall.cancel();
        }
        if (vidSportsCall!=null){
            if (vidSportsCall.isExecuted()&&!vidSportsCall.isCanceled())
                vidSportsCall.cancel();
        }
        if (vidNewCarsCall!=null){
            if (vidNewCarsCall.isExecuted()&&!vidNewCarsCall.isCanceled())
                vidNewCarsCall.cancel();
        }
    }

    /**
     * Requests the most-watched videos with lang and a fixed 4. A 200 hides the progress bar, and
     * only an OK status builds the gallery adapter, starts auto-scroll and shows the pager; a 200
     * with any other status leaves the pager hidden.
     */
    private void getSliderVideos(){
       vidSliderCall =ApiClient.getClientNonCached().create(ApiInterface.class).getCarMostWatched(lang,4);
       vidSliderCall.enqueue(new Callback<CarVideoResponse>() {
           @Override
           public void onResponse(Call<CarVideoResponse> call, Response<CarVideoResponse> response) {
               // Cleared first so onStart does not re-send a call that has already answered.
               vidSliderCall = null;
               CarVideoResponse carVideoResponse = response.body();
               if (response.code() == 200) {
                   if (progressBar.getVisibility() == View.VISIBLE) {
                       progressBar.setVisibility(View.GONE);
                   }if (carVideoResponse.getStatus_message().equals(OK)){
                       videosList=carVideoResponse.getResult();
                       galleryAdapter = new VideosGalleryAdapter(getActivity(), videosList,VideoCarFragment.this,lang);
                       sliderPager.setAdapter(galleryAdapter);
                       sliderPager.setInterval(10000);
                       sliderPager.startAutoScroll();
                       if (lang.equals("ar"))
                           sliderPager.setRotationY(180); // mirror the pager for right to left support
                       sliderPager.setPageTransformer(true,new DepthPageTransformer());
                       if(sliderPager.getVisibility()== View.GONE)
                           sliderPager.setVisibility(View.VISIBLE);
                   }
               } else {
                   // A non-200 hides the whole slider area; the progress bar keeps its state in
                   // this branch.
                   if (sliderWrapper.getVisibility() == View.VISIBLE)
                       sliderWrapper.setVisibility(View.GONE);
               }
           }

           @Override
           public void onFailure(Call<CarVideoResponse> call, Throwable t) {
               // A cancelled call leaves the views as they are so onStart can retry it; any other
               // failure hides both the progress bar and the slider area.
               if (!call.isCanceled()) {
                   progressBar.setVisibility(View.GONE);
                   sliderWrapper.setVisibility(View.GONE);
               }
           }
       });
    }

/**
 * Loads the sports list with lang, a fixed 4 and the sports filter, laid out horizontally and
 * shown only when the result list is non-null.
 */
private void getSportsVideos(){
        vidSportsCall =ApiClient.getClientNonCached().create(ApiInterface.class).getFilteredVideos(lang,4,"sports");
        vidSportsCall.enqueue(new Callback<CarVideoResponse>() {
            @Override
            public void onResponse(Call<CarVideoResponse> call, Response<CarVideoResponse> response) {
                vidSportsCall = null;
                CarVideoResponse carVideoResponse = response.body();
                if (response.code() == 200) {
                   List<CarVideos> videoList=response.body().getResult();
                   if (videoList!=null){
                       sportsAdapter=new VideosAdapter(getActivity(),videoList,lang);
                       sportsCarRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
                       sportsCarRecycler.setAdapter(sportsAdapter);
                       sportsContainer.setVisibility(View.VISIBLE);
                   }
                } else {
                    if (sportsContainer.getVisibility() == View.VISIBLE)
                        sportsContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CarVideoResponse> call, Throwable t) {
                // Any failure, a cancel included, hides this section; a retry from onStart shows
                // it again if it succeeds.
                if (sportsContainer.getVisibility() == View.VISIBLE)
                    sportsContainer.setVisibility(View.GONE);
            }
        });
}
/**
 * Same flow as getSportsVideos, with the new_cars filter and its own recycler and container.
 */
private void getNewCarvideos(){
        vidNewCarsCall =ApiClient.getClientNonCached().create(ApiInterface.class).getFilteredVideos(lang,4,"new_cars");
        vidNewCarsCall.enqueue(new Callback<CarVideoResponse>() {
            @Override
            public void onResponse(Call<CarVideoResponse> call, Response<CarVideoResponse> response) {
                vidNewCarsCall = null;
                CarVideoResponse carVideoResponse = response.body();
                if (response.code() == 200) {
                   List<CarVideos> videoList=carVideoResponse.getResult();
                   if (videoList!=null){
                       newCarsAdapter=new VideosAdapter(getActivity(),videoList,lang);
                       newCarsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
                       newCarsRecycler.setAdapter(newCarsAdapter);
                       newCarsContainer.setVisibility(View.VISIBLE);
                   }
                } else {

                    if (newCarsContainer.getVisibility() == View.VISIBLE)
                        newCarsContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CarVideoResponse> call, Throwable t) {
                if (newCarsContainer.getVisibility() == View.VISIBLE)
                    newCarsContainer.setVisibility(View.GONE);
            }
        });

}



    /**
     * Animates the slider to the given page. The fragment is handed to the gallery adapter when
     * that adapter is built, which gives the adapter a way to reach this method.
     */
    public void changePage(int currentItem) {
        sliderPager.setCurrentItem(currentItem, true);

    }

    /**
     * Walks the view tree depth-first, detaching each background drawable's callback, and empties
     * every ViewGroup after visiting its children. AdapterView is left out of the removal because
     * it does not support removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i <((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Asks the host, which must be a HomeActivity, to refresh notification data before the
     * superclass resume runs.
     */
    @Override
    public void onResume() {
        ((HomeActivity)getActivity()).getNotificationsData();
        super.onResume();
    }
}
