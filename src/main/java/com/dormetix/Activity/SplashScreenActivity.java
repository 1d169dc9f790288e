/*
 * Launch screen that waits one second and then decides where the user goes: the home screen for a
 * stored login, or else sign-in or the terms screen once a supported country and language are
 * known. init reads the stored preferences, and checkConditions turns them into static
 * AppConstants flags. The country comes from the stored flag, from reverse-geocoding the last
 * known device location, or from a manual picker dialog. The location path loops through
 * permission requests, a Play services settings check and the system location settings,
 * re-entering checkForLocationPermission. nextScreen and the picker's click handler share one
 * routing scheme: persist the country and base URL, apply a locale, start the next activity and
 * finish.
 */
package com.dormetix.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dormetix.R;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.InternetChecking;
import com.dormetix.UtilsClass.Utils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; no
     * other request code is handled there.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST = 1;
    private static final int REQUEST_LOCATION = 2;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Created in init, not at construction, so any method that touches it, including the picker's
     * click listener, only works after the delayed init call has run.
     */
    AppPreferences appPreferance;
    InternetChecking internetChecking;
    /**
     * Stored login value read in init; any non-empty string sends checkConditions straight to
     * HomeActivity without any country or location step.
     */
    String isLogin;
    Locale myLocale;
    /**
     * Filled only by getlocation from the first geocoder address. They stay null when geocoding
     * yields nothing, and nextScreen then ends in the country picker.
     */
    String countryCode, countryName;
    /**
     * Coordinates copied from getlocation's result; both are 0 when no address was found or
     * geocoding threw.
     */
    double lat,lng;
    /**
     * Picker dialog built by getCountryList, kept as a field so the anonymous item click listener
     * can dismiss it after routing.
     */
    Dialog countryDialog;
    /**
     * Labels shown in the picker, loaded from string resources in getCountryList; the click
     * listener looks up the tapped row by its list position in this array.
     */
    private String[] countryList;

    /**
     * Cache file handle, replaced in nextScreen by whatever Utils.writeToTempFile returns.
     */
    private File file;
    /**
     * Snapshot of the stored language; it starts empty until init reads the stored value, and
     * nextScreen compares it with empty to choose between defaulting to en and asking the user.
     */
    String lang = "";
    /**
     * Stored country code and base URL, read once in init; a non-empty countryFlag lets
     * checkConditions skip the location lookup entirely.
     */
    String countryFlag = "";
    String countryURLFlag = "";

    //Terms and Condition
    private String userGuide = "";
    /**
     * Stored acceptance flags loaded in init; checkConditions maps each to a Y or N value in
     * AppConstants that decides whether the terms screen is shown.
     */
    private String termsCondition = "";
    private String privacyPolicy = "";

    /**
     * Logs the launch, passes a link-carrying intent to openIntent, then schedules the routing
     * after a delay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Sends one SELECT_CONTENT event with an empty item id before any routing happens, so
        // every launch is counted, including logged-in ones.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "App Launched Screen");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "App Launched");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Only intents carrying a data URI go to openIntent; a plain launcher start has no data
        // and skips it.
        Intent intent = getIntent();
        if(intent!=null && intent.getData()!=null){
            openIntent(intent);
        }

        // Routing waits 1000 ms so the splash layout stays visible. init must run before
        // checkConditions because it creates the preference and connectivity helpers and loads
        // every value checkConditions compares.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                init();
                checkConditions(); // UserGuide / Term & Condition / Privacy policy
            }
        }, 1000);

        // Runs at once, before the delayed routing, by passing this activity to
        // Utils.printHashKey.
        Utils.printHashKey(this);
    }

    /**
     * Loads every preference that routing needs into fields. Each value is read once, so later
     * writes by nextScreen or the picker, such as storing en as the language, do not change these
     * fields during this launch.
     */
    private void init() {
        // Fresh helper instances for each launch; every preference read and write below goes
        // through appPreferance.
        internetChecking = new InternetChecking();
        appPreferance = new AppPreferences();

        // Country-scoped values written earlier by nextScreen or the picker: chosen language,
        // country code and the matching base URL.
        lang = appPreferance.getPreferencesCountry(this, "language");
        countryFlag = appPreferance.getPreferencesCountry(this, "country_flag");
        countryURLFlag = appPreferance.getPreferencesCountry(this, "country_url_flag");

        // Terms and Condition / Privacy policy / User Guide
        termsCondition = appPreferance.getPreferencesCountry(this, AppConstants.TERMS_CONDITION_FLAG);
        // Stored flags for the terms, privacy policy and user guide screens, keyed by AppConstants
        // names; checkConditions interprets them.
        privacyPolicy = appPreferance.getPreferencesCountry(this, AppConstants.PRIVACY_POLICY_FLAG);
        userGuide = appPreferance.getPreferencesCountry(this, AppConstants.USER_GUIDE_FLAG);

        // The login marker is read through getPreferences, a different accessor from the
        // country-scoped values above.
        isLogin = appPreferance.getPreferences(this, "login");
    }

    /**
     * Turns stored flags into static AppConstants values, then routes. Logged-in users go to
     * HomeActivity, a stored country goes to nextScreen when online, and a first launch starts the
     * location lookup.
     */
    private void checkConditions() {
        // The user guide is shown once. Any stored value other than N, including the empty
        // first-launch value, sets USER_GUIDE to Y and stores N. The next launch therefore reads N
        // and sets USER_GUIDE to N.
        if (!userGuide.equals("N")) {
            appPreferance.setPreferencesCountry(this, AppConstants.USER_GUIDE_FLAG, "N");
            AppConstants.USER_GUIDE = "Y";
        } else {
            AppConstants.USER_GUIDE = "N";
        }

        // A stored value that is empty or N gives TERMS_CONDITION Y, and any other value gives N.
        // Example: on first launch nothing is stored, so TERMS_CONDITION is Y and nextScreen opens
        // TermsAndConditionActivity instead of sign-in.
        if (termsCondition.equals("") || termsCondition.equals("N")) {
            AppConstants.TERMS_CONDITION = "Y";
        } else {
            AppConstants.TERMS_CONDITION = "N";
        }

        // Same mapping as the terms flag. Sign-in is reached directly only when both globals end
        // up N, which needs both stored values to be non-empty and not N.
        if (privacyPolicy.equals("") || privacyPolicy.equals("N")) {
            AppConstants.PRIVACY_POLICY = "Y";
        } else {
            AppConstants.PRIVACY_POLICY = "N";
        }

        // A logged-in user skips country and location checks. The base URL comes from the stored
        // country_url_flag rather than from nextScreen's country table.
        if(!isLogin.equals("")) {
            AppConstants.BASE_URL_FOR_COUNTRY = countryURLFlag;
            Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
            startActivity(intent);
        } else {
            // A previously chosen country is reused without touching location; nextScreen stores
            // it again and takes the same route as last time.
            if(!countryFlag.equals("")) {
                // Both the stored-country path and the geocoded path check connectivity first.
                // Offline, only a toast is shown and nothing schedules another attempt, so the
                // splash stays on screen.
                if (internetChecking.checkConnection(SplashScreenActivity.this)) {
                    //redirect to next screen
                    nextScreen(countryFlag, "");
                } else {
                    Toast.makeText(SplashScreenActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // No country yet, so derive one from the device location. This may end in
                // nextScreen, the country picker, the explanation dialog or a settings prompt.
                checkForLocationPermission();
            }
        }
    }

    /**
     * Routes by ISO country code in five groups: IN; AE, SA, QA, OM, KW and BH; US and CA; AU and
     * NZ; and SC. Each supported branch stores country_flag and country_url_flag, sets
     * BASE_URL_FOR_COUNTRY, starts exactly one activity and finishes. Matching ignores case, so in
     * and IN are equal; any other code opens the unsupported-region dialog.
     */
    public void nextScreen(String countryCode, String countryName){


        // Passes a cache file named dormetix_home, empty content and 0 to Utils.writeToTempFile,
        // keeping the File it returns. This runs on every call, before the country code is
        // examined.
        file = new File(getCacheDir(), "dormetix_home");
        file = Utils.writeToTempFile(getApplicationContext(), file, "", 0);
        try {

            // India, like US/CA, AU/NZ and SC below, never asks for a language. An empty stored
            // language defaults to en and is persisted; otherwise the stored language is applied.
            if (countryCode.equalsIgnoreCase("IN")) {

                appPreferance.setPreferencesCountry(this, "country_flag", countryCode);
                appPreferance.setPreferencesCountry(this, "country_url_flag", "http://api-server.example/");
                AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                // Only the preference is set to en here; the lang field keeps its empty value for
                // the rest of this activity's life.
                if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this,"language","en");
                    setLocale("en");
                } else {
                    setLocale(lang);
                }

                // Both globals N means neither terms nor privacy is pending, so go to sign-in.
                // Otherwise the terms screen receives flag home plus both global values as extras.
                if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                    Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                    intent.putExtra("flag", "home");
                    intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                    intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                    startActivity(intent);
                    finish();
                }
            } else if (countryCode.equalsIgnoreCase("AE") || countryCode.equalsIgnoreCase("SA") || countryCode.equalsIgnoreCase("QA") || countryCode.equalsIgnoreCase("OM") ||
                    countryCode.equalsIgnoreCase("KW") || countryCode.equalsIgnoreCase("BH")) {

                // The Gulf codes differ from the other groups. With no stored language they do not
                // default to en; they route to a language choice instead, either LanguageActivity
                // directly or the terms screen with flag language.
                appPreferance.setPreferencesCountry(this, "country_flag", countryCode);
                appPreferance.setPreferencesCountry(this, "country_url_flag", "http://api-server.example/");
                AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                // Example: code AE with both globals N and an empty lang goes to LanguageActivity
                // with cm splash. The same code with TERMS_CONDITION Y goes to
                // TermsAndConditionActivity with flag language.
                if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                    if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                        Intent intent = new Intent(SplashScreenActivity.this, LanguageActivity.class);
                        intent.putExtra("cm", "splash");
                        startActivity(intent);
                        finish();
                    } else {
                        setLocale(lang);
                        Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    // Terms still pending: the flag extra is language when no language is stored
                    // and home when one is. The terms and privacy extras are passed in both cases.
                    if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                        Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                        intent.putExtra("flag", "language");
                        intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                        intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                        startActivity(intent);
                        finish();
                    } else {
                        setLocale(lang);
                        Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                        intent.putExtra("flag", "home");
                        intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                        intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                        startActivity(intent);
                        finish();
                    }
                }
            } else if(countryCode.equalsIgnoreCase("US") || countryCode.equalsIgnoreCase("CA")) {
                // US and CA follow the India pattern: en is stored and applied when no language is
                // stored, then sign-in or terms.
                appPreferance.setPreferencesCountry(this, "country_flag", countryCode);
                appPreferance.setPreferencesCountry(this, "country_url_flag", "http://api-server.example/");
                AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this,"language","en");
                    setLocale("en");
                } else {
                    setLocale(lang);
                }

                if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                    Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                    intent.putExtra("flag", "home");
                    intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                    intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                    startActivity(intent);
                    finish();
                }
            } else if(countryCode.equalsIgnoreCase("AU") || countryCode.equalsIgnoreCase("NZ")) {
                // AU and NZ: same language defaulting and same sign-in or terms choice as India.
                appPreferance.setPreferencesCountry(this, "country_flag", countryCode);
                appPreferance.setPreferencesCountry(this, "country_url_flag", "http://api-server.example/");
                AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this,"language","en");
                    setLocale("en");
                } else {
                    setLocale(lang);
                }

                if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                    Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                    intent.putExtra("flag", "home");
                    intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                    intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                    startActivity(intent);
                    finish();
                }
            } else if(countryCode.equalsIgnoreCase("SC")) {
                // SC: same language defaulting and same sign-in or terms choice as India.
                appPreferance.setPreferencesCountry(this, "country_flag", countryCode);
                appPreferance.setPreferencesCountry(this, "country_url_flag", "http://api-server.example/");
                AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this,"language","en");
                    setLocale("en");
                } else {
                    setLocale(lang);
                }

                if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                    Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                    intent.putExtra("flag", "home");
                    intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                    intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Country not supported
                openDialog();
            }
        } catch (NullPointerException e) {
            // Reached when countryCode is null, as happens when getlocation found no address. The
            // first equalsIgnoreCase throws, and the user picks a country from the manual list
            // instead.
            getCountryList();
            e.printStackTrace();
        }
    }
    // Applies the given language to the app resources
    private void setLocale(String lang) {
        // Builds the locale from a bare language code such as en and writes it into the resources'
        // configuration. Only text loaded from resources after this call reflects it; the next
        // activity started from here loads its strings afterwards.
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }

    /**
     * Entry to the location path, called again from the permission result, the explanation dialog
     * and the settings check, so it can run several times in one launch. Permission is requested
     * only when both coarse and fine are denied; with either granted it checks providers, reads a
     * cached location and geocodes it.
     */
    private void checkForLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

            // Whether or not a rationale is due, the same request for coarse and fine location is
            // made under LOCATION_PERMISSIONS_REQUEST; the answer arrives asynchronously in
            // onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSIONS_REQUEST);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSIONS_REQUEST);
            }
        } else {
            // A location permission is held, so the providers are queried directly through the
            // system LocationManager.
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;

            // Failures of isProviderEnabled are swallowed and leave the flag false, which sends
            // the flow to the settings request below.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }

            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // Both providers must be on. If either is off, for example GPS on and network off, the
            // Play services settings check runs instead of reading a location.
            if (gps_enabled && network_enabled) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                }

                // The network fix is preferred and GPS is the fallback. Both are cached readings,
                // so a device with no recent fix gets null and falls through to the picker.
                Location userLocation = null;
                userLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (userLocation == null) {
                    userLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }

                if (userLocation != null) {
                    // getlocation also sets countryCode and countryName as a side effect. With no
                    // address found, lat and lng become 0 and countryCode stays null.
                    double[] loc = getlocation(userLocation);
                    lat = loc[0];
                    lng = loc[1];

                    // Routes with the geocoded code; a null code makes nextScreen fall back to the
                    // picker through its exception handler.
                    if (internetChecking.checkConnection(SplashScreenActivity.this)) {
                        //redirect to next screen
                        nextScreen(countryCode, countryName);
                    } else {
                        Toast.makeText(SplashScreenActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // No cached location from either provider: let the user choose a country by
                    // hand.
                    getCountryList();
                }
            } else {

                // A provider is off: ask Play services whether the location settings can be
                // satisfied, which continues asynchronously.
                displayLocationSettingsRequest(this);
            }
        }
    }

    /**
     * Handles only LOCATION_PERMISSIONS_REQUEST. Only grantResults[0], the coarse permission
     * because it is first in the request array, decides: granted re-enters
     * checkForLocationPermission, anything else shows the explanation dialog. An empty result
     * array, which Android delivers when the request is interrupted, also shows the dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOCATION_PERMISSIONS_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkForLocationPermission();
            } else {
                showExplaination();
            }
        }
    }

    /**
     * Non-cancelable notice with the cancel button hidden. Its single OK button re-enters
     * checkForLocationPermission, which requests the permission again while both are still denied.
     */
    private void showExplaination() {
        final Dialog dialog = new Dialog(SplashScreenActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_logout);
        dialog.setCancelable(false);

        // Reuses the item_logout layout; these four view ids must exist in it, or findViewById
        // returns null and the calls below throw.
        TextView tvSuccessTitle = dialog.findViewById(R.id.tv_SuccessTitle);
        TextView tvSuccessMessage = dialog.findViewById(R.id.tv_SuccessMessage);
        TextView tvOK = dialog.findViewById(R.id.tv_Ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_Cancel);

        tvCancel.setVisibility(View.GONE);

        tvSuccessTitle.setText("Biggit Pro");
        tvSuccessMessage.setText("Biggit Pro needs your location to enhance your experience.");

        tvOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkForLocationPermission();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Reverse-geocodes one location with the default locale, asking for at most one address. It
     * returns {latitude, longitude} only when an address is found and otherwise {0.0, 0.0}. Any
     * exception, such as a geocoder I/O failure, is logged and also yields the zero array.
     */
    private double[] getlocation(Location l) {
        double loc[] = new double[2];
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;

        try {

            // getFromLocation is a synchronous call, so routing waits here until the geocoder
            // answers or throws.
            addresses = gcd.getFromLocation(l.getLatitude(), l.getLongitude(), 1);

            // Only the first address is used. Its country code, for example IN, and its country
            // name become the fields that nextScreen and the log line read.
            if (addresses.size() > 0) {
                countryCode = addresses.get(0).getCountryCode();
                countryName = addresses.get(0).getCountryName();
                loc[0] = l.getLatitude();
                loc[1] = l.getLongitude();

                Log.e("Location", addresses.toString() + " Location1 " + l.getLatitude() + " " + l.getLongitude() + "   " + countryCode + " " + countryName);
            }
        } catch (Exception e) {
            Log.e("Loaction Error", e.toString());
            e.printStackTrace();
        }
        return loc;
    }

    /**
     * Builds a high-accuracy location request (interval 10000 ms, fastest 5000 ms) only to test
     * the device settings; no location updates are requested here. The result arrives in the
     * callback, where each status picks the next step of the location path.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        // The check runs on the client connected just above; its answer comes back through the
        // callback rather than as a return value.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // Settings can be fixed by the user, so this activity's own GPS dialog is
                    // shown instead of the Play services resolution.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        Log.e("TAG1", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        enableLocation();
                        break;
                    // Settings cannot be fixed: only a log line, so the location path ends here
                    // for this launch and the splash stays on screen.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        Log.e("TAG3", "Location settings are inadequate, and cannot be fixed here. Dialog " +
                                "not created.");
                        break;
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Retries the whole location path after 5000 ms instead of reading a
                        // location here; the retry re-checks both providers and may return to this
                        // method if one is still off.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkForLocationPermission();
                            }
                        }, 5000);
                        Log.e("TAG", "All location settings are satisfied.");

                        break;
                }
            }
        });
    }

    /**
     * Custom prompt shown on RESOLUTION_REQUIRED. Its only button opens the system location source
     * settings under request code 123, which onActivityResult handles.
     */
    private void enableLocation() {
        final Dialog dialog = new Dialog(SplashScreenActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_logout);
        dialog.setCancelable(false);

        TextView tvSuccessTitle = dialog.findViewById(R.id.tv_SuccessTitle);
        TextView tvSuccessMessage = dialog.findViewById(R.id.tv_SuccessMessage);
        TextView tvOK = dialog.findViewById(R.id.tv_Ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_Cancel);

        tvCancel.setVisibility(View.GONE);

        tvSuccessTitle.setText("Biggit Pro");
        tvSuccessMessage.setText("Biggit Pro needs your location, turn on GPS.");

        tvOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent gpsOptionsIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 123 must match the case in onActivityResult, or returning from
                // settings would not resume the flow.
                startActivityForResult(gpsOptionsIntent, 123);
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Only request code 123 is handled. Both OK and CANCELED re-run the settings check, so
     * whatever the user changed in system settings is evaluated again; other result codes do
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult()", Integer.toString(resultCode));

        switch (requestCode) {
            case 123: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        displayLocationSettingsRequest(this);
                        break;
                    case Activity.RESULT_CANCELED:
                        displayLocationSettingsRequest(this);
                        break;
                }
                break;
            }

        }
    }

    /**
     * Shown for a code outside the five supported groups. It is not cancelable, and OK finishes
     * the activity, so the app leaves the splash without starting any other screen.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(SplashScreenActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_logout);
        dialog.setCancelable(false);

        TextView tvSuccessTitle = dialog.findViewById(R.id.tv_SuccessTitle);
        TextView tvSuccessMessage = dialog.findViewById(R.id.tv_SuccessMessage);
        TextView tvOK = dialog.findViewById(R.id.tv_Ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_Cancel);

        tvCancel.setVisibility(View.GONE);

        // The title comes from the app_name resource, while the message is a fixed English string.
        tvSuccessTitle.setText(getResources().getString(R.string.app_name));
        tvSuccessMessage.setText("Sorry, this app is not available in your region.");

        tvOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });

        dialog.show();
    }

    /**
     * Manual country fallback with twelve localized names. Tapping one compares its label,
     * ignoring case, with an English name or one alternative spelling for each country. It then
     * follows the same group routing as nextScreen for that code. The dialog is cancelable, so
     * back dismisses it without a choice and nothing else is scheduled.
     */
    private void getCountryList(){

        countryDialog = new Dialog(SplashScreenActivity.this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout parameters on the root of item_country_list are
        // not applied when it becomes the dialog content.
        View dialogView = inflater.inflate(R.layout.item_country_list, null, false);
        countryDialog.setContentView(dialogView);
        countryDialog.setCancelable(true);

        // The order here fixes the list positions the click listener indexes. The labels come from
        // resources, so their text follows the current locale, and routing depends on that text
        // matching a spelling below.
        countryList = new String[]{getResources().getString(R.string.india), getResources().getString(R.string.uae), getResources().getString(R.string.saudi_arabia), getResources().getString(R.string.qatar), getResources().getString(R.string.oman),
                getResources().getString(R.string.kuwait), getResources().getString(R.string.bahrain), getResources().getString(R.string.usa), getResources().getString(R.string.canada), getResources().getString(R.string.australia), getResources().getString(R.string.new_zealand), getResources().getString(R.string.seychelles)};

        final ListView lvCountry = countryDialog.findViewById(R.id.lv_Country);
        lvCountry.setAdapter(new ArrayAdapter<String>(SplashScreenActivity.this, android.R.layout.simple_list_item_1, countryList));

        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A label that matches no spelling in any branch leaves preferences untouched and
                // starts nothing; the dialog is still dismissed at the end.
                String selectedCountry = countryList[position];
                Log.e("Selected country", selectedCountry);
                // India maps to IN: en is stored and applied when no language is stored, then
                // sign-in or the terms screen, as in nextScreen.
                if(selectedCountry.equalsIgnoreCase("India") || selectedCountry.equalsIgnoreCase("إنديا")){
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","IN");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";

                    if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                        appPreferance.setPreferencesCountry(SplashScreenActivity.this,"language","en");
                        setLocale("en");
                    } else {
                        setLocale(lang);
                    }
                    // Same rule as nextScreen: sign-in only when both globals are N, otherwise the
                    // terms screen with flag home.
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                        intent.putExtra("flag", "home");
                        intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                        intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                        startActivity(intent);
                        finish();
                    }
                } else if(selectedCountry.equalsIgnoreCase("UAE") || selectedCountry.equalsIgnoreCase("الإمارات العربية المتحدة")) {
                    // UAE maps to AE with Gulf routing: a missing language leads to
                    // LanguageActivity, or to the terms screen with flag language.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","AE");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, LanguageActivity.class);
                            intent.putExtra("cm", "splash");
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "language");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "home");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else if(selectedCountry.equalsIgnoreCase("Saudi Arabia") || selectedCountry.equalsIgnoreCase("المملكة العربية السعودية")) {
                    // Saudi Arabia maps to SA with the same Gulf routing as AE.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","SA");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, LanguageActivity.class);
                            intent.putExtra("cm", "splash");
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "language");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "home");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        }

                    }

                } else if(selectedCountry.equalsIgnoreCase("Qatar") || selectedCountry.equalsIgnoreCase("دولة قطر")) {
                    // Qatar maps to QA with the same Gulf routing as AE.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","QA");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, LanguageActivity.class);
                            intent.putExtra("cm", "splash");
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "language");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "home");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        }
                    }

                } else if(selectedCountry.equalsIgnoreCase("Oman") || selectedCountry.equalsIgnoreCase("سلطنة عمان")) {
                    // Oman maps to OM with the same Gulf routing as AE.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","OM");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, LanguageActivity.class);
                            intent.putExtra("cm", "splash");
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "language");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "home");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        }
                    }

                } else if(selectedCountry.equalsIgnoreCase("Kuwait") || selectedCountry.equalsIgnoreCase("الكويت")) {
                    // Kuwait maps to KW with the same Gulf routing as AE.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","KW");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, LanguageActivity.class);
                            intent.putExtra("cm", "splash");
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "language");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "home");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        }
                    }

                } else if(selectedCountry.equalsIgnoreCase("Bahrain") || selectedCountry.equalsIgnoreCase("البحرين")) {
                    // Bahrain maps to BH with the same Gulf routing as AE.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","BH");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, LanguageActivity.class);
                            intent.putExtra("cm", "splash");
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "language");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        } else {
                            setLocale(lang);
                            Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                            intent.putExtra("flag", "home");
                            intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                            intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                            startActivity(intent);
                            finish();
                        }
                    }

                } else if(selectedCountry.equalsIgnoreCase("USA") || selectedCountry.equalsIgnoreCase("الولايات المتحدة الأمريكية")) {
                    // USA maps to US: en is stored and applied when no language is stored, then
                    // sign-in or the terms screen.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","US");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                        appPreferance.setPreferencesCountry(SplashScreenActivity.this,"language","en");
                        setLocale("en");
                    } else {
                        setLocale(lang);
                    }
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                        intent.putExtra("flag", "home");
                        intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                        intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                        startActivity(intent);
                        finish();
                    }

                } else if(selectedCountry.equalsIgnoreCase("Canada") || selectedCountry.equalsIgnoreCase("كندا")) {
                    // Canada maps to CA with the same en default as US.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","CA");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                        appPreferance.setPreferencesCountry(SplashScreenActivity.this,"language","en");
                        setLocale("en");
                    } else {
                        setLocale(lang);
                    }
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                        intent.putExtra("flag", "home");
                        intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                        intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                        startActivity(intent);
                        finish();
                    }

                } else if(selectedCountry.equalsIgnoreCase("Australia") || selectedCountry.equalsIgnoreCase("أستراليا")) {
                    // Australia maps to AU with the same en default as US.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","AU");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                        appPreferance.setPreferencesCountry(SplashScreenActivity.this,"language","en");
                        setLocale("en");
                    } else {
                        setLocale(lang);
                    }
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                        intent.putExtra("flag", "home");
                        intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                        intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                        startActivity(intent);
                        finish();
                    }
                } else if(selectedCountry.equalsIgnoreCase("New Zealand") || selectedCountry.equalsIgnoreCase("نيوزيلاندا")) {
                    // New Zealand maps to NZ with the same en default as US.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","NZ");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                        appPreferance.setPreferencesCountry(SplashScreenActivity.this,"language","en");
                        setLocale("en");
                    } else {
                        setLocale(lang);
                    }
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                        intent.putExtra("flag", "home");
                        intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                        intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                        startActivity(intent);
                        finish();
                    }

                } else if(selectedCountry.equalsIgnoreCase("Seychelles") || selectedCountry.equalsIgnoreCase("سيشيل")) {
                    // Seychelles maps to SC with the same en default as US.
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_flag","SC");
                    appPreferance.setPreferencesCountry(SplashScreenActivity.this, "country_url_flag","http://api-server.example/");
                    AppConstants.BASE_URL_FOR_COUNTRY = "http://api-server.example/";
                    if (lang.isEmpty() || lang.equals("") || lang.equals(null)){
                        appPreferance.setPreferencesCountry(SplashScreenActivity.this,"language","en");
                        setLocale("en");
                    } else {
                        setLocale(lang);
                    }
                    if (AppConstants.TERMS_CONDITION.equals("N") && AppConstants.PRIVACY_POLICY.equals("N")) {
                        Intent intent = new Intent(SplashScreenActivity.this, SignInActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, TermsAndConditionActivity.class);
                        intent.putExtra("flag", "home");
                        intent.putExtra("terms",AppConstants.TERMS_CONDITION);
                        intent.putExtra("privacy",AppConstants.PRIVACY_POLICY);
                        startActivity(intent);
                        finish();
                    }
                }

                // Runs after the matched branch's startActivity and finish, and also when no
                // branch matched.
                countryDialog.dismiss();
            }
        });

        countryDialog.show();

    }

    /**
     * Computes a SHA digest, which Java resolves to SHA-1, of each signing certificate of package
     * com.dormetix. Each digest is logged Base64-encoded under KeyHash. A missing package or
     * digest algorithm is caught silently and nothing is logged.
     */
    public void generateKeyHash() {
        try {

            PackageInfo info = getPackageManager().getPackageInfo("com.dormetix", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
    /**
     * Reads the action, the data URI and its path into locals. onCreate calls this only when
     * getData is non-null, and routing still proceeds through the delayed handler either way.
     */
    private void openIntent(Intent intent) {

        String action = intent.getAction();
        Uri data = intent.getData();
        String strUrl = data.getPath().toString();
    }

}
