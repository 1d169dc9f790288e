/*
 * Drives the spreadsheet upload screen from end to end under Robolectric against the running
 * backend. Each test signs in and opens UploadExcelActivity1 with a category flag, then saves that
 * screen's sample workbook to external storage. It appends data rows to the workbook's first
 * worksheet and feeds the result back through a faked document picker. A first tap on Save
 * validates the rows and a second tap posts them, and the helpers are chained as sample, fill,
 * choose, then pickDocument and answer. The last test follows the posted rows into
 * PostListActivity to add pictures and a video within the bought package's limits.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.HomeActivity;
import com.dormetix.Activity.PackageActivity;
import com.dormetix.Activity.PostListActivity;
import com.dormetix.Activity.UploadExcelActivity1;
import com.dormetix.Fragments.PackagesFragment;
import com.telr.mobile.sdk.TelrPayment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Excel upload: each test downloads the category's sample sheet through the app, fills rows in below its column names
 * (as a spreadsheet program saves them), picks it, validates and saves it; the posts of a property sheet then get pictures
 * and a video in PostListActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcelUploadTest extends Backend {
    /**
     * The Robolectric application, used to build intents, write picture files into its cache
     * directory and grant permissions.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        Backend.awaitServer();
        app = RuntimeEnvironment.getApplication();
        // Without this grant the sample sheet cannot be written under external storage, where
        // sample() reads it back.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void reset() {
        // subcribeFlag is static, so it outlives the activity instance; putting it back to "No"
        // after every test keeps one test's subscription state out of the next.
        UploadExcelActivity1.subcribeFlag = "No";
    }

    @Test
    public void jobSeekerSheetFromTheDrawerIsCheckedAndPosted() throws Exception {
        String userId = JobAds.signIn("excel.seeker@example.com");
        JobAds.buyJobPackage(userId);
        // Reaches the upload screen the way a user does: home, the drawer's upload entry, then the
        // job seeker tile inside the fragment hosted in R.id.frame.
        HomeActivity home = PackagesTest.home(new Intent());
        HomeTest.pick(home, R.id.nav_upload);
        home.getSupportFragmentManager().findFragmentById(R.id.frame).getView().findViewById(R.id.jobAddSeeker).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("Job Seekers", started.getStringExtra("flag"));
        // The intent the tile started is reused, so the activity sees exactly the extras the tile
        // put in.
        UploadExcelActivity1 a = Robolectric.buildActivity(UploadExcelActivity1.class, started).setup().get();
        assertEquals("Upload Jobs Excel", JobAds.text(a, R.id.toolbar_title));

        // Eleven cells fill columns A to K of row 2, in the order of the sample's column names.
        byte[] sheet = fill(sample(a, "Job.xlsx"), new String[]{"Driver", "Driver in Dubai", "Driving & Delivery", "Driver", "Dubai",
                "Below 3,000", "1 - 3 years", "Diploma", "Full Time", "Monthly", "Driver"});
        choose(a, "drivers.xlsx", sheet);
        assertTrue(JobAds.text(a, R.id.tv_FilePath).endsWith("/drivers.xlsx"));
        a.findViewById(R.id.btn_Save).performClick();
        // The first Save tap only validates; the button's label changes from "Validate" to "Save"
        // once the rows pass, and the test waits for that change.
        Backend.until(() -> JobAds.text(a, R.id.btn_Save).equals("Save"));
        assertEquals("1 rows are valid: save to post them", ShadowToast.getTextOfLatestToast());
        Backend.offline(() -> { // nothing in clear text reaches the server: the save goes over https
            a.findViewById(R.id.btn_Save).performClick(); // the job seeker's sheet goes to the jobs route
            Backend.until(a::isFinishing);
        }, "http");
        assertEquals("Excel saved successfuly!", ShadowToast.getTextOfLatestToast());
        // After a successful save the screen finishes and starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Reads the posted ad back from the server: the user's first job, fetched by its id.
        // Category, subcategory and city come back as ids ("502", "5021", "1") rather than the
        // names typed into the sheet.
        JSONObject ad = JobAdTest.fetch(JobAdTest.myJobs(userId).getJSONObject(0).getString("jobid"));
        assertEquals("Job Seeker", ad.getString("jobType"));
        assertEquals("Driver", ad.getString("title"));
        assertEquals("502", ad.getString("catId"));
        assertEquals("5021", ad.getString("subCatId"));
        assertEquals("1", ad.getString("city"));
    }

    @Test
    public void badRowsAreToldAndAClearedFileIsNotSent() throws Exception {
        JobAds.signIn("excel.motors@example.com");
        // Opens the screen directly with the "Motors" flag, without going through the drawer.
        UploadExcelActivity1 a = open("Motors");
        assertEquals("Upload Motor Excel", JobAds.text(a, R.id.toolbar_title));
        // Row 2 is valid, while row 3 holds values such as the year "new" that fail validation;
        // errors are reported by sheet row, so the second data row is "Row 3".
        byte[] sheet = fill(sample(a, "Motors.xlsx"), new String[]{"Camry", "One owner", "Toyota", "Camry", "2019", "45,000", "Dubai", "52000"},
                new String[]{"Patrol", "Clean", "Nissan", "Patrol", "new", "10", "Paris", "90000"});
        choose(a, "cars.xlsx", sheet);
        a.findViewById(R.id.btn_Save).performClick();
        // showedToast looks at every toast shown so far, so the summary is still found after the
        // per-row message replaced it as the latest.
        Backend.until(() -> "Row 3: Year must be a number".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("2 errors in the sheet"));
        // With errors the button keeps its "Validate" label, so another tap would validate again
        // rather than post.
        assertEquals("Validate", JobAds.text(a, R.id.btn_Save));

        // Close empties the file path, and Save then refuses with a toast instead of sending
        // anything.
        a.findViewById(R.id.btn_Close).performClick();
        assertEquals("", JobAds.text(a, R.id.tv_FilePath));
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please Select File!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreRowsThanListingsLeftLeadToPackages() throws Exception {
        // This user has bought no package, so 0 listings are left.
        JobAds.signIn("excel.nopackage@example.com");
        UploadExcelActivity1 a = open("Classifieds");
        choose(a, "sofa.xlsx", fill(sample(a, "Classifieds.xlsx"), new String[]{"Sofa", "Three seats", "Furniture", "Sharjah", "300"}));
        a.findViewById(R.id.btn_Save).performClick();
        // Validation compares the sheet's row count with the listings left and opens a Subscribe
        // dialog instead of turning the button to "Save".
        Backend.until(() -> JobAds.dialogTitle().equals("Subscribe"));
        assertEquals("The sheet has 1 rows and you have 0 listings left: please subscribe.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_SuccessMessage)).getText().toString());
        // Ok starts HomeActivity with an intent that makes it show PackagesFragment in R.id.frame.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Ok).performClick();
        HomeActivity home = PackagesTest.home(shadowOf(a).getNextStartedActivity());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof PackagesFragment);
    }

    @Test
    public void propertySheetOpensItsPostsWherePicturesAndAVideoAreAdded() throws Exception {
        String userId = JobAds.signIn("excel.property@example.com");
        PackageActivity p = PackagesTest.packages();
        TelrPayment.paid = true;
        PackagesTest.paid(PackagesTest.buy(p, PackagesTest.list(p, R.id.recyclerViewPackageIndividual, 3), 0, "10")); // Basic: 5 listings, 1 video
        UploadExcelActivity1 a = open("PropertiesSale");
        choose(a, "villas.xlsx", fill(sample(a, "PropertySale.xlsx"), new String[]{"Villa", "Sea view", "Villa", "Dubai", "2500000"},
                new String[]{"Flat", "Two rooms", "Apartment", "Abu Dhabi", "900000"}));
        a.findViewById(R.id.btn_Save).performClick();
        Backend.until(() -> JobAds.text(a, R.id.btn_Save).equals("Save"));
        // The second tap posts both rows.
        a.findViewById(R.id.btn_Save).performClick();
        Backend.until(a::isFinishing);
        // A property sheet leads to PostListActivity rather than to home; its category travels in
        // a "Flag" extra with a capital F, unlike the "flag" extra the upload screen reads.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("PropertiesSale", next.getStringExtra("Flag"));
        String flat = PropertyAdTest.myProperties(userId, "Sale").getJSONObject(0).getString("ItemID"); // newest first
        assertEquals("101", PropertyAdTest.fetch(flat).getString("category")); // "Apartment", kept by id for the edit form

        // The list shows both posts, with the sheet's first row, Villa, at position 0 and no
        // pictures yet.
        PostListActivity l = Robolectric.buildActivity(PostListActivity.class, next).setup().get();
        RecyclerView posts = PackagesTest.list(l, R.id.rv_PostList, 2);
        assertEquals("Villa", PackagesTest.text(posts, 0, R.id.tv_Title));
        assertEquals("0", PackagesTest.text(posts, 0, R.id.tv_ImageCount));
        edit(posts, 0);
        l.findViewById(R.id.btn_AddImages).performClick();
        Intent picker = shadowOf(l).getNextStartedActivity();
        // The picture picker is limited to 5 selections.
        assertEquals(5, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        ArrayList<String> pictures = new ArrayList<>();
        // The files only need to exist with some bytes; their paths are handed back as the
        // selector's result.
        for (String name : new String[]{"front.jpg", "garden.jpg"}) {
            File f = new File(app.getCacheDir(), name);
            Files.write(f.toPath(), ("jpeg " + name).getBytes(StandardCharsets.UTF_8));
            pictures.add(f.getPath());
        }
        shadowOf(l).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, pictures));
        // The two picked pictures show in the new-images list before anything is uploaded.
        PackagesTest.list(l, R.id.rv_NewImages, 2);
        l.findViewById(R.id.btn_AddVideo).performClick(); // one video left
        // The video picker may be started after background work, so the test peeks and waits
        // without consuming the intent.
        Backend.until(() -> shadowOf(l).peekNextStartedActivity() != null);
        Intent video = shadowOf(l).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, video.getAction());
        // answer registers a content Uri whose display name is tour.mp4, and the screen shows that
        // name.
        answer(l, video, "tour.mp4", "mp4 tour".getBytes(StandardCharsets.UTF_8));
        assertEquals("tour.mp4", JobAds.text(l, R.id.tv_Video));
        l.findViewById(R.id.btn_Upload).performClick();
        Backend.until(() -> "Pictures and video saved".equals(ShadowToast.getTextOfLatestToast()));
        Backend.until(() -> PackagesTest.layout(l) && "2".equals(PackagesTest.text(posts, 0, R.id.tv_ImageCount))); // the list asked again
        // Reopening the first post's edit form now lists the 2 pictures stored on the server.
        edit(posts, 0);
        PackagesTest.list(l, R.id.rv_StoredImages, 2);

        edit(posts, 1);
        l.findViewById(R.id.btn_AddVideo).performClick(); // none left: video packages, one bought through the payment
        RecyclerView offers = l.findViewById(R.id.rv_VideoPackages);
        Backend.until(() -> PackagesTest.layout(l) && offers.getChildCount() > 0);
        assertEquals("No videos left: choose a video package", ShadowToast.getTextOfLatestToast());
        // The first offer starts the payment, and PackagesTest.paid completes it; after that, Add
        // video opens the video picker.
        offers.getChildAt(0).performClick();
        PackagesTest.paid(shadowOf(l).getNextStartedActivity());
        l.findViewById(R.id.btn_AddVideo).performClick();
        Backend.until(() -> shadowOf(l).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(l).getNextStartedActivity().getAction());
    }

    /**
     * The flag extra picks the category, which sets the screen's title and the sample sheet it
     * offers.
     */
    UploadExcelActivity1 open(String flag) {
        return Robolectric.buildActivity(UploadExcelActivity1.class, new Intent(app, UploadExcelActivity1.class).putExtra("flag", flag)).setup().get();
    }

    void edit(RecyclerView posts, int row) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // works only for rows already on screen.
        posts.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_Edit).performClick();
    }

    /** The sample sheet as the app saved it from tv_SampleFile. */
    static byte[] sample(UploadExcelActivity1 a, String name) throws Exception {
        // The app saves samples as SheetApp/<name> under external storage; tapping tv_SampleFile
        // starts the download behind a dialog.
        File file = new File(Environment.getExternalStorageDirectory(), "SheetApp/" + name);
        a.findViewById(R.id.tv_SampleFile).performClick();
        // Waiting for a non-empty file and a closed dialog makes sure the file is fully written
        // before it is read.
        Backend.until(() -> file.length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return Files.readAllBytes(file.toPath());
    }

    /** The sheet with these rows below its column names, as inline-text cells (what a spreadsheet program may write). */
    static byte[] fill(byte[] sheet, String[]... rows) throws Exception {
        // Data rows start at sheet row 2 because row 1 holds the column names; cell references
        // join a column letter to the row number, so the third cell of the second data row is
        // "C3". A column letter is a single character, so each row has room for 26 cells at most.
        StringBuilder xml = new StringBuilder();
        for (int n = 0; n < rows.length; n++) {
            xml.append("<row r=\"").append(n + 2).append("\">");
            // The ampersand is escaped first so the "&lt;" made by the second replace is not
            // escaped again; "Driving & Delivery" becomes "Driving &amp; Delivery".
            for (int i = 0; i < rows[n].length; i++)
                xml.append("<c r=\"").append((char) ('A' + i)).append(n + 2).append("\" t=\"inlineStr\"><is><t>")
                        .append(rows[n][i].replace("&", "&amp;").replace("<", "&lt;")).append("</t></is></c>");
            xml.append("</row>");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every entry is copied over, and only the first worksheet's bytes are changed. Each copy
        // gets a new ZipEntry with just its name, so sizes and compression are worked out again
        // for the new data instead of being taken from the source entry.
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(sheet)); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                // The rows go in just before </sheetData>, after the sample's header row; if the
                // sheet has no such closing tag, nothing is inserted.
                if (e.getName().equals("xl/worksheets/sheet1.xml"))
                    data = new String(data, StandardCharsets.UTF_8).replace("</sheetData>", xml + "</sheetData>").getBytes(StandardCharsets.UTF_8);
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(data);
            }
        }
        return out.toByteArray();
    }

    /** Choose File, the document picker answering with this file. */
    static void choose(UploadExcelActivity1 a, String name, byte[] content) {
        pickDocument(a, a.findViewById(R.id.btn_ChooseFile), name, content);
    }

    /** Taps the button, the document picker answering with a file of this name and content. */
    static void pickDocument(Activity a, View button, String name, byte[] content) {
        button.performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        // The file button must open the system document picker with ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        answer(a, picker, name, content);
    }

    /** A picker's answer: a content Uri of this name and content. */
    static void answer(Activity a, Intent picker, String name, byte[] content) {
        // The authority is arbitrary; all that matters is that the same Uri is used for the
        // cursor, the stream and the result.
        Uri uri = Uri.parse("content://com.example.documents/" + name);
        RoboCursor cursor = new RoboCursor();
        // A query on the Uri returns one row with its display name and its byte size, which is the
        // content's length.
        cursor.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE));
        cursor.setResults(new Object[][]{{name, (long) content.length}});
        shadowOf(a.getContentResolver()).setCursor(uri, cursor);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        // Delivers the picker's result as if the user had picked this document.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
