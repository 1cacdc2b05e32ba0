// Stand-in for Priority of Fast Android Networking (com.amitshekhar.android:android-networking, no
// registry serves it). OkHttp runs every request as it comes, so the priority is not used.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
