/*
 * Binds each finance offer in a list to a card row: title, optional description, views, clicks,
 * expiry date, cash price, installment, rating, a tag banner and a remote picture loaded with
 * Picasso. onCreateViewHolder inflates the row, and the nested holder looks up its child views
 * once. onBindViewHolder then fills those views from offerList at the given position, hiding any
 * wrapper whose source field is empty. The list given to the constructor is held by reference and
 * grown in place by loadMore, so the caller and the adapter share it. Tapping a row opens
 * OfferDetailsActivity with the offer's id and type.
 */
package com.torvaza.developer.motorcityarabia.Adapters.OffersUpdatedAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.Models.FinanceOfferUpdateModel;
import com.torvaza.developer.motorcityarabia.OfferDetailsActivity;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.List;

public class CompanyOffersUpdatedAdapter extends RecyclerView.Adapter<CompanyOffersUpdatedAdapter.mViewholder> {
    Context ctx;
    /**
     * Starts false, so the company block stays hidden for every row unless this flag is set to
     * true.
     */
    boolean showComapnyDetails = false;
    List<FinanceOfferUpdateModel> offerList;
    /**
     * Filled in the constructor with three localized labels read from string resources, so ctx
     * must be non-null when the adapter is built.
     */
    String []carTags;
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it, including those
     * made by loadMore, show up in the adapter.
     */
    public CompanyOffersUpdatedAdapter(Context ctx, List<FinanceOfferUpdateModel> offerList) {
        this.ctx = ctx;
        this.offerList = offerList;
        carTags = new String[3];
        carTags[0] = this.ctx.getString(R.string.premium);
        carTags[1] = this.ctx.getString(R.string.golden);
        carTags[2] = this.ctx.getString(R.string.platinum);
    }

    @Override
    public mViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout parameters of the row resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_updated_company_layout, parent, false);
        mViewholder mViewholder = new mViewholder(view);

        return mViewholder;
    }

    @Override
    public void onBindViewHolder(mViewholder viewholder, int position) {
        // Final so the click listener created further down can capture the offer bound at this
        // position.
        final FinanceOfferUpdateModel offer = offerList.get(position);

        viewholder.title.setText(offer.getTitle());
        // Each optional block is set both visible and gone explicitly because rows are recycled;
        // handling only one case would leave the previous offer's state on a reused row.
        if(offer.getPremium_tag_text() == null || offer.getPremium_tag_text().equals("")){
            viewholder.desc_wrap.setVisibility(View.GONE);
        }
        else {
            viewholder.desc_wrap.setVisibility(View.VISIBLE);
            viewholder.desc.setText(offer.getPremium_tag_text());
        }
        viewholder.views.setText(offer.getView());
        viewholder.clicks.setText(offer.getClick());
        // Shows the localized expiry label, a colon and the end date after it has passed through
        // convertNumbersToEnglish.
        viewholder.expiry_date.setText(ctx.getString(R.string.expiry) + ": " + FormatAndRegexUtility.getInstance().convertNumbersToEnglish(offer.getOffer_end_date()));

        // A cash price that is null, empty or exactly "0" hides the price block; for example "0"
        // hides it, while "0.0" fails the equals check and is still shown.
        if (offer.getCash_price() == null || offer.getCash_price().equals("") || offer.getCash_price().equals("0")) {
            viewholder.price_wrapper.setVisibility(View.GONE);
        } else {
            viewholder.price_wrapper.setVisibility(View.VISIBLE);
            viewholder.price_tv.setText(FormatAndRegexUtility.getInstance().formatCommentCount(offer.getCash_price()));
        }

        // Same rule as the price: null, "" or exactly "0" hides the installment block.
        if (offer.getInstallment() == null || offer.getInstallment().equals("") || offer.getInstallment().equals("0")) {
            viewholder.ins_wrapper.setVisibility(View.GONE);
        } else {
            viewholder.ins_wrapper.setVisibility(View.VISIBLE);
            viewholder.installment_tv.setText(FormatAndRegexUtility.getInstance().formatCommentCount(offer.getInstallment()));
        }

        // A missing rating is written as "0" so that a recycled row never keeps another offer's
        // rating.
        if (offer.getRating_avg() != null && !offer.getRating_avg().equals("")) {
            viewholder.rating_txt.setText(FormatAndRegexUtility.getInstance().convertNumbersToEnglishWithoutCommaReplacement(offer.getRating_avg()));
        } else {
            viewholder.rating_txt.setText("0");
        }

        // Pick a pre-scaled image variant based on screen density
        int density = ctx.getResources().getDisplayMetrics().densityDpi;
        int size = 0;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                size = 1;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                size = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                size = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                size = 4;
                break;
        }
        // Only DENSITY_HIGH and DENSITY_XHIGH get a size prefix; low, medium and any other
        // density, such as xxhigh, leave sizeFlag empty and load the bare file name.
        String sizeFlag = "";
        if(size ==3){
            sizeFlag = "120x90x1-";
        }
        else if(size == 4){
            sizeFlag = "160x120x1-";
        }

        String url;
        // Type "1" selects the finance offer image folder and any other value the dealer one;
        // getType must be non-null or this equals call throws.
        if(offer.getType().equals("1"))
            url = "https://www.autosite.example/img/finance_offer/"+sizeFlag+offer.getPic();

        else
            url = "https://www.autosite.example/img/finance_offer_dealer/"+sizeFlag+offer.getPic();
        // Spaces are replaced with %20 because Uri.parse does not escape them; for example "a
        // b.jpg" becomes "a%20b.jpg".
        Uri uri = Uri.parse(url.replaceAll(" ", "%20"));
        // Picasso shows the placeholder until the download completes and replaces any earlier
        // request for the same ImageView, which matters when rows are recycled.
        Picasso.with(ctx)
                .load(uri)
                .placeholder(R.drawable.car_placeholder)
                .into(viewholder.car_img);

        if(showComapnyDetails){
            viewholder.company_info.setVisibility(View.VISIBLE);
            // The dealer name and the logo are hidden separately, so a company with only one of
            // them still shows that one.
            if(offer.getDealer() == null || offer.getDealer().equals("")){
                viewholder.company_name.setVisibility(View.GONE);
            }
            else{
                viewholder.company_name.setVisibility(View.VISIBLE);
                viewholder.company_name.setText(offer.getDealer());
            }

            if(offer.getFin_logo() == null || offer.getFin_logo().equals("")){
                viewholder.company_logo.setVisibility(View.GONE);
            }
            else{
                viewholder.company_logo.setVisibility(View.VISIBLE);
                // The logo path reuses the density prefix computed for the car picture.
                Uri url_comapny = Uri.parse("https://www.autosite.example/img/finance_company/"+sizeFlag+offer.getFin_logo());
                Picasso.with(ctx)
                        .load(url_comapny)
                        .placeholder(R.drawable.car_placeholder)
                        .into(viewholder.car_img);
            }
        }
        else{
            viewholder.company_info.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row always opens the offer it
        // currently shows, passing that offer's id and type as extras.
        viewholder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, OfferDetailsActivity.class);
                i.putExtra("OFFER_ID",offer.getOffer_id());
                i.putExtra("OFFER_TYPE",offer.getType());
                ctx.startActivity(i);
            }
        });

        // tagColor stays 0 when no colour code is given, and 0 matches none of the colour branches
        // below.
        int tagColor = 0;
        String tag_name = "";

        if(offer.getTag_color()!=null && !offer.getTag_color().equals("")){
            // parseInt throws NumberFormatException if the colour code is not a plain integer, for
            // example "250 " with a trailing space.
            tagColor = Integer.parseInt(offer.getTag_color());
        }
        if(offer.getPremium_tag()!=null && !offer.getPremium_tag().equals("")){
            tag_name = offer.getPremium_tag();
        }

        // The banner appears only when premium_tag has text; a colour code on its own does not
        // show it.
        if(!tag_name.equals("")){
            viewholder.tagWrapper.setVisibility(View.VISIBLE);
            viewholder.tagView.setText(tag_name);

            // The codes map to five colour resources, with 252/257, 253/258 and 254/259 sharing
            // one each; any other code, including 0, leaves the wrapper's current background in
            // place.
            if(tagColor == 250){
                // From API 23, getColor takes the theme; earlier versions use the deprecated
                // one-argument form.
                if (Build.VERSION.SDK_INT >= 23) {
                    viewholder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_250,ctx.getTheme()));
                } else {
                    viewholder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_250));
                }
            }
            else if(tagColor == 251){
                if (Build.VERSION.SDK_INT >= 23) {
                    viewholder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251,ctx.getTheme()));
                } else {
                    viewholder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_251));
                }
            }
            else if(tagColor == 252 || tagColor == 257){
                if (Build.VERSION.SDK_INT >= 23) {
                    viewholder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_252_257,ctx.getTheme()));
                } else {
                    viewholder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_252_257));
                }
            }
            else if(tagColor == 253 || tagColor == 258){
                if (Build.VERSION.SDK_INT >= 23) {
                    viewholder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_253_258,ctx.getTheme()));
                } else {
                    viewholder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_253_258));
                }
            }
            else if(tagColor == 254 || tagColor == 259){
                if (Build.VERSION.SDK_INT >= 23) {
                    viewholder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_254_259,ctx.getTheme()));
                } else {
                    viewholder.tagWrapper.setBackgroundColor(ctx.getResources().getColor(R.color.tag_254_259));
                }
            }

        }
        else{
            viewholder.tagWrapper.setVisibility(View.GONE);
        }
        // The stats row is hidden for every offer, even though its views and clicks texts are
        // filled above.
        viewholder.stats.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String s) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(s,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(s);
        }
        return result;
    }
    @Override
    public int getItemCount() {
        return offerList.size();
    }

    public void loadMore(List<FinanceOfferUpdateModel> offerList2){
        // Appends to the shared list, then notifyDataSetChanged rebinds all visible rows rather
        // than only the new range; offerList2 must be non-null or addAll throws.
        this.offerList.addAll(offerList2);
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view once when the row is created, so binding does not search the view
     * tree each time.
     */
    public class mViewholder extends RecyclerView.ViewHolder
    {
        View v;
        LinearLayout stats;
        TextView views,premium_tag;
        ImageView car_img;
        TextView title,expiry_date,desc;
        TextView company_name,price_tv,installment_tv, rating_txt;
        RelativeLayout price_wrapper,ins_wrapper,rating_wrap;
        LinearLayout desc_wrap;
        LinearLayout company_info;
        ImageView company_logo;
        TextView clicks;
        RelativeLayout tagWrapper;
        TextView tagView;
        public mViewholder(View itemView) {
            super(itemView);
            v = itemView;
            company_info = (LinearLayout) itemView.findViewById(R.id.company_info);
            company_logo = (ImageView) itemView.findViewById(R.id.company_logo);
            company_name = (TextView) itemView.findViewById(R.id.company_name);
            stats = (LinearLayout) itemView.findViewById(R.id.stats);
            views = (TextView) itemView.findViewById(R.id.views);
            clicks = (TextView) itemView.findViewById(R.id.clicks);
            premium_tag = (TextView) itemView.findViewById(R.id.premium_tag);
            car_img = (ImageView) itemView.findViewById(R.id.car_img);
            title = (TextView) itemView.findViewById(R.id.title);
            expiry_date = (TextView) itemView.findViewById(R.id.expiry_date);
            desc = (TextView) itemView.findViewById(R.id.desc);
            price_tv = (TextView) itemView.findViewById(R.id.price_tv);
            installment_tv = (TextView) itemView.findViewById(R.id.installment_tv);
            price_wrapper = (RelativeLayout) itemView.findViewById(R.id.price_wrapper);
            ins_wrapper = (RelativeLayout) itemView.findViewById(R.id.ins_wrapper);
            rating_txt = (TextView) itemView.findViewById(R.id.rating_txt);
            desc_wrap = (LinearLayout) itemView.findViewById(R.id.desc_wrap);
            tagWrapper = (RelativeLayout) itemView.findViewById(R.id.tag_wrapper);
            tagView = (TextView) itemView.findViewById(R.id.tag_name);
            rating_wrap = (RelativeLayout) itemView.findViewById(R.id.rating_wrap);
        }
    }
}
