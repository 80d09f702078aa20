/*
 * Shows a language picker offering English and Arabic and returns the choice to the calling
 * activity. onCreate reads the current language from the application object, sets the window
 * direction, binds the views, fills the spinner and preselects the current language. The submit
 * button compares the pick with that language. An unchanged pick finishes with RESULT_CANCELED. A
 * changed pick is stored in the application object, the localization library and the default
 * shared preferences, and then the screen finishes with RESULT_OK. The toolbar's home button
 * always cancels.
 */
package com.torvaza.developer.motorcityarabia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Models.SpinnerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends LocalizationActivity {

    /**
     * toolbar, langSpinner and submitBtn are filled by ButterKnife.bind through
     * SettingsActivity_ViewBinding and stay null until that call.
     */
    Toolbar toolbar;

    Spinner langSpinner;

    Button submitBtn;

    ArrayAdapter<SpinnerModel> langAdapter;
    int counter=0;
    /**
     * Filled by initLangList with en at index 0 and ar at index 1; the preselection in onCreate
     * relies on this order.
     */
    List<SpinnerModel> langList = new ArrayList<>();

    /**
     * The language that was active when the screen opened; it is compared with the spinner's pick
     * on submit.
     */
    String lang="";
    String langId="0";
    String selectedLang="";

    MotorCityArabiaGlobal mApplication;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle st) {
        super.onCreate(st);

        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView so that the views exist in the window.
        ButterKnife.bind(this);

        mApplication = (MotorCityArabiaGlobal) getApplicationContext();
        // lang is dereferenced below with equals, so getLang must return a non-null value.
        lang = mApplication.getLang();

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();

        // Set layout direction according to the language set
        if(lang.equals("ar")) {
            // setLayoutDirection exists only from API 17, so older devices keep their default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // initLangList appends to the field's list and returns that same list, so this assignment
        // keeps the same instance.
        langList = initLangList();

        // The toolbar must be set before the action bar calls that follow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings_label).toUpperCase());

        langAdapter = new ArrayAdapter<SpinnerModel>(this, R.layout.spinner_item_lang, langList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast assumes that the root of spinner_item_lang is a TextView, which
                // ArrayAdapter also requires when it builds the view. The closed spinner keeps the
                // text's default gravity, while the dropdown rows are centred.
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.NO_GRAVITY);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.CENTER);
                return v;
            }
        };
        langSpinner.setAdapter(langAdapter);

        // The indexes match langList: en is at 0 and ar is at 1. Any other value leaves the
        // spinner on its initial item, position 0, which is English.
        if(!lang.equals("")) {
            if(lang.equals("en")) {
                langSpinner.setSelection(0,true);
            } else if(lang.equals("ar")) {
                langSpinner.setSelection(1,true);
            }
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected item is a SpinnerModel whose id is en or ar. If it equals lang, for
                // example lang en with English picked, nothing is saved.
                SpinnerModel langModel = (SpinnerModel) langSpinner.getSelectedItem();
                selectedLang = langModel.getId();
                if(selectedLang.equals(lang)) {
                    Intent returnIntent = new Intent();
                    returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    setResult(Activity.RESULT_CANCELED,returnIntent);
                    finish();
                } else {
                    // Each known id updates the localization library and the stored Lang key.
                    // LangSet is set to true for any change.
                    mApplication.setLang(selectedLang);
                    if(selectedLang.equals("en")) {
                        setLanguage("en");
                        setDefaultLanguage(new Locale("en"));
                        editor.putString("Lang","en");
                    } else if(selectedLang.equals("ar")) {
                        setLanguage("ar");
                        setDefaultLanguage(new Locale("ar"));
                        editor.putString("Lang","ar");
                    }
                    editor.putBoolean("LangSet",true);
                    // apply writes the preferences asynchronously, so finish does not wait for the
                    // write to disk.
                    editor.apply();
                    Intent returnIntent = new Intent();
                    returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
            }
        });

    }

    private List<SpinnerModel> initLangList() {
        langList.add(new SpinnerModel("en",getString(R.string.english_lang)));
        langList.add(new SpinnerModel("ar",getString(R.string.arabic_lang)));
        return  langList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike the submit path, this result intent carries no flags.
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED,returnIntent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
