/*
 * Binds Offer items into RecyclerView rows, choosing a grid or stacked row layout from the source
 * value given at construction. Each bind fills the title, price, installment and offer count,
 * colours and labels a premium or custom tag, and loads a density-sized car image from a folder
 * that depends on the hosting activity. The hosting Context also decides the click handling: under
 * OfferBrandsActivity a tap opens OfferListingActivity with the shown image as PNG bytes plus
 * brand, model and year, and under HomeActivity a tap on the grid card opens SingleCarActivity.
 * loadMore appends to the same list the constructor stored.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.Offer;
import com.torvaza.developer.motorcityarabia.OfferBrandsActivity;
import com.torvaza.developer.motorcityarabia.OfferListingActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

public class OfferAdapterHome extends RecyclerView.Adapter<OfferAdapterHome.MyViewHolder> {

    private List<Offer> offersList = Collections.emptyList();
    private LayoutInflater inflater;
    Context ctx;
    /**
     * Stays -1 with the three-argument constructor, which selects the stacked layout; only a value
     * above 0 selects the grid layout and wires the card_v listeners.
     */
    int source = -1;
    /**
     * Localized tag labels indexed by premium level minus one, so level 1 maps to premium, 2 to
     * golden and 3 to platinum.
     */
    String[] carTags;
    String lang = "";
    int layoutGridId = R.layout.offer_list_grid_layout;
    int layoutStackedId = R.layout.offer_list_layout;
    /**
     * Extra names under which the clicked offer's picture, title, count, brand, model and year are
     * put into the OfferListingActivity intent.
     */
    private static final String PIC_KEY = "PICTURE";
    private static final String TITLE_KEY = "TITLE";
    private static final String COUNT_KEY = "COUNT";
    private static final String BRAND_KEY = "BRAND";
    private static final String MODEL_KEY = "MODEL";
    private static final String BUILT_KEY = "BUILT";

    public OfferAdapterHome(Context context, List<Offer> itemsList, int src, String language) {
        this.ctx = context;
        this.offersList = itemsList;
        this.source = src;
        this.lang = language;
        carTags = new String[3];
        carTags[0] = this.ctx.getString(R.string.premium);
        carTags[1] = this.ctx.getString(R.string.golden);
        carTags[2] = this.ctx.getString(R.string.platinum);
    }

    public OfferAdapterHome(Context context, List<Offer> itemsList, String language) {
        this.ctx = context;
        this.offersList = itemsList;
        this.lang = language;
        carTags = new String[3];
        carTags[0] = this.ctx.getString(R.string.premium);
        carTags[1] = this.ctx.getString(R.string.golden);
        carTags[2] = this.ctx.getString(R.string.platinum);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;

        // The view holder runs the same source test to decide whether to look up card_v, so the
        // layout chosen here and the holder's lookups agree.
        if (source > 0) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(layoutGridId, parent, false);
        } else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(layoutStackedId, parent, false);
        }

        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Offer item = offersList.get(position);
        String expiredTagStr = item.getTag_expired();
        int expiredTag = 0;
        // Expiry, tag colour and premium level must be empty, null or numeric text; null or empty
        // counts as 0, and any other non-numeric text makes parseInt throw NumberFormatException.
        if (expiredTagStr != null && !item.getTag_expired().equals("")) {
            expiredTag = Integer.parseInt(item.getTag_expired());
        }

        int tagColor = 0;
        String tagColorStr = item.getTag_color();
        if (tagColorStr != null && !item.getTag_color().equals("")) {
            tagColor = Integer.parseInt(tagColorStr);
        }

        // Premium level
        int premiumLevel = 0;
        String premiumStr = item.getPremium();
        if (premiumStr != null && !item.getPremium().equals("")) {
            premiumLevel = Integer.parseInt(premiumStr);
        }

        // Premium tag text
        String premiumTagStr = "";
        String premiumTagCheck = item.getPremium_tag();
        if (premiumTagCheck != null && !item.getPremium_tag().equals("")) {
            premiumTagStr = item.getPremium_tag();
        }

        // The wrapper is reset to visible on every bind because a recycled row may have been
        // hidden by an earlier item; only the final branch hides it again.
        holder.tagWrapper.setVisibility(View.VISIBLE);
        // A custom tag text on a non-expired offer takes priority. Its colour comes from the
        // premium level, or if that is not 1 to 3, from the tag colour code, where 250 and 251
        // have their own colours and the pairs 252/257, 253/258 and 254/259 share one. Any other
        // code sets no background here, so the wrapper keeps whatever background it already had.
        if (expiredTag == 0 && !premiumTagStr.equals("")) {
            holder.tagView.setText(premiumTagStr);

            if (premiumLevel == 1) {
                // PREMIUM

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium, ctx.getTheme()));
                } else {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium));
                }
            } else if (premiumLevel == 2) {

                // GOLDEN
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden, ctx.getTheme()));
                } else {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden));
                }
            } else if (premiumLevel == 3) {
                // PLATINUM
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum, ctx.getTheme()));
                } else {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum));
                }
            } else {
                if (tagColor == 250) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_250, ctx.getTheme()));
                    } else {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_250));
                    }
                } else if (tagColor == 251) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251, ctx.getTheme()));
                    } else {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251));
                    }
                } else if (tagColor == 252 || tagColor == 257) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_252_257, ctx.getTheme()));

                    } else {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_252_257));
                    }
                } else if (tagColor == 253 || tagColor == 258) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_253_258, ctx.getTheme()));
                    } else {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_253_258));
                    }
                } else if (tagColor == 254 || tagColor == 259) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_254_259, ctx.getTheme()));
                    } else {
                        holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_254_259));
                    }
                }
            }
        } else if (premiumLevel == 1) {
            //PREMIUM
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium, ctx.getTheme()));
            } else {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.premium));
            }

            holder.tagView.setText(carTags[0]);
        } else if (premiumLevel == 2) {
            // GOLDEN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden, ctx.getTheme()));
            } else {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.golden));
            }

            holder.tagView.setText(carTags[1]);
        } else if (premiumLevel == 3) {
            // PLATINUM
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum, ctx.getTheme()));
            } else {
                holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.platinum));
            }

            holder.tagView.setText(carTags[2]);
        } else {
            holder.tagWrapper.setVisibility(View.GONE);
        }

        // Kept final because the click listeners below capture it and pass it on as the listing
        // title.
        final String title = item.getBrand() + " " + item.getModel() + " " + item.getBuilt_year();

        holder.title.setText(title);
        // The installment row shows only for a non-empty value other than "0"; otherwise it is
        // removed from the layout.
        if (item.getInstallment() != null && !item.getInstallment().equals("") && !item.getInstallment().equals("0")) {
            holder.installment_wrapper.setVisibility(View.VISIBLE);
            holder.installment.setText(item.getInstallment());


        } else {
            holder.installment_wrapper.setVisibility(View.GONE);
        }
        holder.price.setText(item.getPrice());

        String offerTxt = "";
        // The offer count must be non-null, since equals is called on it directly. "1" takes the
        // singular word and any other value the plural, so "3" becomes "3 offers".
        if (item.getOffer_count().equals("1")) {
            offerTxt = " " + ctx.getString(R.string.offer);
        } else {
            offerTxt = " " + ctx.getString(R.string.offers);
        }

        if (item.getOffer_count().equals("0")) {
            // INVISIBLE rather than GONE keeps the wrapper's space, so rows with zero offers keep
            // the same height.
            holder.offerWrapper.setVisibility(View.INVISIBLE);
        } else {
            holder.offerWrapper.setVisibility(View.VISIBLE);
        }

        // The same text that is displayed, kept final so the listeners can send it as the count
        // extra.
        final String finalOfferText = item.getOffer_count() + offerTxt;

        holder.offerCount.setText(item.getOffer_count() + offerTxt);

        // Only high (240 dpi) and extra-high (320 dpi) densities get a size prefix; for example, a
        // 240 dpi screen loads "120x90x1-" plus the main image name, and every other density
        // requests the name with no prefix.
        int dens = ctx.getResources().getDisplayMetrics().densityDpi;

        int density = 0;
        switch (dens) {
            case DisplayMetrics.DENSITY_HIGH: {
                density = 3;
                break;
            }
            case DisplayMetrics.DENSITY_XHIGH: {
                density = 4;
                break;
            }
        }

        String imgSize = "";

        if (density == 3) {
            imgSize = "120x90x1-";
        } else if (density == 4) {
            imgSize = "160x120x1-";
        }

        int flag = 0;
        String img = "";
        // Under OfferBrandsActivity a flag of 0 picks the finance offer folder and any other value
        // the dealer folder. A flag that fails to parse is ignored and leaves flag at 0. All other
        // hosts use the product folder.
        if (ctx instanceof OfferBrandsActivity) {
            try {
                flag = Integer.parseInt(item.getFlag());
            } catch (NumberFormatException e) {
                e.getLocalizedMessage();
            }

            if (flag == 0) {
                img = "https://www.carportal.example/img/finance_offer/" + imgSize + item.getMain_image();
            } else {
                img = "https://www.carportal.example/img/finance_offer_dealer/" + imgSize + item.getMain_image();
            }
        } else {
            img = "https://www.carportal.example/img/product/" + imgSize + item.getMain_image();
        }

        // Spaces in the image name are percent-encoded before parsing; the pattern is a single
        // literal space, so other characters pass through unchanged.
        img = img.replaceAll(" ", "%20");
        Uri imgUri = Uri.parse(img);

        Picasso.with(ctx)
                .load(imgUri)
                .placeholder(R.drawable.car_placeholder)
                .into(holder.image);

        if (ctx instanceof OfferBrandsActivity) {
            Log.d("IMAGES_TAG", item.toString());
            // card_v is only looked up when source is above 0, so its listener is attached only in
            // grid mode.
            if (source > 0) {
                holder.card_v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent offerList = new Intent(ctx, OfferListingActivity.class);
                        // This relies on the ImageView holding a BitmapDrawable when tapped; the
                        // bitmap is re-encoded as lossless PNG bytes so the next screen can show
                        // the same image without loading it again.
                        Bitmap image = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        offerList.putExtra(PIC_KEY, stream.toByteArray());
                        offerList.putExtra(COUNT_KEY, finalOfferText);
                        offerList.putExtra(TITLE_KEY, title);

                        offerList.putExtra(BRAND_KEY, item.getBrand_id());
                        offerList.putExtra(MODEL_KEY, item.getModel_id());
                        offerList.putExtra(BUILT_KEY, item.getBuilt_year());

                        ctx.startActivity(offerList);
                    }
                });
            }

            // The row root gets the same handler as the card in every mode, so stacked rows, which
            // have no card_v, are still tappable.
            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent offerList = new Intent(ctx, OfferListingActivity.class);
                    Bitmap image = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    offerList.putExtra(PIC_KEY, stream.toByteArray());
                    offerList.putExtra(COUNT_KEY, finalOfferText);
                    offerList.putExtra(TITLE_KEY, title);

                    offerList.putExtra(BRAND_KEY, item.getBrand_id());
                    offerList.putExtra(MODEL_KEY, item.getModel_id());
                    offerList.putExtra(BUILT_KEY, item.getBuilt_year());

                    ctx.startActivity(offerList);
                }
            });
        }


        if (ctx instanceof HomeActivity) {
            if (source > 0) {
                holder.card_v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(ctx, SingleCarActivity.class);
                        // Product id and type must be numeric text, or parseInt throws when the
                        // card is tapped.
                        i.putExtra("P_ID", Integer.parseInt(item.getProduct_id()));
                        i.putExtra("CAR_TYPE", Integer.parseInt(item.getProduct_type()));
                        ctx.startActivity(i);
                    }
                });
            }

            // The row root gets a listener with an empty body, so only the grid card opens the car
            // screen under HomeActivity.
            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * New offers are appended to the list passed to the constructor, so that list must be
     * modifiable. notifyDataSetChanged then rebinds every row, not just the new ones.
     */
    public void loadMore(List<Offer> loadOffers) {
        offersList.addAll(loadOffers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return offersList.size();
    }

    /**
     * Non-static so the constructor can read the adapter's source field; it must match the layout
     * picked in onCreateViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView offerCount;
        public TextView price;
        TextView installment;
        public ImageView image;
        CardView card_v;
        RelativeLayout special_offer_tag;
        RelativeLayout offerWrapper;
        RelativeLayout tagWrapper;
        LinearLayout installment_wrapper;
        TextView tagView;
        public View v;

        public MyViewHolder(View view) {
            super(view);
            v = view;
            // In grid mode the root is made non-focusable and non-clickable so taps go to the card
            // view inside it.
            if (source > 0) {
                card_v = (CardView) v.findViewById(R.id.card_v);
                v.setFocusable(false);
                v.setClickable(false);
            }
            tagWrapper = (RelativeLayout) v.findViewById(R.id.tag_wrapper);
            tagView = (TextView) v.findViewById(R.id.tag_name);
            installment = (TextView) view.findViewById(R.id.installment);
            installment_wrapper = (LinearLayout) view.findViewById(R.id.installment_wrapper);
            title = (TextView) view.findViewById(R.id.title);
            offerCount = (TextView) view.findViewById(R.id.offer_count);
            price = (TextView) view.findViewById(R.id.price);
            image = (ImageView) view.findViewById(R.id.car_img);
            offerWrapper = (RelativeLayout) view.findViewById(R.id.offer_count_wrapper);
        }
    }
}
