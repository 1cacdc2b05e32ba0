package com.telvotra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;

/**
 * The host's part of push delivery under Robolectric (stands in for the phone's FCM client): it takes the pushes that
 * the backend stand-in keeps for this device and hands each to the app's MessagingService as the system does, an
 * Intent with ACTION_MESSAGING_EVENT and the data as string extras, to the service that the app's manifest declares
 * for it, which is started, handles it and is destroyed once it stops itself.
 */
public final class Pushes {
    private Pushes() {
    }

    /** Delivers the pushes kept for the device token the app registered; returns how many there were. */
    public static int deliver() {
        Context app = RuntimeEnvironment.getApplication();
        String token = SDSharedPrefs.INSTANCE.getDeviceToken(app);
        List<Map<String, String>> pushes = token == null ? List.of() : HostApp.server().takePushes(token);
        for (Map<String, String> data : pushes) deliver(data);
        return pushes.size();
    }

    /** Delivers one data message, such as a campaign push that comes from outside the backend. */
    public static void deliver(Map<String, String> data) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        data.forEach(intent::putExtra);
        ResolveInfo declared = app.getPackageManager().resolveService(intent, 0);
        if (declared == null) throw new IllegalStateException("the manifest declares no service for " + intent.getAction());
        ServiceController<? extends Service> service;
        try {
            service = Robolectric.buildService(Class.forName(declared.serviceInfo.name).asSubclass(Service.class), intent).create();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        service.startCommand(0, 1);
        long end = System.currentTimeMillis() + 15_000;
        while (!shadowOf(service.get()).isStoppedBySelf()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("push not handled: " + data);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        service.destroy();
    }
}
