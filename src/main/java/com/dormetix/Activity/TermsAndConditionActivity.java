/*
 * Walks the user through accepting the terms page and then the privacy page, each shown in its own
 * WebView, before leaving for another screen. The "terms" and "privacy" extras pick the first
 * page: "Y" in terms starts on terms, and anything else goes straight to privacy. Accepting terms
 * swaps the same checkbox, toolbar and button over to the privacy page. Accepting privacy looks up
 * the public IP address and then posts it with device details to a tracking service. Only a
 * "Success" status from that service moves on, to a screen chosen by the "flag" extra. Preference
 * flags record which agreements were accepted, and onBackPressed rewrites them.
 */
package com.dormetix.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.FindMACAddress;
import com.dormetix.UtilsClass.InternetChecking;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both the back arrow and the accept button through onClick, telling them apart
 * by comparing view references.
 */
public class TermsAndConditionActivity extends AppCompatActivity implements View.OnClickListener {

    private CheckBox cb_TermsAndCondition;
    private TextView tv_TermsAndCondition, btn_Accept, toolbar_title;
    private ImageView img_Back;
    /**
     * terms and privacy start as the passed-in extras and are set to "N" once that agreement is
     * accepted here; onBackPressed reads them later.
     */
    private String url = "", terms, privacy, flag, languageFlag, countryFlag;
    private WebView webView, webView1;
    private AppPreferences appPreferance;
    private InternetChecking internetChecking;
    private ProgressBar progress_Bar;
    /**
     * Filled in by the IP lookup callback and read by storeIPAndMACAddress, so it holds a value
     * only after getIPAddr has succeeded.
     */
    private String IPaddress;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();
    }

    /**
     * Reads preferences and extras and sets up the views before choosing a page, so init must run
     * after setContentView.
     */
    private void init() {
        internetChecking = new InternetChecking();
        appPreferance = new AppPreferences();
        countryFlag = appPreferance.getPreferencesCountry(TermsAndConditionActivity.this, "country_flag");
        languageFlag = appPreferance.getPreferencesCountry(TermsAndConditionActivity.this, "language");
        img_Back = findViewById(R.id.img_Back);
        toolbar_title = findViewById(R.id.toolbar_title);
        progress_Bar = findViewById(R.id.progress_Bar);
        cb_TermsAndCondition = findViewById(R.id.cb_TermsAndCondition);
        tv_TermsAndCondition = findViewById(R.id.tv_TermsAndCondition);
        btn_Accept = findViewById(R.id.btn_Accept);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and terms is dereferenced below,
        // so callers must supply flag, terms and privacy.
        flag = bundle.getString("flag");
        terms = bundle.getString("terms");
        privacy = bundle.getString("privacy");
        webView = findViewById(R.id.webView);
        webView1 = findViewById(R.id.webView1);
        // Neither client name resolves to android.webkit.WebViewClient, because it is not
        // imported. Both therefore extend the nested WebViewClient below, whose onPageFinished
        // hides progress_Bar.
        webView.setWebViewClient(new MyBrowser());
        webView1.setWebViewClient(new MyBrowser1());

        // Only the exact string "Y" starts on the terms page; null would throw here, and any other
        // value opens the privacy page.
        if (terms.equals("Y")) {
            cb_TermsAndCondition.setText("");
            cb_TermsAndCondition.setText(getResources().getString(R.string.terms_and_conditions_msg));
            cb_TermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
            toolbar_title.setText(getResources().getString(R.string.terms_conditions));
            url = "http://app.example/termsconditionsapp.php";
            showWebView(url);
        } else {
            webView.setVisibility(View.GONE);
            webView1.setVisibility(View.VISIBLE);
            cb_TermsAndCondition.setText("");
            cb_TermsAndCondition.setText(getResources().getString(R.string.privacy_policy_msg));
            cb_TermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
            toolbar_title.setText(getResources().getString(R.string.privacy_policy));
            url = "http://app.example/privacypolicyapp";
            showWebView1(url);
        }

        // Only restyles the button so it looks enabled or disabled. Acceptance is still checked
        // again in onClick, because the button stays clickable while unchecked.
        cb_TermsAndCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (cb_TermsAndCondition.isChecked()) {
                    btn_Accept.setBackground(getResources().getDrawable(R.drawable.button_shape));
                    btn_Accept.setTextColor(getResources().getColor(R.color.rednew));
                } else {
                    btn_Accept.setBackground(getResources().getDrawable(R.drawable.search_shape));
                    btn_Accept.setTextColor(getResources().getColor(R.color.textcolor));
                }
            }
        });

        img_Back.setOnClickListener(this);
        btn_Accept.setOnClickListener(this);
    }

    /**
     * Loads the page in webView with JavaScript and automatic image loading turned on.
     * showWebView1 does the same for webView1, and each page keeps its own view.
     */
    private void showWebView(String url) {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    private void showWebView1(String url) {
        webView1.getSettings().setLoadsImagesAutomatically(true);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView1.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // Two separate ifs rather than else-if; a view can match at most one of them, so the
        // effect is the same.
        if (view == img_Back) {
            onBackPressed();
        }
        if (view == btn_Accept) {
            // terms is still "Y" only while the terms page is showing. After acceptance it becomes
            // "N", so the next press of the button falls through to the privacy branch.
            if (terms.equals("Y")) {

                if (cb_TermsAndCondition.isChecked()) {

                    Bundle bundleLogin = new Bundle();
                    bundleLogin.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(TermsAndConditionActivity.this, "regId"));
                    bundleLogin.putString(FirebaseAnalytics.Param.ITEM_NAME, "Terms and Condition Agreement Accepted Screen");
                    bundleLogin.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Terms and Condition Agreement Accepted");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleLogin);
                    // The page switch is done here rather than by restarting the activity. The
                    // checkbox is cleared and the button restyled by hand so privacy needs its own
                    // tick. progress_Bar stays visible until webView1 finishes loading.
                    terms = "N";
                    appPreferance.setPreferencesCountry(TermsAndConditionActivity.this, AppConstants.TERMS_CONDITION_FLAG, "Y");
                    progress_Bar.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    webView1.setVisibility(View.VISIBLE);
                    cb_TermsAndCondition.setText("");
                    cb_TermsAndCondition.setText(getResources().getString(R.string.privacy_policy_msg));
                    cb_TermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
                    toolbar_title.setText(getResources().getString(R.string.privacy_policy));
                    url = "http://app.example/privacypolicyapp";
                    btn_Accept.setBackground(getResources().getDrawable(R.drawable.search_shape));
                    btn_Accept.setTextColor(getResources().getColor(R.color.textcolor));
                    cb_TermsAndCondition.setChecked(false);
                    showWebView1(url);
                } else {
                    Toast.makeText(TermsAndConditionActivity.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
                }

            } else {

                if (cb_TermsAndCondition.isChecked()) {
                    Bundle bundleLogin = new Bundle();
                    bundleLogin.putString(FirebaseAnalytics.Param.ITEM_ID, appPreferance.getPreferencesCountry(TermsAndConditionActivity.this, "regId"));
                    bundleLogin.putString(FirebaseAnalytics.Param.ITEM_NAME, "Privacy Policy Agreement Accepted Screen");
                    bundleLogin.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Privacy Policy Agreement Accepted");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleLogin);
                    privacy = "N";
                    // The privacy flag is saved before the network calls, so it stays "Y" even if
                    // the IP lookup or tracking post fails and the user remains here.
                    appPreferance.setPreferencesCountry(TermsAndConditionActivity.this, AppConstants.PRIVACY_POLICY_FLAG, "Y");

                    if (internetChecking.checkConnection(TermsAndConditionActivity.this)) {
                        getIPAddr();
                    } else {
                        Toast.makeText(TermsAndConditionActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(TermsAndConditionActivity.this, getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Keeps link taps inside the terms WebView by loading them itself and returning true. The
     * progress-hiding onPageFinished comes from the nested superclass.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class MyBrowser1 extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * The flags are written after super.onBackPressed, which normally finishes the activity; the
     * writes still run because they are plain preference calls. Example: accepting terms and then
     * leaving leaves terms "N", so TERMS_CONDITION_FLAG stays "Y".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Keep whichever agreements were already accepted, otherwise reset both
        if (terms.equals("N")) {
            appPreferance.setPreferencesCountry(TermsAndConditionActivity.this, AppConstants.TERMS_CONDITION_FLAG, "Y");
        } else if (privacy.equals("N")) {
            appPreferance.setPreferencesCountry(TermsAndConditionActivity.this, AppConstants.TERMS_CONDITION_FLAG, "Y");
            appPreferance.setPreferencesCountry(TermsAndConditionActivity.this, AppConstants.PRIVACY_POLICY_FLAG, "Y");
        } else {
            appPreferance.setPreferencesCountry(TermsAndConditionActivity.this, AppConstants.TERMS_CONDITION_FLAG, "N");
            appPreferance.setPreferencesCountry(TermsAndConditionActivity.this, AppConstants.PRIVACY_POLICY_FLAG, "N");
        }
    }

    /**
     * Public nested class that shadows the platform name inside this file. Both browser clients
     * inherit its onPageFinished, which is the only place progress_Bar is hidden again.
     */
    public class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress_Bar.setVisibility(View.GONE);
        }
    }

    private void getIPAddr() {
        // A one-element array lets the anonymous callback store the result, because a captured
        // local variable must be effectively final.
        String[] ip = new String[1];
        try {

            // Asks a public IP echo service for JSON such as {"ip":"..."}. The response arrives
            // asynchronously, so storeIPAndMACAddress is chained from onSuccess and not called
            // after this line.
            RequestGenerator.makeGetRequest(this, "https://api.ipify.org/?format=json", true, new ResponseListener() {
                @Override
                public void onError(VolleyError volleyError) {
                    Toast.makeText(TermsAndConditionActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    // An empty body ends the flow quietly: no tracking post and no navigation
                    // happen, and the user stays on this screen.
                    if (!response.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(response);
                        ip[0] = jsonObject.getString("ip");
                        Log.e("IPAddress", ip[0]);
                        IPaddress = ip[0];
                        storeIPAndMACAddress();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers device details at call time and posts them together with IPaddress. It depends on
     * getIPAddr having stored the address first.
     */
    private void storeIPAndMACAddress() {
        String macAddress = FindMACAddress.getMacAddr();
        String manufacturer = Build.MANUFACTURER;
        String modal = Build.MODEL;
        Calendar c = Calendar.getInstance();
        // Uses the device's default time zone and locale with a 24-hour pattern, so the timestamp
        // has no zone marker.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        try {
            JSONObject params = new JSONObject();
            params.put("ip", IPaddress);
            params.put("mac", macAddress);
            params.put("deviceType", "android");
            params.put("modal", modal);
            params.put("manufacturer", manufacturer);
            params.put("dateTime", formattedDate);

            // languageFlag and countryFlag were read once in init, so changes to those preferences
            // after the screen opened are not sent.
            String ConFinal = "https://api.example/appservice4.8.0/userTrack?servicename=tracking&lang=" + languageFlag + "&country=" + countryFlag;
            Log.e("StoreIP&MAC Req", params.toString() + "  " + ConFinal);
            RequestGenerator.makePostRequest(this, ConFinal, params, true, new ResponseListener() {
                @Override
                public void onError(VolleyError volleyError) {
                    Toast.makeText(TermsAndConditionActivity.this, getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) throws JSONException {
                    if (!response.isEmpty()) {
                        Log.e("StoreIP&MAC Res", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // The comparison is exact and case-sensitive, so for example "success"
                        // counts as an error.
                        if (status.equals("Success")) {
                            Toast.makeText(TermsAndConditionActivity.this, "Successful!", Toast.LENGTH_SHORT).show();
                            // A flag of "home" goes to sign-in and "language" goes to language
                            // selection, each finishing this activity. Any other value shows the
                            // toast and stays here.
                            if (flag.equals("home")) {
                                Intent intent = new Intent(TermsAndConditionActivity.this, SignInActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (flag.equals("language")) {
                                Intent intent = new Intent(TermsAndConditionActivity.this, LanguageActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(TermsAndConditionActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
