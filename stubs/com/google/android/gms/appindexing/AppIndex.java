/*
 * Stand-in for Google app indexing (Play services, not here): the API to build a GoogleApiClient
 * with, and AppIndexApi, which accepts start/end and reports nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    /**
     * Does nothing here; the real API reports actions to Google.
     */
    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void start(GoogleApiClient client, Action action) {
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
        }
    };

    private AppIndex() {
    }
}
