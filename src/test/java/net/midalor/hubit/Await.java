package net.midalor.hubit;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import models.timeline.SessionData;

import utils.MidalorSession;
import utils.Storage;

import webServices.SessionWS;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the main looper until async HTTP callbacks have brought the awaited state. */
public class Await {

    public static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, condition.getAsBoolean());
    }

    /** As until, with the clock running on: Picasso delivers its images after 200 ms of it. */
    public static void untilTimed(String what, BooleanSupplier condition) {
        until(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The state a sign-in leaves (the tutorial seen): the user's session, kept by the app and stored. */
    public static SessionData signedIn(String email, String password) {
        final AtomicReference<SessionData> session = new AtomicReference<>();
        SessionWS.loginWithEvaristo(email, password, new SessionWS.LoginCallback() {
            @Override
            public void onSuccess(SessionData data) {
                session.set(data);
            }

            @Override
            public void onFailure(int statusCode, byte[] response) {
            }
        });
        until("signed in as " + email, () -> session.get() != null);
        MidalorApplication app = MidalorApplication.getInstance();
        app.setSession(session.get());
        Storage.storeSession(app, session.get());
        MidalorSession.setTutorialDisplayedId(app, 1);
        return session.get();
    }

    /** Clicks as a person does: the click, then what it posted (ButterKnife re-enables its clicks so). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown TextView under root holds the text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
