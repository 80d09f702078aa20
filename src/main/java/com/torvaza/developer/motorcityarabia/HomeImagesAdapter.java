/*
 * Feeds a RecyclerView of home-screen promo cards from a list of ImageResources: each bound row
 * shows a title, a description, a remote picture loaded by Picasso, a localized arrow and a button
 * label. The numeric app_section of an item picks, through a switch in the row's click listener,
 * either an activity to start or a fragment to swap into R.id.content_frame through the supplied
 * FragmentManager. Within a section, app_section_id decides between a single-item screen and the
 * section's list. Rows whose section is missing or empty get no click handler. The Context must be
 * a HomeActivity for the news, video, car, comparison and offer branches, which cast it to flag
 * that the home fragment was replaced.
 */
package com.torvaza.developer.motorcityarabia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Fragments.ComparsionCarFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewsAndArticlesFragment;
import com.torvaza.developer.motorcityarabia.Fragments.OffersFrag.OffersCityFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.CarsFragment;
import com.torvaza.developer.motorcityarabia.Fragments.VideoCarFragment;
import com.torvaza.developer.motorcityarabia.Models.ImageResources;

import java.util.Collections;
import java.util.List;

/**
 * One row per list entry; every row uses the same layout, so viewType is ignored.
 */
public class HomeImagesAdapter extends RecyclerView.Adapter<HomeImagesAdapter.myViewHolder> {

    /**
     * Request code for the single news screen, the only destination here opened with
     * startActivityForResult.
     */
    private static final int SINGLE_NEWS_ACTIVITY_RESULT_CODE = 8;// any number for result code

    Context ctx;
    String lang;
    SharedPreferences pref;

    /**
     * Values that a parsed app_section is compared against in the click switch; a number matching
     * none of them leaves the click listener doing nothing.
     */
    private final int WEB_VIEW_SEC = 0;
    private final int NEWS_SEC = 1;
    private final int VID_SEC = 2;
    private final int NEW_CAR_SEC = 3;
    private final int USED_CAR_SEC = 4;
    private final int CPO_CAR_SEC = 5;
    private final int FINANCE_SEC = 6;
    private final int INSURANCE_SEC = 7;
    private final int COMP_SEC = 8;
    private final int OFFER_SEC = 9;
    private final int OFFERS_DEALERS = 10;

    /**
     * Empty until the constructor replaces it with the caller's list; the list is stored, not
     * copied, so changes to it show only after the caller notifies the adapter.
     */
    List<ImageResources> imagesList = Collections.emptyList();
    boolean loginStatus=false;

    /**
     * Used for every fragment swap; each swap replaces whatever is in R.id.content_frame and
     * commits without adding to the back stack.
     */
    FragmentManager fm;

    /**
     * lang is compared against "ar" for the arrow and "en" for URL rewriting, so it must be
     * non-null because both checks call equals on it.
     */
    public HomeImagesAdapter(Context ctx, List<ImageResources> imagesList,FragmentManager fm,String lang) {
        this.fm = fm;
        this.ctx = ctx;
        this.imagesList = imagesList;
        this.lang=lang;
        pref = PreferenceManager.getDefaultSharedPreferences(this.ctx.getApplicationContext());
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView view_more;
        LinearLayout wrapper;
        CardView cardView;
        TextView titleTv,descTv,loadMoreTxt;
        ImageView imgV;


        /**
         * Looks up the row's views once per inflated view so binding a recycled row does not
         * repeat findViewById.
         */
        public myViewHolder(View view) {
            super(view);
            mView = view;
            view_more = (ImageView) view.findViewById(R.id.view_more);
            wrapper= (LinearLayout) view.findViewById(R.id.wrapper);
            cardView= (CardView) view.findViewById(R.id.cardView);
            titleTv = (TextView) view.findViewById(R.id.title);
            descTv = (TextView) view.findViewById(R.id.desc);
            imgV = (ImageView) view.findViewById(R.id.img);
            loadMoreTxt= (TextView) view.findViewById(R.id.loadMoreTxt);

        }
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the layout's root parameters apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_retero_item_layout, parent, false);
        myViewHolder vh = new myViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {

        final ImageResources data = imagesList.get(position);

        // Only "ar" gets the mirrored arrow; any other language code, including "en", gets the
        // default one.
        if(lang.equals("ar")){
            holder.view_more.setImageResource(R.drawable.ic_arrow_ar);
        }else{
            holder.view_more.setImageResource(R.drawable.ic_arrow);
        }

        holder.titleTv.setText(data.getTitle());
        holder.descTv.setText(data.getDescription());

        // The pic value is taken as a file name under the site's home box image folder.
        String oldImgUrl = "https://www.carsportal.example/img/home_box/" + data.getPic();
        // Spaces are percent-encoded before parsing; for example a pic of "summer offer.jpg"
        // becomes "summer%20offer.jpg", and other characters pass unchanged.
        oldImgUrl = oldImgUrl.replaceAll(" ","%20");
        Uri uri = Uri.parse(oldImgUrl);


        // Picasso loads asynchronously and shows the placeholder until the image arrives; loading
        // into a recycled ImageView replaces any pending request for that view.
        Picasso.with(ctx)
                .load(uri)
                .placeholder(R.drawable.news_placeholder)   // optional
                .into(holder.imgV);

        // A null or empty app_section becomes -1, which skips the click listener below; any other
        // text must be an integer or parseInt throws NumberFormatException during binding.
        String app_section = data.getApp_section();
        final int  section ;
        if(app_section != null && !data.getApp_section().equals(""))
             section  = Integer.parseInt(data.getApp_section());
        else section = -1 ;

        final int  sectionId ;
        // Same rule for the id: missing or empty gives -1, and later only values above 0 open a
        // single item, so 0 and -1 both fall back to the list fragment.
        sectionId=(data.getApp_section_id()==null || data.getApp_section_id().equals("")) ? -1 : Integer.parseInt(data.getApp_section_id());



        // Null or empty button text falls back to the load_more string resource.
        if(data.getButton_txt()!=null && !data.getButton_txt().equals("")){
            holder.loadMoreTxt.setText(data.getButton_txt());
        }else{
            holder.loadMoreTxt.setText(ctx.getString(R.string.load_more));
        }

        // section and sectionId are final so the anonymous listener can capture the values of this
        // bind.
        if(section >=0){
            holder.wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    switch (section){

                        case WEB_VIEW_SEC:
                            // An empty URL makes the tap do nothing; otherwise WebViewActivity
                            // receives the URL under the "URL" key.
                            if(!data.getUrl().equals("")){
                                Intent intent = new Intent(ctx, WebViewActivity.class);
                                String url = data.getUrl();
                                // replace /ar/ to /en/
                                url = lang.equals("en") ?  url.replaceAll("/ar/","/en/"):url;


                                // With lang "en", every "/ar/" segment is swapped, so
                                // ".../ar/cars" becomes ".../en/cars"; any other language sends
                                // the URL as stored.
                                intent.putExtra("URL",url);
                                ctx.startActivity(intent);
                            }
                            break;

                        case NEWS_SEC:
                            // A positive id opens that article, with the id sent as a String extra
                            // "NEWSID"; it is started for result from the HomeActivity so the
                            // result goes back to that activity.
                            if(sectionId > 0 ){
                                Intent intent = new Intent(view.getContext(), SingleNewsActivity.class);
                                intent.putExtra("NEWSID", String.valueOf(sectionId));
                                ((HomeActivity)ctx).startActivityForResult(intent,SINGLE_NEWS_ACTIVITY_RESULT_CODE);
                            }else{
                                ((HomeActivity)ctx).setHomeFragChanged(true);
                                // Without an id, the news list fragment replaces the current
                                // content after the activity is told its home fragment changed.
                                fm.beginTransaction()
                                    .replace(R.id.content_frame, new NewsAndArticlesFragment()).commit();
                            }
                            break;

                        case VID_SEC:
                            // VIDID is also sent as a String, while the car branches below send
                            // P_ID as an int; the receiving activity must read the matching type.
                            if(sectionId > 0 ){
                                Intent intent = new Intent(view.getContext(), SingleVideoActivity.class);
                                intent.putExtra("VIDID", String.valueOf(sectionId));
                                ctx.startActivity(intent);
                            }else{
                                ((HomeActivity)ctx).setHomeFragChanged(true);
                                fm.beginTransaction()
                                        .replace(R.id.content_frame, new VideoCarFragment()).commit();
                            }
                            break;

                        // New, used and CPO sections share SingleCarActivity for a positive id and
                        // differ only in the list fragment and CAR_TYPE argument they open
                        // otherwise.
                        case NEW_CAR_SEC:

                            if(sectionId > 0 ){
                                Intent intent = new Intent(ctx, SingleCarActivity.class);
                                intent.putExtra("P_ID", sectionId);
                                ctx.startActivity(intent);
                            }else{
                                // open New Car Fragment


                                ((HomeActivity)ctx).setHomeFragChanged(true);
                                Bundle bundle = new Bundle();
                                // The new car list gets CAR_TYPE 60 and USER_TYPE 2 in its
                                // arguments; the used list below gets only CAR_TYPE 61 and the CPO
                                // list 127, both in CarsFragment.
                                bundle.putInt("CAR_TYPE", 60);
                                bundle.putInt("USER_TYPE", 2);
                                NewCarsFragment newCarsFrag = new NewCarsFragment();
                                newCarsFrag.setArguments(bundle);

                                fm.beginTransaction()
                                        .replace(R.id.content_frame, newCarsFrag).commit();
                            }
                            break;

                        case USED_CAR_SEC:
                            if(sectionId > 0 ){
                                Intent intent = new Intent(ctx, SingleCarActivity.class);
                                intent.putExtra("P_ID", sectionId);
                                ctx.startActivity(intent);
                            }else{
                                ((HomeActivity)ctx).setHomeFragChanged(true);
                                Bundle bundle = new Bundle();
                                bundle.putInt("CAR_TYPE", 61);
                                CarsFragment usedCarsFrag = new CarsFragment();
                                usedCarsFrag.setArguments(bundle);

                                fm.beginTransaction()
                                        .replace(R.id.content_frame, usedCarsFrag).commit();
                            }
                            break;

                        case CPO_CAR_SEC:
                            if(sectionId > 0 ){
                                Intent intent = new Intent(ctx, SingleCarActivity.class);
                                intent.putExtra("P_ID", sectionId);
                                ctx.startActivity(intent);
                            }else{
                                ((HomeActivity)ctx).setHomeFragChanged(true);
                                Bundle bundle = new Bundle();
                                bundle.putInt("CAR_TYPE", 127);
                                CarsFragment usedCarsFrag = new CarsFragment();
                                usedCarsFrag.setArguments(bundle);

                                fm.beginTransaction()
                                    .replace(R.id.content_frame, usedCarsFrag).commit();
                            }
                            break;

                        // Finance and insurance ignore sectionId and always open their fixed
                        // activity.
                        case FINANCE_SEC:

                            Intent intent = new Intent(ctx, FinanceRequestActivity.class);
                            ctx.startActivity(intent);



                            break;

                        case INSURANCE_SEC:
                            Intent ins_intent = new Intent(ctx, InsuranceOffersActivity.class);
                            ctx.startActivity(ins_intent);

                            break;

                        // Comparison and both offer sections also ignore sectionId; OFFER_SEC and
                        // OFFERS_DEALERS open the same OffersCityFragment.
                        case COMP_SEC:
                            ((HomeActivity)ctx).setHomeFragChanged(true);
                            fm.beginTransaction()
                                    .replace(R.id.content_frame, new ComparsionCarFragment()).commit();


                            break;

                        case OFFER_SEC:
                            ((HomeActivity)ctx).setHomeFragChanged(true);
                            fm.beginTransaction()
                                    .replace(R.id.content_frame, new OffersCityFragment()).commit();


                            break;

                        case OFFERS_DEALERS:
                            ((HomeActivity)ctx).setHomeFragChanged(true);
                            fm.beginTransaction()
                                    .replace(R.id.content_frame, new OffersCityFragment()).commit();


                            break;



                    }
                }
            });
        }else{
            // recycled holders must not keep the previous item's click target
            holder.wrapper.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // Row count equals the list size; an empty list shows no rows.
        return imagesList.size();
    }
}
