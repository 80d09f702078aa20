/*
 * Shows a list of car brands as tiles and turns a tap on a tile into navigation. onBindViewHolder
 * picks one of two tile modes per brand: a logo loaded with Picasso, sized by screen density, or
 * the brand name as text with an optional count badge. Which route a tap takes depends on the
 * carType, isFromHome and user_type values fixed by the chosen constructor. The fragment route
 * swaps R.id.content_frame in the hosting HomeActivity for a brand-cities fragment, passing the
 * brand id, logo bytes, name, car type and user type in a Bundle. The other route starts
 * CitiesActivity with the brand id.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.CitiesActivity;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewBrandCitiesFragment;
import com.torvaza.developer.motorcityarabia.Fragments.NewCarFragments.NewCarBrandFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.BrandCitiesFragment;
import com.torvaza.developer.motorcityarabia.Fragments.UsedAndCpoCarFragments.ModelListingFragment;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.CarSearchParcel;
import com.torvaza.developer.motorcityarabia.Models.NewsBrand;
import com.torvaza.developer.motorcityarabia.R;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

public class BrandImageAdapter extends RecyclerView.Adapter<BrandImageAdapter.MyViewHolder> {
    List<NewsBrand> carBrands= Collections.emptyList();
    Context ctx;
    /**
     * Compared against NEW_CAR and -1 at click time. A value of -1, like isFromHome being true,
     * sends taps to CitiesActivity instead of a fragment.
     */
    int carType;
    private final int NEW_CAR=60;

    int source=-1;
    /**
     * Written into each city fragment's arguments as USER_TYPE; only the String constructor
     * changes it from 0.
     */
    int user_type=0;


    /**
     * Holds the PNG bytes of the most recently tapped logo and is overwritten on every logo tap,
     * whichever row it came from.
     */
    byte[] imageBytes;

    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    /**
     * Every fragment Bundle built here stores BRAND under this key.
     */
    private final String SOURCE_KEY="SOURCE";
    private static final String SEARCH_FRAG = "SEARCH_FRAGMENT";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";
    private final String BRAND = "BRAND";
    private final String PRICE = "PRICE";

    /**
     * When true, every tap skips the fragment route and can only open CitiesActivity.
     */
    private boolean isFromHome=false;

    public BrandImageAdapter(List<NewsBrand> carBrands, Context ctx, int car_type){
        this.carBrands=carBrands;
        this.ctx=ctx;
        this.carType=car_type;
    }

    /**
     * Same as the three-argument constructor but also records source.
     */
    public BrandImageAdapter(List<NewsBrand> carBrands, Context ctx, int car_type, int source){
        this.carBrands=carBrands;
        this.ctx=ctx;
        this.carType=car_type;
        this.source=source;
    }

    /**
     * flag becomes isFromHome; passing true makes every tap use the CitiesActivity route.
     */
    public BrandImageAdapter(List<NewsBrand> carBrands, Context ctx, int car_type, int source,boolean flag){
        this.carBrands=carBrands;
        this.ctx=ctx;
        this.carType=car_type;
        this.source=source;
        this.isFromHome=flag;
    }


    /**
     * user_type arrives as text and is parsed here, so a non-numeric string throws
     * NumberFormatException during construction.
     */
    public BrandImageAdapter(List<NewsBrand> carBrands, Context ctx, int car_type,String user_type){
        this.carBrands=carBrands;
        this.ctx=ctx;
        this.carType=car_type;
        this.user_type=Integer.parseInt(user_type);
    }




    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.brand_images_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The tile mode is chosen by whether getBrand_pic() is null: non-null shows the logo, null
        // shows the name.
        final NewsBrand carBrand=carBrands.get(position);
        String size="";
        int s =0;

        // The counter is shown for every car type but NEW_CAR. The count text is set when the count
        // is non-null and non-empty, and cleared otherwise.
        if(carType!=NEW_CAR){
            holder.countWrap.setVisibility(View.VISIBLE);
            if(carBrand.getCount()!=null && !carBrand.getCount().equals("")){
                holder.countTv.setText(carBrand.getCount());
            }else{
                holder.countTv.setText("");
            }
        }
        // Logo mode hides the name wrapper. It also removes click_wrap's listener, because a
        // recycled holder may still carry the one set in name mode.
        if(carBrand.getBrand_pic()!=null) {
            holder.image.setVisibility(View.VISIBLE);
            holder.rl.setVisibility(View.GONE);
            holder.click_wrap.setOnClickListener(null);
            holder.click_wrap.setClickable(false);
            // Pick an image size prefix matching the screen density bucket
            int density = ctx.getResources().getDisplayMetrics().densityDpi;
            // Only four density buckets are matched; any other densityDpi, such as xxhdpi, leaves
            // s at 0.
            switch (density) {
                case DisplayMetrics.DENSITY_LOW:
                    s=1;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    s=3;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    s=2;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    s=4;
                    break;
            }
            // Only high and extra-high densities get a size prefix; every other density requests
            // the file without one. For example, densityDpi 320 (XHIGH) gives s=4, so the URL gets
            // 220x220x0- before the file name.
            if(s==3){
                size="165x165x0-";
            }else if(s==4){
                size="220x220x0-";
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(carType==NEW_CAR && !isFromHome){
                        // The displayed drawable is cast to BitmapDrawable and re-encoded as PNG,
                        // which is lossless, so the quality argument has no effect. The bytes are
                        // then handed on as the PIC argument. getBrand_id() is parsed with
                        // Integer.parseInt, so a non-numeric id throws here.
                        Bitmap bitmap = ((BitmapDrawable)holder.image.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        imageBytes = stream.toByteArray();
                        replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()),imageBytes,carBrand.getBrand_name());
                    } else if(carType!=-1 && !isFromHome) {
                        Bitmap bitmap = ((BitmapDrawable)holder.image.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        imageBytes = stream.toByteArray();
                        replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()),imageBytes,carBrand.getBrand_name());

                    }else{
                        // When the context is not a HomeActivity, this branch does nothing, so the
                        // tap is ignored.
                        if(ctx instanceof HomeActivity) {
                            gotoCitiesActivity(carBrand.getBrand_id());
                        }
                    }
                }
            });
            String url="https://www.autoportal.example/img/brand/"+size+carBrand.getBrand_pic();
            // Spaces in the picture name are escaped by hand before Uri.parse. For example, "Alfa
            // Romeo.png" becomes "Alfa%20Romeo.png".
            url=url.replaceAll(" ","%20");
            Uri uri=Uri.parse(url);
            // Picasso loads asynchronously and shows news_placeholder until the logo arrives.
            Picasso.with(ctx).load(uri).placeholder(R.drawable.news_placeholder).into(holder.image);
        }else{
            // Name mode puts the same routing on the wrapper, click_wrap and the name text, so a
            // tap anywhere on the tile behaves alike. No image bytes exist to pass on.
            holder.image.setVisibility(View.GONE);
            holder.rl.setVisibility(View.VISIBLE);
            holder.nameView.setText(carBrand.getBrand_name());
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(carType==NEW_CAR  && !isFromHome){
                        // For name-only brands, no logo bytes are passed.
                        replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()),null,carBrand.getBrand_name());
                    } else if(carType!=-1 && !isFromHome) {
                        replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()),null,carBrand.getBrand_name());

                    }else{
                        if(ctx instanceof HomeActivity) {
                            gotoCitiesActivity(carBrand.getBrand_id());
                        }
                    }
                }
            });
            holder.click_wrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(carType==NEW_CAR  && !isFromHome){
                        replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()),null,carBrand.getBrand_name());
                    } else if(carType!=-1 && !isFromHome) {
                        replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()),null,carBrand.getBrand_name());
                    }else{
                        if(ctx instanceof HomeActivity) {
                            gotoCitiesActivity(carBrand.getBrand_id());
                        }
                    }
                }
            });
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(carType==NEW_CAR && !isFromHome){
                        replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()),null,carBrand.getBrand_name());
                    } else if(carType!=-1 && !isFromHome) {
                        replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()),null,carBrand.getBrand_name());
                    }else{
                        if(ctx instanceof HomeActivity){
                            gotoCitiesActivity(carBrand.getBrand_id());
                        }
                    }
                }
            });
        }
    }

    /**
     * The brand id travels here as a String extra BRAND_ID, while the fragment routes pass it as
     * an int BID.
     */
    private void gotoCitiesActivity(String brand_id){
        Intent i=new Intent(ctx,CitiesActivity.class);
        i.putExtra("BRAND_ID",brand_id);
        ctx.startActivity(i);
    }

    @Override
    public int getItemCount() {
        return carBrands.size();
    }

    /**
     * Caches the tile's child views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        ImageView image;
        RelativeLayout rl;
        TextView nameView;
        TextView countTv;
        RelativeLayout countWrap;
        RelativeLayout click_wrap;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            image=rootView.findViewById(R.id.brand_img);
            rl=rootView.findViewById(R.id.brand_name_wrapper);
            nameView=rootView.findViewById(R.id.brand_name);
            countTv=rootView.findViewById(R.id.counter_tv);
            countWrap=rootView.findViewById(R.id.counter_wrap);
            click_wrap=itemView.findViewById(R.id.click_wrap);
        }
    }

    /**
     * Builds the same BID, PIC, TITLE, CAR_TYPE and SOURCE arguments as the city route, without
     * USER_TYPE, and shows a NewCarBrandFragment. The cast requires ctx to be a HomeActivity.
     */
    private void replaceFragment(int id, byte[] imageBytes, String brand_name){
        final FragmentManager fm = ((HomeActivity)ctx).getSupportFragmentManager();
        final Fragment brand=new NewCarBrandFragment();

        Bundle bundle=new Bundle();
        bundle.putInt("BID",id);
        bundle.putByteArray("PIC",imageBytes);
        bundle.putString("TITLE",brand_name);
        bundle.putInt("CAR_TYPE",carType);
        bundle.putString(SOURCE_KEY,BRAND);

        brand.setArguments(bundle);
        fm.beginTransaction().replace(R.id.content_frame,brand).commit();
    }

    /**
     * Same argument set as replaceFragment, but the content frame receives a ModelListingFragment.
     */
    private void replaceModelListingFragment(int id, byte[] imageBytes, String brand_name){
        final FragmentManager fm = ((HomeActivity)ctx).getSupportFragmentManager();
        final Fragment model_listing_fragment=new ModelListingFragment();

        Bundle bundle=new Bundle();
        bundle.putInt("BID",id);
        bundle.putByteArray("PIC",imageBytes);
        bundle.putString("TITLE",brand_name);
        bundle.putInt("CAR_TYPE",carType);
        bundle.putString(SOURCE_KEY,BRAND);

        model_listing_fragment.setArguments(bundle);
        fm.beginTransaction().replace(R.id.content_frame, model_listing_fragment).commit();
    }


    /**
     * Casts ctx to HomeActivity, so any other context throws ClassCastException. PIC may be null
     * when the tile had no logo. The transaction replaces the content frame without an
     * addToBackStack call, and commit() runs it asynchronously.
     */
    private void replaceCityListingFragment(int id, byte[] imageBytes, String brand_name){
        final FragmentManager fm = ((HomeActivity)ctx).getSupportFragmentManager();
        Fragment city_listing_fragment;

        Bundle bundle=new Bundle();
        bundle.putInt("BID",id);
        bundle.putByteArray("PIC",imageBytes);
        bundle.putString("TITLE",brand_name);
        bundle.putInt("CAR_TYPE",carType);
        bundle.putInt("USER_TYPE",user_type);
        bundle.putString(SOURCE_KEY,BRAND);
        // Uses the same condition as the first click branch: new cars not opened from home get
        // NewBrandCitiesFragment, and every other case gets BrandCitiesFragment.
        if(carType==NEW_CAR  && !isFromHome){
            city_listing_fragment=new NewBrandCitiesFragment();
        }else{
            city_listing_fragment=new BrandCitiesFragment();
        }
        city_listing_fragment.setArguments(bundle);
        fm.beginTransaction().replace(R.id.content_frame, city_listing_fragment).commit();
    }


    /**
     * Wraps the given search URL in a CarSearchParcel and opens CarListingActivity. It tags the
     * launch with SEARCH_FRAG under SOURCE_KEY.
     */
    private void gotoSearchCarsActivity(String url) {
        final CarSearchParcel parcelable = new CarSearchParcel(url);
        final Intent myIntent = new Intent(ctx, CarListingActivity.class);
        myIntent.putExtra(LISTING_KEY, parcelable);
        myIntent.putExtra(SOURCE_KEY, SEARCH_FRAG);
        ctx.startActivity(myIntent);
    }
}
