/*
 * Robolectric tests that drive the sign-up, sign-in, password-reset and password-change screens
 * end to end against the server, checking the screens, stored preferences and mail the server
 * sent. The static helpers type, click and pick act on views by id and then idle the main looper,
 * so each step sees the state the previous one left. started and next wait for the activity the
 * app launched next and take it off Robolectric's single queue, so launches must be taken in the
 * order they happened. setUp waits for the server and seeds the country preferences the sign-in
 * screen reads; tearDown clears the system properties the Facebook tests set. Each test signs up
 * with its own e-mail address.
 */
package com.dormetix;

import static com.dormetix.JobAds.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormetix.Activity.ChangePassword;
import com.dormetix.Activity.ChangePasswordActivity;
import com.dormetix.Activity.HomeActivity;
import com.dormetix.Activity.MyProfileActivity;
import com.dormetix.Activity.SignInActivity;
import com.dormetix.Activity.SignUpActivity;
import com.dormetix.Activity.WebViewActivity;
import com.dormetix.Fragments.ForgotPasswordBottomSheet;
import com.dormetix.UtilsClass.AppPreferences;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, sign-in (e-mail and Facebook), forgotten and changed passwords, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest extends Backend {
    /**
     * The Robolectric application, used for every preference read and write so tests see exactly
     * what the screens stored.
     */
    final Context app = RuntimeEnvironment.getApplication();
    final AppPreferences prefs = new AppPreferences();

    @Before
    public void setUp() throws Exception {
        // Only the first call waits; Backend keeps a static flag once the port answered.
        Backend.awaitServer();
        // What the first start leaves for the sign-in screen (country India, English, terms and privacy accepted).
        prefs.setPreferencesCountry(app, "language", "en");
        prefs.setPreferencesCountry(app, "country_flag", "IN");
        prefs.setPreferencesCountry(app, "terms_condition_flag", "Y");
        prefs.setPreferencesCountry(app, "privacy_policy_flag", "Y");
    }

    @After
    public void tearDown() {
        // Clears the four account fields so a later test does not see values a Facebook test set.
        for (String p : new String[] {"id", "first_name", "last_name", "email"}) System.clearProperty("facebook.account." + p);
    }

    /** Runs the main looper past the next frame, so that views are laid out and spinners report their selection. */
    static void idle() {
        // idleFor advances the looper clock by 100 ms, running delayed messages due in that window
        // as well as those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets what the click posted, such as a dialog or an activity
        // start, happen before the next step.
        idle();
    }

    /** Selects as a user does: the spinner reports the pick, with its item view, at the next layout. */
    static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position, false);
        idle();
    }

    /** Waits until the app started the next screen (any activity: Robolectric keeps one queue) and takes its intent. */
    static Intent started(Class<?> type) throws InterruptedException {
        // Peeks first so the intent stays queued while waiting; getNextStartedActivity then
        // removes it, so each call consumes one launch.
        Backend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when the oldest unconsumed launch is another screen, so a launch left untaken
        // breaks the next check.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the app started next, built from its intent. */
    static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        // Robolectric records launches without creating activities, so the screen is built from
        // the captured intent; setup runs create, start and resume.
        T a = Robolectric.buildActivity(type, started(type)).setup().get();
        idle();
        return a;
    }

    static void waitForToast(String text) throws InterruptedException {
        // Compares only with the latest toast, so a matching toast followed by another one does
        // not satisfy the wait.
        Backend.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    SignInActivity signInScreen() {
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        idle();
        return a;
    }

    /** Completes the sign-up form (India preselected from the country preference) and sends it. */
    static void submitSignUp(SignUpActivity up, String email, String password) {
        // Spinners are picked by position, so these indexes depend on the order of each spinner's
        // items.
        pick(up, R.id.sp_Title, 2);
        type(up, R.id.edt_FName, "Asha");
        type(up, R.id.edt_LName, "Rao");
        pick(up, R.id.sp_Gender, 2);
        click(up, R.id.edt_Dob);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 1990, 4, 5 sets 5 May 1990.
        dob.updateDate(1990, 4, 5);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(up, R.id.edt_EmailId, email);
        type(up, R.id.edt_Pass, password);
        type(up, R.id.edt_CPass, password);
        pick(up, R.id.sp_StateIN, 3);
        type(up, R.id.edt_CityIN, "Pune");
        type(up, R.id.edt_ZipCodeIN, "411001");
        type(up, R.id.edt_MobileNoIN, "9876543210");
        click(up, R.id.cb_TermsAndCondition);
        click(up, R.id.cb_PrivacyPolicy);
        click(up, R.id.signUp_btn);
    }

    /** Signs up with e-mail from the sign-in screen and acknowledges the confirmation dialog. */
    void signUp(String email, String password) throws Exception {
        SignInActivity in = signInScreen();
        click(in, R.id.txt_signup);
        SignUpActivity up = next(SignUpActivity.class);
        submitSignUp(up, email, password);
        // The dialog's Ok view appears only once the server's reply arrived.
        Backend.until(() -> inDialog(R.id.tv_Ok) != null);
        inDialog(R.id.tv_Ok).performClick();
        // Consumes the sign-in launch so it does not sit ahead of later launches in the queue.
        started(SignInActivity.class);
    }

    /** Signs in with e-mail on a fresh sign-in screen, through to Home. */
    void signIn(String email, String password) throws Exception {
        SignInActivity in = signInScreen();
        type(in, R.id.edt_email, email);
        type(in, R.id.edt_password, password);
        click(in, R.id.txt_login);
        // Consumes the Home launch; the stored session is what later steps read.
        started(HomeActivity.class);
    }

    @Test
    public void signUpWithEmail() throws Exception {
        // An earlier Facebook attempt left logintype "facebook": a plain e-mail sign-up must still be a new account.
        prefs.setPreferences(app, "logintype", "facebook");
        SignInActivity in = signInScreen();
        click(in, R.id.txt_signup);
        SignUpActivity up = next(SignUpActivity.class);
        click(up, R.id.tv_TermsAndCondition);
        WebViewActivity terms = next(WebViewActivity.class);
        // Each link opens a WebViewActivity; next consumes its launch so the sign-up screen's
        // later launches come next in the queue.
        assertEquals("http://portal.example/termsconditionsapp.php", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        // The sign-up screen stays built while the terms screen is on top, so it is clicked again
        // directly.
        click(up, R.id.tv_PrivacyPolicy);
        WebViewActivity privacy = next(WebViewActivity.class);
        assertEquals("http://portal.example/privacypolicyapp", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());

        submitSignUp(up, "auth-signup@example.com", "first-pass");
        Backend.until(() -> inDialog(R.id.tv_Ok) != null);
        assertEquals(app.getString(R.string.request_for_account_creation_sent_to_mail),
                ((TextView) inDialog(R.id.tv_SuccessMessage)).getText().toString());
        // Mail 0 is the first mail to this address, the sign-up mail; its body must carry the
        // country seeded in setUp.
        String mail = Backend.outbox("auth-signup@example.com").getJSONObject(0).getString("body");
        assertTrue(mail, mail.contains("Country: IN"));
        inDialog(R.id.tv_Ok).performClick();
        SignInActivity again = next(SignInActivity.class);

        // A second sign-up with the same address and a different password must be refused, shown
        // as a toast.
        click(again, R.id.txt_signup);
        submitSignUp(next(SignUpActivity.class), "auth-signup@example.com", "other-pass");
        waitForToast("This email is already registered");
    }

    @Test
    public void signInWithEmail() throws Exception {
        signUp("auth-signin@example.com", "sign-in-pass");
        SignInActivity in = signInScreen();
        // An empty e-mail is rejected on the screen with a field error, before any request.
        click(in, R.id.txt_login);
        assertEquals("Enter Email Id", ((EditText) in.findViewById(R.id.edt_email)).getError().toString());
        // An address without an at sign gets a different field error than an empty one.
        type(in, R.id.edt_email, "auth-signin.example.com");
        click(in, R.id.txt_login);
        assertEquals("Enter Valid Email Id", ((EditText) in.findViewById(R.id.edt_email)).getError().toString());
        type(in, R.id.edt_email, "auth-signin@example.com");
        type(in, R.id.edt_password, "wrong-pass");
        click(in, R.id.txt_login);
        waitForToast("Invalid email or password");

        signIn("auth-signin@example.com", "sign-in-pass");
        // These preferences hold the session after sign-in; fname is the first name submitSignUp
        // entered.
        assertEquals("Login", prefs.getPreferences(app, "login"));
        assertEquals("email", prefs.getPreferences(app, "logintype"));
        assertEquals("Asha", prefs.getPreferences(app, "fname"));
        assertEquals("auth-signin@example.com", prefs.getPreferences(app, "email"));
        assertTrue(!prefs.getPreferences(app, "userId").isEmpty());
    }

    @Test
    public void signInWithFacebook() throws Exception {
        // Sets the account fields whose first name the sign-up form must show; tearDown clears
        // them.
        System.setProperty("facebook.account.id", "700100501");
        System.setProperty("facebook.account.first_name", "Farid");
        System.setProperty("facebook.account.last_name", "Khan");
        System.setProperty("facebook.account.email", "auth-fb@example.com");
        SignInActivity in = signInScreen();
        shadowOf(in).callOnActivityResult(64206, Activity.RESULT_CANCELED, null); // before any Facebook tap, as after the process was recreated
        click(in, R.id.txt_FacebookLogin_new);
        // A Facebook account unknown to the server goes to sign-up with its first name filled in,
        // not straight to Home.
        SignUpActivity up = next(SignUpActivity.class);
        assertEquals("Farid", ((EditText) up.findViewById(R.id.edt_FName)).getText().toString());
        submitSignUp(up, "auth-fb-form@example.com", "fb-pass"); // another e-mail than Facebook gave
        // Unlike e-mail sign-up, this one lands on Home at once.
        started(HomeActivity.class);
        String userId = prefs.getPreferences(app, "userId");
        assertTrue(!userId.isEmpty());

        // Clearing preferences drops the stored session and userId, so the second tap must find
        // the account on the server.
        prefs.clearSharedPreference(app);
        SignInActivity known = signInScreen();
        click(known, R.id.txt_FacebookLogin_new);
        started(HomeActivity.class);
        // The same userId as at sign-up shows the existing account was reused rather than a second
        // one created.
        assertEquals(userId, prefs.getPreferences(app, "userId"));
        assertEquals("facebook", prefs.getPreferences(app, "logintype"));
    }

    @Test
    public void signInWithFacebookFindsTheAccountOfItsEmail() throws Exception {
        // An e-mail account comes first; the Facebook account below carries the same address, plus
        // sign included, and sign-in must land on that account.
        signUp("auth+fb@example.com", "plus-pass");
        System.setProperty("facebook.account.id", "700100502");
        System.setProperty("facebook.account.first_name", "Asha");
        System.setProperty("facebook.account.email", "auth+fb@example.com");
        click(signInScreen(), R.id.txt_FacebookLogin_new);
        started(HomeActivity.class);
        assertEquals("auth+fb@example.com", prefs.getPreferences(app, "email"));
    }

    @Test
    public void forgotPassword() throws Exception {
        signUp("auth-forgot@example.com", "old-pass");
        SignInActivity in = signInScreen();
        click(in, R.id.tvForgotpassword);
        // The bottom sheet is the first fragment of the sign-in screen; its view holds the e-mail
        // field, the PIN boxes and the buttons.
        View sheet = ((ForgotPasswordBottomSheet) in.getSupportFragmentManager().getFragments().get(0)).getView();
        ((EditText) sheet.findViewById(R.id.edtEmail)).setText("auth-forgot@example.com");
        sheet.findViewById(R.id.txt_submit).performClick();
        // The PIN row turns visible once the server accepted the address and sent the code.
        Backend.until(() -> sheet.findViewById(R.id.createPin).getVisibility() == View.VISIBLE);
        // Mail 0 is the sign-up mail and mail 1 the reset code; the body is the code itself, four
        // digits.
        String code = Backend.outbox("auth-forgot@example.com").getJSONObject(1).getString("body");

        ViewGroup pin = sheet.findViewById(R.id.createPin);
        // Adding one modulo 10000 and padding to four digits always gives a different code: 0420
        // becomes 0421, 9999 becomes 0000.
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        // The PIN row's four children are the one-digit boxes, filled left to right.
        for (int i = 0; i < 4; i++) ((EditText) pin.getChildAt(i)).setText(wrong.substring(i, i + 1));
        sheet.findViewById(R.id.txt_verify).performClick();
        waitForToast("Invalid verification code");
        // Refilling with the right code replaces each box's digit.
        for (int i = 0; i < 4; i++) ((EditText) pin.getChildAt(i)).setText(code.substring(i, i + 1));
        sheet.findViewById(R.id.txt_verify).performClick();

        // A correct code opens ChangePassword.
        ChangePassword change = next(ChangePassword.class);
        type(change, R.id.edt_Pass1, "new-pass");
        type(change, R.id.edt_Pass2, "new-pass");
        click(change, R.id.txt_change);
        Backend.until(() -> inDialog(R.id.txt_login_again) != null);
        inDialog(R.id.txt_login_again).performClick();
        started(SignInActivity.class);
        signIn("auth-forgot@example.com", "new-pass");

        // The code is spent: no second reset for this e-mail without a new one.
        ChangePassword replay = Robolectric.buildActivity(ChangePassword.class,
                new Intent(app, ChangePassword.class).putExtra("Email", "auth-forgot@example.com")).setup().get();
        type(replay, R.id.edt_Pass1, "stolen-pass");
        type(replay, R.id.edt_Pass2, "stolen-pass");
        click(replay, R.id.txt_change);
        waitForToast("Please verify your email first");
    }

    @Test
    public void changePasswordFromProfile() throws Exception {
        signUp("auth-change@example.com", "old-pass");
        signIn("auth-change@example.com", "old-pass");
        // Built directly, since nothing in this test launched the profile screen.
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        click(profile, R.id.rL_ChangePassword);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        type(change, R.id.et_OldPass, "not-the-pass");
        type(change, R.id.et_NewPass, "new-pass");
        type(change, R.id.et_ConfirmNewPass, "new-pass");
        click(change, R.id.btn_ChangePass);
        // A wrong old password is refused and leaves the screen open for a second try.
        waitForToast("Incorrect old password!");
        type(change, R.id.et_OldPass, "old-pass");
        type(change, R.id.et_NewPass, "new-pass");
        type(change, R.id.et_ConfirmNewPass, "new-pass");
        click(change, R.id.btn_ChangePass);
        // Success returns to the profile screen; signing in with the new password then shows the
        // server stored it.
        started(MyProfileActivity.class);
        signIn("auth-change@example.com", "new-pass");
    }
}
