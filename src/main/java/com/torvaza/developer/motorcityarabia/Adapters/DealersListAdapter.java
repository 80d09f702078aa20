/*
 * Shows dealers in a RecyclerView, each row with the user's name and a logo that Picasso loads
 * from a URL whose size prefix depends on screen density. The constructor fixes the brand, car
 * type, city, picture bytes, title and user type shared by every row. A tap on a row or its title
 * replaces the content_frame fragment of the hosting HomeActivity. When carType equals NEW_CAR the
 * tap opens NewCarBrandFragment with that row's dealer id, name and logo URL; otherwise it opens
 * ModelListingFragment with only the shared values. setFilter swaps in a new list and redraws.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarBrandFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.ModelListingFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.User;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DealersListAdapter extends RecyclerView.Adapter<DealersListAdapter.myViewHolder> {
    /**
     * Starts as an immutable empty list; the constructor replaces it, and setFilter replaces it
     * again with a fresh ArrayList copy.
     */
    List<User> list= Collections.emptyList();
    Context ctx;
    /**
     * Compared with carType on every tap to choose which fragment opens.
     */
    private final int NEW_CAR = 60;
    int bid,carType=0,user_type=0,cityId=0;
    byte[] picture;
    String name;
    /**
     * Passed unchanged as DEALERS_IDS to NewCarBrandFragment.
     */
    String dealersId="0";
    /**
     * Overwritten with the id of whichever row was bound last; the click listeners send the
     * per-row singleId captured during binding, not this field.
     */
    String dealersSingleId="0";
    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";
    private final String PRICE = "PRICE";
    /**
     * Sent as the SOURCE argument by both fragment-opening methods.
     */
    private final String BRAND = "BRAND";
    private static final String SEARCH_FRAG = "SEARCH_FRAGMENT";
    private final int DEALER=1;
    private final int SHOWROOM=2;

    /**
     * The context must be a HomeActivity, because both tap handlers cast it to one to reach its
     * support fragment manager.
     */
    public DealersListAdapter(int cityId, String dealersId, Context context, List<User> list, int brandId, int carType,byte[]picture,String name,int user_type) {
        this.ctx = context;
        this.list = list;
        this.bid = brandId;
        this.carType = carType;
        this.picture = picture;
        this.name = name;
        this.user_type = user_type;
        this.dealersId = dealersId;
        this.cityId = cityId;

    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_title_layout, parent, false);
        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        User line=list.get(position);
        final String title= line.getUsername();
        dealersSingleId = line.getUserId();
        // Captured as a final local so each row's listeners keep their own dealer id even after
        // other rows are bound.
        final String singleId = line.getUserId();
        holder.tv.setText(title);
        // Stays 0 for densities other than the four listed, such as xxhdpi, so those screens fall
        // through to the unsized logo URL below.
        int img_id=0;
        switch (ctx.getResources().getDisplayMetrics().densityDpi)
        {
            case DisplayMetrics.DENSITY_LOW:
                img_id = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                img_id = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                img_id = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                img_id = 4;
                break;
        }
        String dealerImgBaseUrl = "https://www.cars-portal.example/img/dealer/";

        String url = "";

        // Example: on a high-density screen img_id is 3, so a logo named L gives the dealer image
        // base plus "165x165x0-" plus L. Extra-high density uses the 220 prefix, and low, medium
        // and any other density use the bare file name.
        if (img_id == 3)
        {
            url = dealerImgBaseUrl + "165x165x0-" + line.getDealer_logo();
        }
        else if (img_id == 4)
        {
            url = dealerImgBaseUrl + "220x220x0-" + line.getDealer_logo();
        }
        else
        {
            url = dealerImgBaseUrl + line.getDealer_logo();
        }

        // Spaces in the logo name are percent-encoded so the Uri parses as one path; this encoded
        // URL is also what NewCarBrandFragment receives as DEALER_IMG.
        final String finalUrl = url.replaceAll(" ", "%20");
        Uri uri = Uri.parse(finalUrl);
        Picasso.with(ctx).load(uri).placeholder(R.drawable.news_placeholder).into(holder.imageV);

        // The row and its title get identical listeners, so a tap on either one leads to the same
        // fragment.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carType==NEW_CAR) {
                    replaceFragment(bid,picture,name,cityId,dealersId,singleId,title,finalUrl);
                } else{
                    replaceModelListingFragment(bid, picture, name, cityId);
                }
            }
        });
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carType==NEW_CAR) {
                    replaceFragment(bid,picture,name,cityId,dealersId,singleId,title,finalUrl);
                } else{
                    replaceModelListingFragment(bid, picture, name, cityId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        ImageView imageV;
        View v;
        public myViewHolder(View itemView) {
            super(itemView);
            v=itemView;
            tv= (TextView) itemView.findViewById(R.id.titleV);
            imageV= (ImageView) itemView.findViewById(R.id.imageV);
        }
    }

    /**
     * Builds the bundle for NewCarBrandFragment. The tapped dealer's name goes under CITY_NAME and
     * the shared name under TITLE. The fragment then replaces content_frame without adding the
     * transaction to the back stack.
     */
    private void replaceFragment(int bid, byte[] pic, String name, int city,String dealersId,String dealersSingleId,String title, String url) {
        FragmentManager fg = ((HomeActivity) ctx).getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putInt("BID", bid);
        args.putString("CITY_NAME", title);
        args.putByteArray("PIC", pic);
        args.putString("TITLE", name);
        args.putInt("CAR_TYPE", carType);
        args.putInt("USER_TYPE", user_type);
        args.putInt("CITY", city);
        args.putString("DEALERS_IDS", dealersId);
        args.putString("DEALERS_SINGLE_IDS", dealersSingleId);
        args.putString("SOURCE", BRAND);
        args.putString("DEALER_IMG", url);
        Fragment fragment = new NewCarBrandFragment();
        fragment.setArguments(args);
        fg.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }


    /**
     * Same replacement as replaceFragment, but it passes only brand, picture, title, car type,
     * city and source. No dealer ids, user type or logo URL are sent.
     */
    private void replaceModelListingFragment(int bid, byte[] pic, String name, int city) {
        FragmentManager fg = ((HomeActivity) ctx).getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putInt("BID", bid);
        args.putByteArray("PIC", pic);
        args.putString("TITLE", name);
        args.putInt("CAR_TYPE", carType);
        args.putInt("CITY", city);
        args.putString("SOURCE", BRAND);
        Fragment fragment = new ModelListingFragment();
        fragment.setArguments(args);
        fg.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Copies the given items into a new ArrayList, so later changes to the caller's list do not
     * alter the adapter, then redraws every row.
     */
    public void setFilter(List<User> spinnerModelList) {
        list=new ArrayList<>();
        list.addAll(spinnerModelList);
        notifyDataSetChanged();
    }
}
