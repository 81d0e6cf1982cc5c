/*
 * Robolectric tests for the registration screen against the test backend provided by BackendTest.
 * The fill helper types all four form fields and presses sign-up. Validation messages are found as
 * text anywhere in the window. A valid form finishes the activity with result code 900, starts the
 * tutorial and stores the session. The Facebook path reuses SignInActivityTest.facebookAnswers.
 * Tests that override a backend answer with server.answer undo it with server.refuse(null, 0) in
 * finally.
 */
package login;

import android.widget.EditText;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tutorial.TutorialFragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationActivityTest extends BackendTest {

    /**
     * The fields are filled in order: name, e-mail, password, confirmation. Every call overwrites
     * all four, so values from an earlier attempt never carry over.
     */
    private static void fill(RegistrationActivity activity, String name, String email, String pass, String pass2) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_pass)).setText(pass);
        ((EditText) activity.findViewById(R.id.et_pass2)).setText(pass2);
        Await.click(activity.findViewById(R.id.btn_signup));
    }

    private static boolean shows(RegistrationActivity activity, int message) {
        // Looks for the resource string's text anywhere in the activity's view tree.
        return Await.shows(activity.getWindow().getDecorView(), activity.getString(message));
    }

    @Test
    public void eachRuleShowsItsMessage() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

        // Each attempt breaks exactly one rule: an empty name, an e-mail with nothing after the @,
        // an empty confirmation, a confirmation that differs, and a password shorter than six
        // characters.
        fill(activity, "", "joao@hubit.example", "secret123", "secret123");
        assertTrue(shows(activity, R.string.fill_name_input));
        fill(activity, "Jo\u00e3o Silva", "joao@", "secret123", "secret123");
        assertTrue(shows(activity, R.string.fill_email_input));
        fill(activity, "Jo\u00e3o Silva", "joao@hubit.example", "secret123", "");
        assertTrue(shows(activity, R.string.must_fill_pass_customer));
        fill(activity, "Jo\u00e3o Silva", "joao@hubit.example", "secret123", "secret124");
        assertTrue(shows(activity, R.string.pass_do_not_match));
        // A mismatch clears the password field. A too-short password clears the confirmation
        // field. No failed attempt finishes the activity.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_pass)).getText().toString());
        fill(activity, "Jo\u00e3o Silva", "joao@hubit.example", "short", "short");
        assertTrue(shows(activity, R.string.pass_min_6));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_pass2)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void goodFormCreatesUserAndOpensMain() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        fill(activity, "Jo\u00e3o Silva", "joao@hubit.example", "secret123", "secret123");

        Await.until("signed up", activity::isFinishing);
        // Result code 900 is what the caller receives on a successful sign-up, the same code
        // sign-in returns.
        assertEquals(900, shadowOf(activity).getResultCode());
        assertEquals(TutorialFragmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The session's first name holds only the first word of the full name that was typed.
        assertEquals("Jo\u00e3o", MidalorApplication.getInstance().getSessionData().getFirst_name());
    }

    @Test
    public void emailInUseShowsServerMessage() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        fill(activity, "Ana Sousa", "ana@hubit.example", "secret123", "secret123");

        // The backend already knows this address. Its message is shown as sent, and the activity
        // stays open.
        Await.until("in-use message shown", () -> Await.shows(activity.getWindow().getDecorView(), "This e-mail is already registered"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void facebookSignUpOpensMain() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        Await.click(activity.findViewById(R.id.btn_facebook));
        SignInActivityTest.facebookAnswers(activity);

        Await.until("signed up", activity::isFinishing);
        assertEquals(TutorialFragmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("rui@hubit.example", MidalorApplication.getInstance().getSessionData().getEmail());
    }

    @Test
    public void facebookSignUpRefusedWithEmptyBodyShowsError() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        try {
            // A 401 with an empty body must still end in the error toast, not a crash, and the
            // activity must not finish.
            server.answer("POST /login/facebook", 401, "");
            Await.click(activity.findViewById(R.id.btn_facebook));
            SignInActivityTest.facebookAnswers(activity);
            Await.until("error shown", () -> "Occorreu um erro ao registar".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.refuse(null, 0);
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void termsOpen() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        Await.click(activity.findViewById(R.id.btn_terms));
        // The terms button opens a dialog whose message is the terms text resource.
        assertEquals(activity.getString(R.string.terms_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
