/*
 * Shows a list of cars, each row with an image, a "brand model year" title, a dealer name and an
 * optional counter badge. Tapping a row opens CarListingActivity with a CarSearchParcel built from
 * that car's brand, model and year plus the adapter's price range, city ids and user type, along
 * with extras for city name, dealer ids and source. The first constructor fills the price range
 * and the second the city and dealer filter, while fields the chosen constructor does not set keep
 * their defaults, such as a 0 to 0 range or an empty city list. loadMore appends to the held list
 * and setFilter swaps in a fresh copy, and both redraw the whole list.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.Fragments.BrandCarFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.BrandCarModel;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewBrandCarAdapter extends RecyclerView.Adapter<NewBrandCarAdapter.myViewHolder>{
    /**
     * Replaced by the constructor's list, which loadMore then changes in place, so the caller sees
     * appended items.
     */
    List<BrandCarModel> cars = Collections.emptyList();
    int eRange;
    int sRange;
    Context ctx;
    int carType;
    byte[] picture;
    String src;
    int cityId = 0;
    String cityName = "";
    String dealer_id = "";
    int user_type =0;
    List<String> cityIds = new ArrayList<>();
    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";
    private final String PRICE = "PRICE";
    private final String BRAND = "BRAND";

    public NewBrandCarAdapter(List<BrandCarModel> cars, Context ctx,int carType,byte[] picture,String src,int sRange, int eRange, int user_type){
        this.cars = cars;
        this.ctx = ctx;
        this.carType = carType;
        this.user_type = user_type;
        this.src = src;
        this.picture = picture;
        this.sRange  = sRange;
        this.eRange = eRange;
    }
    public NewBrandCarAdapter(List<BrandCarModel> cars, Context ctx,int carType,byte[] picture,String src,int cityId,String cityName,String dealer_id,int user_type){
        this.cars = cars;
        this.ctx = ctx;
        this.carType = carType;
        this.src = src;
        this.picture = picture;
        // The city id is kept as a one-element string list, the form passed to CarSearchParcel on
        // click.
        cityIds.add(String.valueOf(cityId));
        this.cityName = cityName;
        this.dealer_id = dealer_id;
        this.user_type = user_type;
    }


    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brand_new_cars_row_layout,parent,false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        final BrandCarModel car = cars.get(position) ;
        // Rows with a null image are cleared: no text, no picture and no click handler.
        if(car.getImg() != null){
            int server_img_density_factor;
            // Maps the screen density to a step: low 1, medium 2, high 3, extra high 4, and any
            // other density 0.
            switch (ctx.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    server_img_density_factor = 1;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    server_img_density_factor = 2;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    server_img_density_factor = 3;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    server_img_density_factor = 4;
                    break;
                default:
                    server_img_density_factor = 0;
                    break;

            }
            String density_align = "";

            // Only steps 3 and 4 pick a sized image by prefixing the file name, and other steps
            // load it unprefixed; for example, img "a b.jpg" on an extra-high screen gives
            // ".../450x450x0-a b.jpg", whose space the next line turns into %20.
            if (server_img_density_factor == 3)
                density_align = "225x225x0-";
            else if (server_img_density_factor == 4)
                density_align = "450x450x0-";
            final String url = "https://www.cardealer.example/upload/product/".concat(density_align + car.getImg());
            // Encodes every space in the path as %20 before parsing it into a Uri.
            String urlFinal = url.replaceAll(" ","%20");
            Uri imgUri = Uri.parse(urlFinal);
            // The placeholder shows until the load finishes, and Picasso loading into a recycled
            // holder's ImageView replaces that view's previous request.
            Picasso.with(ctx).load(imgUri).placeholder(R.drawable.news_placeholder).into(holder.img);
            String carTitle = car.getBrand_title() + " " + car.getModel_title() + " " + car.getBuilt();
            holder.tvBrand.setText(carTitle);
            holder.tvuser.setText(car.getUser_name());
            // An empty count hides the counter badge, and any other value is shown as is.
            if (!car.getCount().equals("")){
                holder.rl.setVisibility(View.VISIBLE);
                holder.tvCounter.setText(car.getCount());
            } else {
                holder.rl.setVisibility(View.GONE);
            }
            holder.main_wrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The search always carries a condition list with one fixed entry.
                    ArrayList<String> condition = new ArrayList<String>(){{
                        add("60");
                    }};
                    Intent listing = new Intent(ctx, CarListingActivity.class);
                    // With the price constructor cityIds is empty, and with the city constructor
                    // the range is 0 to 0.
                    listing.putExtra(LISTING_KEY,(new CarSearchParcel(car.getBrand_id(),car.getModel_id(),car.getBuilt(),condition,String.valueOf(sRange),String.valueOf(eRange),cityIds,user_type)));
                    listing.putExtra("CITY_NAME",cityName);
                    listing.putExtra("DEALER_IDS",dealer_id);
                    // The source extra is always BRAND_FRAGMENT, whichever constructor built the
                    // adapter.
                    listing.putExtra(SOURCE_KEY, BRAND_FRAG);
                    ctx.startActivity(listing);
                }
            });
        } else {
            // A recycled holder may still have an image load running for another car, so it is
            // cancelled before the view is emptied.
            Picasso.with(ctx).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
            holder.tvBrand.setText("");
            holder.tvuser.setText("");
            holder.rl.setVisibility(View.GONE);
            holder.main_wrap.setOnClickListener(null);
        }
    }



    @Override
    public int getItemCount() {
        return cars.size();
    }

    /**
     * Appends in place, which changes the caller's list unless setFilter ran before, then redraws
     * every row.
     */
    public void loadMore(List<BrandCarModel> carsModels) {
        cars.addAll(carsModels);
        this.notifyDataSetChanged();
    }

    /**
     * Copies the given list, so later loadMore calls add to the copy and not to the caller's list.
     */
    public void setFilter(List<BrandCarModel> car){
        cars = new ArrayList<>();
        cars.addAll(car);
        notifyDataSetChanged();
    }

    /**
     * Replaces content_frame in HomeActivity with a BrandCarFragment whose arguments carry a
     * title, a price range, the adapter's carType and the brand, model and user ids with the year;
     * ctx must be a HomeActivity.
     */
    private void replacePriceFragment(String title,int sRange,int eRange,int bid,int mid,int uid,String built) {
        FragmentManager fManager = ((HomeActivity) ctx).getSupportFragmentManager();
        Bundle bundle =new  Bundle();
        bundle.putString("TITLE", title);
        bundle.putInt("S_RANGE",sRange);
        bundle.putInt("E_RANGE",eRange);
        bundle.putInt("CAR_TYPE", carType);
        bundle.putInt("BID",bid);
        bundle.putInt("MID",mid);
        bundle.putInt("UID",uid);
        bundle.putString("BUILT", built);
        BrandCarFragment mFragment = new BrandCarFragment();
        mFragment.setArguments(bundle);
        fManager.beginTransaction().replace(R.id.content_frame, mFragment).commit();
    }

    /**
     * Works like replacePriceFragment but passes a logo byte array in place of the price range.
     */
    private void replaceBrandFragment(byte[] logo,String title,int bid,int mid,int uid,String built) {
        FragmentManager fManager = ((HomeActivity) ctx).getSupportFragmentManager();
        Bundle bundle =new  Bundle();
        bundle.putInt("BID",bid);
        bundle.putInt("MID",mid);
        bundle.putInt("UID",uid);
        bundle.putString("BUILT", built);
        bundle.putByteArray("PIC", logo);
        bundle.putString("TITLE", title);
        bundle.putInt("CAR_TYPE", carType);
        BrandCarFragment mFragment = new BrandCarFragment();
        mFragment.setArguments(bundle);
        fManager.beginTransaction().replace(R.id.content_frame, mFragment).commit();
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public class myViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView tvBrand;
        TextView tvuser;
        TextView tvCounter;
        RelativeLayout rl;
        RelativeLayout main_wrap;
        public myViewHolder(View itemView) {
            super(itemView);
            img     = (ImageView) itemView.findViewById(R.id.car_img);
            tvBrand = (TextView) itemView.findViewById(R.id.brand_name);
            tvuser  = (TextView) itemView.findViewById(R.id.dealer_name);
            tvCounter = (TextView) itemView.findViewById(R.id.counter_tv);
            rl = (RelativeLayout) itemView.findViewById(R.id.counter_wrap);
            main_wrap = (RelativeLayout) itemView.findViewById(R.id.main_wrap);
        }

    }
}
