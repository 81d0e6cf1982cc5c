/*
 * Checks the settings screen against the test backend for three kinds of session: email sign-in, a
 * Facebook login and a guest session. Each test sets up the session first, then opens
 * SettingsActivity through Robolectric and reads its views. These are the user's name and email,
 * the version text, the Facebook state icon and the logout or login button. Both ways of leaving
 * must open the welcome screen as a new task and leave no session in memory or in storage. The
 * last test times taps on the version text with the main looper's clock.
 */
package settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import login.welcome.EnterActivity;

import models.timeline.SessionData;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import utils.MidalorSession;
import utils.Storage;

import webServices.SessionWS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends BackendTest {

    private static SettingsActivity open() {
        // setup takes the activity through create, start and resume, so its views are filled when
        // it is returned.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawableRes(Activity activity, int id) {
        // Compares icons by the resource id the drawable was created from, such as the grey or the
        // white Facebook logo.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The welcome screen opened alone, and no session left here nor stored. */
    private static void assertLoggedOut(Activity activity) {
        // Consumes the next started intent. The exact flag value means a new task with the old one
        // cleared and no other flag.
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, welcome.getFlags());
        assertNull(MidalorApplication.getInstance().getSessionData());
        assertNull(Storage.readSession(activity));
    }

    @Test
    public void showsTheUserAndLogsOutAfterConfirming() {
        Await.signedIn("ana@hubit.example", "secret123");
        SettingsActivity activity = open();

        assertEquals("Ana Sousa", text(activity, R.id.name));
        assertEquals("ana@hubit.example", text(activity, R.id.email));
        // The version text is the app label and its version, on two lines.
        assertEquals("Hubit for Android\n1.0", text(activity, R.id.txt_version));
        assertEquals("Conecte-se ao seu Facebook", text(activity, R.id.txt_face_desc));
        // A user signed in without Facebook sees the invitation to connect and the grey logo.
        assertEquals(R.drawable.logotipo_facebook_cinza, drawableRes(activity, R.id.img_connect_facebook));
        ImageView avatar = (ImageView) activity.findViewById(R.id.img_useravatar);
        Await.picture(avatar);

        Button logout = (Button) activity.findViewById(R.id.logoutBtn);
        assertEquals(activity.getString(R.string.logout), logout.getText().toString());
        Await.click(logout);
        // The confirm dialog's message and its Yes button are checked before it is answered.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.real_logout), shadowOf(confirm).getMessage());
        assertEquals("Yes", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // No keeps the session
        Await.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        // No must neither start a screen nor clear the stored session.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(Storage.readSession(activity));

        Await.click(logout);
        // Yes on a fresh confirm dialog logs out.
        Await.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertLoggedOut(activity);
    }

    @Test
    public void termsLicencesAndHelpMail() {
        Await.signedIn("ana@hubit.example", "secret123");
        SettingsActivity activity = open();

        Await.click(activity.findViewById(R.id.terms));
        // Terms show in an alert dialog and the licences in a plain dialog whose window shows the
        // open-source title. Help opens a chooser around a SENDTO mail with the version in its
        // subject.
        assertEquals(activity.getString(R.string.terms_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        Await.click(activity.findViewById(R.id.opensource_button));
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        assertTrue(Await.shows(licences.getWindow().getDecorView(), activity.getString(R.string.setting_opensource)));

        Await.click(activity.findViewById(R.id.help_click));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@support.example", mail.getDataString());
        assertEquals("[Android Feedback 1.0]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void facebookAccountShowsConnected() {
        AtomicReference<SessionData> session = new AtomicReference<>();
        // The Facebook login goes through SessionWS with a token the test backend knows. Only
        // success sets the reference, so a failure leaves the wait unsatisfied.
        SessionWS.loginWithFacebook("fb-token-rui", null, new SessionWS.LoginCallback() {
            @Override
            public void onSuccess(SessionData data) {
                session.set(data);
            }

            @Override
            public void onFailure(int statusCode, byte[] response) {
            }
        });
        Await.until("signed in with Facebook", () -> session.get() != null);
        // The returned session is set on the application by the test itself before the screen
        // opens.
        MidalorApplication.getInstance().setSession(session.get());
        SettingsActivity activity = open();

        assertEquals("Rui Costa", text(activity, R.id.name));
        assertEquals("Conectado com sucesso", text(activity, R.id.txt_face_desc));
        // A Facebook account shows the connected text and the white logo.
        assertEquals(R.drawable.logotipo_facebook_branco, drawableRes(activity, R.id.img_connect_facebook));
    }

    @Test
    public void guestLogsInAtOnceWithoutFacebook() {
        AtomicBoolean guest = new AtomicBoolean();
        // ninjaMode is given a bare Activity built only to host the call, and success flags the
        // guest session.
        MidalorSession.ninjaMode(Robolectric.buildActivity(Activity.class).setup().get(), new MidalorSession.RefreshSessionCallback() {
            @Override
            public void onSuccess() {
                guest.set(true);
            }

            @Override
            public void onFailure() {
            }
        });
        Await.until("guest session", guest::get);
        SettingsActivity activity = open();

        // A guest gets no Facebook section, and the button reads LOGIN. Tapping it logs out with
        // no confirm dialog.
        assertEquals(View.GONE, activity.findViewById(R.id.facebookInfo).getVisibility());
        Button login = (Button) activity.findViewById(R.id.logoutBtn);
        assertEquals("LOGIN", login.getText().toString());
        Await.click(login);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertLoggedOut(activity);
    }

    private static void tapFiveTimes(View view) {
        for (int i = 0; i < 5; i++) {
            Await.click(view);
            // Each tap is followed by 900 ms of main looper time, so consecutive taps are 900 ms
            // apart, within the 1 s limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        }
    }

    @Test
    public void versionTappedSixTimesInARowMailsTheLog() {
        Await.signedIn("ana@hubit.example", "secret123");
        SettingsActivity activity = open();
        View version = activity.findViewById(R.id.txt_version);

        // five taps, each within 1 s of the last, then a pause of 1 s: the count starts again
        tapFiveTimes(version);
        // The 900 ms after the fifth tap plus these 100 ms make the 1 s pause that restarts the
        // count, so the next five taps begin a new run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tapFiveTimes(version);
        // Ten taps in all, but no six in a row, so nothing has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The sixth tap of the current run comes 900 ms after the fifth. It starts a chooser
        // around an ACTION_SEND mail whose stream ends in log.txt, and the activity stays open.
        Await.click(version);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("log.txt"));
        assertFalse(activity.isFinishing());
    }
}
