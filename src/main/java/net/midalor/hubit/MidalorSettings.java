package net.midalor.hubit;

import android.content.Context;

/**
 * App-wide switches; FLAVOUR and COMMENTS_ENABLED are not final, so they can change while the app
 * runs.
 */
public class MidalorSettings {

    /** The production backend and analytics; false points the app at the development endpoint. */
    public static final boolean PROD = false;

    /** The app's flavour: "hubit" unless set to "mitx". */
    public static String FLAVOUR = "hubit";

    /** Posts show their comment count, which opens their comments. */
    public static boolean COMMENTS_ENABLED = true;

    /** The mitx flavour's root content project. */
    public static final String ROOT_CONTENT_PROJECT = "cp-root";

    /** Whether the app runs as the hubit flavour (the same answer as FlavourHelper.isHubit()). */
    public static boolean isHubit(Context context) {
        return FlavourHelper.isHubit();
    }
}
