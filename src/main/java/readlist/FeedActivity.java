/*
 * Shows the feed of one SelvatraItem, passed in the intent extra "item", inside a
 * BookMarksFragment or ReadListFragment. When the item has an EvvaVik, it is fetched over REST and
 * fab appears once it arrives. fab opens EvvaVikActivity with that object. The returned object
 * replaces the fragment with one built from it and shows fab2 if it is edited, while fab2 clears
 * it and reloads without it. The toolbar colour comes from the item's avatar and fades in or out
 * as fragments report scrolling through onScrollFromTop.
 */
package readlist;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import feed.fragments.BookMarksFragment;
import feed.fragments.FragmentCommunicator;
import feed.fragments.ReadListFragment;

import images.ImageColorPicker;

import models.explore.ReadList;
import models.explore.RealistCategories;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.ComunicatorInterface;
import net.midalor.hubit.R;

import evvavik.EvvaVikActivity;
import evvavik.EvvaVikUtils;

import rest.models.EvvaVik;
import rest.models.SelvatraItem;
import rest.responses.MidalorResponse;
import rest.services.MidalorRetrofitServices;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.StringUtils;

public class FeedActivity extends AppCompatActivity implements ComunicatorInterface {
    /**
     * Set when a fragment registers itself through setComunnicator and handed back by
     * getComunnicator; null until then.
     */
    FragmentCommunicator fragmentCommunicator;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private SelvatraItem mItem;
    /**
     * Last result computed in onScrollFromTop; it starts true, so a first report that is also true
     * starts no animation.
     */
    private boolean mLastToolbarState = true;
    /**
     * Stays 0 until the avatar colour callback fires; getToolbarColor substitutes R.color.like for
     * 0.
     */
    private int mToolbarColor;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.fab2)
    FloatingActionButton fab2;
    private EvvaVik mEvvaVik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readlist_evvavik);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching intent must carry the item under "item", or this cast or the extras lookup
        // fails.
        mItem = (SelvatraItem) getIntent().getExtras().get("item");

        // The colour may arrive after onCreate returns, so scroll animations before then use the
        // fallback colour.
        ImageColorPicker.getColorFromImage(this, mItem.getAvatar(), new ImageColorPicker.ImageColorPickerCallback() {
            @Override
            public void onColor(int color) {
                mToolbarColor = color;
            }

            @Override
            public void onColorFailed() {
                mToolbarColor = getResources().getColor(R.color.like);
            }
        });

        // Fragments are only added when the current layout contains a container view.
        if (findViewById(R.id.container) != null) {
            // A component of "bookmarks" selects BookMarksFragment. mEvvaVik has not been set yet
            // in this fresh instance, so ReadListFragment receives null here.
            getSupportFragmentManager().beginTransaction().add(R.id.container, mItem.getComponent().equals("bookmarks") ? BookMarksFragment.getInstance(mItem) : ReadListFragment.getInstance(mItem, mEvvaVik)).commit();
        }
        // Without an existing EvvaVik, fab is hidden for good. Otherwise it keeps the layout's
        // visibility until the request below succeeds.
        if (mItem.getEvvaVik() == null || !mItem.getEvvaVik().exists()) {
            fab.setVisibility(View.GONE);
        }
        if (mItem.getEvvaVik() != null && mItem.getEvvaVik().exists()){
            String query = mItem.getQueryExpression();
            // The EvvaVik id is sent as a string together with the item's query expression; the
            // response fills mEvvaVik asynchronously.
            MidalorRetrofitServices.getInstance().getEvvaVik(String.valueOf(mItem.getEvvaVik().getIdEvvaVik()), query, new MidalorRetrofitServices.OnRequestFinished<MidalorResponse<EvvaVik>>() {
                @Override
                public void onSuccess(MidalorResponse<EvvaVik> response) {
                    fab.setVisibility(View.VISIBLE);
                    mEvvaVik = response.getResponse();
                }

                @Override
                public void onError(int httpCode, String message) {

                }

                @Override
                public void onFailure(Throwable t) {
                    AndLog.e("EVVAVIK", t);
                }
            });
        }
        // Must run after ButterKnife.bind, because setupToolbar reads views inside toolbar.
        setupToolbar();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.fab)
    public void onFabClicked(View view) {
        Intent i = new Intent(this, EvvaVikActivity.class);
        // mEvvaVik may still be null if the request has not finished.
        i.putExtra("evvavik", mEvvaVik);
        i.putExtra("name", mItem.getName());
        // Request code 12324 is matched again in onActivityResult.
        startActivityForResult(i, 12324);
    }

    @OnClick(R.id.fab2)
    public void onFabClearClicked(View view){
        // Clears the loaded EvvaVik only if one exists, then swaps in a ReadListFragment built
        // with null.
        if(mEvvaVik != null) {
            EvvaVikUtils.clear(mEvvaVik);
        }
        if (findViewById(R.id.container) != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ReadListFragment.getInstance(mItem, null)).commit();
        }
        fab2.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndLog.hereIam();
        // Only RESULT_FIRST_USER from request 12324 is handled; any other result, such as a
        // cancelled screen, leaves the feed unchanged.
        if(requestCode == 12324 && resultCode == RESULT_FIRST_USER){
            // The result intent must carry the updated object under "evvavik".
            mEvvaVik = (EvvaVik) data.getExtras().get("evvavik");
            AndLog.d(new Gson().toJson(mEvvaVik));
            if (findViewById(R.id.container) != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ReadListFragment.getInstance(mItem, mEvvaVik)).commit();
                AndLog.d("Evvavik clear visible: " + mEvvaVik.isEdited());
                // fab2 (the clear button) is shown only while the returned EvvaVik reports itself
                // as edited.
                if(mEvvaVik.isEdited()) {
                    fab2.setVisibility(View.VISIBLE);
                } else {
                    fab2.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setupToolbar() {
        // Hides image_view, then fills the title and the rounded avatar from the item.
        ButterKnife.findById(toolbar, R.id.image_view).setVisibility(View.GONE);
        TextView tv = ButterKnife.findById(toolbar, R.id.title);
        tv.setText(mItem.getName());
        RoundedImageView ri = ButterKnife.findById(toolbar, R.id.image_profile);
        String url = mItem.getAvatar();
        // Picasso is only started for a non-empty avatar URL; otherwise the avatar view keeps its
        // default content.
        if (!TextUtils.isEmpty(url))
            Picasso.with(this).load(StringUtils.emptyToNull(url)).placeholder(R.color.readlist_item_placeholder).into(ri);
    }

    @Override
    public FragmentCommunicator getComunnicator() {
        return fragmentCommunicator;
    }

    @Override
    public void setComunnicator(Fragment frag) {
        fragmentCommunicator = (FragmentCommunicator) frag;
    }

    /**
     * This activity has no tabs or top bar context to manage, so these callbacks are deliberately
     * empty.
     */
    @Override
    public void toggleSlidingTab() {
        // Nothing to do here
    }

    @Override
    public void setMaster(String network, String uid, String avatar, String name) {

    }

    @Override
    public void loadReadList(RealistCategories.ReadListItem readlist) {
        // Nothing to do here
    }

    @Override
    public void loadReadListFeed(ReadList.ReadListItem readlist) {
        // Nothing to do here
    }

    @Override
    public void setTagIconState(boolean selected) {
        // Nothing to do here
    }

    @Override
    public void setTopbarContext(String title, String imageUrl) {
        // Nothing to do here
    }

    @Override
    public void setTopbarContext(String title, int resId) {
        // Nothing to do here
    }

    @Override
    public void setContentType(BigMonsterActivity.TabType type) {
        // Nothing to do here
    }

    @Override
    public void showTagIcon() {
        // Nothing to do here
    }

    @Override
    public void hideTagIcon() {
        // Nothing to do here
    }

    @Override
    public void onScrollFromTop(int top) {
        // state is true while top is at most the header height minus the toolbar height. Example:
        // with a 200px header and a 56px toolbar, top 100 gives true and top 150 gives false.
        boolean state = top <= getResources().getDimensionPixelSize(R.dimen.fragment_tab_header_height) - toolbar.getHeight();
        // Animates only when state flips, not on every scroll event.
        if (mLastToolbarState != state) {
            mLastToolbarState = state;

            //Animate background color
            ObjectAnimator animator = ObjectAnimator.ofObject(toolbar, "backgroundColor", new ArgbEvaluator(), (state ? getToolbarColor() : 0), (state ? 0 : getToolbarColor()));
            animator.setDuration(300);
            animator.start();
            if (!state) {
                ButterKnife.findById(toolbar, R.id.image_profile).setVisibility(View.VISIBLE);
                ButterKnife.findById(toolbar, R.id.title).setVisibility(View.VISIBLE);
            } else {
                ButterKnife.findById(toolbar, R.id.image_profile).setVisibility(View.INVISIBLE);
                ButterKnife.findById(toolbar, R.id.title).setVisibility(View.INVISIBLE);

            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private int getToolbarColor() {
        // 0 counts as "no colour yet", so a picked colour of exactly 0 also falls back to
        // R.color.like.
        return mToolbarColor == 0 ? getResources().getColor(R.color.like) : mToolbarColor;
    }
}
