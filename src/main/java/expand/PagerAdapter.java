/*
 * Supplies one fragment per ticket in a shared list, picks the page class from the ticket's
 * content and expand types, and makes every page rebuild when the list changes. getInstance builds
 * a new adapter each time and keeps it in a static field. PagerActivity replaces objects directly
 * after feed updates and then calls notifyDataSetChanged.
 */
package expand;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

import net.midalor.hubit.Frag1;

import rest.models.SelvatraItem;

public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Package-visible so PagerActivity can swap in the refreshed feed list.
     */
    List<SelvatraItem> objects;

    static PagerAdapter instance;

    public static PagerAdapter getInstance(FragmentManager fm, List<SelvatraItem> objects){
        instance = new PagerAdapter(fm, objects);
        return instance;
    }

    public PagerAdapter(FragmentManager fm, List<SelvatraItem> objects) {
        super(fm);
        this.objects = objects;
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment page;

        // Gap and expired tickets get a Frag1 page. Events get EventPagerFragment whatever their
        // expand type. Then come twitter, facebook or any ticket whose source is "midalor", and
        // linkedin; everything else gets RssPagerFragment.
        if(objects.get(pos).getContentType().equals("gap")
                || objects.get(pos).getContentType().equals("expired")) {
            page = new Frag1();
        } else {
            String expandType = objects.get(pos).getExpandType();
            if (objects.get(pos).getContentType().equals("event")) {
                page = new EventPagerFragment(objects.get(pos), pos);
            } else {
                if (expandType.equals("twitter")) {
                    page = new TwitterPagerFragment(objects.get(pos), pos);
                } else if (expandType.equals("facebook") || objects.get(pos).getSource().equals("midalor")) {
                    page = new FacebookPagerFragment(objects.get(pos), pos);
                } else if (expandType.equals("linkedin")) {
                    page = new LinkedInPagerFragment(objects.get(pos), pos);
                } else {
                    page = new RssPagerFragment(objects.get(pos), pos);
                }
            }
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Before the base class detaches the page, this removes the fragment in its own
        // transaction; an IllegalStateException from that commit is logged and the base
        // destroyItem still runs.
        android.app.FragmentManager manager = ((Fragment) object).getFragmentManager();
        if (manager != null) {
            android.app.FragmentTransaction trans = manager.beginTransaction();
            try {
                trans.remove((Fragment) object);
                trans.commit();
            } catch (IllegalStateException e) {
                Log.e("KIM", e.getMessage());
            }
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // run the removals destroyItem queued, so that pages rebuilt after a notify are made anew
        ((Activity) container.getContext()).getFragmentManager().executePendingTransactions();
    }

    @Override
    public int getCount() {
        // The page count follows the current list, so a replaced list changes the count after the
        // next notify.
        return objects.size();
    }

    @Override
    public int getItemPosition(Object item) {
        // Every existing page counts as gone after notifyDataSetChanged, so all pages are
        // recreated from the current list instead of being kept at their old indexes.
        return POSITION_NONE;
    }
}
