package net.midalor.hubit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import models.timeline.SessionData;

import utils.MidalorSession;
import utils.Storage;

import webServices.SessionWS;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the main looper until async HTTP callbacks have brought the awaited state. */
public class Await {

    /**
     * Polls up to 200 times with 25 ms sleeps, which is about 5 s in total. Each round idles the
     * main looper so callbacks posted from HTTP threads can run. A failure is reported with
     * `what`.
     */
    public static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle, so a callback that arrived during the final sleep still counts before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Static, so it is shared by every test in the JVM. closeScreens empties it after each test.
     */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** Starts a screen; closeScreens() (after each test) closes it, so its fragments let go of the app's event bus. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(controller);
        return controller.get();
    }

    public static void closeScreens() {
        // Pause, then stop, then destroy: the lifecycle order, so fragments unregister as they
        // would on a device.
        SCREENS.forEach(screen -> screen.pause().stop().destroy());
        SCREENS.clear();
    }

    /** The state a sign-in leaves (the tutorial seen): the user's session, kept by the app and stored. */
    public static SessionData signedIn(String email, String password) {
        // The callback may run on another thread, hence the atomic reference. onFailure leaves it
        // null, so the wait fails with "signed in as …".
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
        // Marks the tutorial as seen (id 1), so screens behind the sign-in do not detour through
        // it.
        MidalorSession.setTutorialDisplayedId(app, 1);
        return session.get();
    }

    /** Clicks as a person does: the click, then what it posted (ButterKnife re-enables its clicks so). */
    public static void click(View view) {
        view.performClick();
        // Runs whatever the click posted, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown TextView under root holds the text. */
    public static boolean shows(View root, String text) {
        // isShown needs the view and all its ancestors visible. contentEquals compares the whole
        // text, so "Design" does not match "Design Digest".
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

    /** Waits until the view shows a picture, not its colour placeholder (Picasso delivers after 200 ms of the clock). */
    public static void picture(ImageView view) {
        until("picture shown", () -> {
            // Each poll advances the clock by 250 ms, which is more than Picasso's 200 ms delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // A colour drawable has no intrinsic width (-1), so only a real image wider than 2 px
            // passes.
            return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() > 2;
        });
    }

    /** The child of a list (a tile, a card) that shows the text, else null. */
    public static View child(ViewGroup list, String text) {
        // Only direct children are returned, each searched in depth. The first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger drawn across the view from (x0, y0) to (x1, y1). */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Events at t, t+50, t+100 and t+150 ms. The midpoint move makes the view see the finger
        // travel in steps rather than jump.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Pulls a refresh layout down from its top, as a finger does. */
    public static void pull(View layout) {
        // Down the middle column, from y=10 to y=400 px. For example, a 720 px wide layout is
        // dragged at x=360.
        drag(layout, layout.getWidth() / 2f, 10, layout.getWidth() / 2f, 400);
    }
}
