package net.midalor.hubit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Placeholder page of the expanded-ticket pager, for the feed's gaps and expired posts.
 */
public class Frag1 extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after a
     * restart.
     */
    public Frag1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag1, container, false);
    }
}
