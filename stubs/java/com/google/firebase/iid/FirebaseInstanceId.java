// Stand-in for FirebaseInstanceId of firebase-iid (the served one needs an initialized FirebaseApp and Google's
// servers): the messaging token of this install is a random id made on first use and kept for the life of the
// process; deleteInstanceId drops it, so the next getInstanceId makes a new one.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        String current = token;
        InstanceIdResult result = () -> current;
        return Tasks.forResult(result);
    }

    public synchronized void deleteInstanceId() {
        token = null;
    }
}
