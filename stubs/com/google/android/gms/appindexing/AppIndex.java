// Stand-in for Google Play services app indexing (com.google.android.gms.appindexing), which needs the Play services app.
// Nothing is indexed anywhere; AppIndexApi keeps the views started and not yet ended.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        private final List<String> started = new ArrayList<String>();

        AppIndexApi() {
        }

        private static String key(Action action) {
            Thing t = action.getObject();
            return action.getType() + " " + (t == null ? "" : t.getName() + " " + t.getUrl());
        }

        public synchronized void start(GoogleApiClient client, Action action) {
            started.add(key(action));
        }

        public synchronized void end(GoogleApiClient client, Action action) {
            started.remove(key(action));
        }

        public synchronized List<String> getStartedViews() {
            return new ArrayList<String>(started);
        }
    }
}
