/*
 * Shows saved car searches as RecyclerView rows, each with a cleaned title, a ticked list of its
 * comma-separated criteria and a last-updated date. Tapping a row reopens the search in
 * CarListingActivity. The remove and bell controls call back into a SavedSearchesFragment host
 * with the row's saved search id and bound position. That host then refreshes the adapter through
 * updateSearchList or updateNotificationField.
 */
package com.torvaza.developer.motorcityarabia.Adapters.DashBoardAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.CarListingActivity;
import com.torvaza.developer.motorcityarabia.Fragments.DashboardFragments.SavedSearchesFragment;
import com.torvaza.developer.motorcityarabia.Models.SavedSearchModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.List;

public class SavedSearchesAdapter extends RecyclerView.Adapter<SavedSearchesAdapter.myViewHolder> {


    List<SavedSearchModel> searchList;
    Context ctx;
    Fragment frag;
    /**
     * LISTING_KEY and SOURCE_KEY are the extra names CarListingActivity receives; SEARCH_GRID_FRAG
     * is the source value sent with them.
     */
    private static final String LISTING_KEY = "PARCELABLE_SEARCH";
    private static final String SOURCE_KEY = "SOURCE";
    private static final String SEARCH_GRID_FRAG = "SEARCH_GRID";
    private static final String SEARCH_FRAG = "SEARCH_FRAGMENT";
    private static final String BRAND_FRAG = "BRAND_FRAGMENT";

    public SavedSearchesAdapter(List<SavedSearchModel> searchList, Context ctx, Fragment frag) {
        this.searchList = searchList;
        this.ctx = ctx;
        this.frag = frag;

    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saved_searches_layout, parent, false);


        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {

        final SavedSearchModel search = searchList.get(position);
        String finalTitle = "";

        // At most one comma is trimmed: a trailing one if present, otherwise a leading one. For
        // example, "BMW,2015," becomes "BMW,2015" and ",BMW" becomes "BMW". A title with commas at
        // both ends keeps its leading comma.
        if (!search.getTitle().equals("")) {

            try {

                char lastChar = search.getTitle().charAt(search.getTitle().length() - 1);
                char firstChar = search.getTitle().charAt(0);

                if (lastChar == ',') {

                    finalTitle = search.getTitle().substring(0, search.getTitle().length() - 1);

                }

                else if (firstChar == ','){
                    finalTitle = search.getTitle().substring(1);
                }

                else {
                    finalTitle = search.getTitle();
                }
            }

            catch (Exception ex){
                finalTitle = "";
            }

        }

        holder.titleTv.setText(finalTitle);

        // Each non-empty part gets a tick, and every part except the last is followed by a line
        // break. "BMW,2015" yields "✓BMW", a new line, then "✓2015". Empty parts add nothing, and
        // an empty title splits into one empty part, giving empty details.
        String[] array_final = finalTitle.split(",");
        String finalDetails = "";

        for (int i = 0; i < array_final.length; i++) {

            if (i == (array_final.length - 1)) {

                if (!array_final[i].equals(""))
                    array_final[i] = "✓" + array_final[i];

            } else {

                if (!array_final[i].equals(""))
                    array_final[i] = "✓" + array_final[i] + System.getProperty ("line.separator");

            }

            finalDetails += array_final[i];

        }

        holder.detailsTv.setText(finalDetails);

        holder.date.setText(ctx.getString(R.string.last_updated) + ": " + search.getDate());


        // The saved search's stored object is passed unchanged as the listing criteria, tagged
        // with the search-grid source.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ctx, CarListingActivity.class);

                intent.putExtra(LISTING_KEY, search.getObj());
                intent.putExtra(SOURCE_KEY, SEARCH_GRID_FRAG);

                ctx.startActivity(intent);
            }
        });


        // Only a SavedSearchesFragment host handles removal; the position is the one captured when
        // this row was bound.
        holder.removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (frag instanceof SavedSearchesFragment) {

                    ((SavedSearchesFragment) frag).removeSearch(search.getSaved_search_id(), position);

                }
            }
        });

        // A notify value of 1 tints the bell green; any other value tints it grey. Tapping sends
        // the current value to the fragment.
        if (search.getNotify_me() == 1)
            holder.notification_img.setColorFilter(ContextCompat.getColor(ctx, R.color.PrimaryGreen));
        else
            holder.notification_img.setColorFilter(ContextCompat.getColor(ctx, R.color.mediumGrey));

        holder.notification_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (frag instanceof SavedSearchesFragment)
                    ((SavedSearchesFragment) frag).updateNotification(search.getSaved_search_id(), position, search.getNotify_me());

            }
        });

    }



    @Override
    public int getItemCount() {
        return searchList.size();
    }


    public class myViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv, detailsTv, date;
        LinearLayout removeLayout;
        ImageView notification_img;
        View v;

        public myViewHolder(View v) {

            super(v);
            this.v = v;
            this.notification_img = (ImageView) v.findViewById(R.id.notification_img);
            this.removeLayout = (LinearLayout) v.findViewById(R.id.remove_layout);
            this.date = (TextView) v.findViewById(R.id.date);
            this.titleTv = (TextView) v.findViewById(R.id.title_tv);
            this.detailsTv = (TextView) v.findViewById(R.id.details_tv);

        }
    }



    /**
     * Replaces the list with a fresh copy of the given items and redraws all rows.
     */
    public void updateSearchList(List<SavedSearchModel> searchList) {

        this.searchList = new ArrayList<>();
        this.searchList.addAll(searchList);
        notifyDataSetChanged();
    }


    /**
     * Updates the model in place and rebinds only that row so its bell colour changes; the
     * position must still be valid.
     */
    public void updateNotificationField(int position, int notification_me) {

        this.searchList.get(position).setNotify_me(notification_me);
        notifyItemChanged(position);
    }

    /**
     * Appends to the current list, which before any updateSearchList call is the list passed to
     * the constructor.
     */
    public void loadMore(List<SavedSearchModel> searchList) {

        this.searchList.addAll(searchList);
        notifyDataSetChanged();
    }


}
