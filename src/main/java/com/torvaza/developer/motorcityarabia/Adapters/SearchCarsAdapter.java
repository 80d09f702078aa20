/*
 * Shows car brands as a grid of logos or names and turns a tap into navigation. onBindViewHolder
 * loads a logo sized for the screen density when the brand has a picture, and otherwise shows the
 * brand name. The carType given at construction decides where a tap goes. A carType of -1 starts
 * CarListingActivity with a brand-only search parcel, but only from HomeActivity. Any other
 * carType swaps a city-listing fragment into HomeActivity's content frame, passing the brand id,
 * name, car type, user type and the logo encoded as PNG bytes.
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

public class SearchCarsAdapter extends RecyclerView.Adapter<SearchCarsAdapter.MyViewHolder> {
    List<NewsBrand> carBrands = Collections.emptyList();
    Context ctx;
    /**
     * Routing switch for taps: NEW_CAR picks the new-car city fragment, -1 opens the listing
     * activity, and any other value picks the used-car city fragment.
     */
    int carType;
    /**
     * Shared by every row, not kept per brand: it holds the PNG bytes from the most recent logo
     * tap, or null if no logo has been tapped yet.
     */
    byte[] imageBytes;
    private final int NEW_CAR = 60;
    private final String LISTING_KEY = "PARCELABLE_SEARCH";
    private final String SOURCE_KEY = "SOURCE";
    private final String BRAND_FRAG = "BRAND_FRAGMENT";
    private final String PRICE = "PRICE";
    private final String BRAND = "BRAND";
    private static final String SEARCH_FRAG = "SEARCH_FRAGMENT";
    int source = -1;
    /**
     * Stays 0 unless the String-typed constructor sets it; it is forwarded to the city fragments
     * under USER_TYPE.
     */
    int user_type=0;

    public SearchCarsAdapter(List<NewsBrand> carBrands, Context ctx, int carType) {
        this.carBrands = carBrands;
        this.ctx = ctx;
        this.carType = carType;

    }

    public SearchCarsAdapter(List<NewsBrand> carBrands, Context ctx, int carType, int source) {
        this.carBrands = carBrands;
        this.ctx = ctx;
        this.carType = carType;
        this.source = source;

    }


    /**
     * userType must be a decimal integer string, for example "2" gives 2; anything else makes
     * parseInt throw NumberFormatException here.
     */
    public SearchCarsAdapter(List<NewsBrand> carBrands, Context ctx, int carType,String userType) {
        this.carBrands = carBrands;
        this.ctx = ctx;
        this.carType = carType;
        this.user_type=Integer.parseInt(userType);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_images_text_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final NewsBrand carBrand = carBrands.get(position);

        // Holders are recycled, so each branch sets the image visibility and click target both
        // ways; clearing click_wrap's listener stops a row that earlier showed a name from still
        // reacting to taps on its wrapper.
        if (carBrand.getBrand_pic() != null) {
            holder.image.setVisibility(View.VISIBLE);
            holder.click_wrap.setOnClickListener(null);
            // Choose the image size prefix matching the screen density
            int density = ctx.getResources().getDisplayMetrics().densityDpi;
            String density_append = "";
            int density_value = 0;
            switch (density) {
                case DisplayMetrics.DENSITY_LOW:
                    density_value = 1;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    density_value = 2;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    density_value = 3;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    density_value = 4;
                    break;
            }
            // Only high and extra-high densities get a sized variant: a DENSITY_HIGH screen (240
            // dpi) maps to 3 and requests "165x165x0-" plus the file name, while low, medium or
            // any unlisted density leaves the prefix empty and requests the plain file.
            if (density_value == 3) {
                density_append = "165x165x0-";
            } else if (density_value == 4) {
                density_append = "220x220x0-";
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Brand ids are parsed as integers for the fragment paths, so a non-numeric id
                    // throws NumberFormatException on tap.
                    if (carType == NEW_CAR) {
                        // Encodes whatever bitmap the ImageView shows at tap time as lossless PNG
                        // and stores it in the shared field before handing it on as the fragment's
                        // PIC argument.
                        Bitmap bitmap = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        imageBytes = stream.toByteArray();
                        replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()), imageBytes, carBrand.getBrand_name());
                    } else {
                        if (carType == -1) {
                            if (ctx instanceof HomeActivity) {
                                gotoSearchCarsActivity(carBrand.getBrand_id());
                            }
                        } else {
                            Bitmap bitmap = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            imageBytes = stream.toByteArray();
                            replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()), imageBytes, carBrand.getBrand_name());
                        }
                    }
                }
            });
            // Spaces in the picture name are percent-encoded before parsing, for example "my
            // brand.png" becomes "my%20brand.png".
            Uri uri = Uri.parse(("https://www.cars-portal.example/img/brand/" + density_append + carBrand.getBrand_pic()).replaceAll(" ", "%20"));
            // Picasso shows the news placeholder until the logo arrives and binds the request to
            // this ImageView.
            Picasso.with(ctx).load(uri).placeholder(R.drawable.news_placeholder).into(holder.image);
        } else {
            // Without a picture the brand name is shown as text and the whole wrapper takes the
            // tap instead of the image.
            holder.image.setVisibility(View.GONE);
            holder.nameView.setText(carBrand.getBrand_name());
            holder.click_wrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (carType == NEW_CAR) {
                        // No bitmap is encoded here, so PIC carries the shared imageBytes field,
                        // which is null until some logo has been tapped.
                        replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()), imageBytes, carBrand.getBrand_name());
                    } else {
                        if (carType == -1) {
                            if (ctx instanceof HomeActivity) {
                                gotoSearchCarsActivity(carBrand.getBrand_id());
                            }
                        } else {
                            replaceCityListingFragment(Integer.parseInt(carBrand.getBrand_id()), imageBytes, carBrand.getBrand_name());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return carBrands.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameView;
        RelativeLayout click_wrap;
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (ImageView) itemView.findViewById(R.id.filter_img);
            nameView = (TextView) itemView.findViewById(R.id.filter_name);
            click_wrap = (RelativeLayout) itemView.findViewById(R.id.click_wrap);

        }

    }

    /**
     * Builds the same arguments as the city path without USER_TYPE and replaces the content frame
     * with NewCarBrandFragment; like the other fragment helpers it requires ctx to be a
     * HomeActivity.
     */
    private void replaceFragment(int id, byte[] pic, String title) {

        HomeActivity activity = (HomeActivity) ctx;
        android.support.v4.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putInt("BID", id);
        bundle.putByteArray("PIC", pic);
        bundle.putString("TITLE", title);
        bundle.putInt("CAR_TYPE", carType);
        bundle.putString(SOURCE_KEY, BRAND);
        Fragment fragment = new NewCarBrandFragment();
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    /**
     * Same arguments as replaceFragment, but the content frame gets a ModelListingFragment.
     */
    private void replaceModelListingFragment(int id, byte[] pic, String title) {

        HomeActivity activity = (HomeActivity) ctx;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Bundle bundle = new Bundle();

        bundle.putInt("BID", id);
        bundle.putByteArray("PIC", pic);
        bundle.putString("TITLE", title);
        bundle.putInt("CAR_TYPE", carType);
        bundle.putString(SOURCE_KEY, BRAND);
        Fragment fragment = new ModelListingFragment();
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    /**
     * Target of every fragment tap: SOURCE is fixed to "BRAND", and NEW_CAR selects
     * NewBrandCitiesFragment while every other carType gets BrandCitiesFragment.
     */
    private void replaceCityListingFragment(int id, byte[] pic, String title) {

        // The cast throws ClassCastException if the adapter was built with any context other than
        // HomeActivity.
        HomeActivity activity = (HomeActivity) ctx;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Bundle bundle = new Bundle();

        bundle.putInt("BID", id);
        bundle.putByteArray("PIC", pic);
        bundle.putString("TITLE", title);
        bundle.putInt("CAR_TYPE", carType);
        bundle.putInt("USER_TYPE", user_type);
        bundle.putString(SOURCE_KEY, BRAND);
        Fragment fragment;
        if (carType == NEW_CAR) {
            fragment = new NewBrandCitiesFragment();
        } else {
            fragment = new BrandCitiesFragment();
        }
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    /**
     * Wraps the brand id in a CarSearchParcel under "PARCELABLE_SEARCH" and tags SOURCE as
     * "SEARCH_FRAGMENT" so CarListingActivity opens a search for that brand.
     */
    private void gotoSearchCarsActivity(String brandId) {
        CarSearchParcel parcel = new CarSearchParcel(brandId);
        Intent intent = new Intent(ctx, CarListingActivity.class);
        intent.putExtra(LISTING_KEY, parcel);
        intent.putExtra(SOURCE_KEY, SEARCH_FRAG);
        ctx.startActivity(intent);
    }
}
