/*
 * Covers property ads end to end against the test server. Ads are posted from Home's sale button
 * or straight into AddPropertyForm, read back by id through the server's edit route, edited and
 * deleted from My Ads, and given a video after a video package is bought. Helpers fill the form's
 * spinners and tag, answer the image picker with generated JPEG files, post an ad directly over
 * HTTP and fetch it by id. Posting needs a package with listings left, so most tests call
 * buyPackage first. The tests without listings see the form or the Edit item send the user to
 * packages instead.
 */
package com.dormetix;

import static com.dormetix.JobAds.dialogTitle;
import static com.dormetix.JobAds.http;
import static com.dormetix.JobAds.select;
import static com.dormetix.JobAds.submit;
import static com.dormetix.JobAds.text;
import static com.dormetix.JobAds.toPackages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.AddPostForms.AddPropertyForm;
import com.dormetix.Activity.EditPost.EditPropertyForm;
import com.dormetix.Activity.HomeActivity;
import com.dormetix.Fragments.MyAdPropertyRentFragment;
import com.dormetix.TelrPayment.FailedTransactionActivity;
import com.dormetix.TelrPayment.SuccessTransactionActivity;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.Utils;
import com.telr.mobile.sdk.TelrPayment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Property ads: post one from Home's sale button with pictures, see and edit it from My Ads, buy a video package (unpaid, then paid) and add a video, no listing left. */
@RunWith(RobolectricTestRunner.class)
public class PropertyAdTest extends Backend {
    /**
     * Base of the service routes that these tests call directly to post, fetch and delete ads,
     * without the forms.
     */
    static final String BACKEND = "http://backend.example/appservice4.8.0/";
    Application app;

    @Before
    public void setUp() throws Exception {
        Backend.awaitServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void postPropertyAdWithPicturesFromHomesSaleButton() throws Exception {
        // signIn answers the new user's id, used later to list that user's ads.
        String userId = JobAds.signIn("property.poster@example.com");
        new AppPreferences().setPreferences(app, AppConstants.ORN_Number, "ORN-7781");
        buyPackage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home checks the package on its own, so the test waits for isHavePackge to read "Yes" and
        // for the sale button to exist.
        Backend.until(() -> new AppPreferences().getPreferences(app, AppConstants.isHavePackge).equals("Yes") && home.findViewById(R.id.add_sale) != null); // Home's own check
        home.findViewById(R.id.add_sale).performClick();
        // Two dialogs in turn choose sale and then agent; the form started next gets prop "Sale".
        ShadowDialog.getLatestDialog().findViewById(R.id.saleChooseBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agentChooseBtn).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("Sale", started.getStringExtra("prop"));
        AddPropertyForm form = Robolectric.buildActivity(AddPropertyForm.class, started).setup().get();
        assertEquals("ORN-7781", text(form, R.id.et_ORN));

        fill(form, "Villa with garden");
        // The first picker call allows up to 5 pictures, and two are returned: red, then blue.
        assertEquals(5, pickPictures(form, 2));
        RecyclerView pictures = form.findViewById(R.id.rv_Images);
        Backend.until(() -> pictures.getChildCount() == 2);
        assertEquals(View.GONE, pictures.getChildAt(1).findViewById(R.id.progressBar).getVisibility()); // no spinner over a picked picture
        pictures.getChildAt(0).findViewById(R.id.button).performClick(); // removes the first
        Backend.until(() -> pictures.getChildCount() == 1);
        // After one picture is removed the picker allows 4, so the limit counts the pictures still
        // held. n of 0 answers with no files.
        assertEquals(4, pickPictures(form, 0));
        submit(form);

        // The user's first Sale ad by its ItemID, then its full record through the edit route.
        JSONObject ad = fetch(myProperties(userId, "Sale").getJSONObject(0).getString("ItemID"));
        assertEquals("Villa with garden", ad.getString("title"));
        // Category, community and tags are the values behind the spinner positions and the tag
        // chosen in fill.
        assertEquals("102", ad.getString("category"));
        assertEquals("1101", ad.getString("community"));
        assertEquals("Agent", ad.getString("userType"));
        assertEquals("ORN-7781", ad.getString("orn"));
        assertEquals("Furnished", ad.getString("tags"));
        assertEquals(1, ad.getJSONArray("images").length());
        // The red picture was removed, so the one stored image must equal the blue JPEG byte for
        // byte.
        assertArrayEquals(jpeg(Color.BLUE), JobAdTest.download(ad.getJSONArray("images").getString(0))); // the second picture
    }

    @Test
    public void seeAndEditPropertyAdFromMyAds() throws Exception {
        String userId = JobAds.signIn("property.editor@example.com");
        buyPackage();
        // The picture is posted as base64 data, not through the form.
        byte[] picture = jpeg(Color.RED);
        String id = postRentAd(userId, "Flat near the sea", picture);
        String url = fetch(id).getJSONArray("images").getString(0);

        // openMyAds opens Home on My Ads with "Yes", and rentTab waits for its one row.
        ActivityController<HomeActivity> controller = MyAdsTest.openMyAds("Yes", 1);
        HomeActivity home = controller.get();
        RecyclerView list = rentTab(home, 1);
        assertEquals("Flat near the sea", text(list.getChildAt(0), R.id.tv_Title));
        // The list shows the price with a leading space and "AED".
        assertEquals(" AED 90000", text(list.getChildAt(0), R.id.tv_price));

        list.getChildAt(0).findViewById(R.id.mymenu).performClick();
        JobAdTest.findListView(shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0); // Edit
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(EditPropertyForm.class.getName(), started.getComponent().getClassName());
        assertEquals("Rent", started.getStringExtra("prop"));
        // Home is paused while the edit form runs and resumed later, which makes it reload the
        // list.
        controller.pause();
        EditPropertyForm form = Robolectric.buildActivity(EditPropertyForm.class, started).setup().get();
        RecyclerView kept = form.findViewById(R.id.rv_OldImages);
        // The form loads the ad asynchronously, and its spinners are set to the positions that
        // match the ad's community, city and category.
        Backend.until(() -> text(form, R.id.addTirle).equals("Flat near the sea") && kept.getChildCount() == 1
                && ((Spinner) form.findViewById(R.id.spinner_Community)).getSelectedItemPosition() == 2
                && ((Spinner) form.findViewById(R.id.spinner_City)).getSelectedItemPosition() == 1
                && ((Spinner) form.findViewById(R.id.spinner_Category)).getSelectedItemPosition() == 1);
        // Each kept picture's view carries its URL as its tag.
        assertEquals(url, kept.getChildAt(0).getTag());
        // With one picture kept, the picker allows 4 more.
        assertEquals(4, pickPictures(form, 1));
        ((EditText) form.findViewById(R.id.addTirle)).setText("Flat near the beach");
        submit(form); // "Successful!" after the image screen passed the kept picture
        JSONObject ad = fetch(id);
        assertEquals("Flat near the beach", ad.getString("title"));
        // The kept URL stays first and the newly picked red picture follows it.
        assertEquals(url, ad.getJSONArray("images").getString(0));
        assertArrayEquals(jpeg(Color.RED), JobAdTest.download(ad.getJSONArray("images").getString(1)));

        controller.resume();
        // Resuming Home reloads the row with the new title and a loaded picture in place of the
        // placeholder.
        Backend.until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_Title).equals("Flat near the beach")
                && pictureShown(list.getChildAt(0))); // the first of its two pictures

        // Deleted through the server directly, so the next pause and resume must reload an empty
        // list.
        http("http://service.example/appservice4.8.0/dashboard.php?servicename=deletePost&lang=en&country=AE", new JSONObject().put("id", id).put("type", "Rent"));
        controller.pause(); // deleted elsewhere: back on the tab, the list is empty
        controller.resume();
        Backend.until(() -> list.getAdapter().getItemCount() == 0);
    }

    /** The row shows a loaded picture, not the placeholder. */
    static boolean pictureShown(View row) {
        // Bitmaps are compared with sameAs, because the placeholder drawable is a separate
        // instance on each call.
        Drawable shown = ((ImageView) row.findViewById(R.id.img)).getDrawable();
        Bitmap placeholder = ((BitmapDrawable) row.getContext().getDrawable(R.drawable.watermark_property)).getBitmap();
        return shown instanceof BitmapDrawable && !((BitmapDrawable) shown).getBitmap().sameAs(placeholder);
    }

    @Test
    public void videoPackageBoughtThroughThePaymentThenAVideoGoesWithTheAd() throws Exception {
        String userId = JobAds.signIn("property.videos@example.com");
        new AppPreferences().setPreferences(app, "PackageJobsJSON", new JSONObject().put("userid", userId).put("packageId", "401")
                .put("type", "job_provider").toString()); // as an unpaid job-package try leaves it
        AddPropertyForm form = Robolectric.buildActivity(AddPropertyForm.class, new Intent(app, AddPropertyForm.class)
                .putExtra("page", "Home").putExtra("prop", "Rent").putExtra("person", "Owner")).setup().get();
        RecyclerView packages = form.findViewById(R.id.rv_VideoPackages);
        // With no video package, Add video shows the list of video packages.
        form.findViewById(R.id.tv_AddVideo).performClick();
        Backend.until(() -> packages.isShown() && packages.getChildCount() == 2);
        assertEquals("Five Videos", text(packages.getChildAt(1), R.id.tv_PackageName).trim());
        assertEquals("Video Count : 5", text(packages.getChildAt(1), R.id.tv_VideoCount).trim());

        packages.getChildAt(0).performClick(); // unpaid
        Intent payment = shadowOf(app).getNextStartedActivity();
        assertEquals(FailedTransactionActivity.class.getName(), payment.getComponent().getClassName());
        Robolectric.buildActivity(FailedTransactionActivity.class, payment).setup();
        // The unpaid try leaves no videos to use, so the remainingVideo route answers "failure".
        assertEquals("failure", http(BACKEND + "dashboard.php?servicename=remainingVideo&lang=en&country=AE",
                new JSONObject().put("userId", userId)).getString("status"));

        TelrPayment.paid = true;
        // paid is reset in finally so that a failed click does not leave later payments
        // succeeding.
        try {
            // The same first package again, now paid; the success screen finishes after posting
            // it.
            packages.getChildAt(0).performClick();
        } finally {
            TelrPayment.paid = false;
        }
        SuccessTransactionActivity success = Robolectric.buildActivity(SuccessTransactionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Backend.until(success::isFinishing);
        form.findViewById(R.id.tv_AddVideo).performClick();
        Intent[] picker = new Intent[1];
        // Started intents are taken until the GET_CONTENT picker appears, skipping any other
        // screen the form started.
        Backend.until(() -> (picker[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_GET_CONTENT.equals(picker[0].getAction()));
        assertEquals("video/*", picker[0].getType());
        byte[] clip = "a short clip".getBytes(StandardCharsets.UTF_8);
        Uri uri = Uri.parse("content://com.example.media/clip.mp4");
        // Registers the clip's bytes for the content URI so the form can read them; the label then
        // shows the URI's last segment.
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(clip));
        shadowOf(form).receiveResult(picker[0], Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("clip.mp4", text(form, R.id.tv_Video));
        // A listing package is bought only now, just before submitting, which needs one.
        buyPackage();
        fill(form, "Studio with a video");
        form.findViewById(R.id.submitAd).performClick();
        Backend.until(() -> dialogTitle().equals("Successful!"));
        JSONObject ad = fetch(myProperties(userId, "Rent").getJSONObject(0).getString("ItemID"));
        assertArrayEquals(clip, JobAdTest.download(ad.getJSONArray("videos").getString(0)));
    }

    @Test
    public void withoutListingsTheFormGoesToPackagesWithItsData() throws Exception {
        JobAds.signIn("property.nolisting@example.com");
        AddPropertyForm form = Robolectric.buildActivity(AddPropertyForm.class, new Intent(app, AddPropertyForm.class)
                .putExtra("page", "Home").putExtra("prop", "Rent").putExtra("person", "Owner")).setup().get();
        fill(form, "Office to let");
        ((EditText) form.findViewById(R.id.et_Price)).setText("");
        form.findViewById(R.id.submitAd).performClick();
        assertEquals("Price Required", String.valueOf(((EditText) form.findViewById(R.id.et_Price)).getError()));
        ((EditText) form.findViewById(R.id.et_Price)).setText("120000");
        pickPictures(form, 1);
        // toPackages is JobAds' helper that submits and answers the intent to the packages screen.
        // That intent carries the form's page, prop and person, with its data as JSON.
        Intent packages = toPackages(form);
        assertEquals("AdProperty", packages.getStringExtra("page"));
        assertEquals("Rent", packages.getStringExtra("prop"));
        assertEquals("Owner", packages.getStringExtra("person"));
        JSONObject json = new JSONObject(packages.getStringExtra("json"));
        assertEquals("Office to let", json.getString("title"));
        assertTrue(json.getJSONArray("images").getString(0).endsWith("p0.jpg")); // where the picture is, not its content
    }

    /** Buys the "Basic" package (5 listings, 1 video) as PackageActivity does: its id and price, then the payment, paid by test code. */
    static void buyPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the static package id and amount that the purchase uses.
        AppConstants.PackageId = "101";
        AppConstants.currentAmt = "10";
        TelrPayment.paid = true;
        try {
            // Starts the payment for "10"; with paid set, the next started activity is the success
            // screen.
            Utils.callPaymentMethod(app, "10");
        } finally {
            TelrPayment.paid = false;
        }
        SuccessTransactionActivity success = Robolectric.buildActivity(SuccessTransactionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The success screen finishes once the subscription is posted.
        Backend.until(success::isFinishing);
    }

    /** The fields as a user fills them: category Villa, title, description and the Arabic pair, a tag, city, community, price. */
    static void fill(AddPropertyForm form, String title) throws Exception {
        Spinner category = form.findViewById(R.id.spinner_Category), city = form.findViewById(R.id.spinner_City);
        Spinner community = form.findViewById(R.id.spinner_Community);
        TagFlowLayout tags = form.findViewById(R.id.id_addHashtags);
        // The three spinners and the tag layout all fill from server replies, so nothing is
        // selected until all of them exist.
        Backend.until(() -> category.getAdapter() != null && city.getAdapter() != null && community.getAdapter() != null && tags.getChildCount() > 0);
        select(category, 2);
        ((EditText) form.findViewById(R.id.addTirle)).setText(title);
        ((EditText) form.findViewById(R.id.addLongDesc)).setText(title + " in Dubai");
        ((EditText) form.findViewById(R.id.addTirle1)).setText("فيلا");
        ((EditText) form.findViewById(R.id.addLongDesc1)).setText("فيلا في دبي");
        // select is JobAds' helper for choosing a spinner position.
        tags.getChildAt(1).performClick(); // "Furnished"
        select(city, 1);
        select(community, 1);
        ((EditText) form.findViewById(R.id.et_Price)).setText("1500000");
    }

    /** Taps Add pictures and answers the picker with n JPEG files written here (red, blue, ...); answers how many the picker was asked for. */
    static int pickPictures(Activity form, int n) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        form.findViewById(R.id.tv_AddImages).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Named p0.jpg, p1.jpg and so on, overwritten on each call; the first is red, the rest
            // blue.
            File file = new File(app.getCacheDir(), "p" + i + ".jpg");
            Files.write(file.toPath(), jpeg(i == 0 ? Color.RED : Color.BLUE));
            paths.add(file.getPath());
        }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        // Answers the limit the form put in the picker intent, or 0 when it is absent.
        return picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0);
    }

    /** A small picture of one colour, as the form sends it (JPEG, quality 90). */
    static byte[] jpeg(int color) {
        // A 40x30 bitmap in a single colour, so the same colour gives the same bytes and stored
        // images can be compared with assertArrayEquals.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A rent ad posted to the add route as AddPropertyForm sends it (AE, English); its id. */
    static String postRentAd(String userId, String title, byte[] picture) throws Exception {
        // The image is sent as a data URI holding base64 JPEG, and the reply's id is the new ad's
        // id.
        return http(BACKEND + "add_property.php?servicename=addProperty&lang=en&country=AE", new JSONObject().put("userId", userId)
                .put("category", "101").put("subCategory", "").put("country", "AE").put("title", title).put("longDesc", "Two rooms")
                .put("city", "1").put("txt_comm", "").put("formLang", "en").put("tags", "Sea View").put("tags_arabic", "")
                .put("title_arabic", "شقة").put("longDesc_arabic", "غرفتان").put("type", "Rent").put("userType", "Owner").put("community", "1102")
                .put("price", "90000").put("orn", "").put("rera", "").put("video", "")
                .put("images", new JSONArray().put("data:image/jpeg;base64," + Base64.getEncoder().encodeToString(picture)))).getString("id");
    }

    /** The Rent tab's list (both property tabs use the same view id) once it holds these rows. */
    static RecyclerView rentTab(HomeActivity home, int rows) throws Exception {
        // MyAdsTest.list finds the RecyclerView of the rent fragment.
        RecyclerView list = MyAdsTest.list(home, MyAdPropertyRentFragment.class);
        // Waits until the adapter holds exactly this many rows and at least one child has been
        // laid out.
        Backend.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /** The Edit gate: with every listing of the package used, Edit only asks the user to buy a package. */
    @Test
    public void editWithoutListingsLeftAsksForAPackage() throws Exception {
        String userId = JobAds.signIn("property.gate@example.com");
        buyPackage(); // Basic: 5 listings
        // Five ads use up the 5 listings of the package bought above.
        for (int i = 1; i <= 5; i++) postRentAd(userId, "Flat " + i, jpeg(Color.RED));
        // Here openMyAds gets "No" as its first argument, not the "Yes" used in
        // seeAndEditPropertyAdFromMyAds.
        RecyclerView list = rentTab(MyAdsTest.openMyAds("No", 1).get(), 5);
        list.getChildAt(0).findViewById(R.id.mymenu).performClick();
        JobAdTest.findListView(shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0); // Edit
        assertEquals("You don't have listing ,Please buy package to proceed !", ShadowToast.getTextOfLatestToast());
    }

    static JSONObject fetch(String id) throws Exception {
        // Reads one ad through the edit route, which answers its stored fields with the images and
        // videos arrays.
        return http(BACKEND + "editPost.php?servicename=editProperty&lang=en&country=AE", new JSONObject().put("id", id));
    }

    static JSONArray myProperties(String userId, String type) throws Exception {
        // The user's ads of one type, page 1, from the search route, answered as the "property"
        // array.
        return JobAdTest.get("https://backend.example/appservice4.8.0/myAdsSearch.php?servicename=properties&userId=" + userId + "&type=" + type
                + "&page=1").getJSONArray("property");
    }
}
