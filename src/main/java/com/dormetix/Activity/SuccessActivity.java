/*
 * Shows a transaction confirmation screen. Closing it with the close icon or the back button
 * reapplies the saved language and opens HomeActivity in a cleared task.
 */
package com.dormetix.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.R;
import com.dormetix.UtilsClass.AppPreferences;

import java.util.Locale;

public class SuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_Close;
    private TextView tv_SuccessMessage;
    private String page;
    private AppPreferences mAppPreferences;
    /**
     * Read once in onCreate from the "language" preference and reused by both exit paths.
     */
    private String languageFlag;
    private Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        iv_Close = findViewById(R.id.iv_Close);
        tv_SuccessMessage = findViewById(R.id.tv_SuccessMessage);
        mAppPreferences = new AppPreferences();
        languageFlag = mAppPreferences.getPreferencesCountry(SuccessActivity.this, "language");

        // The launching intent must carry extras with a "page" string, because getExtras and
        // equals are called on it directly.
        page = getIntent().getExtras().getString("page");

        // For any page value the message view is hidden and given the same text.
        if (page.equals("Package")) {

            tv_SuccessMessage.setVisibility(View.GONE);
            tv_SuccessMessage.setText(getResources().getString(R.string.transcation_successfully));

        } else {

            tv_SuccessMessage.setVisibility(View.GONE);
            tv_SuccessMessage.setText(getResources().getString(R.string.transcation_successfully));

        }

        iv_Close.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        if (view == iv_Close) {

            // The locale is applied before HomeActivity starts, so it resolves resources in the
            // saved language.
            setLocale(languageFlag);

            Intent intent = new Intent(SuccessActivity.this, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, leaving HomeActivity
            // alone on the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and the HomeActivity intent is still
        // started afterwards.
        super.onBackPressed();

        setLocale(languageFlag);

        Intent intent = new Intent(SuccessActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Replaces the locale in this Resources object's configuration, which changes the language
     * that later resource lookups resolve to.
     */
    private void setLocale(String languageFlag) {

        myLocale = new Locale(languageFlag);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }

}
