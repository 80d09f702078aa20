/*
 * Binds a list of Features entries into RecyclerView rows, each showing the entry's title and then
 * its value split into one text block per line. The value is split on CRLF and empty pieces are
 * dropped. Each remaining line is rendered as HTML inside its own vertical container, with a
 * one-pixel grey divider under every line but the last. viewMore and viewLess refill the shown
 * list in place from previousList, with featuresExt appended for viewMore, and then notify the
 * adapter. Each bound row fades in.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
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

public class CarFeaturesRecyclerDetail  extends RecyclerView.Adapter<CarFeaturesRecyclerDetail.myViewHolder> {
    /**
     * viewLess restores previousList alone and viewMore appends featuresExt after it. With the
     * two-argument constructor both lists stay empty, so either call empties the shown list.
     */
    List<Features> previousList =new ArrayList<Features>();
    List<Features> features = new ArrayList<Features>();
    List<Features> featuresExt = new ArrayList<Features>();
    Context ctx;
    private static final int FADE_DURATION = 1000;





    public CarFeaturesRecyclerDetail(List<Features> features1, Context ctx) {
        // The reference is kept, not copied, so viewMore and viewLess clear and refill the
        // caller's own list.
        this.features = features1;
        this.ctx = ctx;
    }

    public CarFeaturesRecyclerDetail(List<Features> features1,List<Features> prevoius,List<Features> features2, Context ctx) {
        this.features = features1;
        this.featuresExt = features2;
        this.previousList = prevoius;
        this.ctx = ctx;
    }

    @Override
    public CarFeaturesRecyclerDetail.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.features_row, parent, false);
        myViewHolder vh = new myViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(CarFeaturesRecyclerDetail.myViewHolder holder, int position) {
        Features features1 = features.get(position);
        holder.tv.setText(features1.getAttr_title());
        // A whitespace-only value hides the title, and it also adds no lines below because each
        // piece is trimmed before it is used.
        if(features1.getAttr_value().trim().equals("")){
            holder.tv.setVisibility(View.GONE);
        } else {
            holder.tv.setVisibility(View.VISIBLE);
        }


        String value = features1.getAttr_value();
        // Only CRLF pairs split the value, so a value that uses bare LF stays one piece. Example:
        // "A\r\n\r\nB" gives ["A","","B"], and the loop below drops the empty middle piece.
        String[] lines = value.split("\\r\\n");
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(lines));
        for(int i=0; i< list.size(); i++)
        {
            if(list.get(i).equals("")) {
                list.remove(i);
                // Stepping i back keeps the index on the element that shifted into the removed
                // slot, so consecutive empty pieces are all removed.
                i--;
            }
        }

        String[] items = list.toArray(new String[list.size()]);

        // Recycled holders still hold the views from their previous binding, so the container is
        // cleared before this entry's lines are added.
        holder.ll.removeAllViews();
        for(int i = 0;i<items.length;i++){
           String line = items[i];
            if(!line.trim().equals("")){
                LinearLayout ll = new LinearLayout(ctx);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                float dpRatio = ctx.getResources().getDisplayMetrics().density;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Converts 10dp to pixels: at a density of 2.0 the margin is 20px, applied above
                // and below each line's text.
                int margin = (int)(dpRatio*10); // 10dp in pixels
                lp.setMargins (0, margin, 0, margin);

                TextView tv5=new TextView(ctx);
                View v1 =new View(ctx);
                v1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
                v1.setBackgroundColor(ctx.getResources().getColor(R.color.softgrey));


                tv5.setText(fromHtml(line));
                tv5.setLayoutParams(lp);


                ll.addView(tv5);

                // The divider is skipped after the last item, so three lines give text, divider,
                // text, divider, text.
                if(i != items.length-1) {
                    ll.addView(v1);
                }

                holder.ll.addView(ll);

            }
        }

        // The fade runs on every bind, including the rebinds that notifyDataSetChanged triggers,
        // not only when a row first appears.
        setFadeAnimation(holder.itemView);

    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {


        TextView tv;
        LinearLayout ll;

        public myViewHolder(View itemView) {
            super(itemView);
            this.tv = (TextView) itemView.findViewById(R.id.tv_head);
            this.ll = (LinearLayout) itemView.findViewById(R.id.features_list);


        }
    }

    /**
     * notifyDataSetChanged makes every visible row rebind, and so fade in again.
     */
    public void viewMore() {
        features.clear();
        features.addAll(previousList);
        features.addAll(featuresExt);
        notifyDataSetChanged();
    }

    public void viewLess() {
        features.clear();
        features.addAll(previousList);
        notifyDataSetChanged();
    }

    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }


    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        // The flag value 0 equals FROM_HTML_MODE_LEGACY, which matches the single-argument call
        // used below API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, 0);
        } else {
            return Html.fromHtml(source);
        }
    }

}
