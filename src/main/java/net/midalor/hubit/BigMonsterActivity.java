/*
 * Hosts one fragment at a time in the container under a toolbar and a left drawer, and is the
 * ComunicatorInterface its fragments call back into. onCreate binds the toolbar views and builds
 * the drawer's four-entry menu. On a fresh start only, it also adds the categories fragment. Later
 * screens come from drawer picks or fragment callbacks, and each one replaces the container's
 * fragment on the back stack. The fragment that registers through setComunnicator receives
 * tag-icon taps, activity results go to whichever fragment is in the container, and fragments'
 * scroll reports fade the toolbar colour in or out.
 */
package net.midalor.hubit;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import feed.fragments.BookMarksFragment;
import feed.fragments.EntityFragment;
import feed.fragments.FragmentCommunicator;

import java.util.Arrays;

import models.explore.ReadList;
import models.explore.RealistCategories;
import models.misc.LeftMenuObject;

import net.midalor.hubit.drawer.LeftDrawerController;

import readlist.ReadListCategoriesFragment;
import readlist.ReadListCategoriesHubitFragment;
import readlist.ReadListFragment;

import settings.SettingsActivity;

import tutorial.AdvancedTutorialActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.NavUtils;

/** The main screen after sign-in: a top bar, the left drawer and the fragment the user is on. */
public class BigMonsterActivity extends AppCompatActivity implements ComunicatorInterface {

    /** What the hosted fragment shows. */
    public enum TabType {
        /**
         * Fragments set this through setContentType; this class only stores it.
         */
        READLIST_CATEGORIE, READLIST, SOCIAL, MASTER, BOOKMARKS
    }

    /**
     * The fragment registered through setComunnicator. It stays null until one registers, and
     * until then tag-icon taps do nothing.
     */
    private FragmentCommunicator fragmentCommunicator;
    private TabType mContentType;
    private LeftDrawerController mDrawer;

    private Toolbar toolbar;
    private TextView mTitle;
    private ImageView mImage;
    private ImageButton mTagIcon;
    private View mSlidingTab;
    /**
     * True when the toolbar is, or was last animated to, the primary colour. Because it starts
     * true, the first scroll report animates only if the list is already past the threshold.
     */
    private boolean mLastToolbarState = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_monster);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) findViewById(R.id.topbar_title);
        mImage = (ImageView) findViewById(R.id.topbar_image);
        mTagIcon = (ImageButton) findViewById(R.id.tag_icon);
        mSlidingTab = findViewById(R.id.sliding_tab);

        mDrawer = new LeftDrawerController(this);
        setupLeftMenu();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.getDrawerRunnable().run();
            }
        });
        mTagIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes before any fragment has registered is ignored rather than
                // failing.
                if (fragmentCommunicator != null) {
                    fragmentCommunicator.openTabs();
                }
            }
        });

        // On recreation the fragment manager restores the container's fragment by itself, so
        // adding here only on a fresh start keeps a second copy from being stacked on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ReadListCategoriesHubitFragment()).commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupLeftMenu() {
        // The drawer's entries in display order; openMenuItem has a case for each of the four.
        LeftMenuObject[] entries = {
                new LeftMenuObject(LeftMenuObject.MenuItem.BROWSE),
                new LeftMenuObject(LeftMenuObject.MenuItem.BOOKMARKS),
                new LeftMenuObject(LeftMenuObject.MenuItem.TIPS),
                new LeftMenuObject(LeftMenuObject.MenuItem.SETTINGS)
        };
        mDrawer.getMenuList().setAdapter(new ArrayAdapter<LeftMenuObject>(this, R.layout.left_menu_item, Arrays.asList(entries)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the list offers one and otherwise inflates
                // left_menu_item; each row then gets its entry's icon and name.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.left_menu_item, parent, false);
                LeftMenuObject entry = getItem(position);
                ((ImageView) view.findViewById(R.id.icon)).setImageResource(entry.getImgRes());
                ((TextView) view.findViewById(R.id.text)).setText(entry.getName());
                return view;
            }
        });
        mDrawer.getMenuList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is hidden first so the chosen screen is not covered by it.
                mDrawer.getLeftDrawer().setVisibility(View.GONE);
                openMenuItem(((LeftMenuObject) parent.getItemAtPosition(position)).getMenuItem());
            }
        });
    }

    private void openMenuItem(LeftMenuObject.MenuItem item) {
        switch (item) {
            case BROWSE:
                // the explore cache holds the home's content projects: the categories screen loads its own
                MidalorApplication.getInstance().setExplore(null);
                openFragment(new ReadListCategoriesFragment());
                break;
            case BOOKMARKS:
                openFragment(BookMarksFragment.getInstance(null));
                break;
            case TIPS:
                // Tips and settings start their own activities over this one, and the container's
                // fragment is left as it is.
                NavUtils.startActivity(this, AdvancedTutorialActivity.class);
                break;
            case SETTINGS:
                SettingsActivity.openActivity(this);
                break;
        }
    }

    /** Shows the fragment in the container; back returns to the one before. */
    private void openFragment(Fragment fragment) {
        // replace swaps out the container's current fragment, and addToBackStack(null) records the
        // swap without a name, so back pops to the previous fragment. The fragment added in
        // onCreate is not on the back stack and stays as the bottom screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does back pop the
        // fragment stack or leave the activity.
        if (mDrawer.getLeftDrawer().getVisibility() == View.VISIBLE) {
            mDrawer.getLeftDrawer().setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /** Results of activities started with this activity (e.g. the QR scanner, 9912) belong to the hosted fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment currently in the container receives the result; when the container is
        // empty the result is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public FragmentCommunicator getComunnicator() {
        return fragmentCommunicator;
    }

    @Override
    public void setComunnicator(Fragment frag) {
        // The fragment must implement FragmentCommunicator for this cast to succeed. Each call
        // replaces the fragment registered before it.
        fragmentCommunicator = (FragmentCommunicator) frag;
    }

    @Override
    public void toggleSlidingTab() {
        // Flips the sliding tab between shown and gone; a tab that is INVISIBLE counts as not
        // shown and becomes VISIBLE.
        mSlidingTab.setVisibility(mSlidingTab.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setMaster(String network, String uid, String avatar, String name) {
        openFragment(EntityFragment.getInstance(network, uid, avatar, name));
    }

    @Override
    public void loadReadList(RealistCategories.ReadListItem readlist) {
        openFragment(ReadListFragment.getInstance(readlist));
    }

    @Override
    public void loadReadListFeed(ReadList.ReadListItem readlist) {
        // The fully qualified name selects the feed package's ReadListFragment, which takes the
        // ReadList model, not the readlist package's class imported above.
        openFragment(feed.fragments.ReadListFragment.getInstance(readlist));
    }

    @Override
    public void setTagIconState(boolean selected) {
        mTagIcon.setSelected(selected);
    }

    @Override
    public void setTopbarContext(String title, String imageUrl) {
        mTitle.setText(title);
        // A null or empty URL hides the image instead of loading it.
        if (TextUtils.isEmpty(imageUrl)) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            // Picasso shows the placeholder colour until the image has loaded into mImage.
            Picasso.with(this).load(imageUrl).placeholder(R.color.readlist_item_placeholder).into(mImage);
        }
    }

    @Override
    public void setTopbarContext(String title, int resId) {
        mTitle.setText(title);
        // Unlike the URL overload, this one always makes the image visible.
        mImage.setVisibility(View.VISIBLE);
        mImage.setImageResource(resId);
    }

    @Override
    public void setContentType(TabType type) {
        mContentType = type;
    }

    @Override
    public void showTagIcon() {
        mTagIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTagIcon() {
        mTagIcon.setVisibility(View.GONE);
    }

    /** At the top of the list the bar shows its colour; scrolled down past the header it fades out. */
    @Override
    public void onScrollFromTop(int top) {
        // For example, with a 200px header and a 56px toolbar the threshold is 144: top 100 gives
        // true (coloured bar) and top 150 gives false.
        boolean state = top <= getResources().getDimensionPixelSize(R.dimen.fragment_tab_header_height) - toolbar.getHeight();
        // The animation runs only when the state flips, so repeated reports on the same side of
        // the threshold start no new animation.
        if (mLastToolbarState != state) {
            mLastToolbarState = state;

            int color = getResources().getColor(R.color.colorPrimary);
            // Animates the toolbar's backgroundColor property through ArgbEvaluator, which blends
            // each channel, alpha included, between transparent (0) and the primary colour. True
            // runs toward the colour, false toward transparent.
            ObjectAnimator animator = ObjectAnimator.ofObject(toolbar, "backgroundColor", new ArgbEvaluator(), (state ? 0 : color), (state ? color : 0));
            // Each fade lasts 300 ms.
            animator.setDuration(300);
            animator.start();
        }
    }
}
