/*
 * Keeps a launch count in Storage and prompts for a store rating once the count reaches the
 * threshold. A stored done flag ends all counting.
 */
package notifications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.midalor.hubit.R;

import utils.Storage;

/** Asks the user to rate the app once it has been opened some times. */
public class AppRater {

    /**
     * The prompt appears on the tenth counted launch and on each later one, until a button resets
     * the count or ends it.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 10;

    private static final String LAUNCHES = "apprater_launches";
    private static final String DONE = "apprater_done";

    /** Counts a launch; at the given count shows the prompt ("Later" starts the count again). */
    public static void tryLaunch(final Context context) {
        // Any stored value under DONE, not only "true", stops the counting.
        if (Storage.read(context, DONE) != null) {
            return;
        }
        String stored = Storage.read(context, LAUNCHES);
        // The count is stored as text and a missing value counts as zero, so the first call stores
        // 1.
        int launches = (stored == null ? 0 : Integer.parseInt(stored)) + 1;
        Storage.store(context, LAUNCHES, String.valueOf(launches));

        // Using >= means a dialog dismissed without a button comes back on the next launch,
        // because the count stays at or above ten.
        if (launches >= LAUNCHES_UNTIL_PROMPT) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.apprater_title)
                    .setMessage(R.string.apprater_message)
                    .setPositiveButton(R.string.apprater_rate, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Done is stored before the store page opens, so the prompt does not
                            // return whatever happens next.
                            Storage.store(context, DONE, "true");
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                    })
                    .setNegativeButton(R.string.apprater_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resetting to 0 means ten more launches pass before the next prompt.
                            Storage.store(context, LAUNCHES, "0");
                        }
                    })
                    .show();
        }
    }
}
