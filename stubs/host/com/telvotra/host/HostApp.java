package com.telvotra.host;

import com.telvotra.app.App;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;

/**
 * The host's part under Robolectric (stands in for the phone that starts the app): it starts the backend
 * stand-in once per JVM on loopback, writes its address into the app's own server setting, then starts the App.
 */
public class HostApp extends App {
    private static StubServer server;

    /** The backend stand-in this host points the app at, started on first use. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer().start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        freshEventBus();
        SDSharedPrefs.INSTANCE.setServerAPI(this, server().url());
        super.onCreate();
    }

    /**
     * Each App start here is a new process of the phone, whose EventBus has no subscribers yet: the screens that
     * an earlier test left open in this JVM must not receive this one's events (a purchase claimed twice, say).
     */
    private static void freshEventBus() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
