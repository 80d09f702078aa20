/*
 * Shows a block of text as a vertical list with one row per line. getInstance stores the text
 * under DATA, onCreateView reads it back, and onViewCreated splits it and hands the lines to
 * TickedRowAdapter.
 */
package com.torvaza.developer.motorcityarabia.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaza.developer.motorcityarabia.Adapters.TickedRowAdapter;
import com.torvaza.developer.motorcityarabia.R;

import java.util.Arrays;
import java.util.List;

public class RecyclerFragment extends Fragment {

    String data;

    public static final RecyclerFragment getInstance(String dataSource){
        RecyclerFragment f=new RecyclerFragment();
        Bundle b=new Bundle();
        b.putString("DATA",dataSource);
        f.setArguments(b);
        return f;
    }


    TickedRowAdapter adp;
    View myView;
    RecyclerView rv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.frag_recycler_layout,container,false);
        myView=v;
        // data must be non-null by onViewCreated, where split is called on it.
        data=getArguments().getString("DATA");
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The regex splits on any run of CR and LF characters, so blank lines disappear:
        // "a\r\n\r\nb" gives [a, b]. A leading line break still yields an empty first row,
        // trailing breaks add none, and Arrays.asList returns a fixed-size list.
        List<String> myList=Arrays.asList(data.split("[\\r\\n]+"));
        rv=(RecyclerView)view.findViewById(R.id.data_rv);
        adp=new TickedRowAdapter(getActivity(),myList);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adp);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
