package net.midalor.hubit;

import android.support.v4.app.Fragment;

/** Base of the fragments the main screens host (support Fragment). */
public class MainFragmentsAnimations extends Fragment {
}
