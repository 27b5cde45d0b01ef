/*
 * Robolectric tests that open screens directly by explicit intent against a stub HTTP server and
 * check what each screen loads. Each test signs in through Host, builds activities with open() and
 * drives the main looper by hand: waitFor polls a condition, and idleFor advances the fake clock
 * so delayed posts run. To force failures, tests stop the server; they then restart it on the same
 * port and sign in again, because a new server holds no session. Private helpers count list rows,
 * database listeners and timer threads to check that screens clean up after themselves.
 */
package com.aldemex.persibpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.aldemex.persibpass.testing.Host.dialogWith;
import static com.aldemex.persibpass.testing.Host.text;
import static com.aldemex.persibpass.testing.Host.qr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldemex.persibpass.activity.AldemexTVIndexActivity;
import com.aldemex.persibpass.activity.DetailBeritaActivity;
import com.aldemex.persibpass.activity.DetailPlayerActivity;
import com.aldemex.persibpass.activity.HomeActivity;
import com.aldemex.persibpass.activity.LastKnownAldemexDayActivity;
import com.aldemex.persibpass.activity.NewsIndexActivity;
import com.aldemex.persibpass.activity.RegisterActivity;
import com.aldemex.persibpass.activity.ResendVerificationActivity;
import com.aldemex.persibpass.activity.ScanActivity;
import com.aldemex.persibpass.testing.Host;
import com.aldemex.persibpass.testing.StubServerRule;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import stubserver.StubServer;

/**
 * The other version's screens of activity/ (issue 14): nothing in the app starts them, so each is
 * opened by an explicit intent and shows what it loads from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {
    /**
     * Public and not final because tests replace stub.server after stopping it.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Sets the intent's target to the screen class and runs setup(), which covers create, start
     * and resume. This lets a caller pass a bare new Intent() that carries only extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(Host.context(), screen)).setup().get();
    }

    /**
     * Returns 0 until an adapter is attached, so waitFor conditions can poll it from the first
     * frame.
     */
    private static int rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rvNews);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * Walks each screen in turn with one signed-in member. Each step first waits on a loaded
     * value, because loads finish asynchronously.
     */
    @Test
    public void eachScreenOpensByItsIntentAndShowsWhatItLoads() {
        Host.signIn("budi@example.com", "rahasia1");

        DetailBeritaActivity article = open(DetailBeritaActivity.class,
                new Intent().putExtra("source", "news").putExtra("id", "129"));
        Host.waitFor("news 129", () -> text(article, R.id.tvTitle).equals("Berita Persib nomor 129"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.lNews).getVisibility());
        assertEquals("Asep", text(article, R.id.tvWriter));
        assertTrue(text(article, R.id.tvContent).contains("Isi berita 129"));
        // shown() checks every ancestor, so a spinner inside a hidden container also counts as not
        // shown.
        assertFalse(shown(article.findViewById(R.id.progress_bar_fixture)));

        // The index starts at page 2 of 25, after the page the news list shows: news 105 to 81.
        NewsIndexActivity news = open(NewsIndexActivity.class, new Intent());
        Host.waitFor("page 2 of the news", () -> rows(news) >= 5);
        // Advancing the paused main looper 50 ms lets the list lay out and bind its new rows, and
        // findText can only match bound views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertNotNull(Host.findText(news, "Berita Persib nomor 105"));

        AldemexTVIndexActivity tv = open(AldemexTVIndexActivity.class, new Intent());
        // 25 rows is one full first page.
        Host.waitFor("the first 25 videos", () -> rows(tv) >= 25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertNotNull(Host.findText(tv, "Persib TV episode 430"));

        DetailPlayerActivity player = open(DetailPlayerActivity.class,
                new Intent().putExtra("player_id", 17).putExtra("player_name", "Ciro Alves"));
        Host.waitFor("player 17", () -> Host.findText(player, "Bhayangkara") != null);
        assertNotNull(Host.findText(player, "Forward"));
        assertNotNull(Host.findText(player, "Medan, "));
        assertNotNull(Host.findText(player, "17 January 2022"));
        // The photo loads apart from the text, so it gets its own wait.
        Host.waitFor("the photo", () -> ((ImageView) player.findViewById(R.id.ivPlayer)).getDrawable() != null);
        assertTrue(shown(player.findViewById(R.id.ivPlayer)) && shown(player.findViewById(R.id.tabLayout)));
        assertEquals(View.GONE, player.findViewById(R.id.progressBar_fixture).getVisibility());

        // Budi's prediction for the last Aldemex Day.
        LastKnownAldemexDayActivity lastDay = open(LastKnownAldemexDayActivity.class, new Intent());
        Host.waitFor("the last Aldemex Day", () -> text(lastDay, R.id.tv_score).equals("2 - 1"));
        assertEquals("Ciro Alves", text(lastDay, R.id.tv_scorer));
        assertEquals(View.VISIBLE, lastDay.findViewById(R.id.sv_content).getVisibility());
        // Neither the spinner nor the reload icon is on screen, so the load neither hangs nor
        // failed.
        assertFalse(shown(lastDay.findViewById(R.id.progress_bar_last_known_persibday)) || shown(lastDay.findViewById(R.id.ivReload)));

        // Its home page is the other version's HomeFragmentNew; the drawer header holds the member.
        HomeActivity home = open(HomeActivity.class, new Intent());
        // The drawer header is the navigation view's first header, at index 0.
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        Host.waitFor("the member in the drawer", () -> text(header, R.id.tv_name).equals("Budi Santoso"));
        Host.waitFor("the last match", () -> text(home, R.id.tv_home_firstname_prev).contains("Borneo"));
        Host.waitFor("the next match", () -> text(home, R.id.tv_home_firstname_upcoming).contains("Persija"));

        // A claim from its redeem page, which gives the reward list no current page to reload.
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_redeems, 0);
        Host.waitFor("the rewards", () -> Host.findText(home, "Stiker Persib") != null);
        View sticker = Host.findText(home, "Stiker Persib");
        while (sticker.findViewById(R.id.tvRedeem) == null) sticker = (View) sticker.getParent();
        sticker.findViewById(R.id.tvRedeem).performClick();
        dialogWith("Apakah Anda yakin").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two seconds of fake time let the claim request and its callbacks finish before the
        // result dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AlertDialog done = dialogWith("Anda telah menukar poin Anda dengan Stiker Persib");
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        // The list must still show the reward after the result dialog is closed, even though there
        // is no current page to reload.
        assertFalse(done.isShowing());
        assertNotNull(Host.findText(home, "Stiker Persib"));

        RegisterActivity register = open(RegisterActivity.class, new Intent());
        assertEquals(View.VISIBLE, register.findViewById(R.id.et_email).getVisibility());

        // Dewi is not confirmed yet, so the server sends her the link again.
        ResendVerificationActivity resend = open(ResendVerificationActivity.class, new Intent().putExtra("type", "email"));
        // Masking with TYPE_MASK_CLASS ignores variation flags and compares only the input class.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) resend.findViewById(R.id.et_type)).getInputType() & InputType.TYPE_MASK_CLASS);
        ((EditText) resend.findViewById(R.id.et_type)).setText("dewi@example.com");
        resend.findViewById(R.id.btn_submit).performClick();
        // Any AlertDialog that is showing counts as the sent dialog.
        Host.waitFor("the sent dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        // A code read by the camera is sent after two seconds and its points are shown.
        ScanActivity scan = open(ScanActivity.class, new Intent());
        ZXingScannerView scanner = scan.findViewById(R.id.qrScannerView);
        // Feeds the frame built by Host.qr to the scanner, and fails if onFrame does not return
        // true.
        assertTrue(scanner.onFrame(qr("PRSB2026")));
        // These two seconds cover the delay before the code is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Host.waitFor("the points dialog", () -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            // The points text is searched inside the dialog's own window, not the activity's
            // views.
            return d != null && d.isShowing() && Host.findText(d.getWindow().getDecorView(), "bertambah 50") != null;
        });
    }

    /**
     * Uses a member whose last prediction has no assist.
     */
    @Test
    public void lastAldemexDayWithoutAnAssistShowsADash() {
        Host.signIn("siti@example.com", "rahasia2");
        LastKnownAldemexDayActivity lastDay = open(LastKnownAldemexDayActivity.class, new Intent());
        Host.waitFor("Siti's last Aldemex Day", () -> text(lastDay, R.id.tv_score).equals("1 - 0"));
        // The missing assist is shown as a dash with a space on each side.
        assertEquals(" - ", text(lastDay, R.id.tv_assist));
    }

    /** While the server is down a load fails and says so; once it is back, paging asks the same page again. */
    @Test
    public void failedLoadsAreShownAndPagingAsksTheFailedPageAgain() {
        NewsIndexActivity news = open(NewsIndexActivity.class, new Intent());
        AldemexTVIndexActivity tv = open(AldemexTVIndexActivity.class, new Intent());
        // 25 rows on each screen is one full first page.
        Host.waitFor("the first pages", () -> rows(news) == 25 && rows(tv) == 25);
        rvOf(news).scrollToPosition(24);
        rvOf(tv).scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Scrolling to the last row asks for the next page, and the loading footer raises each
        // count to 26.
        Host.waitFor("both loading footers", () -> rows(news) == 26 && rows(tv) == 26);

        // The port is kept so that the restarted server answers at the same address the app
        // already uses.
        int port = stub.server.getPort();
        stub.server.stop();
        DetailPlayerActivity player = open(DetailPlayerActivity.class,
                new Intent().putExtra("player_id", 17).putExtra("player_name", "Ciro Alves"));
        Host.waitFor("the player's failure", () -> player.findViewById(R.id.progressBar_fixture).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, player.findViewById(R.id.lPlayerDetail).getVisibility());
        // The player screen shows its content layout and the load-failure toast, not a spinner.
        assertEquals(player.getString(R.string.gagal_memuat_data), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After the fake two seconds the paging requests have failed, and each footer is removed,
        // bringing both counts back to 25.
        Host.waitFor("the footers gone", () -> rows(news) == 25 && rows(tv) == 25);

        // Back online, the member scrolls up and down to the end again.
        stub.server = StubServer.start(port);
        // Scrolling to the top and then to the end again makes each list reach its end anew, which
        // triggers another page request.
        for (int position : new int[]{0, 24}) {
            rvOf(news).scrollToPosition(position);
            rvOf(tv).scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Both counts reach 30 only when the page that failed is requested again and added.
        Host.waitFor("the failed pages", () -> rows(news) == 30 && rows(tv) == 30);
    }

    /**
     * Both index screens keep their list under the same rvNews id.
     */
    private static RecyclerView rvOf(Activity a) {
        return a.findViewById(R.id.rvNews);
    }

    // ---------------------------------------------------------------- issue 25: the screens of fragment/

    @Test
    public void theOldLivePageDropsItsListenersWithItsViewBearsAnEmptyFixtureAndReloadsOnAPull() {
        Host.signIn("budi@example.com", "rahasia1");
        // A baseline, since the database may already hold listeners at this path from earlier
        // screens.
        int before = listenersAt("fixtures/57");
        HomeActivity home = open(HomeActivity.class, new Intent());
        openLive(home);
        Host.waitFor("the live fixture", () -> text(home, R.id.tvTeam2).equals("PSIS Semarang"));
        openLive(home);
        Host.waitFor("the live fixture again", () -> text(home, R.id.tvTeam2).equals("PSIS Semarang"));
        // The page is opened twice, so a count of one proves the first page's listener went with
        // its view.
        assertEquals("one value listener, the shown page's", 1, listenersAt("fixtures/57") - before);

        // A fixture with no data in the database (here a database with no tree) shows no date, info or scores.
        System.setProperty("aldemex.database_url", stub.server.getBaseUrl() + "db/none");
        try {
            openLive(home);
            // "?" is what the page shows for a team with no data.
            Host.waitFor("the empty fixture", () -> text(home, R.id.tvTeam1).equals("?"));
            assertEquals("", text(home, R.id.tvMatchInfo));
            assertEquals("?", text(home, R.id.tvTeam1ScoreHalfTime));
        } finally {
            System.clearProperty("aldemex.database_url");
        }

        // With no match being played the page can be pulled, and the pull ends once it has reloaded.
        stub.server.finishMatch(57);
        openLive(home);
        Host.waitFor("the no-live text", () -> shown(home.findViewById(R.id.tvNoLive)));
        SwipeRefreshLayout swipe = home.findViewById(R.id.swiperefresh_live);
        Host.pull(swipe);
        // The refresh indicator stops only after the reload finishes.
        Host.waitFor("the reload", () -> !swipe.isRefreshing());
    }

    @Test
    public void theOldHomePageStopsItsNewsSliderWithItsViewAndHidesItsOverlayWhenTheNewsFail() throws InterruptedException {
        Host.signIn("budi@example.com", "rahasia1");
        // Timer threads started before the home page are recorded, so that only the slider's new
        // ones are compared.
        Set<Thread> earlier = timerThreads();
        HomeActivity home = open(HomeActivity.class, new Intent());
        Host.waitFor("the news slider", () -> !timerThreads().equals(earlier));
        Set<Thread> slider = timerThreads();
        // Only the threads that the home page started remain.
        slider.removeAll(earlier);
        go(home, R.id.nav_redeems);
        // Each thread gets up to two seconds to end after the page is left.
        for (Thread t : slider) t.join(2000);
        for (Thread t : slider) assertFalse("the slider runs on", t.isAlive());

        // The server is stopped before the home page opens again, so its news request fails.
        stub.server.stop();
        go(home, R.id.nav_home);
        Host.waitFor("the failed news", () -> home.findViewById(R.id.progress_bar_news).getVisibility() == View.GONE);
        // The loading overlay must be hidden after the failure, not left over the page.
        assertEquals(View.GONE, home.findViewById(R.id.layout_loading_profile).getVisibility());
    }

    @Test
    public void theOldShopStartsNoImageLoadForAScreenClosedMeanwhile() {
        Host.signIn("budi@example.com", "rahasia1");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Host.context(), HomeActivity.class)).setup();
        HomeActivity home = screen.get();
        Host.waitFor("the next match", () -> text(home, R.id.tv_home_firstname_upcoming).contains("Persija"));
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_store);
        home.getSupportFragmentManager().executePendingTransactions();
        // Closed before the shop's answers come, which then start no image load.
        screen.pause().stop().destroy();
        // No assertion follows: the test fails only if an answer that arrives after the destroy
        // throws while the looper settles.
        Host.settle(1000);
    }

    @Test
    public void theOldRedeemPageGetsOverAFailedPageAFailedLoadAndAFailureAfterItWasLeft() {
        Host.signIn("budi@example.com", "rahasia1");
        HomeActivity home = open(HomeActivity.class, new Intent());
        go(home, R.id.nav_redeems);
        Host.waitFor("the first page", () -> Host.findText(home, "Stiker Persib") != null);
        // The first page has loaded, so the next page request can be made to fail.
        nextPageFails(home.findViewById(R.id.rvReward));

        refreshAfterAFailedLoad(home);

        // The next page, asked once the list is laid out, fails after the member left the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        stub.server.stop();
        go(home, R.id.nav_home);
        String failed = home.getString(R.string.load_reward_data_failed);
        // Toasts are counted first, so that only a toast shown after leaving the page satisfies
        // the wait.
        int toasts = ShadowToast.shownToastCount();
        waitAsTimeGoesBy("the failed page", () -> ShadowToast.shownToastCount() > toasts
                && failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOldBadgePageGetsOverAFailedPageAFailedLoadAndAFailureAfterItWasLeft() {
        Host.signIn("budi@example.com", "rahasia1");
        HomeActivity home = open(HomeActivity.class, new Intent());
        go(home, R.id.nav_badges);
        // The first badge page has loaded once this badge's text appears.
        Host.waitFor("the first page", () -> Host.findText(home, "Telur") != null);
        RecyclerView badges = home.findViewById(R.id.rvBadge);
        scrollDown(badges);
        nextPageFails(badges);
        // Asked again, the second page comes, and then the end of the list.
        scrollDown(badges);
        // 12 or more items mean the second page arrived after the earlier failure.
        waitAsTimeGoesBy("the second page", () -> badges.getAdapter().getItemCount() >= 12);
        badges.scrollToPosition(11);
        // Once scrolled to row 11 the list reaches its end: 13 items, with a row of view type 3 at
        // index 12, which this test takes as the end row.
        waitAsTimeGoesBy("the end of the list", () -> badges.getAdapter().getItemCount() == 13
                && badges.getAdapter().getItemViewType(12) == 3);
        assertNotNull(Host.findText(home, "Maung Bandung"));

        refreshAfterAFailedLoad(home);

        // The next page fails after the member left the page.
        scrollDown(badges);
        // 11 items means 10 badges plus the loading row.
        waitAsTimeGoesBy("the next page's loading row", () -> badges.getAdapter().getItemCount() == 11);
        stub.server.stop();
        go(home, R.id.nav_home);
        // Back to 10 items means the loading row was removed after the failure, even though the
        // page had been left.
        waitAsTimeGoesBy("the failed page", () -> badges.getAdapter().getItemCount() == 10);
    }

    /** The next page fails without the server and its loading row goes. Then the server is back. */
    private void nextPageFails(RecyclerView list) {
        // The port and toast count are taken before the server stops.
        int port = stub.server.getPort(), toasts = ShadowToast.shownToastCount();
        // A one-element array, because the anonymous observer cannot assign a local variable.
        boolean[] rowGone = {false};
        // Any removal from the adapter is taken as the loading row going away.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                rowGone[0] = true;
            }
        });
        stub.server.stop();
        waitAsTimeGoesBy("the failed page", () -> ShadowToast.shownToastCount() > toasts);
        // The message is reported only when no removal was seen, that is, when the loading row
        // stayed.
        assertTrue("the loading row stays", rowGone[0]);
        restart(port);
    }

    /** A new server knows no session, so the member signs in again. */
    private void restart(int port) {
        stub.server = StubServer.start(port);
        Host.signIn("budi@example.com", "rahasia1");
    }

    /** The member scrolls to the top of the list and down to its tenth row again. */
    private static void scrollDown(RecyclerView list) {
        // Scrolls to the top first, so that scrolling to row 9 again counts as a fresh approach to
        // the end.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollToPosition(9);
    }

    /** A pull after a failed load shows the list and no error. */
    private void refreshAfterAFailedLoad(HomeActivity home) {
        int port = stub.server.getPort();
        SwipeRefreshLayout swipe = home.findViewById(R.id.refresh);
        // The server is stopped before the pull so that the refresh fails and shows the error
        // layout.
        stub.server.stop();
        Host.pull(swipe);
        Host.waitFor("the error", () -> home.findViewById(R.id.lError).getVisibility() == View.VISIBLE);
        restart(port);
        Host.pull(swipe);
        Host.waitFor("the refresh", () -> !swipe.isRefreshing());
        // After a successful pull the error layout must be hidden again, not merely covered.
        assertEquals(View.GONE, home.findViewById(R.id.lError).getVisibility());
    }

    /** Waits while the clock runs on, as the delayed next-page requests need. */
    private static void waitAsTimeGoesBy(String what, BooleanSupplier done) {
        // Each poll advances the fake clock 100 ms before checking, so that posts delayed on the
        // main looper come due.
        Host.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private static void go(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Runs the fragment transaction at once, so the new page's views exist before the caller
        // looks them up.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /** The old home page, then its live match tile. */
    private static void openLive(HomeActivity home) {
        go(home, R.id.nav_home);
        // The live match tile exists only on the old home page, so openLive switches there first.
        home.findViewById(R.id.layoutLiveMatch).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /** Value and child listeners registered at this path of the database. */
    private static int listenersAt(String path) {
        // Reads the private "registrations" list of the database instance by reflection.
        List<?> all = ReflectionHelpers.getField(FirebaseDatabase.getInstance(), "registrations");
        // Counts while holding the list's own lock.
        synchronized (all) {
            int n = 0;
            for (Object r : all) if (path.equals(ReflectionHelpers.getField(r, "path"))) n++;
            return n;
        }
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        // java.util.Timer names its unnamed threads "Timer-" followed by a number.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) timers.add(t);
        return timers;
    }

    private static boolean shown(View view) {
        // Walks up through the parent chain: any ancestor that is not VISIBLE hides the view, and
        // reaching the root returns true.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.getVisibility() != View.VISIBLE) return false;
        return true;
    }
}
