/*
 * Robolectric tests that drive HomeActivity against the test backend, each after JobAds.signIn
 * signs in its own address. They then inspect the fragment in R.id.frame, the toasts, the dialogs
 * and the intents the activity started. home() builds the activity and waits for both dashboard
 * replies to land. shown() reads the current fragment, and pick() fires a drawer item and drains
 * the main looper. Tests share the application context and its SharedPreferences files. The test
 * that sets UploadExcelActivity1.subcribeFlag restores it in a finally block.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormetix.Activity.HomeActivity;
import com.dormetix.Activity.ReferralCodeActivity;
import com.dormetix.Activity.SignInActivity;
import com.dormetix.Activity.SplashScreenActivity;
import com.dormetix.Activity.UploadExcelActivity1;
import com.dormetix.Fragments.HomeFragment;
import com.dormetix.Fragments.LanguageFragment;
import com.dormetix.Fragments.MyAdsFragment;
import com.dormetix.Fragments.PackagesFragment;
import com.dormetix.Fragments.TransactionHisFragment;
import com.dormetix.Fragments.UploadExcelFragment;
import com.dormetix.UtilsClass.AppConstants;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Home as sign-in opens it: the dashboard, the drawer and what it opens, language, log out, the returning user. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Backend {
    /**
     * Application context, fetched again before each test; preference files are read through it
     * rather than through an activity.
     */
    Context ctx;

    @Before
    public void setUp() throws Exception {
        // Backend.awaitServer is called before any activity is built, because building one sends
        // requests at once.
        Backend.awaitServer();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** HomeActivity with Home shown after its dashboard reply (and the posts-left check answered). */
    HomeActivity home() throws Exception {
        // setup() runs create, start, resume and visible, so the dashboard request is already
        // under way when polling begins.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // All three conditions must hold: the frame shows HomeFragment, its nodata view is
        // visible, and the package preference is non-empty. The last one means the posts-left
        // answer was stored; checking only the fragment class could return before either reply.
        Backend.until(() -> shown(a) instanceof HomeFragment && shown(a).getView().findViewById(R.id.nodata).getVisibility() == View.VISIBLE
                && !ctx.getSharedPreferences("Biggit", 0).getString("package", "").isEmpty());
        return a;
    }

    static Fragment shown(HomeActivity a) {
        // Null until a fragment has been committed into R.id.frame, which is why callers wait or
        // test with instanceof before using the result.
        return a.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    static void pick(HomeActivity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Draining the main looper lets work queued by the menu action, such as fragment commits,
        // toasts and started intents, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardWithoutPackageShowsNoData() throws Exception {
        JobAds.signIn("home-nodata@example.com");
        HomeActivity a = home();
        View v = shown(a).getView();
        // With no package the chart is hidden with INVISIBLE, which keeps its space, while the
        // video card uses GONE.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.piechart).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.CardVideo).getVisibility());
        assertEquals("Home", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        // post_availability: no listings; stored under the one key every reader uses
        SharedPreferences p = ctx.getSharedPreferences("Biggit", 0);
        assertEquals("No", p.getString("package", ""));
        // Guards against the value being written as a key: the file must map "package" to "No" and
        // hold no entry named "No".
        assertFalse(p.contains("No"));
    }

    /** Without network the dashboard request fails: Home opens all the same and the drawer works. */
    @Test
    public void dashboardFailureStillOpensHome() throws Exception {
        JobAds.signIn("home-offline@example.com");
        // Cleared before the offline build so the activity does not start from a value an earlier
        // test left in this static field.
        AppConstants.HOME_FIRST_TIME_FLAG = "";
        // Requests over https fail inside this block, so the dashboard reply never comes. The wait
        // checks only the fragment class, because home()'s nodata and package conditions would
        // never hold.
        Backend.offline(() -> {
            HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Backend.until(() -> shown(a) instanceof HomeFragment);
            // Opening a drawer screen shows the activity still works after the failed request.
            pick(a, R.id.nav_myAds);
            assertEquals(MyAdsFragment.class, shown(a).getClass());
        }, "https");
    }

    @Test
    public void drawerOpensEachScreenAndBackGoesHomeThenLeaves() throws Exception {
        JobAds.signIn("home-drawer@example.com");
        HomeActivity a = home();
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_upload).isVisible());
        // items and screens are parallel arrays: the i-th menu id must show the i-th fragment
        // class. The run ends on Home, so every screen was left and reached by the drawer.
        int[] items = {R.id.nav_myAds, R.id.nav_language, R.id.nav_package, R.id.nav_history, R.id.nav_upload, R.id.nav_home};
        Class<?>[] screens = {MyAdsFragment.class, LanguageFragment.class, PackagesFragment.class, TransactionHisFragment.class,
                UploadExcelFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            pick(a, items[i]);
            assertEquals(screens[i], shown(a).getClass());
        }
        pick(a, R.id.nav_history);
        // Back from a screen other than Home returns to HomeFragment instead of finishing.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeFragment.class, shown(a).getClass());
        // From Home the first back leaves the activity running and only the second finishes it.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void supportReferralAndCompanionApp() throws Exception {
        JobAds.signIn("home-links@example.com");
        HomeActivity a = home();
        pick(a, R.id.nav_support);
        // No app is registered for mailto: yet, so the support item reports this in a toast
        // instead of starting anything.
        assertEquals("No Email CLient Found", ShadowToast.getTextOfLatestToast());
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "Compose";
        // Registering a resolver for an ACTION_SENDTO mailto: intent makes the package manager
        // report an email app, so the next attempt starts a chooser.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        a.findViewById(R.id.supportLL).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the real intent in EXTRA_INTENT; the address is compared with the
        // support_mail string resource.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals(a.getString(R.string.support_mail), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        pick(a, R.id.nav_referalreward);
        assertEquals("Coming Soon.", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.biggitAppLink).performClick();
        // The companion-app link starts a view intent whose data string is the store listing
        // address.
        assertEquals("https://play.google.com/store/apps/details?id=com.biggit", shadowOf(a).getNextStartedActivity().getDataString());

        pick(a, R.id.nav_referalcode);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ReferralCodeActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records started intents but does not launch them, so the intent is replayed
        // into a new ReferralCodeActivity.
        ReferralCodeActivity r = Robolectric.buildActivity(ReferralCodeActivity.class, next).setup().get();
        r.findViewById(R.id.LLCopy).performClick();
        String code = ((TextView) r.findViewById(R.id.Code)).getText().toString();
        // The copy button must put the exact displayed code on the clipboard as the first item of
        // the primary clip.
        assertEquals(code, ((ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        r.findViewById(R.id.txt_share).performClick();
        // Sharing goes through a chooser too; the inner ACTION_SEND carries the same code as its
        // text.
        Intent share = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(code, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void languageIsStoredAndHomeShownAgain() throws Exception {
        JobAds.signIn("home-lang@example.com");
        HomeActivity a = home();
        pick(a, R.id.nav_language);
        shown(a).getView().findViewById(R.id.tv_Arabic).performClick();
        // Choosing Arabic must both store "ar" and switch the activity's configuration locale
        // before Home is started again.
        assertEquals("ar", ctx.getSharedPreferences("BiggitCountry", 0).getString("language", ""));
        assertEquals("ar", a.getResources().getConfiguration().locale.getLanguage());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Replaying the restart intent shows Home still builds under the new language.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Backend.until(() -> shown(again) instanceof HomeFragment);
    }

    @Test
    public void logoutAsksThenSignsOut() throws Exception {
        JobAds.signIn("home-logout@example.com");
        HomeActivity a = home();
        pick(a, R.id.nav_logout);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_Cancel).performClick();
        // Cancel only closes the dialog; the activity stays and no sign-out happens.
        assertFalse(d.isShowing());
        // The second attempt goes through the logoutLL view rather than the menu item, and this
        // time OK is pressed.
        a.findViewById(R.id.logoutLL).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Ok).performClick();
        // Sign-out finishes asynchronously, so the test waits for the activity to finish before
        // reading the started intent and preferences.
        Backend.until(a::isFinishing);
        assertEquals(SignInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // An empty file shows every stored session value was removed, not just some of them.
        assertTrue(ctx.getSharedPreferences("Biggit", 0).getAll().isEmpty());
        assertEquals("Logout Successfully Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningUserLandsHome() throws Exception {
        JobAds.signIn("home-return@example.com");
        SplashScreenActivity s = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen hands off after a delay; advancing the looper by two seconds runs the
        // posted navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(s).getNextStartedActivity();
        // A signed-in user is sent to HomeActivity, not to sign-in.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Backend.until(() -> shown(a) instanceof HomeFragment);
    }

    /** Without a job package the job button asks once to subscribe; its answer after Home has closed is dropped. */
    @Test
    public void jobButtonWithoutPackageAsksOnceToSubscribe() throws Exception {
        JobAds.signIn("home-jobs@example.com");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // Only the button's presence is awaited; unlike home(), this does not wait for the package
        // preference.
        Backend.until(() -> c.get().findViewById(R.id.add_job) != null);
        c.get().findViewById(R.id.add_job).performClick();
        Backend.until(() -> subscribeDialogs() > 0);
        // Waiting for at least one prompt and then asserting exactly one shows that a single tap
        // does not stack duplicate prompts.
        assertEquals(1, subscribeDialogs());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Cancel).performClick();
        // The second tap sends another request, and the activity is destroyed before the reply
        // comes.
        c.get().findViewById(R.id.add_job).performClick();
        c.pause().stop().destroy();
        // Once no ProgressDialog is showing, the late request has ended; its reply, arriving after
        // destroy, must not raise a prompt.
        Backend.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertEquals(0, subscribeDialogs());
    }

    static long subscribeDialogs() {
        // Dialogs without a tv_SuccessMessage view are skipped by the null check before the cast;
        // only showing ones whose text starts with "Please subscribe" count.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_SuccessMessage) != null
                && ((TextView) d.findViewById(R.id.tv_SuccessMessage)).getText().toString().startsWith("Please subscribe")).count();
    }

    /** Packages opened at start after an Excel "subscribe" reply (analytics used to be logged to before it was assigned), once. */
    @Test
    public void subscribePathOpensPackages() throws Exception {
        JobAds.signIn("home-subscribe@example.com");
        // Static flag read when HomeActivity starts; it is set before the build and put back to
        // "No" in finally, so later tests see the default.
        UploadExcelActivity1.subcribeFlag = "Yes";
        try {
            HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Only the looper is drained, with no wait on the network, so Packages must be chosen
            // at start without any server reply.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PackagesFragment.class, shown(a).getClass());
            // The flag has not been reset yet, but the second build lands on Home, so the activity
            // acts on it only once.
            HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Backend.until(() -> shown(later) instanceof HomeFragment);
        } finally {
            UploadExcelActivity1.subcribeFlag = "No";
        }
    }
}
