/*
 * Stores the language the user taps (English "en" or Arabic "ar"), applies it to the app's
 * resources, and restarts HomeActivity. The language stored when the view was created is kept in
 * languageFlag. When the choice differs from it, the cached "dormetix_home" file is rewritten with
 * an empty string, so Home does not reuse data loaded in the old language.
 */
package com.dormetix.Fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetix.Activity.HomeActivity;
import com.dormetix.R;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.Utils;

import java.io.File;
import java.util.Locale;

/**
 * Language choice from the drawer: stores the language, sets the locale and shows Home again.
 */
public class LanguageFragment extends Fragment implements View.OnClickListener {
    private TextView tv_English, tv_Arabic;
    private File file;
    private Locale myLocale;
    private String languageFlag;
    private AppPreferences mAppPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_language, container, false);
        mAppPreferences = new AppPreferences();
        // The language in force when the screen opened, compared later to tell whether the choice
        // changed anything.
        languageFlag = mAppPreferences.getPreferencesCountry(getActivity(), "language");

        tv_English = view.findViewById(R.id.tv_English);
        tv_Arabic = view.findViewById(R.id.tv_Arabic);
        tv_English.setOnClickListener(this);
        tv_Arabic.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The two checks are independent, but a click comes from one view, so at most one language
        // is applied.
        if (view == tv_English) {
            changeLanguage("en");
        }
        if (view == tv_Arabic) {
            changeLanguage("ar");
        }
    }

    private void changeLanguage(String lang) {
        // Saved first, then put in the static flag that other screens read.
        mAppPreferences.setPreferencesCountry(getActivity(), "language", lang);
        AppConstants.SELECTED_LANGUAGE_FLAG = lang;
        setLocale(lang);
        // For example, "en" before and "ar" chosen: "ar".endsWith("en") is false, so the home
        // cache is emptied; picking the same language keeps it.
        if (!AppConstants.SELECTED_LANGUAGE_FLAG.endsWith(languageFlag)) {
            file = new File(getActivity().getCacheDir(), "dormetix_home");
            file = Utils.writeToTempFile(getActivity().getApplicationContext(), file, "", 0);
        }
        // CLEAR_TOP closes the running HomeActivity, so Home is rebuilt in the new language.
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void setLocale(String lang) {
        // Replaces the locale on this Resources' configuration, so strings loaded afterwards come
        // from the chosen language's resources.
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
}
