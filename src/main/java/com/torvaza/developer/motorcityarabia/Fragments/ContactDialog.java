/*
 * Shows a dialog listing contact options for the screen that opened it. The list is not passed in.
 * Once the view exists, the dialog reads the contactList field of the host activity, which must be
 * one of two known activity types, and hands that list with the activity to a contact menu adapter
 * on a vertical list.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaza.developer.motorcityarabia.Adapters.ContactMenuAdapter;
import com.torvaza.developer.motorcityarabia.R;
import com.torvaza.developer.motorcityarabia.SellerStockPages.SellerInventory;
import com.torvaza.developer.motorcityarabia.SingleCarActivity;

public class ContactDialog extends DialogFragment {
    View mView;
    private ContactMenuAdapter contactAdapter;

    /**
     * Returns a plain instance with nothing stored in its arguments, so all data comes from the
     * host activity.
     */
    public static ContactDialog newInstance() {
        ContactDialog frag = new ContactDialog();
        Bundle args = new Bundle();
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework adds the returned view itself.
        mView = inflater.inflate(R.layout.contact_list_dialog, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView contactRv = (RecyclerView) mView.findViewById(R.id.rv_contact);
        // The host is checked by type; any other activity leaves the list without a layout manager
        // or adapter, so the dialog opens empty.
        if (getActivity() instanceof SingleCarActivity) {
            contactAdapter = new ContactMenuAdapter(((SingleCarActivity) getActivity()).contactList, getActivity());
            contactRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            contactRv.setAdapter(contactAdapter);
        } else if (getActivity() instanceof SellerInventory) {
            contactAdapter = new ContactMenuAdapter(((SellerInventory) getActivity()).contactList, getActivity());
            contactRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            contactRv.setAdapter(contactAdapter);
        }
    }
}
