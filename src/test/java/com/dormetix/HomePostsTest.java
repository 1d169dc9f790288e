/*
 * Checks the posts shown on home and on the screens it leads to, using the backend. Tests sign in,
 * buy a job package and post jobs through the JobAds helpers, then check the latest and
 * most-viewed strip, the active and previous lists, the full previous list and a post's details
 * with its monthly views chart and related posts. Views are recorded by opening details through
 * detail(). An ended subscription is made by moving the server clock forward with clock(), which
 * must be set back to 0 afterwards, so that test resets it in a finally. The last test binds the
 * adapters directly, without the server.
 */
package com.dormetix;

import static com.dormetix.JobAds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.AddPostForms.AddJobForm;
import com.dormetix.Activity.HomeActivity;
import com.dormetix.Activity.PostDetailActivity;
import com.dormetix.Activity.PreviousListActivity;
import com.dormetix.Adapter.New.HomeActiveListItemAdapter;
import com.dormetix.Adapter.New.HomePreviousListItemAdapter;
import com.dormetix.Models.ActivePosts;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Home's latest / most-viewed strip, active and previous posts, the full previous list and a post's details. */
@RunWith(RobolectricTestRunner.class)
public class HomePostsTest extends Backend {
    /**
     * The store link that the app-link button opens from the details screen and from the full
     * previous list.
     */
    static final String PLAY = "https://play.google.com/store/apps/details?id=com.biggit";

    @Before
    public void setUp() throws Exception {
        Backend.awaitServer();
    }

    @Test
    public void latestAndMostViewedStrip() throws Exception {
        String userId = signIn("strip.views@example.com");
        buyJobPackage(userId);
        // Home is built before anything is posted, so it first shows its empty state.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.until(() -> home.findViewById(R.id.noDataAvailable) != null && home.findViewById(R.id.noDataAvailable).isShown());
        String cook = postJob(userId, "Cook wanted", "Job Provider", "");
        postJob(userId, "Nurse wanted", "Job Provider", "");
        // Opening the cook's details records one view, so the cook is the most viewed while the
        // nurse is the latest.
        detail(cook, "Cook wanted");

        RecyclerView strip = home.findViewById(R.id.homeRecycler);
        home.findViewById(R.id.mostViewPostBtn).performClick();
        // The strip reloads after the tap, so the test waits for both the count and the expected
        // first title.
        Backend.until(() -> strip.getChildCount() == 2 && text(strip.getChildAt(0), R.id.iv_Title).equals("Cook wanted"));
        assertEquals(View.GONE, home.findViewById(R.id.noDataAvailable).getVisibility());
        assertEquals("1 Views", text(strip.getChildAt(0), R.id.numOfView));
        ImageView picture = strip.getChildAt(0).findViewById(R.id.iv_Pic); // a job ad has none: the watermark
        // The shadow keeps the resource id the drawable was made from, which shows the watermark
        // was used.
        assertEquals(R.drawable.watermark_property, shadowOf(picture.getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.latestPostBtn).performClick();
        Backend.until(() -> strip.getChildCount() == 2 && text(strip.getChildAt(0), R.id.iv_Title).equals("Nurse wanted"));
        assertEquals("0 Views", text(strip.getChildAt(0), R.id.numOfView));
    }

    @Test
    public void activePostOpensDetailsAndRelatedPostReloads() throws Exception {
        String userId = signIn("strip.active@example.com");
        buyJobPackage(userId);
        // Posts through the form itself, with English and Arabic titles and descriptions, instead
        // of through the server helper.
        AddJobForm form = Robolectric.buildActivity(AddJobForm.class, new Intent(RuntimeEnvironment.getApplication(), AddJobForm.class)
                .putExtra("page", "Home").putExtra("person", "Job Provider")).setup().get();
        fill(form, "Driver wanted", 2);
        ((EditText) form.findViewById(R.id.addLongDesc)).setText("Driver in Dubai");
        ((EditText) form.findViewById(R.id.addTirle1)).setText("سائق مطلوب");
        ((EditText) form.findViewById(R.id.addLongDesc1)).setText("سائق في دبي");
        form.findViewById(R.id.submitAd).performClick();
        Backend.until(() -> dialogTitle().equals("Successful!"));
        // The accountant ad is posted last, so it is newest and comes first in the active list.
        postJob(userId, "Accountant needed", "Job Provider", "");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.until(() -> home.findViewById(R.id.recyclerView_ActiveItems) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerView_ActiveItems)).getChildCount() == 2);
        View row = ((RecyclerView) home.findViewById(R.id.recyclerView_ActiveItems)).getChildAt(0);
        String today = "listed on " + new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals("Accountant needed", text(row, R.id.title));
        assertEquals(today, text(row, R.id.date));
        assertEquals("0", text(row, R.id.countMsg));
        assertEquals("0", text(row, R.id.countView));
        // Tapping a row starts the details screen with type "jobs".
        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("jobs", next.getStringExtra("type"));
        PostDetailActivity d = Robolectric.buildActivity(PostDetailActivity.class, next).setup().get();
        Backend.until(() -> text(d, R.id.titleDetail).equals("Accountant needed"));
        assertEquals(today, text(d, R.id.dateDetail));
        BarChart chart = d.findViewById(R.id.barchart);
        List<BarEntry> bars = chart.getData().getDataSets().get(0).getEntries();
        // Only the view from this opening exists, so there is one bar with height 1.
        assertEquals(1, bars.size()); // this month, this opening's view
        assertEquals(1f, bars.get(0).getY(), 0);
        // The chart is drawn once before the touch so its bar positions exist. An ACTION_UP at the
        // centre counts as a tap that highlights the bar there, and the second draw renders that
        // bar's marker.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() / 2f, 0));
        chart.draw(canvas); // the tapped bar's marker
        // The marker is a private field of the chart library's Chart class, so it is read by
        // reflection; its tvContent shows the tapped bar's value.
        Field marker = Chart.class.getDeclaredField("marker");
        marker.setAccessible(true);
        assertEquals("1", text((View) marker.get(chart), R.id.tvContent));

        RecyclerView related = d.findViewById(R.id.recyclerAlsoView);
        Backend.until(() -> related.getChildCount() > 0);
        assertEquals("Driver wanted", text(related.getChildAt(0), R.id.title));
        // Tapping a related post reloads the same details screen, after which the related list
        // shows the other post.
        related.getChildAt(0).findViewById(R.id.LLData).performClick();
        Backend.until(() -> text(d, R.id.titleDetail).equals("Driver wanted") && related.getChildCount() > 0
                && text(related.getChildAt(0), R.id.title).equals("Accountant needed"));
        d.findViewById(R.id.biggitAppLink).performClick();
        assertEquals(PLAY, shadowOf(d).getNextStartedActivity().getDataString());
    }

    @Test
    public void postsOfAnEndedSubscriptionArePrevious() throws Exception {
        String userId = signIn("strip.previous@example.com");
        buyJobPackage(userId);
        String first = postJob(userId, "Job 1", "Job Provider", "");
        // Seven posts in all, so "Job 7" is the newest and "Job 1" the oldest.
        for (int i = 2; i <= 7; i++) postJob(userId, "Job " + i, "Job Provider", "");
        detail(first, "Job 1");
        clock(31); // the 30-day package has ended
        // The finally sets the server clock back even when an assertion fails, so later tests see
        // the real time.
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The previous list can fill before the active list's empty text appears, so the test
            // waits for both.
            Backend.until(() -> home.findViewById(R.id.recyclerView_PreviousItems) != null
                    && ((RecyclerView) home.findViewById(R.id.recyclerView_PreviousItems)).getChildCount() > 0
                    && home.findViewById(R.id.nodataActiveItemsTv).getVisibility() == View.VISIBLE); // no active posts
            RecyclerView strip = home.findViewById(R.id.recyclerView_PreviousItems);
            assertEquals("Job 7", text(strip.getChildAt(0), R.id.title));
            // The strip holds five posts and a sixth tile at position 5; with 7 previous posts, 7
            // − 5 = 2 are left for "View 2 Others".
            assertEquals(6, strip.getAdapter().getItemCount());
            // itemAt scrolls first, because position 5 may not be laid out yet.
            View tile = itemAt(strip, 5);
            assertEquals("View 2\nOthers", text(tile, R.id.ViewAll));
            tile.findViewById(R.id.LLView).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(PreviousListActivity.class.getName(), next.getComponent().getClassName());

            PreviousListActivity all = Robolectric.buildActivity(PreviousListActivity.class, next).setup().get();
            RecyclerView grid = all.findViewById(R.id.recyclerView_PreviousItems);
            // The full list holds all 7 posts, oldest last, so "Job 1" is at position 6.
            Backend.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
            View last = itemAt(grid, 6);
            assertEquals("Job 1", text(last, R.id.title));
            all.findViewById(R.id.biggitAppLink).performClick();
            assertEquals(PLAY, shadowOf(all).getNextStartedActivity().getDataString());
            last.findViewById(R.id.LLData).performClick();
            PostDetailActivity d = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
            Backend.until(() -> text(d, R.id.titleDetail).equals("Job 1"));
            // one view in the month of posting, one now: one bar per month
            List<BarEntry> bars = ((BarChart) d.findViewById(R.id.barchart)).getData().getDataSets().get(0).getEntries();
            // Distinct x values equal the entry count, so no month has two bars; the two views are
            // 31 days apart and so fall in different months.
            assertEquals(bars.size(), bars.stream().map(BarEntry::getX).distinct().count());
            assertTrue(bars.size() >= 2);
            assertEquals(1f, bars.get(0).getY(), 0);
            assertEquals(1f, bars.get(bars.size() - 1).getY(), 0);

            buyJobPackage(userId); // renewed: the ended package's posts take none of its ten listings
            // Ten new posts fit in the renewed package's ten listings.
            for (int i = 8; i <= 17; i++) postJob(userId, "Job " + i, "Job Provider", "");
        } finally {
            clock(0);
        }
    }

    @Test
    public void aPostedDateInAnotherFormIsShownAsItCame() {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivePosts post = new ActivePosts();
        // The date is not in dd/MM/yyyy form, and the adapters show it unchanged after "listed on
        // ".
        post.setPosted_date("2024-05-01");
        ArrayList<ActivePosts> posts = new ArrayList<>(List.of(post));
        FrameLayout parent = new FrameLayout(ctx);
        // Builds and binds a row directly, with no listener and no server.
        HomeActiveListItemAdapter active = new HomeActiveListItemAdapter(ctx, posts, null);
        HomeActiveListItemAdapter.HomeActiveListItemViewHolder activeRow = active.createViewHolder(parent, 0);
        active.bindViewHolder(activeRow, 0);
        assertEquals("listed on 2024-05-01", text(activeRow.itemView, R.id.date));
        for (String flag : new String[] {"Home", "All"}) { // Home's strip, the full list
            HomePreviousListItemAdapter previous = new HomePreviousListItemAdapter(ctx, flag, posts, null);
            HomePreviousListItemAdapter.HomePreviousListItemViewHolder row = previous.createViewHolder(parent, 0);
            previous.bindViewHolder(row, 0);
            assertEquals("listed on 2024-05-01", text(row.itemView, R.id.date));
        }
    }

    /** Opens a post's details as a tap on it does (which records a view). */
    static void detail(String id, String title) throws Exception {
        // Uses the same extras a list row sends: the post id and type "jobs".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("id", id).putExtra("type", "jobs");
        PostDetailActivity d = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        Backend.until(() -> text(d, R.id.titleDetail).equals(title));
    }

    static View itemAt(RecyclerView list, int position) throws Exception {
        // Layout happens on a later frame, so the test waits until the scrolled-to row has a view
        // holder.
        list.scrollToPosition(position);
        Backend.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the server's clock this many days ahead (0: the real time). */
    static void clock(int days) throws Exception {
        // The response is not read; opening and closing the stream only sends the GET to the stub
        // server.
        new URL("http://stub.example/clock?days=" + days).openStream().close();
    }
}
