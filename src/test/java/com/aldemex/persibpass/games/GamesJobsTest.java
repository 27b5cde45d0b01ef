/*
 * Exercises the games section under Robolectric. Each test signs a member in through Host, opens
 * the games item of HomeActivity or a games activity directly, acts as the member through the
 * helpers at the bottom, and checks dialogs, texts and server state, which it reads back through
 * the app's own API client. The helpers keep one order: make a choice, confirm in the latest
 * AlertDialog where one is asked, then passDelay advances the main looper past the app's send
 * delay. shows and latestDialog read whichever dialog ShadowDialog saw last. The push test runs
 * the messaging service, fires the posted notification's content intent and builds HomeActivity
 * from the intent that started.
 */
package com.aldemex.persibpass.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.aldemex.persibpass.testing.Host.qr;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.games.aldemex_code.ScanActivity;
import com.aldemex.persibpass.games.aldemex_day.model.lastknown.LastKnownDayMatch;
import com.aldemex.persibpass.games.aldemex_day.views.LastKnownAldemexDayActivity;
import com.aldemex.persibpass.services.MyFirebaseMessagingService;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.testing.Host;
import com.aldemex.persibpass.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The games tab (issue 12): daily quiz, match-day prediction and its last result, code hunter
 * with the scanner, and the pushes of type "4" and "6", each from HomeActivity against the stub
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesJobsTest {
    /**
     * stub.server also offers closeAldemexDay, which one test calls to remove the active match
     * day.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Signs the member in, starts HomeActivity and taps the games item of the bottom bar. */
    private HomeActivity openGames(String login, String password) {
        // Signing in before the activity is built makes the first quiz and points loads run as
        // this member.
        Host.signIn(login, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.settle(200);
        // bottomNavigation is the activity's own field; selecting through it takes the same path
        // as a tap.
        home.bottomNavigation.setSelectedItemId(R.id.action_games);
        Host.settle(200);
        return home;
    }

    @Test
    public void dailyQuizAnswerIsScoredAndAnAnsweredQuestionIsNotAskedAgain() {
        HomeActivity home = openGames("budi@example.com", "rahasia1");
        Host.waitFor("today's first question", () -> Host.findText(home, "Tahun berapa Persib") != null);
        TextView points = home.findViewById(R.id.tvPoint);
        // This member's seeded balance.
        Host.waitFor("the member's points", () -> points.getText().toString().equals("1250"));

        answer(home, 1);                                  // "1933", the right answer
        Host.waitFor("the right-answer dialog", () -> shows("Selamat kamu mendapat 10 poin"));
        // 1250 plus the quiz's 10.
        Host.waitFor("points with the quiz's 10", () -> points.getText().toString().equals("1260"));
        Host.waitFor("the next question", () -> Host.findText(home, "Apa julukan Persib") != null);

        answer(home, 2);                                  // "Singo Edan", a wrong answer
        Host.waitFor("the wrong-answer dialog", () -> shows("jawaban kamu salah"));
        // The settle gives any late update time to arrive before the check that a wrong answer
        // adds nothing.
        Host.settle(200);
        assertEquals("1260", points.getText().toString());

        // Started again, the app skips the two answered questions.
        HomeActivity again = openGames("budi@example.com", "rahasia1");
        // A new activity for the same member moves on to the third question.
        Host.waitFor("the third question", () -> Host.findText(again, "Apa nama kandang Persib") != null);
        // An answered question is not shown again.
        assertNull(Host.findText(again, "Tahun berapa Persib"));
    }

    @Test
    public void quizWaitsForAVerifiedIdCard() {
        HomeActivity home = openGames("siti@example.com", "rahasia2");
        View confirm = home.findViewById(R.id.lConfirm);
        Host.waitFor("the verification panel", () -> confirm.getVisibility() == View.VISIBLE);
        // The quiz stays hidden while the verification panel is shown.
        assertEquals(View.GONE, home.<View>findViewById(R.id.lQuiz).getVisibility());
    }

    @Test
    public void matchDayPredictionIsSentOnce() throws Exception {
        HomeActivity home = openGames("budi@example.com", "rahasia1");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // The scorer spinner is filled from the match day's players.
        Host.waitFor("the match day's players", () -> home.<Spinner>findViewById(R.id.spScorer).getCount() == 11);
        assertEquals("Persija Jakarta", home.<TextView>findViewById(R.id.tv_team_1_name).getText().toString());
        assertEquals("Jakarta International Stadium", home.<TextView>findViewById(R.id.tv_stadium).getText().toString());
        Host.waitFor("the score options", () -> home.<Spinner>findViewById(R.id.spScore).getCount() == 13);

        // Nothing chosen: the app refuses to send.
        home.findViewById(R.id.btSubmit).performClick();
        Host.waitFor("the empty-answer dialog", () -> shows(home.getString(R.string.answer_cannot_empty)));
        // Dismissed so the next dialog becomes the latest one.
        latestDialog().dismiss();

        select(home, R.id.spScore, 7);                    // "2 - 1"
        select(home, R.id.spScorer, 7);                   // Ciro (17)
        select(home, R.id.spManOfTheMatch, 4);            // Klok (14)
        submitPrediction(home);
        Host.waitFor("the sent dialog", () -> shows(home.getString(R.string.send_answer_success)));

        // Reads the stored prediction back synchronously with execute(), on the test thread.
        LastKnownDayMatch sent = new AldemexApp(home).getApi().getLastKnownAldemexDay().execute().body().getData();
        assertEquals("Persija Jakarta", sent.getTeam1().getName());
        assertEquals("2 - 1", sent.getScorePrediction());
        assertEquals("Ciro Alves", sent.getGoalscorer().getName());
        assertEquals("Marc Klok", sent.getManOfTheMatch().getName());
        // No assist was chosen, so none is stored.
        assertNull(sent.getAssist());

        // A second submit is refused with the already-participated text.
        submitPrediction(home);
        Host.waitFor("the already-participated dialog", () -> shows(home.getString(R.string.aldemex_day_already_participated)));
    }

    @Test
    public void withoutAnActiveMatchDayTheLinkShowsTheLastResult() {
        // Removes the active match day before the app asks for it.
        stub.server.closeAldemexDay();
        HomeActivity home = openGames("budi@example.com", "rahasia1");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        View link = home.findViewById(R.id.tvRecentAnswer);
        Host.waitFor("the no-match-day panel", () -> home.findViewById(R.id.lNoAldemexDay).getVisibility() == View.VISIBLE);
        link.performClick();

        // The started intent is recorded, not launched, so it is built by hand below.
        Intent started = Host.nextStarted();
        assertEquals(LastKnownAldemexDayActivity.class.getName(), started.getComponent().getClassName());
        LastKnownAldemexDayActivity last = Robolectric.buildActivity(LastKnownAldemexDayActivity.class, started).setup().get();
        // Content appears only once the last result has loaded.
        Host.waitFor("the last result", () -> last.findViewById(R.id.sv_content).getVisibility() == View.VISIBLE);
        assertEquals("Borneo FC", last.<TextView>findViewById(R.id.tv_team_1_name).getText().toString());
        assertEquals("2 - 1", last.<TextView>findViewById(R.id.tv_score).getText().toString());
        assertEquals("Ciro Alves", last.<TextView>findViewById(R.id.tv_scorer).getText().toString());
        assertEquals("Marc Klok", last.<TextView>findViewById(R.id.tv_assist).getText().toString());
    }

    @Test
    public void lastResultOfAMemberWithoutPrediction() {
        Host.signIn("andi@example.com", "rahasia3");
        LastKnownAldemexDayActivity last = Robolectric.buildActivity(LastKnownAldemexDayActivity.class,
                new Intent(Host.context(), LastKnownAldemexDayActivity.class)).setup().get();
        View none = last.findViewById(R.id.tv_no_last_known_aldemex_day);
        // This member has no stored prediction, so the empty text shows and the content stays
        // hidden.
        Host.waitFor("the no-result text", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, last.findViewById(R.id.sv_content).getVisibility());
    }

    @Test
    public void typedHunterCodeIsRedeemedOnce() throws Exception {
        HomeActivity home = openGames("budi@example.com", "rahasia1");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        Host.settle(100);
        // The code in lower case is accepted.
        submitCode(home, "prsb2026");
        Host.waitFor("the success dialog", () -> shows("Poin Anda bertambah 50"));
        // 1250 plus 50 gives 1300.
        assertEquals(1300, (int) new AldemexApp(home).getApi().getMyPoints().execute().body().getData().getTotal());

        // The same code in upper case is refused, and the balance stays 1300.
        submitCode(home, "PRSB2026");
        Host.waitFor("the used-code dialog", () -> shows(home.getString(R.string.invalid_code_error)));
        assertEquals(1300, (int) new AldemexApp(home).getApi().getMyPoints().execute().body().getData().getTotal());
    }

    @Test
    public void hunterCodeMustBeEightCharactersAndKnown() {
        HomeActivity home = openGames("budi@example.com", "rahasia1");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        Host.settle(100);
        EditText code = home.findViewById(R.id.etCode);

        // Empty and short codes fail on the field itself, with no dialog, so no wait is needed.
        submitCode(home, "");
        assertEquals(home.getString(R.string.blank_code_hunter_fragment), String.valueOf(code.getError()));
        // Four characters are too short; codes must have eight.
        submitCode(home, "PRSB");
        assertEquals(home.getString(R.string.too_short_code_fragment), String.valueOf(code.getError()));

        // Eight characters pass the length check, but the server does not know the code.
        submitCode(home, "ZZZZ9999");
        Host.waitFor("the unknown-code dialog", () -> shows(home.getString(R.string.invalid_code_error)));
    }

    @Test
    public void scannedCodeIsRedeemed() throws Exception {
        HomeActivity home = openGames("budi@example.com", "rahasia1");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        Host.settle(100);
        home.findViewById(R.id.tvScan).performClick();
        Intent started = Host.nextStarted();
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());

        // Camera permission is granted before the activity is built so the scanner can start
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started).setup().get();
        ZXingScannerView scanner = scan.findViewById(R.id.qrScannerView);
        // One frame built by Host.qr is fed to the scanner, which must report it handled.
        assertTrue(scanner.onFrame(qr("MAUNG001")));
        passDelay();
        Host.waitFor("the success dialog", () -> shows("Poin Anda bertambah 25"));
        // Confirming the success dialog finishes the scan activity.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(50);
        assertTrue(scan.isFinishing());
        // 1250 plus 25 gives 1275.
        assertEquals(1275, (int) new AldemexApp(home).getApi().getMyPoints().execute().body().getData().getTotal());
    }

    @Test
    public void pushTypes4And6OpenTheGamesTabAndThePredictionPoints() throws Exception {
        Host.signIn("budi@example.com", "rahasia1");
        // Type "4" carries no extra data.
        HomeActivity games = Robolectric.buildActivity(HomeActivity.class, pushed("4", null)).setup().get();
        Host.waitFor("the quiz", () -> Host.findText(games, "Tahun berapa Persib") != null);
        assertTrue(games.bottomNavigation.getMenu().findItem(R.id.action_games).isChecked());

        // Data values are strings, so the win flag and the points go in as text.
        Map<String, String> data = new HashMap<>();
        data.put("is_win", "true");
        data.put("total_point_earned", "30");
        HomeActivity result = Robolectric.buildActivity(HomeActivity.class, pushed("6", data)).setup().get();
        Host.waitFor("the points dialog", () -> shows("Tambahan poin Anda 30"));
        assertTrue(result.bottomNavigation.getMenu().findItem(R.id.action_games).isChecked());
        // Type "6" opens the games on their second page, the match day's.
        TabLayout tabs = result.findViewById(R.id.tabs);
        // Waits for the tabs to be built before reading which one is selected.
        Host.waitFor("the match day's tab", () -> tabs.getTabAt(2).getCustomView() != null);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, result.<ViewPager>findViewById(R.id.viewpager).getCurrentItem());
    }

    @Test
    public void gamesStillAnswerAfterLeavingTheTabAndComingBack() {
        HomeActivity home = openGames("budi@example.com", "rahasia1");
        Host.waitFor("the first question", () -> Host.findText(home, "Tahun berapa Persib") != null);
        // Leaves the games and comes back, so the answers below go to the rebuilt pages.
        home.bottomNavigation.setSelectedItemId(R.id.action_home);
        Host.settle(200);
        home.bottomNavigation.setSelectedItemId(R.id.action_games);
        Host.settle(200);

        answer(home, 1);
        Host.waitFor("the right-answer dialog", () -> shows("Selamat kamu mendapat 10 poin"));
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        Host.settle(100);
        // Five characters are too short.
        submitCode(home, "MAUNG");
        assertEquals(home.getString(R.string.too_short_code_fragment), String.valueOf(home.<EditText>findViewById(R.id.etCode).getError()));
        submitCode(home, "MAUNG001");
        Host.waitFor("the success dialog", () -> shows("Poin Anda bertambah 25"));
    }

    // ---------------------------------------------------------------- what the member does

    /** Taps an answer of the question on screen, confirms, and lets the app's delay run out. */
    private static void answer(HomeActivity home, int index) {
        LinearLayout answers = home.findViewById(R.id.lAnswerDiv);
        // Every question in the seed shows three answers.
        assertEquals(3, answers.getChildCount());
        answers.getChildAt(index).performClick();
        Host.settle(50);
        // The answer is sent only after the confirm dialog's positive button is pressed.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        passDelay();
    }

    private static void select(HomeActivity home, int spinner, int position) {
        // The settle lets the spinner's selection listener run.
        home.<Spinner>findViewById(spinner).setSelection(position);
        Host.settle(50);
    }

    private static void submitPrediction(HomeActivity home) {
        home.findViewById(R.id.btSubmit).performClick();
        // Waits for the confirm dialog before pressing its button.
        Host.waitFor("the confirm dialog", () -> latestDialog().isShowing());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        passDelay();
    }

    private static void submitCode(HomeActivity home, String code) {
        // setText then the submit view's click, the same order a member types and taps in.
        home.<EditText>findViewById(R.id.etCode).setText(code);
        home.findViewById(R.id.tvSubmit).performClick();
        passDelay();
    }

    /** The push service posts a notification for a message of this type; the member taps it. */
    private static Intent pushed(String type, Map<String, String> extra) throws Exception {
        // The type goes in first, so an extra map that also holds "type" would replace it.
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        if (extra != null) data.putAll(extra);
        // create() runs the service's onCreate before it gets a message.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("to").setData(data).setNotification("Persib", "Hasil").build());
        NotificationManager manager = (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) reads the notification posted with id 0; send() fires its pending
        // intent, which Robolectric records as a started activity.
        shadowOf(manager).getNotification(0).contentIntent.send();
        Intent started = Host.nextStarted();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Lets the app's 2 s delay before sending run out. */
    private static void passDelay() {
        // 2100 ms, 100 ms past the delay, so the delayed send runs inside this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private static AlertDialog latestDialog() {
        // Throws ClassCastException when the latest dialog is not an AlertDialog; shows checks for
        // that first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Whether the latest dialog is showing and its message contains the text. */
    private static boolean shows(String text) {
        // Returns false, rather than throwing, when there is no dialog yet or it is another kind,
        // so waitFor keeps polling.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !latestDialog().isShowing()) return false;
        TextView message = latestDialog().findViewById(android.R.id.message);
        // contains lets a caller pass part of a longer message.
        return message != null && message.getText().toString().contains(text);
    }
}
