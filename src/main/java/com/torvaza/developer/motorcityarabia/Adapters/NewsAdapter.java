/*
 * Binds news items into rows of a layout the caller chooses, showing the HTML title and
 * description, author, formatted date, view and comment counts, and a density-sized image. lang
 * selects the formatter, and a source above zero hides author and description on every row. A
 * row's click opens SingleNewsActivity with the item's id, category and brand id, started for a
 * result with request code 8 from HomeActivity and plainly from any other context. setFilter swaps
 * in a copy of a new list and loadMore appends, and both redraw all rows.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.News;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SingleNewsActivity;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder>{
    List<News> newsList = Collections.emptyList();
    Context ctx;
    /**
     * Layout resource inflated for every row, so the caller chooses the row look.
     */
    int layoutID;
    /**
     * Both constructors set lang from their argument, and date and count formatting below use it.
     */
    String lang = "en";
    /**
     * The default -1 keeps author and description visible, and only values above zero hide them.
     */
    int source = -1;
    private static final int SINGLE_NEWS_ACTIVITY_RESULT_CODE = 8;

    public NewsAdapter(List<News> newsList,Context context,int layoutID,String lang){
        this.layoutID = layoutID;
        this.lang = lang;
        this.newsList = newsList;
        this.ctx = context;

    }

    public NewsAdapter(List<News> newsList,Context context,int layoutID,String lang,int source){
        this.layoutID = layoutID;
        this.lang = lang;
        this.newsList = newsList;
        this.ctx = context;
        this.source = source;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutID,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsAdapter.MyViewHolder holder, int position) {
        News currentNews = newsList.get(position);
        String title = currentNews.getNews_title();
        String desc = currentNews.getNews_description();
        String tmp = desc.substring(0,Math.min(desc.length(),50))+"...";
        // fromHtml turns markup in the description and title into styled text instead of showing
        // the tags.
        holder.desc.setText(fromHtml(desc));
        holder.title.setText(fromHtml(title));
        String author = currentNews.getAuthor();
        String author_name = "Anonymous";
        // A null or blank author hides the author block, yet the text is still set to "Anonymous"
        // so a recycled row never keeps an old name.
        if (author == null || currentNews.getAuthor().trim().equals("")){
            holder.author_wrapper.setVisibility(View.GONE);
        }else {
            author_name = currentNews.getAuthor().trim();
            holder.author_wrapper.setVisibility(View.VISIBLE);
        }
        holder.author.setText(author_name);
        // Date and both counts go through FormatAndRegexUtility for the adapter's language.
        holder.date.setText(FormatAndRegexUtility.getInstance(lang).formatDate(currentNews.getNews_add_date()));
        holder.views.setText(FormatAndRegexUtility.getInstance(lang).formatCommentCount(currentNews.getViews()));
        holder.comments.setText(FormatAndRegexUtility.getInstance(lang).formatCommentCount(currentNews.getComments()));
        String url;
        int server_img_density_factor;

        // Density steps match the car rows: low 1, medium 2, high 3, extra high 4, anything else
        // 0.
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
        String density_align="";

        // News images take their own prefixes, and only steps 3 and 4 add one, so a medium-density
        // screen loads the plain file name.
        if(server_img_density_factor==3)
            density_align="165x165x1-";
        else if(server_img_density_factor==4)
            density_align="220x220x1-";

        url = "https://www.cardealer.example/img/news/".concat(density_align+currentNews.getNews_photo());
        Uri uri = Uri.parse(url);
        Picasso.with(ctx).load(uri).placeholder(R.drawable.news_placeholder).into(holder.image);
        // Runs after the author check, so it overrides the VISIBLE set above; since source is
        // fixed per adapter, no row needs these views shown again.
        if (source > 0) {
            holder.author_wrapper.setVisibility(View.GONE);
            holder.desc.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Copies the new list, so later loadMore calls change the copy rather than the caller's list.
     */
    public void setFilter(List<News> news) {
        newsList = new ArrayList<>();
        newsList.addAll(news);
        notifyDataSetChanged();
    }

    /**
     * Appends in place to whatever list is held, which is the constructor's list until setFilter
     * runs.
     */
    public void loadMore(List<News> news) {
        newsList.addAll(news);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title,desc,author,date,views,comments;
        RelativeLayout author_wrapper;
        ImageView image;
        public MyViewHolder(View view) {
            super(view);
            author_wrapper = (RelativeLayout) view.findViewById(R.id.author_wrapper);
            title = (TextView) view.findViewById(R.id.news_title);
            author = (TextView) view.findViewById(R.id.author);
            desc = (TextView) view.findViewById(R.id.news_desc);
            date = (TextView) view.findViewById(R.id.date);
            views = (TextView) view.findViewById(R.id.view_counter);
            comments = (TextView) view.findViewById(R.id.comment_counter);
            image = (ImageView) view.findViewById(R.id.news_img);
            // The listener is set once per holder and reads the holder's position at click time,
            // so it still picks the right item after the holder is rebound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id="";
                    String cat="";
                    String bid="";
                    // API 24 and up read the position with getAdapterPosition, and older versions
                    // with the deprecated getPosition.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        id = newsList.get(getAdapterPosition()).getNews_id();
                        cat = newsList.get(getAdapterPosition()).getCat_id();
                        bid = newsList.get(getAdapterPosition()).getBrand_id();
                    }else {
                        id = newsList.get(getPosition()).getNews_id();
                        cat = newsList.get(getPosition()).getCat_id();
                        bid = newsList.get(getPosition()).getBrand_id();
                    }
                    Intent singleNewsI = new Intent(v.getContext(),SingleNewsActivity.class);
                    singleNewsI.putExtra("NEWSID",id);
                    singleNewsI.putExtra("NEWSCAT",cat);
                    singleNewsI.putExtra("NEWSBRAND",bid);

                    // If a SingleNewsActivity is already in the task, the activities above it are
                    // closed rather than another copy being stacked on top.
                    singleNewsI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Only HomeActivity gets a result back under code 8, and other contexts start
                    // the screen without one.
                    if (ctx instanceof HomeActivity)
                        ((HomeActivity)ctx).startActivityForResult(singleNewsI, SINGLE_NEWS_ACTIVITY_RESULT_CODE);
                    else
                        ctx.startActivity(singleNewsI);
                }
            });
        }
    }

    /**
     * Uses the two-argument Html.fromHtml with legacy mode on API 24 and up and the older
     * one-argument form below that, and the annotation silences the deprecation warning for the
     * latter.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html,
                    Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }


    }
}
