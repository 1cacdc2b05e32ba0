// Stand-in for InstanceIdResult of firebase-iid (the served one needs an initialized FirebaseApp and Google's
// servers): the device's messaging token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
