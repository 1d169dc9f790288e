/*
 * Robolectric tests for posting and editing job ads. Each test signs in its own account and drives
 * AddJobForm or EditJobForm through their views. It then checks what the server stored by reading
 * it back over HTTP through fetch and myJobs. Job packages are bought through JobAds helpers, and
 * file picks go through ExcelUploadTest.pickDocument. Replies are awaited with Backend.until on
 * view state, toasts or dialog titles instead of fixed sleeps. The static helpers at the end give
 * a recursive ListView lookup, the edit-service read, the My Ads list and raw downloads.
 */
package com.dormetix;

import static com.dormetix.JobAds.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.AddPostForms.AddJobForm;
import com.dormetix.Activity.EditPost.EditJobForm;
import com.dormetix.Activity.HomeActivity;
import com.dormetix.UtilsClass.AppPreferences;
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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/** Job ads: post one from Home's job button, see and edit it from My Ads, translate, CVs, the text screen and the purchase check. */
@RunWith(RobolectricTestRunner.class)
public class JobAdTest extends Backend {
    /**
     * Base address of the edit service that fetch posts to; myJobs reads its list from a different
     * host.
     */
    static final String BACKEND = "http://backend.example/appservice4.8.0/";
    Context app;

    @Before
    public void setUp() throws Exception {
        Backend.awaitServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void postJobAdFromHomesJobButton() throws Exception {
        // signIn returns the user id that buyJobPackage and myJobs need.
        String userId = signIn("job.poster@example.com");
        buyJobPackage(userId);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.until(() -> home.findViewById(R.id.add_job) != null);
        home.findViewById(R.id.add_job).performClick(); // the first tap only asks the server for job posts left
        // The posts-left check shows a progress dialog. Once it closes, the answer is stored and
        // the next tap opens the person chooser.
        Backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.add_job).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agentChooseBtn).performClick(); // Job Seeker
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("Job Seeker", started.getStringExtra("person"));
        // The recorded intent is replayed to build the form with its extras, since Robolectric
        // does not launch started activities.
        AddJobForm form = Robolectric.buildActivity(AddJobForm.class, started).setup().get();

        fill(form, "Driver wanted", 2);
        ((EditText) form.findViewById(R.id.addLongDesc)).setText("Full time driver for Dubai");
        form.findViewById(R.id.btn_Translate).performClick();
        // Translation is done only when both Arabic fields hold the expected text and exactly one
        // translated hashtag chip exists.
        Backend.until(() -> text(form, R.id.addTirle1).equals("سائق مطلوب") && text(form, R.id.addLongDesc1).equals("كامل دوام سائق ل دبي")
                && ((TagFlowLayout) form.findViewById(R.id.id_transHashtags)).getChildCount() == 1);
        // The picked PDF bytes are later compared with the stored resume.
        ExcelUploadTest.pickDocument(form, form.findViewById(R.id.cv_UploadCV), "cv.pdf", "%PDF seeker".getBytes(StandardCharsets.UTF_8));
        submit(form);

        // The account is new, so the first entry of its job list is the ad just posted; fetch then
        // reads its full record.
        JSONObject ad = fetch(myJobs(userId).getJSONObject(0).getString("jobid"));
        assertEquals("Job Seeker", ad.getString("jobType"));
        assertEquals("Driver wanted", ad.getString("title"));
        assertEquals("502", ad.getString("catId"));
        assertEquals("5021", ad.getString("subCatId"));
        assertEquals("Driver", ad.getString("tags"));
        assertEquals("سائق", ad.getString("tags_arabic"));
        assertEquals("Below 3,000", ad.getString("salary"));
        assertEquals("Full Time", ad.getString("employeeType"));
        // The resume field is an address; the bytes downloaded from it must equal the picked file
        // exactly.
        assertArrayEquals("%PDF seeker".getBytes(StandardCharsets.UTF_8), download(ad.getString("resume")));
    }

    @Test
    public void seeAndEditJobAdFromMyAds() throws Exception {
        String userId = signIn("job.editor@example.com");
        buyJobPackage(userId);
        PropertyAdTest.buyPackage(); // My Ads' Edit opens a form for a user with a (non-job) package
        String id = postJob(userId, "Accountant needed", "Job Provider", "");
        ActivityController<HomeActivity> controller = MyAdsTest.openMyAds(null, 4);
        HomeActivity home = controller.get();
        RecyclerView list = home.findViewById(R.id.recyclerView_MyAdsJob);
        // Both the adapter and one row must exist; a child count alone could be checked before the
        // adapter is set.
        Backend.until(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("Accountant needed", text(list.getChildAt(0), R.id.tv_Title));
        assertEquals("Active", text(list.getChildAt(0), R.id.tv_status));

        list.getChildAt(0).findViewById(R.id.mymenu).performClick();
        // The row menu is a PopupWindow, reached through the application shadow and not the
        // activity.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findListView(menu.getContentView()).performItemClick(null, 0, 0); // Edit
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(id, started.getStringExtra("Id"));
        // My Ads is paused while the edit form runs; resuming it later must reload the list with
        // the edited title.
        controller.pause();
        EditJobForm form = Robolectric.buildActivity(EditJobForm.class, started).setup().get();
        // Loading is complete only when the title, its Arabic translation and both spinner
        // positions have been filled from the server record.
        Backend.until(() -> text(form, R.id.addTirle).equals("Accountant needed") && text(form, R.id.addTirle1).equals("محاسب")
                && ((Spinner) form.findViewById(R.id.spinner_CityUAE)).getSelectedItemPosition() == 1
                && ((Spinner) form.findViewById(R.id.spinner_SalPer)).getSelectedItemPosition() == 4);
        ((EditText) form.findViewById(R.id.addTirle)).setText("Senior accountant needed");
        for (String answer : new String[] {null, "Service Unavailable"}) { // text screen unreached, or an error page in place of its XML: Submit is offered again
            // Resetting toasts makes the following check see only the toast this answer produces.
            ShadowToast.reset();
            form.validateFormContent(answer);
            assertEquals(app.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, form.findViewById(R.id.submitAd).getVisibility());
        }
        submit(form);
        JSONObject ad = fetch(id);
        assertEquals("Senior accountant needed", ad.getString("title"));
        // Saving the edit keeps the salary period the form loaded, not only the new title.
        assertEquals("Monthly", ad.getString("salaryPeriod"));

        controller.resume();
        // The title shown after resume comes from a reload, not from the row built before the
        // edit.
        Backend.until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_Title).equals("Senior accountant needed"));
    }

    @Test
    public void translateInEditJobForm() throws Exception {
        String userId = signIn("job.translator@example.com");
        buyJobPackage(userId);
        EditJobForm form = openEditJobForm(postJob(userId, "Teacher", "Job Provider", ""));
        ((EditText) form.findViewById(R.id.addTirle)).setText("Urgent: “teacher” wanted");
        form.findViewById(R.id.btn_Translate).performClick();
        Backend.until(() -> text(form, R.id.addTirle1).equals("عاجل معلم مطلوب"));
        assertEquals("Urgent: teacher wanted", text(form, R.id.addTirle)); // typographic quotes taken out
        TagFlowLayout translatedTags = form.findViewById(R.id.id_transHashtags);
        // Translation also rebuilds the translated hashtag chips: one chip with the tag's Arabic
        // form.
        Backend.until(() -> translatedTags.getChildCount() == 1 && ((TextView) translatedTags.getChildAt(0)).getText().toString().equals("معلم"));
    }

    @Test
    public void downloadAndAttachCvInEditJobForm() throws Exception {
        String userId = signIn("job.seeker.cv@example.com");
        buyJobPackage(userId);
        byte[] cv = "%PDF first CV".getBytes(StandardCharsets.UTF_8);
        // The CV is posted as a base64 data URL, so the server holds known bytes to compare after
        // download.
        String id = postJob(userId, "Engineer", "Job Seeker", "data:application/pdf;base64," + Base64.getEncoder().encodeToString(cv));
        EditJobForm form = openEditJobForm(id);
        form.findViewById(R.id.cv_DownloadCV).performClick();
        // The download confirmation dialog is titled with the app name; its OK starts a viewer for
        // the saved file.
        Backend.until(() -> dialogTitle().equals("Dormetix"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Ok).performClick();
        Intent viewer = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content", viewer.getData().getScheme()); // a file:// address may not be handed to another app
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The content URI path is /resumes/ plus the file name, and the file of that name under
        // external storage must hold the original bytes.
        assertEquals("/resumes/" + viewer.getData().getLastPathSegment(), viewer.getData().getPath());
        assertArrayEquals(cv, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Postora/Resumes/" + viewer.getData().getLastPathSegment()).toPath()));
        Backend.offline(() -> { // no network: the download fails and says so
            form.findViewById(R.id.cv_DownloadCV).performClick();
            Backend.until(() -> app.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast()));
        }, "https");
        // The failed download leaves no titled dialog behind.
        assertEquals("", dialogTitle());

        byte[] newCv = "new CV as docx".getBytes(StandardCharsets.UTF_8);
        ExcelUploadTest.pickDocument(form, form.findViewById(R.id.cv_UploadCV), "cv2.docx", newCv);
        // Picking a new file shows its display name in tv_Document before submit.
        assertEquals("cv2.docx", text(form, R.id.tv_Document));
        form.findViewById(R.id.submitAd).performClick();
        Backend.until(() -> dialogTitle().equals("Successful!"));
        String resume = fetch(id).getString("resume");
        // The server keeps the new file's extension, and its bytes match the picked ones.
        assertTrue(resume.endsWith(".docx"));
        assertArrayEquals(newCv, download(resume));
    }

    @Test
    public void textScreenStopsListedWordsAndNoPackageLeadsToPackages() throws Exception {
        signIn("job.nopackage@example.com");
        // No package is bought for this account, so a form that passes the text screen is sent to
        // Packages.
        AddJobForm form = Robolectric.buildActivity(AddJobForm.class,
                new Intent(app, AddJobForm.class).putExtra("page", "Home").putExtra("person", "Job Provider")).setup().get();
        fill(form, "Sales job, no scam", 3);
        ((EditText) form.findViewById(R.id.addLongDesc)).setText("Sales in Dubai");
        ((EditText) form.findViewById(R.id.addTirle1)).setText("مبيعات");
        ((EditText) form.findViewById(R.id.addLongDesc1)).setText("مبيعات في دبي");
        form.findViewById(R.id.submitAd).performClick();
        Backend.until(() -> "Text contains profanity data!".equals(ShadowToast.getTextOfLatestToast()));
        // The title's listed word makes the text screen refuse the ad, and Submit stays visible
        // for another try.
        assertEquals(View.VISIBLE, form.findViewById(R.id.submitAd).getVisibility());

        ((EditText) form.findViewById(R.id.addTirle)).setText("Sales job");
        // toPackages carries the form's content as a JSON string in the "json" extra, together
        // with the page and person.
        Intent packages = toPackages(form);
        assertEquals("AdJob", packages.getStringExtra("page"));
        assertEquals("Job Provider", packages.getStringExtra("person"));
        assertEquals("Sales job", new JSONObject(packages.getStringExtra("json")).getString("title"));
    }

    @Test
    public void formsOfStateCountriesAndSeychelles() throws Exception {
        String userId = signIn("job.canada@example.com");
        buyJobPackage(userId);
        // A CA country flag makes the form use its state, city and zip fields instead of the UAE
        // ones.
        new AppPreferences().setPreferencesCountry(app, "country_flag", "CA");
        AddJobForm form = Robolectric.buildActivity(AddJobForm.class,
                new Intent(app, AddJobForm.class).putExtra("page", "Home").putExtra("person", "Job Provider")).setup().get();
        fill(form, "Sales job", 3);
        ((EditText) form.findViewById(R.id.addLongDesc)).setText("Sales in Toronto");
        ((EditText) form.findViewById(R.id.et_ZipCode)).setText("K1A 0B6");
        form.findViewById(R.id.submitAd).performClick();
        Backend.until(() -> dialogTitle().equals("Successful!"));
        String id = myJobs(userId).getJSONObject(0).getString("jobid");
        JSONObject ad = fetch(id);
        // State and city are stored as ids, not names.
        assertEquals("301", ad.getString("txt_state"));
        assertEquals("3011", ad.getString("city"));
        EditJobForm edit = Robolectric.buildActivity(EditJobForm.class, new Intent(app, EditJobForm.class).putExtra("Id", id)).setup().get();
        // The form waits for the saved zip and the three-entry state spinner before anything
        // changes, so loading cannot overwrite the new pick.
        Backend.until(() -> text(edit, R.id.et_ZipCodeCN).equals("K1A 0B6") && ((Spinner) edit.findViewById(R.id.spinner_StateCN)).getCount() == 3);
        Spinner stateCN = edit.findViewById(R.id.spinner_StateCN), cityCN = edit.findViewById(R.id.spinner_CityCN);
        select(stateCN, 2); // Quebec in place of the saved Ontario: it stays picked, with its cities
        Backend.until(() -> cityCN.getCount() == 3 && ((Spinner) edit.findViewById(R.id.spinner_SalPer)).getSelectedItemPosition() > 0);
        // The new state keeps its position after its cities load, and the salary period spinner is
        // filled as well.
        assertEquals(2, stateCN.getSelectedItemPosition());
        select(cityCN, 1);
        submit(edit);
        assertEquals("302", fetch(id).getString("txt_state"));
        // Both the new state and its first city are saved with the edit.
        assertEquals("3021", fetch(id).getString("city"));

        new AppPreferences().setPreferencesCountry(app, "country_flag", "SC");
        // Posting jobBody directly lets the test set country and city fields that the form would
        // not offer for UAE.
        EditJobForm seychelles = openEditJobForm(post(jobBody(userId, "Teacher", "Job Provider", "").put("country", "SC").put("city", "62")));
        Spinner city = seychelles.findViewById(R.id.spinner_CitySC);
        // The saved city must be preselected in the Seychelles city spinner before Submit can
        // succeed.
        Backend.until(() -> city.getSelectedItemPosition() == 2);
        seychelles.findViewById(R.id.submitAd).performClick();
        Backend.until(() -> dialogTitle().equals("Successful!"));
    }

    /** EditJobForm as My Ads' Edit opens it, once filled. */
    EditJobForm openEditJobForm(String id) throws Exception {
        EditJobForm form = Robolectric.buildActivity(EditJobForm.class,
                new Intent(app, EditJobForm.class).putExtra("Id", id).putExtra("cm", "MyAds")).setup().get();
        // The form counts as filled only when the title, salary period and at least one selected
        // hashtag chip are all set from the server record.
        Backend.until(() -> !text(form, R.id.addTirle).isEmpty() && ((Spinner) form.findViewById(R.id.spinner_SalPer)).getSelectedItemPosition() > 0
                && ((TagFlowLayout) form.findViewById(R.id.id_selectedHashtags)).getChildCount() > 0);
        return form;
    }

    /**
     * Depth-first search returning the first ListView in the tree, or null if there is none; it
     * reaches the list inside the popup menu.
     */
    static ListView findListView(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    static JSONObject fetch(String id) throws Exception {
        // Posts the id as JSON to the editJobs service and returns the record that the edit form
        // loads.
        return http(BACKEND + "editPost.php?servicename=editJobs&lang=en&country=AE", new JSONObject().put("id", id));
    }

    static JSONArray myJobs(String userId) throws Exception {
        // Reads page 1 of the user's My Ads job list and returns its "jobs" array.
        return get("http://appserver.example/appservice4.8.0/myAdsSearch.php?servicename=jobs&userId=" + userId + "&page=1").getJSONArray("jobs");
    }

    static byte[] download(String url) throws Exception {
        // Try-with-resources closes the stream even when reading throws.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static JSONObject get(String url) throws Exception {
        // The body is decoded as UTF-8 and parsed as a JSON object; a body that is not JSON makes
        // the call throw.
        return new JSONObject(new String(download(url), StandardCharsets.UTF_8));
    }
}
