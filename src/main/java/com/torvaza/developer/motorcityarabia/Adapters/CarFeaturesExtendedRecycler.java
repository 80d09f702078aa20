/*
 * Shows at most the first two car features in full and folds the rest into one trailing row. The
 * constructor splits the input: indexes 0 and 1 become visible rows, and everything after them is
 * counted and kept in moreFeatures. If anything was folded, it appends a synthetic Features with
 * id "0" titled with the more_features string and the count. Binding treats id "0" as that summary
 * row, styled in the accent color with a no-op click. Every other row gets its title plus one
 * HTML-rendered sub-row per non-blank CRLF-separated value. The holder records the header's
 * default styling so real rows can undo the summary styling after recycling.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Models.Features;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.List;

public class CarFeaturesExtendedRecycler extends RecyclerView.Adapter<CarFeaturesExtendedRecycler.myViewHolder> {
    List<Features> features=new ArrayList<>();
    /**
     * Receives every input feature from index 2 onward, in order.
     */
    List<Features> moreFeatures=new ArrayList<>();
    Context ctx;
    int countMore=0;
    public CarFeaturesExtendedRecycler(List<Features> features, Context ctx){
        // Example: with 5 input features, rows 0 and 1 are kept and 3 go to moreFeatures. The list
        // then ends with a row titled the more_features text plus "(3)". With 2 or fewer features,
        // no summary row is added.
        int size=features.size();
        for(int i=0;i<size;i++){
            if(i<2){
                this.features.add(features.get(i));
            }else{
                moreFeatures.add(features.get(i));
                countMore++;
            }
        }

        if(countMore>0) {
            Features f = new Features();
            // onBindViewHolder recognises the summary row only by this id.
            f.setId("0");
            f.setAttr_title(ctx.getString(R.string.more_features) + "(" + countMore + ")");
            this.features.add(f);
        }
        this.ctx=ctx;
    }

    @Override
    public CarFeaturesExtendedRecycler.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.features_row, parent, false);
        CarFeaturesExtendedRecycler.myViewHolder holder = new CarFeaturesExtendedRecycler.myViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarFeaturesExtendedRecycler.myViewHolder holder, int position) {
            final Features f = features.get(position);
            // Holders are recycled, so old sub-rows are removed and the header is made visible
            // again before anything is added.
            holder.ll.removeAllViews();
            holder.tv.setVisibility(View.VISIBLE);
            if(!f.getId().equals("0")) {
                holder.tv.setText(f.getAttr_title());
                // These four resets undo what the summary branch does to the header: color,
                // all-caps transformation, click listener and clickability. Without them, a
                // recycled holder would keep the summary style.
                holder.tv.setTransformationMethod(holder.defaultTransform);
                holder.tv.setTextColor(holder.defaultColors);
                holder.tv.setOnClickListener(null);
                holder.tv.setClickable(holder.defaultClickable);
                // A blank value hides the header; the loop below then adds nothing because every
                // piece is blank.
                if(f.getAttr_value().trim().equals(""))
                    holder.tv.setVisibility(View.GONE);

                // Splits only on the two-character CRLF sequence. For example, "ABS\r\nESP" gives
                // two sub-rows, while a lone "\n" does not split.
                String[] values = f.getAttr_value().split("\\r\\n");
                for(int i=0;i<values.length;i++){
                    if(!values[i].trim().equals("")) {

                        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        LinearLayout feature_content_list = new LinearLayout(ctx);
                        feature_content_list.setOrientation(LinearLayout.VERTICAL);
                        feature_content_list.setLayoutParams(layout);

                        Resources r = ctx.getResources();
                        // Converts 10dp to pixels; at density 2.0 this gives 20px of top and
                        // bottom margin.
                        int px = (int) (10 * r.getDisplayMetrics().density);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, px, 0, px);

                        TextView value = new TextView(ctx);
                        View divider = new View(ctx);
                        // A full-width divider 1px high, added after every value except the one at
                        // the last index.
                        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        divider.setLayoutParams(params1);
                        divider.setBackgroundColor(ctx.getResources().getColor(R.color.softgrey));

                        // The one-argument Html.fromHtml is used below API 24; from API 24 on, the
                        // flagged overload with legacy mode is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            value.setText(Html.fromHtml(String.valueOf(values[i])));
                        } else {
                            value.setText(Html.fromHtml(String.valueOf(values[i]), Html.FROM_HTML_MODE_LEGACY));
                        }

                        value.setLayoutParams(params);

                        feature_content_list.addView(value);

                        if (!(i == values.length - 1)) {
                            feature_content_list.addView(divider);
                        }

                        holder.ll.addView(feature_content_list);
                    }
                }
            }else {
                // The summary row shows only its title. setAllCaps(false) replaces the
                // transformation method, which is why real rows restore defaultTransform.
                holder.tv.setText(f.getAttr_title());
                holder.tv.setAllCaps(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The getColor overload that takes a Theme exists only from API 23, so older
                    // devices use the one-argument form.
                    holder.tv.setTextColor(ctx.getResources().getColor(R.color.colorAccent,ctx.getTheme()));
                } else {
                    holder.tv.setTextColor(ctx.getResources().getColor(R.color.colorAccent));
                }

                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click on the "more features" row does nothing
                    }
                });
            }
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    /**
     * Returns the same version-dependent HTML parsing as the bind loop, as a Spanned.
     */
    public static Spanned fromHtml(String html)
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }


    public class myViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        LinearLayout ll;
        ColorStateList defaultColors;
        TransformationMethod defaultTransform;
        boolean defaultClickable;
        /**
         * The defaults are captured at creation, before any bind changes tv, so they reflect the
         * features_row layout's own styling.
         */
        public myViewHolder(View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.tv_head);
            ll=itemView.findViewById(R.id.features_list);
            defaultColors=tv.getTextColors();
            defaultTransform=tv.getTransformationMethod();
            defaultClickable=tv.isClickable();
        }
    }


}
