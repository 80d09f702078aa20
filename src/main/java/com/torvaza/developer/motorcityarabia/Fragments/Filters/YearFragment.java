/*
 * Offers a spinner of model years, from the epoch year up to the current year with the newest
 * first, plus a placeholder entry meaning no year, and returns the choice to the hosting
 * FeaturesFragmentActivity. onViewCreated builds the list and preselects the year already stored
 * in the activity's filter object. The submit button writes the choice to both the activity and
 * that object, then finishes with RESULT_OK.
 */
package com.torvaza.developer.motorcityarabia.Fragments.Filters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.torvaza.developer.motorcityarabia.FeaturesFragmentActivity;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;
import com.torvaza.developer.motorcityarabia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class YearFragment extends Fragment {
    //region Views
    View myView;
    Spinner yearSpinner;
    Button submit_btn;
    List<SpinnerModel> yearList = new ArrayList<>();
    ArrayAdapter<SpinnerModel> yearAdapter;
    //endregion

    //region Fields
    int counter = 0;
    //endregion

    //region Life Cycle
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.frag_year_layout, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        ((FeaturesFragmentActivity) getActivity()).setToolbarTitle(getString(R.string.model_year).toUpperCase());
        yearSpinner = (Spinner) view.findViewById(R.id.year_spinner);
        // Placeholder with id "0". After the reverse below it becomes the last entry, not the
        // first.
        yearList.add(new SpinnerModel("0", getString(R.string.model_year)));
        //start at the epoch year
        Calendar calDate = Calendar.getInstance();
        // Date(0L) is the epoch in UTC, so the Calendar reads it in UTC and the first year listed
        // is 1970 in every time zone.
        calDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        calDate.setTime(new Date(0L));
        //end at the current year
        Calendar endDate = Calendar.getInstance();
        int counterId = 1;
        // compareTo compares instants, so a year is added once its first moment in UTC has passed.
        // Ids count up from 1 in ascending year order, so 1970 gets id 1 and the current year gets
        // the highest id.
        while (endDate.compareTo(calDate) >= 0) {
            yearList.add(new SpinnerModel(Integer.toString(counterId), Integer.toString(calDate.get(Calendar.YEAR))));
            counterId++;
            calDate.add(Calendar.YEAR, 1);
        }
        //make decrement from end till earlier
        Collections.reverse(yearList);
        yearAdapter = new ArrayAdapter<SpinnerModel>(getContext(), R.layout.spinner_item, yearList);
        yearSpinner.setAdapter(yearAdapter);
        String preYear=((FeaturesFragmentActivity)getActivity()).getObj().getModelYear();
        // If no title equals the stored year, including when it is null, index 0 stays selected;
        // after the reverse that is the current year.
        int indexYear =0;
        for (int i =0;i<yearList.size();i++){
            // There is no break, so the last match wins. Titles are distinct years plus the
            // placeholder text, so at most one year can match.
            if (yearList.get(i).getTitle().equals(preYear)){
                indexYear=i;
            }
        }
        yearSpinner.setSelection(indexYear);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the year text, or "0" (no year) while the placeholder is selected.
                SpinnerModel selected = (SpinnerModel) yearSpinner.getSelectedItem();
                String selectedYear = selected.getId().equals("0") ? "0" : selected.getTitle();
                ((FeaturesFragmentActivity) getActivity()).setModel_year(selectedYear);
                ((FeaturesFragmentActivity) getActivity()).getObj().setModelYear(selectedYear);
                // The returned text and tag are both read back from the activity after the set,
                // and the filter object goes out as "resultObj".
                Intent intent = new Intent();
                intent.putExtra("result", ((FeaturesFragmentActivity) getActivity()).getModel_year());
                intent.putExtra("resultObj", ((FeaturesFragmentActivity) getActivity()).getObj());
                intent.putExtra("tag", ((FeaturesFragmentActivity) getActivity()).getModel_year());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }
    //endregion
}
