/*
 * Dialog that lists HomeActivity's notification menu entries in a vertical RecyclerView.
 * newInstance creates the dialog without arguments, and onCreateView inflates the layout and keeps
 * its root in mView. onViewCreated then finds the list in that root and attaches the adapter built
 * from the activity's menu data.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaza.developer.motorcityarabia.Adapters.IconMenuAdapter;
import com.torvaza.developer.motorcityarabia.HomeActivity;
import com.torvaza.developer.motorcityarabia.R;

public class IconMenuDialog extends DialogFragment {

    private IconMenuAdapter iconMenuAdapter;
    View mView;


    public static IconMenuDialog newInstance() {
        IconMenuDialog f = new IconMenuDialog();
        Bundle args = new Bundle();
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iconmenu_item_fragment, container, false);
        mView = view;
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = (RecyclerView) mView.findViewById(R.id.rv);
        // Under any other host activity the list gets no layout manager or adapter, so it stays
        // empty.
        if (getActivity() instanceof HomeActivity) {
            iconMenuAdapter = new IconMenuAdapter(((HomeActivity) getActivity()).getMenuListNotification(), getActivity());
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.setAdapter(iconMenuAdapter);
        }
    }

}
