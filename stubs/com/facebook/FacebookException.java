// Stand-in for the Facebook Android SDK (share and core), not served by Maven Central.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
