/*
 * Checks the HTML an expanded article embeds for its brand components, a banner and a voucher
 * form, then calls the JavaScriptInterface object registered as JSInterface directly. The banner
 * case checks that one ping reaches the server and that the landing page opens in InBrowsing. The
 * voucher case sends, in order, an empty name, an address the server refuses, a valid request from
 * another thread and a repeat of it. It checks the toast or dialog message each one produces.
 */
package expand;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import inbrowser.InBrowsing;

import java.util.concurrent.CompletableFuture;

import net.midalor.hubit.Await;
import net.midalor.hubit.R;
import net.midalor.hubit.SignedIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand components of an article. A WebView runs no JavaScript here: the page's calls are made as its script makes them. */
public class BrandComponentsTest extends SignedIn {

    /** The expanded article's web view, once its HTML is loaded. */
    private ShadowWebView article(PagerActivity activity) {
        // The web view comes from the view of the fragment that shown(activity) returns. Its HTML
        // arrives after the page is set up, so the helper waits for a loadDataWithBaseURL call
        // before returning.
        ShadowWebView web = shadowOf((WebView) shown(activity).getView().findViewById(R.id.webview));
        Await.until("article loaded", () -> web.getLastLoadDataWithBaseURL() != null);
        return web;
    }

    @Test
    public void bannerTapPingsAndOpensTheLandingPage() {
        load("feed", "p-rss-article");
        PagerActivity activity = pager("feed", 0);
        ShadowWebView web = article(activity);
        String html = web.getLastLoadDataWithBaseURL().data;
        // Element and function names use the component id with hyphens turned into underscores
        // (trg-banner-1 becomes trg_banner_1), while the calls into JSInterface pass the
        // hyphenated id.
        assertTrue(html.contains("<div id=\"banner_trg_banner_1\" class=\"hubit_banner\" onclick=\"bannerPing_trg_banner_1();bannerGo_trg_banner_1();\">"));
        assertTrue(html.contains("<img src=\"http://127.0.0.1:8931/img/banner-spring.png\">"));
        assertTrue(html.contains("function bannerPing_trg_banner_1(){window.JSInterface.justPing(\"trg-banner-1\");}"));
        assertTrue(html.contains("function bannerGo_trg_banner_1(){window.JSInterface.go2landingSpot(\"trg-banner-1\");}"));

        JavaScriptInterface page = (JavaScriptInterface) web.getJavascriptInterface("JSInterface");
        // The calls come in the order the banner's onclick makes them: the ping first, then the
        // landing page.
        page.justPing("trg-banner-1");
        page.go2landingSpot("trg-banner-1");
        // Exactly one ping is expected on the server for this banner id.
        Await.until("banner pinged", () -> server.pings("trg-banner-1") == 1);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(InBrowsing.class.getName(), landing.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8931/pages/landing-spring.html", landing.getStringExtra("url"));
    }

    private static boolean told(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A missing or dismissed dialog reads as not told; contentEquals compares the message as a
        // CharSequence.
        return dialog != null && dialog.isShowing() && message.contentEquals(shadowOf(dialog).getMessage());
    }

    @Test
    public void voucherFormRequestsTheVoucherOnce() throws Exception {
        load("feed", "p-rss-voucher");
        ShadowWebView web = article(pager("feed", 0));
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("id=\"name_trg_voucher_1\" placeholder=\"Name\"") && html.contains("id=\"email_trg_voucher_1\" placeholder=\"E-mail\""));
        assertTrue(html.contains("onclick=\"voucher_trg_voucher_1();\">Send me the voucher</button>"));
        assertTrue(html.contains("window.JSInterface.voucherRequest(\"trg-voucher-1\",document.getElementById(\"email_trg_voucher_1\").value,"
                + "document.getElementById(\"name_trg_voucher_1\").value)"));

        JavaScriptInterface page = (JavaScriptInterface) web.getJavascriptInterface("JSInterface");
        // The empty name is turned down before the next line runs, since this toast is asserted
        // without any wait.
        page.voucherRequest("trg-voucher-1", "ana@hubit.example", "");
        assertEquals("Nome ou email invalido", ShadowToast.getTextOfLatestToast());
        page.voucherRequest("trg-voucher-1", "not-an-address", "Ana Sousa");
        // This refusal arrives later, so unlike the toast above it is awaited.
        Await.until("refusal told", () -> "Ocorreu um problema, tente mais tarde!".equals(ShadowToast.getTextOfLatestToast()));
        // the page's script calls in on the web view's own thread, not on the main one
        CompletableFuture.runAsync(() -> page.voucherRequest("trg-voucher-1", "ana@hubit.example", "Ana Sousa")).get();
        Await.until("voucher sent", () -> told("Parabéns! O seu cupão foi enviado para o seu email.\nFaça bom proveito!"));
        // A second request for the same id and user gets a different dialog message, so the
        // voucher is issued only once.
        page.voucherRequest("trg-voucher-1", "ana@hubit.example", "Ana Sousa");
        Await.until("second voucher refused", () -> told("Já foi emitido um cupão para este utilizador!"));
    }
}
