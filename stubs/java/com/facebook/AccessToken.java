// Stand-in for the Facebook SDK's AccessToken (the sign-in service is not served here): a token string, and the current one (kept in memory).
package com.facebook;

public class AccessToken {
    private static volatile AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Kept in memory only; the SDK also caches the token across launches.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
