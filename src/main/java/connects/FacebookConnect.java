package connects;

import android.app.Activity;
import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Arrays;

public class FacebookConnect {

    /** Starts the Facebook login; the result reaches the callback registered on LoginManager. */
    public static void login(Context context) {
        // The context must be an Activity; anything else throws ClassCastException.
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile", "email"));
    }

    public static String getActiveToken() {
        // Null when no Facebook login is active.
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null ? null : token.getToken();
    }
}
