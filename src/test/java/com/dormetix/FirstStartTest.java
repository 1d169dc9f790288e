/*
 * Walks through the app's first start under Robolectric against the backend. The splash screen
 * finds a country either from a list dialog or from the device location, then the terms and
 * privacy screen leads to sign-in, or first to the language screen when the country came from
 * location. The choices land in AppPreferences, which a later start reads to skip straight ahead.
 * Each test builds an activity, runs the paused main looper forward with idle so its delayed work
 * happens, and then inspects the dialog shown or the activity started, following each started
 * intent into a built activity.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dormetix.Activity.HomeActivity;
import com.dormetix.Activity.LanguageActivity;
import com.dormetix.Activity.SignInActivity;
import com.dormetix.Activity.SplashScreenActivity;
import com.dormetix.Activity.TermsAndConditionActivity;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** The first start from the launcher: country, terms, privacy policy (public IP and device record), language, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends Backend {
    Application app;
    /**
     * Location system service, whose shadow lets tests switch providers on and set a last known
     * location.
     */
    LocationManager locations;

    @Before
    public void setUp() throws Exception {
        Backend.awaitServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Moves the paused main looper's clock forward, so work the splash posts with a delay runs
     * within that time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Takes the next started intent, checks it targets the expected class, and builds that
     * activity from it.
     */
    Activity started(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return (Activity) Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().get();
    }

    /** Accepts the terms, then the privacy policy; the server answers the public IP and keeps the device record. */
    Activity acceptBoth(Activity terms, Class<?> next) throws Exception {
        // The same Accept button is tapped three times: once refused while unticked, once to
        // accept the terms (storing "Y" under terms_condition_flag), and once more with the box
        // ticked again to accept the privacy policy.
        CheckBox box = terms.findViewById(R.id.cb_TermsAndCondition);
        terms.findViewById(R.id.btn_Accept).performClick(); // not ticked: refused
        assertEquals(terms.getString(R.string.please_accept_terms_conditions), ShadowToast.getTextOfLatestToast());
        box.setChecked(true);
        terms.findViewById(R.id.btn_Accept).performClick();
        assertEquals("Y", new AppPreferences().getPreferencesCountry(app, "terms_condition_flag"));
        box.setChecked(true);
        terms.findViewById(R.id.btn_Accept).performClick();
        // Accepting the privacy policy waits on the server, so the next activity starts later;
        // peek waits without consuming the intent, which started then takes.
        Backend.until(() -> shadowOf(terms).peekNextStartedActivity() != null);
        return started(terms, next);
    }

    @Test
    public void pickIndiaFromTheListThenSecondStartGoesStraightToSignIn() throws Exception {
        // With both providers on, the splash shows the country list dialog, which has India first.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle(1000);
        ListView countries = ShadowDialog.getLatestDialog().findViewById(R.id.lv_Country);
        assertEquals("India", countries.getAdapter().getItem(0));
        shadowOf(countries).performItemClick(0);

        Activity terms = started(splash, TermsAndConditionActivity.class);
        Activity signIn = acceptBoth(terms, SignInActivity.class);
        // The country is stored by its code, "IN".
        assertEquals("IN", new AppPreferences().getPreferencesCountry(app, "country_flag"));

        // A second start in the same test sees the stored preferences and goes straight to sign-in
        // without any dialog.
        Activity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle(1000);
        started(again, SignInActivity.class);
        signIn.finish();
    }

    @Test
    public void signedInStartOpensHomeOnTheStoredCountryServer() throws Exception {
        // Marks the user as logged in and stores a country server address for the splash to
        // restore.
        new AppPreferences().setPreferences(app, "login", "Login");
        new AppPreferences().setPreferencesCountry(app, "country_url_flag", "http://api-server.example/");
        AppConstants.BASE_URL_FOR_COUNTRY = null; // as in a new process
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle(1000);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash sets the static base URL again from the stored country URL.
        assertEquals("http://api-server.example/", AppConstants.BASE_URL_FOR_COUNTRY);
    }

    /** The device's geocoder places every location in Dubai. */
    @Implements(Geocoder.class)
    public static class DubaiGeocoder {
        /**
         * A Robolectric shadow that ignores the coordinates and max and returns a single address
         * with country code AE, so any location resolves to the UAE.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address dubai = new Address(Locale.ENGLISH);
            dubai.setCountryCode("AE");
            dubai.setCountryName("United Arab Emirates");
            return List.of(dubai);
        }
    }

    @Test
    @Config(shadows = DubaiGeocoder.class)
    public void locationFindsTheUaeThenLanguageIsAsked() throws Exception {
        // No provider is enabled at this point, so the splash opens a dialog asking to turn on
        // location.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle(1000);
        Dialog turnOnGps = ShadowDialog.getLatestDialog();
        turnOnGps.findViewById(R.id.tv_Ok).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // the user turns location on in the system settings and comes back
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The coordinates only make a last known location exist; the shadow geocoder maps any of
        // them to the UAE.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(25.2);
        here.setLongitude(55.27);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Returning from the settings screen makes the splash check location again, and the 6000
        // ms idle gives the lookup and its delays time to run.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        idle(6000);

        Activity terms = started(splash, TermsAndConditionActivity.class);
        // When the country comes from location, terms gets the flag "language", so acceptBoth ends
        // on LanguageActivity.
        assertEquals("language", terms.getIntent().getStringExtra("flag"));
        Activity language = acceptBoth(terms, LanguageActivity.class);
        // Picking Arabic stores "ar" under language and moves on to sign-in.
        language.findViewById(R.id.tv_Arabic).performClick();
        started(language, SignInActivity.class);
        assertEquals("ar", new AppPreferences().getPreferencesCountry(app, "language"));
        assertEquals("AE", new AppPreferences().getPreferencesCountry(app, "country_flag"));
        assertEquals("Y", new AppPreferences().getPreferencesCountry(app, "privacy_policy_flag"));
    }
}
