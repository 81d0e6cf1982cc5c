package net.midalor.hubit;

import android.content.Context;
import android.content.Intent;

public class FlavourHelper {

    public static boolean isHubit() {
        return !isMitx();
    }

    public static boolean isMitx() {
        return "mitx".equals(MidalorSettings.FLAVOUR);
    }

    /** Opens the flavour's main screen. */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BigMonsterActivity.class));
    }
}
