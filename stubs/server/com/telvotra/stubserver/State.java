/*
 * Keeps a dating backend in memory in plain Java maps and Gson objects. It is built once from seed
 * JSON, read from a classpath resource when one exists and otherwise from a file path that a
 * system property can override. Request methods then change that state and return Gson objects
 * shaped for the app, or throw Http carrying a status and an error code. authorize maps an access
 * token (valid for one hour) back to a User, so the methods that take a User expect that lookup to
 * come first. Likes, passes and blocks live on each User, while matches, files, devices,
 * invitation codes and purchases sit in shared maps; a like becomes a Match when the target
 * already likes the liker. Search results, admirers and the match list are worked out afresh from
 * these collections on each call, and events for another user are queued as data maps on that
 * user's devices, with new messages also sent through the sockets callback.
 */
package com.telvotra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (test class path only): the state that the server keeps in memory and the
 * rules it applies to it. Users, tokens, files, swipes, matches, messages, devices and their pushes,
 * invitations, purchases and Instagram links live here; seed users (with their invitation codes), areas and ads come from data/seed.json.
 * Every public-facing method is called under this object's lock (see Routes).
 */
final class State {

    /** An error answer: HTTP code plus the BaseResponse fields the app parses. */
    static final class Http extends RuntimeException {
        final int code;
        final String errorCode;

        Http(int code, String errorCode, String message) {
            super(message);
            this.code = code;
            this.errorCode = errorCode;
        }
    }

    static final class User {
        String id, phone;
        final JsonObject p = new JsonObject();           // the profile fields the user edits
        final List<JsonObject> media = new ArrayList<>();
        final Map<String, Like> likes = new LinkedHashMap<>();
        final Set<String> passes = new LinkedHashSet<>(), blocks = new HashSet<>();
        List<JsonObject> insta;                          // Instagram feed while connected
        boolean banned, verified, subscribed, usedTrial;
        long proUntil, likesDay;
        int likesToday, reportedTimes;

        boolean pro() {
            return subscribed || proUntil > now();
        }
    }

    static final class Like {
        final long at;
        final String message;
        final boolean topSpot;

        Like(long at, String message, boolean topSpot) {
            this.at = at;
            this.message = message;
            this.topSpot = topSpot;
        }
    }

    static final class Match {
        String id, a, b;
        long at;
        final Set<String> favs = new HashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
        JsonObject gone;                                 // the other user's last profile, once deleted

        String other(String me) {
            return me.equals(a) ? b : a;
        }
    }

    static final class StoredFile {
        final String id, owner, purpose, contentType, name;
        final byte[] bytes;

        StoredFile(String id, String owner, String purpose, String contentType, String name, byte[] bytes) {
            this.id = id;
            this.owner = owner;
            this.purpose = purpose;
            this.contentType = contentType;
            this.name = name;
            this.bytes = bytes;
        }
    }

    static final class Device {
        String userId, provider, notificationToken;
        final List<Map<String, String>> pushes = new ArrayList<>();
    }

    static final long TOKEN_TTL = 3_600_000L, DAY = 86_400_000L, WEEK = 7 * DAY;
    static final int FREE_AREAS = 6, FREE_CONDITIONS = 3, PAGE = 10;
    static final String[] EDITABLE = {"name", "dob", "gender", "jobTitle", "companyTitle", "educationLevel",
            "schoolTitle", "availableFull", "availablePartial", "height", "lookingFor", "children", "politics",
            "religion", "ethnicity", "drinking", "smoking", "pets", "story", "interestIn", "ageFrom", "ageTo",
            "areas", "notifyMessages", "notifyReminders", "notifyNewAdmirers", "conditions", "primaryMediaId"};
    static final String[] MATCHED_FIELDS = {"lookingFor", "children", "educationLevel", "politics", "religion",
            "ethnicity", "drinking", "smoking", "pets"};

    final String base;
    int dailyLikes = 25;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> phones = new HashMap<>(), refresh = new HashMap<>(), codes = new HashMap<>(),
            claims = new HashMap<>(), purchases = new HashMap<>(), instaStates = new HashMap<>(),
            instaCodes = new HashMap<>();
    final Map<String, Object[]> access = new HashMap<>();  // token -> {userId, expiry}
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, Match> matches = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>(), supports = new ArrayList<>();
    final Set<String> testNumbers = new HashSet<>(), seedLikers = new LinkedHashSet<>(), usedTopSpots = new HashSet<>();
    final Map<String, String> seedTopSpots = new HashMap<>();
    final JsonArray areas = new JsonArray();
    final JsonObject ads;
    BiConsumer<String, String> sockets = (userId, frame) -> { };
    private final SecureRandom random = new SecureRandom();
    private int serial;

    State(String base) {
        this.base = base;
        JsonObject seed = readSeed();
        seed.getAsJsonArray("testNumbers").forEach(n -> testNumbers.add(n.getAsString()));
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            JsonObject area = e.getAsJsonObject().deepCopy();
            JsonArray coordinates = new JsonArray();
            for (JsonElement c : area.remove("coordinates").getAsJsonArray()) {
                JsonObject point = new JsonObject();
                point.addProperty("id", coordinates.size() + 1);
                point.addProperty("latitude", c.getAsJsonArray().get(0).getAsDouble());
                point.addProperty("longitude", c.getAsJsonArray().get(1).getAsDouble());
                coordinates.add(point);
            }
            area.add("coordinates", coordinates);
            areas.add(area);
        }
        ads = seed.getAsJsonObject("ads");
        for (JsonElement e : ads.getAsJsonArray("data")) {
            JsonObject ad = e.getAsJsonObject();
            ad.addProperty("mediaUrl", url(image(null, "AD", ad.remove("color").getAsString())));
            ad.addProperty("link", base + "/ads/" + ad.get("id").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) seedUser(e.getAsJsonObject());
    }

    private static JsonObject readSeed() {
        InputStream in = State.class.getResourceAsStream("/seed.json");
        try (Reader reader = in != null ? new InputStreamReader(in, StandardCharsets.UTF_8)
                : Files.newBufferedReader(Paths.get(System.getProperty("stubserver.seed", "stubs/server/data/seed.json")))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub server seed data", e);
        }
    }

    private void seedUser(JsonObject s) {
        User u = new User();
        u.id = s.remove("id").getAsString();
        u.phone = s.remove("phone").getAsString();
        u.verified = s.has("verified") && s.remove("verified").getAsBoolean();
        if (s.has("instagram") && s.remove("instagram").getAsBoolean()) connectInstagram(u);
        if (s.has("likesNewUsers") && s.remove("likesNewUsers").getAsBoolean()) seedLikers.add(u.id);
        if (s.has("topSpot")) seedTopSpots.put(u.id, s.remove("topSpot").getAsString());
        codes.put(s.remove("invitationCode").getAsString(), u.id);
        int position = 0;
        for (JsonElement color : s.remove("colors").getAsJsonArray()) {
            addMedia(u, image(u.id, "PROFILE_PHOTO", color.getAsString()), position++);
        }
        for (String key : s.keySet()) u.p.add(key, s.get(key));
        users.put(u.id, u);
        phones.put(u.phone, u.id);
    }

    // ------------------------------------------------------------------ helpers

    static long now() {
        return System.currentTimeMillis();
    }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(ms);
    }

    String newId(String prefix) {
        return prefix + "-" + (++serial) + "-" + Long.toHexString(random.nextLong() & 0xffffffL);
    }

    private String secret(String prefix) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder(prefix);
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static Http notFound(String what) {
        return new Http(404, "NOT_FOUND", what + " not found");
    }

    static Http bad(String errorCode, String message) {
        return new Http(400, errorCode, message);
    }

    static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Set<String> strings(JsonObject o, String key) {
        Set<String> out = new LinkedHashSet<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        return out;
    }

    String url(StoredFile f) {
        return base + "/files/" + f.name;
    }

    User user(String id) {
        User u = users.get(id);
        if (u == null) throw notFound("User");
        return u;
    }

    /** A solid-colour 9:16 PNG, stored like an upload: the seed users', ads' and Instagram pictures. */
    StoredFile image(String owner, String purpose, String color) {
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 90, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return store(owner, purpose, "image/png", "png", out.toByteArray());
    }

    StoredFile store(String owner, String purpose, String contentType, String ext, byte[] bytes) {
        String id = newId("file");
        StoredFile f = new StoredFile(id, owner, purpose, contentType, id + (ext == null ? "" : "." + ext), bytes);
        files.put(f.name, f);
        files.put(id, f);
        return f;
    }

    // ------------------------------------------------------------------ auth

    /** POST /api/v1/auth/token: grants FIREBASE_ID_TOKEN ("fake-firebase:<phone>"), TEST_NUMBER and REFRESH_TOKEN. */
    JsonObject auth(JsonObject req) {
        String grant = String.valueOf(str(req, "grantType")), userId, refreshToken = null;
        if (grant.equals("REFRESH_TOKEN")) {
            refreshToken = str(req, "refreshToken");
            userId = refresh.get(String.valueOf(refreshToken));
            if (userId == null) throw new Http(401, "AUTH_INVALID_REFRESH_TOKEN", "Invalid refresh token");
        } else {
            String phone;
            if (grant.equals("FIREBASE_ID_TOKEN")) {
                String token = String.valueOf(str(req, "firebaseIdToken"));
                phone = token.startsWith("fake-firebase:") ? token.substring(14) : "";
            } else if (grant.equals("TEST_NUMBER")) {
                phone = String.valueOf(str(req, "testNumber"));
                if (!testNumbers.contains(phone)) throw new Http(401, "AUTH_NOT_A_TEST_NUMBER", "Not a test number");
            } else {
                throw bad("AUTH_INVALID_GRANT", "Unknown grant type");
            }
            if (!phone.matches("\\+\\d{6,15}")) throw new Http(401, "AUTH_INVALID_ID_TOKEN", "Invalid ID token");
            userId = phones.get(phone);
            if (userId == null) userId = createUser(phone).id;
        }
        if (users.get(userId).banned) throw blocked();
        return issueTokens(userId, refreshToken);
    }

    static Http blocked() {
        return new Http(403, "AUTH_ACCOUNT_BLOCKED", "Your account has been blocked");
    }

    /** A new access token; a sign-in also gets a new refresh token, a refresh keeps the one it used. */
    JsonObject issueTokens(String userId, String refreshToken) {
        String accessToken = secret("at-");
        access.put(accessToken, new Object[]{userId, now() + TOKEN_TTL});
        if (refreshToken == null) refresh.put(refreshToken = secret("rt-"), userId);
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", accessToken);
        o.addProperty("refreshToken", refreshToken);
        return o;
    }

    /** The user an Authorization header stands for: 401 when wrong or expired, 403 when banned. */
    User authorize(String token) {
        Object[] t = token == null ? null : access.get(token);
        if (t == null || (Long) t[1] < now() || !users.containsKey((String) t[0])) {
            throw new Http(401, "AUTH_INVALID_TOKEN", "Invalid or expired access token");
        }
        User u = users.get((String) t[0]);
        if (u.banned) throw blocked();
        return u;
    }

    User createUser(String phone) {
        User u = new User();
        u.id = newId("user");
        u.phone = phone;
        users.put(u.id, u);
        phones.put(phone, u.id);
        long at = now();
        for (String liker : seedLikers) {
            String message = seedTopSpots.get(liker);
            if (users.containsKey(liker)) users.get(liker).likes.put(u.id, new Like(at--, message, message != null));
        }
        return u;
    }

    // ------------------------------------------------------------------ profiles

    /** The profile as the app's UserModel reads it; others get it without the owner's private settings. */
    JsonObject profile(User u, boolean self) {
        JsonObject o = u.p.deepCopy();
        o.addProperty("id", u.id);
        Integer age = age(str(u.p, "dob"));
        if (age != null) o.addProperty("age", age);
        JsonArray media = new JsonArray();
        sortedMedia(u).forEach(media::add);
        o.add("media", media);
        JsonObject primary = primaryMedia(u);
        if (primary != null) o.add("primaryMedia", primary);
        o.addProperty("isPro", u.pro());
        o.addProperty("isVerified", u.verified);
        o.addProperty("isInstagram", u.insta != null);
        if (!o.has("conditions")) o.add("conditions", new JsonObject());
        if (!o.has("interestIn")) o.add("interestIn", new JsonArray());
        if (self) {
            o.addProperty("isUsedTrial", u.usedTrial);
            o.addProperty("conditionsCount", conditionsCount(u));
            if (u.subscribed) o.addProperty("subscriptionStatus", "ACTIVE");
        } else {
            for (String key : new String[]{"areas", "areasChangedAt", "interestIn", "ageFrom", "ageTo", "conditions",
                    "notifyMessages", "notifyReminders", "notifyNewAdmirers", "filteredAdmirers"}) o.remove(key);
        }
        return o;
    }

    static Integer age(String dob) {
        if (dob == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Calendar born = Calendar.getInstance(TimeZone.getTimeZone("UTC")), today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            born.setTime(f.parse(dob));
            int years = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            int md = today.get(Calendar.MONTH) * 32 + today.get(Calendar.DAY_OF_MONTH), bornMd = born.get(Calendar.MONTH) * 32 + born.get(Calendar.DAY_OF_MONTH);
            return md < bornMd ? years - 1 : years;
        } catch (ParseException e) {
            throw bad("INVALID_DOB", "Invalid date of birth");
        }
    }

    static List<JsonObject> sortedMedia(User u) {
        List<JsonObject> list = new ArrayList<>(u.media);
        list.sort(Comparator.comparingInt(m -> m.get("position").getAsInt()));
        return list;
    }

    static JsonObject primaryMedia(User u) {
        String id = str(u.p, "primaryMediaId");
        for (JsonObject m : u.media) if (m.get("id").getAsString().equals(id)) return m;
        List<JsonObject> list = sortedMedia(u);
        return list.isEmpty() ? null : list.get(0);
    }

    /** PUT /api/v1/users/me: the fields sent replace the stored ones; absent (null) fields stay. */
    JsonObject putMe(User u, JsonObject body) {
        Integer age = age(str(body, "dob"));
        if (age != null && age < 18) throw bad("USER_TOO_YOUNG", "You must be at least 18 years old");
        for (String key : EDITABLE) {
            if (!body.has(key) || body.get(key).isJsonNull()) continue;
            if (key.equals("areas") && !strings(body, key).equals(strings(u.p, key))) u.p.addProperty("areasChangedAt", iso(now()));
            u.p.add(key, body.get(key));
        }
        List<String> order = new ArrayList<>(strings(body, "newMediaPositions"));
        for (JsonObject m : u.media) {
            int i = order.indexOf(m.get("id").getAsString());
            if (i >= 0) m.addProperty("position", i);
        }
        return profile(u, true);
    }

    JsonObject addMedia(User u, StoredFile f, int position) {
        u.media.removeIf(x -> x.get("id").getAsString().equals(f.id));
        JsonObject m = new JsonObject();
        m.addProperty("id", f.id);
        m.addProperty("url", url(f));
        m.addProperty("thumb1080wUrl", url(f));
        m.addProperty("thumb1080wBlurUrl", url(f));
        m.addProperty("position", position);
        u.media.add(m);
        return m;
    }

    /** POST /api/v1/users/me/media: an uploaded PROFILE_PHOTO or PROFILE_VIDEO becomes one of the user's media. */
    JsonObject setMedia(User u, JsonObject body) {
        StoredFile f = files.get(String.valueOf(str(body, "fileId")));
        if (f == null || !u.id.equals(f.owner) || !f.purpose.startsWith("PROFILE_")) throw bad("INVALID_FILE", "Unknown file");
        JsonElement position = body.get("position");
        return addMedia(u, f, position == null || position.isJsonNull() ? u.media.size() : position.getAsInt());
    }

    void deleteMedia(User u, String fileId) {
        if (!u.media.removeIf(m -> m.get("id").getAsString().equals(fileId))) throw notFound("Media");
        if (fileId.equals(str(u.p, "primaryMediaId"))) u.p.remove("primaryMediaId");
    }

    JsonObject userById(User me, String id) {
        User u = user(id);
        if (u.blocks.contains(me.id) || u.banned) throw notFound("User");
        return profile(u, false);
    }

    /** DELETE /api/v1/users/me: the account goes; its matches stay archived for the others, who get a push. */
    JsonObject deleteMe(User u) {
        users.remove(u.id);
        phones.remove(u.phone);
        access.values().removeIf(t -> t[0].equals(u.id));
        refresh.values().removeIf(u.id::equals);
        Set<String> told = new LinkedHashSet<>(u.likes.keySet());
        for (User other : users.values()) {
            if (other.likes.remove(u.id) != null) told.add(other.id);
            other.passes.remove(u.id);
        }
        JsonObject last = profile(u, false);
        for (Match m : matches.values()) {
            if (m.a.equals(u.id) || m.b.equals(u.id)) {
                m.gone = last;
                told.add(m.other(u.id));
            }
        }
        devices.values().removeIf(d -> d.userId.equals(u.id));
        for (String id : told) push(id, "admin/user-deleted", "userId", u.id);
        return status("SUCCESS");
    }

    // ------------------------------------------------------------------ deck: search, like, pass, undo, block, report

    static int conditionsCount(User u) {
        JsonObject c = u.p.has("conditions") ? u.p.getAsJsonObject("conditions") : new JsonObject();
        int n = strings(c, "available").isEmpty() ? 0 : 1;
        if (str(c, "heightFrom") != null || str(c, "heightTo") != null) n++;
        for (String key : MATCHED_FIELDS) if (str(c, key) != null) n++;
        return "true".equals(str(c, "verifiedOnly")) ? n + 1 : n;
    }

    void countLikesDay(User u) {
        long day = now() / DAY;
        if (u.likesDay != day) {
            u.likesDay = day;
            u.likesToday = 0;
        }
    }

    JsonObject quota(User u) {
        countLikesDay(u);
        JsonObject q = new JsonObject();
        q.addProperty("areas", !u.pro() && strings(u.p, "areas").size() > FREE_AREAS);
        q.addProperty("conditions", !u.pro() && conditionsCount(u) > FREE_CONDITIONS);
        q.addProperty("dailyLikes", !u.pro() && u.likesToday >= dailyLikes);
        return q;
    }

    boolean visible(User me, User u) {
        return u != me && !u.banned && !me.blocks.contains(u.id) && !u.blocks.contains(me.id);
    }

    /** Whether u is someone me wants to meet: gender, age, areas, and (within the free quota) conditions. */
    boolean wanted(User me, User u, boolean withConditions) {
        Set<String> genders = strings(me.p, "interestIn");
        if (!genders.isEmpty() && !genders.contains(str(u.p, "gender"))) return false;
        Integer age = age(str(u.p, "dob"));
        String from = str(me.p, "ageFrom"), to = str(me.p, "ageTo");
        if (age != null && (from != null && age < Integer.parseInt(from) || to != null && age > Integer.parseInt(to))) return false;
        List<String> mine = new ArrayList<>(strings(me.p, "areas"));
        if (!me.pro() && mine.size() > FREE_AREAS) mine = mine.subList(0, FREE_AREAS);
        Set<String> theirs = strings(u.p, "areas");
        if (!mine.isEmpty() && !theirs.isEmpty() && Collections.disjoint(mine, theirs)) return false;
        if (!withConditions || !me.p.has("conditions")) return true;
        JsonObject c = me.p.getAsJsonObject("conditions");
        if ("true".equals(str(c, "verifiedOnly")) && !u.verified) return false;
        String height = str(u.p, "height"), hFrom = str(c, "heightFrom"), hTo = str(c, "heightTo");
        if (height != null && (hFrom != null && Double.parseDouble(height) < Double.parseDouble(hFrom)
                || hTo != null && Double.parseDouble(height) > Double.parseDouble(hTo))) return false;
        Set<String> days = strings(c, "available"), free = strings(u.p, "availableFull");
        free.addAll(strings(u.p, "availablePartial"));
        if (!days.isEmpty() && !free.isEmpty() && Collections.disjoint(days, free)) return false;
        for (String key : MATCHED_FIELDS) {
            String want = str(c, key), have = str(u.p, key);
            if (want != null && have != null && !want.equals(have)) return false;
        }
        return true;
    }

    /** POST /api/v1/connections/search/v2: the next profiles to swipe, those who top-spotted me first. */
    JsonObject search(User me, JsonObject req) {
        JsonObject out = new JsonObject(), q = quota(me);
        Set<String> except = strings(req, "except");
        JsonArray data = new JsonArray();
        if (!q.get("dailyLikes").getAsBoolean()) {
            List<User> found = new ArrayList<>();
            for (User u : users.values()) {
                if (visible(me, u) && !u.media.isEmpty() && u.p.has("name") && !except.contains(u.id)
                        && !me.likes.containsKey(u.id) && !me.passes.contains(u.id) && matchOf(me.id, u.id) == null
                        && wanted(me, u, !q.get("conditions").getAsBoolean())) found.add(u);
            }
            found.sort(Comparator.comparing(u -> !(u.likes.containsKey(me.id) && u.likes.get(me.id).topSpot)));
            for (User u : found.subList(0, Math.min(PAGE, found.size()))) data.add(profile(u, false));
        }
        out.add("data", data);
        out.add("reachedQuota", q);
        return out;
    }

    Match matchOf(String a, String b) {
        for (Match m : matches.values()) {
            if (m.a.equals(a) && m.b.equals(b) || m.a.equals(b) && m.b.equals(a)) return m;
        }
        return null;
    }

    /**
     * A like, with an optional message; a paid top spot when purchaseId is given. Two likes make a match;
     * a like alone makes an admirer and a push. Past the daily quota a plain like fails.
     */
    JsonObject like(User me, String targetId, String message, String purchaseId) {
        User target = user(targetId);
        if (!visible(me, target)) throw notFound("User");
        JsonObject out = new JsonObject(), info = new JsonObject(), data = new JsonObject();
        out.add("info", info);
        boolean topSpot = purchaseId != null && !purchaseId.isEmpty();
        if (topSpot) {
            String owner = purchases.get(purchaseId);
            if (owner != null && !owner.equals(me.id) || !usedTopSpots.add(purchaseId)) throw bad("PURCHASE_INVALID", "Purchase already used");
        } else {
            countLikesDay(me);
            if (!me.pro() && me.likesToday >= dailyLikes) {
                info.addProperty("likeStatus", "FAIL");
                return out;
            }
            me.likesToday++;
        }
        me.passes.remove(targetId);
        me.likes.put(targetId, new Like(now(), message == null || message.isEmpty() ? null : message, topSpot));
        Match m = matchOf(me.id, targetId);
        if (m == null && target.likes.containsKey(me.id)) m = newMatch(me.id, targetId);
        if (m == null && !Boolean.FALSE.equals(flag(target, "notifyNewAdmirers"))) {
            push(targetId, "match/new-admirer", "title", "You have a new admirer",
                    "body", "Someone likes you", "admirer_user_id", me.id);
        }
        Like theirs = target.likes.get(me.id);
        JsonObject user = profile(target, false);
        user.addProperty("haveTopSpot", theirs != null && theirs.topSpot);
        if (theirs != null && theirs.message != null) user.addProperty("topSpotMessage", theirs.message);
        if (m != null) data.addProperty("matchId", m.id);
        data.add("user", user);
        data.add("targetUser", profile(target, false));
        out.add("data", data);
        info.addProperty("likeStatus", m != null ? "MATCH" : "SUCCESS");
        return out;
    }

    static Boolean flag(User u, String key) {
        JsonElement e = u.p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    Match newMatch(String a, String b) {
        Match m = new Match();
        m.id = newId("match");
        m.a = a;
        m.b = b;
        m.at = now();
        matches.put(m.id, m);
        return m;
    }

    JsonObject pass(User me, String targetId) {
        if (!visible(me, user(targetId))) throw notFound("User");
        me.likes.remove(targetId);
        me.passes.add(targetId);
        return status("SUCCESS");
    }

    /** POST /api/v1/connections/{id}/undo: takes back my like or pass on that user (and the match it made). */
    JsonObject undo(User me, String targetId) {
        boolean liked = me.likes.remove(targetId) != null;
        if (!liked && !me.passes.remove(targetId)) throw notFound("Swipe");
        Match m = matchOf(me.id, targetId);
        if (liked && m != null && m.messages.isEmpty()) matches.remove(m.id);
        return status("SUCCESS");
    }

    /** Block (hide): neither sees the other any more, and their match ends. */
    JsonObject block(User me, String targetId) {
        user(targetId);
        me.blocks.add(targetId);
        Match m = matchOf(me.id, targetId);
        if (m != null) matches.remove(m.id);
        return status("SUCCESS");
    }

    JsonObject report(User me, String targetId, JsonObject body) {
        User target = user(targetId);
        if (str(body, "kind") == null) throw bad("REPORT_KIND_REQUIRED", "Choose a reason");
        JsonObject r = body.deepCopy();
        r.addProperty("from", me.id);
        r.addProperty("user", targetId);
        reports.add(r);
        target.reportedTimes++;
        target.p.addProperty("reportedTimes", String.valueOf(target.reportedTimes));
        return block(me, targetId);
    }

    // ------------------------------------------------------------------ admirers and menu badges

    /** Those who like me and whom I have neither swiped nor matched, newest first. */
    List<User> admirers(User me) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (visible(me, u) && u.likes.containsKey(me.id) && !me.likes.containsKey(u.id)
                    && !me.passes.contains(u.id) && matchOf(me.id, u.id) == null) out.add(u);
        }
        out.sort(Comparator.comparingLong(u -> -u.likes.get(me.id).at));
        return out;
    }

    JsonObject admirers(User me, Integer limit, String after, boolean filtered) {
        me.p.addProperty("filteredAdmirers", filtered);
        List<User> all = admirers(me), fit = new ArrayList<>();
        for (User u : all) if (wanted(me, u, false)) fit.add(u);
        List<User> list = filtered ? fit : all;
        int from = 0;
        for (int i = 0; after != null && i < list.size(); i++) if (list.get(i).id.equals(after)) from = i + 1;
        JsonArray data = new JsonArray();
        for (User u : list.subList(from, Math.min(list.size(), from + (limit == null ? 20 : limit)))) {
            Like like = u.likes.get(me.id);
            JsonObject record = new JsonObject(), user = profile(u, false);
            user.addProperty("topSpot", like.topSpot);
            if (like.message != null) user.addProperty("likeMessage", like.message);
            record.addProperty("id", u.id);
            record.addProperty("createdAt", iso(like.at));
            record.add("user", user);
            data.add(record);
        }
        JsonObject out = new JsonObject(), info = new JsonObject();
        info.addProperty("all", all.size());
        info.addProperty("filtered", fit.size());
        info.addProperty("isFiltered", filtered);
        out.add("data", data);
        out.add("info", info);
        return out;
    }

    JsonObject updates(User me, long admirersSince, long matchesSince) {
        int admirers = 0, matched = 0;
        for (User u : admirers(me)) if (u.likes.get(me.id).at >= admirersSince * 1000) admirers++;
        for (Match m : myMatches(me)) {
            JsonObject last = m.messages.isEmpty() ? null : m.messages.get(m.messages.size() - 1);
            if (last != null && !me.id.equals(str(last, "senderId")) && last.get("createdAtMs").getAsLong() >= matchesSince * 1000) matched++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("admirersCount", admirers);
        o.addProperty("matchesWithOppositeMessagesCount", matched);
        return o;
    }

    // ------------------------------------------------------------------ matches and messages

    List<Match> myMatches(User me) {
        List<Match> out = new ArrayList<>();
        for (Match m : matches.values()) if (m.a.equals(me.id) || m.b.equals(me.id)) out.add(m);
        return out;
    }

    Match match(User me, String matchId) {
        Match m = matches.get(matchId);
        if (m == null || !m.a.equals(me.id) && !m.b.equals(me.id)) throw notFound("Match");
        return m;
    }

    static long activity(Match m) {
        return m.messages.isEmpty() ? m.at : m.messages.get(m.messages.size() - 1).get("createdAtMs").getAsLong();
    }

    JsonObject record(User me, Match m) {
        JsonObject r = new JsonObject();
        User other = users.get(m.other(me.id));
        r.addProperty("id", m.id);
        r.addProperty("isArchived", m.gone != null);
        r.addProperty("isFav", m.favs.contains(me.id));
        r.addProperty("sortedMatchCursor", m.id);
        r.add("user", m.gone != null ? m.gone : profile(other, false));
        if (m.messages.isEmpty()) {
            r.addProperty("lastMessageStatus", "NEW");
        } else {
            JsonObject last = m.messages.get(m.messages.size() - 1);
            r.add("lastMessage", last);
            r.addProperty("lastMessageStatus", me.id.equals(str(last, "senderId")) ? "OUTBOUND" : "INBOUND");
        }
        return r;
    }

    /** GET /api/v1/matches: sort latest, oldest, latest_messages, favorites, inbound or outbound; paged by cursor. */
    JsonObject matches(User me, String sort, String query, Integer limit, String after) {
        List<JsonObject> records = new ArrayList<>();
        List<Match> list = myMatches(me);
        String s = sort == null ? "latest_messages" : sort;
        list.sort(Comparator.comparingLong(m -> s.equals("oldest") ? m.at : s.equals("latest") ? -m.at : -activity(m)));
        for (Match m : list) {
            JsonObject r = record(me, m);
            String status = str(r, "lastMessageStatus"), name = String.valueOf(str(r.getAsJsonObject("user"), "name"));
            if (s.equals("favorites") && !m.favs.contains(me.id) || s.equals("inbound") && !status.equals("INBOUND")
                    || s.equals("outbound") && !status.equals("OUTBOUND")
                    || query != null && !name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) continue;
            records.add(r);
        }
        int from = 0;
        for (int i = 0; after != null && i < records.size(); i++) if (str(records.get(i), "id").equals(after)) from = i + 1;
        JsonArray data = new JsonArray();
        records.subList(from, Math.min(records.size(), from + (limit == null ? 20 : limit))).forEach(data::add);
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("matchesCount", records.size());
        return out;
    }

    JsonObject favourite(User me, String matchId, boolean on) {
        Match m = match(me, matchId);
        if (on) m.favs.add(me.id); else m.favs.remove(me.id);
        return status("SUCCESS");
    }

    JsonObject unmatch(User me, String matchId) {
        Match m = match(me, matchId);
        matches.remove(m.id);
        me.likes.remove(m.other(me.id));
        me.passes.add(m.other(me.id));
        return status("SUCCESS");
    }

    /** Pictures are allowed once both sides of the match have written. */
    static boolean onlyText(Match m) {
        Set<String> senders = new HashSet<>();
        for (JsonObject x : m.messages) senders.add(str(x, "senderId"));
        return senders.size() < 2;
    }

    JsonObject messages(User me, String matchId, Integer limit, String before) {
        Match m = match(me, matchId);
        int end = m.messages.size();
        for (int i = 0; before != null && i < m.messages.size(); i++) if (str(m.messages.get(i), "id").equals(before)) end = i;
        JsonArray data = new JsonArray();
        m.messages.subList(Math.max(0, end - (limit == null ? 20 : limit)), end).forEach(data::add);
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("onlyText", onlyText(m));
        return out;
    }

    /**
     * POST /api/v1/matches/{id}/messages: TEXT, or FILE with an uploaded MESSAGE_IMAGE. 404 when the match is
     * gone, 400 when the other account was removed. The other user gets it on the websocket and as a push.
     */
    JsonObject post(User me, String matchId, JsonObject body) {
        Match m = match(me, matchId);
        if (m.gone != null) throw bad("USER_REMOVED", "This account has been removed");
        String kind = String.valueOf(str(body, "kind")), text = str(body, "text");
        JsonObject msg = new JsonObject();
        if (kind.equals("FILE")) {
            StoredFile f = files.get(String.valueOf(str(body, "fileId")));
            if (f == null || !me.id.equals(f.owner)) throw bad("INVALID_FILE", "Unknown file");
            if (onlyText(m)) throw bad("ONLY_TEXT", "Both of you should chat some more before sending pictures");
            msg.addProperty("fileContentType", f.contentType);
            msg.addProperty("fileUrl", url(f));
            msg.addProperty("fileThumbUrl", url(f));
        } else if (!kind.equals("TEXT") || text == null || text.trim().isEmpty()) {
            throw bad("INVALID_MESSAGE", "Empty message");
        }
        long at = now();
        msg.addProperty("id", newId("msg"));
        msg.addProperty("createdAt", iso(at));
        msg.addProperty("createdAtMs", at);
        msg.addProperty("matchId", m.id);
        msg.addProperty("senderId", me.id);
        msg.addProperty("kind", kind);
        if (text != null) msg.addProperty("text", text);
        m.messages.add(msg);
        String otherId = m.other(me.id);
        sockets.accept(otherId, "42[\"match/new-message\"," + msg + "]");
        User other = users.get(otherId);
        if (!Boolean.FALSE.equals(flag(other, "notifyMessages"))) {
            JsonObject primary = primaryMedia(me);
            push(otherId, "match/new-message", "match_id", m.id, "message_kind", kind,
                    "message_text", text == null ? "" : text, "sender_id", me.id,
                    "sender_name", String.valueOf(str(me.p, "name")), "sender_primary_media_url", primary == null ? "" : str(primary, "url"));
        }
        JsonObject out = msg.deepCopy();
        out.addProperty("onlyTextInMatch", onlyText(m));
        return out;
    }

    // ------------------------------------------------------------------ devices and pushes

    JsonObject putDevice(User me, String deviceToken, JsonObject body) {
        Device d = devices.computeIfAbsent(deviceToken, k -> new Device());
        d.userId = me.id;
        d.provider = str(body, "notificationProvider");
        d.notificationToken = str(body, "notificationToken");
        return status("SUCCESS");
    }

    JsonObject deleteDevice(User me, String deviceToken) {
        Device d = devices.get(deviceToken);
        if (d == null || !d.userId.equals(me.id)) throw notFound("Device");
        devices.remove(deviceToken);
        return status("SUCCESS");
    }

    /** Keeps an FCM data message for each device of the user, for the host to deliver. */
    void push(String userId, String evt, String... keyValues) {
        for (Device d : devices.values()) {
            if (!d.userId.equals(userId)) continue;
            Map<String, String> data = new LinkedHashMap<>();
            data.put("evt", evt);
            for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
            d.pushes.add(data);
        }
    }

    // ------------------------------------------------------------------ invitations, support, purchases

    JsonObject invitation(User me) {
        String code = null;
        for (Map.Entry<String, String> e : codes.entrySet()) if (e.getValue().equals(me.id)) code = e.getKey();
        if (code == null) {
            do code = Long.toString(random.nextLong() & 0xffffffffL, 36).toUpperCase(Locale.ROOT); while (codes.containsKey(code));
            codes.put(code, me.id);
        }
        int used = 0;
        for (String c : claims.values()) if (c.equals(code)) used++;
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("freeWeeksCount", used);
        o.addProperty("usedCount", used);
        return o;
    }

    /** A friend's code, once per user: both get a free week of Pro. */
    JsonObject claim(User me, JsonObject body) {
        String code = String.valueOf(str(body, "code")).trim().toUpperCase(Locale.ROOT), owner = codes.get(code);
        if (owner == null || !users.containsKey(owner)) throw notFound("Invitation code");
        if (owner.equals(me.id)) throw bad("INVITATION_OWN_CODE", "This is your own code");
        if (claims.containsKey(me.id)) throw bad("INVITATION_ALREADY_CLAIMED", "You have already used a friend code");
        claims.put(me.id, code);
        for (User u : new User[]{me, users.get(owner)}) u.proUntil = Math.max(u.proUntil, now()) + WEEK;
        return status("SUCCESS");
    }

    JsonObject support(User me, JsonObject body) {
        String email = str(body, "email"), text = str(body, "body");
        if (str(body, "kind") == null || email == null || !email.contains("@") || text == null || text.trim().isEmpty()) {
            throw bad("SUPPORT_INVALID", "Reason, email and message are required");
        }
        JsonObject s = body.deepCopy();
        s.addProperty("user", me.id);
        supports.add(s);
        return status("SUCCESS");
    }

    /**
     * POST /api/v1/mobile_purchases/android/claim: the token the billing stand-in gives is trusted; a token
     * belongs to the first user who claims it. Subscriptions give Pro, the verification product verifies.
     */
    JsonObject claimPurchase(User me, JsonObject body) {
        String token = str(body, "purchaseToken"), product = String.valueOf(str(body, "productId"));
        if (!"com.telvotra.app".equals(str(body, "packageName")) || token == null || token.isEmpty()) {
            throw bad("PURCHASE_INVALID", "Invalid purchase");
        }
        String owner = purchases.putIfAbsent(token, me.id);
        boolean mine = owner == null || owner.equals(me.id);
        String result = mine ? "PROCESSED" : "ALREADY_PROCESSED_BY_OTHER";
        JsonObject o = status(mine ? "CLAIMED" : "FAILED");
        if (product.contains("subscription")) {
            o.addProperty("subscriptionStatus", result);
            if (mine) me.subscribed = me.usedTrial = true;
        }
        if (product.contains("verify")) {
            o.addProperty("verificationStatus", result);
            if (mine) me.verified = true;
        }
        return o;
    }

    // ------------------------------------------------------------------ Instagram (through the server)

    JsonObject instagramRequest(User me) {
        String state = secret("st-");
        instaStates.put(state, me.id);
        JsonObject o = new JsonObject();
        o.addProperty("authUrl", base + "/instagram/authorize?state=" + state);
        o.addProperty("redirectUri", base + "/instagram/callback");
        return o;
    }

    /** GET /instagram/authorize: the user's consent, answered with the redirect that carries the code. */
    String instagramConsent(String state) {
        String userId = instaStates.remove(state);
        if (userId == null) throw bad("INSTAGRAM_INVALID_STATE", "Invalid state");
        String code = secret("ig-");
        instaCodes.put(code, userId);
        return base + "/instagram/callback?code=" + code;
    }

    JsonObject instagramAuthorize(User me, JsonObject body) {
        if (!me.id.equals(instaCodes.remove(String.valueOf(str(body, "code"))))) throw bad("INSTAGRAM_INVALID_CODE", "Invalid code");
        connectInstagram(me);
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        return o;
    }

    void connectInstagram(User u) {
        u.insta = new ArrayList<>();
        for (String color : new String[]{"#F48FB1", "#CE93D8", "#90CAF9"}) {
            StoredFile f = image(u.id, "INSTAGRAM", color);
            JsonObject item = new JsonObject();
            item.addProperty("id", f.id);
            item.addProperty("kind", "IMAGE");
            item.addProperty("mediaUrl", url(f));
            item.addProperty("thumbnailUrl", url(f));
            u.insta.add(item);
        }
    }

    JsonObject instagramDisconnect(User me) {
        me.insta = null;
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        return o;
    }

    JsonObject instagramFeed(User me, String userId) {
        User u = me.id.equals(userId) ? me : users.get(userId);
        if (u == null || u != me && !visible(me, u)) throw notFound("User");
        JsonArray data = new JsonArray();
        if (u.insta != null) u.insta.forEach(data::add);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    JsonObject ads(User me) {
        JsonObject o = ads.deepCopy();
        if (me.pro()) o.add("data", new JsonArray());
        return o;
    }
}
