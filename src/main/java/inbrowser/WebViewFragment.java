/*
 * Runs an in-app browser: a WebView with back and forward buttons, a load progress bar, a bookmark
 * toggle, a share action, and a navigation bar that slides away on vertical swipes. onCreateView
 * inflates the layout and calls setWebView, which configures the WebView, installs its page and
 * chrome clients and then either restores saved WebView state or loads url. onStart wires the
 * buttons afterwards, so it relies on the views found in onCreateView. The hosting activity must
 * implement WebViewListener; it is told the address on each link navigation and each time a page
 * finishes. Bookmark state is shared through static fields of InBrowsing, which the page
 * callbacks, onProgressChanged and setExternalBookmark read and change.
 */
package inbrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import animations.ActionBarAnimations;

import com.handmark.pulltorefresh.library.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.midalor.hubit.MidalorApplication;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

import utils.Logger;
import utils.MidalorHttpClient;
import utils.Network;
import utils.Pixel;

/**
 * Instances come from getInstance, which sets url directly rather than through arguments; after
 * recreation url is read back from the saved Bundle in onCreate instead.
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends Fragment {
    private ProgressBar mProgress;
    private String url;
    private WebViewListener mCallback;
    private Button back;
    private Button forward;
    private ImageView bookmark;
    private RelativeLayout navBar;
    private ImageView share;
    private Context context;
    /**
     * Y position in pixels where the current swipe began; 0 means unset, and checkScroll then
     * takes the next move's Y as the start. showBars and hideBars reset it, so each bar toggle
     * needs a fresh 50dp swipe.
     */
    float startY = 0;
    /**
     * Session id token; on a fresh start it comes from the application's session data, after
     * recreation from the "uid" key written in onSaveInstanceState.
     */
    private String UID;

    /**
     * Callbacks the host activity must implement; onAttach casts the activity to this type, so a
     * host that does not implement it fails there with a ClassCastException.
     */
    public interface WebViewListener {
        void setSearchText(String q);
        void setPageLoaded();
    }

    private WebView mWebView;

    public WebViewFragment() {
    }

    public static WebViewFragment getInstance(String url) {
        WebViewFragment myFragment = new WebViewFragment();
        myFragment.url = url;
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        // A null Bundle means a first creation, so the token comes from the session. Otherwise
        // both uid and url come from the Bundle, because a fragment rebuilt by the system has not
        // been through getInstance.
        if (savedInstanceState == null) {
            UID = MidalorApplication.getInstance().getSessionData().getIdtoken();
        } else {
            UID = savedInstanceState.getString("uid");
            url = savedInstanceState.getString("url");

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uid", UID);
        outState.putString("url", url);

        // The WebView's back/forward history goes into the same Bundle; setWebView passes that
        // Bundle to restoreState when the view is rebuilt.
        mWebView.saveState(outState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_view, container, false);
        mWebView = (WebView) v.findViewById(R.id.web);
        mProgress = (ProgressBar) v.findViewById(R.id.progressBar1);
        back = (Button) v.findViewById(R.id.back);
        forward = (Button) v.findViewById(R.id.forward);
        bookmark = (ImageView) v.findViewById(R.id.bookmark);
        share = (ImageView) v.findViewById(R.id.share);
        navBar = (RelativeLayout)v.findViewById(R.id.navigation_bar);

        Log.d("BROWSER","onCreateView");

        // The Bundle is passed on so that a recreated fragment restores its history instead of
        // reloading url from scratch.
        setWebView(savedInstanceState);

        return v;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mCallback = (WebViewListener) activity;
    }

    /**
     * The listeners are set here rather than in onCreateView, so each onStart replaces them; the
     * buttons are also enabled or disabled by the page callbacks.
     */
    public void onStart()
    {
        super.onStart();
        Log.d("BROWSER","onStart");
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();

                }
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();

                }

            }
        });

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookmark();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the address currently shown by the WebView as plain text with an empty
                // subject, through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl());
                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }

    @SuppressLint("NewApi")
    public void setWebView(Bundle savedInstanceState) {

        mProgress.setMax(100);
        mProgress.setProgress(0);
        mProgress.setBackgroundColor(Color.parseColor("#303132"));
        // Pages are always fetched from the network, never served from the WebView cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Combined with overview mode and wide viewport, this starts each page zoomed out to fit
        // the screen width.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setSupportZoom(true);
        // setDisplayZoomControls only exists from API 11; pinch zoom stays on while the on-screen
        // zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        mWebView.getSettings().setBuiltInZoomControls(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isIntent = false;
                mCallback.setSearchText(url);

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse(url));
                    startActivity(intent);
                    isIntent = true;
                } else if (url.startsWith("http:")) {

                } else if (url.startsWith("https:")) {
                }

                return isIntent;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // mWebView is set to null in onDestroy, so callbacks arriving after that change
                // nothing.
                if (mWebView != null) {
                    if (mWebView.canGoBack()) {
                        back.setBackgroundResource(R.drawable.navi_back);
                        back.setEnabled(true);
                    } else {
                        back.setBackgroundResource(R.drawable.navi_back_gray);
                        back.setEnabled(false);
                    }

                    if (mWebView.canGoForward()) {
                        forward.setBackgroundResource(R.drawable.navi_forward);
                        forward.setEnabled(true);
                    } else {
                        forward.setBackgroundResource(R.drawable.navi_forward_gray);
                        forward.setEnabled(false);
                    }

                    // The icon is turned off at every page start; onPageFinished turns it back on
                    // only for a page recorded as bookmarked.
                    setOptionBookmarkIcon(false);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                if (mWebView != null) {
                    if (mWebView.canGoBack()) {
                        back.setBackgroundResource(R.drawable.navi_back);
                        back.setEnabled(true);
                    } else {
                        back.setBackgroundResource(R.drawable.navi_back_gray);
                        back.setEnabled(false);
                    }

                    if (mWebView.canGoForward()) {
                        forward.setBackgroundResource(R.drawable.navi_forward);
                        forward.setEnabled(true);
                    } else {
                        forward.setBackgroundResource(R.drawable.navi_forward_gray);
                        forward.setEnabled(false);
                    }

                    Log.d("BROWSER", "pageComplete(" + url);

                    // The icon is only lit when the shared flag is set and the recorded address
                    // equals the finished URL exactly; an address differing only by a trailing
                    // slash leaves it off.
                    if (InBrowsing.isBookmarked && StringUtils.isNotEmpty(InBrowsing.url) && InBrowsing.url.equals(url)) {
                        setOptionBookmarkIcon(true);
                    }
                    // The host is notified only after the buttons and bookmark icon reflect the
                    // finished page.
                    mCallback.setPageLoaded();
                }
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {

                Log.d("BROWSER", "LOCALIZATION NEEDED");
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // the user decides, for this request only
                new AlertDialog.Builder(getActivity())
                        .setMessage(origin + " wants to use your location")
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }

            // This url is the fragment field, the address last loaded through getInstance or
            // loadUrl. Once the WebView shows a different address, for example after a link is
            // followed, the shared bookmarked flag is cleared. The bar is hidden at 100 and shown
            // again for any lower value.
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                if (mWebView != null && mWebView.getUrl() != null && url != null && !mWebView.getUrl().equals(url)) {
                    InBrowsing.isBookmarked = false;
                }

                mProgress.setProgress(newProgress);

                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);

                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
            };
        });

        // Hide/show actionbars
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A swipe up of more than 50dp hides the navigation bar and a swipe down shows it;
                // returning false leaves the touch to the WebView, so the page still scrolls and
                // links still work.
                if (checkScroll(event) == 1){
                    hideBars();
                } else if (checkScroll(event) == 2) {
                    showBars();
                }
                return false;
            }
        });


        Log.d("BROWSER", "load: " + url);

        try {

            // With a Bundle, the saved history and page are restored and url is not loaded again;
            // a failure in either path is only logged.
            if (savedInstanceState != null) {
                Logger.printDebug("SAVED UNSTANCE");
                mWebView.restoreState(savedInstanceState);

            } else {
                Logger.printDebug("NEW INMSTALCE");
                mWebView.loadUrl(url);
            }
        } catch (Exception e) {
            Log.e("BROWSER", "LoadWebVIew: " + e.getMessage());

        }
    }
    public void loadUrl(String url) {

        Log.d("BROWSER", "load: " + url);
        String urlToLoad = url;

        if (!url.contains("http://") && (!url.contains("https://"))) {
            urlToLoad = "http://" + url;
        }

        try {

            mWebView.loadUrl(urlToLoad);

        } catch (Exception e) {
            Log.e("BROWSER", "LoadWebVIew: " + e.getMessage());
        }

        mWebView.requestFocus();
        mCallback.setSearchText(url);
        this.url = url;
    }

    public void showBars(){
        startY = 0;
        // The visibility check keeps the animation from restarting on each move event while the
        // bar is already shown.
        if (navBar.getVisibility() != View.VISIBLE) {
            ActionBarAnimations.show(navBar, ActionBarAnimations.AnimationType.DOWN);
        }
    }

    public void hideBars() {
        startY = 0;
        // Same guard as showBars: an already hidden bar is not animated again.
        if (navBar.getVisibility() != View.GONE) {
            ActionBarAnimations.hide(navBar, ActionBarAnimations.AnimationType.DOWN);
        }
    }
    public void cancelLoading() {
        mWebView.stopLoading();
    }

    public void reload() {
        mWebView.reload();
    }

    /**
     * Acts only when the WebView has an address and either no bookmark address is recorded or the
     * shown page differs from url; otherwise the tap is ignored.
     */
    public void bookmark() {

        if (mWebView.getUrl() != null && (StringUtils.isEmpty(InBrowsing.bookmarkUrl) || !mWebView.getUrl().equals(url))) {

            setExternalBookmark(mWebView.getUrl());
        }
    }

    /*
     * Adds or removes the external site bookmark
     */

    private void setExternalBookmark(String link) {

        try {
            URLEncoder.encode(URLEncoder.encode(link, "utf-8"),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The endpoint comes from the WS_BASE_URL string resource; the request carries the link
        // exactly as received in its "url" parameter.
        String url = getResources().getString(R.string.WS_BASE_URL) + "/browsing/url/bookmark/";

        MidalorHttpClient midalorHttpClient = new MidalorHttpClient();

        RequestParams params = new RequestParams();
        params.add("url", link);

        // Remove bookmark
        if (InBrowsing.isBookmarked) {

            // The icon is switched off before the request is sent; onFailure switches it back on,
            // so a failed removal leaves the page shown as bookmarked.
            setOptionBookmarkIcon(false);

            // Removal posts to the same endpoint with a delete query parameter added.
            midalorHttpClient.post(url + "?delete=bananas", params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                       byte[] responseBody, Throwable error) {
                    Log.d("BROWSER", "Delete fail" + statusCode);
                    setOptionBookmarkIcon(true);

                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    setOptionBookmarkIcon(false);
                    // The shared flag is cleared only after the server confirms the removal.
                    InBrowsing.isBookmarked = false;
                    Log.d("BROWSER", "Delete sucess");
                }
            });
            // Add bookmark
        } else {

            // Adding works the same way: the icon lights at once, the shared flag is set only in
            // onSuccess, and onFailure switches the icon back off.
            setOptionBookmarkIcon(true);

            midalorHttpClient.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                       byte[] responseBody, Throwable error) {

                    setOptionBookmarkIcon(false);
                    // The toast tells a device without connectivity apart from a request that
                    // failed some other way.
                    if (!Network.haveNetworkConnection(context)) {
                        Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
                    } else {
                        Log.d("BROWSER", "timeout connection: " + error.getMessage());
                        Toast.makeText(context, "Connection error", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {

                    Logger.print(new String(responseBody),"BROWSER");
                    InBrowsing.isBookmarked = true;
                }
            });
        }
    }

    /**
     * Only the image changes here; the shared InBrowsing flag is set by the request callbacks.
     */
    public void setOptionBookmarkIcon(boolean isBookmarked) {

        if (isBookmarked) {
            bookmark.setImageResource(R.drawable.ico_bookmark);
        } else {
            bookmark.setImageResource(R.drawable.ico_bookmark_off);
        }
    }

    /* Clear webview */
    @Override
    public void onDestroy() {
        // A blank page is loaded before destroy so the current content stops, then the field is
        // nulled so late client callbacks see null and do nothing.
        mWebView.loadData("", "text/html", "utf-8");
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    /**
     * Returns 0 for no gesture, 1 when the finger has moved up more than 50dp since startY, and 2
     * when it has moved down by more. If 50dp comes to 100 px, a start at 800 and a move to 650
     * give a diff of 150, so the result is 1.
     */
    public int checkScroll(MotionEvent ev) {
        int toReturn = 0;
        // Masking drops the pointer index bits, so down and move events are matched by their
        // action alone.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                // A move with no recorded start, such as the first one after a bar toggle, starts
                // measuring from here, so that event gives a diff of 0.
                if (startY == 0) startY = ev.getY();


                float diff = startY - ev.getY();

                if (diff > Pixel.convertDpToPixel(50,context)) {
                    toReturn = 1;
                } else if(diff < - Pixel.convertDpToPixel(50,context)) {
                    toReturn = 2;
                }

                break;
        }
        return toReturn;
    }

}
