// Stand-in for the Facebook SDK's FacebookCallback (the sign-in service is not served here): how a login ends.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
