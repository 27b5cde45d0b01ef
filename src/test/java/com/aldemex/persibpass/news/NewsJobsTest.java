/*
 * Robolectric tests drive the news tab of HomeActivity, and the screens it opens, against a stub
 * HTTP server that the rule starts for each test. They cover the latest-news list with its
 * headline slider and paging, dates in the device's zone, the video block and video index, article
 * detail, a push-opened article, fixtures with the ticket gate, standings, and each tab's error
 * layout. Each test reaches a screen through newsTab or Robolectric.buildActivity, then waits on
 * list contents with list and row, since answers arrive asynchronously. Activity starts are read
 * back through started, which consumes the next start Host recorded, so each check must follow the
 * click that caused it. frames and Host.settle advance the main looper's clock, which lets the
 * app's delayed page loads and the slider's timer run.
 */
package com.aldemex.persibpass.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.aldemex.persibpass.testing.Host.text;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.auth.views.ui.LoginActivity;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.news.latests.views.ui.NewsActivity;
import com.aldemex.persibpass.news.latests.views.ui.NewsDetailActivity;
import com.aldemex.persibpass.news.schedules.views.ui.LiveActivity;
import com.aldemex.persibpass.news.video.views.ui.AldemexTVIndexActivity;
import com.aldemex.persibpass.news.video.views.ui.DetailVideoActivity;
import com.aldemex.persibpass.services.MyFirebaseMessagingService;
import com.aldemex.persibpass.testing.Host;
import com.aldemex.persibpass.testing.StubServerRule;
import com.aldemex.persibpass.web.WebActivity;

import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimeZone;

import stubserver.StubServer;

/** The jobs of the news tab (issue 9), from HomeActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /**
     * Tests that stop the server start a new one on the same port and store it back here, so the
     * app's requests to that port reach it again.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Builds a fresh HomeActivity, switches the bottom navigation to news and selects one of its
     * three tabs: the tests use 0 for latest news, 1 for fixtures and 2 for standings. It waits
     * for three tabs and a custom view on the first, so tab setup has finished before select is
     * called; the final frames let the selected page attach.
     */
    private static HomeActivity newsTab(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        home.bottomNavigation.setSelectedItemId(R.id.action_news);
        TabLayout[] tabs = new TabLayout[1];
        // The one-element array carries the found TabLayout out of the lambda, which may only
        // capture effectively final locals.
        Host.waitFor("the news tabs", () -> (tabs[0] = home.findViewById(R.id.tabs)) != null
                && tabs[0].getTabCount() == 3 && tabs[0].getTabAt(0).getCustomView() != null);
        tabs[0].getTabAt(tab).select();
        frames(100);
        return home;
    }

    /** Lets the platform's clock run, for frames and the delayed page loads. */
    private static void frames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The wait needs an exact item count, so it keeps polling while a list is still a page short
     * or already shows a loading or end row.
     */
    private static RecyclerView list(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        Host.waitFor(count + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** Scrolls to the row as the member does and gives its view. */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Advancing the clock lets the scroll lay out, so findViewHolderForAdapterPosition finds
        // the bound holder instead of null.
        frames(50);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    /**
     * Takes the next recorded start, so each call consumes exactly one. It fails when none is
     * there or when the start targets another class.
     */
    private static Intent started(Class<?> activity) {
        Intent next = Host.nextStarted();
        assertNotNull("nothing started, expected " + activity.getSimpleName(), next);
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void latestNewsShowsHeadlinesAndListAndReadMorePagesOnToTheEnd() {
        HomeActivity home = newsTab(0);
        // One headline row, 25 articles and a trailing row with the read-more link.
        RecyclerView rv = list(home, R.id.rv_berita, 1 + 25 + 1);
        ViewPager slider = row(rv, 0).findViewById(R.id.viewpager_berita_utama);
        // The slider holds five headlines; waiting for a title as well makes sure its pages are
        // bound, not just counted.
        Host.waitFor("the headlines", () -> slider.getAdapter().getCount() == 5 && Host.findText(slider, "nomor 130") != null);
        View headline = Host.findText(slider, "Berita Persib nomor 130");
        while (headline.getId() != R.id.lHeadLine) headline = (View) headline.getParent();
        headline.performClick();
        assertEquals("130", started(NewsDetailActivity.class).getStringExtra("id"));
        View first = row(rv, 1);
        assertEquals("Berita Persib nomor 130", text(first, R.id.tv_title_berita));
        // The server time is shown as hour:minute, then day, short month and year, in the test's
        // default zone.
        assertEquals("20:30 - 17 Dec 2026", text(first, R.id.tv_tanggal_berita));
        // The first page counts down from article 130 to 106, so position 25 holds the 25th
        // article.
        assertEquals("Berita Persib nomor 106", text(row(rv, 25), R.id.tv_title_berita));

        // Position 26 is the trailing row after the 25 articles.
        row(rv, 26).findViewById(R.id.lMore).performClick();
        NewsActivity all = Robolectric.buildActivity(NewsActivity.class, started(NewsActivity.class)).setup().get();
        // The full list starts at article 105, right after the 25 already on the tab, so it opens
        // with the second page.
        RecyclerView more = list(all, R.id.rvNews, 25);
        View card = row(more, 0);
        assertEquals("Berita Persib nomor 105", text(card, R.id.tv_title_berita));
        card.findViewById(R.id.cardBerita).performClick();
        assertEquals("105", started(NewsDetailActivity.class).getStringExtra("id"));
        // Reaching the last row and letting 2 s pass triggers the next page. It adds only five
        // rows (105 down to 76 makes 30), so it is the last page.
        row(more, 24);
        frames(2000);
        Host.waitFor("page 3", () -> more.getAdapter().getItemCount() == 30);
        assertEquals("Berita Persib nomor 76", text(row(more, 29), R.id.tv_title_berita));
        frames(2000);
        // After the last page one more row, of view type 3, is appended; the tests treat it as the
        // end row.
        Host.waitFor("the end row", () -> more.getAdapter().getItemCount() == 31 && more.getAdapter().getItemViewType(30) == 3);

        // A pull-to-refresh resets the list to its starting 25 rows, and paging must then work
        // again from there.
        Host.pull(more);
        Host.waitFor("page 2 again", () -> more.getAdapter().getItemCount() == 25);
        row(more, 24);
        frames(2000);
        Host.waitFor("page 3 after the refresh", () -> more.getAdapter().getItemCount() == 30);
    }

    @Test
    public void newsShowTheServersUtcTimeInTheDevicesZone() {
        TimeZone zone = TimeZone.getDefault();
        // Jakarta is UTC+7, so the article asserted at 20:30 on 17 Dec in the other test shows
        // here as 03:30 on 18 Dec.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        try {
            HomeActivity home = newsTab(0);
            assertEquals("03:30 - 18 Dec 2026", text(row(list(home, R.id.rv_berita, 27), 1), R.id.tv_tanggal_berita));
            ViewPager slider = row(list(home, R.id.rv_berita, 27), 0).findViewById(R.id.viewpager_berita_utama);
            // The slider, the home page and the full list each format the same kind of instant
            // their own way, so each format is checked separately.
            Host.waitFor("the headlines", () -> Host.findText(slider, "18 Dec 2026 | 03:30") != null);
            // A separate HomeActivity left on its start page, whose news block uses yet another
            // arrangement of date and time.
            HomeActivity start = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
            Host.waitFor("the home page's news", () -> Host.findText(start, "16 Dec 2026   |   03:30") != null);
            NewsActivity all = Robolectric.buildActivity(NewsActivity.class).setup().get();
            assertEquals("5 Dec 2026 - 21:30", text(row(list(all, R.id.rvNews, 25), 0), R.id.tv_tanggal_berita));
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails, and
            // later tests keep the original zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnceTheServerAnswers() {
        NewsActivity all = Robolectric.buildActivity(NewsActivity.class).setup().get();
        AldemexTVIndexActivity tv = Robolectric.buildActivity(AldemexTVIndexActivity.class).setup().get();
        // The full news list and the video index both show their first 25 rows before the server
        // goes down.
        RecyclerView[] lists = {list(all, R.id.rvNews, 25), list(tv, R.id.rvNews, 25)};
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = stub.server.getPort();
        stub.server.stop();
        // Scrolling both lists to their end asks for the next page while nothing is listening, and
        // the wait below expects at least one failure toast per screen.
        for (RecyclerView rv : lists) row(rv, 24);
        frames(2000);
        Host.waitFor("the failure toasts", () -> ShadowToast.shownToastCount() >= 2);
        stub.server = StubServer.start(port);
        // Leaving the end and reaching it again makes each screen ask for the failed page a second
        // time.
        for (RecyclerView rv : lists) {
            row(rv, 0);
            row(rv, 24);
        }
        frames(2000);
        // Each list grows from 25 to 30 rows once its request succeeds.
        for (RecyclerView rv : lists) Host.waitFor("the next page", () -> rv.getAdapter().getItemCount() == 30);
        assertEquals("Berita Persib nomor 76", text(row(lists[0], 29), R.id.tv_title_berita));
        assertEquals("Persib TV episode 401", text(row(lists[1], 29), R.id.tv_title));
    }

    @Test
    public void theHeadlineSliderStopsOffScreenAndRunsAgainOnReturn() {
        HomeActivity home = newsTab(0);
        RecyclerView rv = list(home, R.id.rv_berita, 27);
        ViewPager slider = row(rv, 0).findViewById(R.id.viewpager_berita_utama);
        Host.waitFor("the headlines", () -> slider.getAdapter().getCount() == 5);
        // Switching to home puts the slider off screen. Its page is recorded, and 4.5 s of time
        // must leave it unchanged.
        home.bottomNavigation.setSelectedItemId(R.id.action_home);
        frames(100);
        int page = slider.getCurrentItem();
        Host.settle(4500);
        assertEquals("the slider moved off screen", page, slider.getCurrentItem());

        home.bottomNavigation.setSelectedItemId(R.id.action_news);
        frames(100);
        // The row is looked up again after returning, and its own current page is the baseline,
        // since the slider may be a different view.
        ViewPager back = row(rv, 0).findViewById(R.id.viewpager_berita_utama);
        int start = back.getCurrentItem();
        Host.waitFor("the slider running again", () -> back.getCurrentItem() != start);
    }

    @Test
    public void tvVideoBlockAndTvIndexPagedToTheEndOpenThePlayer() {
        HomeActivity home = newsTab(0);
        View first = row(list(home, R.id.rv_berita, 27), 1);
        View block = first.findViewById(R.id.layoutVideo);
        // The video block is filled after the row binds, so the test waits for its listener before
        // clicking.
        Host.waitFor("the video block", block::hasOnClickListeners);
        block.performClick();
        Intent video = started(DetailVideoActivity.class);
        assertEquals("pbtv0000430", video.getStringExtra("youtube_id"));
        // The player screen must show the episode title and load the same id the intent carried.
        DetailVideoActivity player = Robolectric.buildActivity(DetailVideoActivity.class, video).setup().get();
        Host.settle(100);
        assertEquals("Persib TV episode 430", text(player.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("pbtv0000430", ((YouTubePlayerView) player.findViewById(R.id.youtube_player_view)).getVideoId());

        // The video heading opens the video index, whose first page has 25 videos and whose next
        // page brings it to 30.
        first.findViewById(R.id.tv_video).performClick();
        AldemexTVIndexActivity tv = Robolectric.buildActivity(AldemexTVIndexActivity.class, started(AldemexTVIndexActivity.class)).setup().get();
        RecyclerView videos = list(tv, R.id.rvNews, 25);
        row(videos, 24);
        frames(2000);
        Host.waitFor("page 2", () -> videos.getAdapter().getItemCount() == 30);
        row(videos, 29).findViewById(R.id.card_video).performClick();
        assertEquals("pbtv0000401", started(DetailVideoActivity.class).getStringExtra("youtube_id"));
        frames(2000);
        // As with the news list, a view-type-3 row is appended once no further page exists.
        Host.waitFor("the end row", () -> videos.getAdapter().getItemCount() == 31 && videos.getAdapter().getItemViewType(30) == 3);

        Host.pull(videos);
        Host.waitFor("page 1 again", () -> videos.getAdapter().getItemCount() == 25);
        row(videos, 24);
        frames(2000);
        Host.waitFor("page 2 after the refresh", () -> videos.getAdapter().getItemCount() == 30);
    }

    @Test
    public void withNoVideosTheNewsFeedShowsWithoutAVideoBlock() {
        // The server is emptied of videos before the tab loads.
        stub.server.clearVideos();
        HomeActivity home = newsTab(0);
        View first = row(list(home, R.id.rv_berita, 27), 1);
        // Gives the video request time to finish: the news row stays filled and the video block
        // gets no click listener.
        Host.settle(300);
        assertEquals("Berita Persib nomor 130", text(first, R.id.tv_title_berita));
        assertTrue(!first.findViewById(R.id.layoutVideo).hasOnClickListeners());
    }

    @Test
    public void articleShowsTitleDateWriterBodyWithItsImageAndLinkOpensWebPage() {
        HomeActivity home = newsTab(0);
        row(list(home, R.id.rv_berita, 27), 1).findViewById(R.id.cardBerita).performClick();
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, started(NewsDetailActivity.class)).setup().get();
        View root = article.getWindow().getDecorView();
        // Waits for a non-empty title, since the article loads after setup.
        Host.waitFor("the article", () -> text(root, R.id.tv_title).length() > 0);
        assertEquals("Berita Persib nomor 130", text(root, R.id.tv_title));
        assertEquals("17 December 2026", text(root, R.id.tv_date));
        assertEquals("Redaksi", text(root, R.id.tv_writer));
        assertEquals("Ringkasan berita 130", text(root, R.id.tv_sub_title_bottom));
        TextView body = article.findViewById(R.id.tv_content);
        assertTrue(body.getText().toString().contains("Isi berita 130 tentang Persib Bandung."));
        // The HTML body turns its inline image into exactly one ImageSpan.
        ImageSpan[] images = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // The test waits for the span's drawable level to reach 1, which it takes as the sign that
        // the body image has loaded.
        Host.waitFor("the body image", () -> images[0].getDrawable().getLevel() == 1);
        Host.waitFor("the poster", () -> ((ImageView) article.findViewById(R.id.iv_news)).getDrawable() != null);

        // The link opens WebActivity with the address in the url extra.
        article.findViewById(R.id.tv_link).performClick();
        Intent web = started(WebActivity.class);
        assertEquals("https://club.example/", web.getStringExtra("url"));
    }

    @Test
    public void pushOfTypeOneOpensItsArticleAndAnUnknownArticleShowsTheError() {
        // Delivers a messaging intent as the platform does, with data type 1, article id 128, and
        // notification title and body keys.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("type", "1").putExtra("id", "128").putExtra("gcm.n.title", "Berita").putExtra("gcm.n.body", "Baru"))
                .create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The intent saved inside the notification's PendingIntent, which is what a tap would
        // start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        Host.waitFor("the article", () -> text(article.getWindow().getDecorView(), R.id.tv_title).equals("Berita Persib nomor 128"));

        // The same intent with an id the server has no article for; the error layout shows and the
        // article layout is hidden.
        NewsDetailActivity missing = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(open).putExtra("id", "999")).setup().get();
        Host.waitFor("the error", () -> missing.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.findViewById(R.id.ll_news).getVisibility());
    }

    @Test
    public void fixturesShowTheSeasonAndAPlayedMatchOpensItsHighlight() {
        HomeActivity home = newsTab(1);
        // The season's eleven fixtures.
        RecyclerView rv = list(home, R.id.rv_jadwal, 11);
        View played = row(rv, 0);
        assertEquals("Persib Bandung", text(played, R.id.tv_home_firstname_upcoming));
        assertEquals("Persija Jakarta", text(played, R.id.tv_away_firstname_upcoming));
        // Row 0 is a played home match: the club's name is in the primary colour and the finished
        // label replaces the ticket button.
        assertEquals(ContextCompat.getColor(home, R.color.colorPrimary),
                ((TextView) played.findViewById(R.id.tv_home_firstname_upcoming)).getCurrentTextColor());
        assertEquals("PERTANDINGAN SELESAI", text(played, R.id.tv_beli_tiket));
        assertEquals("Liga 1", text(played, R.id.tv_liga_up_coming));
        // Rows 6 and 7 are upcoming matches that both offer tickets; row 7 has the other club as
        // host and shows its kick-off time.
        View coming = row(rv, 7);
        assertEquals("Persija Jakarta", text(coming, R.id.tv_home_firstname_upcoming));
        assertEquals("BELI TIKET", text(coming, R.id.tv_beli_tiket));
        assertEquals("19:00 WIB", text(coming, R.id.tv_time_upcoming));
        View today = row(rv, 6);
        assertEquals("Persib Bandung", text(today, R.id.tv_home_firstname_upcoming));
        assertEquals("BELI TIKET", text(today, R.id.tv_beli_tiket));

        // Row 4 has no record behind it, so LiveActivity shows placeholders: a question mark for
        // the team and an empty date.
        row(rv, 4).performClick();
        LiveActivity noRecord = Robolectric.buildActivity(LiveActivity.class, started(LiveActivity.class)).setup().get();
        Host.settle(300);
        assertEquals("?", text(noRecord, R.id.tvTeam1));
        assertEquals("", text(noRecord, R.id.tv_match_date));

        // Row 5 is a played match with a highlight. Its intent carries the type and moment path
        // extras, and LiveActivity then loads the highlight's video.
        row(rv, 5).performClick();
        Intent highlight = started(LiveActivity.class);
        assertEquals("hightlight", highlight.getStringExtra("type"));
        assertEquals("56", highlight.getStringExtra("moment_firebase_path"));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, highlight).setup().get();
        Host.settle(100);
        assertEquals("hl000000056", ((YouTubePlayerView) live.findViewById(R.id.youtube_player_view)).getVideoId());

        // Two pulls in a row overlap. The count must settle back at 11, so the second refresh does
        // not append the fixtures twice.
        Host.pull(rv);
        Host.pull(rv);
        Host.waitFor("the fixtures again", () -> rv.getAdapter().getItemCount() == 11);
        Host.settle(300);
        assertEquals("every match once", 11, rv.getAdapter().getItemCount());
    }

    /**
     * Clears the stored session, signs in when given an account, opens the fixtures and returns
     * the ticket button of upcoming row 7. The drain loop discards starts made while loading, so
     * later checks see only the click's start.
     */
    private static View ticket(String login, String password) {
        Host.context().getSharedPreferences("session_prefs", 0).edit().clear().commit();
        if (login != null) Host.signIn(login, password);
        HomeActivity home = newsTab(1);
        View button = row(list(home, R.id.rv_jadwal, 11), 7).findViewById(R.id.tv_beli_tiket);
        while (Host.nextStarted() != null) ;
        return button;
    }

    /**
     * Polls the recorded starts, discarding any others, until one opens WebActivity with the
     * ticket URL.
     */
    private static void ticketPage() {
        Host.waitFor("the ticket page", () -> {
            Intent i = Host.nextStarted();
            return i != null && WebActivity.class.getName().equals(i.getComponent().getClassName())
                    && "http://m.elevenia.co.id/aldemex".equals(i.getStringExtra("url"));
        });
    }

    @Test
    public void ticketButtonAsksForSignInThenIdCardThenVerification() {
        // Signed out, the ticket button opens LoginActivity; after signing in, the same button on
        // the same screen goes straight to the ticket page.
        View signedOut = ticket(null, null);
        signedOut.performClick();
        started(LoginActivity.class);
        Host.signIn("budi@example.com", "rahasia1");
        signedOut.performClick();
        ticketPage();

        // An account with no ID card data gets a dialog instead. The previous dialog is kept so
        // the new one can be told apart.
        View button = ticket("andi@example.com", "rahasia3");
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        Host.waitFor("the ID-card dialog", () -> ShadowDialog.getLatestDialog() != before);
        assertNotNull(Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Data KTP anda masih kosong"));

        // An account whose ID card awaits verification gets the waiting toast.
        ticket("siti@example.com", "rahasia2").performClick();
        Host.waitFor("the waiting toast", () -> "Verifikasi KTP anda sedang diproses, mohon menunggu".equals(ShadowToast.getTextOfLatestToast()));

        // An account with a verified card reaches the ticket page.
        ticket("budi@example.com", "rahasia1").performClick();
        ticketPage();
    }

    @Test
    public void standingsShowTheLeagueTableWithTheClubMarked() {
        HomeActivity home = newsTab(2);
        // One header row with the league name, then eight teams.
        RecyclerView rv = list(home, R.id.rvKlasemen, 1 + 8);
        Host.settle(50);
        assertEquals("Liga 1 2026", text(row(rv, 0), R.id.tvLeagueName));
        View club = row(rv, 1);
        assertEquals("Persib Bandung", text(club, R.id.tvTeamName));
        assertEquals("26", text(club, R.id.tvPoin));
        // The club's own row has a primary-colour background; other teams have white.
        assertEquals(ContextCompat.getColor(home, R.color.colorPrimary), ((ColorDrawable) club.findViewById(R.id.lTeam).getBackground()).getColor());
        View other = row(rv, 2);
        assertEquals("Persija Jakarta", text(other, R.id.tvTeamName));
        assertEquals(ContextCompat.getColor(home, R.color.white), ((ColorDrawable) other.findViewById(R.id.lTeam).getBackground()).getColor());

        // Two overlapping refreshes must still leave one header and eight teams.
        Host.pull(rv);
        Host.pull(rv);
        Host.waitFor("the table again", () -> rv.getAdapter().getItemCount() == 1 + 8);
        Host.settle(300);
        assertEquals("every team once", 1 + 8, rv.getAdapter().getItemCount());
    }

    @Test
    public void withoutTheServerEachTabShowsItsError() {
        int port = stub.server.getPort();
        // The server is stopped before the tab loads, so every tab must show its error.
        stub.server.stop();
        HomeActivity home = newsTab(0);
        int[] lists = {R.id.rv_berita, R.id.rv_jadwal, R.id.rvKlasemen};
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(tab).select();
            frames(100);
            // Each tab's list is looked up by its id, and its error layout is found among the
            // list's ancestors.
            View list = home.findViewById(lists[tab]);
            Host.waitFor("the error of tab " + tab, () -> errorOf(list).getVisibility() == View.VISIBLE);
        }

        // After a restart on the same port, a pull on the fixtures loads 11 rows and hides that
        // tab's error.
        stub.server = StubServer.start(port);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        frames(100);
        RecyclerView fixtures = home.findViewById(R.id.rv_jadwal);
        Host.pull(fixtures);
        list(home, R.id.rv_jadwal, 11);
        assertEquals(View.GONE, errorOf(fixtures).getVisibility());
    }

    /** The error layout of the tab that holds the list. */
    private static View errorOf(View list) {
        // Climbs from the list through its parents until one has lError in its subtree, so the
        // nearest ancestor's error layout is returned.
        View v = list;
        while (v.findViewById(R.id.lError) == null) v = (View) v.getParent();
        return v.findViewById(R.id.lError);
    }
}
