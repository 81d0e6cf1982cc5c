/*
 * Fragment that shows one welcome slide by inflating a layout whose resource id travels in its
 * arguments.
 */
package login.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WelcomeSlide extends Fragment {


    private int slide_layout_id;

    /**
     * The factory stores the id in the arguments Bundle, which the system restores when it
     * recreates the fragment, whereas a constructor parameter would be lost.
     */
    public static WelcomeSlide newFragment(int layout_id) {
        WelcomeSlide instance = new WelcomeSlide();
        Bundle args = new Bundle();
        args.putInt("layout_id", layout_id);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id defaults to 0 when the key is missing, so fragments should be created through
        // newFragment.
        slide_layout_id = getArguments().getInt("layout_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the ViewPager adds the returned view itself.
        return inflater.inflate(slide_layout_id, container, false);
    }


}
