// Stand-in for the Facebook SDK's login screen (the sign-in service is not served here): finishes at once, signed in as the device's Facebook account.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    /** The result's extra holding the access token. */
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.access_token";
    /** The access token of the device's Facebook account by default; the backend stand-in knows it. */
    public static final String DEVICE_ACCOUNT_TOKEN = "fb-token-rui";
    private static String deviceAccount = DEVICE_ACCOUNT_TOKEN;

    /** Signs the device into another Facebook account (a test's own call); null returns to the default one. */
    public static void setDeviceAccount(String token) {
        deviceAccount = token == null ? DEVICE_ACCOUNT_TOKEN : token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, deviceAccount));
        finish();
    }
}
