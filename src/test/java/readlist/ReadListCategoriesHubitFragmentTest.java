/*
 * Exercises the signed-in home screen against the test backend: the list of followed content
 * projects and each tile's menu, the navigation drawer, following a project by scanning a share QR
 * code, the camera prompt, a failed first load, the QR image screen and the rating prompt. home
 * signs in, opens BigMonsterActivity and waits for its progress bar to go, and list returns its
 * RecyclerView. Started activities are read off Robolectric's shadow queues, and each read
 * consumes one entry, so the next read sees the following start. The scan tests reset Dexter first
 * because it keeps a static instance across tests.
 */
package readlist;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import backend.BackendServer;

import com.google.zxing.Result;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import feed.fragments.BookMarksFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import models.explore.RealistCategories;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import qrcode.QrCodeScannerActivity;
import qrcode.ShowQrCodeActivity;

import settings.SettingsActivity;

import tutorial.AdvancedTutorialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadListCategoriesHubitFragmentTest extends BackendTest {

    /**
     * The toast shown both for a code outside the backend's share path and for a share hash the
     * server does not know.
     */
    private static final String WRONG_QR = "Wrong qrcode readed, please ask for a new one";

    /** The home of a signed-in user, once its list has come. */
    static BigMonsterActivity home(String email, String password) {
        Await.signedIn(email, password);
        BigMonsterActivity home = Await.open(BigMonsterActivity.class, null);
        // GONE, not merely INVISIBLE, marks the end of loading. The failed-load test relies on
        // this wait ending even when the request fails.
        Await.until("home loaded", () -> home.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return home;
    }

    static RecyclerView list(BigMonsterActivity home) {
        return (RecyclerView) home.findViewById(R.id.recycler_view);
    }

    private static String startedClass(Activity activity) {
        // Consumes the next started intent, so two calls in a row read two different starts. A
        // NullPointerException follows if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the item of a tile's ⋮ menu. */
    private static void tileMenu(RecyclerView list, String name, int item) {
        Await.click(Await.child(list, name).findViewById(R.id.categorie_options));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // performIdentifierAction returns whether an item with that id handled the action, so a
        // menu without the item fails here.
        assertTrue(popup.getMenu().performIdentifierAction(item, 0));
    }

    @Test
    public void homeShowsFollowedProjectsAndTheirMenus() {
        BigMonsterActivity home = home("ana@hubit.example", "secret123");
        RecyclerView list = list(home);
        assertTrue(Await.shows(list, "Ana Sousa"));
        for (String name : new String[]{"Hubit", "Design Digest", "Tech & Business"}) {
            assertNotNull(name, Await.child(list, name));
        }
        assertFalse(Await.shows(list, home.getString(R.string.home_empty)));
        Await.picture((ImageView) list.getChildAt(0).findViewById(R.id.avatar));

        // The header row's more button and the toolbar's more button both start SettingsActivity;
        // startedClass consumes each start.
        Await.click(list.getChildAt(0).findViewById(R.id.more));
        assertEquals(SettingsActivity.class.getName(), startedClass(home));
        Await.click(home.findViewById(R.id.main_toolbar).findViewById(R.id.more));
        assertEquals(SettingsActivity.class.getName(), startedClass(home));

        Await.click(Await.child(list, "Design Digest"));
        // A project tile starts ContentProjectActivity for a result with request code 4 and passes
        // the tile's ReadListItem as cp_info. cp-design is the id of Design Digest.
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ContentProjectActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(4, open.requestCode);
        assertEquals("cp-design", ((RealistCategories.ReadListItem) open.intent.getSerializableExtra("cp_info")).getId());

        tileMenu(list, "Design Digest", R.id.qrcode);
        Intent qr = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        // The QR item starts ShowQrCodeActivity with an image URL built from the backend base and
        // the project id.
        assertEquals(BackendServer.BASE + "/qrcode/cp-design.png", qr.getStringExtra("url"));

        tileMenu(list, "Tech & Business", R.id.del);
        // Unfollowing removes only that tile; the others stay.
        Await.until("unfollowed", () -> Await.child(list, "Tech & Business") == null);
        assertNotNull(Await.child(list, "Design Digest"));

        // followed again on the web: a pull brings it back
        server.follow("u1", "cp-news");
        // server.follow changes the backend without the app knowing, so the tile comes back only
        // through the pull.
        Await.pull(home.findViewById(R.id.pull_to_refresh));
        Await.until("refreshed", () -> Await.child(list, "Tech & Business") != null);
    }

    @Test
    public void drawerOpensItsScreens() {
        BigMonsterActivity home = home("ana@hubit.example", "secret123");
        View drawer = home.findViewById(R.id.left_drawer);
        ListView menu = (ListView) home.findViewById(R.id.left_menu);
        ArrayList<View> nav = new ArrayList<>();
        // The toolbar's navigation button is found by the main_menu string, used as its content
        // description.
        home.findViewById(R.id.toolbar).findViewsWithText(nav, home.getString(R.string.main_menu), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Await.click(nav.get(0));
        assertEquals(View.VISIBLE, drawer.getVisibility());
        for (String entry : new String[]{"Browse", "Bookmarks", "Tips", "Settings"}) {
            assertTrue(entry, Await.shows(menu, entry));
        }

        // Items 0 and 1 replace the container's fragment, so the main looper is idled before each
        // check. Items 2 and 3 start activities, which are read straight from the started queue.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, drawer.getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReadListCategoriesFragment);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookMarksFragment);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        assertEquals(AdvancedTutorialActivity.class.getName(), startedClass(home));
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        assertEquals(SettingsActivity.class.getName(), startedClass(home));
    }

    /** Taps "scan", lets Dexter find the camera granted, and answers the scanner with the decoded text. */
    private static void scan(BigMonsterActivity home, String text) {
        Await.click(home.findViewById(R.id.qrcode));
        // Dexter's activity is started from the application context, so its intent is read from
        // the application's shadow, not the home's.
        Intent dexter = shadowOf(MidalorApplication.getInstance()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // Building DexterActivity with setup and then idling lets it find the camera already
        // granted by the test, after which the home starts the scanner.
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(QrCodeScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for a result with request code 9912; scannerStarted looks for the
        // same code.
        assertEquals(9912, scan.requestCode);
        QrCodeScannerActivity scanner = Robolectric.buildActivity(QrCodeScannerActivity.class, scan.intent).setup().get();
        // The ZXing Result carries only the text. The scanner must finish with result code 1, and
        // its result intent is then handed to the home through receiveResult.
        scanner.handleResult(new Result(text, null, null, null));
        assertTrue(scanner.isFinishing());
        assertEquals(1, shadowOf(scanner).getResultCode());
        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Dexter keeps the first Application it is given (one a process on a device, one a test here). */
    private static void freshDexter() throws Exception {
        Field dexter = Dexter.class.getDeclaredField("instance");
        // setAccessible lets the static field be cleared whatever its access, and initialize then
        // binds Dexter to this test's application.
        dexter.setAccessible(true);
        dexter.set(null, null);
        Dexter.initialize(MidalorApplication.getInstance());
    }

    @Test
    public void scannedShareCodeFollowsItsProject() throws Exception {
        freshDexter();
        // The camera is granted up front, so scan finds the permission already held.
        shadowOf(MidalorApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        BigMonsterActivity home = home("carla@hubit.example", "secret789");
        RecyclerView list = list(home);
        // This user follows nothing, so the home shows its empty text before the scan.
        assertTrue(Await.shows(list, home.getString(R.string.home_empty)));

        scan(home, BackendServer.BASE + "/contentProjects/share/share-jazz");
        Await.until("jazz followed", () -> Await.child(list, "Lisbon Jazz") != null);
        assertFalse(Await.shows(list, home.getString(R.string.home_empty)));

        // A URL outside the backend's share path is refused without a server call, so the toast is
        // checked without waiting.
        scan(home, "https://example.com/some/other/code");
        assertEquals(WRONG_QR, ShadowToast.getTextOfLatestToast());
        // Clearing the toasts stops the wait below from passing on the previous, identical
        // message. An unknown hash is refused only after the server answers.
        ShadowToast.reset();
        scan(home, BackendServer.BASE + "/contentProjects/share/no-such-hash");
        Await.until("refused", () -> WRONG_QR.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps "scan" and gives the system's camera prompt the answer (after a denial Android asks for a rationale first). */
    private static void answerCamera(BigMonsterActivity home, boolean rationale, int answer) {
        // The rationale answer is set before the tap. Dexter's activity is then built from the
        // intent the application started, and its permission request gets the given answer.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
        Await.click(home.findViewById(R.id.qrcode));
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(MidalorApplication.getInstance()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        assertNotNull("camera asked", asked);
        // The answer reaches Dexter through onRequestPermissionsResult with the request code and
        // permissions it asked for, and idling lets the callback run.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanAsksForTheCameraAgainAfterADenial() throws Exception {
        freshDexter();
        BigMonsterActivity home = home("carla@hubit.example", "secret789");
        // A denial with no rationale must not start the scanner; the second tap, with the
        // rationale shown and the camera granted, must start it.
        answerCamera(home, false, PackageManager.PERMISSION_DENIED);
        assertFalse(scannerStarted(home));
        answerCamera(home, true, PackageManager.PERMISSION_GRANTED);
        assertTrue(scannerStarted(home));
    }

    /** Whether the scanner was started since the last look (the list also holds Dexter's and the system's screens). */
    private static boolean scannerStarted(Activity home) {
        boolean started = false;
        // Drains the whole queue, so a later call sees only starts made after this one. The loop
        // ends when the queue returns null.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            started |= next.requestCode == 9912;
        }
        return started;
    }

    @Test
    public void failedFirstLoadShowsItsError() {
        // With the project list refused with 500, the progress bar must still go, and the status
        // text must reach a toast.
        server.refuse("GET /contentProjects", 500);
        try {
            home("ana@hubit.example", "secret123");
            assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        } finally {
            server.refuse(null, 0);
        }
    }

    @Test
    public void showQrCodeShowsTheImage() {
        Intent intent = new Intent().putExtra("url", BackendServer.BASE + "/qrcode/cp-jazz.png");
        ShowQrCodeActivity activity = Robolectric.buildActivity(ShowQrCodeActivity.class, intent).setup().get();
        Await.picture((ImageView) activity.findViewById(R.id.qr_img));
    }

    /** Starts the home the given times: no rating prompt before the last start; the prompt after it, if any. */
    private static AlertDialog launchHome(int times) {
        // The reset stops a dialog from an earlier call or test from counting. Each pass builds a
        // new BigMonsterActivity.
        ShadowAlertDialog.reset();
        for (int i = 1; i <= times; i++) {
            // Checked before each launch, so for times 10 the prompt may appear only after the
            // tenth. The dialog read after the loop is the result, and it is null when none came.
            assertNull("launch " + i, ShadowAlertDialog.getLatestAlertDialog());
            Robolectric.buildActivity(BigMonsterActivity.class).setup();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void appRaterAsksOnTheTenthLaunch() {
        Await.signedIn("ana@hubit.example", "secret123");
        AlertDialog rate = launchHome(10);
        assertTrue(rate.isShowing());
        assertEquals(MidalorApplication.getInstance().getString(R.string.apprater_title), shadowOf(rate).getTitle());

        // "Later" counts the launches again; "Rate now" opens the store and the prompt never comes back
        Await.click(rate.getButton(DialogInterface.BUTTON_NEGATIVE));
        // After Later, ten more launches bring the prompt back. Rate now starts a VIEW intent on
        // the store page, and one launch after that shows no prompt.
        rate = launchHome(10);
        Await.click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(MidalorApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=net.midalor.hubit", store.getDataString());
        assertNull(launchHome(1));
    }
}
