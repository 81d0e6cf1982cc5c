/*
 * Robolectric tests for the in-app browser activity, run as a signed-in user against the test
 * backend. Each test opens InBrowsing on a backend page through the "url" extra. It then drives
 * the toolbar search bar, the go/stop button, the web view's client callbacks, the navigation bar
 * or the bookmark button, and checks the web view shadow, toasts, dialogs and stored bookmarks.
 * The helpers find views in the activity or in the action bar's custom view, and follow replays
 * what a WebView reports when a link is followed. Bookmark checks read InBrowsing.isBookmarked as
 * a static field and wait with Await.until, because the state settles only after the backend
 * answers.
 */
package inbrowser;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import animations.ActionBarAnimations;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.midalor.hubit.Await;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;
import net.midalor.hubit.SignedIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InBrowsingTest extends SignedIn {

    /**
     * Pages served by the test backend. The go test types CONTACT's host, port and path without a
     * scheme and expects CONTACT back, so BASE must carry that same host and port.
     */
    private static final String ABOUT = BackendServer.BASE + "/pages/about.html";
    private static final String CONTACT = BackendServer.BASE + "/pages/contact.html";

    /** The browser opened on a link, as InBrowsing.openInMeshWeb opens it. */
    private InBrowsing open(String url) {
        // start is inherited from SignedIn, and the address travels as the string extra named
        // "url".
        return start(InBrowsing.class, "url", url);
    }

    private static WebView web(InBrowsing browser) {
        return (WebView) browser.findViewById(R.id.web);
    }

    /** The search bar sits in the toolbar's custom view. */
    private static <T extends View> T bar(InBrowsing browser, int id) {
        // The cast is unchecked: T is inferred from the assignment, so a view of the wrong type
        // fails with ClassCastException where the result is stored, not here.
        return (T) browser.getActionBar().getCustomView().findViewById(id);
    }

    /** Whether the image shows the drawable (whose alias resolves as the image's did). */
    private static boolean shows(ImageView view, int drawable) {
        // Drawables are compared by the resource id they were created from, not by instance,
        // because each getDrawable call returns a new object.
        return shadowOf(view.getDrawable()).getCreatedFromResId()
                == shadowOf(view.getContext().getDrawable(drawable)).getCreatedFromResId();
    }

    /** The page's link is followed in the web view, which reports the new page as it loads. */
    private static void follow(WebView web, String url) {
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        // Returning false means the app leaves the load to the WebView. The entry is pushed to
        // history before the callbacks run, so back/forward state and getUrl already reflect the
        // new page when onPageStarted and onPageFinished fire.
        assertFalse(client.shouldOverrideUrlLoading(web, url));
        shadow.pushEntryToHistory(url);
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
    }

    @Test
    public void goesStopsReloadsAndSearchesWhatIsNoAddress() {
        InBrowsing browser = open(ABOUT);
        WebView web = web(browser);
        EditText search = bar(browser, R.id.web_link_search_bar);
        ImageView go = bar(browser, R.id.web_link_refresh_button);
        assertEquals(ABOUT, shadowOf(web).getLastLoadedUrl());
        assertEquals(ABOUT, search.getText().toString());

        // while loading the button stops, then it reloads
        assertTrue(shows(go, R.drawable.cancel_icon));
        Await.click(go);
        assertTrue(shows(go, R.drawable.refresh_button));
        Await.click(go);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertTrue(shows(go, R.drawable.cancel_icon));

        // an address without its scheme is gone to
        search.setText("127.0.0.1:8931/pages/contact.html");
        Await.click(go);
        assertEquals(CONTACT, shadowOf(web).getLastLoadedUrl());

        // text that is no address is searched for
        search.setText("jazz lisbon");
        // The search action goes the same way as the go button. In the expected URL the space is
        // encoded as %20, not as a plus sign.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://www.google.pt/search?q=jazz%20lisbon", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void typingShowsTheSearchRowInsteadOfThePage() {
        InBrowsing browser = open(ABOUT);
        EditText search = bar(browser, R.id.web_link_search_bar);
        View page = browser.findViewById(R.id.web);
        assertTrue(page.isShown());
        // The bar needs focus for typing to switch the view. With text in it, the clear button and
        // the search suggestion row show and the web view hides.
        search.requestFocus();
        search.setText("jazz");
        assertTrue(((View) bar(browser, R.id.web_link_remove)).isShown());
        assertFalse(page.isShown());
        assertTrue(Await.shows(browser.findViewById(R.id.google_search_layout), "jazz"));

        // Clicking the suggestion row searches for the typed text, brings the page back and hides
        // the row again.
        Await.click(browser.findViewById(R.id.google_search_layout));
        assertEquals("http://www.google.pt/search?q=jazz", shadowOf(web(browser)).getLastLoadedUrl());
        assertTrue(page.isShown());
        assertFalse(browser.findViewById(R.id.google_search_layout).isShown());
    }

    @Test
    public void withoutAnAddressGoAndLongPressDoNotCrash() {
        // With checkActivities on, Robolectric throws when an intent has no activity to handle it.
        // The activity here also starts with no "url" extra at all.
        shadowOf(MidalorApplication.getInstance()).checkActivities(true);
        InBrowsing browser = start(InBrowsing.class, new Intent(MidalorApplication.getInstance(), InBrowsing.class));
        Await.click(bar(browser, R.id.web_link_refresh_button));
        assertTrue(web(browser).isShown());

        EditText search = bar(browser, R.id.web_link_search_bar);
        search.setText("jazz lisbon");
        // A true return means the long-press listener consumed the event. It must report the
        // missing handler with a toast instead of letting the exception escape.
        assertTrue(search.performLongClick());
        assertEquals("No app can open this address", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageAsksTheUserBeforeUsingTheLocation() {
        WebView web = web(open(ABOUT));
        List<Boolean> answers = new ArrayList<>();
        // Records each allow answer in order. retain must be false, so a decision is never
        // remembered for the origin.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> {
            assertFalse(retain);
            answers.add(allow);
        };
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(BackendServer.BASE, callback);
        // Nothing is answered until a dialog button is pressed. The negative button yields false
        // and the positive button yields true, in that order.
        assertTrue(answers.isEmpty());
        Await.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(BackendServer.BASE, callback);
        Await.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList(false, true), answers);
    }

    @Test
    public void goesBackAndForwardAndSharesThePage() {
        InBrowsing browser = open(ABOUT);
        WebView web = web(browser);
        View back = browser.findViewById(R.id.back);
        View forward = browser.findViewById(R.id.forward);
        // Following ABOUT alone still leaves back disabled. Only after CONTACT joins the history
        // does back enable, and the search bar then shows the current address.
        follow(web, ABOUT);
        assertFalse(back.isEnabled());
        follow(web, CONTACT);
        assertEquals(CONTACT, ((EditText) bar(browser, R.id.web_link_search_bar)).getText().toString());
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        Await.click(back);
        assertEquals(ABOUT, web.getUrl());
        // After going back, the test reports the finished page itself. The forward button is
        // checked only after that callback.
        shadowOf(web).getWebViewClient().onPageFinished(web, ABOUT);
        assertTrue(forward.isEnabled());
        Await.click(forward);
        assertEquals(CONTACT, web.getUrl());

        // Share starts a chooser whose wrapped intent carries the current page's address as its
        // text.
        Await.click(browser.findViewById(R.id.share));
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(CONTACT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    private static boolean saved(String url) {
        // load is inherited and reads the stored "bookmarks" list. An entry counts as saved when
        // its URL matches exactly.
        return load("bookmarks").stream().anyMatch(t -> url.equals(t.getUrl()));
    }

    @Test
    public void bookmarksThePageAndRemovesTheBookmark() {
        InBrowsing browser = open(ABOUT);
        ImageView bookmark = (ImageView) browser.findViewById(R.id.bookmark);
        Await.click(bookmark);
        assertTrue(shows(bookmark, R.drawable.ico_bookmark));
        // The icon switches as soon as the button is clicked. The static flag flips only once the
        // backend has saved the bookmark, hence the wait.
        Await.until("bookmarked", () -> InBrowsing.isBookmarked);
        assertTrue(saved(ABOUT));

        Await.click(bookmark);
        assertTrue(shows(bookmark, R.drawable.ico_bookmark_off));
        Await.until("bookmark removed", () -> !InBrowsing.isBookmarked);
        assertFalse(saved(ABOUT));

        // Maintenance mode makes the backend fail the request. The finally block switches it off
        // so that later steps and tests get normal answers.
        server.setMaintenance("Maintenance", "Back soon");
        try {
            Await.click(bookmark);
            Await.until("failure told", () -> "Connection error".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.setMaintenance(null, null);
        }
        // A failed save leaves the page not bookmarked, so the next click tries to bookmark again
        // rather than remove.
        assertFalse(InBrowsing.isBookmarked);
        Await.click(bookmark);
        Await.until("bookmarked again", () -> InBrowsing.isBookmarked);
        assertTrue(saved(ABOUT));
    }

    @Test
    public void navigationBarHidesOnScrollDownAndShowsOnScrollUp() {
        InBrowsing browser = open(ABOUT);
        View bar = browser.findViewById(R.id.navigation_bar);
        // Dragging from y 300 to y 150 moves the finger up, which scrolls the page down and hides
        // the bar. The reverse drag shows it again.
        Await.drag(web(browser), 100, 300, 100, 150);
        assertFalse(bar.isShown());
        Await.drag(web(browser), 100, 150, 100, 300);
        assertTrue(bar.isShown());
    }

    /** How far across the view's running animation has moved it at the time (ms) since its start. */
    private static float slidX(View view, long time) {
        Animation slide = view.getAnimation();
        Transformation at = new Transformation();
        // Initialising with the view's own size as both object and parent size lets relative
        // translations resolve to pixels. A start time of 0 makes time the milliseconds elapsed
        // since the start. MTRANS_X is the matrix's horizontal translation.
        slide.initialize(view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight());
        slide.setStartTime(0);
        slide.getTransformation(time, at);
        float[] values = new float[9];
        at.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void navigationBarSlidesOutAndInSideways() {
        View bar = open(ABOUT).findViewById(R.id.navigation_bar);
        // The bar must already be laid out. With a width of 0, both slide checks would pass
        // without proving anything.
        assertTrue(bar.getWidth() > 0);
        ActionBarAnimations.hide(bar, ActionBarAnimations.AnimationType.LEFT);
        assertFalse(bar.isShown());
        // Hiding to the LEFT has moved the bar one full width leftwards by 500 ms.
        assertEquals(-bar.getWidth(), slidX(bar, 500), 0.5f);
        ActionBarAnimations.show(bar, ActionBarAnimations.AnimationType.RIGTH);
        assertTrue(bar.isShown());
        // Showing with RIGTH starts one full width to the right at time 0, so the bar slides in
        // from the right edge.
        assertEquals(bar.getWidth(), slidX(bar, 0), 0.5f);
    }
}
