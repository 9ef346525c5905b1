// Stand-in for the Facebook Android SDK (share and core), not served by Maven Central.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
