/*
 * Three Robolectric tests for motor ads. Each one signs in through JobAds and then either posts
 * through AddMotorForm, edits through EditMotorForm reached from My Ads, or is sent to Packages.
 * fill sets every AddMotorForm field from fixed spinner positions. The tests read ads back through
 * fetch and myMotors and compare the server's values with those positions. setUp waits for the
 * server before each test and keeps the application for the popup and started-activity shadows.
 */
package com.dormetix;

import static com.dormetix.JobAds.http;
import static com.dormetix.JobAds.select;
import static com.dormetix.JobAds.submit;
import static com.dormetix.JobAds.text;
import static com.dormetix.JobAds.toPackages;
import static com.dormetix.PropertyAdTest.jpeg;
import static com.dormetix.PropertyAdTest.pickPictures;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.AddPostForms.AddMotorForm;
import com.dormetix.Activity.EditPost.EditMotorForm;
import com.dormetix.Activity.HomeActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

/** Motor ads: post one from Home's motor button with a picture, see and edit it from My Ads' Motors tab, no listing left. */
@RunWith(RobolectricTestRunner.class)
public class MotorAdTest extends Backend {
    /**
     * Base URL for the add and edit-post routes. myMotors queries a different host.
     */
    static final String BACKEND = "http://backend.example/appservice4.8.0/";
    Application app;

    @Before
    public void setUp() throws Exception {
        Backend.awaitServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void postMotorAdWithAPictureFromHomesMotorButton() throws Exception {
        String userId = JobAds.signIn("motor.poster@example.com");
        PropertyAdTest.buyPackage();
        // The form is started with the intent that ClassifiedCommunityTest.fromHome gives for
        // Home's add_motor button.
        AddMotorForm form = Robolectric.buildActivity(AddMotorForm.class, ClassifiedCommunityTest.fromHome(R.id.add_motor, AddMotorForm.class)).setup().get();

        fill(form, "Camry 2019");
        pickPictures(form, 1);
        submit(form);

        // The user has posted a single ad, so the first row of their motor list holds its
        // newItemID. fetch then returns the full stored ad.
        JSONObject ad = fetch(myMotors(userId).getJSONObject(0).getString("newItemID"));
        assertEquals("Camry 2019", ad.getString("title"));
        // The expected values follow fill's positions: category position 1 is stored as 201,
        // sub-category position 2 as 2012, make 1 as 1, model position 2 as 102, and color
        // position 3 as 3.
        assertEquals("201", ad.getString("category"));
        assertEquals("2012", ad.getString("subCategory"));
        assertEquals("1", ad.getString("make"));
        assertEquals("102", ad.getString("model"));
        assertEquals("3", ad.getString("color"));
        assertEquals("Agent", ad.getString("userType"));
        assertEquals("Low Mileage", ad.getString("tags"));
        // The first stored image, downloaded, must match jpeg(Color.RED) byte for byte.
        assertArrayEquals(jpeg(Color.RED), JobAdTest.download(ad.getJSONArray("images").getString(0)));
    }

    @Test
    public void seeAndEditMotorAdFromMyAdsMotorsTab() throws Exception {
        String userId = JobAds.signIn("motor.editor@example.com");
        PropertyAdTest.buyPackage();
        // This ad is created directly with make 3, model 302, color 2, city 2 and one blue JPEG
        // sent as a base64 data URL. The edit form is later expected to select the matching
        // spinner positions.
        String id = http(BACKEND + "add_motors.php?servicename=addMotors&lang=en&country=AE", new JSONObject().put("userId", userId)
                .put("category", "201").put("subCategory", "2011").put("country", "AE").put("title", "Civic for sale").put("longDesc", "Clean")
                .put("city", "2").put("txt_comm", "").put("formLang", "en").put("tags", "").put("tags_arabic", "")
                .put("title_arabic", "سيارة").put("longDesc_arabic", "نظيفة").put("userType", "Agent").put("make", "3").put("model", "302")
                .put("color", "2").put("price", "42000").put("video", "")
                .put("images", new JSONArray().put("data:image/jpeg;base64," + Base64.getEncoder().encodeToString(jpeg(Color.BLUE))))).getString("id");
        // The stored image URL is kept so the test can check that the edit form shows it and that
        // it survives the edit.
        String url = fetch(id).getJSONArray("images").getString(0);

        // Tab 2 is Motors. "Yes" makes the wait in openMyAds end only once Home has stored that
        // this user has a package.
        ActivityController<HomeActivity> controller = MyAdsTest.openMyAds("Yes", 2);
        HomeActivity home = controller.get();
        Backend.until(() -> home.findViewById(R.id.recyclerView_MyAdsMotors) != null);
        RecyclerView list = home.findViewById(R.id.recyclerView_MyAdsMotors);
        Backend.until(() -> list.getAdapter() != null && list.getChildCount() == 1 && PropertyAdTest.pictureShown(list.getChildAt(0)));
        assertEquals("Civic for sale", text(list.getChildAt(0), R.id.tv_Title));
        // The price cell shows a leading space, then "AED", then the stored price.
        assertEquals(" AED 42000", text(list.getChildAt(0), R.id.tv_price));

        list.getChildAt(0).findViewById(R.id.mymenu).performClick();
        // Popup item 0 is Edit. It must start EditMotorForm.
        JobAdTest.findListView(shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0); // Edit
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(EditMotorForm.class.getName(), started.getComponent().getClassName());
        // Home is paused while the edit form runs. resume at the end makes the Motors list show
        // the edited ad.
        controller.pause();
        EditMotorForm form = Robolectric.buildActivity(EditMotorForm.class, started).setup().get();
        RecyclerView kept = form.findViewById(R.id.rv_OldImages);
        Spinner model = form.findViewById(R.id.spinner_Model);
        // The form has loaded the ad once the title, the one kept image and every spinner position
        // match what was stored. For example, make 3 is position 3 and model 302 is position 2 of
        // that make's models.
        Backend.until(() -> text(form, R.id.addTirle).equals("Civic for sale") && kept.getChildCount() == 1
                && position(form, R.id.spinner_Category) == 1 && position(form, R.id.spinner_SubCategory) == 1
                && position(form, R.id.spinner_Make) == 3 && position(form, R.id.spinner_Model) == 2
                && position(form, R.id.spinner_Color) == 2 && position(form, R.id.spinner_City) == 2);
        assertEquals(url, kept.getChildAt(0).getTag());
        pickPictures(form, 1);
        // Model position 1 of make 3 is stored as 301, as the later assertion shows.
        select(model, 1); // Civic
        ((EditText) form.findViewById(R.id.addTirle)).setText("Civic, one owner");
        submit(form);
        JSONObject ad = fetch(id);
        assertEquals("Civic, one owner", ad.getString("title"));
        assertEquals("301", ad.getString("model"));
        // The kept image stays first, and the newly picked red picture is stored after it.
        assertEquals(url, ad.getJSONArray("images").getString(0));
        assertArrayEquals(jpeg(Color.RED), JobAdTest.download(ad.getJSONArray("images").getString(1)));

        controller.resume();
        Backend.until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_Title).equals("Civic, one owner"));
    }

    @Test
    public void aModelOfTheMakeIsNeededAndWithoutListingsTheFormGoesToPackages() throws Exception {
        JobAds.signIn("motor.nolisting@example.com");
        AddMotorForm form = Robolectric.buildActivity(AddMotorForm.class, new Intent(app, AddMotorForm.class)
                .putExtra("page", "Home").putExtra("person", "Agent")).setup().get();
        fill(form, "Patrol");
        Spinner make = form.findViewById(R.id.spinner_Make), model = form.findViewById(R.id.spinner_Model);
        // Make position 2 gives a model list of exactly three entries, so the model picked under
        // make 1 is no longer selected.
        select(make, 2); // Nissan: its own models only
        Backend.until(() -> model.getAdapter().getCount() == 3);
        // With no model chosen, Submit only shows the "Please Choose Model" toast.
        form.findViewById(R.id.submitAd).performClick();
        assertEquals("Please Choose Model", ShadowToast.getTextOfLatestToast());
        // Model position 2 of make 2 is stored as 202. That value is carried in the "json" extra
        // passed to Packages, together with page "AdMotor" and the form's person.
        select(model, 2);
        Intent packages = toPackages(form);
        assertEquals("AdMotor", packages.getStringExtra("page"));
        assertEquals("Agent", packages.getStringExtra("person"));
        assertEquals("202", new JSONObject(packages.getStringExtra("json")).getString("model"));
    }

    /** Cars / SUV, title, description and the Arabic pair, a tag, Dubai, Toyota Camry, Silver, a price. */
    static void fill(AddMotorForm form, String title) throws Exception {
        Spinner category = form.findViewById(R.id.spinner_Category), sub = form.findViewById(R.id.spinner_SubCategory);
        Spinner city = form.findViewById(R.id.spinner_City), make = form.findViewById(R.id.spinner_Make);
        Spinner model = form.findViewById(R.id.spinner_Model), color = form.findViewById(R.id.spinner_Color);
        TagFlowLayout tags = form.findViewById(R.id.id_addHashtags);
        // The sub-category and model spinners are left out of this wait, because they only fill
        // after their parent category or make is picked.
        Backend.until(() -> category.getAdapter() != null && city.getAdapter() != null && make.getAdapter() != null
                && color.getAdapter() != null && tags.getChildCount() > 0);
        select(category, 1);
        // Sub-category position 2 needs more than one entry in the list. The same wait is done for
        // models after the make is chosen.
        Backend.until(() -> sub.getAdapter() != null && sub.getAdapter().getCount() > 1);
        select(sub, 2);
        ((EditText) form.findViewById(R.id.addTirle)).setText(title);
        ((EditText) form.findViewById(R.id.addLongDesc)).setText(title + ", well kept");
        ((EditText) form.findViewById(R.id.addTirle1)).setText("سيارة");
        ((EditText) form.findViewById(R.id.addLongDesc1)).setText("سيارة نظيفة");
        // Tag index 0 is stored as "Low Mileage", as the first test checks.
        tags.getChildAt(0).performClick(); // "Low Mileage"
        select(city, 1);
        select(make, 1);
        Backend.until(() -> model.getAdapter() != null && model.getAdapter().getCount() > 1);
        select(model, 2);
        select(color, 3);
        ((EditText) form.findViewById(R.id.et_Price)).setText("65000");
    }

    static int position(android.app.Activity form, int spinner) {
        // Reads the current selection of the spinner with the given id. The edit test polls this
        // until the form has applied the stored values.
        return ((Spinner) form.findViewById(spinner)).getSelectedItemPosition();
    }

    static JSONObject fetch(String id) throws Exception {
        // The editMotors service takes only the ad id and answers with the stored ad, including
        // its image URLs.
        return http(BACKEND + "editPost.php?servicename=editMotors&lang=en&country=AE", new JSONObject().put("id", id));
    }

    static JSONArray myMotors(String userId) throws Exception {
        // Only page 1 of the user's motor ads is read, from the "default_content" array.
        return JobAdTest.get("http://appserver.example/appservice4.8.0/myAdsSearch.php?servicename=motors&userId=" + userId + "&page=1")
                .getJSONArray("default_content");
    }
}
