// Stand-in for the Facebook Android SDK (share and core), not served by Maven Central.
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
