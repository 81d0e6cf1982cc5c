/*
 * Robolectric tests for the sign-in screen against the test backend. They cover password login,
 * missing network, maintenance answers, incomplete login answers, Facebook login including the
 * follow-up e-mail prompt, and the terms and problem-report buttons. signIn builds the activity,
 * types the credentials and presses login, and Await.until waits for the asynchronous outcome.
 * facebookAnswers runs the FacebookActivity the screen started and feeds its result back;
 * RegistrationActivityTest uses it too. FacebookActivity.setDeviceAccount sets static state, so an
 * @After method resets it.
 */
package login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.facebook.FacebookActivity;

import java.io.File;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.LauncherActivity;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import popups.ProblemsPopup;

import tutorial.TutorialFragmentActivity;

import utils.MidalorSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInActivityTest extends BackendTest {

    @After
    public void defaultFacebookAccount() {
        // The device account is static, so clearing it after each test keeps one test's Facebook
        // account from leaking into the next.
        FacebookActivity.setDeviceAccount(null);
    }

    private SignInActivity signIn(String email, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        Await.click(activity.findViewById(R.id.login));
        return activity;
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next activity started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rightPasswordStoresSessionForTheNextStart() {
        SignInActivity activity = signIn("ana@hubit.example", "secret123");
        Await.until("signed in", activity::isFinishing);
        assertEquals(900, shadowOf(activity).getResultCode());
        // the first sign-in shows the tutorial before the main screen
        assertEquals(TutorialFragmentActivity.class.getName(), startedClass(activity));

        // the next start, with the tutorial seen, reads the stored session back and opens the main screen
        MidalorApplication app = MidalorApplication.getInstance();
        // Marks the tutorial as seen, drops the in-memory session and reruns onCreate. The e-mail
        // can then only come from the session stored at sign-in, and the launcher goes straight to
        // the main screen.
        MidalorSession.setTutorialDisplayedId(app, 1);
        app.setSession(null);
        app.onCreate();
        assertEquals("ana@hubit.example", app.getSessionData().getEmail());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(BigMonsterActivity.class.getName(), startedClass(launcher));
    }

    @Test
    public void wrongPasswordShowsLoginError() {
        SignInActivity activity = signIn("ana@hubit.example", "wrong-one");
        String error = activity.getString(R.string.login_error);
        Await.until("login error shown", () -> Await.shows(activity.getWindow().getDecorView(), error));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsToast() {
        ConnectivityManager cm = (ConnectivityManager) MidalorApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The toast is shown without waiting, before
        // any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);

        signIn("ana@hubit.example", "secret123");
        assertEquals("Verifique a sua liga\u00e7\u00e3o \u00e1 internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void maintenanceAnswerShowsProblemsPopup() {
        server.setMaintenance("Maintenance", "Hubit is back in a few minutes");
        try {
            signIn("ana@hubit.example", "secret123");
            // The wait ends only when the latest dialog is a ProblemsPopup. Its title and message
            // are the two strings passed to setMaintenance.
            Await.until("popup shown", () -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProblemsPopup);
            AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(popup.isShowing());
            assertEquals("Hubit is back in a few minutes", shadowOf(popup).getMessage());
            assertEquals("Maintenance", shadowOf(popup).getTitle());
        } finally {
            server.setMaintenance(null, null);
        }
    }

    @Test
    public void answerWithoutSettingsOrLinkedFacebookErrorClosesTheProgress() {
        try {
            // An answer with sessionData but no settings gives the settings error and must close
            // the progress dialog.
            server.answer("POST /login", 200, "{\"errors\":[],\"response\":{\"sessionData\":{\"first_name\":\"Ana\"}}}");
            SignInActivity activity = signIn("ana@hubit.example", "secret123");
            String error = activity.getString(R.string.login_settings_error);
            Await.until("settings error shown", () -> Await.shows(activity.getWindow().getDecorView(), error));
            assertFalse(activity.barProgressDialog.isShowing());

            // the account has a linked Facebook login, which fails (Facebook answers with no token)
            server.answer("POST /login", 200, "{\"errors\":[],\"response\":{\"sessionData\":{\"settings\":{\"hasFacebook\":true}}}}");
            Await.click(activity.findViewById(R.id.login));
            Await.until("Facebook login started", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            assertFalse(activity.barProgressDialog.isShowing());
            assertEquals("Ocorreu um erro, tente mais tarde", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        } finally {
            server.refuse(null, 0);
        }
    }

    /** Runs the Facebook stand-in's login screen that the activity started and feeds its answer back. */
    static void facebookAnswers(Activity activity) {
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The started intent must target FacebookActivity. It is built with that same intent,
        // finishes during setup, and its result code and intent are delivered back as the
        // activity's result.
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, login.intent).setup().get();
        assertTrue(facebook.isFinishing());
        shadowOf(activity).receiveResult(login.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    @Test
    public void facebookWithoutEmailAsksForOneAndRetries() {
        // With this account, the Facebook answer comes back without an e-mail. The screen must
        // then ask for one through InsertEmailActivity under request code 1546.
        FacebookActivity.setDeviceAccount("fb-token-noemail");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Await.click(activity.findViewById(R.id.login_facebook));
        facebookAnswers(activity);

        Await.until("e-mail asked", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InsertEmailActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(1546, ask.requestCode);

        InsertEmailActivity insert = Robolectric.buildActivity(InsertEmailActivity.class, ask.intent).setup().get();
        ((EditText) insert.findViewById(R.id.et_email)).setText("not-an-email");
        // An invalid address gives a toast and keeps the screen open. A valid one finishes it with
        // a result.
        Await.click(insert.findViewById(R.id.btn_confirm));
        assertEquals("Por favor insira um email v\u00e1lido", ShadowToast.getTextOfLatestToast());
        ((EditText) insert.findViewById(R.id.et_email)).setText("marta@hubit.example");
        Await.click(insert.findViewById(R.id.btn_confirm));
        assertTrue(insert.isFinishing());

        // The entered e-mail goes back to the sign-in screen, which runs the Facebook login again.
        // The session then holds the typed e-mail together with the Facebook token.
        shadowOf(activity).receiveResult(ask.intent, shadowOf(insert).getResultCode(), shadowOf(insert).getResultIntent());
        facebookAnswers(activity);
        Await.until("signed in", activity::isFinishing);
        assertEquals(TutorialFragmentActivity.class.getName(), startedClass(activity));
        assertEquals("marta@hubit.example", MidalorApplication.getInstance().getSessionData().getEmail());
        assertEquals("fb-token-noemail", MidalorApplication.getInstance().getSessionData().getFacebookToken());
    }

    @Test
    public void termsAndProblems() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();

        Await.click(activity.findViewById(R.id.terms));
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(terms.isShowing());
        assertEquals(activity.getString(R.string.terms_text), shadowOf(terms).getMessage());

        Await.click(activity.findViewById(R.id.problems));
        // The problems button first writes report.txt into the app's external files directory. It
        // then offers a chooser for a mail intent whose subject starts with the login-problems tag
        // and whose attachment is that file.
        assertTrue(new File(activity.getExternalFilesDir(null), "report.txt").exists());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@app.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("[Login Problems ("));
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("report.txt"));
    }
}
