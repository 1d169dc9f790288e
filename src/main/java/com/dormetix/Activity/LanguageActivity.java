/*
 * Lets the user choose English or Arabic as the app language. init loads the previously saved
 * "language" and "country_flag" values and the "cm" extra. Each tap stores the chosen code, sets
 * AppConstants.SELECTED_LANGUAGE_FLAG and applies the locale through setLocale. When the choice
 * differs from the saved language, it also passes the cache file "dormetix_home" to
 * Utils.writeToTempFile with an empty string. Either way it then opens SignInActivity and finishes
 * this screen.
 */
package com.dormetix.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.R;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.Utils;

import java.io.File;
import java.util.Locale;

public class LanguageActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_English, tv_Arabic;
    private File file;
    private String comingFrom;
    private Locale myLocale;
    private String languageFlag, countryFlag;
    private AppPreferences mAppPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        init();
    }

    private void init() {
        mAppPreferences = new AppPreferences();
        countryFlag = mAppPreferences.getPreferencesCountry(LanguageActivity.this, "country_flag");
        // Holds the language saved before this visit; the click handler compares the new choice
        // against it, so it must be read before any setPreferencesCountry call.
        languageFlag = mAppPreferences.getPreferencesCountry(LanguageActivity.this, "language");

        tv_English = findViewById(R.id.tv_English);
        tv_Arabic = findViewById(R.id.tv_Arabic);
        comingFrom = getIntent().getStringExtra("cm");
        tv_English.setOnClickListener(this);
        tv_Arabic.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == tv_English) {
            mAppPreferences.setPreferencesCountry(LanguageActivity.this, "language", "en");
            mAppPreferences.setPreferencesCountry(LanguageActivity.this, "language", "en");
            AppConstants.SELECTED_LANGUAGE_FLAG = "en";
            setLocale("en");
            // For example, if "ar" was saved and English is tapped, "en".endsWith("ar") is false,
            // so the cache file is rewritten. If "en" was already saved, the write is skipped.
            if (!AppConstants.SELECTED_LANGUAGE_FLAG.endsWith(languageFlag)) {
                file = new File(getCacheDir(), "dormetix_home");
                // The File returned by writeToTempFile replaces the reference kept in the field.
                file = Utils.writeToTempFile(getApplicationContext(), file, "", 0);
            }
            startActivity(new Intent(LanguageActivity.this, SignInActivity.class));
            finish();
        }
        if (view == tv_Arabic) {
            mAppPreferences.setPreferencesCountry(LanguageActivity.this, "language", "ar");
            mAppPreferences.setPreferencesCountry(LanguageActivity.this, "language", "ar");
            AppConstants.SELECTED_LANGUAGE_FLAG = "ar";
            setLocale("ar");
            if (!AppConstants.SELECTED_LANGUAGE_FLAG.endsWith(languageFlag)) {
                file = new File(getCacheDir(), "dormetix_home");
                file = Utils.writeToTempFile(getApplicationContext(), file, "", 0);
            }
            startActivity(new Intent(LanguageActivity.this, SignInActivity.class));
            finish();
        }
    }

    private void setLocale(String lang) {
        // The locale is built from a language code only, with no country. The change updates this
        // Resources object in place, so only resources looked up after the call use the new
        // language, and views already shown keep their text.
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
}
