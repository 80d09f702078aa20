/*
 * Builds a two-level side menu in which each outer row is a group heading with a nested
 * RecyclerView listing that group's items. menuList and MenuHeadingsIcons are read side by side by
 * position: group i takes its heading from MenuHeadingsIcons at i and its items from menuList at
 * i. Row 0 is the exception, since it turns the first item of its own group into a single
 * clickable heading. Clicks on that heading or on any visible sub-item pass the item id to
 * HomeActivity.selectFromMenu, so ctx must be a HomeActivity. updateMenuList trims the last group
 * from both lists together to keep them aligned.
 */
package com.torvaza.developer.motorcityarabia.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.Models.HeaderMenuModel;
import com.torvaza.developer.motorcityarabia.Models.MenuModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.List;

public class MenuRecyclerAdapter extends RecyclerView.Adapter<MenuRecyclerAdapter.mViewHolder>{
    /**
     * One list of items per outer row, and its size is the row count.
     */
    List<List<MenuModel>> menuList;
    /**
     * Heading data for each outer row, indexed the same way as menuList; onBindViewHolder never
     * reads entry 0.
     */
    List<HeaderMenuModel> MenuHeadingsIcons;
    Context ctx;

    public MenuRecyclerAdapter( List<List<MenuModel>> menuList,List<HeaderMenuModel> MenuHeadingsIcons,Context ctx){
        this.menuList = menuList;
        this.MenuHeadingsIcons = MenuHeadingsIcons;
        this.ctx = ctx;
    }


    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_row_with_head_layout,parent,false);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuRecyclerAdapter.mViewHolder holder, final int position) {
        final List<MenuModel> menuItemGroupList = menuList.get(position);
        // Only the last group hides its divider line, and every other row sets it visible again,
        // because a recycled holder keeps whatever a previous bind set.
        if(position == ( menuList.size()-1 ))
            holder.separator.setVisibility(View.GONE);
        else
            holder.separator.setVisibility(View.VISIBLE);

        // Row 0 has no sub-list: its first item becomes the heading itself, tinted grey and made
        // clickable, and any nested adapter left on a recycled holder is removed.
        if(position == 0 ) {
            holder.head_title.setText(menuItemGroupList.get(0).getTitle());
            holder.head_icon.setImageResource(menuItemGroupList.get(0).getImgId());
            holder.head_title.setTextColor(ContextCompat.getColor( ctx,R.color.menu_grey_dark));
            holder.head_icon.setColorFilter(ContextCompat.getColor(ctx,R.color.menu_grey_dark));
            holder.head_wrap_top.setClickable(true);
            holder.head_wrap_top.setFocusable(true);
            holder.head_wrap_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                ((HomeActivity) ctx).selectFromMenu(menuItemGroupList.get(0).getId());
                }
            });
            holder.sub_menu_items.setAdapter(null);
        }else{
            // Undoes row 0's styling on a recycled holder by restoring the title colors saved when
            // the holder was built and dropping the tint, the listener and clickability.
            holder.head_title.setTextColor(holder.headTitleColors);
            holder.head_icon.clearColorFilter();
            holder.head_wrap_top.setOnClickListener(null);
            holder.head_wrap_top.setClickable(false);
            holder.head_wrap_top.setFocusable(false);
            // A heading status above zero shows the group; zero or less hides its sub-list, though
            // the heading text and icon are not rebound in that case.
            if(MenuHeadingsIcons.get(position).getStatus() >0) {
                holder.sub_menu_items.setVisibility(View.VISIBLE);
                holder.head_title.setText(MenuHeadingsIcons.get(position).getTitle());
                holder.head_icon.setImageResource(MenuHeadingsIcons.get(position).getIcon());
                // A new nested adapter and layout manager are made on each bind, and nested
                // scrolling is off so the inner list grows inside the outer list instead of
                // scrolling on its own.
                MenuSubItemRecycler gRecycler = new MenuSubItemRecycler(menuItemGroupList, ctx);
                holder.sub_menu_items.setLayoutManager(new LinearLayoutManager(ctx));
                holder.sub_menu_items.setNestedScrollingEnabled(false);
                holder.sub_menu_items.setAdapter(gRecycler);
            }else
                holder.sub_menu_items.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }


    /**
     * Drops the last group and its heading together and redraws everything; on an empty list
     * remove(-1) throws IndexOutOfBoundsException.
     */
    public void updateMenuList(){
        menuList.remove(menuList.size()-1);
        MenuHeadingsIcons.remove(MenuHeadingsIcons.size()-1);
        notifyDataSetChanged();
    }

    public class mViewHolder extends RecyclerView.ViewHolder{
        View mView;
        TextView head_title;
        LinearLayout head_wrap_top;
        ImageView head_icon;
        RecyclerView sub_menu_items;
        View separator;
        ColorStateList headTitleColors;

        public mViewHolder(View itemView) {
            super(itemView);

            mView = itemView;
            head_wrap_top = (LinearLayout) itemView.findViewById(R.id.head_wrap_top);
            separator = itemView.findViewById(R.id.separator);
            head_icon = (ImageView) itemView.findViewById(R.id.head_icon);
            head_title = (TextView) itemView.findViewById(R.id.head_title);
            sub_menu_items = (RecyclerView) itemView.findViewById(R.id.sub_menu_items);
            // Captured from the freshly inflated layout before any bind changes it, so other rows
            // can restore it after row 0 tints the title.
            headTitleColors = head_title.getTextColors();
        }

    }

    /**
     * Lists the items of one group, and each row's click sends that item's id to
     * HomeActivity.selectFromMenu.
     */
    private class MenuSubItemRecycler extends RecyclerView.Adapter<MenuSubItemRecycler.mViewHolder>{
        List<MenuModel> mModelsList;
        Context ctx;
        public MenuSubItemRecycler(List<MenuModel> mModels,Context ctx){
            mModelsList = mModels;
            this.ctx = ctx;
        }

        @Override
        public MenuSubItemRecycler.mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.menu_row_layout,parent,false);
            return new mViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MenuSubItemRecycler.mViewHolder holder, int position) {

            final MenuModel menuItem = mModelsList.get(position);
            // Items with status zero or less are hidden with GONE rather than left out of the
            // count, so adapter positions still match the group list.
            if ( menuItem.getStatus() >0 ) {
                holder.view.setVisibility(View.VISIBLE);
                holder.menu_title.setText(menuItem.getTitle());
                holder.menu_icon.setImageResource(menuItem.getImgId());
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    ((HomeActivity) ctx).selectFromMenu(menuItem.getId());
                    }
                });
            }else
                holder.view.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mModelsList.size();
        }

        public class mViewHolder extends RecyclerView.ViewHolder {
            View view;
            ImageView menu_icon;
            TextView menu_title;

            public mViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                menu_icon = (ImageView) itemView.findViewById(R.id.menu_icon);
                menu_title = (TextView) itemView.findViewById(R.id.menu_title);
            }
        }

    }

}
