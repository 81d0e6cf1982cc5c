/*
 * Shows one feed ticket as styled HTML inside a ScrollWebView and routes each link tapped in it to
 * a suitable screen or app. onCreateView starts a worker thread that builds the page with
 * HtmlUtils.applyStyle, then posts back to the UI thread to configure and load the WebView in
 * setWeb. The freeBirdURL set is created in onCreate, handed to applyStyle, and read again when
 * links are tapped. onDestroy blanks and destroys the WebView and nulls the field, so a page build
 * that finishes late is dropped.
 */
package expand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import inbrowser.InBrowsing;

import java.util.HashSet;
import java.util.Locale;

import models.timelinenew.Pictures;
import models.timelinenew.Ticket;

import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import photoView.PhotoViewActivity;

import utils.AppUtils;

import views.ScrollWebView;

/**
 * The lint check is suppressed because the fragment has a constructor that takes arguments besides
 * the no-argument one.
 */
@SuppressLint("ValidFragment")
public class RssPagerFragment extends BasePagerFragment {

    private ScrollWebView webview = null;
    private boolean isScrollable = false;
    private final float SCROLL_THRESHOLD = 5;
    private ProgressBar progressBar;
    /**
     * URLs in this set skip all other link handling and open in an external app through a plain
     * ACTION_VIEW intent.
     */
    private HashSet<String> freeBirdURL;
    private String UID;

    /**
     * Used when the framework recreates the fragment; recent then stays unset and onCreateView
     * loads no content.
     */
    public RssPagerFragment(){
        super();
    }

    /**
     * Stores the ticket and its pager position in the inherited fields read by onCreateView and
     * the link handler.
     */
    public RssPagerFragment(Ticket recent, int position){
        this.recent = recent;
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reads the session's id token through the application object reached from context.
        UID = ((MidalorApplication) context.getApplicationContext()).getSessionData().getIdtoken();
        freeBirdURL = new HashSet<>();
    }

    @Override
    public void onDestroy() {

        if (webview != null) {
            // Loading an empty page first clears the displayed content before the WebView is
            // destroyed.
            webview.loadData("", "text/html", "utf-8");
            webview.destroy();
        }
        // Nulling the field makes the runnable posted from onCreateView skip setWeb if the HTML
        // build finishes after destruction.
        webview = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.pager_rss, container, false);
        webview = (ScrollWebView) v.findViewById(R.id.webview);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        if(recent != null){

            // Tips tickets get no bottom action bar.
            if(recent.getSource().equals("Tips")){
                v.findViewById(R.id.actions_bottom).setVisibility(View.GONE);
            }
            // The HTML is built off the UI thread, and the WebView is touched only back on it
            // through runOnUiThread; context must be an Activity for that cast.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String html = HtmlUtils.applyStyle(recent.getExpandInfo(), recent.getTitle(), recent.getUrl(), context, recent, freeBirdURL);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(webview != null)
                                setWeb(html);
                        }
                    });
                }

            }).start();
        }

        return v;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void setWeb(String html) {
        // JavaScript is enabled so the page can call the JSInterface object bound below; file
        // access is turned off.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setLoadWithOverviewMode(true);

        JavaScriptInterface jsInterface = new JavaScriptInterface(getActivity(), recent);
        webview.addJavascriptInterface(jsInterface, "JSInterface");
        // Every tapped link is intercepted and the handler returns true, so the WebView itself
        // never navigates away from the generated page.
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("FRED", url);

                if (freeBirdURL.contains(url)){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                if(url.trim().toLowerCase(Locale.ENGLISH).endsWith(".jpg") || url.trim().toLowerCase().endsWith(".png")) {
                    Pictures pics = new Pictures();
                    pics.setLarge(url);
                    PhotoViewActivity.open(context, pics, "", "", recent.isExpandable());
                    return true;
                }

                Intent tostart = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if(url.contains(".mp4") || url.contains(".3gp")){

                    tostart.setDataAndType(Uri.parse(url), "video/*");
                    context.startActivity(tostart);

                } else if(url.contains("youtube")){

                    context.startActivity(tostart);

                } else if(url.contains(".mp3")){

                    tostart.setDataAndType(Uri.parse(url), "audio/*");
                    context.startActivity(tostart);

                } else if(url
                        .startsWith("https://www.google.pt/maps/place")
                        && AppUtils
                        .isAppInstalled(context, "com.google.android.apps.maps")) {

                    // Maps place links open by ACTION_VIEW only when the maps app is installed;
                    // otherwise they fall through to the in-app browser rule below.
                    tostart = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(tostart);

                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Remaining http and https links open in the InBrowsing activity, which
                    // receives the address as the 'url' extra.
                    Intent intent = new Intent(context,
                            InBrowsing.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    intent.putExtra("url", url);
                    context.startActivity(intent);
                } else {
                    tostart = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Any other scheme goes to the system; if no app handles it, the exception is
                    // logged and the tap is still consumed.
                    try {
                        startActivity(tostart);
                    } catch (ActivityNotFoundException e) {
                        Log.d("FRED", "No app for " + url);
                    }
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        // Remote debugging of WebView content is enabled on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The asset base URL lets relative references in the generated HTML resolve against the
        // app's bundled assets.
        webview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

    }
}
