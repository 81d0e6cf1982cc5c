/*
 * Hosts an in-app browser: a toolbar search bar above one container that holds either a web view
 * fragment or a favorites fragment. Typing in the focused bar swaps in the favorites and filters
 * them. Submitting, tapping a favorite or tapping the search row goes through goToUrl, which swaps
 * the web view back and loads either the text as an address or a search for it. The go button
 * cycles through PageState, and the web view fragment reports back through setSearchText and
 * setPageLoaded.
 */
package inbrowser;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.midalor.hubit.R;

import org.apache.commons.validator.routines.UrlValidator;

@SuppressLint("NewApi")
public class InBrowsing extends AppCompatActivity implements FavoritesFragment.FavoritesListener, WebViewFragment.WebViewListener {

    /**
     * These are static, so every instance in the process shares them and a new launch overwrites
     * them.
     */
    public static String url;
    public static String bookmarkUrl;
    public static boolean isBookmarked;
    public static int position;
    private WebViewFragment webviewFrag;
    private FavoritesFragment favoritesFrag;
    private EditText searchBar;
    private ImageView clearButton;
    private ImageView goButton;
    /**
     * Go button mode: GO loads the typed text, CANCEL stops loading and REFRESH reloads. The
     * button image is kept in step with it.
     */
    private PageState ps = PageState.GO;
    private Context context;
    /**
     * True while the web view is showing; addFavoritesFrag reads it to skip the swap when
     * favorites already show.
     */
    private boolean webMode;
    /**
     * Raised only inside setSearchText, so text set for the loaded page does not bring up the
     * favorites.
     */
    private boolean pageText;

    /**
     * Only the address is passed, so on arrival the bookmark is null, isBookmarked is false and
     * position is 0.
     */
    public static void openInMeshWeb(Context context, String url) {
        Intent i = new Intent(context, InBrowsing.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("url", url);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing);
        context = this;

        // Must come before addWebViewFrag, which writes to the search bar and the buttons created
        // here.
        setActionBar();

        // With no extras, onCreate returns before adding the web view, so webviewFrag stays null
        // until goToUrl runs.
        if (savedInstanceState == null) {
            // coming from external source

            // getIntent called when coming from Bookmarks / Implicit intents
            if (getIntent().getExtras() == null)
                return;
            url = getIntent().getExtras().getString("url");
            bookmarkUrl = getIntent().getExtras().getString("bookmark");
            isBookmarked = getIntent().getExtras().getBoolean("isBookmarked");
            position = getIntent().getExtras().getInt("position");
        } else {
            //get state shared by the activities
            url = savedInstanceState.getString("url");
            bookmarkUrl = savedInstanceState.getString("bookmark");
            isBookmarked = savedInstanceState.getBoolean("isBookmarked");
            position = savedInstanceState.getInt("position");
        }

        // On recreation the retained fragment is found by its tag instead of being created again.
        addWebViewFrag();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("FRED", "On RESUMEEE");

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("bookmark", bookmarkUrl);
        outState.putBoolean("isBookmarked", isBookmarked);
        outState.putInt("position", position);
    }

    /**
     * When menu icon is pressed
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Sets up the toolbar with the custom search bar and its buttons
     */
    private void setActionBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customNav = inflater.inflate(R.layout.custom_web_action_bar, null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(customNav);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        searchBar = (EditText) customNav.findViewById(R.id.web_link_search_bar);

        searchBar.clearFocus();
        // long click opens the typed address in an external app
        searchBar.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                String url = searchBar.getText().toString();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "No app can open this address", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including text set in code, puts the button back to GO.
                // addWebViewFrag sets CANCEL afterwards, so it must set its text first.
                ps = PageState.GO;
                goButton.setImageResource(R.drawable.refresh_button);
                if (searchBar.hasFocus() && !pageText) {
                    // the user is typing: favorites and the search row take the web view's place
                    addFavoritesFrag();
                }
                // favoritesFrag stays null until the user first types while the bar has focus.
                if (favoritesFrag == null) {
                    Log.d("FRED", "fragmetnt null");
                } else {
                    if (favoritesFrag.getAdapter() != null)
                        favoritesFrag.getAdapter().filter(s.toString());

                    // setGoogleSearch needs the fragment's views, so it waits until the fragment
                    // is added.
                    if (favoritesFrag.isAdded())
                        favoritesFrag.setGoogleSearch(s.toString());
                    if (s.toString().equals("")) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("FRED", "BEFORETEXTCANGED");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("FRED", "afertTextCHanged");
            }
        });

        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean result = false;
                // Only the keyboard's search action submits; any other action returns false and is
                // left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goToUrl(searchBar.getEditableText().toString());
                    result = true;
                }
                return result;
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("FRED", "SEARCH BAR CLICK");
            }
        });
        searchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        goButton = (ImageView) customNav.findViewById(R.id.web_link_refresh_button);
        goButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // GO loads and moves to CANCEL, CANCEL stops and moves to REFRESH, and REFRESH
                // reloads and moves to CANCEL. setPageLoaded sets REFRESH when loading ends.
                switch (ps) {

                    case GO:
                        //Send request for url
                        goToUrl(searchBar.getEditableText().toString());
                        ps = PageState.CANCEL;
                        goButton.setImageResource(R.drawable.cancel_icon);
                        break;
                    case CANCEL:
                        webviewFrag.cancelLoading();
                        ps = PageState.REFRESH;
                        goButton.setImageResource(R.drawable.refresh_button);
                        break;
                    case REFRESH:
                        //Send request for refresh
                        webviewFrag.reload();
                        ps = PageState.CANCEL;
                        goButton.setImageResource(R.drawable.cancel_icon);
                        break;

                }
            }
        });

        clearButton = (ImageView) customNav.findViewById(R.id.web_link_remove);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher with empty text, which hides this button and the
                // search row.
                searchBar.setText("");
            }
        });

    }

    /**
     * Create webviewFragment, set as retainInstance, and add into the layout
     */
    private void addWebViewFrag() {
        FragmentManager fragMgr = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction xact = fragMgr.beginTransaction();

        // After a configuration change the retained fragment is still registered under this tag,
        // while the new activity's webviewFrag field starts null and is filled from it.
        Fragment preInitFragment = fragMgr.findFragmentByTag("webview");
        if (preInitFragment == null) {
            //never created nor added
            webviewFrag = WebViewFragment.getInstance(url);
            webviewFrag.setRetainInstance(true);
            xact.add(R.id.in_browsing_container, webviewFrag, "webview");
            // This fires the text watcher before the state reset below.
            searchBar.setText(url);
        } else {
            //Fragment already exists
            xact.show(preInitFragment);
            if (webviewFrag == null) {
                webviewFrag = (WebViewFragment) preInitFragment;
            }
        }
        if (favoritesFrag != null) {
            xact.hide(favoritesFrag);
        }
        xact.commit();
        // Runs the transaction now so the web view exists and shows before goToUrl calls loadUrl.
        getSupportFragmentManager().executePendingTransactions();

        // features must reset
        clearButton.setVisibility(View.GONE);
        webMode = true;
        ps = InBrowsing.PageState.CANCEL; // since its reloading
        goButton.setImageResource(R.drawable.cancel_icon);
    }

    /**
     * Create favoritesFragment once and show it instead of the web view
     */
    private void addFavoritesFrag() {
        // Nothing to do when favorites exist and are already showing.
        if (favoritesFrag != null && !webMode) {
            return;
        }
        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction xact = fragMgr.beginTransaction();
        if (favoritesFrag == null) {
            // Created once; later calls only show or hide it.
            favoritesFrag = new FavoritesFragment();
            xact.add(R.id.in_browsing_container, favoritesFrag, "favorites");
        } else {
            xact.show(favoritesFrag);
        }
        if (webviewFrag != null) {
            xact.hide(webviewFrag);
        }
        xact.commit();
        // Executing now runs the fragment's onCreate, which builds the adapter the text watcher
        // filters right after this returns.
        fragMgr.executePendingTransactions();
        webMode = false;
    }

    /**
     * Character sequence from searchbar, url, or bookmark press
     * 1. - Add Web view fragment
     * 2. - Load resource
     */
    @Override
    public void goToUrl(String url) {
        // Setting the text first fires the watcher, which may swap in the favorites;
        // addWebViewFrag then restores the web view and sets CANCEL.
        searchBar.setText(url);
        addWebViewFrag();

        UrlValidator defaultValidator = new UrlValidator();

        String finalUrl = url;
        if (!(url.contains("http://") || url.contains("https://"))) {
            finalUrl = "http://" + url;
        }
        if (defaultValidator.isValid(finalUrl)) {
            //looks like a URL
            webviewFrag.loadUrl(url);
        } else {
            //does not contain a valid url -> goes to google
            webviewFrag.loadUrl("www.google.pt/search?q=" + Uri.encode(url));
        }
        closeKeyboard();
    }

    @Override
    public void closeKeyboard() {
        // Hides the soft keyboard for the window that holds the search bar.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
    }

    @Override
    public void setSearchText(String text) {
        // pageText is true only during this setText, and the text watcher runs synchronously
        // inside it.
        pageText = true;
        searchBar.setText(text);
        pageText = false;
    }

    @Override
    public void setPageLoaded() {
        // Called when loading ends, so the next button press reloads the page.
        ps = PageState.REFRESH;
        goButton.setImageResource(R.drawable.refresh_button);
    }

    public enum PageState {
        GO, CANCEL, REFRESH
    }


}
