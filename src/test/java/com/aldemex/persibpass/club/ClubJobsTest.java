/*
 * Drives the club section under Robolectric against the stub server rule. Each test builds
 * HomeActivity, or a player-detail or staff activity from an explicit intent, then polls with
 * Host.waitFor until the asynchronous loads land and asserts the texts, counts and visibilities
 * the views end in. openClub sets the home field that tapPlayer reads; tapPlayer returns the
 * intent the tap started, and detail builds the next activity from it. Failures come from stopping
 * the rule's server, and where a hand-made reply is needed, answering's HttpServer takes the freed
 * port or the base URL system property and is stopped in a finally block.
 */
package com.aldemex.persibpass.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.aldemex.persibpass.testing.Host.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.official.views.ui.StaffActivity;
import com.aldemex.persibpass.club.team.views.ui.DetailPlayerActivity;
import com.aldemex.persibpass.club.team.views.ui.TeamListFragment;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.testing.Host;
import com.aldemex.persibpass.testing.StubServerRule;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * The club tab (issue 10): team list, player detail, officials and the season's statistics, from
 * HomeActivity against the stub server's seed.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {
    /**
     * Its server field is what tests read the port of, stop, or replace with a new instance on the
     * same port.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Set by openClub or at the start of a test; tapPlayer and the list lookups read it, so it
     * must be set before either runs.
     */
    private HomeActivity home;

    /** HomeActivity as the splash screen starts it, then the bottom navigation's Club item. */
    private void openClub() {
        // setup() runs create, start and resume; the settle lets the home screen's first work run
        // before the bottom bar is touched.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.settle(300);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_club);
        // Waiting for tab 2's custom view as well as the tab strip means all three tabs are built
        // before later steps select or read them.
        Host.waitFor("the club screen's tabs", () -> home.findViewById(R.id.tabs) != null
                && ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).getCustomView() != null);
    }

    /**
     * Returns null when the activity has no view with this id; count accepts that.
     */
    private RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns zero for a missing view or a missing adapter, so a wait such as count(team) == 12
     * keeps polling until the adapter is attached and filled.
     */
    private static int count(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Taps the card of the player at this place of the club's team list; returns the intent it started. */
    private Intent tapPlayer(int position) {
        RecyclerView team = list(home, R.id.rvTeam);
        // Waits for all 12 seeded players, so positions 1 and 11, the ones the tests tap, exist.
        Host.waitFor("the team list", () -> count(team) == 12);
        // An off-screen position has no view holder until the RecyclerView lays it out; the next
        // wait polls until that has happened.
        team.scrollToPosition(position);
        Host.waitFor("the player's card", () -> team.findViewHolderForAdapterPosition(position) != null);
        // The click goes to the lPlayer view inside the card.
        team.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lPlayer).performClick();
        // Robolectric records a started activity without launching it, so the caller gets only the
        // intent and builds the activity through detail.
        return Host.nextStarted();
    }

    private DetailPlayerActivity detail(Intent intent) {
        // The intent's extras decide which player the activity asks the server for.
        return Robolectric.buildActivity(DetailPlayerActivity.class, intent).setup().get();
    }

    /** A server on this port of 127.0.0.1 (0: a free one) answering each request 300 ms late with the next "status body" reply, the last one again. */
    private static HttpServer answering(int port, String... replies) throws Exception {
        // The address is the loopback host; with port 0 the system picks a free port, which
        // callers read back through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Shared by every request the handler serves; getAndIncrement hands each request the next
        // index even if requests are served on different threads.
        AtomicInteger next = new AtomicInteger();
        server.createContext("/", x -> {
            try {
                // An interrupt ends the 300 ms wait early and restores the interrupt flag, and the
                // reply is still sent.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Math.min clamps the index to the last reply: with replies A, B, C, the fourth and
            // every later request get C; with a single reply every request gets it.
            String reply = replies[Math.min(next.getAndIncrement(), replies.length - 1)];
            // A reply is a three-digit status, one space, then the body: for "500 {}" the status
            // is 500 and the body is "{}".
            byte[] body = reply.substring(4).getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count of the body, not its character count.
            x.sendResponseHeaders(Integer.parseInt(reply.substring(0, 3)), body.length);
            x.getResponseBody().write(body);
            // Closing the exchange ends the response so the client sees the whole body.
            x.close();
        });
        server.start();
        return server;
    }

    @Test
    public void teamTabListsTheSquadOfTeamOneAndAPlayerOpensHisDetail() {
        openClub();
        TabLayout tabs = home.findViewById(R.id.tabs);
        Host.waitFor("tab 0 selected", () -> tabs.getSelectedTabPosition() == 0);
        // Tab 0's label, read from the club screen itself.
        assertEquals("All Team", text(home, R.id.tv_label));

        // tapPlayer also waits for the full list, so the reads of card 0 below need no wait of
        // their own.
        Intent intent = tapPlayer(1);
        RecyclerView team = list(home, R.id.rvTeam);
        View first = team.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Teja Paku Alam", text(first, R.id.tvPlayerName));
        assertEquals("Player Number: 14", text(first, R.id.tvPlayerNumber));
        assertEquals("Position: Goalkeeper", text(first, R.id.tvPlayerPosition));
        // Only asks that some drawable is set, not which image.
        assertNotNull(((ImageView) first.findViewById(R.id.ivPlayerThumbnail)).getDrawable());

        assertEquals(DetailPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The seed's second card is player 11; the id and the name both travel as extras.
        assertEquals(11, intent.getIntExtra("player_id", 0));
        assertEquals("Nick Kuipers", intent.getStringExtra("player_name"));
    }

    @Test
    public void clubScreenWithoutArgumentsOpensTheTeamAndTheTeamListStandsAlone() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.settle(300);
        // A ClubFragment built with no arguments must fall back to tab 0, which the assertion
        // below checks.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ClubFragment()).commit();
        Host.waitFor("the club screen's tabs", () -> home.findViewById(R.id.tabs) != null
                && ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).getCustomView() != null);
        assertEquals(0, ((TabLayout) home.findViewById(R.id.tabs)).getSelectedTabPosition());

        // The team list placed straight in the container, outside the club's pager, must still
        // load.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new TeamListFragment()).commit();
        // getChildCount counts cards already laid out, not just items in the adapter.
        Host.waitFor("the team list on its own", () -> list(home, R.id.rvTeam) != null && list(home, R.id.rvTeam).getChildCount() > 0);
    }

    @Test
    public void playerDetailShowsHisRecordPhotoBiodataAndStatistics() {
        openClub();
        DetailPlayerActivity player = detail(tapPlayer(1));
        RecyclerView stats = list(player, R.id.rvStatistic);
        // The seed holds two season rows for this player.
        Host.waitFor("the player's statistics", () -> count(stats) == 2);
        Host.waitFor("the player's photo", () -> ((ImageView) player.findViewById(R.id.ivPlayerThumbnail)).getDrawable() != null);

        assertEquals("Nick Kuipers", text(player, R.id.tvPlayerName));
        assertEquals("Defender", text(player, R.id.tvPlayerPosition));
        assertEquals("Jakarta, 21 February 1991", text(player, R.id.tvDOB));
        // Height and weight joined by a slash.
        assertEquals("171/66", text(player, R.id.tvPlayerBody));
        assertEquals("PSS Sleman", text(player, R.id.tvFormerTeam));
        assertEquals("11 January 2021", text(player, R.id.tvJoinAldemex));
        assertNotNull(Host.findText(player, "Nick Kuipers bermain sebagai defender dengan nomor punggung 2."));
        // The statistics area stays visible when the player has statistics.
        assertEquals(View.VISIBLE, player.findViewById(R.id.flstate).getVisibility());

        View season = stats.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2026", text(season, R.id.tvSeason));
        assertEquals("Liga 1", text(season, R.id.tvCompetition));
        assertEquals("11", text(season, R.id.tvPlay));
        assertEquals("1", text(season, R.id.tvGoal));
        assertEquals("1", text(season, R.id.tv_assist));
        assertEquals("1", text(season, R.id.tvYellowCard));
        assertEquals("0", text(season, R.id.tvRedCard));
    }

    @Test
    public void playerDetailFillsGapsOfAnIncompleteRecordAndAnUnknownPlayerShowsTheError() {
        openClub();
        // Kevin Ray, the last of the list, has no place of birth, no weight and no statistics.
        DetailPlayerActivity player = detail(tapPlayer(11));
        // The record arrives after the activity is built, so this waits for a non-empty body text
        // before reading the other fields.
        Host.waitFor("the player's record", () -> text(player, R.id.tvPlayerBody).length() > 0);
        // A missing place of birth shows as a dash before the date; a missing weight shows as a
        // dash after the slash, as the next line checks.
        assertEquals("-, 23 March 1991", text(player, R.id.tvDOB));
        assertEquals("181/-", text(player, R.id.tvPlayerBody));
        View statistics = player.findViewById(R.id.flstate);
        // The fixture progress bar inside flstate turning GONE marks the end of the statistics
        // request; only after that does the empty count below mean no statistics.
        Host.waitFor("the statistics answer", () -> statistics.findViewById(R.id.progress_bar_fixture) != null
                && statistics.findViewById(R.id.progress_bar_fixture).getVisibility() == View.GONE);
        assertEquals(0, count(statistics.findViewById(R.id.rvStatistic)));

        // A player the server does not know (404).
        Intent gone = new Intent(home, DetailPlayerActivity.class).putExtra("player_id", 99).putExtra("player_name", "Mantan Pemain");
        DetailPlayerActivity unknown = detail(gone);
        Host.waitFor("the error toast", () -> ShadowToast.showedToast("Gagal memuat data"));
        assertEquals(View.GONE, unknown.findViewById(R.id.progress_bar_fixture).getVisibility());
        // The name comes from the intent extra even though the record failed to load.
        assertEquals("Mantan Pemain", text(unknown, R.id.tvPlayerName));
        // After an error the statistics area holds no list at all, unlike the empty list shown for
        // the player with no statistics.
        assertNull(unknown.findViewById(R.id.flstate).findViewById(R.id.rvStatistic));
    }

    @Test
    public void playerDetailWithoutTheServerOrWithoutAJoinDate() throws Exception {
        // The port is read before the server stops so answering can bind the same port the app
        // already points at.
        int port = stub.server.getPort();
        stub.server.stop();
        // Built from the test context because no HomeActivity exists in this test.
        Intent intent = new Intent(Host.context(), DetailPlayerActivity.class).putExtra("player_id", 11).putExtra("player_name", "Nick Kuipers");
        DetailPlayerActivity offline = detail(intent);
        Host.waitFor("the error toast", () -> ShadowToast.showedToast("Gagal memuat data"));
        assertEquals(View.GONE, offline.findViewById(R.id.progress_bar_fixture).getVisibility());

        // A record that leaves out join_date, which may be null.
        HttpServer server = answering(port, "200 {\"data\":{\"id\":11,\"name\":\"Nick Kuipers\",\"position\":\"Defender\","
                + "\"avatar\":{\"original\":null},\"dob\":\"1991-02-21\",\"pob\":\"Jakarta\",\"height\":\"171\",\"weight\":\"66\",\"description\":\"\"}}");
        try {
            DetailPlayerActivity player = detail(intent);
            Host.waitFor("the player's record", () -> text(player, R.id.tvPlayerBody).length() > 0);
            assertEquals("Jakarta, 21 February 1991", text(player, R.id.tvDOB));
            // A missing join date gives an empty text rather than a dash.
            assertEquals("", text(player, R.id.tvJoinAldemex));
        } finally {
            // stop(0) closes the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void officialsFromTheHomeScreenAndInStaffActivity() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.settle(300);
        // The official-team shortcut on the home screen opens the club screen on tab 1, not on tab
        // 0.
        home.findViewById(R.id.layoutOfficialTeam).performClick();
        Host.waitFor("the club screen", () -> home.findViewById(R.id.tabs) != null);
        TabLayout tabs = home.findViewById(R.id.tabs);
        Host.waitFor("tab 1 selected", () -> tabs.getSelectedTabPosition() == 1);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Official", text(home, R.id.tv_label));

        RecyclerView staff = list(home, R.id.rvStaff);
        // The seed holds five staff members.
        Host.waitFor("the staff", () -> count(staff) == 5);
        View first = staff.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bojan Hodak", text(first, R.id.tvStaffName));
        assertEquals("Head Coach", text(first, R.id.tvStaffRole));
        Host.waitFor("the staff photo", () -> ((ImageView) first.findViewById(R.id.ivStaffThumbnail)).getDrawable() != null);

        // StaffActivity, which nothing in the app starts, from an explicit intent: the same staff, last first.
        Activity activity = Robolectric.buildActivity(StaffActivity.class, new Intent(home, StaffActivity.class)).setup().get();
        RecyclerView all = list(activity, R.id.rvStaff);
        Host.waitFor("the staff in StaffActivity", () -> count(all) == 5);
        assertEquals("Rafael Jimenez", text(all.findViewHolderForAdapterPosition(0).itemView, R.id.tvStaffName));
        // Position 4 has no view holder until it is scrolled into layout.
        all.scrollToPosition(4);
        Host.waitFor("the last card", () -> all.findViewHolderForAdapterPosition(4) != null);
        assertEquals("Bojan Hodak", text(all.findViewHolderForAdapterPosition(4).itemView, R.id.tvStaffName));
        // The no-staff text stays hidden when there is staff to show.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_staff).getVisibility());
    }

    @Test
    public void officialsRefreshedAfterComingBackToTheClubTellOfAServerError() throws Exception {
        openClub();
        // Waits for the first load so the refresh further down is a second request.
        Host.waitFor("the staff", () -> count(list(home, R.id.rvStaff)) == 5);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_home);
        Host.settle(300);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_club);
        // The staff page's refresh layout exists again once the club screen has been rebuilt.
        Host.waitFor("the club screen again", () -> home.findViewById(R.id.swiperefresh_staff) != null);

        int port = stub.server.getPort();
        stub.server.stop();
        // Every request on the seed server's port now gets status 500.
        HttpServer server = answering(port, "500 {}");
        try {
            // Host.pull starts a swipe refresh, which sends a new staff request.
            Host.pull(home.findViewById(R.id.swiperefresh_staff));
            Host.waitFor("the server error toast", () -> ShadowToast.showedToast("Terjadi kesalahan pada server"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void staffActivityClearsAMissingAvatarAndShowsAReplyWithoutStaff() throws Exception {
        // The avatar URL points at the stub server, which keeps running, so the photo loads from
        // it while the staff list comes from answering.
        String avatar = "{\"original\":\"" + stub.server.getBaseUrl() + "uploads/staff/1.png\"}";
        // Replies in order: one staff member with an avatar, one without an avatar key, then a
        // body with no data, which repeats for any later request.
        HttpServer server = answering(0, "200 {\"data\":[{\"name\":\"Bojan Hodak\",\"role\":\"Head Coach\",\"avatar\":" + avatar + "}]}",
                "200 {\"data\":[{\"name\":\"Staf Baru\",\"role\":\"Kitman\"}]}", "200 {}");
        // Points the app at this server through a system property.
        System.setProperty("aldemex.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Activity activity = Robolectric.buildActivity(StaffActivity.class, new Intent(Host.context(), StaffActivity.class)).setup().get();
            RecyclerView staff = list(activity, R.id.rvStaff);
            // Waits for a single laid-out card whose photo has loaded.
            Host.waitFor("the staff photo", () -> staff.getChildCount() == 1
                    && ((ImageView) staff.getChildAt(0).findViewById(R.id.ivStaffThumbnail)).getDrawable() != null);

            // The refresh takes the second reply.
            Host.pull(activity.findViewById(R.id.swiperefresh_staff));
            Host.waitFor("the new staff member", () -> staff.getChildCount() == 1 && "Staf Baru".equals(text(staff.getChildAt(0), R.id.tvStaffName)));
            // The reused card must drop the earlier photo when the new staff member has no avatar.
            assertNull(((ImageView) staff.getChildAt(0).findViewById(R.id.ivStaffThumbnail)).getDrawable());

            // A second activity makes a third request, which gets "200 {}"; with no data the
            // no-staff text shows.
            Activity empty = Robolectric.buildActivity(StaffActivity.class, new Intent(Host.context(), StaffActivity.class)).setup().get();
            Host.waitFor("the no-staff text", () -> empty.findViewById(R.id.tv_no_staff).getVisibility() == View.VISIBLE);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void statisticsTabShowsTheSeasonSummaryOnItsBackgrounds() {
        openClub();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        // A view made again keeps the adapters of the last answer, so the totals tell when this one came.
        Host.waitFor("the statistics", () -> "12".equals(text(home, R.id.tv_total_match)) && count(list(home, R.id.rv_top)) == 3);
        RecyclerView top = list(home, R.id.rv_top);
        assertEquals("Statistic", text(home, R.id.tv_label));
        // The club card is INVISIBLE on this tab, not GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.cvClub).getVisibility());

        assertEquals("12", text(home, R.id.tv_total_match));
        assertEquals("22", text(home, R.id.tv_total_goals));
        assertEquals("18", text(home, R.id.tv_total_assist));
        assertEquals("4821", text(home, R.id.tv_total_passes));
        assertEquals("37", text(home, R.id.tv_total_save));

        View scorer = top.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1.", text(scorer, R.id.tvNumber));
        assertEquals("Ciro", text(scorer, R.id.tvName));
        assertEquals("8", text(scorer, R.id.tv_score));
        RecyclerView assists = list(home, R.id.rv_assist);
        assertEquals(3, count(assists));
        View assist = assists.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2.", text(assist, R.id.tvNumber));
        assertEquals("Beckham", text(assist, R.id.tvName));
        assertEquals("4", text(assist, R.id.tv_score));

        // Each of the five summary backgrounds loads its image asynchronously; the wait's label
        // uses the resource entry name so a timeout names the view.
        for (int id : new int[]{R.id.iv_total_matchs, R.id.iv_total_goals, R.id.iv_total_assists, R.id.iv_total_passes, R.id.iv_total_saves}) {
            ImageView background = home.findViewById(id);
            Host.waitFor("background " + home.getResources().getResourceEntryName(id), () -> background.getDrawable() != null);
        }
    }

    @Test
    public void withoutTheServerEachTabTellsSoAndTheTeamListRetries() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.settle(300);
        int port = stub.server.getPort();
        // Stopped before the club screen opens, so every first load on it fails.
        stub.server.stop();

        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_club);
        Host.waitFor("the team list's error", () -> home.findViewById(R.id.lError) != null
                && home.findViewById(R.id.lError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.progress_bar_player).getVisibility());
        // The staff page loads along with the team page, so its connection toast appears without
        // selecting tab 1.
        Host.waitFor("the staff page's toast", () -> ShadowToast.showedToast("Periksa koneksi internet"));

        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        Host.waitFor("the statistics toasts", () -> ShadowToast.showedToast("Gagal memuat data background...")
                && ShadowToast.showedToast("Gagal memuat poin"));
        // A failed load leaves a dash in the totals.
        assertEquals("-", text(home, R.id.tv_total_match));

        // A new stub server on the same port replaces the rule's field.
        stub.server = StubServer.start(port);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(0).select();
        // The retry button sends the team request again, now to the running server.
        home.findViewById(R.id.btn_retry_palyer).performClick();
        RecyclerView team = list(home, R.id.rvTeam);
        Host.waitFor("the team list after retry", () -> count(team) == 12);
        // A successful retry hides the error panel.
        assertEquals(View.GONE, home.findViewById(R.id.lError).getVisibility());
    }
}
