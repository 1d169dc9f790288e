/*
 * Drives the profile screen end to end under Robolectric against the server that Backend starts.
 * Each test registers or picks a user, writes the preferences a signed-in session reads, and opens
 * MyProfileActivity either from Home's drawer header or directly. The helpers share the app, the
 * prefs object and the home fields, so header() works only after openProfile has set home.
 * Assertions read back the screen or the stored preferences, and those change only after a server
 * reply, so Backend.until waits come before each check.
 */
package com.dormetix;

import static com.dormetix.JobAds.http;
import static com.dormetix.JobAds.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.dormetix.Activity.HomeActivity;
import com.dormetix.Activity.MyProfileActivity;
import com.dormetix.UtilsClass.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The profile as the drawer header's picture opens it: view, edit, picture, country (its change-password path: AuthTest). */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends Backend {
    /**
     * Application context used for preferences, for the cache directory that holds picked files
     * and for the permission shadow.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final AppPreferences prefs = new AppPreferences();

    @Before
    public void setUp() throws Exception {
        // Blocks until the server the tests talk to is up, since every test sends HTTP requests to
        // it.
        Backend.awaitServer();
    }

    /** Registers an account through the server, sets the prefs a signed-in user has, opens Home and taps the header's picture. */
    MyProfileActivity openProfile(String email) throws Exception {
        // Registration goes through the server so that a real userId exists for the profile to
        // load. The values sent here are exactly what seesTheProfileAsTheServerKeepsIt expects
        // back.
        JSONObject account = http("https://registration-api.example/appservice4.8.0/registration?servicename=registration&lang=en&country=AE",
                new JSONObject().put("txt_email", email).put("txt_pass1", "secret1").put("txt_pass2", "secret1").put("txt_title", "Mr")
                        .put("txt_firstName", "Omar").put("txt_lastName", "Saleh").put("txt_gender", "Male").put("txt_dob", "02/03/1990")
                        .put("txt_nationality", "AE").put("txt_mobile", "50123456").put("formType", ""));
        // Written before Home is built, because Home and the profile read the signed-in state,
        // names and country when they are created. An empty imageurl means no picture is known
        // yet.
        prefs.setPreferences(app, "login", "Login");
        prefs.setPreferences(app, "userId", account.getString("userId"));
        prefs.setPreferences(app, "fname", "Omar");
        prefs.setPreferences(app, "lname", "Saleh");
        prefs.setPreferences(app, "email", email);
        prefs.setPreferences(app, "imageurl", "");
        prefs.setPreferencesCountry(app, "language", "en");
        prefs.setPreferencesCountry(app, "country_flag", "AE");
        // Kept in fields so that header() and the lifecycle replay in editsAndSavesInTheCodesOrder
        // reach this same Home.
        homeShown = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeShown.get();
        header().findViewById(R.id.imageView).performClick();
        // Robolectric records started activities instead of launching them, so the test builds the
        // profile itself from the recorded intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), next.getComponent().getClassName());
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, next).setup().get();
        // The profile loads asynchronously, and a non-empty first name marks that the server's
        // reply has been applied.
        Backend.until(() -> text(profile, R.id.et_FName).length() > 0);
        return profile;
    }

    /**
     * Set only by openProfile. Tests that build MyProfileActivity directly leave it null, and
     * header() would throw there.
     */
    Activity home;
    ActivityController<HomeActivity> homeShown;

    /**
     * The drawer's first header view, which holds the picture that opens the profile and the name
     * label.
     */
    View header() {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    /**
     * Reads the spinner's current item as text. It throws when nothing is selected, because
     * getSelectedItem then returns null.
     */
    static String selected(Activity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItem().toString();
    }

    /** Taps the picture, answers the picker with a JPEG file written here. */
    void pickPhoto(MyProfileActivity p) throws Exception {
        // Rewritten on each call, replacing an earlier photo.jpg. A 20x20 bitmap compressed as
        // JPEG at quality 90 gives a file that decodes.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pickFile(p, photo);
    }

    /** Taps the picture, answers the picker with this file. */
    void pickFile(MyProfileActivity p, File photo) {
        // With CAMERA already granted, the tap goes straight to the picker instead of a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        p.findViewById(R.id.img_ProfilePic).performClick();
        Intent picker = shadowOf(p).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Answers the picker as onActivityResult would receive it: RESULT_OK with a one-element
        // path list under the selector's result key.
        shadowOf(p).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
    }

    @Test
    public void seesTheProfileAsTheServerKeepsIt() throws Exception {
        MyProfileActivity p = openProfile("profile-view@example.com");
        // Each value is the one sent at registration. Nationality AE shows as "UAE", and both the
        // country label and the "+971" prefix follow the country_flag preference.
        assertEquals("Mr", selected(p, R.id.sp_Title));
        assertEquals("Omar", text(p, R.id.et_FName));
        assertEquals("Saleh", text(p, R.id.et_LName));
        assertEquals("02/03/1990", text(p, R.id.etDob));
        assertEquals("Male", selected(p, R.id.sp_Gender));
        assertEquals("UAE", selected(p, R.id.sp_Nationality));
        assertEquals("profile-view@example.com", text(p, R.id.et_Email));
        assertEquals("50123456", text(p, R.id.et_MobileNo));
        assertEquals("UAE", text(p, R.id.tv_ChangeCountry));
        assertEquals("+971", text(p, R.id.tv_CountryMobileCode));
    }

    @Test
    public void editsAndSavesInTheCodesOrder() throws Exception {
        MyProfileActivity p = openProfile("profile-edit@example.com");
        EditText fName = p.findViewById(R.id.et_FName), email = p.findViewById(R.id.et_Email), mobile = p.findViewById(R.id.et_MobileNo);
        // The picture is checked first, so with none picked the toast asks for one before any
        // field is examined.
        p.findViewById(R.id.btn_UpdateProfile).performClick();
        assertEquals("Please select profile image!", ShadowToast.getTextOfLatestToast());

        pickPhoto(p);
        // With a picture present, the first-name check fails and validation stops there, which is
        // why the empty email gets no error.
        fName.setText("");
        email.setText("");
        p.findViewById(R.id.btn_UpdateProfile).performClick();
        assertEquals("Please enter First Name!", String.valueOf(fName.getError()));
        assertNull(email.getError());

        fName.setText("Karim");
        email.setText("profile-edit2@example.com");
        // Five digits fails the 8 to 9 digit rule that applies while the country flag is AE.
        mobile.setText("12345");
        ((Spinner) p.findViewById(R.id.sp_Nationality)).setSelection(11); // New Zealand
        p.findViewById(R.id.btn_UpdateProfile).performClick();
        assertEquals("Enter valid 8 - 9 digit Number!", String.valueOf(mobile.getError()));

        // An empty mobile passes validation, so this save goes through and the stored mobNo
        // becomes empty.
        mobile.setText("");
        p.findViewById(R.id.btn_UpdateProfile).performClick();
        // Preferences change only after the server accepts the update, so the test waits on fname
        // before reading the rest.
        Backend.until(() -> prefs.getPreferences(app, "fname").equals("Karim"));
        assertEquals("profile-edit2@example.com", prefs.getPreferences(app, "email"));
        assertEquals("", prefs.getPreferences(app, "mobNo"));

        // A fresh profile built without an intent reloads from the server and shows the saved
        // nationality and email.
        MyProfileActivity again = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Backend.until(() -> text(again, R.id.et_FName).equals("Karim"));
        assertEquals("New Zealand", selected(again, R.id.sp_Nationality));
        assertEquals("profile-edit2@example.com", text(again, R.id.et_Email));

        // Replays Home's stop and restart cycle so its header shows the stored fname and lname
        // again.
        homeShown.pause().stop().restart().start().resume(); // back to Home
        assertEquals("Karim Saleh", ((TextView) header().findViewById(R.id.name)).getText().toString());
    }

    @Test
    @Config(qualifiers = "ar")
    public void savesATenDigitMobileInIndiaAndANationalityPickedInArabic() throws Exception {
        // The account is registered under AE, then country_flag is switched to IN before a new
        // profile opens. Under IN the ten-digit number is saved as mobNo.
        openProfile("profile-india@example.com");
        prefs.setPreferencesCountry(app, "country_flag", "IN");
        MyProfileActivity p = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Backend.until(() -> text(p, R.id.et_FName).length() > 0);
        pickPhoto(p);
        ((Spinner) p.findViewById(R.id.sp_Nationality)).setSelection(8); // USA
        ((EditText) p.findViewById(R.id.et_MobileNo)).setText("9876543210");
        p.findViewById(R.id.btn_UpdateProfile).performClick();
        Backend.until(() -> prefs.getPreferences(app, "mobNo").equals("9876543210"));

        MyProfileActivity again = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Backend.until(() -> text(again, R.id.et_MobileNo).equals("9876543210"));
        // Compared with the string resource rather than a literal, because the "ar" qualifier
        // makes the spinner show localized labels.
        assertEquals(app.getString(R.string.usa), selected(again, R.id.sp_Nationality));
    }

    @Test
    public void updateWithoutAPictureAsksForOneAfterAFailedLoadOrAnUnreadableFile() throws Exception {
        // The server does not know this id, so the load fails with the "Not Found" toast and no
        // picture URL is ever set.
        prefs.setPreferences(app, "userId", "no-such-user");
        MyProfileActivity p = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Backend.until(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        p.findViewById(R.id.btn_UpdateProfile).performClick();
        assertEquals("Please select profile image!", ShadowToast.getTextOfLatestToast());

        // Once invalid image data is refused, the text file does not decode, so picking it still
        // leaves the profile without a picture.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does
        File notAPicture = new File(app.getCacheDir(), "notes.jpg");
        Files.writeString(notAPicture.toPath(), "not a picture");
        pickFile(p, notAPicture);
        p.findViewById(R.id.btn_UpdateProfile).performClick();
        assertEquals("Please select profile image!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesThePicture() throws Exception {
        MyProfileActivity p = openProfile("profile-photo@example.com");
        pickPhoto(p);
        p.findViewById(R.id.btn_UpdateProfile).performClick();
        // The uploaded picture's URL is stored once the server answers; the prefix is where the
        // server files uploads.
        Backend.until(() -> prefs.getPreferences(app, "imageurl").startsWith("https://www.files-host.example/uploads/"));

        // Fetching the URL checks that the picture was actually stored and is served, not only
        // named.
        HttpURLConnection c = (HttpURLConnection) new URL(prefs.getPreferences(app, "imageurl")).openConnection();
        try (InputStream in = c.getInputStream()) {
            byte[] served = in.readAllBytes();
            assertTrue(served.length > 0);
        }

        // Saved again without a new pick: the URL goes back and is kept as is.
        String url = prefs.getPreferences(app, "imageurl");
        // Clearing imageurl and opening a new profile shows that the URL is restored from the
        // server's copy of the profile.
        prefs.setPreferences(app, "imageurl", "");
        MyProfileActivity again = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Backend.until(() -> prefs.getPreferences(app, "imageurl").equals(url));
        ((EditText) again.findViewById(R.id.et_MobileNo)).setText("");
        // Cleared again before Update with no new pick, so the save has to send the known URL, and
        // preferences end up holding it unchanged.
        prefs.setPreferences(app, "imageurl", "");
        again.findViewById(R.id.btn_UpdateProfile).performClick();
        Backend.until(() -> prefs.getPreferences(app, "imageurl").equals(url));
    }

    @Test
    public void changesCountryAndBackRestartsHomeOnlyThen() throws Exception {
        MyProfileActivity stay = openProfile("profile-country@example.com");
        // Back with no country change starts nothing.
        stay.onBackPressed();
        assertNull(shadowOf(stay).getNextStartedActivity());

        MyProfileActivity p = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // The country row opens a dialog listing 12 countries. A pick writes country_flag at once
        // and leaves language as it was.
        p.findViewById(R.id.rL_ChangeCountry).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_Country);
        assertEquals(12, list.getCount());
        // Position 10 in this dialog is New Zealand, as the assertions show, while the nationality
        // spinner uses index 11 for it.
        list.performItemClick(null, 10, 10);
        assertEquals("New Zealand", text(p, R.id.tv_ChangeCountry));
        assertEquals("+64", text(p, R.id.tv_CountryMobileCode));
        assertEquals("NZ", prefs.getPreferencesCountry(app, "country_flag"));
        assertEquals("en", prefs.getPreferencesCountry(app, "language"));

        // After a country change, Back starts Home with FLAG_ACTIVITY_CLEAR_TASK.
        p.onBackPressed();
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
