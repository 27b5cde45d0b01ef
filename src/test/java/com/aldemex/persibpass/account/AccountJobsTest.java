/*
 * Drives each member account task from its first screen to its end under Robolectric, against the
 * stub server that the rule holds. Screens are reached as the app reaches them: the helpers click
 * a link or button, and follow builds the next activity from the intent the app itself started.
 * Server state is checked directly through the app's API client (grant, me, call), which uses the
 * tokens in the session preferences. Dialogs, toasts and images are matched by text, pixel or QR
 * content while Host.waitFor polls. lastStarted and camera drain the started-intent queues, so
 * each follow or camera lookup must come after the click that started it.
 */
package com.aldemex.persibpass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.aldemex.persibpass.testing.Host.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.persibpass.BuildConfig;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.model.Profile;
import com.aldemex.persibpass.account.views.EditPasswordActivity;
import com.aldemex.persibpass.account.views.EditProfileActivity;
import com.aldemex.persibpass.account.views.ForgotPasswordActivity;
import com.aldemex.persibpass.account.views.ProfileDeepFragment;
import com.aldemex.persibpass.account.views.ProfileTabsFragment;
import com.aldemex.persibpass.auth.views.ui.BantuanMasukActivity;
import com.aldemex.persibpass.auth.views.ui.LoginActivity;
import com.aldemex.persibpass.auth.views.ui.RegisterActivity;
import com.aldemex.persibpass.auth.views.ui.ResendVerificationActivity;
import com.aldemex.persibpass.auth.views.ui.ResetAkunViaKtp;
import com.aldemex.persibpass.auth.views.ui.SmsVerificationActivity;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.redeem.views.ui.RedeemFragment;
import com.aldemex.persibpass.services.RadioService;
import com.aldemex.persibpass.services.api.AldemexApi;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.testing.Host;
import com.aldemex.persibpass.testing.StubServerRule;
import com.aldemex.persibpass.web.WebActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The member account's jobs, each from the start: register, SMS verification, login help, forgot
 * password, log in, profile, edit profile, change password, log out and the ID-card gates.
 * (NATIVE graphics: the avatar, badge and QR pictures are compared by their pixels.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * press passes this to getButton, so it picks the dialog's confirm button.
     */
    private static final int OK = Dialog.BUTTON_POSITIVE;

    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule; tests read
     * SMS codes through its server field.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    // 1. register

    @Test
    public void newMemberRegistersWithIdCardPhotosAndGoesOnToSmsVerification() {
        // loginLink opens the register screen through LoginActivity's link, as a signed-out member
        // would.
        RegisterActivity register = loginLink(R.id.tv_register, RegisterActivity.class);
        fillRegistration(register, "rina@example.com", "3273010101990009");
        click(register, R.id.btn_daftar);

        // follow consumes the started intent, so the SMS screen is built with the same extras the
        // register screen put in it.
        SmsVerificationActivity sms = follow(SmsVerificationActivity.class);
        assertEquals("081299990001", text(sms, R.id.tv_registered_phone));
        assertNotNull("the server keeps the SMS code", stub.server.getSmsCode("081299990001"));
        // 403 means the account exists but is not yet confirmed; the refused-registration test
        // expects 400 because no member was made there.
        assertEquals("registered, not confirmed", 403, grant("rina@example.com", "rahasia9"));
    }

    @Test
    public void registrationIsRefusedForAMissingFieldATakenEmailOrABadIdNumber() {
        // Only the name is filled, so the first send stops at the ID-number check and sets that
        // field's error.
        RegisterActivity register = loginLink(R.id.tv_register, RegisterActivity.class);
        type(register, R.id.et_full_name, "Rina Kartika");
        click(register, R.id.btn_daftar);
        assertEquals(register.getString(R.string.blank_nik_error), error(register, R.id.et_nik));
        // The ID-card photo button still shows its no-photo text, because no camera result has
        // arrived yet.
        assertEquals("Foto KTP Kosong", text(register, R.id.btn_take_photo_ktp));

        // The form is complete now, but with an email the server already holds, so the refusal
        // comes from the server as a dialog.
        fillRegistration(register, "budi@example.com", "3273010101990009");
        click(register, R.id.btn_daftar);
        press(dialogSaying("Email sudah terdaftar"), OK);
        type(register, R.id.et_email, "rina@example.com");
        // This is sixteen characters but not all digits, so it checks the digit rule and not just
        // the length.
        type(register, R.id.et_nik, "32730101019900AB");
        click(register, R.id.btn_daftar);
        // The dialog is only waited for and not dismissed; nothing further is typed after it.
        dialogSaying("NIK harus 16 digit angka");
        assertEquals("no member was made", 400, grant("rina@example.com", "rahasia9"));
    }

    @Test
    public void registrationTakesANameOfSpacesAsBlankAndACameraResultWithoutAPictureAsNone() {
        // fillRegistration sets all three photos first, so the only faults left are the ones this
        // test adds.
        RegisterActivity register = loginLink(R.id.tv_register, RegisterActivity.class);
        fillRegistration(register, "rina@example.com", "3273010101990009");
        // Three spaces must count as blank, so the name's blank-error is expected even though the
        // field is not empty.
        type(register, R.id.et_full_name, "   ");
        click(register, R.id.btn_daftar);
        assertEquals(register.getString(R.string.full_name_blank_error), error(register, R.id.et_full_name));

        click(register, R.id.btn_take_photo_ktp);
        // This camera result carries no data Uri; the form must still send afterwards, as the
        // following lines show.
        shadowOf(register).receiveResult(camera(register), Activity.RESULT_OK, new Intent());
        type(register, R.id.et_full_name, "Rina Kartika");
        click(register, R.id.btn_daftar);
        // peekNextStartedActivity leaves the intent in the queue, so follow can still find and
        // consume it.
        Host.waitFor("the SMS screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals("081299990001", text(follow(SmsVerificationActivity.class), R.id.tv_registered_phone));
    }

    @Test
    public void registrationGoesOutBeforeTheMessagingTokenHasArrived() {
        // Nothing runs the main looper until the form is sent, so the token's listener has not run.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).create().start().resume().get();
        String[] values = {"Rina Kartika", "rina@example.com", "081299990001", "3273010101990009", "rahasia9", "rahasia9"};
        int[] ids = {R.id.et_full_name, R.id.et_email, R.id.et_phone, R.id.et_nik, R.id.et_password, R.id.et_repassword};
        // Fields are filled by matching index: values[i] goes into ids[i].
        for (int i = 0; i < ids.length; i++) type(r, ids[i], values[i]);
        Uri picture = Uri.fromFile(pictureFile());
        for (int button : new int[]{R.id.btn_take_photo_ktp, R.id.btn_take_photo_ktp_diri, R.id.btn_take_photo_diri}) {
            // performClick is used directly, with no settle, so the looper stays idle until the
            // form is sent.
            assertTrue(r.findViewById(button).performClick());
            // The ID-card-with-self button opens a choice dialog, and its takepicture entry opens
            // the camera.
            if (button == R.id.btn_take_photo_ktp_diri) assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.takepicture).performClick());
            // Each button gets the same picture file's Uri as a successful camera result.
            shadowOf(r).receiveResult(camera(r), Activity.RESULT_OK, new Intent().setData(picture));
        }
        assertTrue(r.findViewById(R.id.btn_daftar).performClick());
        // This is the first point where the looper is run, while waiting for the SMS screen to be
        // started.
        Host.waitFor("the SMS screen", () -> shadowOf(r).peekNextStartedActivity() != null);
        assertEquals("081299990001", text(follow(SmsVerificationActivity.class), R.id.tv_registered_phone));
    }

    // 2. SMS verification, reached through login help's SMS resend

    @Test
    public void smsCodeConfirmsTheMemberAndLeadsToLogin() {
        // The SMS screen is reached through login help's resend-SMS choice, for a member who is
        // not yet confirmed.
        ResendVerificationActivity resend = helpChoice(R.id.btn_resend_sms, ResendVerificationActivity.class);
        type(resend, R.id.et_type, "081200000004");
        click(resend, R.id.btn_submit);
        SmsVerificationActivity sms = follow(SmsVerificationActivity.class);
        assertEquals("081200000004", text(sms, R.id.tv_registered_phone));

        // A wrong code gives the wrong-code toast, and the account stays unconfirmed (403 below).
        type(sms, R.id.et_verification, "000000");
        click(sms, R.id.btn_konfirmasi);
        toastSaying(sms.getString(R.string.kode_salah));
        assertEquals(403, grant("dewi@example.com", "rahasia4"));

        // The correct code is read from the stub server for this number.
        type(sms, R.id.et_verification, stub.server.getSmsCode("081200000004"));
        click(sms, R.id.btn_konfirmasi);
        toastSaying(sms.getString(R.string.konfirmasi_berhasil_silahkan_login_kembali));
        follow(LoginActivity.class);
        // After confirmation the same credentials get 200.
        assertEquals(200, grant("dewi@example.com", "rahasia4"));
    }

    // 3. login help

    @Test
    public void loginHelpResendsTheEmailAndResetsTheAccountByIdCard() {
        // The email resend must first refuse an unknown address and then accept a known one.
        ResendVerificationActivity email = helpChoice(R.id.btn_resend_email, ResendVerificationActivity.class);
        type(email, R.id.et_type, "nobody@example.com");
        click(email, R.id.btn_submit);
        press(dialogSaying("Email tidak terdaftar"), OK);
        type(email, R.id.et_type, "dewi@example.com");
        click(email, R.id.btn_submit);
        press(dialogSaying(email.getString(R.string.link_verifikasi_telah_dikirim)), OK);
        // Confirming the sent-link dialog returns to LoginActivity.
        follow(LoginActivity.class);

        ResendVerificationActivity sms = helpChoice(R.id.btn_resend_sms, ResendVerificationActivity.class);
        type(sms, R.id.et_type, "081299999999");
        click(sms, R.id.btn_submit);
        // An unknown phone number only raises the dialog; nothing further is checked on that
        // screen.
        dialogSaying("Nomor telepon tidak terdaftar");

        ResetAkunViaKtp reset = helpChoice(R.id.btn_reset_akun, ResetAkunViaKtp.class);
        type(reset, R.id.et_email, "budi@example.com");
        type(reset, R.id.et_nik, "3273010101900002");
        // takePhoto clicks the photo button and returns a picture as the camera result.
        takePhoto(reset, () -> click(reset, R.id.btnTakePhotoKTP));
        takePhoto(reset, () -> click(reset, R.id.btnTakePhotoDiri));
        click(reset, R.id.btnSubmitReset);
        // An ID number that does not match the account is refused with a dialog, and the form
        // stays open for a retry.
        press(dialogSaying("NIK tidak sesuai dengan akun"), OK);
        type(reset, R.id.et_nik, "3273010101900001");
        click(reset, R.id.btnSubmitReset);
        toastSaying("Permintaan Reset berhasil");
        // A successful reset goes back to the login-help screen.
        follow(BantuanMasukActivity.class);
    }

    @Test
    public void resetByIdCardTakesACameraResultWithoutAPictureAsNone() {
        ResetAkunViaKtp reset = helpChoice(R.id.btn_reset_akun, ResetAkunViaKtp.class);
        click(reset, R.id.btnTakePhotoKTP);
        // A camera result with no data must not close the screen.
        shadowOf(reset).receiveResult(camera(reset), Activity.RESULT_OK, new Intent());
        assertFalse(reset.isFinishing());
    }

    // 4. forgot password

    @Test
    public void forgotPasswordSendsTheLinkForAKnownEmailOnly() {
        ForgotPasswordActivity forgot = loginLink(R.id.tv_forgot_password, ForgotPasswordActivity.class);
        // Sending with an empty email sets the field's error and makes no request.
        click(forgot, R.id.btn_submit);
        assertEquals(forgot.getString(R.string.blank_email_error), error(forgot, R.id.et_email));
        type(forgot, R.id.et_email, "nobody@example.com");
        click(forgot, R.id.btn_submit);
        press(dialogSaying(forgot.getString(R.string.email_not_registered)), OK);
        type(forgot, R.id.et_email, "budi@example.com");
        click(forgot, R.id.btn_submit);
        press(dialogSaying(forgot.getString(R.string.link_untuk_reset_password)), OK);
        // Confirming the link dialog goes on to LoginActivity.
        follow(LoginActivity.class);
    }

    @Test
    public void forgotPasswordLeftBeforeTheAnswerArrivesShowsNoDialogOnTheClosedScreen() {
        // setup() takes the activity through create, start and resume in one call.
        ActivityController<ForgotPasswordActivity> screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        type(screen.get(), R.id.et_email, "budi@example.com");
        assertTrue(screen.get().findViewById(R.id.btn_submit).performClick());
        // The screen is destroyed after the request is sent and before its answer is handled.
        screen.pause().stop().destroy();
        // Settling lets the answer arrive after the screen is gone.
        Host.settle(500);
        // A device refuses a dialog on a destroyed screen's window (and the app crashes).
        assertNull(Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.get().getString(R.string.link_untuk_reset_password)));
    }

    // 5. log in

    @Test
    public void confirmedMemberLogsInAndTheDrawerHeaderShowsThem() {
        // For a signed-out member the logout item leads to LoginActivity (its title reads Login
        // then, as the logout test shows).
        drawer(home(), R.id.nav_logout);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.et_login, "budi@example.com");
        type(login, R.id.et_password, "rahasia1");
        click(login, R.id.btn_login);
        // A successful login finishes LoginActivity and starts HomeActivity.
        Host.waitFor("home", login::isFinishing);
        assertTrue(session().getBoolean("is_logged_in", false));

        View header = header(follow(HomeActivity.class));
        // shows reads the expected pixel from the served avatar now; the returned check compares
        // it on each poll.
        BooleanSupplier avatar = shows(header.findViewById(R.id.iv_profile_header), me().getAvatar().getOriginal());
        Host.waitFor("the member's name, badge and avatar", () -> Host.findText(header, "Budi Santoso") != null
                && Host.findText(header, "Perak") != null && avatar.getAsBoolean());
    }

    @Test
    public void wrongPasswordOrUnconfirmedMemberStaysSignedOut() {
        // LoginActivity is built directly, with an explicit intent and no HomeActivity before it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(Host.context(), LoginActivity.class)).setup().get();
        // An empty login field is refused locally with a field error.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.auth_blank_login_error), error(login, R.id.et_login));
        type(login, R.id.et_login, "budi@example.com");
        type(login, R.id.et_password, "salah123");
        click(login, R.id.btn_login);
        // A wrong password gives a dialog that must be dismissed before the next try.
        press(dialogSaying("password salah"), OK);
        type(login, R.id.et_login, "dewi@example.com");
        type(login, R.id.et_password, "rahasia4");
        click(login, R.id.btn_login);
        dialogSaying("Akun belum dikonfirmasi");
        // The unconfirmed member's refusal leaves the screen open and the session flag false.
        assertFalse(login.isFinishing());
        assertFalse(session().getBoolean("is_logged_in", false));
    }

    // 6. profile

    @Test
    public void profileShowsTheMembersDataPointsAndQrCode() {
        // Host.signIn stores a session for this member before HomeActivity is built.
        Host.signIn("budi@example.com", "rahasia1");
        View profile = profileOf(home());
        // Points, weekly points and redeemed points are compared as the exact text of their views.
        Host.waitFor("the profile", () -> Host.findText(profile, "Budi Santoso") != null
                && Host.findText(profile, "Akun Terverifikasi") != null && "1250".equals(text(profile, R.id.tv_point))
                && "150".equals(text(profile, R.id.tv_point_week)) && "300".equals(text(profile, R.id.tv_redeemed)));
        BooleanSupplier avatar = shows(profile.findViewById(R.id.iv_profile), me().getAvatar().getOriginal());
        // The expected badge picture is the current badge's original image, as the API returns it.
        BooleanSupplier badge = shows(profile.findViewById(R.id.iv_badge),
                call(api().getMyBadges()).body().getData().getCurrentBadge().getImage().getOriginal());
        // The QR image must decode to the member code, so the check goes beyond the view merely
        // having a bitmap.
        Host.waitFor("the avatar, badge and member's QR code", () -> avatar.getAsBoolean() && badge.getAsBoolean()
                && "PB-000001".equals(qrCodeOf(profile.findViewById(R.id.iv_qr))));

        // The QR image and the avatar must each open an image dialog when clicked; each dialog is
        // dismissed before the next click.
        for (int image : new int[]{R.id.iv_qr, R.id.iv_profile}) {
            assertTrue(profile.findViewById(image).performClick());
            Host.settle(50);
            assertTrue("the image dialog", ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertTrue(profile.findViewById(R.id.btnEditProfile).performClick());
        // lastStarted fails the test if no EditProfileActivity intent was started.
        lastStarted(EditProfileActivity.class);
    }

    @Test
    public void profileLeftBeforeItsDataArrivesShowsItOnTheWayBack() {
        Host.signIn("budi@example.com", "rahasia1");
        HomeActivity home = home();
        View link = header(home).findViewById(R.id.ll_profile);
        // The header link only takes clicks once its listener is set, so the test waits for that.
        Host.waitFor("the header", link::hasOnClickListeners);
        // Opened and left at once: the answers arrive after the profile is off the screen.
        assertTrue(link.performClick());
        // Pending fragment transactions are run at once, so the profile is really attached before
        // home replaces it.
        home.getSupportFragmentManager().executePendingTransactions();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        home.getSupportFragmentManager().executePendingTransactions();
        // The settle lets the answers arrive while the profile is off screen.
        Host.settle(500);
        // Reopening the profile must show the member's data.
        View profile = profileOf(home);
        Host.waitFor("the profile", () -> Host.findText(profile, "Akun Terverifikasi") != null);
    }

    @Test
    public void profileTabsHandTheirArgumentsToTheProfilePage() {
        Host.signIn("budi@example.com", "rahasia1");
        HomeActivity home = home();
        Bundle args = new Bundle();
        args.putBoolean("updated", true);
        ProfileTabsFragment tabs = new ProfileTabsFragment();
        tabs.setArguments(args);
        // commitNow attaches the tabs at once, so their child fragments exist after the settle.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, tabs).commitNow();
        Host.settle(100);
        // The first child fragment is the profile page, and it must carry the tabs' "updated"
        // flag.
        ProfileDeepFragment page = (ProfileDeepFragment) tabs.getChildFragmentManager().getFragments().get(0);
        assertTrue(page.getArguments() != null && page.getArguments().getBoolean("updated"));
    }

    // 7. edit profile

    @Test
    public void memberEditsTheProfileAndTheHeaderShowsTheChange() {
        Host.signIn("siti@example.com", "rahasia2");
        HomeActivity home = home();
        drawer(home, R.id.nav_profile);
        // The same intent is used both to build the edit screen and, later, to hand its result
        // back to home.
        Intent request = lastStarted(EditProfileActivity.class);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, request).setup().get();
        Host.waitFor("the member's data", () -> "siti@example.com".equals(text(edit, R.id.tvEmail)));
        assertEquals("Siti Rahma", text(edit, R.id.tvFirstName));

        type(edit, R.id.tvFirstName, "Siti Nurhaliza Putri");
        click(edit, R.id.tvDob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the saved date reads
        // 1990-05-17.
        picker.updateDate(1990, 4, 17);
        press(picker, OK);
        takePhoto(edit, () -> click(edit, R.id.tvAmbilFotoKTP));
        takePhoto(edit, () -> click(edit, R.id.tvAmbilFotoDiri));
        takePhoto(edit, () -> click(edit, R.id.fUpdateAvatar));
        click(edit, R.id.btnSimpan);
        // Saving finishes the edit screen when the server accepts the form.
        Host.waitFor("saved", edit::isFinishing);

        // The edit screen's result code and intent are handed to home, as the framework would do
        // on return.
        shadowOf(home).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Profile saved = me();
        assertEquals("1990-05-17", saved.getDob());
        // With both ID-card photos sent, the stored KTP status reads "1".
        assertEquals("verified with both ID-card photos", "1", saved.getStatusKtp());
        View header = header(home);
        BooleanSupplier avatar = shows(header.findViewById(R.id.iv_profile_header), saved.getAvatar().getOriginal());
        Host.waitFor("the new name and avatar in the header", () -> Host.findText(header, "Siti Nurhaliza Putri") != null
                && avatar.getAsBoolean());
    }

    @Test
    public void editProfileRefusesABadFormAndATakenEmail() {
        Host.signIn("siti@example.com", "rahasia2");
        drawer(home(), R.id.nav_profile);
        EditProfileActivity edit = follow(EditProfileActivity.class);
        Host.waitFor("the member's data", () -> "siti@example.com".equals(text(edit, R.id.tvEmail)));
        // A blank email and a five-digit ID number must each get their own field error from one
        // click.
        type(edit, R.id.tvEmail, "");
        type(edit, R.id.tvNik, "12345");
        click(edit, R.id.btnSimpan);
        assertEquals(edit.getString(R.string.blank_email_error), error(edit, R.id.tvEmail));
        assertEquals(edit.getString(R.string.invalid_length_nik), error(edit, R.id.tvNik));

        // Now the form is valid but uses an email the server already holds, so the server refuses
        // it.
        type(edit, R.id.tvEmail, "budi@example.com");
        type(edit, R.id.tvNik, "3273010101900002");
        click(edit, R.id.btnSimpan);
        dialogSaying("Email sudah terdaftar");
        assertFalse(edit.isFinishing());
        // The member's stored email stays as it was.
        assertEquals("siti@example.com", me().getEmail());
    }

    // 8. change password

    @Test
    public void memberChangesThePasswordAndSignsInWithTheNewOne() {
        Host.signIn("budi@example.com", "rahasia1");
        assertTrue(profileOf(home()).findViewById(R.id.btnEditPassword).performClick());
        EditPasswordActivity edit = follow(EditPasswordActivity.class);

        // An empty form sets an error on the old-password field.
        click(edit, R.id.btn_simpan);
        assertNotNull(error(edit, R.id.tv_old_password));
        type(edit, R.id.tv_old_password, "salah123");
        type(edit, R.id.tv_new_password, "baru1234");
        // The new password and its confirmation differ, so the form is refused locally with an
        // error on the new-password field.
        type(edit, R.id.tv_confirm_password, "baru4321");
        click(edit, R.id.btn_simpan);
        assertEquals("Password baru dan konfirmasi password tidak sama", error(edit, R.id.tv_new_password));
        type(edit, R.id.tv_confirm_password, "baru1234");
        click(edit, R.id.btn_simpan);
        // Now the form is valid locally, but the current password is wrong, so the server refuses
        // it and a toast is shown.
        toastSaying(edit.getString(R.string.update_password_failed));
        assertFalse("a wrong current password is refused", edit.isFinishing());

        type(edit, R.id.tv_old_password, "rahasia1");
        click(edit, R.id.btn_simpan);
        toastSaying(edit.getString(R.string.success_update_password));
        assertTrue(edit.isFinishing());
        // After the change, the old password is refused (400) and the new one is granted (200).
        assertEquals(400, grant("budi@example.com", "rahasia1"));
        assertEquals(200, grant("budi@example.com", "baru1234"));
    }

    // 9. log out

    @Test
    public void logoutRevokesTheTokensClearsTheSessionAndStopsTheRadio() {
        Host.signIn("budi@example.com", "rahasia1");
        // Both tokens are kept before logout, to be tried against the server afterwards.
        String token = session().getString("access_token", null), refresh = session().getString("refresh_token", null);
        HomeActivity home = home();
        drawer(home, R.id.nav_logout);
        press(dialogSaying(home.getString(R.string.logout_confirmation)), OK);
        Host.waitFor("signed out", home::isFinishing);

        // Logout stops RadioService through the application context.
        Intent stopped = shadowOf(home.getApplication()).getNextStoppedService();
        assertEquals(RadioService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(session().getBoolean("is_logged_in", true));
        // The stored access token is blanked, not kept.
        assertEquals("", session().getString("access_token", null));
        HomeActivity signedOut = follow(HomeActivity.class);
        // The signed-out home shows the logout item as Login.
        assertEquals("Login", ((NavigationView) signedOut.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout).getTitle());

        // The kept refresh token is refused, so it was revoked on the server.
        assertEquals(400, call(api().refreshToken("refresh_token", AppConfig.getKeyOne(), AppConfig.getKeyTwo(), refresh)).code());
        // The old access token is put back, so that api() sends it.
        session().edit().putString("access_token", token).commit();
        // 401 shows the old token is refused and that the client could not refresh it with the
        // kept refresh token.
        assertEquals("the old token, and no refresh with the kept refresh token", 401, call(api().getMyInfo()).code());
    }

    // 10. the ID-card gates

    @Test
    public void memberWithoutIdNumberIsSentToEditProfileByEveryGate() {
        Host.signIn("andi@example.com", "rahasia3");
        HomeActivity home = home();
        // The empty-ID dialog appears when home opens, before any gate is tried.
        ktpDialogOpensEditProfile();
        // Each gate must then show the same dialog and open EditProfileActivity.
        throughEveryGate(home, gate -> ktpDialogOpensEditProfile());
    }

    @Test
    public void memberWithIdNumberAwaitingVerificationIsToldToWait() {
        Host.signIn("siti@example.com", "rahasia2");
        // A member whose ID number is awaiting verification gets the waiting toast at every gate.
        throughEveryGate(home(), gate -> toastSaying("Verifikasi KTP anda sedang diproses"));
    }

    @Test
    public void verifiedMemberPassesEveryGate() {
        Host.signIn("budi@example.com", "rahasia1");
        HomeActivity home = home();
        throughEveryGate(home, gate -> Host.waitFor("the way on from " + gate, () -> {
            // The redeem gate swaps a RedeemFragment into home's container instead of starting an
            // activity.
            if (gate.equals("redeem")) {
                return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RedeemFragment;
            }
            // Every other gate starts WebActivity with the title extra "Ticket".
            Intent i = Host.nextStarted();
            return i != null && i.getComponent().getClassName().equals(WebActivity.class.getName())
                    && "Ticket".equals(i.getStringExtra("title"));
        }));
    }

    /**
     * The four gates in turn: HomeActivity's drawer item for redeem, HomeFragment's ticket button,
     * ShopFragment's ticket and the ticket of an upcoming match in the fixtures list.
     */
    private static void throughEveryGate(HomeActivity home, Consumer<String> outcome) {
        // outcome receives each gate's name, so the callers can tell the redeem gate from the
        // ticket gates.
        drawer(home, R.id.nav_redeems);
        outcome.accept("redeem");

        // Switching the bottom navigation item swaps the fragment, and the settle lets its views
        // be laid out.
        home.bottomNavigation.setSelectedItemId(R.id.action_home);
        Host.settle(200);
        assertTrue(home.findViewById(R.id.borderBottomUpcoming).performClick());
        outcome.accept("home");

        home.bottomNavigation.setSelectedItemId(R.id.action_store);
        // The shop's ticket view is waited for, since it only exists once the shop fragment is in
        // place.
        Host.waitFor("the shop", () -> home.findViewById(R.id.lTicket) != null);
        assertTrue(home.findViewById(R.id.lTicket).performClick());
        outcome.accept("shop");

        home.bottomNavigation.setSelectedItemId(R.id.action_news);
        Host.settle(200);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView fixtures = home.findViewById(R.id.rv_jadwal);
        Host.waitFor("the fixtures", () -> fixtures.getAdapter() != null && fixtures.getAdapter().getItemCount() > 0);
        // The list is scrolled to its last row so that the rows near the end are bound, and then a
        // buy-ticket label is waited for.
        fixtures.scrollToPosition(fixtures.getAdapter().getItemCount() - 1);
        Host.waitFor("an upcoming match", () -> Host.findText(fixtures, "BELI TIKET") != null);
        assertTrue(Host.findText(fixtures, "BELI TIKET").performClick());
        outcome.accept("fixtures");
    }

    private static void ktpDialogOpensEditProfile() {
        // The empty-ID dialog is confirmed; lastStarted then drains the queue, so the next gate
        // starts with no older intents in it.
        press(dialogSaying("Data KTP anda masih kosong"), OK);
        lastStarted(EditProfileActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    private static HomeActivity home() {
        // HomeActivity is built with an empty intent, the way the tests open the app.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // The settle lets home's startup requests answer before the test goes on.
        Host.settle(300);
        return home;
    }

    private static View header(HomeActivity home) {
        // The drawer's first header view holds the member's name, badge and avatar.
        return ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    /** Picks a drawer item through the listener HomeActivity registered on the NavigationView. */
    private static void drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The settle gives the chosen item's work time to run.
        Host.settle(100);
    }

    private static View profileOf(HomeActivity home) {
        View link = header(home).findViewById(R.id.ll_profile);
        // The header link only takes clicks once its listener is set, so the test waits for that
        // first.
        Host.waitFor("the header", link::hasOnClickListeners);
        assertTrue(link.performClick());
        Host.settle(100);
        // The profile is read from the fragment container that the header link fills.
        return home.findViewById(R.id.fragment_container);
    }

    /** The last intent the app started for the activity; earlier ones are dropped. */
    private static Intent lastStarted(Class<? extends Activity> type) {
        // Only the last match is kept. For example, if the app started LoginActivity and then
        // HomeActivity, a lookup of HomeActivity returns the second intent and discards both.
        Intent found = null;
        for (Intent i = Host.nextStarted(); i != null; i = Host.nextStarted()) {
            // Intents with no component are skipped, so an implicit intent never matches.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found = i;
        }
        assertNotNull("the app started no " + type.getSimpleName(), found);
        return found;
    }

    /** The activity the app started, built from the app's own intent. */
    private static <T extends Activity> T follow(Class<T> type) {
        // Building from the app's intent keeps its extras; setup then takes the activity through
        // create, start and resume.
        T activity = Robolectric.buildActivity(type, lastStarted(type)).setup().get();
        Host.settle(100);
        return activity;
    }

    /** A link of LoginActivity, started as HomeActivity starts it for a signed-out member. */
    private static <T extends Activity> T loginLink(int link, Class<T> type) {
        // A fresh LoginActivity is built for each link, and the click's started intent is then
        // followed.
        click(Robolectric.buildActivity(LoginActivity.class, new Intent(Host.context(), LoginActivity.class)).setup().get(), link);
        return follow(type);
    }

    private static <T extends Activity> T helpChoice(int button, Class<T> type) {
        // The login-help screen is opened from LoginActivity, and the chosen button leads on to
        // the requested screen.
        click(loginLink(R.id.tv_bantuan_masuk, BantuanMasukActivity.class), button);
        return follow(type);
    }

    /**
     * Every field is filled with valid values and all three photos are taken, so a caller can
     * change one field to test one refusal.
     */
    private static void fillRegistration(RegisterActivity r, String email, String nik) {
        type(r, R.id.et_full_name, "Rina Kartika");
        type(r, R.id.et_email, email);
        type(r, R.id.et_phone, "081299990001");
        type(r, R.id.et_nik, nik);
        type(r, R.id.et_password, "rahasia9");
        type(r, R.id.et_repassword, "rahasia9");
        takePhoto(r, () -> click(r, R.id.btn_take_photo_ktp));
        takePhoto(r, () -> {
            // The ID-card-with-self button opens a choice dialog first, and its takepicture entry
            // opens the camera.
            click(r, R.id.btn_take_photo_ktp_diri);
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.takepicture).performClick());
        });
        takePhoto(r, () -> click(r, R.id.btn_take_photo_diri));
    }

    /** Opens the camera as the screen does and hands back a picture, as the camera app would. */
    private static void takePhoto(Activity a, Runnable open) {
        // The click must start the camera, because camera() fails the test when no capture intent
        // was started.
        open.run();
        // Each call writes a new picture file, and its Uri goes back as the data of the camera
        // result.
        shadowOf(a).receiveResult(camera(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pictureFile())));
        Host.settle(50);
    }

    /** The camera the screen opened; the other starts (the permission request) are dropped. */
    private static Intent camera(Activity a) {
        // The screen's started intents are drained, and the last image-capture intent is kept.
        Intent camera = null;
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) camera = i;
        }
        assertNotNull("the camera was opened", camera);
        return camera;
    }

    /** A small picture, in a file as the camera app leaves it. */
    private static File pictureFile() {
        try {
            // The temp file is deleted when the JVM exits.
            File file = File.createTempFile("camera", ".png");
            file.deleteOnExit();
            // A 40×30 all-blue bitmap is enough to be a valid picture for the screens.
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            // I/O failures become an AssertionError, so the test fails without the helper needing
            // a throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * setText runs with no settle, so any text watcher runs at once and the looper is not run.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // The click must be handled by a listener; the settle then lets its work run.
        assertTrue(a.findViewById(id).performClick());
        Host.settle(50);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        // Returns null when the field has no error, so callers can tell a missing error from an
        // empty one.
        return e == null ? null : e.toString();
    }

    private static Dialog dialogSaying(String text) {
        // Polls until the latest dialog is showing and has the text somewhere in its window.
        Host.waitFor("a dialog saying " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Host.findText(d.getWindow().getDecorView(), text) != null;
        });
        // The dialog is read again after the wait and returned to the caller.
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog d, int which) {
        // Both androidx and framework AlertDialogs are handled; any other Dialog type fails the
        // cast.
        View button = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which);
        assertTrue(button.performClick());
        Host.settle(50);
    }

    private static void toastSaying(String text) {
        // The match is by contains, so the toast may have more text around the expected words.
        Host.waitFor("a toast saying " + text, () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains(text));
        // The reset stops a later call from matching this same toast again.
        ShadowToast.reset();
    }

    /** Whether the image view shows the picture served at the address (compared at the centre). */
    private static BooleanSupplier shows(View image, String url) {
        // The expected colour is read once, from the centre of the picture the server serves. For
        // a 40×30 picture that is pixel (20, 15).
        int expected;
        try (InputStream in = new URL(url).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            expected = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The check reads the view again on each poll, so it turns true once the loaded picture
        // has the same centre colour.
        return () -> {
            Bitmap b = bitmapOf(image);
            return b != null && b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == expected;
        };
    }

    private static Bitmap bitmapOf(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        // Drawables that are not bitmaps give null, so shows reports false and qrCodeOf reports
        // null.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The text of the QR code the image view shows, or null. */
    private static String qrCodeOf(View image) {
        Bitmap b = bitmapOf(image);
        if (b == null) return null;
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // The ARGB pixels are copied row by row into the array the ZXing luminance source needs.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // A failed decode returns null, so the caller's waitFor keeps polling.
            return null;
        }
    }

    private static SharedPreferences session() {
        // Mode 0 is MODE_PRIVATE; this is the file whose is_logged_in flag and token strings the
        // tests read.
        return Host.context().getSharedPreferences("session_prefs", 0);
    }

    /** The app's API client with the stored session. */
    private static AldemexApi api() {
        // A new client is made on each call, so it sends whatever tokens the session holds at that
        // moment.
        return new AldemexApp(Host.context()).getApi();
    }

    private static <T> Response<T> call(Call<T> call) {
        try {
            // execute runs the request on the test thread and waits for the answer.
            return call.execute();
        } catch (Exception e) {
            // Network failures become an AssertionError, so the test fails at the call.
            throw new AssertionError(e);
        }
    }

    private static Profile me() {
        // The signed-in member's profile, as the server returns it now.
        return call(api().getMyInfo()).body().getData();
    }

    /** The status of a password grant, as LoginActivity asks for it. */
    private static int grant(String login, String password) {
        // Only the status code is returned: 200 granted, 400 refused, 403 not confirmed, as the
        // tests above compare it.
        return call(api().requestToken("password", login, password, BuildConfig.VERSION_NAME,
                AppConfig.getKeyOne(), AppConfig.getKeyTwo())).code();
    }
}
