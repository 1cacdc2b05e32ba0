// Stand-in for AndroidNetworking of Fast Android Networking (com.amitshekhar.android:android-networking,
// no registry serves it): the entry point for multipart uploads, which ANRequest sends with OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
