/*
 * Runs the app end to end under Robolectric against the stub server that StubServerRule provides,
 * starting SplashScreenActivity or HomeActivity and asserting on view text, visibility, dialogs
 * and the Intents the app starts. Small helpers carry the shared flow: startHome builds
 * HomeActivity and waits until both match cards have team names, started waits for the next
 * started Intent and checks its target class, and click, pick and bottom act on a view, drawer
 * item or bottom-bar item and then settle. The radio tests chain serveRadioStream,
 * answerPermissionRequest and runStartedRadio, because the test has to play the platform's part in
 * permission requests and service starts. Tests that change a system property undo it in a finally
 * block so that later tests reach the stub server again.
 */
package com.aldemex.persibpass.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.aldemex.persibpass.testing.Host.text;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.views.EditProfileActivity;
import com.aldemex.persibpass.auth.views.ui.LoginActivity;
import com.aldemex.persibpass.club.ClubFragment;
import com.aldemex.persibpass.club.team.views.ui.DetailPlayerActivity;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.main.views.adapter.MomentAdapter;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.main.views.ui.HomeFragment;
import com.aldemex.persibpass.main.views.ui.LiveFragment;
import com.aldemex.persibpass.main.views.ui.RadioFragment;
import com.aldemex.persibpass.main.views.ui.SplashScreenActivity;
import com.aldemex.persibpass.news.latests.views.ui.NewsDetailActivity;
import com.aldemex.persibpass.news.latests.views.ui.NewsFragment;
import com.aldemex.persibpass.news.schedules.views.ui.LiveActivity;
import com.aldemex.persibpass.services.RadioService;
import com.aldemex.persibpass.testing.Host;
import com.aldemex.persibpass.testing.StubServerRule;
import com.aldemex.persibpass.web.WebActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The start (issue 7) and the jobs of the home tab (issue 8): home screen, live match, radio and
 * match highlight, from SplashScreenActivity / HomeActivity against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Each test gets the stub server from this rule; tests reconfigure it through stub.server
     * (minimum version, finished or streaming fixtures), and must do so before the activity is
     * built so that its first requests see the change.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Target of shadowOf(app), which the tests use to read started and stopped services, grant
     * permissions and read the session preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * False both when the id is not in the activity's hierarchy and when the view is INVISIBLE or
     * GONE, so assertFalse(shown(...)) does not tell missing from hidden.
     */
    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /**
     * The null check makes a missing view fail as an assertion instead of a NullPointerException
     * inside performClick; the settle afterwards gives the click's work a short time to run before
     * the caller asserts.
     */
    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        Host.settle(50);
    }

    /**
     * The fragment in fragment_container is how the tests tell which tab HomeActivity shows; it is
     * null while no fragment is attached there.
     */
    private static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** HomeActivity as the app starts it, once the home screen has its next match. */
    private static HomeActivity startHome() {
        // setup() drives the activity through create, start and resume, so the home screen begins
        // its requests here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Host.context(), HomeActivity.class)).setup().get();
        // Both names are awaited because the next match and the latest result are filled from two
        // separate server calls, and either one can arrive first.
        Host.waitFor("the home screen", () -> text(home, R.id.tv_home_firstname_upcoming).length() > 0
                && text(home, R.id.tv_home_firstname_prev).length() > 0);
        return home;
    }

    private static Intent started(Class<?> activity) {
        // One-element array, because a lambda can only capture effectively final locals; the
        // condition stores each polled Intent so that the method can return the one it saw.
        Intent[] next = new Intent[1];
        Host.waitFor(activity.getSimpleName() + " to start", () -> (next[0] = Host.nextStarted()) != null);
        // The first Intent seen is the one compared, so if a different activity starts first the
        // test fails here instead of waiting for the expected one.
        assertEquals(activity.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void pick(HomeActivity home, int drawerItem) {
        // performIdentifierAction runs the item's action as a tap would, without opening the
        // drawer; the flag 0 asks for no special behaviour.
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(drawerItem, 0);
        Host.settle(50);
    }

    /**
     * Setting the selected id goes through the bar's selection listener as a tap does, so
     * HomeActivity swaps its fragment.
     */
    private static void bottom(HomeActivity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(item);
        Host.settle(50);
    }

    // ---------------------------------------------------------------- issue 7: the start

    @Test
    public void splashOpensHomeShowingTheHomeScreenFromTheServer() {
        // A launcher Intent, so the splash starts the same way the app starts from the home
        // screen.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertEquals("V 2.9.0", text(splash, R.id.tv_versionName));
        // The server's splash image has to arrive before the default image can be expected to be
        // hidden on the next line.
        Host.waitFor("the server's splash image", () -> ((ImageView) splash.findViewById(R.id.iv_splash_screen)).getDrawable() != null);
        assertFalse(shown(splash, R.id.iv_default_splash_screen));

        // The splash only asks for HomeActivity; under Robolectric nothing is launched, so the
        // test builds HomeActivity itself from that same Intent.
        Intent intent = started(HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Host.waitFor("the matches", () -> text(home, R.id.tv_home_firstname_upcoming).length() > 0
                && text(home, R.id.tv_home_firstname_prev).length() > 0);
        assertTrue(screen(home) instanceof HomeFragment);

        // Next match (api/v1/home): fixture 58, Persija Jakarta - Persib Bandung in a week.
        assertEquals("Persija Jakarta", text(home, R.id.tv_home_firstname_upcoming));
        assertEquals("Persib Bandung", text(home, R.id.tv_away_firstname_upcoming));
        // The expected date is worked out at run time as the start of the day seven days ahead in
        // the system zone, so the check holds on any day the test runs; it is then formatted with
        // pattern d MMM yyyy in the id-ID locale to match the view.
        Date nextWeek = Date.from(LocalDate.now().plusDays(7).atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals(new SimpleDateFormat("d MMM yyyy", new Locale("id", "ID")).format(nextWeek), text(home, R.id.tv_date_upcoming));
        assertEquals("19:00 WIB", text(home, R.id.tv_time_upcoming));
        // Latest result (api/v1/fixtures/latest): fixture 56, Borneo FC 0 - 1 Persib Bandung.
        assertEquals("Borneo FC", text(home, R.id.tv_home_firstname_prev));
        assertEquals("0", text(home, R.id.tv_home_score_prev));
        assertEquals("1", text(home, R.id.tv_away_score_prev));
        // Logos, the editor's-choice pager and the team's players.
        Host.waitFor("the logos", () -> ((ImageView) home.findViewById(R.id.imgTeamHomeUpcoming)).getDrawable() != null
                && ((ImageView) home.findViewById(R.id.imgTeamAway)).getDrawable() != null);
        ViewPager news = home.findViewById(R.id.viewpager_news);
        // The editor's-choice pager counts as loaded only once its adapter holds all 5 articles.
        Host.waitFor("the news pager", () -> news.getAdapter() != null && news.getAdapter().getCount() == 5);
        RecyclerView players = home.findViewById(R.id.rvTeam);
        Host.waitFor("the players", () -> players.getAdapter().getItemCount() == 12);
        // The version is current: no update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void signedOutMemberPickingMemberOnlyItemsLandsOnLogin() {
        // No sign-in here, so the drawer's last item reads Login instead of a logout title.
        HomeActivity home = startHome();
        assertEquals("Login", ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout).getTitle().toString());

        bottom(home, R.id.action_store);
        started(LoginActivity.class);
        pick(home, R.id.nav_badges);
        started(LoginActivity.class);
        pick(home, R.id.nav_logout);
        started(LoginActivity.class);
        click(home.findViewById(R.id.borderBottomUpcoming));
        started(LoginActivity.class);
        // After four member-only actions the home tab is still showing, so the store item sent the
        // member to login instead of switching fragments.
        assertTrue(screen(home) instanceof HomeFragment);
    }

    @Test
    public void theBottomBarComesBackFromTheProfileEditor() {
        // Signing in before building the activity lets HomeActivity read the session when it
        // starts.
        Host.signIn("budi@example.com", "rahasia1");
        HomeActivity home = startHome();
        pick(home, R.id.nav_profile);
        Intent edit = started(EditProfileActivity.class);
        // The bottom bar is hidden while the profile editor is open.
        assertFalse(shown(home, R.id.bottom_navigation_view));
        // Delivers a cancelled result to the activity's result handler; the bar has to come back
        // even when nothing was saved.
        shadowOf(home).receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertTrue(shown(home, R.id.bottom_navigation_view));
    }

    @Test
    public void outdatedVersionGetsTheUpdateDialog() {
        // Sets the server's minimum version so that this build counts as outdated.
        stub.server.setMinVersionCode(20901);
        Robolectric.buildActivity(HomeActivity.class, new Intent(Host.context(), HomeActivity.class)).setup();
        Host.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pembaruan Tersedia", shadowOf(dialog).getTitle().toString());
        // The dialog cannot be dismissed with back, so an outdated app cannot skip the update.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(dialog.isShowing());
    }

    // ---------------------------------------------------------------- issue 8, job 1: home screen

    @Test
    public void homeScreenCardsOpenTheirScreens() {
        HomeActivity home = startHome();

        ViewPager news = home.findViewById(R.id.viewpager_news);
        Host.waitFor("the first news card", () -> Host.findText(news, "Berita Persib nomor 129") != null);
        // The card is found by its headline text, and its article id has to reach
        // NewsDetailActivity as the string extra id.
        click(Host.findText(news, "Berita Persib nomor 129"));
        Intent article = started(NewsDetailActivity.class);
        assertEquals("129", article.getStringExtra("id"));

        RecyclerView players = home.findViewById(R.id.rvTeam);
        Host.waitFor("the first player card", () -> players.getChildCount() > 0);
        click(players.getChildAt(0).findViewById(R.id.lPlayer));
        // The player id is an int extra; the default of 0 makes a missing extra fail the check.
        assertEquals(10, started(DetailPlayerActivity.class).getIntExtra("player_id", 0));

        click(home.findViewById(R.id.layoutAllNews));
        assertTrue(screen(home) instanceof NewsFragment);
        // The all-news link changes both the fragment and the bar's selected item, so the bar
        // stays in step with the screen.
        assertEquals(R.id.action_news, ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).getSelectedItemId());

        // Each later card sits on the home tab, so the test returns there before clicking it.
        bottom(home, R.id.action_home);
        click(home.findViewById(R.id.latestTeam));
        assertTrue(screen(home) instanceof ClubFragment);
        // Both cards open ClubFragment; only the label of its opening tab tells the team tab from
        // the officials tab.
        Host.waitFor("the team tab", () -> "All Team".equals(text(home, R.id.tv_label)));

        bottom(home, R.id.action_home);
        click(home.findViewById(R.id.layoutOfficialTeam));
        assertTrue(screen(home) instanceof ClubFragment);
        Host.waitFor("the officials tab", () -> "Official".equals(text(home, R.id.tv_label)));
    }

    @Test
    public void leavingHomeStopsTheNewsSlider() {
        HomeActivity home = startHome();
        ViewPager news = home.findViewById(R.id.viewpager_news);
        // The pager must have its 5 articles before leaving the tab, or the slider may never have
        // started.
        Host.waitFor("the news pager", () -> news.getAdapter() != null && news.getAdapter().getCount() == 5);
        bottom(home, R.id.action_news);
        Host.settle(8500); // two of the slider's 4 s steps
        // A slider still running after the tab change would have moved past page 0 within this
        // wait.
        assertEquals(0, news.getCurrentItem());
    }

    @Test
    public void ticketButtonFollowsTheMembersIdCard() {
        // Verified: the shop's ticket link (the second store item) in WebActivity.
        Host.signIn("budi@example.com", "rahasia1");
        HomeActivity home = startHome();
        RecyclerView players = home.findViewById(R.id.rvTeam);
        Host.waitFor("the rest of the home screen", () -> players.getAdapter().getItemCount() > 0);
        Host.settle(200); // the shop's items (no view shows them) come with the home screen's other requests
        click(home.findViewById(R.id.borderBottomUpcoming));
        Intent web = started(WebActivity.class);
        // The URL is the stub server's base URL followed by the ticket page's path.
        assertEquals(stub.server.getBaseUrl() + "pages/shop/ticket", web.getStringExtra("url"));
        assertEquals("Ticket", web.getStringExtra("title"));

        // ID number waiting for verification: a notice, nothing opens.
        Host.signIn("siti@example.com", "rahasia2");
        HomeActivity waiting = startHome();
        click(waiting.findViewById(R.id.borderBottomUpcoming));
        Host.waitFor("the notice", () -> "Verifikasi KTP anda sedang diproses, mohon menunggu".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started, so the notice is the only response.
        assertNull(Host.nextStarted());

        // No ID number: the ID-card dialog (HomeActivity shows it at the start too), then EditProfileActivity.
        Host.signIn("andi@example.com", "rahasia3");
        HomeActivity noCard = startHome();
        Host.waitFor("the start's ID-card dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        // The dialog shown at start is dismissed first, so that the one the button opens can be
        // told apart from it by identity.
        first.dismiss();
        click(noCard.findViewById(R.id.borderBottomUpcoming));
        Host.waitFor("the ID-card dialog", () -> ShadowDialog.getLatestDialog() != first);
        // The cast to the AppCompat type gives access to the dialog's buttons; it is found through
        // ShadowDialog because it is not a framework AlertDialog.
        androidx.appcompat.app.AlertDialog card = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(Host.findText(card.getWindow().getDecorView(), "Data KTP anda masih kosong"));
        click(card.getButton(Dialog.BUTTON_POSITIVE));
        started(EditProfileActivity.class);
    }

    // ---------------------------------------------------------------- issue 8, job 2: live match

    @Test
    public void liveMatchShowsTheOngoingFixtureAndItsKeyMoments() {
        HomeActivity home = startHome();
        // The live-match card switches the home screen to LiveFragment.
        click(home.findViewById(R.id.layoutLiveMatch));
        assertTrue(screen(home) instanceof LiveFragment);

        // With the default stub data the ongoing fixture has one goal each, is in its second
        // period, and shows the live badge and the watch button.
        Host.waitFor("the live fixture", () -> "PSIS Semarang".equals(text(home, R.id.tvTeam2)));
        assertEquals("Persib Bandung", text(home, R.id.tvTeam1));
        assertEquals("1", text(home, R.id.tvTeam1Score));
        assertEquals("1", text(home, R.id.tvTeam2Score));
        assertEquals("1", text(home, R.id.tvTeam1ScoreHalfTime));
        assertEquals("1", text(home, R.id.tvTeam2ScoreHalfTime));
        assertEquals("Babak 2", text(home, R.id.tvMatchInfo));
        assertEquals("MOMEN KUNCI", text(home, R.id.tvMomenKunci));
        assertTrue(shown(home, R.id.tvLive));
        assertTrue(shown(home, R.id.btn_lihat_live));
        Host.waitFor("the thumbnail", () -> ((ImageView) home.findViewById(R.id.ivLiveThumbnail)).getDrawable() != null);

        RecyclerView moments = home.findViewById(R.id.rvMoments);
        // All 6 key moments of the ongoing fixture must be in the list before their rows are
        // checked.
        Host.waitFor("the key moments", () -> moments.getAdapter() != null && moments.getAdapter().getItemCount() == 6);
        Host.waitFor("a goal moment", () -> Host.findText(moments, "Ciro Alves") != null);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aReusedKeyMomentRowShowsOnlyItsNewEvent() {
        // Fixture 57: kick off; Ciro Alves' goal (side 1, assist Marc Klok); a side 2 goal without assist; a side 2 card.
        RecyclerView.Adapter adapter = new MomentAdapter(Arrays.asList("-Ev001", "-Ev002", "-Ev006", "-Ev003"), "57");
        // The parent only has to be a ViewGroup; view type 0 is the only one this test uses.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        View v = row.itemView;
        // Rebound before the kick off's read answers: the goal shows, on its side.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        Host.waitFor("the goal", () -> "Ciro Alves".equals(text(v, R.id.tv_scorer1)));
        // The extra wait lets any late kick-off answer arrive before the checks that it left the
        // row alone.
        Host.settle(300);
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout1).getVisibility());
        assertEquals("", text(v, R.id.tvNeutralMoment));
        // Rebound after it answered.
        adapter.bindViewHolder(row, 0);
        Host.waitFor("the kick off", () -> "Kick Off".equals(text(v, R.id.tvNeutralMoment)));
        adapter.bindViewHolder(row, 1);
        Host.waitFor("the goal", () -> "Ciro Alves".equals(text(v, R.id.tv_scorer1)));
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout1).getVisibility());
        assertEquals("Marc Klok", text(v, R.id.tv_assist_1));
        // The side 2 goal keeps nothing of side 1's, and the card after it has its assist line back.
        adapter.bindViewHolder(row, 2);
        Host.waitFor("the side 2 goal", () -> "67".equals(text(v, R.id.tvMinuteGoal2)));
        assertEquals("", text(v, R.id.tv_scorer1) + text(v, R.id.tv_assist_1) + text(v, R.id.tvMinuteGoal1));
        adapter.bindViewHolder(row, 3);
        Host.waitFor("the card", () -> "31".equals(text(v, R.id.tvMinuteGoal2)));
        // The side-2 goal had no assist, so the card bound after it must show its assist line
        // again.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_assist_2).getVisibility());
    }

    @Test
    public void liveMatchWithNoOngoingFixtureShowsTheNoLiveText() {
        // Marking the ongoing fixture finished leaves no live fixture to show.
        stub.server.finishMatch(57);
        HomeActivity home = startHome();
        click(home.findViewById(R.id.layoutLiveMatch));
        Host.waitFor("the no-live text", () -> shown(home, R.id.tvNoLive));
        // The live content is hidden when the no-live text is shown.
        assertFalse(shown(home, R.id.lLiveContent));
    }

    @Test
    public void liveMatchNotStartedShowsItsTeamsAndPullingReloadsIt() throws Exception {
        // With the ongoing fixture finished and the next fixture streaming, the live tab shows a
        // match that has not started yet; a question mark in the half-time score marks that state.
        stub.server.finishMatch(57);
        stub.server.streamMatch(58, "lv000000058");
        HomeActivity home = startHome();
        click(home.findViewById(R.id.layoutLiveMatch));
        Host.waitFor("the coming fixture", () -> "?".equals(text(home, R.id.tvTeam1ScoreHalfTime)));
        assertEquals("Persija Jakarta", text(home, R.id.tvTeam1));
        assertEquals("Persib Bandung", text(home, R.id.tvTeam2));
        assertEquals("PERTANDINGAN BELUM BERLANGSUNG", text(home, R.id.tvMomenKunci));
        assertTrue(shown(home, R.id.tvVs));

        // The stream ends; the member pulls the screen down.
        stub.server.finishMatch(58);
        SwipeRefreshLayout pull = home.findViewById(R.id.swiperefresh_live);
        // A synthetic drag: down at y 10, moves every 100 px down to 1000 with times 10 ms apart,
        // then up at 110 ms, far past the distance that starts a refresh.
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 100; y <= 1000; y += 100)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(pull.isRefreshing());
        // The spinner's animation ends (the host here runs no view animation to its end), so the layout calls its listener.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < pull.getChildCount(); i++)
            if (pull.getChildAt(i) instanceof ImageView) animationEnd.invoke(pull.getChildAt(i));
        Host.waitFor("the no-live text", () -> shown(home, R.id.tvNoLive) && !pull.isRefreshing());
    }

    @Test
    public void liveMatchWithNoDatabaseRecordShowsNoDateOrInfo() {
        // Points the database URL at a path with no record; it is cleared in finally so later
        // tests read the default.
        System.setProperty("aldemex.database_url", stub.server.getBaseUrl() + "db/none");
        try {
            HomeActivity home = startHome();
            click(home.findViewById(R.id.layoutLiveMatch));
            // The question mark in the half-time score shows that the empty fixture was rendered
            // before the date and info are checked.
            Host.waitFor("the empty fixture", () -> "?".equals(text(home, R.id.tvTeam1ScoreHalfTime)));
            assertEquals("", text(home, R.id.tvMatchInfo));
            assertEquals("", text(home, R.id.tv_match_date));
        } finally {
            System.clearProperty("aldemex.database_url");
        }
    }

    // ---------------------------------------------------------------- issue 8, job 3: radio

    /** Serves the radio stream as the host would, and hands back each media player the app creates. */
    private static ShadowMediaPlayer[] serveRadioStream() {
        // Registers the radio URL as a known source 3 hours long (3 × 60 × 60 × 1000 = 10,800,000
        // ms) with no prepare delay, so playback can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.getRadioUrl()),
                new ShadowMediaPlayer.MediaInfo(3 * 60 * 60 * 1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener keeps the shadow of the latest player created; the array is returned so the
        // caller sees a player the app creates later.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        return player;
    }

    /** The host's part when the app starts RadioService: create it and deliver the start. */
    private ServiceController<RadioService> runStartedRadio(ShadowMediaPlayer[] player) {
        // The app only asks for the service to start; the test builds it from the recorded Intent
        // and delivers the start command with flags 0 and start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("RadioService was not started", start);
        assertEquals(RadioService.class.getName(), start.getComponent().getClassName());
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, start).create().startCommand(0, 1);
        // Playback starts asynchronously, so the test waits until a player exists and reports
        // STARTED.
        Host.waitFor("the stream to play", () -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(AppConfig.getRadioUrl()), player[0].getDataSource());
        return service;
    }

    /** The platform's part: the member answers the permission screen the app opened. */
    private void answerPermissionRequest(Activity activity, int answer) {
        // The permission request shows up as a started Intent with the platform's
        // request-permissions action, carrying the permission names.
        Intent ask = Host.nextStarted();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, names[0]);
        // The permission is granted on the application only for a granted answer, so a later
        // permission check agrees with the answer given.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(names);
        // Delivering the names and results as an activity result routes them to the activity's
        // permission callback.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
        Host.settle(50);
    }

    @Test
    public void radioAsksForStorageThenPlaysTheStreamAndPauseStopsIt() {
        ShadowMediaPlayer[] player = serveRadioStream();
        HomeActivity home = startHome();
        click(home.findViewById(R.id.layoutRadioStream));
        assertTrue(screen(home) instanceof RadioFragment);
        // The radio tab starts idle, with its ready status text.
        assertEquals("ready to play..", text(home, R.id.tvStatus));

        // Denied: nothing plays.
        click(home.findViewById(R.id.playButton));
        answerPermissionRequest(home, PackageManager.PERMISSION_DENIED);
        // After a denial no service start is recorded and the status stays idle.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("ready to play..", text(home, R.id.tvStatus));

        // Granted: RadioService plays the radio setting's stream.
        click(home.findViewById(R.id.playButton));
        answerPermissionRequest(home, PackageManager.PERMISSION_GRANTED);
        ServiceController<RadioService> service = runStartedRadio(player);
        assertEquals("playing", text(home, R.id.tvStatus));

        // Pause is expected to stop RadioService; the stop is only recorded, so the test then
        // destroys the service itself.
        click(home.findViewById(R.id.pauseButton));
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(RadioService.class.getName(), stop.getComponent().getClassName());
        service.destroy();
        // END is the state a player reaches once released, so destroying the service let go of the
        // stream.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
        assertEquals("stopped", text(home, R.id.tvStatus));
    }

    @Test
    public void logoutStopsTheRadio() {
        ShadowMediaPlayer[] player = serveRadioStream();
        // Granted up front, so pressing play starts the radio without a permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.signIn("budi@example.com", "rahasia1");
        HomeActivity home = startHome();
        // The drawer header shows the signed-in member.
        Host.waitFor("the drawer header", () -> text(home, R.id.tv_name).equals("Budi Santoso") && text(home, R.id.tv_badge_header).equals("Perak"));

        click(home.findViewById(R.id.layoutRadioStream));
        click(home.findViewById(R.id.playButton));
        ServiceController<RadioService> service = runStartedRadio(player);

        pick(home, R.id.nav_logout);
        // Logout asks for confirmation first; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(50);
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(RadioService.class.getName(), stop.getComponent().getClassName());
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());

        // Logging out starts HomeActivity afresh.
        started(HomeActivity.class);
        // The default of true makes a missing key fail, so the session flag must have been written
        // as false.
        assertFalse(app.getSharedPreferences("session_prefs", 0).getBoolean("is_logged_in", true));
    }

    @Test
    public void logoutWithoutTheServerStillEndsTheSession() {
        Host.signIn("budi@example.com", "rahasia1");
        // Port 1 on the loopback address makes the logout request fail; finally puts back the stub
        // server's URL instead of clearing the property.
        System.setProperty("aldemex.base_url", "http://127.0.0.1:1/");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Host.context(), HomeActivity.class)).setup().get();
            pick(home, R.id.nav_logout);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            started(HomeActivity.class);
            // No dialog stays open after the failed request.
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertFalse(app.getSharedPreferences("session_prefs", 0).getBoolean("is_logged_in", true));
        } finally {
            System.setProperty("aldemex.base_url", stub.server.getBaseUrl());
        }
    }

    // ---------------------------------------------------------------- issue 8, job 4: match highlight

    @Test
    @Config(qualifiers = "w360dp-h740dp") // a phone's screen, tall enough for the moments under the video
    public void latestResultOpensItsHighlightWithTheMoments() {
        HomeActivity home = startHome();
        // The latest-result card opens LiveActivity in highlight mode.
        click(home.findViewById(R.id.rl_content_prev));
        Intent intent = started(LiveActivity.class);
        assertEquals("hightlight", intent.getStringExtra("type"));

        // Built from the started Intent, since Robolectric does not launch it.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        YouTubePlayerView player = live.findViewById(R.id.youtube_player_view);
        // The player is ready once it carries the latest result's video id; the label then reads
        // as a highlight.
        Host.waitFor("the video", () -> "hl000000056".equals(player.getVideoId()));
        assertEquals(live.getString(R.string.highlight), text(live, R.id.tvLive));

        Host.waitFor("the match", () -> "Borneo FC".equals(text(live, R.id.tvTeam1)));
        assertEquals("Persib Bandung", text(live, R.id.tvTeam2));
        assertEquals("0", text(live, R.id.tvTeam1Score));
        assertEquals("1", text(live, R.id.tvTeam2Score));
        RecyclerView moments = live.findViewById(R.id.rvMoments);
        // The finished fixture's moments list has all 3 moments, including the goal.
        Host.waitFor("the moments", () -> moments.getAdapter() != null && moments.getAdapter().getItemCount() == 3);
        Host.waitFor("the goal", () -> Host.findText(moments, "Ciro Alves") != null);
    }
}
