/*
 * Exercises the packages screens under Robolectric against the test server: the tabbed
 * PackagesFragment inside Home and the standalone PackageActivity. It covers the buy flow through
 * the confirmation sheet and the payment result screens, the history list, the quote request and
 * the job adapter on its own. Static helpers wait for a list to fill and lay it out so its view
 * holders exist, then read card text by adapter position. buy and paid chain each started intent
 * into the next screen. TelrPayment.paid, set by the tests, decides whether a payment opens the
 * failure or the success screen.
 */
package com.dormetix;

import static com.dormetix.HomeTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Activity.HomeActivity;
import com.dormetix.Activity.PackageActivity;
import com.dormetix.Activity.RequestQuoteActivity;
import com.dormetix.Activity.SuccessActivity;
import com.dormetix.Adapter.New.PackageAdapterProviders;
import com.dormetix.Fragments.PackagesFragment;
import com.dormetix.Models.PackagesModel;
import com.dormetix.TelrPayment.FailedTransactionActivity;
import com.dormetix.TelrPayment.SuccessTransactionActivity;
import com.google.android.material.tabs.TabLayout;
import com.telr.mobile.sdk.TelrPayment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Packages: the four tabs, buying through the payment stand-in, transaction history, a quote request. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest extends Backend {
    /**
     * Application context, used to read the "Biggit" shared preferences that hold the pending job
     * package.
     */
    Context ctx;

    @Before
    public void setUp() throws Exception {
        Backend.awaitServer();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** HomeActivity once its first requests are answered; the dashboard reply (another area's route) is what allows the drawer. */
    static HomeActivity home(Intent intent) throws Exception {
        // setup() runs create, start and resume; the wait then lets every progress dialog from
        // Home's first requests close.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Backend.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return a;
    }

    /** The list with this id once it shows n rows, laid out so that its cards exist. */
    static RecyclerView list(Activity a, int id, int n) throws Exception {
        // Layout runs inside the wait because a RecyclerView creates children only when laid out;
        // rows that arrive after an earlier pass would otherwise have no view holders.
        Backend.until(() -> {
            layout(a);
            RecyclerView rv = a.findViewById(id);
            // Both counts must equal n: the adapter holds every row and each row has a bound
            // child, which findViewHolderForAdapterPosition needs.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.getChildCount() == n;
        });
        return a.findViewById(id);
    }

    /** Measures and lays out the whole screen (a phone's width, room for long lists); true, for use in a wait's condition. */
    static boolean layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Exactly 1080 by 4000 pixels, tall enough that every card of these short lists is laid
        // out at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return true;
    }

    static String text(RecyclerView rv, int position, int id) {
        // Null when the card has no view with this id, as on the free card with no buy button. It
        // throws if the position has no holder.
        TextView t = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    static void tab(Activity a, int position) {
        ((TabLayout) a.findViewById(R.id.tabLayoutPackages)).getTabAt(position).select();
        // Idling the main looper runs the page switch and posts the new page's request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PackageActivity packages() {
        return Robolectric.buildActivity(PackageActivity.class, new Intent().putExtra("page", "Home")).setup().get();
    }

    /** BUY on a card, then "pay" in the confirmation sheet: answers the screen the payment stand-in opened. */
    static Intent buy(Activity a, RecyclerView rv, int position, String price) {
        // BUY opens a confirmation sheet as a dialog, and its price label must read the card's
        // price followed by " USD".
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_ProceedBuy).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(price + " USD", ((TextView) sheet.findViewById(R.id.TvPrice)).getText().toString());
        sheet.findViewById(R.id.txt_submit).performClick();
        // The payment starts its result screen from this activity, so the recorded intent names
        // the success or the failure screen.
        return shadowOf(a).getNextStartedActivity();
    }

    /** SuccessTransactionActivity posts the subscription and, on "success", opens SuccessActivity. */
    static SuccessActivity paid(Intent success) throws Exception {
        assertEquals(SuccessTransactionActivity.class.getName(), success.getComponent().getClassName());
        SuccessTransactionActivity s = Robolectric.buildActivity(SuccessTransactionActivity.class, success).setup().get();
        // The success screen posts the subscription and finishes once the server answers; the
        // toast confirms the post.
        Backend.until(s::isFinishing);
        assertEquals("Transaction Successful!", ShadowToast.getTextOfLatestToast());
        return Robolectric.buildActivity(SuccessActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
    }

    @Test
    public void fourTabsFromDrawerAndFromPackageActivity() throws Exception {
        JobAds.signIn("pk-browse@example.com");
        HomeActivity h = home(new Intent());
        // pick is HomeTest's drawer helper; the packages item puts PackagesFragment into the frame
        // container.
        pick(h, R.id.nav_package);
        assertTrue(h.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof PackagesFragment);
        RecyclerView individual = list(h, R.id.recyclerViewPackageIndividual, 3);
        assertEquals("Basic", text(individual, 0, R.id.tv_PackageName));
        assertEquals("Listing : 5", text(individual, 0, R.id.tv_PackageList));
        assertEquals("BUY", text(individual, 0, R.id.tv_ProceedBuy));
        // The second tab's list is read without selecting that tab, so its page already exists
        // next to the first.
        assertEquals("249 USD ", text(list(h, R.id.recyclerViewPackageBusinessCorporate, 2), 1, R.id.tv_PackagePrice));
        tab(h, 2);
        RecyclerView seekers = list(h, R.id.recyclerViewPackageJobSeekers, 3);
        // Card 0 is the free card, which has no tv_ProceedBuy view, so text() answers null.
        assertNull(text(seekers, 0, R.id.tv_ProceedBuy)); // the free card
        assertEquals("Apply job : Unlimited", text(seekers, 2, R.id.tv_PackageList));
        tab(h, 3);
        RecyclerView providers = list(h, R.id.recyclerViewPackageJobProviders, 3);
        assertEquals("Job Post : 10", text(providers, 0, R.id.tv_PackageVideo));
        assertEquals("GET QUOTE", text(providers, 2, R.id.tv_ProceedBuy));
        pick(h, R.id.nav_home); // the tabs' pages leave with their screen
        // Only the home fragment is left: the tab pages were removed together with
        // PackagesFragment.
        assertEquals(1, h.getSupportFragmentManager().getFragments().size());

        PackageActivity p = packages();
        assertEquals("Business Starter", text(list(p, R.id.recyclerViewPackageBusinessCorporate, 2), 0, R.id.tv_PackageName));
        p.findViewById(R.id.img_Back).performClick();
        assertTrue(p.isFinishing());
    }

    /** Tabs switched at once, so each page is dropped before its list answers, or fails with no network: no crash. */
    @Test
    public void pagesDroppedBeforeTheirListsAnswer() throws Exception {
        JobAds.signIn("pk-switch@example.com");
        // The first run cuts off "https" requests so that each page's request fails. The second
        // run is online, and the last tab's list still fills.
        Backend.offline(() -> switchTabsAtOnce(packages()), "https");
        PackageActivity p = packages();
        switchTabsAtOnce(p);
        assertEquals("Job Post : 10", text(list(p, R.id.recyclerViewPackageJobProviders, 3), 0, R.id.tv_PackageVideo));
    }

    /** The fourth tab, the first, the fourth again, with no reply taken between; then waits for every reply. */
    static void switchTabsAtOnce(PackageActivity p) throws Exception {
        TabLayout tabs = p.findViewById(R.id.tabLayoutPackages);
        layout(p);
        // Selected back to back without idling, so a page can be dropped while its request is
        // still open.
        for (int position : new int[]{3, 0, 3}) tabs.getTabAt(position).select();
        Backend.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void individualPackageUnpaidThenPaidShowsInHistory() throws Exception {
        JobAds.signIn("pk-individual@example.com");
        PackageActivity p = packages();
        RecyclerView rv = list(p, R.id.recyclerViewPackageIndividual, 3);
        // With paid not set, paying opens the failure screen, whose second result line mentions
        // "unpaid".
        Intent failed = buy(p, rv, 0, "10");
        assertEquals(FailedTransactionActivity.class.getName(), failed.getComponent().getClassName());
        FailedTransactionActivity f = Robolectric.buildActivity(FailedTransactionActivity.class, failed).setup().get();
        assertTrue(((TextView) f.findViewById(R.id.text_payment_result2)).getText().toString().contains("unpaid"));

        TelrPayment.paid = true;
        // Submitting the same sheet again now takes the success path.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick(); // the sheet is still open
        SuccessActivity done = paid(shadowOf(p).getNextStartedActivity());
        done.findViewById(R.id.iv_Close).performClick();
        // Closing the success screen starts Home, whose counters read used over allowed for the
        // new package.
        HomeActivity h = home(shadowOf(done).getNextStartedActivity());
        TextView listings = h.findViewById(R.id.listCountTxt), videos = h.findViewById(R.id.videoCountTxt);
        Backend.until(() -> listings.getText().toString().equals("0/5")); // Basic: 5 listings, 1 video
        assertEquals("0/1", videos.getText().toString());
        pick(h, R.id.nav_history);
        // History holds one row for the purchase, showing the amount paid.
        RecyclerView history = list(h, R.id.recyclerViewHist, 1);
        assertEquals("Basic", text(history, 0, R.id.tv_PackageName));
        assertEquals("10", text(history, 0, R.id.amountPaid));
        pick(h, R.id.nav_package);
        // The bought card now reads CURRENT PACK instead of BUY.
        assertEquals("CURRENT PACK", text(list(h, R.id.recyclerViewPackageIndividual, 3), 0, R.id.tv_ProceedBuy));
    }

    @Test
    public void jobSeekerPackagePaidThroughPackageJobsJson() throws Exception {
        JobAds.signIn("pk-seeker@example.com");
        PackageActivity p = packages();
        tab(p, 2);
        TelrPayment.paid = true;
        Intent success = buy(p, list(p, R.id.recyclerViewPackageJobSeekers, 3), 1, "15");
        // Buying a job-seeker package stores its details as JSON under PackageJobsJSON before
        // payment; packageId is that of the card bought.
        assertEquals("302", new JSONObject(ctx.getSharedPreferences("Biggit", 0).getString("PackageJobsJSON", "")).getString("packageId"));
        paid(success);
        // After the subscription post the entry is set to an empty string, not removed, so the
        // null default is not returned.
        assertEquals("", ctx.getSharedPreferences("Biggit", 0).getString("PackageJobsJSON", null));
        PackageActivity again = packages();
        tab(again, 2);
        assertEquals("CURRENT PACK", text(list(again, R.id.recyclerViewPackageJobSeekers, 3), 1, R.id.tv_ProceedBuy));
    }

    @Test
    public void unpaidJobPackageIsNotSentWithALaterPurchase() throws Exception {
        JobAds.signIn("pk-stale@example.com");
        PackageActivity p = packages();
        tab(p, 3);
        // The unpaid provider purchase leaves its JSON behind. The later paid individual purchase
        // must not subscribe that package too, as the provider card's BUY label shows afterwards.
        Intent failed = buy(p, list(p, R.id.recyclerViewPackageJobProviders, 3), 0, "49");
        assertEquals(FailedTransactionActivity.class.getName(), failed.getComponent().getClassName());
        TelrPayment.paid = true;
        paid(buy(p, list(p, R.id.recyclerViewPackageIndividual, 3), 1, "25"));
        PackageActivity again = packages();
        assertEquals("CURRENT PACK", text(list(again, R.id.recyclerViewPackageIndividual, 3), 1, R.id.tv_ProceedBuy));
        tab(again, 3);
        assertEquals("BUY", text(list(again, R.id.recyclerViewPackageJobProviders, 3), 0, R.id.tv_ProceedBuy));
    }

    @Test
    public void quoteRequestIsSentAndAnswered() throws Exception {
        JobAds.signIn("pk-quote@example.com");
        PackageActivity p = packages();
        tab(p, 3);
        // The third provider card is the quote card; its button starts RequestQuoteActivity with
        // type JobProviders.
        list(p, R.id.recyclerViewPackageJobProviders, 3).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_ProceedBuy).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals("JobProviders", next.getStringExtra("type"));
        RequestQuoteActivity q = Robolectric.buildActivity(RequestQuoteActivity.class, next).setup().get();
        ((EditText) q.findViewById(R.id.et_Message)).setText("Banner ads for 3 months");
        q.findViewById(R.id.tv_Send).performClick();
        // The quote screen finishes after the server answers, and the toast names the signed-in
        // email.
        Backend.until(q::isFinishing);
        assertEquals("Thank you, we will send your quote to pk-quote@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jobCardsFollowEachRowsViewType() {
        // Rows are built directly, without the server, with flags in the order listed, a post
        // count of 7 and no image.
        ArrayList<PackagesModel> rows = new ArrayList<>();
        for (String flag : new String[] {"1", "1", "0", "2", "1"}) {
            PackagesModel m = new PackagesModel();
            m.setFlag(flag);
            m.setPostcount("7");
            m.setImage("");
            rows.add(m);
        }
        PackageAdapterProviders adapter = new PackageAdapterProviders(ctx, rows, null, "JobSeekers");
        FrameLayout parent = new FrameLayout(ctx);
        // The view type is asked for before a holder is made, as RecyclerView does; after asking
        // for row 1, view type 0 gives the free card's holder.
        adapter.getItemViewType(1);
        assertTrue(adapter.onCreateViewHolder(parent, 0) instanceof PackageAdapterProviders.FreeViewHolder);
        RecyclerView.ViewHolder card = adapter.createViewHolder(parent, 1);
        adapter.getItemViewType(0);
        // One holder is bound to rows 1 to 4 in turn. This shows that each bind resets the views
        // its row's flag changes: the buy button is enabled again for row 3, and tvCV is visible
        // for row 4.
        adapter.bindViewHolder(card, 1);
        assertEquals("Apply job : 7", ((TextView) card.itemView.findViewById(R.id.tv_PackageList)).getText().toString());
        adapter.bindViewHolder(card, 2); // the card recycled: CAN'T BUY, then GET QUOTE, then BUY
        adapter.bindViewHolder(card, 3);
        assertTrue(card.itemView.findViewById(R.id.tv_ProceedBuy).isEnabled());
        adapter.bindViewHolder(card, 4);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.tvCV).getVisibility());
    }
}
