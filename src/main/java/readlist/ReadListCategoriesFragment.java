/*
 * Shows the read-list categories in a grid whose column count depends on screen size and density.
 * Data comes from saved instance state, then the application-wide cache, then a GSON request to
 * FORMULAS_CATEGORIES. A successful fetch updates both rc and the cache before loadCategories
 * fills the adapter and hides the spinner. Pull-to-refresh and a pending update flag seen in
 * onResume force a network fetch.
 */
package readlist;

import adapters.ReadlistCategoriesAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import gcm.GCMUpdateStates;

import models.explore.RealistCategories;

import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.ComunicatorInterface;
import net.midalor.hubit.MainFragmentsAnimations;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import notifications.AppRater;

import utils.AppRes;
import utils.ScreenQualifier;

import views.MySwipeRefreshLayout;

import webServices.Endpoints;
import webServices.GenericGSON;

public class ReadListCategoriesFragment extends MainFragmentsAnimations {
    @Bind(R.id.refresh_container)
    MySwipeRefreshLayout refreshLayout;
    @Bind(R.id.progressBar1)
    ProgressBar progressbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    ReadlistCategoriesAdapter adapter;
    /**
     * Set only by a successful network fetch or by restored state; loading from the application
     * cache leaves it unchanged, so it may be saved as null.
     */
    RealistCategories rc;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as context and later cast to ComunicatorInterface, so it must
        // implement that interface.
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so a later resume does not fetch again.
        if (GCMUpdateStates.getInstance().isCategoriesNeedUpdate()) {
            GCMUpdateStates.getInstance().setCategoriesNeedUpdate(false);
            refreshLayout.setRefreshing(true);
            getCategories(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_readlist_categories_list, null);
        ButterKnife.bind(this, v);
        // Set fixed sized to true so that  recycler view does not try to resize itself
        recyclerView.setHasFixedSize(true);

        int nCols = calcNumberOfCols();

        recyclerView.setLayoutManager(new GridLayoutManager(context, nCols));
        // The adapter starts with no data; updateAdapter fills it later.
        adapter = new ReadlistCategoriesAdapter(context, null);
        recyclerView.setAdapter(adapter);

        if (savedInstanceState != null){
            rc = (RealistCategories)savedInstanceState.getSerializable("readlist_categories");
        }

        // With nothing restored, getCategories(false) may still use the cached categories without
        // a network call.
        if (rc == null) {
            getCategories(false);
        } else {
            adapter.updateAdapter(rc.getResponse());
            progressbar.setVisibility(View.GONE);
        }
        refreshLayout.setCallback(new MySwipeRefreshLayout.OnMListViewListener() {

            @Override
            public void onRefresh() {
                getCategories(true);

            }
        });
        return v;
    }

    /**
     * Examples traced through the switch: SMALL gives 2, NORMAL with XXHIGH gives 3, LARGE gives
     * 3, and XLARGE with HIGH gives 4. The starting 3 only remains if an inner switch matches no
     * case.
     */
    public int calcNumberOfCols() {
        int nCols = 3;
        ScreenQualifier.SizeQualifier sizeQualifier = ScreenQualifier.getSizeQualifier(context);
        ScreenQualifier.DensityQualifier densityQualifier = ScreenQualifier.getDensityQualifier(context);
        switch (sizeQualifier) {
            case SMALL:
                nCols = 2;
                break;
            case NORMAL:
                switch (densityQualifier) {
                    case LOW:
                    case MEDIUM:
                    case HIGH:
                    case XHIGH:
                        nCols = 2;
                        break;
                    case XXHIGH:
                    case XXXHIGH:
                        nCols = 3;
                        break;
                    case UNKNOWN:
                        nCols = 2;
                        break;
                }
                break;
            case LARGE:
                nCols = 3;
                break;
            case XLARGE:
                switch (densityQualifier) {
                    case LOW:
                    case MEDIUM:
                        nCols = 3;
                        break;
                    case HIGH:
                    case XHIGH:
                    case XXHIGH:
                    case XXXHIGH:
                        nCols = 4;
                        break;
                    case UNKNOWN:
                        nCols = 3;
                        break;
                }
                break;
            default:
                nCols = 2;
                break;
        }
        return nCols;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreateView reads back.
        outState.putSerializable("readlist_categories", rc);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ComunicatorInterface) context).setTopbarContext(AppRes.get(R.string.readlists), null);
        ((ComunicatorInterface) context).setContentType(BigMonsterActivity.TabType.READLIST_CATEGORIE);
        ((ComunicatorInterface) context).hideTagIcon();
        AppRater.tryLaunch(context);
    }

    public void getCategories(boolean refresh) {
        RealistCategories explore = MidalorApplication.getInstance().getExplore();
        // The cache is bypassed whenever refresh is true, so pull-to-refresh always hits the
        // network.
        if (explore != null && !refresh) {
            loadCategories(explore);
        } else {
            GenericGSON.getObject(Endpoints.FORMULAS_CATEGORIES, RealistCategories.class, new GenericGSON.GsonResponseInterface() {
                @Override
                public void onSuccess(Object result) {
                    rc = (RealistCategories) result;
                    // The refresh spinner stops whether or not the result is null.
                    refreshLayout.setRefreshing(false);
                    if (null != rc) {
                        // Storing the result in the application lets later fragments load without
                        // a request.
                        MidalorApplication.getInstance().setExplore(rc);
                        loadCategories(rc);
                    }
                }

                @Override
                public void onFailure(String error) {
                    refreshLayout.setRefreshing(false);
                    progressbar.setVisibility(View.GONE);
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void loadCategories(RealistCategories rca) {
        adapter.updateAdapter(rca.getResponse());
        // Notifies after updateAdapter so the grid redraws with the new list.
        adapter.notifyDataSetChanged();
        progressbar.setVisibility(View.GONE);
    }
}
