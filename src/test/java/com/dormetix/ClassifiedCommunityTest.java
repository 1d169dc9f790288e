/*
 * Robolectric tests for classified and community ads: posting each through its form from Home,
 * editing ads seeded on the server from their My Ads tabs, and reaching the packages screen with
 * no listings. Helpers from JobAds, PropertyAdTest, JobAdTest and MyAdsTest sign in, buy a
 * package, pick pictures and submit. fill, row, edit and save here drive the shared form layout
 * and the My Ads list. body, post, fetch and myAds call the server's JSON routes directly to seed
 * ads and read back what was stored. Each test signs in with its own e-mail, so one user's ads do
 * not appear in another's list.
 */
package com.dormetix;

import static com.dormetix.JobAds.http;
import static com.dormetix.JobAds.select;
import static com.dormetix.JobAds.submit;
import static com.dormetix.JobAds.text;
import static com.dormetix.JobAds.toPackages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.AddPostForms.AddClasifiedForm;
import com.dormetix.Activity.AddPostForms.AddCommunityForm;
import com.dormetix.Activity.EditPost.EditClasifiedForm;
import com.dormetix.Activity.EditPost.EditCommunityForm;
import com.dormetix.Activity.HomeActivity;
import com.dormetix.Fragments.MyAdClassifiedsFragment;
import com.dormetix.Fragments.MyAdCommunityFragment;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.google.android.material.tabs.TabLayout;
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

import java.util.Base64;

/** Classified and community ads: post each from Home, see and edit each from its My Ads tab, no listing left. */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedCommunityTest extends Backend {
    /**
     * Base of the server routes used to seed and read ads without going through the app's screens.
     */
    static final String BACKEND = "http://backend.example/appservice4.8.0/";

    @Before
    public void setUp() throws Exception {
        Backend.awaitServer();
    }

    @Test
    public void postClassifiedAdFromHome() throws Exception {
        // Signing in and buying a package come first, since fromHome waits for Home's listing flag
        // to read Yes.
        String userId = JobAds.signIn("classified.poster@example.com");
        PropertyAdTest.buyPackage();
        // The form is built from the intent Home started, so it gets whatever extras Home
        // attached.
        AddClasifiedForm form = Robolectric.buildActivity(AddClasifiedForm.class, fromHome(R.id.add_classified, AddClasifiedForm.class)).setup().get();
        // Category 1 and sub-category 1 are stored as 401 and 4011, as the assertions below check.
        fill(form, "Phone for sale", 1, 1);
        ((EditText) form.findViewById(R.id.et_Price)).setText("800");
        PropertyAdTest.pickPictures(form, 1);
        submit(form);

        // The user's only classified sits first in the list; its newItemID is the id fetch looks
        // up.
        JSONObject ad = fetch("Classifieds", myAds(userId, "classifieds").getJSONObject(0).getString("newItemID"));
        assertEquals("Phone for sale", ad.getString("title"));
        assertEquals("401", ad.getString("category"));
        assertEquals("4011", ad.getString("subCategory"));
        assertEquals("800", ad.getString("price"));
        // Used comes from the second tag chip that fill taps.
        assertEquals("Used", ad.getString("tags"));
        // The stored picture must match, byte for byte, the red JPEG the picker supplied.
        assertArrayEquals(PropertyAdTest.jpeg(Color.RED), JobAdTest.download(ad.getJSONArray("images").getString(0)));
    }

    @Test
    public void postCommunityAdFromHome() throws Exception {
        String userId = JobAds.signIn("community.poster@example.com");
        PropertyAdTest.buyPackage();
        AddCommunityForm form = Robolectric.buildActivity(AddCommunityForm.class, fromHome(R.id.add_community, AddCommunityForm.class)).setup().get();
        // Community forms have no price field at all, so findViewById returns null.
        assertNull(form.findViewById(R.id.et_Price));
        // Sub-category 0 skips the sub-category spinner, which leaves subCategory empty on the
        // server.
        fill(form, "Beach cleanup", 1, 0);
        submit(form);

        JSONObject ad = fetch("Community", myAds(userId, "community").getJSONObject(0).getString("newItemID"));
        assertEquals("Beach cleanup", ad.getString("title"));
        assertEquals("601", ad.getString("category"));
        assertEquals("", ad.getString("subCategory"));
        assertFalse(ad.has("price"));
    }

    @Test
    public void seeAndEditEachFromItsMyAdsTab() throws Exception {
        String userId = JobAds.signIn("classified.editor@example.com");
        PropertyAdTest.buyPackage();
        // A data URI of the red JPEG, embedded as the single picture of each seeded ad.
        String picture = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(PropertyAdTest.jpeg(Color.RED));
        // Seeded straight on the server so the test starts with one ad of each kind without
        // walking the forms.
        String classified = post("add_classifieds.php?servicename=addClassifieds", body(userId, "Old phone", "401", "4012").put("price", "300")
                .put("images", new JSONArray().put(picture)));
        String community = post("add_community.php?servicename=addCommunity", body(userId, "Guitar lessons", "602", "6022")
                .put("images", new JSONArray().put(picture)));

        // The controller is kept so edit can pause Home while a form is on top and save can resume
        // it.
        ActivityController<HomeActivity> controller = MyAdsTest.openMyAds("Yes", 3);
        HomeActivity home = controller.get();

        // Classifieds: the kept picture is swapped for a new one
        View row = row(home, 3, MyAdClassifiedsFragment.class, "Old phone");
        // The classified row shows the seeded price with a leading space and currency.
        assertEquals(" AED 300", text(row, R.id.tv_price));
        // Positions 1 and 2 are where the seeded 401 and 4012 appear in the form's spinners.
        EditClasifiedForm form = edit(home, controller, row, EditClasifiedForm.class, "Old phone", 1, 2);
        assertEquals("300", text(form, R.id.et_Price));
        RecyclerView kept = form.findViewById(R.id.rv_OldImages);
        // Removes the only kept picture with its own button in the old-images list.
        kept.getChildAt(0).findViewById(R.id.button).performClick();
        PropertyAdTest.pickPictures(form, 2);
        ((EditText) form.findViewById(R.id.et_Price)).setText("250");
        save(form, controller, "Old phone, as new");
        JSONObject ad = fetch("Classifieds", classified);
        assertEquals("250", ad.getString("price"));
        assertEquals(2, ad.getJSONArray("images").length());
        assertArrayEquals(PropertyAdTest.jpeg(Color.BLUE), JobAdTest.download(ad.getJSONArray("images").getString(1)));

        // Community: no price shown, the picture kept
        row = row(home, 5, MyAdCommunityFragment.class, "Guitar lessons");
        // INVISIBLE hides the price but keeps its space in the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_price).getVisibility());
        // Positions 2 and 2 are where the seeded 602 and 6022 appear.
        EditCommunityForm form2 = edit(home, controller, row, EditCommunityForm.class, "Guitar lessons", 2, 2);
        save(form2, controller, "Guitar and piano lessons");
        ad = fetch("Community", community);
        assertEquals("Guitar and piano lessons", ad.getString("title"));
        assertEquals("6022", ad.getString("subCategory"));
        // No picture was removed here, so the one seeded picture is all there is.
        assertEquals(1, ad.getJSONArray("images").length());
        // row waits for the new title, so this fails on timeout if the tab still shows the old one
        // after resume.
        row(home, 5, MyAdCommunityFragment.class, "Guitar and piano lessons"); // the tab shows the new title
    }

    @Test
    public void withoutListingsEachFormGoesToPackagesWithItsPage() throws Exception {
        JobAds.signIn("classified.nolisting@example.com");
        // Built directly rather than from Home, and no package was bought, so submitting leads to
        // packages.
        AddClasifiedForm classified = Robolectric.buildActivity(AddClasifiedForm.class).setup().get();
        fill(classified, "Jacket", 3, 0);
        classified.findViewById(R.id.submitAd).performClick();
        // Classifieds refuse an empty price with a field error; the price is then filled so the
        // form can go on to packages.
        assertEquals("Price Required", String.valueOf(((EditText) classified.findViewById(R.id.et_Price)).getError()));
        ((EditText) classified.findViewById(R.id.et_Price)).setText("90");
        AddCommunityForm community = Robolectric.buildActivity(AddCommunityForm.class).setup().get();
        fill(community, "Book club", 2, 1);
        String[][] expected = {{"AdClassified", "Jacket"}, {"AdCommunity", "Book club"}};
        Activity[] forms = {classified, community};
        for (int i = 0; i < 2; i++) {
            // The page extra names the form, and the json extra carries the ad as filled, checked
            // here by its title.
            Intent packages = toPackages(forms[i]);
            assertEquals(expected[i][0], packages.getStringExtra("page"));
            assertEquals(expected[i][1], new JSONObject(packages.getStringExtra("json")).getString("title"));
        }
    }

    /** Taps the Home post button once Home's own listing check passed; the form it starts. */
    static Intent fromHome(int button, Class<?> form) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home writes isHavePackge to the preferences after its own check; the button is clicked
        // only once that reads Yes and the button exists.
        Backend.until(() -> new AppPreferences().getPreferences(home, AppConstants.isHavePackge).equals("Yes") && home.findViewById(button) != null);
        home.findViewById(button).performClick();
        // Takes the launch straight from Home's shadow, with no wait.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(form.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Category and sub-category (0: none), title, description and the Arabic pair, the tag "Used"/"Weekend", city. */
    static void fill(Activity form, String title, int category, int sub) throws Exception {
        Spinner categories = form.findViewById(R.id.spinner_Category), city = form.findViewById(R.id.spinner_City);
        TagFlowLayout tags = form.findViewById(R.id.id_addHashtags);
        // The spinners and tag chips fill from server replies, so nothing is picked until both
        // adapters are set and the tags have children.
        Backend.until(() -> categories.getAdapter() != null && city.getAdapter() != null && tags.getChildCount() > 0);
        select(categories, category);
        if (sub > 0) {
            Spinner subs = form.findViewById(R.id.spinner_SubCategory);
            // The sub-category list loads after a category is picked; waiting for more items than
            // the index keeps the pick within the list.
            Backend.until(() -> subs.getAdapter() != null && subs.getAdapter().getCount() > sub);
            select(subs, sub);
        }
        ((EditText) form.findViewById(R.id.addTirle)).setText(title);
        ((EditText) form.findViewById(R.id.addLongDesc)).setText(title + " in Dubai");
        ((EditText) form.findViewById(R.id.addTirle1)).setText("إعلان");
        ((EditText) form.findViewById(R.id.addLongDesc1)).setText("إعلان في دبي");
        // Child 1 is the second tag chip, stored as Used on classifieds.
        tags.getChildAt(1).performClick();
        select(city, 1);
    }

    /** Picks the My Ads tab and waits for its one row with this title. */
    static View row(HomeActivity home, int tab, Class<? extends Fragment> page, String title) throws Exception {
        ((TabLayout) home.findViewById(R.id.tabLayout_News)).getTabAt(tab).select();
        RecyclerView list = MyAdsTest.list(home, page);
        // Waits for exactly one row with this title; a stale title or a second ad keeps the wait
        // going until timeout.
        Backend.until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_Title).equals(title));
        return list.getChildAt(0);
    }

    /** The row's Edit: the form it starts, once filled with the ad (its category, sub-category and its one picture). */
    static <T extends Activity> T edit(HomeActivity home, ActivityController<HomeActivity> controller, View row, Class<T> formClass, String title,
                                       int category, int sub) throws Exception {
        row.findViewById(R.id.mymenu).performClick();
        // Item 0 of the row's popup menu is Edit.
        JobAdTest.findListView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(formClass.getName(), started.getComponent().getClassName());
        // Home is paused while the form is on top; save resumes it.
        controller.pause();
        T form = Robolectric.buildActivity(formClass, started).setup().get();
        RecyclerView kept = form.findViewById(R.id.rv_OldImages);
        // Waits until the form has loaded the ad: title, its one kept picture, category,
        // sub-category and city position 1.
        Backend.until(() -> text(form, R.id.addTirle).equals(title) && kept.getChildCount() == 1
                && ((Spinner) form.findViewById(R.id.spinner_Category)).getSelectedItemPosition() == category
                && ((Spinner) form.findViewById(R.id.spinner_SubCategory)).getSelectedItemPosition() == sub
                && ((Spinner) form.findViewById(R.id.spinner_City)).getSelectedItemPosition() == 1);
        return form;
    }

    /** A new title, Submit, Ok, back to My Ads. */
    static void save(Activity form, ActivityController<HomeActivity> controller, String title) throws Exception {
        ((EditText) form.findViewById(R.id.addTirle)).setText(title);
        submit(form);
        // Resuming Home after the submit lets the My Ads tab show the edited ad.
        controller.resume();
    }

    static JSONObject body(String userId, String title, String category, String sub) throws Exception {
        // Country AE and city 1 are fixed; city 1 is the position edit expects the city spinner to
        // show.
        return new JSONObject().put("userId", userId).put("category", category).put("subCategory", sub).put("country", "AE").put("title", title)
                .put("longDesc", title + " in Dubai").put("city", "1").put("txt_comm", "").put("formLang", "en").put("tags", "").put("tags_arabic", "")
                .put("title_arabic", "إعلان").put("longDesc_arabic", "إعلان في دبي").put("video", "");
    }

    static String post(String route, JSONObject body) throws Exception {
        // The route already holds a query string, so the extras start with an ampersand; the
        // reply's id names the new ad.
        return http(BACKEND + route + "&lang=en&country=AE", body).getString("id");
    }

    static JSONObject fetch(String kind, String id) throws Exception {
        // The edit route for the given kind returns the stored ad as JSON, looked up by id.
        return http(BACKEND + "editPost.php?servicename=edit" + kind + "&lang=en&country=AE", new JSONObject().put("id", id));
    }

    static JSONArray myAds(String userId, String list) throws Exception {
        // Reads only page 1; default_content holds the ads, newest first as the tests use index 0.
        return JobAdTest.get(BACKEND + "myAdsSearch.php?servicename=" + list + "&userId=" + userId + "&page=1").getJSONArray("default_content");
    }
}
