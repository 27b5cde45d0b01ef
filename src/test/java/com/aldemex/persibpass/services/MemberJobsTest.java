/*
 * Robolectric tests cover the member screens reached from HomeActivity (shop, ID card gate,
 * badges, redeem, inbox and topic settings) and the messaging service's notifications, each
 * against a stub server that the rule starts. Each test signs in through home, moves around with
 * drawer or the bottom navigation, and reads results through recorded activity starts, toasts and
 * dialogs. pageToEnd drives paging: it scrolls and advances the main looper's clock until the list
 * ends in its end row. offline produces failures by stopping the server for a block of steps and
 * restarting it freshly seeded on the same port; several tests sign in again afterwards. Toast
 * checks compare against a count taken beforehand or follow ShadowToast.reset.
 */
package com.aldemex.persibpass.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.aldemex.persibpass.testing.Host.dialogWith;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.views.EditProfileActivity;
import com.aldemex.persibpass.content.topics.TopicSubscriptions;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.news.latests.views.ui.NewsDetailActivity;
import com.aldemex.persibpass.redeem.model.Reward;
import com.aldemex.persibpass.redeem.views.adapter.RewardAdapter;
import com.aldemex.persibpass.redeem.views.ui.TnCActivity;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.services.fcm.FcmClient;
import com.aldemex.persibpass.testing.Host;
import com.aldemex.persibpass.testing.StubServerRule;
import com.aldemex.persibpass.web.WebActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;

/** Jobs of shop, badges, redeem, inbox, settings and push notifications (issue 13). */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    /**
     * Tests that stop the server store the restarted one back here, on the same port.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void shopOpensPromoAndStoreLinksInTheBrowser() {
        HomeActivity home = home("budi@example.com", "rahasia1");
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_store);
        // Waits for two tiles' texts, so both shop answers have arrived before any tile is
        // clicked.
        Host.waitFor("the shop", () -> Host.findText(home, "Diskon Jersey 20%") != null && Host.findText(home, "Charity") != null);
        String base = stub.server.getBaseUrl();
        // Each tile's index matches its expected title and path in opens.
        int[] tiles = {R.id.lTicket, R.id.lMerch, R.id.lBanner, R.id.lCharity};
        String[][] opens = {{"Ticket", "pages/shop/ticket"}, {"Merch", "pages/shop/merch"},
                {"Promos", "pages/shop/promo1"}, {"Charity", "pages/shop/charity"}};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent web = started();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(opens[i][0], web.getStringExtra("title"));
            // Each tile opens WebActivity at the stub server's base URL plus its path.
            assertEquals(base + opens[i][1], web.getStringExtra("url"));
        }
    }

    /**
     * This test has no assertion: it passes if the answers that arrive after the activity is
     * destroyed, during the final settle, raise nothing.
     */
    @Test
    public void shopClosedBeforeItsAnswersStartsNoImageLoad() {
        Host.signIn("budi@example.com", "rahasia1");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        Host.settle(300);
        ((BottomNavigationView) screen.get().findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_store);
        // Runs the pending fragment transaction so the store fragment is attached before the
        // activity is torn down.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        // The activity is destroyed at once, then 1 s of time lets the responses come back to a
        // dead screen.
        screen.pause().stop().destroy();
        Host.settle(1000);
    }

    @Test
    public void theIdCardGateStopsUnverifiedMembersAtTicketAndRedeem() {
        // This account's ID card awaits verification.
        HomeActivity home = home("siti@example.com", "rahasia2");
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_store);
        Host.waitFor("the shop", () -> Host.findText(home, "Ticket") != null);
        // The toast count before the click, so each check looks for exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(R.id.lTicket).performClick();
        Host.waitFor("the waiting toast", () -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Verifikasi KTP anda sedang diproses, mohon menunggu", ShadowToast.getTextOfLatestToast());
        // Redeem also only toasts: no points text shows and nothing is started.
        drawer(home, R.id.nav_redeems);
        Host.waitFor("the waiting toast", () -> ShadowToast.shownToastCount() == toasts + 2);
        assertNull(Host.findText(home, "Poin Anda"));
        assertNull(Host.nextStarted());

        // No ID number: HomeActivity asks for it at once, and again at the ticket and at redeem.
        HomeActivity andi = home("andi@example.com", "rahasia3");
        // The dialog HomeActivity shows on opening for an account without an ID number; its
        // negative button dismisses it.
        AlertDialog first = dialogWith("Data KTP anda masih kosong");
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((BottomNavigationView) andi.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_store);
        Host.waitFor("the shop", () -> Host.findText(andi, "Ticket") != null);
        andi.findViewById(R.id.lTicket).performClick();
        // The ticket tile raises a new, showing dialog, told apart from the first by identity.
        Host.waitFor("the ID-card dialog", () -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(EditProfileActivity.class.getName(), started().getComponent().getClassName());
        // Kept so the redeem dialog can be told apart from this one.
        Dialog second = ShadowDialog.getLatestDialog();
        drawer(andi, R.id.nav_redeems);
        Host.waitFor("the ID-card dialog", () -> ShadowDialog.getLatestDialog() != second
                && Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Data KTP anda masih kosong") != null);
        assertNull(Host.findText(andi, "Poin Anda"));
    }

    @Test
    public void badgesPageToTheEndLockedByTheMembersPoints() {
        HomeActivity home = home("budi@example.com", "rahasia1");
        drawer(home, R.id.nav_badges);
        RecyclerView list = recycler(home, R.id.rvBadge);
        // Badges have twelve items, an end row of view type 3, and a 2 s paging delay.
        pageToEnd(list, 12, 3, 2000);
        // Budi has earned 1250 + 300 redeemed points: up to Perak (1500) unlocked, Emas (2000) on locked.
        String[] names = {"Telur", "Anak Maung", "Bobotoh Muda", "Bobotoh", "Bobotoh Setia", "Perunggu", "Perak",
                "Emas", "Platinum", "Berlian", "Legenda", "Maung Bandung"};
        // Rows 0 to 6 are unlocked; from row 7 on the lock overlay shows. The badge name serves as
        // the assertion message.
        for (int i = 0; i < names.length; i++) {
            View row = row(list, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvBadgeName)).getText().toString());
            assertEquals(names[i], i >= 7, row.findViewById(R.id.lUnlock).getVisibility() == View.VISIBLE);
        }
        // Tapping the lock of the last badge gives the not-enough-points toast.
        row(list, 11).findViewById(R.id.lUnlock).performClick();
        assertEquals("Poin Anda belum cukup", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badgesAskAgainForAFailedPageAndHideTheErrorOnceARefreshLoads() {
        HomeActivity home = home("budi@example.com", "rahasia1");
        drawer(home, R.id.nav_badges);
        RecyclerView list = recycler(home, R.id.rvBadge);
        View error = home.findViewById(R.id.lError);
        // At least 10, because a loading row may already follow the first page.
        Host.waitFor("the first page", () -> list.getAdapter().getItemCount() >= 10);
        // Scrolling to row 9 asks for page 2 before the server goes down.
        list.scrollToPosition(9);
        Host.settle(50);
        // Page 2 then fails twice, and the list must still page to its end afterwards.
        pageTwoFailsAwayAndHere(home, list, R.id.nav_badges, R.id.nav_inbox, 2000, home.getString(R.string.load_badge_data_failed));
        pageToEnd(list, 12, 3, 2000);

        // A refresh while offline shows the error; a refresh after the restart reloads the first
        // page and hides it.
        offline(() -> pull(home, R.id.refresh));
        Host.waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        pull(home, R.id.refresh);
        Host.waitFor("the first page", () -> list.getAdapter().getItemCount() >= 10);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void redeemClaimsRewardsThePointsCoverAndShowsTheTerms() throws Exception {
        HomeActivity home = home("budi@example.com", "rahasia1");
        drawer(home, R.id.nav_redeems);
        // The member's points as shown on the redeem screen.
        Host.waitFor("the points", () -> Host.findText(home, "1250") != null);
        RecyclerView list = recycler(home, R.id.rvReward);
        // Rewards have twelve items, an end row of view type 2, and a 1 s paging delay.
        pageToEnd(list, 12, 2, 1000);
        assertNotNull(Host.findText(list, "Tur Stadion"));
        // A reward with no claims left shows the not-available label and hides its redeem button.
        View soldOut = card(list, "Jersey Away");
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.tvNotAvailable).getVisibility());
        assertEquals(View.GONE, soldOut.findViewById(R.id.tvRedeem).getVisibility());

        // A reward that costs more than the member's points answers with a dialog instead of a
        // claim.
        card(list, "Bola Tanda Tangan").findViewById(R.id.tvRedeem).performClick();
        dialogWith("Poin Anda tidak mencukupi").dismiss();

        // Once the success dialog is confirmed the points drop from 1250 to 1200, so this claim
        // cost 50.
        card(list, "Stiker Persib").findViewById(R.id.tvRedeem).performClick();
        confirmClaim();
        dialogWith("Anda telah menukar poin Anda dengan Stiker Persib").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the lowered points", () -> Host.findText(home, "1200") != null);

        // Another device spends the points meanwhile: the server refuses the next claim.
        assertTrue(new AldemexApp(home).getApi().claimReward(207).execute().isSuccessful());
        // card only searches laid-out rows, so the test waits until this card is on screen.
        Host.waitFor("the rewards", () -> card(list, "Tiket Tribun") != null);
        card(list, "Tiket Tribun").findViewById(R.id.tvRedeem).performClick();
        // Counted before confirming, so the toast awaited is the refusal's.
        int toasts = ShadowToast.shownToastCount();
        confirmClaim();
        Host.waitFor("the refusal", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Gagal menukar hadiah", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.tv_syarat_ketentuan).performClick();
        Intent terms = started();
        assertEquals(TnCActivity.class.getName(), terms.getComponent().getClassName());
        TnCActivity tnc = Robolectric.buildActivity(TnCActivity.class, terms).setup().get();
        Host.waitFor("the terms", () -> Host.findText(tnc, "Poin yang ditukar tidak dapat dikembalikan.") != null);
        // The terms arrive as HTML: the shown text starts with its heading and holds no tag
        // characters.
        String text = ((TextView) tnc.findViewById(R.id.tv_syarat_ketentuan_content)).getText().toString();
        assertTrue(text, text.startsWith("Syarat & Ketentuan") && !text.contains("<"));
    }

    @Test
    public void redeemAsksAgainForAFailedPageAndHidesTheErrorOnceARefreshLoads() {
        HomeActivity home = home("budi@example.com", "rahasia1");
        drawer(home, R.id.nav_redeems);
        RecyclerView list = recycler(home, R.id.rvReward);
        View error = home.findViewById(R.id.lError);
        // Page 2 fails after the member has left the screen (the redeem gate asks the server, so
        // the member comes back once it is up again).
        Host.waitFor("the loading row", () -> list.getAdapter().getItemCount() == 11);
        String failure = home.getString(R.string.load_reward_data_failed);
        // The member leaves for badges while offline; after 1 s the pending page 2 request fails,
        // and the failure toast shows even though the screen is gone.
        offline(() -> {
            drawer(home, R.id.nav_badges);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Host.waitFor("the failure", () -> failure.equals(ShadowToast.getTextOfLatestToast()));
        });
        // The restarted server is seeded afresh, so the member signs in again before returning to
        // redeem.
        Host.signIn("budi@example.com", "rahasia1");
        drawer(home, R.id.nav_redeems);
        // The same RecyclerView comes back, so the screen's view was kept.
        Host.waitFor("the redeem screen", () -> home.findViewById(R.id.rvReward) == list);

        offline(() -> pull(home, R.id.refresh));
        Host.waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        Host.signIn("budi@example.com", "rahasia1");
        // The refresh must install a new adapter, not leave the old one with the same count.
        RecyclerView.Adapter<?> before = list.getAdapter();
        pull(home, R.id.refresh);
        Host.waitFor("the reloaded rewards", () -> list.getAdapter() != before && list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, error.getVisibility());

        // Page 2 fails on the screen, and is asked for again.
        ShadowToast.reset();
        offline(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Host.waitFor("the failure", () -> failure.equals(ShadowToast.getTextOfLatestToast()));
        });
        pageToEnd(list, 12, 2, 1000);

        // A reward the server sends without a description shows the fallback text.
        Reward bare = new Gson().fromJson("{\"name\":\"Pin\",\"point_needed\":10,\"claim_limit\":1,\"image\":{}}", Reward.class);
        RewardAdapter adapter = new RewardAdapter(Collections.singletonList(bare), list, null, home, 0);
        // The holder is created and bound by hand, outside any layout, so only the adapter's
        // binding is exercised.
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(card, 0);
        assertEquals("Belum ada deskripsi", Host.text(card.itemView, R.id.tvRewardDescription));
    }

    @Test
    public void inboxPagesNewestFirstAndOpensMessages() {
        HomeActivity home = home("budi@example.com", "rahasia1");
        drawer(home, R.id.nav_inbox);
        // The inbox reuses the badge list's id.
        RecyclerView list = recycler(home, R.id.rvBadge);
        // The inbox has twelve messages, an end row of view type 3, and a 2 s paging delay.
        pageToEnd(list, 12, 3, 2000);
        for (int i = 0; i < 12; i++) {
            View row = row(list, i);
            String subject = ((TextView) row.findViewById(R.id.tv_subject)).getText().toString();
            // Row 0 is the welcome message, then numbers count down: row 1 is #11 and row 11 is
            // #1, so row i is #(12 - i).
            assertEquals(i == 0 ? "Selamat datang, member #1" : "Info Persib #" + (12 - i), subject);
            // The odd-numbered messages carry an image; a recycled card shows none of an earlier one's.
            assertEquals(subject, i > 0 && (12 - i) % 2 == 1, row.findViewById(R.id.iv_related_image).getVisibility() == View.VISIBLE);
        }
        // Row 1 has a long text, so a tap expands it in place.
        View plain = row(list, 1);
        plain.performClick();
        Host.waitFor("the long message", () -> plain.findViewById(R.id.ll_long_message).getVisibility() == View.VISIBLE);
        assertEquals("Isi lengkap pesan nomor 11 untuk semua member Persib Pass.",
                ((TextView) plain.findViewById(R.id.tv_long_message)).getText().toString());

        // Row 2 has a link: a tap brings a redirect dialog, then WebActivity at a server page with
        // a fixed title.
        row(list, 2).performClick();
        dialogWith("Anda akan dialihkan").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(stub.server.getBaseUrl() + "pages/inbox/310", web.getStringExtra("url"));
        assertEquals("ALDEMEX.CO.ID", web.getStringExtra("title"));
    }

    @Test
    public void inboxAsksAgainForAFailedPageAndHidesTheErrorOnceARefreshLoads() {
        HomeActivity home = home("budi@example.com", "rahasia1");
        drawer(home, R.id.nav_inbox);
        RecyclerView list = recycler(home, R.id.rvBadge);
        View error = home.findViewById(R.id.lError);
        Host.waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        // Scrolling to row 9 asks for page 2 before the server goes down.
        list.scrollToPosition(9);
        Host.settle(50);
        pageTwoFailsAwayAndHere(home, list, R.id.nav_inbox, R.id.nav_badges, 2000, home.getString(R.string.load_inbox_data_failed));
        // The restart reseeded the server, so the member signs in again before paging on.
        Host.signIn("budi@example.com", "rahasia1");
        // Back to the top first, so that reaching the end again triggers the page.
        list.scrollToPosition(0);
        Host.settle(50);
        pageToEnd(list, 12, 3, 2000);

        offline(() -> pull(home, R.id.refresh));
        Host.waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        Host.signIn("budi@example.com", "rahasia1");
        pull(home, R.id.refresh);
        Host.waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, error.getVisibility());

        // A card that showed a message with a link, bound again to one with neither link nor long
        // text (#4), opens nothing.
        RecyclerView.ViewHolder card = list.getChildViewHolder(row(list, 2));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(card, 8);
        assertEquals("Info Persib #4", Host.text(card.itemView, R.id.tv_subject));
        // performClick returns false when no click listener is set, so the rebound card no longer
        // holds the link's listener.
        assertFalse(card.itemView.performClick());
    }

    @Test
    public void settingsShowAndChangeTheDevicesTopics() throws Exception {
        // Registration subscribes the device; here two topics are on before the screen opens.
        waitTask(FirebaseMessaging.getInstance().subscribeToTopic("fixture"));
        waitTask(FirebaseMessaging.getInstance().subscribeToTopic("challenge"));
        HomeActivity home = home("budi@example.com", "rahasia1");
        drawer(home, R.id.nav_settings);
        // Once loaded, the switches reflect the device's current topics.
        Host.waitFor("the topics", () -> switchOf(home, R.id.cb_fixture).isChecked() && switchOf(home, R.id.cb_challenge).isChecked());
        assertFalse(switchOf(home, R.id.cb_news).isChecked());
        assertFalse(switchOf(home, R.id.cb_livescore).isChecked());

        // News is switched on and fixture switched off.
        switchOf(home, R.id.cb_news).performClick();
        switchOf(home, R.id.cb_fixture).performClick();
        // Read back through FcmClient: news and challenge are set, fixture is cleared.
        Host.waitFor("the server to record both", () -> {
            TopicSubscriptions t = topics();
            return t.getNews() != null && t.getFixture() == null && t.getChallenge() != null;
        });
        // Leaving and coming back reloads the switches from the recorded topics.
        drawer(home, R.id.nav_home);
        drawer(home, R.id.nav_settings);
        Host.waitFor("the changed topics", () -> switchOf(home, R.id.cb_news).isChecked() && switchOf(home, R.id.cb_challenge).isChecked());
        assertFalse(switchOf(home, R.id.cb_fixture).isChecked());

        // The system property sends the topic lookup to a loopback port the test expects to
        // refuse, so loading fails with the connection toast.
        System.setProperty("aldemex.fcm_url", "http://127.0.0.1:1/iid/");
        try {
            drawer(home, R.id.nav_home);
            drawer(home, R.id.nav_settings);
            Host.waitFor("the failure toast", () -> "Periksa koneksi internet".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Cleared in finally, so later requests use the normal address even if the wait fails.
            System.clearProperty("aldemex.fcm_url");
        }
        // Leaving while the topics still load: the wait dialog goes with the screen, and the late failure shows nothing.
        int toasts = ShadowToast.shownToastCount();
        // A listening socket with backlog 1 that never accepts: the connection is queued and no
        // answer comes, so the topic load stays pending.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("aldemex.fcm_url", "http://127.0.0.1:" + silent.getLocalPort() + "/iid/");
            drawer(home, R.id.nav_home);
            drawer(home, R.id.nav_settings);
            // The wait dialog shows during that load, and leaving the screen dismisses it.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            drawer(home, R.id.nav_home);
            assertFalse(wait.isShowing());
        } finally {
            System.clearProperty("aldemex.fcm_url");
        }
        // The socket closes when the try ends. The settle lets the late failure arrive, and no
        // toast may follow it.
        Host.settle(1000);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void pushMessagesShowNotificationsThatOpenTheirScreens() {
        NotificationManager manager = (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // A push with only notification keys and no data makes no notification.
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.n.title", "T").putExtra("gcm.n.body", "B"));
        assertEquals("a message without data shows nothing", 0, shadowOf(manager).size());

        // Every push is read back under id 0, so each type's notification replaces the one before.
        // Type 1 comes last so the article check after the loop can use it.
        for (String type : new String[]{"9", "2", "3", "4", "5", "6", "1"}) {
            push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", type).putExtra("id", "125")
                    .putExtra("is_win", "true").putExtra("total_point_earned", "30")
                    .putExtra("gcm.n.title", "Title " + type).putExtra("gcm.n.body", "Body " + type));
            Notification shown = shadowOf(manager).getNotification(0);
            assertEquals("Title " + type, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Body " + type, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Each type gets a high-importance channel named after its title.
            assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("Title " + type).getImportance());
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            // Type 1 opens the article; every other type, 9 included, opens HomeActivity.
            String target = type.equals("1") ? NewsDetailActivity.class.getName() : HomeActivity.class.getName();
            assertEquals(target, tap.getComponent().getClassName());
            // Type 9 arrives without a type extra; the others pass their type on.
            assertEquals(type.equals("9") ? null : type, tap.getStringExtra("type"));
            // Type 6 also passes on the win flag and the earned points.
            if (type.equals("6")) {
                assertEquals("true", tap.getStringExtra("is_win"));
                assertEquals("30", tap.getStringExtra("total_point_earned"));
            }
        }
        // Still the last pushed notification, type 1 for article 125.
        Intent article = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        Host.waitFor("the article", () -> Host.findText(detail, "Berita Persib nomor 125") != null);

        // A data-only push carries its title and message in the data.
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "2").putExtra("title", "Data title").putExtra("message", "Data body"));
        Notification dataOnly = shadowOf(manager).getNotification(0);
        assertEquals("Data title", dataOnly.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Data body", dataOnly.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Host.signIn("budi@example.com", "rahasia1");
        // A new token for a signed-in member goes to the server, which records it for that
        // account.
        push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new-device-token"));
        Host.waitFor("the token at the server", () -> "new-device-token".equals(stub.server.getRegistrationId("budi@example.com")));
    }

    // ------------------------------------------------------------------ the member's hands

    private static HomeActivity home(String login, String password) {
        // Signs in, builds HomeActivity and lets 300 ms pass for its first loads. It then drains
        // the recorded starts, so later started calls see only the test's own.
        Host.signIn(login, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.settle(300);
        while (Host.nextStarted() != null) {
            // forget earlier starts
        }
        return home;
    }

    /** Picks a drawer item the way the drawer does: through the listener HomeActivity registered. */
    private static void drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Host.settle(50);
    }

    /**
     * Polls until a start is recorded and returns it, instead of checking only once.
     */
    private static Intent started() {
        Intent[] box = new Intent[1];
        Host.waitFor("an activity start", () -> (box[0] = Host.nextStarted()) != null);
        return box[0];
    }

    /** "Apakah Anda yakin ?" → OK; the claim goes out 2 s later. */
    private static void confirmClaim() {
        dialogWith("Apakah Anda yakin").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances the main looper by 2 s so the delayed claim is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /**
     * Waits for both the view and its adapter, since the list can exist before it is filled.
     */
    private static RecyclerView recycler(HomeActivity home, int id) {
        Host.waitFor("the list", () -> home.findViewById(id) != null && ((RecyclerView) home.findViewById(id)).getAdapter() != null);
        return home.findViewById(id);
    }

    /** Scrolls to the end while the app's paging delay passes, until the end row follows all items. */
    private static void pageToEnd(RecyclerView list, int items, int endType, long delay) {
        Host.waitFor("the end of the list", () -> {
            RecyclerView.Adapter<?> a = list.getAdapter();
            int n = a.getItemCount();
            if (n == items + 1 && a.getItemViewType(n - 1) == endType) return true;
            if (n > 0) list.scrollToPosition(n - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
            return false;
        });
    }

    /** Runs the steps while the stub server is down, then starts it again, freshly seeded, on its port. */
    private void offline(Runnable steps) {
        // The port is kept so the app's requests reach the restarted server at the same address.
        int port = stub.server.getPort();
        stub.server.stop();
        try {
            steps.run();
        } finally {
            // Restarted in finally, so a failing step still leaves a running server behind.
            stub.server = StubServer.start(port);
        }
    }

    /**
     * With page 2 asked for, the server goes down: page 2 fails once after the member has gone to
     * another screen, and once more when they are back on this one (its kept view).
     */
    private void pageTwoFailsAwayAndHere(HomeActivity home, RecyclerView list, int item, int away, long delay, String failure) {
        // Leaves for the other screen and lets delay ms pass while offline, so the pending page 2
        // request fails there, then returns.
        offline(() -> {
            drawer(home, away);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
            Host.settle(300);
            drawer(home, item);
            // Reset after returning, so a toast raised while away cannot satisfy the wait.
            ShadowToast.reset();
            Host.waitFor("the failure toast", () -> {
                // Moving to the top and back to the end asks for page 2 again on each try, until
                // the failure toast from this screen appears.
                list.scrollToPosition(0);
                Host.settle(20);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
                return failure.equals(ShadowToast.getTextOfLatestToast());
            });
        });
    }

    /** The member pulls the screen's list down to refresh it: its layout hands that to the listener the screen set. */
    private static void pull(HomeActivity home, int id) {
        // Host.pull hands the refresh to the layout's listener; the 50 ms that follow let it
        // start.
        Host.pull(home.findViewById(id));
        Host.settle(50);
    }

    private static View row(RecyclerView list, int position) {
        // Polls until the holder exists, so rows that are still loading are waited for.
        list.scrollToPosition(position);
        View[] box = new View[1];
        Host.waitFor("row " + position, () -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && (box[0] = holder.itemView) != null;
        });
        return box[0];
    }

    /** The laid-out reward card with that name, or null. */
    private static View card(RecyclerView list, String name) {
        // Only laid-out children are searched, so a card that is off screen gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView type = list.getChildAt(i).findViewById(R.id.tvRewardType);
            if (type != null && type.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The generic return type of findViewById casts the view to SwitchCompat.
     */
    private static SwitchCompat switchOf(HomeActivity home, int id) {
        return home.findViewById(id);
    }

    private static void waitTask(com.google.android.gms.tasks.Task<?> task) {
        Host.waitFor("the topic call", task::isComplete);
    }

    /**
     * Fetches the info for the current instance token and returns its topics. An IOException
     * becomes an AssertionError, so a wait lambda that calls this fails the test.
     */
    private static TopicSubscriptions topics() {
        try {
            return new FcmClient().getApi().fetchInfo(FirebaseInstanceId.getInstance().getToken(), true).execute()
                    .body().getRelation().getTopics();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers an intent to the messaging service as the platform does. */
    private static void push(Intent intent) {
        // create then startCommand delivers the message as the platform would; the 20 ms that
        // follow let the notification post.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        Host.settle(20);
    }
}
