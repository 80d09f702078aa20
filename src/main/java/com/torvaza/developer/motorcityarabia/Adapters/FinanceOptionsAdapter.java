/*
 * Shows one card per finance company, each with an estimate for its first term and a collapsible
 * list of the company's other terms, all priced against the car price given to the constructor.
 * onBindViewHolder fills the card and inflates one extra row per extra term, and updateViews works
 * out the down payment and monthly instalment for each row and loads the company logo. Every Apply
 * control calls gotoFinanceForm, which hands the option to whichever activity hosts the adapter.
 * Each bind starts with the extra rows collapsed and keeps its own expand flag.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.Models.FinanceOptions;
import com.torvaza.developer.motorcityarabia.Models.SingleNewCarModel;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.ArrayList;
import java.util.List;

public class FinanceOptionsAdapter extends RecyclerView.Adapter<FinanceOptionsAdapter.myViewHolder> {

    /**
     * A down payment type equal to this value means the down payment string is a fixed amount; any
     * other type is read as a percentage of iPrice.
     */
    private static final String FIXED_TYPE_DOWNPAYMENT = "0";
    LayoutInflater layoutInflater;

    List<FinanceOptions> financeOptions = new ArrayList<>();
    Context ctx;
    /**
     * Car price that is the base for every down payment and instalment shown by this adapter.
     */
    int iPrice = 0;
    int carType;

    /**
     * Passed on only when the host is CarListingActivity; it stays null when the three-argument
     * constructor is used.
     */
    SingleNewCarModel car;

    public FinanceOptionsAdapter(List<FinanceOptions> financeOptions, Context ctx, int iPrice) {
        this.financeOptions = financeOptions;
        this.ctx = ctx;
        layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iPrice = iPrice;
    }

    public FinanceOptionsAdapter(List<FinanceOptions> financeOptions, Context ctx, int iPrice, SingleNewCarModel car) {
        this.financeOptions = financeOptions;
        this.ctx = ctx;
        layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iPrice = iPrice;
        this.car = car;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.finance_option_layout, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, int position) {
        // The first term fills the main card, so getTerms() must hold at least one entry or get(0)
        // throws.
        final FinanceOptions financeOption = financeOptions.get(holder.getAdapterPosition());

        holder.fin_company_name.setText(financeOption.getCompany_title());

        updateViews(financeOption,
                holder.interest_rate,
                holder.installment,
                holder.interest_term,
                holder.downpayment,
                holder.company_logo,
                financeOption.getInterest_rate(),
                financeOption.getDownpayment(),
                financeOption.getTerms().get(0),
                financeOption.getLogo()
        );

        //DEFAULT CLICK
        holder.apply_btn.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        gotoFinanceForm(financeOption);

                    }
                });

        //VIEW ALL TERMS
        holder.more_options_wrapper.setVisibility(View.GONE);

        // clear terms left over from a recycled holder
        holder.more_options_layout.removeAllViews();

        if(financeOption.getTerms().size() > 1){

            // The count excludes the term already shown on the card; for example, three terms give
            // "2" followed by the localized "more" text.
            holder.text_more.setText( (financeOption.getTerms().size() - 1) + " "+ ctx.getString(R.string.finance_estimates_more));
            holder.more_options_wrapper.setVisibility(View.VISIBLE);

            // Starts at 1 because index 0 is already shown on the main card.
            for (int i = 1; i< financeOption.getTerms().size(); i++){

                // Each extra term gets its own inflated row whose Apply control opens the same
                // finance option as the main card.
                View view = layoutInflater.inflate(R.layout.finance_options_more_layout, null, false);
                TextView interest_rate = (TextView) view.findViewById(R.id.interest_rate);
                TextView installment = (TextView) view.findViewById(R.id.installment);
                TextView interest_term = (TextView) view.findViewById(R.id.interest_term);
                TextView downpayment = (TextView) view.findViewById(R.id.downpayment);
                ImageView company_logo = (ImageView) view.findViewById(R.id.company_logo);

                TextView apply_btn = (TextView) view.findViewById(R.id.apply_btn);

                //CLICK
                apply_btn.
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                gotoFinanceForm(financeOption);

                            }
                        });

                updateViews(financeOption,
                        interest_rate,
                        installment,
                        interest_term,
                        downpayment,
                        company_logo,
                        financeOption.getInterest_rate(),
                        financeOption.getDownpayment(),
                        financeOption.getTerms().get(i),
                        financeOption.getLogo()
                );

                holder.more_options_layout.addView(view);
            }
        }



        // Collapsed on every bind so the layout and arrow match the new toggle flag, which starts
        // false.
        holder.more_options_layout.setVisibility(View.GONE);
        holder.ic_more.setBackgroundResource(R.drawable.ic_arrow_down);

        // One-element array so the anonymous listener can flip the flag; the flag belongs to this
        // bind and is replaced on the next one.
        final boolean [] isShowMoreOptions = {false};
        holder.ic_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isShowMoreOptions[0] =  !isShowMoreOptions[0];

                if(isShowMoreOptions[0]){
                    holder.more_options_layout.setVisibility(View.VISIBLE);
                    holder.ic_more.setBackgroundResource(R.drawable.ic_arrow_up);
                }else{
                    holder.more_options_layout.setVisibility(View.GONE);
                    holder.ic_more.setBackgroundResource(R.drawable.ic_arrow_down);
                }
            }
        });

    }



    /**
     * Hosts other than the two activities checked get no reaction to the click.
     */
    private void gotoFinanceForm(FinanceOptions option) {

        if(ctx instanceof SingleCarActivity){
            ((SingleCarActivity) ctx).gotoFinanceActivityFromAdapter(option);
        }else if (ctx instanceof CarListingActivity){
            ((CarListingActivity) ctx).gotoFinanceActivityFromAdapter(car, option);
        }
    }

    /**
     * term is in months and is used as the divisor for the instalment.
     */
    private void updateViews(FinanceOptions financeOption, TextView interest_rate, TextView installment, TextView interest_term, TextView downpayment, ImageView company_logo, String interest_rate1, String downpayment1, String term, String logo) {

        // Any unparsable rate, fixed down payment or term string throws NumberFormatException out
        // of the bind.
        float dIRate = Float.parseFloat(interest_rate1);
        int iDown = 0;

        if(financeOption.getDown_payment_type().equals(FIXED_TYPE_DOWNPAYMENT)){
            iDown = Integer.parseInt(downpayment1);
        }else{ //PERCENT PAYMENT
            try {
                // Whole-number percentages use integer arithmetic, so the result is truncated: 10
                // percent of 100000 gives 10000.
                iDown =  (Integer.parseInt(downpayment1) * iPrice) / 100;
            }catch (NumberFormatException e){
                // A decimal percentage such as "12.5" makes parseInt fail and is rounded here
                // instead: 12.5 * 100000 / 100 gives 12500.
                iDown = Math.round(((Float.parseFloat(downpayment1)) * iPrice) / 100);

            }
        }

        Integer iTenor = Integer.parseInt(term);

        // Adds simple interest to the price, takes off the down payment, divides by the term in
        // months and rounds up: price 100000, rate 5, down 10000 and term 60 give 95000 / 60 =
        // 1583.33, shown as 1584.
        Double iInstalment = Math.ceil((iPrice + (iPrice * (dIRate / 100)) - iDown ) / iTenor);


        interest_rate.setText(FormatAndRegexUtility.getInstance().formatDecimalCount(interest_rate1) + "%");
        installment.setText(FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(iInstalment.intValue())));
        interest_term.setText(iTenor + " " + ctx.getString(R.string.months));
        downpayment.setText(FormatAndRegexUtility.getInstance().formatCommentCount(String.valueOf(iDown)));

        //SET LOGO IMAGE
        String imageUrl = "https://www.autoportal.example/img/finance_company/" + logo.replaceAll(" ", "%20");
        Uri imgURI = Uri.parse(imageUrl);

        // show image using Picasso
        if (!imageUrl.equals("")) {

            Picasso.with(ctx).load(imgURI)
                    .placeholder(R.drawable.news_placeholder)
                    .into(company_logo);
        }


    }

    @Override
    public int getItemCount() {
        return financeOptions.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {

        TextView fin_company_name;
        ImageView company_logo;
        TextView interest_rate;
        TextView installment;
        TextView interest_term;
        TextView downpayment;
        TextView apply_btn;
        TextView text_more;
        LinearLayout more_options_layout;
        LinearLayout more_options_wrapper;
        Button ic_more;
        RelativeLayout ic_more_btn;

        public myViewHolder(View itemView) {
            super(itemView);

            fin_company_name = (TextView) itemView.findViewById(R.id.fin_company_name);
            interest_rate = (TextView) itemView.findViewById(R.id.interest_rate);
            text_more = (TextView) itemView.findViewById(R.id.text_more);
            installment = (TextView) itemView.findViewById(R.id.installment);
            interest_term = (TextView) itemView.findViewById(R.id.interest_term);
            downpayment = (TextView) itemView.findViewById(R.id.downpayment);
            apply_btn = (TextView) itemView.findViewById(R.id.apply_btn);
            more_options_layout = (LinearLayout) itemView.findViewById(R.id.more_options_layout);
            company_logo = (ImageView) itemView.findViewById(R.id.company_logo);
            more_options_wrapper = (LinearLayout) itemView.findViewById(R.id.more_options_wrapper);
            ic_more = (Button) itemView.findViewById(R.id.ic_more);
            ic_more_btn = (RelativeLayout) itemView.findViewById(R.id.ic_more_btn);




        }
    }
}
