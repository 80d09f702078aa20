/*
 * Lists comments on a news item, showing the commenter name, the text, and a date whose time and
 * meridian are split across two text views. The creation date goes through FormatAndRegexUtility
 * for the adapter's language, which returns its parts as a list. For "ar" the date-time and the
 * meridian trade places between the two views. loadMore appends to the list passed to the
 * constructor and redraws all rows.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Models.NewsComments;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.Utility.FormatAndRegexUtility;

import java.util.Collections;
import java.util.List;

public class NewsCommentAdapter extends RecyclerView.Adapter<NewsCommentAdapter.MyViewHolder>{
    List<NewsComments> commentsList = Collections.emptyList();
    Context ctx;
    int layoutID;
    String lang = "en";

    public NewsCommentAdapter(List<NewsComments> commentsList,Context context, int layoutID,String lang){
        this.commentsList = commentsList;
        this.ctx = context;
        this.layoutID = layoutID;
        this.lang = lang;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutID,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsCommentAdapter.MyViewHolder holder, int position) {
        NewsComments currentComment= commentsList.get(position);
        String name = currentComment.getReg_name();
        holder.commenter.setText(name);
        String comment = currentComment.getComment();
        holder.commentDesc.setText(comment);

        String date = "",
                time = "",
                meridian="";
        List<String> dtm = null;
        try {
            // The parts are read in the order date, time, meridian, and any exception here leaves
            // the date empty.
            dtm = FormatAndRegexUtility.getInstance(lang).formatDateUnLocalized(currentComment.getCreated_on());
            date = dtm.get(0);
        }catch (Exception e){
            date = "";
            // skip time and meridian when the date could not be read
            dtm = null;
        }

        // A null dtm throws here too and is caught, so time stays empty; if only get(2) fails, the
        // time already read is kept.
        try {
            time = dtm.get(1);
            meridian = dtm.get(2);
        }catch (Exception e){
            meridian ="";
        }

        // Arabic rows put date and time in the meridian view and the meridian in the date view,
        // with the same space padding as the other case.
        if (lang.equals("ar")){
            holder.meridian.setText(date + " " +time);
            holder.commentDate.setText(" " + meridian);
        }else {
            holder.commentDate.setText(date + " " +time);
            holder.meridian.setText(" " + meridian);
        }

    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView commenter,commentDesc,commentDate,meridian;
        public MyViewHolder(View view) {
            super(view);
            meridian = (TextView) view.findViewById(R.id.meridian);
            commenter = (TextView) view.findViewById(R.id.commenter);
            commentDesc = (TextView) view.findViewById(R.id.comment_desc);
            commentDate = (TextView) view.findViewById(R.id.comment_time);
        }
    }

    public void loadMore(List<NewsComments> comments) {
        commentsList.addAll(comments);
        notifyDataSetChanged();
    }
}
