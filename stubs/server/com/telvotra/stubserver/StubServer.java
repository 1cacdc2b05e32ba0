package com.telvotra.stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Protocol;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the app's backend (test class path only): an HTTPS server on a free loopback port that does the
 * backend's work in memory (see State and Routes), and the calls a host or test uses to run it and to act as
 * the other users. Point the app's server setting at {@link #url()}.
 */
public final class StubServer {
    private static final char[] STORE_PASSWORD = "stubserver".toCharArray();
    private static HeldCertificate root, leaf;

    private final MockWebServer server = new MockWebServer();
    private State state;

    /** Starts on a free port of 127.0.0.1, after making this JVM trust the server's certificate. */
    public StubServer start() throws IOException {
        trustCertificate();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(leaf, root.certificate()).build().sslSocketFactory(), false);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        state = new State("https://localhost:" + server.getPort());
        server.setDispatcher(new Routes(state));
        return this;
    }

    /** The server setting for the app: https://localhost:PORT (the chat's socket is wss:// on the same port). */
    public String url() {
        return state.base;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /**
     * Makes this JVM trust the stand-in's certificate authority: a PKCS12 trust store set as javax.net.ssl.trustStore
     * (read by OkHttp, AndroidAsync and every default TrustManagerFactory) and the default SSLContext and
     * HttpsURLConnection factory. Call it before the first TLS connection of the JVM; {@link #start()} does.
     */
    public static synchronized void trustCertificate() throws IOException {
        if (root != null) return;
        root = new HeldCertificate.Builder().certificateAuthority(0).commonName("Stub server root").build();
        leaf = new HeldCertificate.Builder().commonName("localhost").addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("127.0.0.1").signedBy(root).build();
        try {
            String path = System.getProperty("javax.net.ssl.trustStore");
            File file = path != null && path.contains("stubserver") ? new File(path) : File.createTempFile("stubserver", ".p12");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = file.length() > 0 ? new FileInputStream(file) : null) {
                store.load(in, STORE_PASSWORD);
            }
            store.setCertificateEntry("stubserver-" + root.certificate().getSerialNumber() + "-" + System.nanoTime(), root.certificate());
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, STORE_PASSWORD);
            }
            file.deleteOnExit();
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            SSLContext.setDefault(context);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- acting as the other users, and looking

    /** The id of the user signed in with this phone (seed users have fixed ids, see data/seed.json). */
    public String userIdByPhone(String phone) {
        synchronized (state) {
            return state.phones.get(phone);
        }
    }

    /** User from likes user to, as the app's like does; returns the match id when it makes (or is) a match. */
    public String like(String from, String to) {
        synchronized (state) {
            JsonObject data = state.like(state.user(from), to, null, null).getAsJsonObject("data");
            return data == null || !data.has("matchId") ? null : data.get("matchId").getAsString();
        }
    }

    /** The match between two users, or null. */
    public String matchId(String a, String b) {
        synchronized (state) {
            State.Match m = state.matchOf(a, b);
            return m == null ? null : m.id;
        }
    }

    /** Posts a text message from a user in a match (websocket frame and push to the other); returns its id. */
    public String postMessage(String from, String matchId, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("kind", "TEXT");
        body.addProperty("text", text);
        synchronized (state) {
            return state.post(state.user(from), matchId, body).get("id").getAsString();
        }
    }

    /** Whether the user's chat socket is open and authenticated, so that new messages reach it live. */
    public boolean chatOpen(String userId) {
        return ((Routes) server.getDispatcher()).listening(userId);
    }

    /** The messages of a match, oldest first, as the app reads them. */
    public List<JsonObject> messages(String matchId) {
        synchronized (state) {
            return new ArrayList<>(state.matches.get(matchId).messages);
        }
    }

    /** User from hides (blocks) user to, as the app's block does. */
    public void block(String from, String to) {
        synchronized (state) {
            state.block(state.user(from), to);
        }
    }

    /** Bans an account: its calls and sign-ins get 403 AUTH_ACCOUNT_BLOCKED. */
    public void banAccount(String userId) {
        synchronized (state) {
            state.user(userId).banned = true;
        }
    }

    /** Deletes an account as its owner would (the others get the admin/user-deleted push). */
    public void deleteUser(String userId) {
        synchronized (state) {
            state.deleteMe(state.user(userId));
        }
    }

    /** Makes every access token of the user expired, so its next call gets 401 (its refresh token still works). */
    public void expireTokens(String userId) {
        synchronized (state) {
            state.access.values().forEach(t -> {
                if (t[0].equals(userId)) t[1] = 0L;
            });
        }
    }

    /** Removes and returns the pushes kept for a device, by the app's device token or its FCM token. */
    public List<Map<String, String>> takePushes(String token) {
        synchronized (state) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map.Entry<String, State.Device> e : state.devices.entrySet()) {
                if (e.getKey().equals(token) || token.equals(e.getValue().notificationToken)) {
                    out.addAll(e.getValue().pushes);
                    e.getValue().pushes.clear();
                }
            }
            return out;
        }
    }

    /** The user's profile as GET /api/v1/users/me serves it (isPro, isVerified, isInstagram included). */
    public JsonObject profile(String userId) {
        synchronized (state) {
            return state.profile(state.user(userId), true);
        }
    }

    /** The user's own invitation code. */
    public String invitationCode(String userId) {
        synchronized (state) {
            return state.invitation(state.user(userId)).get("code").getAsString();
        }
    }

    /** The support messages and reports received so far. */
    public List<JsonObject> supportMessages() {
        synchronized (state) {
            return new ArrayList<>(state.supports);
        }
    }

    public List<JsonObject> reports() {
        synchronized (state) {
            return new ArrayList<>(state.reports);
        }
    }

    /** Edits a profile as PUT /api/v1/users/me does (to set up a user part way through sign-up). */
    public void putMe(String userId, JsonObject fields) {
        synchronized (state) {
            state.putMe(state.user(userId), fields);
        }
    }

    /** Gives the user one more photo, as an upload and POST /api/v1/users/me/media do. */
    public void addPhoto(String userId) {
        synchronized (state) {
            State.User u = state.user(userId);
            state.addMedia(u, state.image(u.id, "PROFILE_PHOTO", "#7986CB"), u.media.size());
        }
    }

    /** Whether the server still holds this device token (PUT /api/v1/devices/{token} adds it, DELETE removes it). */
    public boolean hasDevice(String deviceToken) {
        synchronized (state) {
            return state.devices.containsKey(deviceToken);
        }
    }

    /** The likes a user has given, as the server keeps them: each with user, message and whether it was a paid top spot. */
    public List<JsonObject> likes(String userId) {
        synchronized (state) {
            List<JsonObject> out = new ArrayList<>();
            state.user(userId).likes.forEach((to, like) -> {
                JsonObject o = new JsonObject();
                o.addProperty("user", to);
                o.addProperty("message", like.message);
                o.addProperty("topSpot", like.topSpot);
                out.add(o);
            });
            return out;
        }
    }

    /** The daily like quota of accounts without Pro (25 by default). */
    public void setDailyLikes(int likes) {
        synchronized (state) {
            state.dailyLikes = likes;
        }
    }
}
