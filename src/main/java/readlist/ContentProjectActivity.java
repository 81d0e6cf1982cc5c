/*
 * Shows one content project passed in the "cp_info" extra as a two-column grid of its items
 * fetched from the server. A header built from the project's name, description, cover, avatar and
 * header template sits on top, and the list reloads on swipe-to-refresh. Scrolling past the banner
 * fades the toolbar to a colour picked from the cover and reveals a small avatar and title;
 * scrolling back reverses this. Tapping an item routes it by component type to a web view, a
 * nested project, a profile page or a feed.
 */
package readlist;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import base.DynamicToolbarColorActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import content_project.ContentProjectAdapter;

import images.ImageColorPicker;

import inbrowser.InBrowsing;

import java.util.Arrays;
import java.util.List;

import models.explore.RealistCategories.ReadListItem;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.FlavourHelper;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.apache.http.Header;

import qrcode.ShowQrCodeActivity;

import rest.models.SelvatraItem;
import rest.responses.MidalorResponse;
import rest.services.MidalorRetrofitServices;

import settings.SettingsActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.AppUtils;
import utils.Logger;
import utils.MidalorHttpClient;
import utils.StringUtils;

import views.MySwipeRefreshLayout;
import views.PopupMenuWithIcons;

import selvatra.SelvatraAdapter;
import selvatra.SelvatraHeaderUtil;

import webServices.Endpoints;

import widgets.HeaderRecyclerGridView;

public class ContentProjectActivity extends DynamicToolbarColorActivity implements ContentProjectAdapter.ContentProjectOnItemClickListener {
    /**
     * Component values that onContentProjectItemClicked handles; anything else only shows a toast,
     * and formula, bookmarks and carousel-formula all go to FeedActivity.
     */
    public static final List<String> SUPPORTED_COMPONENTS = Arrays.asList("weblink", "content-project", "formula", "profile-field", "bookmarks", "carousel-formula");
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerGridView)
    HeaderRecyclerGridView recyclerGridView;
    @Bind(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;
    /**
     * Set by getExtras from the launching intent; setAdapter, setupToolbar, onResume and the fetch
     * all read it, so it must be set first.
     */
    private ReadListItem cp_item;
    /**
     * Created on the first setAdapter call and then reused, so the grid keeps one adapter across
     * refreshes.
     */
    private SelvatraAdapter mAdapter;
    private Context mContext;
    // Toolbar color picked from the cover image and current toolbar visibility state
    private int mToolbarColor;
    private boolean mLastToolbarState;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contentproject);

        ButterKnife.bind(this);

        // Default colour used until the cover colour arrives, and again if picking it fails.
        mToolbarColor = getResources().getColor(R.color.theme_01);
        // Starts true, so no fade runs until a scroll first crosses the banner threshold.
        mLastToolbarState = true;

        recyclerGridView.setColumnNumber(2);
        mContext = this;
        // getExtras must come before setAdapter and setupToolbar, as both read cp_item; setAdapter
        // with no list puts the header on screen before any items load.
        getExtras();
        setAdapter(null);
        setupToolbar();

        setSupportActionBar(toolbar);

        // enabled home button only if we are on hubit or we are on category different from root
        getSupportActionBar().setDisplayHomeAsUpEnabled(FlavourHelper.isHubit() || !AppUtils.areWeOnRootContentProject(cp_item.getId()));

        // First fetch; the swipe-refresh callback below repeats the same request.
        getItems();

        // The picker answers asynchronously, so only fades that start after its callback use the
        // picked colour.
        ImageColorPicker.getColorFromImage(this, cp_item.getCover(), new ImageColorPicker.ImageColorPickerCallback() {
            @Override
            public void onColor(int color) {
                mToolbarColor = color;
            }

            @Override
            public void onColorFailed() {
                mToolbarColor = getResources().getColor(R.color.theme_01);
            }
        });

        recyclerGridView.setCallback(new HeaderRecyclerGridView.HeaderRecyclerGridViewCallback() {
            @Override
            public void onScrolled(int dy) {
                final boolean show;
                // With at most one adapter entry there is nothing to scroll past, so the toolbar
                // keeps its banner state.
                if (recyclerGridView.getAdapter().getItemCount() <= 1) {
                    show = true;
                } else if (dy > getResources().getDimensionPixelSize(R.dimen.app_profile_banner_real_height) - getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material)) {
                    show = false;
                } else {
                    show = true;
                }
                // Animates only when the state flips, not on every scroll event.
                if (mLastToolbarState != show) {
                    mLastToolbarState = show;
                    // Fades between the picked colour and 0, which is fully transparent;
                    // ArgbEvaluator blends each channel, where plain int interpolation would pass
                    // through unrelated colours.
                    ObjectAnimator colorFade = ObjectAnimator.ofObject(toolbar, "backgroundColor", new ArgbEvaluator(), show ? mToolbarColor : 0, show ? 0 : mToolbarColor);
                    colorFade.setDuration(300);
                    colorFade.start();
                    // Once the banner scrolls away, the toolbar takes over the avatar and title;
                    // INVISIBLE keeps their space so the toolbar layout does not shift.
                    if (!show) {
                        ButterKnife.findById(toolbar, R.id.headerImg).setVisibility(View.VISIBLE);
                        ButterKnife.findById(toolbar, R.id.headerTitle).setVisibility(View.VISIBLE);
                    } else {
                        ButterKnife.findById(toolbar, R.id.headerImg).setVisibility(View.INVISIBLE);
                        ButterKnife.findById(toolbar, R.id.headerTitle).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        refreshLayout.setCallback(new MySwipeRefreshLayout.OnMListViewListener() {
            @Override
            public void onRefresh() {
                getItems();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        //set current app id
        MidalorApplication.getInstance().setCurrentAppID(cp_item.getId());

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy fonts apply to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupToolbar() {
        ImageButton more = ButterKnife.findById(toolbar, R.id.more);

        // There are three cases. In the hubit flavour, a non-root project gets a menu to unfollow
        // or show the QR code. Other flavours hide the button off root. The root project in either
        // flavour opens settings.
        if ((FlavourHelper.isHubit() && !AppUtils.areWeOnRootContentProject(cp_item.getId()))) {
            more.setImageResource(R.drawable.round_unfollowed);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenuWithIcons popup = new PopupMenuWithIcons(v.getContext(), v);
                    popup.inflate(R.menu.menu_content_project_toolbar);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.del) {
                                removeCategorie(cp_item.getId());
                            } else if (item.getItemId() == R.id.qrcode) {
                                showQRCode(cp_item.getActions().getQrcode());
                            }
                            // Reports every menu click as handled, including items matched by
                            // neither branch.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        } else if (!FlavourHelper.isHubit() && !AppUtils.areWeOnRootContentProject(cp_item.getId())) {
            more.setVisibility(View.GONE);
        } else {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsActivity.openActivity(mContext);
                }
            });
        }

        TextView title = ButterKnife.findById(toolbar, R.id.headerTitle);
        title.setText(cp_item.getName());

        // set the top profile picture
        RoundedImageView avatar = ButterKnife.findById(toolbar, R.id.headerImg);
        String avatarUrl = cp_item.getAvatar();
        // With no avatar URL, the header image keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Picasso.with(mContext).load(StringUtils.emptyToNull(avatarUrl)).placeholder(2131558539).into(avatar);
        }
    }

    /**
     * Sends a DELETE to the follow endpoint for this id. On success it ends the screen with result
     * 1, the value of Activity.RESULT_FIRST_USER, so the caller can tell; a failure leaves the
     * screen open.
     */
    public void removeCategorie(String id) {
        String url;

        Logger.printDebug("Remove categorie id: " + id);

        MidalorHttpClient client = new MidalorHttpClient();

        url = Endpoints.ENDPOINT + "/contentProjects/follow/" + id;

        client.delete(this, url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                setResult(1);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }

    public void showQRCode(String url) {
        Logger.printDebug("Show QrCOde");

        Intent i = new Intent(this, ShowQrCodeActivity.class);
        // The key must match the one ShowQrCodeActivity reads.
        i.putExtra("url", url);
        startActivity(i);
    }

    /**
     * Shows the spinner and fetches the project's items. Each of the three callbacks stops the
     * spinner, but only success replaces the list, so errors leave the old items in place.
     */
    private void getItems() {
        refreshLayout.setRefreshing(true);

        MidalorRetrofitServices.getInstance().getContentProject(cp_item.getId(), new MidalorRetrofitServices.OnRequestFinished<MidalorResponse<List<SelvatraItem>>>() {
            @Override
            public void onSuccess(MidalorResponse<List<SelvatraItem>> response) {
                AndLog.hereIam();
                setAdapter(response.getResponse());
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int httpCode, String e) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t) {
                AndLog.e("Fodey", t);
                refreshLayout.setRefreshing(false);
            }
        });

    }

    private void setAdapter(List<SelvatraItem> list) {

        // The first call attaches a new adapter to the grid; later calls clear and refill the same
        // one.
        if (mAdapter == null) {
            mAdapter = new SelvatraAdapter(this);
            mAdapter.addAll(list);
            recyclerGridView.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAll(list);

        }

        // The header is set again after every fill, from the same cp_item fields each time.
        SelvatraHeaderUtil.with(mAdapter)
                .setHeader(
                        cp_item.getName(),
                        cp_item.getDescription(),
                        cp_item.getCover(),
                        cp_item.getAvatar(),
                        cp_item.getHeaderTemplate()
                );

        mAdapter.notifyDataSetChanged();
    }

    // getExtras() reads the content project item passed in the intent
    public void getExtras() {
        Intent intent = getIntent();
        // The launching intent must carry a ReadListItem under "cp_info", since the rest of
        // onCreate dereferences cp_item.
        cp_item = (ReadListItem) intent.getSerializableExtra("cp_info");
    }

    @Override
    public void onContentProjectItemClicked(SelvatraItem item) {
        AndLog.d(item.getName() + " clicked");

        // Checked first, so a null or unknown component only toasts; a null component shows
        // "{null} component not supported".
        if (!SUPPORTED_COMPONENTS.contains(item.getComponent())) {
            Toast.makeText(this, "{" + item.getComponent() + "} component not supported", Toast.LENGTH_LONG).show();
        } else if (item.getComponent().equals("weblink")) {
            InBrowsing.openInMeshWeb(this, item.getLink());
        } else if (item.getComponent().equals("content-project")) {
            contentProjectCeption(this, item);
        } else if (item.getComponent().equals("profile-field")) {
            openProfileAbout(item);
        } else {
            Intent i = new Intent(this, FeedActivity.class);
            i.putExtra("item", item);
            startActivity(i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Up closes this screen through onBackPressed, returning to the previous level.
            case android.R.id.home: {
                onBackPressed();

                handled = true;
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Copies a tapped item's fields into a new ReadListItem and opens another instance of this
     * activity on top, so nested projects stack and Back returns level by level.
     */
    public static void contentProjectCeption(Activity activity, SelvatraItem item) {
        Intent i = new Intent(activity, ContentProjectActivity.class);

        ReadListItem cp = new ReadListItem();

        cp.setCover(item.getCover());
        cp.setImage(item.getAvatar());
        cp.setId(item.getId());
        cp.setName(item.getName());
        cp.setPreviewTemplate(item.getPreviewTemplate());
        cp.setHeaderTemplate(item.getHeaderTemplate());
        cp.setDescription(item.getDescription());

        // Same key that getExtras reads.
        i.putExtra("cp_info", cp);
        activity.startActivity(i);
    }

    private void openProfileAbout(SelvatraItem item) {
        ProfileAboutActivity.openActivity(this, item);
    }
}
