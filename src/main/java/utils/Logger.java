/*
 * Debug support that reads logcat output as text, writes debug and info lines to the Android log,
 * and sends a text by mail through a share chooser. The mail goes either in the body or as a file
 * in the app's external files directory. The subject carries the Android release and the app
 * version from AppUtils, so a report shows which build and system sent it.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Logger {

    /**
     * Used by printDebug only; print takes the caller's tag instead.
     */
    private static final String TAG = "Hubit";

    /** This process's log, as logcat prints it. */
    public static String getLogCatDetails() throws IOException {
        Process process;
        try {
            // -d dumps the buffered log and exits, so the read loop below ends at end of stream;
            // -v time prefixes each line with date and time.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
        } catch (IOException e) {
            // a host without the logcat program (Robolectric): the report says so instead of failing
            return "logcat: " + e.getMessage() + "\n";
        }
        StringBuilder log = new StringBuilder();
        // readLine strips line ends, so each is added back as '\n'. The reader is closed by
        // try-with-resources, and an IOException while reading reaches the caller.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                log.append(line).append('\n');
            }
        }
        return log.toString();
    }

    public static void printDebug(String msg) {
        // String.valueOf logs a null message as the text "null" rather than passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String msg, String tag) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Mails the text through an ACTION_SEND chooser: in the body, or as an attached file when asFile is true.
     */
    public static void sendMail(Context context, String text, boolean asFile) throws IOException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "[Debug (" + Build.VERSION.RELEASE + ") " + AppUtils.getVersion(context) + "]");

        if (asFile) {
            // The same file is overwritten on each call; getBytes encodes with the platform
            // default charset.
            File file = new File(context.getExternalFilesDir(null), "log.txt");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(text.getBytes());
            }
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }

        Intent chooser = Intent.createChooser(intent, "Send mail...");
        // NEW_TASK lets a context that is not an Activity start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
