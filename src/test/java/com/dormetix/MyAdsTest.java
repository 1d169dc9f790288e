/*
 * Robolectric tests of the My Ads screen, mostly its Jobs tab (tab 4). Each test signs in and
 * usually posts ads through JobAds before it opens the screen. openMyAds builds Home and waits for
 * Home's stored package answer and its post buttons. It then opens My Ads from the drawer and
 * selects a tab. jobsList and list find the RecyclerView to watch. offline runs an action through
 * Backend.offline for http and https and waits for the "Please try again!" toast. Requests are
 * counted by the "Please wait..." dialogs they show.
 */
package com.dormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.HomeActivity;
import com.dormetix.Activity.SearchActivity;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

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

/** My Ads on the Jobs tab: paging (after a failed page too), search, delete, and Back to the first tab, then Home. */
@RunWith(RobolectricTestRunner.class)
public class MyAdsTest extends Backend {
    @Before
    public void setUp() throws Exception {
        Backend.awaitServer();
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilThereIsNoMore() throws Exception {
        String userId = JobAds.signIn("myads.pager@example.com");
        // 50 listings are bought because the default package's 10 would not cover the 11 ads
        // posted below.
        JobAds.buyJobPackage(userId, "302", "Job Seeker Plus", "15", "50", "1", "job_seeker"); // 50 job listings: room for one ad more than a page (10) holds
        for (int i = 1; i <= 11; i++) JobAds.postJob(userId, "Job " + i, "Job Provider", "");
        ActivityController<HomeActivity> controller = openMyAds(null, 4);
        RecyclerView list = jobsList(controller.get());
        // Page 1 holds 10 of the 11 ads.
        Backend.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The number of dialogs shown so far is the baseline for counting later page requests.
        int requests = ShadowDialog.getShownDialogs().size(); // each request shows its "Please wait..."

        list.scrollBy(0, 100_000);
        Backend.until(() -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 100_000);
        // The last row after page 2 is "Job 1", the first ad posted, so the list shows the newest
        // ad first.
        assertEquals("Job 1", JobAds.text(list.getChildAt(list.getChildCount() - 1), R.id.tv_Title));
        // Exactly two more requests have been made, for page 2 and for page 3. The last dialog is
        // already closed, so page 3 has come back with nothing.
        Backend.until(() -> ShadowDialog.getShownDialogs().size() == requests + 2 && !ShadowDialog.getLatestDialog().isShowing());

        list.scrollBy(0, -500); // page 3 was empty: scrolling to the end again asks no more
        list.scrollBy(0, 100_000);
        // The main looper is run idle so that any request the scroll triggered would already have
        // shown its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests + 2, ShadowDialog.getShownDialogs().size());
        assertEquals(11, list.getAdapter().getItemCount());

        // After pause and resume the list reloads page 1 and can page again, going from 10 to 11
        // ads.
        controller.pause(); // back on the tab: page 1 again, and the pages after it
        controller.resume();
        Backend.until(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100_000);
        Backend.until(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aPageThatFailedIsAskedAgainAndMayFailAfterItsTabWasLeft() throws Exception {
        String userId = JobAds.signIn("myads.offline@example.com");
        JobAds.buyJobPackage(userId, "302", "Job Seeker Plus", "15", "50", "1", "job_seeker");
        for (int i = 1; i <= 11; i++) JobAds.postJob(userId, "Job " + i, "Job Provider", "");
        HomeActivity home = openMyAds(null, 4).get();
        RecyclerView list = jobsList(home);
        Backend.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // The second scroll down asks for page 2 again after it failed, and the list then reaches
        // 11 ads.
        offline(() -> list.scrollBy(0, 100_000)); // page 2 fails: the next scroll asks for it again
        list.scrollBy(0, -500);
        list.scrollBy(0, 100_000);
        Backend.until(() -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, -500);
        // This time the tab is switched to 0 before page 3's answer arrives. offline still waits
        // for the failure toast, so that toast must show after the Jobs page is let go.
        offline(() -> {
            list.scrollBy(0, 100_000);
            ((TabLayout) home.findViewById(R.id.tabLayout_News)).getTabAt(0).select(); // the Jobs page is let go before its answer
        });
    }

    /** Runs this with the stand-in server out of reach, as when the network fails, until a page's "Please try again!" shows. */
    static void offline(Runnable action) throws Exception {
        Backend.offline(() -> {
            // Toasts are cleared first, so a "Please try again!" shown earlier cannot end the wait
            // before the action's own failure.
            ShadowToast.reset();
            action.run();
            Backend.until(() -> ShadowToast.showedToast("Please try again!"));
        }, "http", "https");
    }

    @Test
    public void searchListsOnlyTheAdsOfThePickedSuggestion() throws Exception {
        String userId = JobAds.signIn("myads.searcher@example.com");
        JobAds.buyJobPackage(userId);
        // Three ads are posted, and two of the titles contain "dr", one starting with a capital
        // "D".
        for (String title : new String[] {"Driver", "Cook", "Delivery driver"}) JobAds.postJob(userId, title, "Job Provider", "");
        ActivityController<HomeActivity> controller = openMyAds(null, 4);
        HomeActivity home = controller.get();
        RecyclerView list = jobsList(home);
        Backend.until(() -> list.getAdapter() != null && list.getChildCount() == 3);

        // The search button is reached through a static field of HomeActivity. Clicking it starts
        // SearchActivity, whose intent is taken from Home's shadow.
        HomeActivity.biggitSearch.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        controller.pause();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        RecyclerView suggestions = search.findViewById(R.id.recyclerView_Search);
        Backend.until(() -> suggestions.getAdapter() != null && suggestions.getChildCount() == 3);
        ((EditText) search.findViewById(R.id.et_Search)).setText("dr");
        // "dr" leaves two suggestions, "Driver" and "Delivery driver", so the match ignores case.
        // "Delivery driver" is listed first.
        Backend.until(() -> suggestions.getChildCount() == 2);
        assertEquals("Delivery driver", ((TextView) suggestions.getChildAt(0)).getText().toString());
        suggestions.getChildAt(0).performClick();
        assertTrue(search.isFinishing());

        // The search result is handed to Home by hand before resume. After that, the list shows
        // only the picked ad.
        shadowOf(home).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        controller.resume();
        Backend.until(() -> list.getChildCount() == 1 && JobAds.text(list.getChildAt(0), R.id.tv_Title).equals("Delivery driver"));
    }

    @Test
    public void deleteTakesTheAdOutOfTheListAndTheCount() throws Exception {
        String userId = JobAds.signIn("myads.deleter@example.com");
        JobAds.buyJobPackage(userId);
        JobAds.postJob(userId, "Old job", "Job Provider", "");
        JobAds.postJob(userId, "New job", "Job Provider", "");
        RecyclerView list = jobsList(openMyAds(null, 4).get());
        Backend.until(() -> list.getAdapter() != null && list.getChildCount() == 2);

        // Row 0 is "New job", the newest ad. Popup item 1 is Delete.
        list.getChildAt(0).findViewById(R.id.mymenu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        JobAdTest.findListView(menu.getContentView()).performItemClick(null, 1, 1); // Delete
        Backend.until(() -> list.getChildCount() == 1);
        assertEquals("Old job", JobAds.text(list.getChildAt(0), R.id.tv_Title));
        assertEquals(1, JobAdTest.myJobs(userId).length());
        // The package gives 10 listings, two ads use two of them, and the delete gives one back:
        // 10 - 2 + 1 = 9.
        assertEquals("Job listings left: 9", JobAds.http("https://api.service.example/appservice4.8.0/post_availability_job.php"
                + "?servicename=post_availability_jobs&lang=en&country=AE", new JSONObject().put("userId", userId)).getString("msg"));
    }

    @Test
    public void backOnAnotherTabReturnsToTheFirst() throws Exception {
        JobAds.signIn("myads.back@example.com");
        HomeActivity home = openMyAds(null, 4).get();
        TabLayout tabs = home.findViewById(R.id.tabLayout_News);
        // A full Back press is a down event followed by an up event. The looper is then idled so
        // that the tab change has been applied.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back on tab 4 moves to tab 0 and keeps Home open.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertFalse(home.isFinishing());
        assertTrue(tabs.isShown());

        // The page fragment is looked up before the second Back, so its state can still be checked
        // after My Ads is left.
        Fragment page = FragmentManager.findFragment(home.findViewById(R.id.recyclerView_MyAds));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // on the first tab: Home, and the pages stop with My Ads
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the first tab hides the tabs, and the page fragment is no longer resumed.
        assertFalse(tabs.isShown());
        assertFalse(page.isResumed());
    }

    /**
     * Home, the drawer's My Ads, this tab (0 Sale, 1 Rent, 2 Motors, 3 Classifieds, 4 Jobs, 5 Community), once Home shows its post
     * buttons and its own posts-left check stored its answer (the Edit gate reads it): this one ("Yes"/"No"), or any if null.
     */
    static ActivityController<HomeActivity> openMyAds(String answer, int tab) throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // With a null answer, any non-empty stored value ends the wait. Otherwise the stored value
        // must equal the answer. The add_job button must exist as well.
        Backend.until(() -> {
            String stored = new AppPreferences().getPreferences(home, AppConstants.isHavePackge);
            return (answer == null ? !stored.isEmpty() : stored.equals(answer)) && home.findViewById(R.id.add_job) != null;
        });
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_myAds, 0);
        Backend.until(() -> home.findViewById(R.id.tabLayout_News) != null);
        ((TabLayout) home.findViewById(R.id.tabLayout_News)).getTabAt(tab).select();
        return controller;
    }

    /** The list of the My Ads page of this very class (the property pages share one view id; the community page extends the classifieds'). */
    static RecyclerView list(HomeActivity home, Class<? extends Fragment> page) throws Exception {
        // The My Ads pages are child fragments of the fragment in R.id.frame.
        FragmentManager pages = home.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager();
        // getClass() == page matches only that exact class, so a page whose class extends the
        // requested one is not picked. The page's view must also exist before its list is looked
        // up.
        Backend.until(() -> pages.getFragments().stream().anyMatch(f -> f.getClass() == page && f.getView() != null));
        return pages.getFragments().stream().filter(f -> f.getClass() == page).findFirst().get()
                .getView().findViewById(R.id.recyclerView_MyAds);
    }

    static RecyclerView jobsList(HomeActivity home) {
        // Looked up directly on Home, with no wait. Callers wait on its adapter and rows
        // themselves.
        return home.findViewById(R.id.recyclerView_MyAdsJob);
    }
}
