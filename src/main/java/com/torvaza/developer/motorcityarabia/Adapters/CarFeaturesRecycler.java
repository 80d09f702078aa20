/*
 * Renders feature groups as stacked cards. Each card has a header reading "title (n)", where n is
 * the number of non-empty values. Below it, each value is an HTML sub-row with dividers between
 * them, and the row fades in every time it is bound. The background drawable depends on the row's
 * position, so the first and last rows close the outer border. viewMore and viewLess rebuild the
 * working features list in place from previousList, with or without featuresExt, then redraw
 * everything.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Models.Features;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarFeaturesRecycler extends RecyclerView.Adapter<CarFeaturesRecycler.myViewHolder> {
    /**
     * previousList is the collapsed set of rows, and featuresExt holds the extra rows that
     * viewMore appends after it.
     */
    List<Features> previousList=new ArrayList<>();
    List<Features> features=new ArrayList<>();
    List<Features> featuresExt= new ArrayList<>();
    Context ctx;

    /**
     * With this constructor previousList and featuresExt stay empty, so a later viewMore or
     * viewLess clears the list to zero rows. The caller's list is kept by reference and mutated by
     * those methods.
     */
    public CarFeaturesRecycler(List<Features> features, Context ctx){
        this.features=features;
        this.ctx=ctx;
    }
    /**
     * Both view methods clear features before copying previousList into it, so features and
     * previousList must be different list objects.
     */
    public CarFeaturesRecycler(List<Features> features,List<Features> previousList, List<Features> featuresExt, Context ctx){
        this.features=features;
        this.featuresExt=featuresExt;
        this.previousList = previousList;
        this.ctx=ctx;
    }

    @Override
    public CarFeaturesRecycler.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.extended_feartures_list, parent, false);
        CarFeaturesRecycler.myViewHolder holder = new CarFeaturesRecycler.myViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarFeaturesRecycler.myViewHolder holder, int position) {
        final Features f = features.get(position);

        if(f.getAttr_value().trim().equals(""))
            holder.tv.setVisibility(View.GONE);
        else
            holder.tv.setVisibility(View.VISIBLE);

        // Border choice: row 0 gets the top-border fill, the last row the bottom-border fill, the
        // second-to-last no top or bottom border, and the rest no top border. With 3 rows that
        // gives 0 first, 1 middle-closed, 2 last. With 1 row, position 0 wins.
        if(position==0){
            holder.view.setBackgroundResource(R.drawable.square_border_grey_fill);
        }else if(position==features.size()-1) {
            holder.view.setBackgroundResource(R.drawable.square_border_grey_bottom_fill);
        }else if(position==features.size()-2) {
            holder.view.setBackgroundResource(R.drawable.square_no_top_bottom_border);
        }else {
            holder.view.setBackgroundResource(R.drawable.square_no_top_border);
        }

        String[] values=f.getAttr_value().split("\\r\\n");

        // Drops exactly-empty pieces; i-- re-checks the index that the next element shifted into.
        // Whitespace-only pieces survive and are counted, but the trim check below skips rendering
        // them.
        List<String> list = new ArrayList<>(Arrays.asList(values));
        for(int i=0;i<list.size();i++){
            if(list.get(i).equals("")){
                list.remove(i);
                i--;
            }
        }
        values = list.toArray(new String[list.size()]);

        // Example: "A\r\n\r\nB" splits to ["A", "", "B"], which leaves 2 values, so the header
        // reads "Title (2)".
        holder.tv.setText(f.getAttr_title()+" ("+values.length+")");
        // Drop rows added by an earlier bind of this holder
        holder.ll.removeAllViews();
        for(int i=0;i<values.length;i++) {
            if(!values[i].trim().equals("")) {
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout feature_content_list = new LinearLayout(ctx);
                feature_content_list.setOrientation(LinearLayout.VERTICAL);
                feature_content_list.setLayoutParams(layout);

                Resources r = ctx.getResources();
                // 10dp in pixels, used as the margin on all four sides of each value.
                int px = (int) (10 * r.getDisplayMetrics().density);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(px, px, px, px);

                TextView value = new TextView(ctx);
                View divider = new View(ctx);
                ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                divider.setLayoutParams(params1);
                divider.setBackgroundColor(ctx.getResources().getColor(R.color.softgrey));

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    value.setText(Html.fromHtml(String.valueOf(values[i])));
                } else {
                    value.setText(Html.fromHtml(String.valueOf(values[i]), Html.FROM_HTML_MODE_LEGACY));
                }

                value.setLayoutParams(params);

                feature_content_list.addView(value);

                // No divider follows the value at the final index.
                if (!(i == values.length - 1)) {
                    feature_content_list.addView(divider);
                }
                holder.ll.addView(feature_content_list);
            }
        }
        // Here is where we define the animation that we will use
        // In our case, we want to use the alpha animation with a
        // duration of 1000 ms
        setFadeAnimation(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder{
        LinearLayout view;
        TextView tv;
        LinearLayout ll;
        /**
         * The row's root view must be a LinearLayout, since it is cast directly for the background
         * changes.
         */
        public myViewHolder(View itemview){
            super(itemview);
            view=(LinearLayout)itemview;
            tv=itemview.findViewById(R.id.tv_head);
            ll=itemview.findViewById(R.id.features_list);
        }
    }

    /**
     * Shows the expanded set: previousList followed by featuresExt, then redraws every row.
     */
    public void viewMore() {
        features.clear();
        features.addAll(previousList);
        features.addAll(featuresExt);

        notifyDataSetChanged();
    }

    /**
     * Returns to previousList only, then redraws every row.
     */
    public void viewLess() {
        features.clear();
        features.addAll(previousList);

        notifyDataSetChanged();
    }

    /**
     * Fades the view from fully transparent to opaque over FADE_DURATION.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    /**
     * Returns the same version-dependent HTML parsing as the bind loop, as a Spanned.
     */
    public static Spanned fromHtml(String html)
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    private static final int FADE_DURATION = 1000; //FADE_DURATION in milliseconds
}
