/*
 * Shared helpers that drive a signed-in job poster against the backend and the app's screens under
 * Robolectric. signIn registers over HTTP through http and writes the preferences the app reads,
 * so it has to run before the other helpers, and it returns the userId they take. buyJobPackage
 * stores the package JSON, runs the payment, and then runs the activity that the payment starts.
 * postJob, jobBody and post send ads directly to the add route. fill and select drive AddJobForm's
 * spinners instead. text, inDialog and dialogTitle read the screens, and submit and toPackages
 * press Submit and then the dialog's Ok.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormetix.Activity.AddPostForms.AddJobForm;
import com.dormetix.Activity.PackageActivity;
import com.dormetix.TelrPayment.SuccessTransactionActivity;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.Utils;
import com.telr.mobile.sdk.TelrPayment;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Test helpers for a user who posts job ads: sign in, buy a job package, post ads (as AddJobForm sends them, or fill the form) and submit them, read texts and dialogs. */
public class JobAds {
    /** A signed-up account, with the preferences sign-in stores (a Gulf country, English). */
    static String signIn(String email) throws Exception {
        // Both password fields carry the same value. The response must be a JSON object, because
        // http parses it as one.
        JSONObject account = http("https://registration-api.example/appservice4.8.0/registration?servicename=registration&lang=en&country=AE",
                new JSONObject().put("txt_email", email).put("txt_pass1", "secret1").put("txt_pass2", "secret1")
                        .put("txt_firstName", "Jo").put("txt_lastName", "Tester").put("formType", ""));
        // This is checked before any preference is written, so a failed registration stops the
        // test without leaving a half-signed-in user behind.
        assertEquals("regiSuccess", account.getString("status"));
        // Every preference is written to the Robolectric application context, which is the same
        // context the activities built later read from.
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences p = new AppPreferences();
        p.setPreferences(app, "login", "Login");
        p.setPreferences(app, "logintype", "email");
        p.setPreferences(app, "userId", account.getString("userId"));
        p.setPreferences(app, "email", email);
        p.setPreferences(app, "fname", "Jo");
        p.setPreferences(app, "lname", "Tester");
        // Country, its server URL and language go through setPreferencesCountry, which is a
        // different setter from the one used for the user keys above.
        p.setPreferencesCountry(app, "country_flag", "AE");
        p.setPreferencesCountry(app, "country_url_flag", "http://api-server.example/");
        p.setPreferencesCountry(app, "language", "en");
        // The userId comes from the registration answer. Tests pass it on to buyJobPackage,
        // postJob and the listing queries.
        return account.getString("userId");
    }

    /** Buys the "Recruiter" job package (10 listings). */
    static void buyJobPackage(String userId) throws Exception {
        // The fixed values are package 401, price 49, 10 listings, 0 videos and type job_provider.
        buyJobPackage(userId, "401", "Recruiter", "49", "10", "0", "job_provider");
    }

    /**
     * Buys a job package the way the job tabs' sheet does (PackageJobsJSON, then the payment, paid by test code),
     * SuccessTransactionActivity posting it to packageSubscriptionJobs.
     */
    static void buyJobPackage(String userId, String packageId, String name, String price, String listings, String videos, String type)
            throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The stored JSON holds only strings, and days is always "30". It has to be in place
        // before the payment call, because the SuccessTransactionActivity run below posts this
        // stored package.
        new AppPreferences().setPreferences(app, "PackageJobsJSON", new JSONObject().put("userid", userId).put("packageId", packageId)
                .put("packageName", name).put("amount", price).put("days", "30").put("listings", listings)
                .put("videos", videos).put("type", type).toString());
        // The paid flag is raised only around callPaymentMethod. The finally block lowers it even
        // when the call throws, so a later test never starts with it set.
        TelrPayment.paid = true;
        try {
            Utils.callPaymentMethod(app, price);
        } finally {
            TelrPayment.paid = false;
        }
        // The intent that the payment call started is taken from the application shadow, and that
        // activity is run to setup.
        Robolectric.buildActivity(SuccessTransactionActivity.class, shadowOf((Application) app).getNextStartedActivity()).setup();
        // The purchase counts as finished only once the stored PackageJobsJSON reads back as an
        // empty string.
        Backend.until(() -> new AppPreferences().getPreferences(app, "PackageJobsJSON").equals(""));
    }

    /** A job ad posted to the add route as AddJobForm sends it (AE, English). */
    static String postJob(String userId, String title, String jobType, String resume) throws Exception {
        // The ad is built by jobBody and sent by post, and the server's id for it is returned.
        return post(jobBody(userId, title, jobType, resume));
    }

    /**
     * Category 501, sub-category 5011, city 1 and AE are fixed, and title is reused for longDesc
     * and tags. For example, title "Cook" with an empty resume gives longDesc "Cook in Dubai",
     * tags "Cook" and ext "". ext is "pdf" only when resume is non-empty.
     */
    static JSONObject jobBody(String userId, String title, String jobType, String resume) throws Exception {
        return new JSONObject().put("userId", userId).put("category", "501").put("subCategory", "5011").put("country", "AE")
                .put("title", title).put("longDesc", title + " in Dubai").put("city", "1").put("txt_comm", "").put("formLang", "en")
                .put("title_arabic", "محاسب").put("longDesc_arabic", "محاسب في دبي").put("tags", title).put("tags_arabic", "")
                .put("jobType", jobType).put("salary", "3,000 - 5,000").put("experience", "1 - 3 years").put("education", "Diploma")
                .put("empType", "Full Time").put("salaryPeriod", "Monthly").put("ext", resume.isEmpty() ? "" : "pdf").put("resume", resume);
    }

    /**
     * getString throws when the answer has no "id", so a refused ad fails the test here.
     */
    static String post(JSONObject job) throws Exception {
        return http("http://service.example/appservice4.8.0/add_jobs.php?servicename=addJobs&lang=en&country=AE", job).getString("id");
    }

    /** AddJobForm's fields as a user fills them: a category (with a sub-category for "Driving & Delivery"), the title, a tag, the state where the country has them, the city, the jobs lists. */
    static void fill(AddJobForm form, String title, int category) throws Exception {
        Spinner categories = form.findViewById(R.id.spinner_Category), state = form.findViewById(R.id.spinner_State);
        Spinner city = form.findViewById(R.id.spinner_City);
        TagFlowLayout tags = form.findViewById(R.id.id_addHashtags);
        int[] lists = {R.id.spinner_Salary, R.id.spinner_Experience, R.id.spinner_Education, R.id.spinner_EmpType, R.id.spinner_SalPer};
        // Waits until the category spinner, the state spinner (or the city spinner when state is
        // hidden), the tags and all five jobs lists have adapters. State is checked first because
        // the city list is only filled after a state is picked.
        Backend.until(() -> categories.getAdapter() != null && (state.isShown() ? state : city).getAdapter() != null && tags.getChildCount() > 0
                && Arrays.stream(lists).allMatch(l -> ((Spinner) form.findViewById(l)).getAdapter() != null));
        select(categories, category);
        // Position 2 is the only category that opens a sub-category list. That list needs more
        // than one entry so that position 1 exists.
        if (category == 2) {
            Spinner sub = form.findViewById(R.id.spinner_SubCategory);
            Backend.until(() -> sub.getAdapter() != null && sub.getAdapter().getCount() > 1);
            select(sub, 1);
        }
        ((EditText) form.findViewById(R.id.addTirle)).setText(title);
        // Index 1 is used, so at least two tags must have loaded, although the wait above only
        // checks for one.
        tags.getChildAt(1).performClick(); // "Driver"
        // Picking a state loads its cities, so the city spinner needs more than one entry before
        // position 1 can be chosen.
        if (state.isShown()) {
            select(state, 1);
            Backend.until(() -> city.getAdapter() != null && city.getAdapter().getCount() > 1);
        }
        select(city, 1);
        // Each jobs list takes position 1, the first entry after position 0.
        for (int l : lists) select(form.findViewById(l), 1);
    }

    /**
     * setSelection may apply later, so the method waits until the spinner reports the requested
     * position. For example, select(city, 1) returns only once getSelectedItemPosition() is 1.
     */
    static void select(Spinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        Backend.until(() -> spinner.getSelectedItemPosition() == position);
    }

    static String text(Activity a, int id) {
        // The view with the id is cast to TextView, so a missing view or a different widget fails
        // here.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The latest dialog if it holds the view, else null. */
    static View inDialog(int id) {
        // A dialog that has been dismissed counts as none, so a title that is still readable from
        // an old dialog is not returned.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.findViewById(id);
    }

    static String dialogTitle() {
        View title = inDialog(R.id.tv_SuccessTitle);
        // Returns "" when no dialog is showing, which lets Backend.until poll this before the
        // dialog exists.
        return title == null ? "" : ((TextView) title).getText().toString();
    }

    /** Submit, the "Successful!" dialog's Ok, the form finishing. */
    static void submit(Activity form) throws Exception {
        form.findViewById(R.id.submitAd).performClick();
        // The dialog is identified only by its title, so any dialog with a different title keeps
        // the wait going.
        Backend.until(() -> dialogTitle().equals("Successful!"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Ok).performClick();
        // The form must already be finishing right after Ok is clicked.
        assertTrue(form.isFinishing());
    }

    /** Submit with no listing left: the dialog's Ok starts Packages; its intent. */
    static Intent toPackages(Activity form) throws Exception {
        form.findViewById(R.id.submitAd).performClick();
        // A "DormeTix" title is the dialog shown when no listing is left. Its Ok must start
        // PackageActivity, and that intent is returned so callers can check its extras.
        Backend.until(() -> dialogTitle().equals("DormeTix"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Ok).performClick();
        Intent packages = shadowOf(form).getNextStartedActivity();
        assertEquals(PackageActivity.class.getName(), packages.getComponent().getClassName());
        return packages;
    }

    static JSONObject http(String url, JSONObject body) throws Exception {
        // With setDoOutput(true) the request is sent as a POST, carrying the UTF-8 JSON body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws for an error status, so a failed call fails the test instead of
        // returning a body.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
