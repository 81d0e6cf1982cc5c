package net.midalor.hubit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import login.welcome.EnterActivity;

/** The app's start: the welcome screen without a stored session, the main screen with one. */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MidalorApplication.getInstance().getSessionData() == null) {
            // Waits for the welcome screen with request 900; onActivityResult ends the launcher
            // whatever comes back.
            startActivityForResult(new Intent(this, EnterActivity.class), 900);
        } else {
            FlavourHelper.startActivity(this);
            // finish() takes the launcher off the back stack, so back from the main screen leaves
            // the app.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 900: signed in, the main screen is open; anything else: the welcome screen was left
        finish();
    }
}
