// Stand-in for FirebasePerfUrlConnection of firebase-perf (the served 22.x needs an initialized FirebaseApp and
// Google's servers): opens the URL's stream directly, without measuring the request.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
