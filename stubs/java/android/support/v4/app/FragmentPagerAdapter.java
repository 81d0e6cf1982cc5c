// Stand-in for the Android support library's FragmentPagerAdapter (not served here): one fragment per page, kept in the framework FragmentManager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are fragments added into the pager (which needs an id) under the tag "android:switcher:" + pagerId + ":" + position;
 * a page that comes back is found by that tag and attached again, one that leaves is detached. The current page has
 * setUserVisibleHint(true), the others false.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager manager;
    private android.app.FragmentTransaction transaction;
    private android.app.Fragment current;

    public FragmentPagerAdapter(FragmentManager fm) {
        manager = fm.framework;
    }

    public abstract Fragment getItem(int position);

    /**
     * Keyed by position, with no getItemId to override as in the library.
     */
    static String tag(int containerId, int position) {
        return "android:switcher:" + containerId + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A pager without an id is not rejected here, unlike the library.
        if (transaction == null) transaction = manager.beginTransaction();
        String tag = tag(container.getId(), position);
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != current) fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = manager.beginTransaction();
        transaction.detach((android.app.Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        android.app.Fragment fragment = (android.app.Fragment) object;
        if (fragment == current) return;
        if (current != null) current.setUserVisibleHint(false);
        if (fragment != null) fragment.setUserVisibleHint(true);
        current = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction == null) return;
        transaction.commitNowAllowingStateLoss();
        transaction = null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
