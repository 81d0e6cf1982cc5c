/*
 * Fragment that shows the list of followed content projects in a grid, fetched as
 * RealistCategories from the /contentProjects endpoint. getCategories receives the response,
 * stores it in the field rc and in an application-wide cache, and passes it to loadCategories,
 * which fills the HomeWallAdapter. The toolbar fades between transparent and a solid color as the
 * grid scrolls past its header. New projects are followed by scanning a QR code, and the adapter
 * calls back to unfollow, show or open a project. Each of these actions, pull-to-refresh, and a
 * GCMUpdateStates flag checked in onResume lead to a fresh fetch.
 */
package readlist;

import adapters.HomeWallAdapter;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import gcm.GCMUpdateStates;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.explore.RealistCategories;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.ComunicatorInterface;
import net.midalor.hubit.MainFragmentsAnimations;
import net.midalor.hubit.MidalorApplication;

import notifications.AppRater;

import org.apache.http.Header;

import qrcode.QrCodeScannerActivity;
import qrcode.ShowQrCodeActivity;

import settings.SettingsActivity;

import utils.AppRes;
import utils.Logger;
import utils.MidalorHttpClient;
import utils.NavUtils;
import utils.ScreenQualifier;
import utils.StringUtils;

import views.MySwipeRefreshLayout;

import webServices.Endpoints;
import webServices.GenericGSON;

import widgets.HeaderRecyclerGridView;

public class ReadListCategoriesHubitFragment extends MainFragmentsAnimations implements
        HomeWallAdapter.AdapterCallback
{

    /**
     * Holds the hosting activity from onCreate; onViewCreated casts it to ComunicatorInterface, so
     * the host must implement that interface.
     */
    private Context context;
    @Bind(R.id.progressBar1)
    ProgressBar progressbar;
    @Bind(R.id.recycler_view)
    HeaderRecyclerGridView recyclerView;
    /**
     * Last successful response; saved under "readlist_categories" so a recreated view can show it
     * without a new request. It stays null until a fetch succeeds.
     */
    RealistCategories rc;
    HomeWallAdapter adapter;

    @Bind(R.id.pull_to_refresh)
    MySwipeRefreshLayout refreshLayout;
    @Bind(R.id.main_toolbar)
    Toolbar toolbar;


    private int mToolbarColor;
    /**
     * True while the toolbar is in its transparent state with avatar and title hidden. onScrolled
     * animates only when the computed state differs from this value.
     */
    private boolean mLastToolbarState;

    public ReadListCategoriesHubitFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so context is already set when calcNumberOfCols and
        // the adapter constructor use it.
        context = getActivity();

    }



    @Override
    public void onResume()
    {
        super.onResume();

        // The flag is cleared before fetching so later resumes do not reload again. This runs
        // after onCreateView, so refreshLayout is already bound.
        if (GCMUpdateStates.getInstance().isCategoriesNeedUpdate())
        {
            GCMUpdateStates.getInstance().setCategoriesNeedUpdate(false);
            refreshLayout.setRefreshing(true);
            getCategories(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_explore_hubit, null);

        // Must run before any bound field is touched below; the generated ViewBinder fills
        // progressbar, recyclerView, refreshLayout and toolbar here.
        ButterKnife.bind(this, view);

        recyclerView.setHasFixedSize(true);
        calcNumberOfCols();

        mToolbarColor = getResources().getColor(R.color.toolbar_hubit_color);
        mLastToolbarState = true;

        // Hidden to match mLastToolbarState = true; onScrolled shows them once the header has
        // scrolled away.
        ButterKnife.findById(toolbar, R.id.profile_avatar).setVisibility(View.INVISIBLE);
        ButterKnife.findById(toolbar, R.id.tx_title_toolbar).setVisibility(View.INVISIBLE);


        recyclerView.setHeader(true);

        recyclerView.setColumnNumber(calcNumberOfCols());
        adapter = new HomeWallAdapter(context, null, this);
        adapter.setHeader(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setCallback(new HeaderRecyclerGridView.HeaderRecyclerGridViewCallback()
        {
            @Override
            public void onScrolled(int dy)
            {
                // the toolbar keeps its color while the header is still visible
                boolean isOriginal = (dy <= getResources().getDimensionPixelSize(R.dimen.height_header) - getResources().getDimensionPixelSize(R.dimen.toolbar_hubit)) && (recyclerView.getAdapter().getItemCount() > 1);
                // Example: with a 200px header and a 56px toolbar the threshold is 144, so dy =
                // 100 keeps the transparent state and dy = 150 switches to the solid color, as
                // long as the adapter reports more than one item.
                if (mLastToolbarState != isOriginal)
                {
                    mLastToolbarState = isOriginal;
                    // The start and end colors swap with the state: leaving the original state
                    // fades from transparent to mToolbarColor over 300 ms, and returning fades
                    // back to transparent.
                    final ObjectAnimator colorFade = ObjectAnimator.ofObject(toolbar, "backgroundColor", new ArgbEvaluator(), isOriginal ? mToolbarColor : Color.TRANSPARENT, isOriginal ? Color.TRANSPARENT : mToolbarColor);
                    colorFade.setDuration(300);
                    colorFade.start();
                    if (!isOriginal)
                    {
                        ButterKnife.findById(toolbar, R.id.profile_avatar).setVisibility(View.VISIBLE);
                        ButterKnife.findById(toolbar, R.id.tx_title_toolbar).setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        ButterKnife.findById(toolbar, R.id.profile_avatar).setVisibility(View.INVISIBLE);
                        ButterKnife.findById(toolbar, R.id.tx_title_toolbar).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // After recreation the saved response is restored. If none was saved, or it was null, the
        // list is fetched from the network.
        if (savedInstanceState != null)
        {
            rc = (RealistCategories) savedInstanceState.getSerializable("readlist_categories");
        }
        if (rc == null)
        {
            getCategories(true);
        }
        else
        {
            // A restored response is shown directly, with no request, and the spinner is hidden.
            adapter.updateAdapter(rc.getResponse());
            progressbar.setVisibility(View.GONE);
        }


        // Pull-to-refresh always forces a network fetch, because refresh is true.
        refreshLayout.setCallback(new MySwipeRefreshLayout.OnMListViewListener()
        {
            @Override
            public void onRefresh()
            {
                getCategories(true);
            }
        });

        setupToolbar();


        return view;
    }

    /**
     * Picks the grid column count from screen size and density. Examples: SMALL gives 2, NORMAL
     * with XXHIGH gives 3, LARGE gives 3, XLARGE with HIGH gives 4, and any size value not listed
     * falls to the default case, which gives 2.
     */
    public int calcNumberOfCols()
    {
        int nCols = 3;
        ScreenQualifier.SizeQualifier sizeQualifier = ScreenQualifier.getSizeQualifier(context);
        ScreenQualifier.DensityQualifier densityQualifier = ScreenQualifier.getDensityQualifier(context);
        switch (sizeQualifier)
        {
            case SMALL:
            {
                nCols = 2;
                break;
            }
            case NORMAL:
            {
                switch(densityQualifier)
                {
                    case LOW: nCols = 2; break;
                    case MEDIUM: nCols = 2; break;
                    case HIGH: nCols = 2; break;
                    case XHIGH: nCols = 2; break;
                    case XXHIGH: nCols = 3; break;
                    case XXXHIGH: nCols = 3; break;
                    case UNKNOWN: nCols = 2; break;
                }
                break;
            }
            case LARGE:
            {
                nCols = 3;
                break;
            }
            case XLARGE:
            {
                switch(densityQualifier)
                {
                    case LOW: nCols = 3; break;
                    case MEDIUM: nCols = 3; break;
                    case HIGH: nCols = 4; break;
                    case XHIGH: nCols = 4; break;
                    case XXHIGH: nCols = 4; break;
                    case XXXHIGH: nCols = 4; break;
                    case UNKNOWN: nCols = 3; break;
                }
                break;
            }
            default: nCols = 2; break;
        }
        return nCols;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // rc may be null here if no fetch has succeeded yet; on restore a null value leads to a
        // fetch.
        outState.putSerializable("readlist_categories", rc);

    }


    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ((ComunicatorInterface) context).setTopbarContext(AppRes.get(R.string.readlist_title), null);

        ((ComunicatorInterface)context).setContentType(BigMonsterActivity.TabType.READLIST_CATEGORIE);

        ((ComunicatorInterface)context).hideTagIcon();

        AppRater.tryLaunch(context);
    }


    /**
     * With refresh false and a cached response present, the cache is shown without a request.
     * Every call in this fragment passes true, so each one goes to the network.
     */
    public void getCategories(boolean refresh)
    {
        String url = Endpoints.ENDPOINT + "/contentProjects";
        RealistCategories rcr = MidalorApplication.getInstance().getExplore();
        if ((rcr == null) || (refresh == true))
        {
            GenericGSON.getObject(url, RealistCategories.class, new GenericGSON.GsonResponseInterface()
            {
                @Override
                public void onSuccess(Object result)
                {
                    rc = (RealistCategories) result;
                    // The refresh indicator stops on both success and failure. A null result
                    // leaves the adapter and the spinner unchanged.
                    refreshLayout.setRefreshing(false);
                    if (rc != null)
                    {
                        // Cached application-wide so a later non-refresh call can show it without
                        // a request.
                        MidalorApplication.getInstance().setExplore(rc);
                        loadCategories(rc);
                    }
                }

                @Override
                public void onFailure(String message)
                {
                    refreshLayout.setRefreshing(false);
                    progressbar.setVisibility(View.GONE);
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            });
        }
        else
        {
            loadCategories(rcr);
        }
    }

    private void setupToolbar()
    {
        // The toolbar child with this resource id opens SettingsActivity through the openSettings
        // listener.
        ButterKnife.findById(toolbar, 2131624196).setOnClickListener(openSettings);

        // The title reads first name, a space, then last name, taken from the session data.
        String username = TextUtils.concat(MidalorApplication.getInstance().getSessionData().getFirst_name(), " ",
                MidalorApplication.getInstance().getSessionData().getLast_name()).toString();

        ((TextView)ButterKnife.findById(toolbar, R.id.tx_title_toolbar)).setText(username);

        RoundedImageView avatar = ButterKnife.findById(toolbar, R.id.profile_avatar);

        String url = MidalorApplication.getInstance().getSessionData().getAvatar();
        // The avatar is requested only when the session holds a non-empty URL; default_avatar is
        // shown while it loads.
        if (!TextUtils.isEmpty(url))
            Picasso.with(getContext()).load(StringUtils.emptyToNull(url)).placeholder(R.drawable.default_avatar).into(avatar);
    }

    /**
     * Replaces the adapter's data with the response list, redraws the grid and hides the initial
     * spinner.
     */
    private void loadCategories(RealistCategories rca)
    {
        adapter.updateAdapter(rca.getResponse());
        adapter.notifyDataSetChanged();
        progressbar.setVisibility(View.GONE);
    }


    /**
     * Wired through the ViewBinder's debounced click on the qrcode view. Dexter asks for the
     * CAMERA permission; on grant the scanner starts with request code 9912, which
     * onActivityResult matches. Denial does nothing, and when a rationale is due the request
     * simply continues without any explanation.
     */
    @OnClick (R.id.qrcode)
    public void startQRCODE ()
    {
        Dexter.checkPermission(new PermissionListener()
        {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response)
            {

                NavUtils.startActivityForResult(context, QrCodeScannerActivity.class, 9912);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse)
            {

            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken)
            {
                permissionToken.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Handles two request codes: 9912 from the QR scanner and 4 from ContentProjectActivity,
     * started by openContentProject.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.printDebug("EXPLORTE RESULT");
        if ((requestCode == 9912) && (resultCode == QrCodeScannerActivity.RESULT_SCANNED))
        {

            // A scanned result is expected to carry an extras bundle with a "url" string.
            Bundle bundle = data.getExtras();
            String urla = bundle.getString("url");
            Logger.printDebug("URLA: " + urla);

            // last path segment of the scanned url
            final String REGEX = "\\/([^\\/]*)$";

            Pattern p = Pattern.compile(REGEX);
            Matcher m = p.matcher(urla);
            // Example: "x/contentProjects/share/abc123" gives hash "abc123", and a URL ending in
            // "/" gives an empty string. A URL without any slash leaves hash null.
            String hash = m.find() ? m.group(1) : null;
            Logger.printDebug("Hash: " + hash);


            // Only share URLs are accepted. The hash is POSTed to follow/<hash>, and on success
            // the list reloads with the newly followed project.
            if (urla.contains("/contentProjects/share/"))
            {
                MidalorHttpClient client = new MidalorHttpClient();
                String uri = Endpoints.ENDPOINT + "/contentProjects/follow/" + hash;
                client.post(context, uri, null, new AsyncHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                    {
                        AndLog.i("follow content project success");
                        getCategories(true);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                    {
                        AndLog.e("follow content project failed: " + statusCode);
                        // The same message is shown both when the follow request fails and when
                        // the scanned URL is not a share link.
                        Toast.makeText(getActivity(), "Wrong qrcode readed, please ask for a new one", Toast.LENGTH_LONG).show();
                    }


                });
            }
            else
            {
                Toast.makeText(getActivity(), "Wrong qrcode readed, please ask for a new one", Toast.LENGTH_LONG).show();
            }


        }

        // Result code 1 from the content project screen triggers a reload of the list.
        if ((requestCode == 4) && (resultCode == 1))
        {
            getCategories(true);
        }



    }

    /**
     * Used by setupToolbar for the settings control in the toolbar.
     */
    View.OnClickListener openSettings = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            NavUtils.startActivity(getContext(), SettingsActivity.class);
        }
    };

    /**
     * Unfollows a project by sending DELETE to follow/<id> and reloads the list on success. A
     * failure is ignored, so the item stays in the list.
     */
    @Override
    public void removeCategorie(String id)
    {
        Logger.printDebug("Remove categorie id: " + id);
        MidalorHttpClient client = new MidalorHttpClient();
        String uri = Endpoints.ENDPOINT + "/contentProjects/follow/" + id;
        client.delete(context, uri, null, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                getCategories(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {

            }
        });

    }

    @Override
    public void showQRCode(String url)
    {
        Logger.printDebug("Show QrCOde");

        // The URL is handed to ShowQrCodeActivity under the "url" key.
        Intent intent = new Intent(context, ShowQrCodeActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void openContentProject(RealistCategories.ReadListItem cp)
    {

        // The item is passed as the "cp_info" extra, which requires it to be Serializable or
        // Parcelable. Request code 4 is what onActivityResult checks before reloading.
        Intent intent = new Intent(getContext(), ContentProjectActivity.class);
        intent.putExtra("cp_info", cp);
        startActivityForResult(intent, 4);

    }

}
