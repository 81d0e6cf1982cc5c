/*
 * Robolectric tests of the welcome screen, EnterActivity: the launcher opens it when no one is
 * signed in, its slides drive the dot indicator, its buttons start registration and sign-in, and
 * its guest button works only in the "mitx" flavour. Each test builds its activities directly with
 * Robolectric. Robolectric records the activities they start without running them, so the tests
 * read the started intents from the shadow activity. MidalorSettings.FLAVOUR is a static field
 * that every activity built afterwards reads.
 */
package login.welcome;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import login.RegistrationActivity;
import login.SignInActivity;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.LauncherActivity;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.MidalorSettings;
import net.midalor.hubit.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import tutorial.TutorialFragmentActivity;

import widgets.DotIndicatorView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnterActivityTest extends BackendTest {

    /**
     * JUnit runs this after every test, even a failing one, so the "mitx" value set by the
     * guest-mode test cannot reach the next test in the class.
     */
    @After
    public void hubitFlavour() {
        MidalorSettings.FLAVOUR = "hubit";
    }

    @Test
    public void launcherWithoutSessionOpensWelcome() {
        // setup() takes the activity through create, start and resume. The launcher picks its next
        // screen during that pass, and nothing in this class signs in beforehand.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // The launcher starts the welcome screen for a result, so the plain getNextStartedActivity
        // queue would not hold it.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(EnterActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void slidesSwipeAndDotsFollow() {
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        DotIndicatorView dots = (DotIndicatorView) activity.findViewById(R.id.dotIndicatorView);

        // The pager holds four slides, and the loop below expects one dot for each.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(Await.shows(pager, activity.getString(R.string.slide_0_title)));

        pager.setCurrentItem(2);
        // setCurrentItem(2) scrolls smoothly, so the new title may not show at once; Await.until
        // idles the main looper, sleeping 25 ms between checks for up to 200 checks.
        Await.until("third slide shown", () -> Await.shows(pager, activity.getString(R.string.slide_2_title)));

        int selected = activity.getResources().getColor(R.color.colorAccent);
        int unselected = activity.getResources().getColor(R.color.colorDarkMediumGrey);
        assertEquals(4, dots.getChildCount());
        for (int i = 0; i < 4; i++) {
            View dot = dots.getChildAt(i);
            // The dot at index 2 must carry the accent filter and the other three the grey one.
            // The comparison relies on PorterDuffColorFilter comparing by colour and mode.
            assertEquals(new PorterDuffColorFilter(i == 2 ? selected : unselected, PorterDuff.Mode.SRC_ATOP),
                    dot.getBackground().getColorFilter());
        }

        // a pager with no pages yet shows no dots
        ViewPager empty = new ViewPager(activity);
        // An adapter that reports zero pages; isViewFromObject is required by PagerAdapter but is
        // not reached with no pages.
        empty.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        });
        DotIndicatorView none = new DotIndicatorView(activity);
        // The indicator is built outside any layout and fed a pager with a count of 0, so it
        // creates no dots.
        none.setPager(empty);
        assertEquals(0, none.getChildCount());
    }

    @Test
    public void signUpAndSignInOpenTheirScreens() {
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();

        // Await.click also idles the main looper, so work the click posted has run before the
        // started intent is read.
        Await.click(activity.findViewById(R.id.signUp));
        assertEquals(RegistrationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Await.click(activity.findViewById(R.id.signIn));
        // The sign-in intent is kept so its result can be delivered back below.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // a successful sign-in (result 900) closes the welcome screen with the same result
        shadowOf(activity).receiveResult(signIn.intent, 900, null);
        // receiveResult calls onActivityResult as if SignInActivity had returned 900. The welcome
        // screen must then finish and pass that same code on as its own result.
        assertTrue(activity.isFinishing());
        assertEquals(900, shadowOf(activity).getResultCode());
    }

    @Test
    public void ninjaModeStartsGuestSessionInMitx() {
        EnterActivity hubit = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // This first activity is built while the flavour is still the value the @After reset
        // leaves, and there the guest button stays GONE.
        assertEquals(View.GONE, hubit.findViewById(R.id.ninjaMode).getVisibility());

        MidalorSettings.FLAVOUR = "mitx";
        // A fresh activity is built after the flavour change, since the first one was already laid
        // out.
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        View ninja = activity.findViewById(R.id.ninjaMode);
        assertEquals(View.VISIBLE, ninja.getVisibility());
        // No session exists before the guest button is pressed.
        assertNull(MidalorApplication.getInstance().getSessionData());

        Await.click(ninja);
        // The guest session and the next screen arrive after the click returns, so the test waits
        // until the activity is finishing.
        Await.until("main screen opened", activity::isFinishing);

        // This screen is started without a result, unlike the sign-up and sign-in screens.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialFragmentActivity.class.getName(), main.getComponent().getClassName());
        // The guest click must leave a session whose settings have guest mode turned on.
        assertTrue(MidalorApplication.getInstance().getSessionData().getSettings().isNinjaMode());
    }
}
