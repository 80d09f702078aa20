/*
 * Fills a RecyclerView with finance offer cards showing a title, HTML feature text, an optional
 * installment amount, the offer picture, an optional company logo and an optional coloured tag.
 * onBindViewHolder reads one FinanceOfferUpdateModel per row and picks an image size prefix from
 * the screen density. It then loads both images with Picasso and passes tag styling to
 * handleOfferTag. Tapping the row's details text opens OfferDetailsActivity for that offer, and
 * updateAdapter swaps in a new list and redraws every row.
 */
package com.torvaza.developer.motorcityarabia.Adapters.OffersUpdatedAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.FinanceOfferUpdateModel;
import com.torvaza.developer.motorcityarabia.OfferDetailsActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.List;

public class AdvertisementOfferAdapter extends RecyclerView.Adapter<AdvertisementOfferAdapter.mviewHolder> {

    Context ctx;
    /**
     * Held by reference. updateAdapter clears this list before replacing it, which also empties
     * the list object that was passed to the constructor.
     */
    List<FinanceOfferUpdateModel> offerList;
    String[] carTags;

    public AdvertisementOfferAdapter(Context ctx, List<FinanceOfferUpdateModel> offerList) {
        this.ctx = ctx;
        this.offerList = offerList;
        carTags = new String[]{this.ctx.getString(R.string.premium), this.ctx.getString(R.string.golden), this.ctx.getString(R.string.platinum)};
    }

    @Override
    public mviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertisement_offers_list_layout, parent, false);
        mviewHolder holder = new mviewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final mviewHolder holder, int position) {
        final FinanceOfferUpdateModel offer = offerList.get(position);

        holder.title.setText(offer.getTitle());

        // Html.fromHtml with a mode flag exists only from API 24, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            holder.desc.setText(Html.fromHtml(offer.getFeature(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.desc.setText(Html.fromHtml(offer.getFeature()));
        }

        // The installment row is shown only for a non-null value other than "" and "0". It is set
        // to VISIBLE explicitly because a recycled row may have been hidden by an earlier bind.
        if (offer.getInstallment() != null && !offer.getInstallment().equals("") && !offer.getInstallment().equals("0")) {
            holder.installment_wrapper.setVisibility(View.VISIBLE);
            holder.installment.setText(FormatAndRegexUtility.getInstance().formatCommentCount(offer.getInstallment()) + " ");
        } else
            holder.installment_wrapper.setVisibility(View.GONE);

        int densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
        int densityRank = 0;

        // Only the four exact density buckets get a rank. Any other densityDpi leaves densityRank
        // at 0.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_XHIGH:
                densityRank = 4;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityRank = 3;
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                densityRank = 2;
                break;

            case DisplayMetrics.DENSITY_LOW:
                densityRank = 1;
                break;

        }

        // image size prefix on the server depends on screen density
        String res = "";
        // Only ranks 3 and 4 get a size prefix. Ranks 0 to 2 keep res empty and request the file
        // name as it is. For example, densityDpi 240 (DENSITY_HIGH) gives rank 3, so the picture
        // URL has 120x90x1- right before the file name.
        if (densityRank == 3)
            res = "120x90x1-";
        else if (densityRank == 4)
            res = "160x120x1-";


        // Spaces in the picture name become %20 before parsing. The placeholder drawable shows
        // while Picasso loads the image.
        Uri u =Uri.parse(("https://www.carsite.example/img/finance_offer/" + res + offer.getPic() ).replaceAll(" ","%20"));
        Picasso.with(ctx).load(u).placeholder(R.drawable.car_placeholder).into(holder.main_image);

        // The logo view is hidden when no logo name is given and shown otherwise, since recycled
        // rows keep their last visibility. The logo URL uses the same density prefix as the
        // picture.
        if (offer.getFin_logo() != null && !offer.getFin_logo().equals("")) {
            holder.company_logo.setVisibility(View.VISIBLE);
            Uri u2 =Uri.parse("https://www.carsite.example/img/finance_company/" + res + offer.getFin_logo());
            Picasso.with(ctx).load(u2).placeholder(R.drawable.car_placeholder).into(holder.company_logo);
        } else
            holder.company_logo.setVisibility(View.GONE);

        handleOfferTag(offer, holder);

        holder.loadDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the offer id and a fixed OFFER_TYPE of "1".
                Intent intent = new Intent(ctx, OfferDetailsActivity.class);

                intent.putExtra("OFFER_ID", offer.getOffer_id());
                intent.putExtra("OFFER_TYPE","1");
                ctx.startActivity(intent);
            }
        });

    }

    /**
     * Shows the tag strip only when the premium tag text is non-empty, and colours it by the
     * numeric tag_color code. Codes 250 and 251 each have their own colour, while 252/257, 253/258
     * and 254/259 share one colour per pair. Any other code, including 0 for a missing colour,
     * sets no background here. A tag_color that is not a decimal integer makes Integer.parseInt
     * throw.
     */
    private void handleOfferTag(FinanceOfferUpdateModel offer, mviewHolder holder) {


        int colr = (offer.getTag_color() == null || offer.getTag_color().equals("")) ? 0 : Integer.parseInt(offer.getTag_color());
        String tag = (offer.getPremium_tag() == null || offer.getPremium_tag().equals("")) ? "" : offer.getPremium_tag();

        if (!tag.equals("")) {
            holder.tagWrapper.setVisibility(View.VISIBLE);
            holder.tagView.setText(tag);
            if (colr == 250) {
                // getColor with a theme argument exists from API 23, and older versions use the
                // single-argument call. The same split repeats for each colour below.
                if (Build.VERSION.SDK_INT >= 23) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_250, ctx.getTheme()));
                } else {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_250));
                }
            } else if (colr == 251) {
                if (Build.VERSION.SDK_INT >= 23) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251, ctx.getTheme()));
                } else {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251));
                }
            } else if (colr == 252 || colr == 257) {
                if (Build.VERSION.SDK_INT >= 23) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_252_257, ctx.getTheme()));
                } else {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_252_257));
                }
            } else if (colr == 253 || colr == 258) {
                if (Build.VERSION.SDK_INT >= 23) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_253_258, ctx.getTheme()));
                } else {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_253_258));
                }
            } else if (colr == 254 || colr == 259) {
                if (Build.VERSION.SDK_INT >= 23) {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_254_259, ctx.getTheme()));
                } else {
                    holder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_254_259));
                }
            }
        } else {
            holder.tagWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }

    public class mviewHolder extends RecyclerView.ViewHolder {

        ImageView main_image;
        ImageView company_logo;
        TextView company_name;
        TextView desc;
        TextView installment;
        TextView title;
        TextView tagView;
        TextView loadDetails;
        RelativeLayout tagWrapper;
        LinearLayout installment_wrapper;

        public mviewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills every view field of this holder from itemView through
            // AdvertisementOfferAdapter$mviewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * notifyDataSetChanged rebinds all rows against the new list. The old list object is emptied
     * first, so passing the same instance the adapter already holds leaves it empty.
     */
    public void updateAdapter(List<FinanceOfferUpdateModel> list) {
        this.offerList.clear();
        this.offerList = list;
        notifyDataSetChanged();
    }

}
