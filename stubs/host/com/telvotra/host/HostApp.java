package com.telvotra.host;

import com.telvotra.app.App;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.stubserver.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;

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
        SDSharedPrefs.INSTANCE.setServerAPI(this, server().url());
        super.onCreate();
    }
}
