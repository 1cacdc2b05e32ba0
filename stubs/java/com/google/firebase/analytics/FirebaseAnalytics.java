// Stand-in for FirebaseAnalytics of firebase-analytics / play-services-measurement-api (the served one needs an
// initialized FirebaseApp and Google's servers): the analytics instance, which sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
