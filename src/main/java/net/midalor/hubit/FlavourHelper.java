/*
 * Reads the flavour from MidalorSettings.FLAVOUR and sends the user to that flavour's first
 * screen.
 */
package net.midalor.hubit;

import android.content.Context;
import android.content.Intent;

import models.explore.RealistCategories;

import readlist.ContentProjectActivity;

import tutorial.TutorialFragmentActivity;

import utils.MidalorSession;

public class FlavourHelper {

    /**
     * Any flavour other than "mitx" counts as hubit.
     */
    public static boolean isHubit() {
        return !isMitx();
    }

    public static boolean isMitx() {
        return "mitx".equals(MidalorSettings.FLAVOUR);
    }

    /** Opens the flavour's main screen; after the first sign-in the tutorial comes before it, once. */
    public static void startActivity(Context context) {
        // A stored tutorial id of 0 means the tutorial has not been shown yet, and it then comes
        // before either flavour.
        if (MidalorSession.getTutorialDisplayedId(context) == 0) {
            context.startActivity(new Intent(context, TutorialFragmentActivity.class));
        } else if (isMitx()) {
            // mitx opens its root content project directly, with an item built from only that id
            // and passed as "cp_info".
            RealistCategories.ReadListItem root = new RealistCategories.ReadListItem();
            root.setId(MidalorSettings.ROOT_CONTENT_PROJECT);
            context.startActivity(new Intent(context, ContentProjectActivity.class).putExtra("cp_info", root));
        } else {
            context.startActivity(new Intent(context, BigMonsterActivity.class));
        }
    }
}
