package com.telvotra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in for the app's backend (test class path only): routes each request by method and path to State —
 * the REST API under /api/v1, the upload and its files, the Instagram consent page, the ad pages, and the
 * socket.io-style websocket at /io/v1/ (Engine.IO v3 frames) that the chat opens.
 */
final class Routes extends Dispatcher {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\""), FILENAME = Pattern.compile("filename=\"([^\"]*)\""),
            TYPE = Pattern.compile("(?i)content-type:\\s*(\\S+)");

    private final State st;
    private final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();

    Routes(State st) {
        this.st = st;
        st.sockets = (userId, frame) -> sockets.forEach((ws, id) -> {
            if (id.equals(userId)) ws.send(frame);
        });
    }

    /** Whether the user has a chat socket open and authenticated. */
    boolean listening(String userId) {
        return sockets.containsValue(userId);
    }

    @Override
    public MockResponse dispatch(RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        String path = url.encodedPath(), method = r.getMethod();
        try {
            if (path.startsWith("/io/v1")) return socket(r);
            synchronized (st) {
                if (method.equals("GET") && path.startsWith("/files/")) {
                    State.StoredFile f = st.files.get(path.substring(7));
                    if (f == null) throw State.notFound("File");
                    return new MockResponse().setHeader("Content-Type", f.contentType).setBody(new Buffer().write(f.bytes));
                }
                if (path.equals("/instagram/authorize")) {
                    return new MockResponse().setResponseCode(302).setHeader("Location", st.instagramConsent(url.queryParameter("state")));
                }
                if (path.equals("/instagram/callback")) return page("Instagram connected");
                if (path.startsWith("/ads/")) return page("Advertisement " + path.substring(5));
                if (!path.startsWith("/api/v1/")) throw State.notFound("Page");
                Object out = api(method, path.substring(8), url, r);
                return out == null ? new MockResponse().setResponseCode(204) : json(200, out.toString());
            }
        } catch (State.Http e) {
            return error(e.code, e.errorCode, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "INTERNAL", e.toString());
        }
    }

    private static MockResponse error(int code, String errorCode, String message) {
        JsonObject o = State.status("ERROR");
        o.addProperty("errorCode", errorCode);
        o.addProperty("errorMessage", message);
        return json(code, o.toString());
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private static MockResponse page(String text) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body><h1>" + text + "</h1></body></html>");
    }

    /** The path segments that '*' stands for when "METHOD a/b" fits the pattern, else null. */
    private static List<String> is(String route, String pattern) {
        String[] a = route.split("[ /]"), p = pattern.split("[ /]");
        if (a.length != p.length) return null;
        List<String> args = new ArrayList<>();
        for (int i = 0; i < a.length; i++) {
            if (p[i].equals("*")) args.add(HttpUrl.parse("http://x/" + a[i]).pathSegments().get(0));
            else if (!p[i].equals(a[i])) return null;
        }
        return args;
    }

    private static Integer integer(HttpUrl url, String name) {
        String v = url.queryParameter(name);
        return v == null ? null : Integer.valueOf(v);
    }

    private static JsonObject body(RecordedRequest r) {
        String text = r.getBody().readUtf8();
        JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
        return e == null || !e.isJsonObject() ? new JsonObject() : e.getAsJsonObject();
    }

    private Object api(String method, String path, HttpUrl url, RecordedRequest r) {
        String route = method + " " + path;
        List<String> a;
        if (is(route, "POST auth/token") != null) return st.auth(body(r));
        if (is(route, "GET areas") != null) return st.areas;
        State.User me = st.authorize(r.getHeader("Authorization"));
        if (is(route, "POST files/upload") != null) return upload(me, r);
        if (is(route, "GET ads") != null) return st.ads(me);
        if (is(route, "GET users/me") != null) return st.profile(me, true);
        if (is(route, "PUT users/me") != null) return st.putMe(me, body(r));
        if (is(route, "DELETE users/me") != null) return st.deleteMe(me);
        if (is(route, "POST users/me/media") != null) return st.setMedia(me, body(r));
        if ((a = is(route, "DELETE users/me/media/*")) != null) {
            st.deleteMedia(me, a.get(0));
            return null;
        }
        if (is(route, "GET users/me/updates") != null) {
            String admirers = url.queryParameter("admirersCountSince"), matches = url.queryParameter("matchesWithOppositeMessagesCountSince");
            return st.updates(me, admirers == null ? 0 : Long.parseLong(admirers), matches == null ? 0 : Long.parseLong(matches));
        }
        if (is(route, "GET users/me/connect/instagram/request") != null) return st.instagramRequest(me);
        if (is(route, "POST users/me/connect/instagram/authorize") != null) return st.instagramAuthorize(me, body(r));
        if (is(route, "POST users/me/disconnect/instagram") != null) return st.instagramDisconnect(me);
        if ((a = is(route, "GET users/*/instagram/feed")) != null) return st.instagramFeed(me, a.get(0));
        if ((a = is(route, "GET users/*")) != null) return st.userById(me, a.get(0));
        if (is(route, "POST connections/search/v2") != null || is(route, "POST connections/search") != null) return st.search(me, body(r));
        if ((a = is(route, "POST connections/like/v2/*")) != null || (a = is(route, "POST connections/like/*")) != null) {
            return st.like(me, a.get(0), null, null);
        }
        if (is(route, "POST mobile_purchases/android/top_spot") != null) {
            JsonObject b = body(r);
            return st.like(me, String.valueOf(State.str(b, "user")), State.str(b, "content"), State.str(b, "purchaseId"));
        }
        if ((a = is(route, "POST connections/pass/*")) != null) return st.pass(me, a.get(0));
        if ((a = is(route, "POST connections/report/*")) != null) return st.report(me, a.get(0), body(r));
        if ((a = is(route, "POST connections/block/*")) != null) return st.block(me, a.get(0));
        if ((a = is(route, "POST connections/*/undo")) != null) return st.undo(me, a.get(0));
        if (is(route, "GET connections/admirers") != null) {
            String after = url.queryParameter("after") != null ? url.queryParameter("after") : url.queryParameter("before");
            return st.admirers(me, integer(url, "limit"), after, !"false".equals(url.queryParameter("filtered")));
        }
        if (is(route, "GET matches") != null) {
            return st.matches(me, url.queryParameter("sort"), null, integer(url, "limit"), url.queryParameter("after"));
        }
        if (is(route, "POST matches/search") != null) {
            return st.matches(me, null, State.str(body(r), "query"), integer(url, "limit"), url.queryParameter("after"));
        }
        if ((a = is(route, "POST matches/*/fav")) != null) return st.favourite(me, a.get(0), true);
        if ((a = is(route, "DELETE matches/*/fav")) != null) return st.favourite(me, a.get(0), false);
        if ((a = is(route, "DELETE matches/*")) != null) return st.unmatch(me, a.get(0));
        if ((a = is(route, "GET matches/*/messages")) != null) {
            return st.messages(me, a.get(0), integer(url, "limit"), url.queryParameter("before"));
        }
        if ((a = is(route, "POST matches/*/messages")) != null) return st.post(me, a.get(0), body(r));
        if ((a = is(route, "PUT devices/*")) != null) return st.putDevice(me, a.get(0), body(r));
        if ((a = is(route, "DELETE devices/*")) != null) return st.deleteDevice(me, a.get(0));
        if (is(route, "POST mobile_purchases/android/claim") != null) return st.claimPurchase(me, body(r));
        if (is(route, "POST supports") != null) return st.support(me, body(r));
        if (is(route, "GET invitations") != null) return st.invitation(me);
        if (is(route, "POST invitations/claim") != null) return st.claim(me, body(r));
        throw State.notFound("Route " + route);
    }

    /** POST /api/v1/files/upload, multipart with `purpose` and `file`: the part that carries a file name wins. */
    private JsonObject upload(State.User me, RecordedRequest r) {
        String type = String.valueOf(r.getHeader("Content-Type")), purpose = null, name = null, contentType = null;
        ByteString body = r.getBody().readByteString(), content = null;
        ByteString delimiter = ByteString.encodeUtf8("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        int at = body.indexOf(delimiter.substring(2));
        while (at >= 0 && at + delimiter.size() + 2 <= body.size()) {
            int start = at + delimiter.size(), headersEnd = body.indexOf(ByteString.encodeUtf8("\r\n\r\n"), start);
            int end = body.indexOf(delimiter, headersEnd);
            if (headersEnd < 0 || end < 0) break;
            String headers = body.substring(start, headersEnd).utf8();
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers), t = TYPE.matcher(headers);
            ByteString value = body.substring(headersEnd + 4, end);
            if (n.find() && n.group(1).equals("purpose")) purpose = value.utf8();
            if (f.find()) {
                name = f.group(1);
                content = value;
                contentType = t.find() ? t.group(1) : URLConnection.guessContentTypeFromName(name);
            }
            at = end + 2;
        }
        if (content == null || purpose == null || !purpose.matches("PROFILE_PHOTO|PROFILE_VIDEO|MESSAGE_IMAGE")) {
            throw State.bad("UPLOAD_INVALID", "A file and its purpose are required");
        }
        int dot = name.lastIndexOf('.');
        State.StoredFile file = st.store(me.id, purpose, contentType == null ? "application/octet-stream" : contentType,
                dot < 0 ? null : name.substring(dot + 1).toLowerCase(Locale.ROOT), content.toByteArray());
        JsonObject o = State.status("SUCCESS");
        o.addProperty("id", file.id);
        o.addProperty("url", st.url(file));
        return o;
    }

    /** The chat's socket: open and ping frames of Engine.IO v3, then `authentication` ties it to a user. */
    private MockResponse socket(RecordedRequest r) {
        MockResponse response = new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                // The pingInterval and pingTimeout are only announced. No timer closes a socket
                // whose pings stop, as an Engine.IO v3 server does once pingInterval plus
                // pingTimeout pass without a ping.
                ws.send("0{\"sid\":\"" + Long.toHexString(System.nanoTime()) + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}");
                ws.send("40");
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (text.equals("2")) {
                    ws.send("3");
                } else if (text.startsWith("42")) {
                    JsonArray event = JsonParser.parseString(text.substring(2)).getAsJsonArray();
                    if (!event.get(0).getAsString().equals("authentication")) return;
                    synchronized (st) {
                        try {
                            sockets.put(ws, st.authorize(State.str(event.get(1).getAsJsonObject(), "token")).id);
                            ws.send("42[\"authenticated\"]");
                        } catch (State.Http e) {
                            ws.send("42[\"unauthorized\",{\"message\":\"" + e.getMessage() + "\"}]");
                        }
                    }
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                sockets.remove(ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                sockets.remove(ws);
            }
        });
        String protocol = r.getHeader("Sec-WebSocket-Protocol");
        return protocol == null ? response : response.setHeader("Sec-WebSocket-Protocol", protocol);
    }
}
