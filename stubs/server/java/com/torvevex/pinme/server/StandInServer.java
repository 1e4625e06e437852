/*
 * Each request enters handle, which parses the query, form, JSON or multipart fields into one Req
 * and then runs route while holding the server's own lock, so handlers read and change the shared
 * maps one request at a time. A handler returns a map that Gson writes as JSON, or a Raw for a
 * served file. An ApiError becomes its status with an errors body, unreadable JSON becomes a 400
 * and any other runtime failure a 500. Sign-in runs verifyphonenumber, verifycode and, for a new
 * number, signup; the tokens these issue are checked by user() on every other call.
 */
package com.torvevex.pinme.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the PINme app's backend server (WebServiceURL, /api/v1/...), which cannot be
 * reached from here. It answers every endpoint the app's controllers call, with the request and
 * response shapes of the app's entities and models, on the JDK's HTTP server, and keeps all state
 * in memory: users and their profiles, sign-in codes, sessions, contact requests, contacts, the
 * fields each contact shares, blocks, notes, uploaded images and device details.
 *
 * <p>No SMS or push message leaves the machine: each SMS code and push is printed to standard
 * output instead, and {@link #lastCode(String)} hands a test the last code made for a phone.
 *
 * <p>Settings, read from system properties when the server is made (setters change them later):
 * {@code pinme.server.accessTokenSeconds} (default 3600), {@code pinme.server.refreshTokenSeconds}
 * (default 30 days), {@code pinme.server.codeSeconds} (SMS code lifetime, default 600) and
 * {@code pinme.server.minAppVersion} (lowest app_version /checkversion accepts, default 1.0).
 *
 * <p>Start it alone with {@code main(port)}; tests and the app's start command call
 * {@link #start(int)} (0 picks a free port) and {@link #baseUrl()}.
 */
public final class StandInServer implements AutoCloseable {

    public static final String BASE = "/api/v1";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Sharing flags: the key the app sends when sharing → the ContactAccessModel key. */
    private static final Map<String, String> SHARE_KEYS = new LinkedHashMap<>();
    /** Profile fields that sign-up and profile edits may set. */
    private static final List<String> EDITABLE = Arrays.asList("full_name", "email",
            "profile_visibility", "facebook_link", "twitter_link", "instagram_link", "linkedin_link",
            "whatsapp_number", "youtube_link", "website_link");
    private static final List<String> DEVICE_KEYS = Arrays.asList("device_id", "brand", "name",
            "version", "device_type", "device_token");

    static {
        SHARE_KEYS.put("full_name", "full_name_visibility");
        SHARE_KEYS.put("phone_visibility", "phone_number_visibility");
        for (String k : new String[]{"email", "facebook_link", "twitter_link", "instagram_link",
                "linkedin_link", "snapchat_image", "whatsapp_number", "youtube_link", "website_link",
                "venmo_image"}) {
            SHARE_KEYS.put(k, k + "_visibility");
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private volatile long accessTtlMillis = Long.getLong("pinme.server.accessTokenSeconds", 3600) * 1000;
    private volatile long refreshTtlMillis = Long.getLong("pinme.server.refreshTokenSeconds", 30L * 24 * 3600) * 1000;
    private volatile long codeTtlMillis = Long.getLong("pinme.server.codeSeconds", 600) * 1000;
    private volatile String minAppVersion = System.getProperty("pinme.server.minAppVersion", "1.0");

    // All state below is guarded by this.
    private long nextId = 1;
    /**
     * Nothing here is written to disk, so every user, token, request and upload is gone once the
     * process ends or stop() is called.
     */
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Long> verifiedPhones = new HashMap<>();
    private final Map<String, Session> sessionsByRefresh = new HashMap<>();
    private final Map<String, Access> accessTokens = new HashMap<>();
    private final Map<Long, Request> requests = new LinkedHashMap<>();
    private final Map<Long, Media> media = new HashMap<>();

    private StandInServer(int port) throws IOException {
        // Bound to the loopback address only, so a client on another machine cannot connect,
        // whatever port is given.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        // The server already answers when start() returns; there is no separate step to begin
        // serving.
        http.start();
    }

    /** Starts a server on the loopback address; port 0 picks a free one. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("PINme stand-in backend listening at " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/api/v1, without a trailing slash, like WebServiceURL.BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    /** The last SMS code made for this phone (any formatting), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(digits(phone));
    }

    /** The device details last stored for the user with this phone, or null. */
    public synchronized Map<String, String> deviceInfo(String phone) {
        User u = userByPhone(digits(phone));
        return u == null || u.device.isEmpty() ? null : new LinkedHashMap<>(u.device);
    }

    public StandInServer setAccessTokenSeconds(long seconds) {
        accessTtlMillis = seconds * 1000;
        return this;
    }

    public StandInServer setRefreshTokenSeconds(long seconds) {
        refreshTtlMillis = seconds * 1000;
        return this;
    }

    public StandInServer setMinAppVersion(String version) {
        minAppVersion = version;
        return this;
    }

    // ---------------------------------------------------------------------------------------
    // State

    private static final class User {
        long id;
        String qrCode;
        String pendingPhone;
        final Map<String, String> profile = new HashMap<>();
        final Map<String, String> device = new LinkedHashMap<>();
        /** This user's side of each contact, keyed by the other user's id. */
        final Map<Long, Link> links = new LinkedHashMap<>();

        String get(String key) {
            return profile.get(key);
        }
    }

    /** One side of a contact: what the owner shares with the other user, the owner's notes, block. */
    private static final class Link {
        final Map<String, Boolean> shares = new LinkedHashMap<>();
        final Map<Long, String> notes = new LinkedHashMap<>();
        boolean blocked;
        String blockReason;
        String lat;
        String lng;

        Link(Map<String, Boolean> given) {
            for (String v : SHARE_KEYS.values()) {
                shares.put(v, Boolean.TRUE.equals(given.get(v)));
            }
            shares.put("full_name_visibility", true);
        }

        boolean shares(String visibilityKey) {
            return Boolean.TRUE.equals(shares.get(visibilityKey));
        }
    }

    /** A contact request; toId is null while it waits for toPhone to join. */
    private static final class Request {
        long id;
        long fromId;
        Long toId;
        String toPhone;
        Map<String, Boolean> shares;
    }

    private static final class Code {
        String code;
        long expires;
    }

    private static final class Session {
        long userId;
        String refreshToken;
        long refreshExpires;
        final List<String> accessTokens = new ArrayList<>();
    }

    private static final class Access {
        Session session;
        long expires;
    }

    private static final class Media {
        byte[] bytes;
        String type;
    }

    private static final class ApiError extends RuntimeException {
        final int http;
        final String code;

        ApiError(int http, String code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }

        ApiError(int http, String message) {
            this(http, String.valueOf(http), message);
        }
    }

    /** A non-JSON reply: a served file. */
    private static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A parsed request: query, form, JSON and multipart text fields all land in params. */
    private static final class Req {
        String method;
        String path;
        String origin;
        HttpExchange exchange;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Object[]> files = new LinkedHashMap<>(); // name -> {filename, type, bytes}

        String get(String key) {
            return params.get(key);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        long id(String key) {
            String v = params.get(key);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(400, key + " is required");
            }
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, key + " must be a number");
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        String path = ex.getRequestURI().getPath();
        try {
            Req r = parse(ex);
            synchronized (this) {
                result = route(r);
            }
        } catch (ApiError e) {
            status = e.http;
            result = errors(e.code, e.getMessage());
        } catch (JsonParseException | IllegalStateException e) {
            status = 400;
            result = errors("400", "The request body is not valid JSON");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            result = errors("500", "Internal error: " + e);
        }
        byte[] body;
        String type;
        if (result instanceof Raw) {
            body = ((Raw) result).bytes;
            type = ((Raw) result).type;
        } else {
            body = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        log(ex.getRequestMethod() + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.exchange = ex;
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        r.path = path.startsWith(BASE) ? path.substring(BASE.length()).replaceAll("/+$", "") : path;
        String host = ex.getRequestHeaders().getFirst("Host");
        r.origin = "http://" + (host != null ? host : "127.0.0.1:" + port());
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!m.find()) {
                throw new ApiError(400, "The multipart body has no boundary");
            }
            parseMultipart(body, m.group(1), r);
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (!text.isEmpty()) {
            parseForm(text, r.params);
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, delim, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = attribute(headers, "(?i)[;\\s]name=\"([^\"]*)\"");
            String filename = attribute(headers, "(?i)filename=\"([^\"]*)\"");
            if (filename != null) {
                r.files.put(name, new Object[]{filename, attribute(headers, "(?i)content-type:\\s*([^\\r\\n;]+)"), content});
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Object route(Req r) {
        switch (r.method + " " + r.path) {
            case "POST /checkversion": return checkVersion(r);
            case "POST /verifyphonenumber": return verifyPhoneNumber(r);
            case "POST /verifycode": return verifyCode(r);
            case "POST /signup": return signUp(r);
            case "POST /refreshtoken": return refreshToken(r);
            case "DELETE /logout": return logout(r);
            case "POST /updatedeviceinfo": return updateDeviceInfo(r);
            case "GET /contact": return getContact(r);
            case "POST /contact": return sendRequest(r);
            case "PUT /contact": return updateSharing(r);
            case "DELETE /contact": return removeContact(r);
            case "PUT /blockcontact": return block(r);
            case "POST /notes": case "PUT /notes": case "DELETE /notes": return notes(r);
            case "POST /media": return upload(r);
            case "GET /notification": return getNotifications(r);
            case "POST /notification": return answerNotification(r);
            case "GET /profile": return obj("profile", profile(user(r), r.origin));
            case "PUT /profile": return updateProfile(r);
            case "DELETE /profile": return deleteProfile(r);
            case "GET /privacypolicy": return obj("privacypolicy", r.origin + BASE + "/pages/privacy.html");
            case "GET /terms": return obj("termscondition", r.origin + BASE + "/pages/terms.html");
            case "GET /termsprivacy": return obj("privacypolicy", r.origin + BASE + "/pages/privacy.html",
                    "termscondition", r.origin + BASE + "/pages/terms.html");
            case "GET /profilevisibility": return visibility(user(r), null);
            case "PUT /profilevisibility": return changeVisibility(r);
            case "PUT /phonenumber": return changePhone(r);
            default: return served(r);
        }
    }

    /** Files the replies point at: uploaded images, QR codes and the legal pages. */
    private Object served(Req r) {
        String[] parts = r.path.split("/");
        if ("GET".equals(r.method) && parts.length >= 3) {
            if (parts[1].equals("media") && parts[2].matches("\\d+")) {
                Media m = media.get(Long.parseLong(parts[2]));
                if (m != null) {
                    return new Raw(m.type, m.bytes);
                }
            } else if (parts[1].equals("qr") && parts[2].endsWith(".png")) {
                String code = parts[2].substring(0, parts[2].length() - 4);
                for (User u : users.values()) {
                    if (u.qrCode.equals(code)) {
                        // The app's scanner takes the last segment of the code as a phone number.
                        return new Raw("image/png", qrPng("pinme://contact/" + u.get("phone")));
                    }
                }
            } else if (r.path.equals("/pages/privacy.html") || r.path.equals("/pages/terms.html")) {
                boolean privacy = r.path.contains("privacy");
                String title = privacy ? "PINme Privacy Policy" : "PINme Terms of Use";
                String text = privacy
                        ? "PINme stores your profile and shares each field only with the contacts you choose."
                        : "Use PINme to exchange contact details with people who agree to it.";
                // These pages hold only a title and one short sentence, built here on each
                // request.
                return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        }
        for (String known : new String[]{"/checkversion", "/verifyphonenumber", "/verifycode", "/signup",
                "/refreshtoken", "/logout", "/updatedeviceinfo", "/contact", "/blockcontact", "/notes",
                "/media", "/notification", "/profile", "/privacypolicy", "/terms", "/termsprivacy",
                "/profilevisibility", "/phonenumber"}) {
            if (known.equals(r.path)) {
                throw new ApiError(405, r.method + " is not allowed on " + BASE + known);
            }
        }
        throw new ApiError(404, "Not found: " + r.exchange.getRequestURI().getPath());
    }

    // ---------------------------------------------------------------------------------------
    // Sign-in, sessions, device

    private Object checkVersion(Req r) {
        String version = r.get("app_version");
        if (version == null || version.trim().isEmpty()) {
            throw new ApiError(400, "app_version is required");
        }
        if (compareVersions(version.trim(), minAppVersion) < 0) {
            throw new ApiError(426, "This version of PINme (" + version.trim() + ") is no longer "
                    + "supported. Please update the app to version " + minAppVersion + " or later.");
        }
        return status("Your app is up to date");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int leadingNumber(String s) {
        Matcher m = Pattern.compile("^\\d{1,9}").matcher(s.trim());
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    private Object verifyPhoneNumber(Req r) {
        String phone = phone(r.get("phone_number"));
        sendCode(phone);
        return status("A verification code was sent to " + phone);
    }

    private void sendCode(String phone) {
        Code c = new Code();
        c.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + codeTtlMillis;
        codes.put(phone, c);
        lastCodes.put(phone, c.code);
        // No SMS is sent: the code appears only in this log line and in lastCodes. A later request
        // for the same phone replaces the earlier code in codes, so only the newest code can be
        // verified.
        log("SMS to " + phone + ": Your PINme verification code is " + c.code);
    }

    /** Sign-in (known number: profile and tokens), sign-up step (unknown number) or phone change. */
    private Object verifyCode(Req r) {
        User signedIn = bearer(r) == null ? null : optionalUser(r);
        String phone = phone(r.get("phone_number"));
        Code c = codes.get(phone);
        String given = r.get("code") == null ? "" : r.get("code").trim();
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(given)) {
            throw new ApiError(400, "The verification code is wrong or has expired");
        }
        codes.remove(phone);
        if (signedIn != null && phone.equals(signedIn.pendingPhone)) {
            if (userByPhone(phone) != null) {
                throw new ApiError(409, "This phone number belongs to another account");
            }
            signedIn.profile.put("phone", phone);
            signedIn.pendingPhone = null;
            claimInvites(signedIn);
            return status("Your phone number was changed to " + phone);
        }
        User u = userByPhone(phone);
        if (u == null) {
            // A verified unknown number stays usable for sign-up for one fixed hour; this window
            // is not one of the settings read from system properties.
            verifiedPhones.put(phone, System.currentTimeMillis() + 3600 * 1000L); // an hour to finish sign-up
            return obj("is_registered", false, "status", statusModel("Phone number verified"));
        }
        return signedInReply(u, r.origin);
    }

    private Object signUp(Req r) {
        String phone = phone(r.get("phone"));
        Long verified = verifiedPhones.get(phone);
        if (verified == null || verified < System.currentTimeMillis()) {
            throw new ApiError(400, "Please verify your phone number first");
        }
        if (userByPhone(phone) != null) {
            throw new ApiError(409, "An account with this phone number already exists");
        }
        User u = new User();
        u.profile.put("profile_visibility", "public");
        applyProfile(u, r, true);
        u.id = nextId++;
        u.qrCode = "PM" + token(6).replaceAll("[^A-Za-z0-9]", "X");
        u.profile.put("phone", phone);
        users.put(u.id, u);
        verifiedPhones.remove(phone);
        claimInvites(u);
        log("Signed up user " + u.id + " (" + u.get("full_name") + ", " + phone + ")");
        return signedInReply(u, r.origin);
    }

    private Map<String, Object> signedInReply(User u, String origin) {
        Session s = new Session();
        s.userId = u.id;
        s.refreshToken = token(32);
        s.refreshExpires = System.currentTimeMillis() + refreshTtlMillis;
        sessionsByRefresh.put(s.refreshToken, s);
        return obj("is_registered", true, "profile", profile(u, origin),
                "access_token", newAccessToken(s), "refresh_token", s.refreshToken);
    }

    private String newAccessToken(Session s) {
        Access a = new Access();
        a.session = s;
        a.expires = System.currentTimeMillis() + accessTtlMillis;
        String t = token(32);
        accessTokens.put(t, a);
        s.accessTokens.add(t);
        return t;
    }

    /**
     * Gives a new access token and keeps the refresh token, so that two refreshes that race each
     * other both succeed; the session ends when the refresh token expires.
     */
    private Object refreshToken(Req r) {
        Session s = sessionsByRefresh.get(String.valueOf(r.header("refresh_token")).trim());
        if (s == null || s.refreshExpires < System.currentTimeMillis() || !users.containsKey(s.userId)) {
            if (s != null) {
                endSession(s);
            }
            throw new ApiError(401, "Your session has ended. Please sign in again.");
        }
        Access old = accessTokens.get(bearer(r));
        if (bearer(r) != null && old != null && old.session != s) {
            throw new ApiError(401, "The tokens do not belong to the same session");
        }
        return obj("access_token", newAccessToken(s), "refresh_token", s.refreshToken);
    }

    private Object logout(Req r) {
        user(r);
        endSession(accessTokens.get(bearer(r)).session);
        return status("You are logged out");
    }

    private void endSession(Session s) {
        sessionsByRefresh.remove(s.refreshToken);
        for (String t : s.accessTokens) {
            accessTokens.remove(t);
        }
    }

    private Object updateDeviceInfo(Req r) {
        User u = user(r);
        for (String k : DEVICE_KEYS) {
            if (r.get(k) != null) {
                u.device.put(k, r.get(k));
            }
        }
        log("Device of user " + u.id + ": " + u.device);
        return status("Device details saved");
    }

    private static String bearer(Req r) {
        String auth = r.header("Authorization");
        return auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
    }

    /** The signed-in user: 401 "401.7" for an expired access token, plain 401 otherwise. */
    private User user(Req r) {
        String token = bearer(r);
        if (token == null) {
            throw new ApiError(401, "Please sign in");
        }
        Access a = accessTokens.get(token);
        User u = a == null ? null : users.get(a.session.userId);
        if (u == null) {
            throw new ApiError(401, "Your session is not valid. Please sign in again.");
        }
        if (a.expires < System.currentTimeMillis()) {
            throw new ApiError(401, "401.7", "The access token has expired");
        }
        return u;
    }

    /** Like user(r), but an unknown token counts as no sign-in; an expired one still gives 401.7. */
    private User optionalUser(Req r) {
        try {
            return user(r);
        } catch (ApiError e) {
            if ("401.7".equals(e.code)) {
                throw e;
            }
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Profile

    private Map<String, Object> profile(User u, String origin) {
        Map<String, Object> p = obj("user_id", u.id);
        for (String k : EDITABLE) {
            p.put(k, u.get(k));
        }
        p.put("phone", u.get("phone"));
        p.put("profile_image", absolute(origin, u.get("profile_image")));
        p.put("snapchat_image", absolute(origin, u.get("snapchat_image")));
        p.put("venmo_image", absolute(origin, u.get("venmo_image")));
        p.put("qr_code", u.qrCode);
        p.put("qr_image", origin + BASE + "/qr/" + u.qrCode + ".png");
        return p;
    }

    private static String absolute(String origin, String value) {
        return value != null && value.startsWith("/") ? origin + value : value;
    }

    /** Sets the editable fields present in the request; an empty value clears a link. */
    private static void applyProfile(User u, Req r, boolean nameRequired) {
        String name = r.get("full_name");
        if ((nameRequired || name != null) && (name == null || name.trim().isEmpty())) {
            throw new ApiError(400, "Please enter your name");
        }
        String email = r.get("email");
        if (email != null && !email.trim().isEmpty() && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "Please enter a valid email address");
        }
        String visibility = r.get("profile_visibility");
        if (visibility != null && !visibility.trim().isEmpty()) {
            visibility = visibility.trim().toLowerCase(Locale.ROOT);
            if (!visibility.equals("public") && !visibility.equals("private")) {
                throw new ApiError(400, "profile_visibility must be public or private");
            }
            u.profile.put("profile_visibility", visibility);
        }
        for (String k : EDITABLE) {
            String v = r.get(k);
            if (v != null && !k.equals("profile_visibility")) {
                if (v.trim().isEmpty()) {
                    u.profile.remove(k);
                } else {
                    u.profile.put(k, k.equals("whatsapp_number") ? v.replaceAll("\\D", "") : v.trim());
                }
            }
        }
    }

    private Object updateProfile(Req r) {
        User u = user(r);
        applyProfile(u, r, false);
        return obj("status", statusModel("Your profile was saved"), "profile", profile(u, r.origin));
    }

    private Object deleteProfile(Req r) {
        User u = user(r);
        for (User other : users.values()) {
            other.links.remove(u.id);
        }
        requests.values().removeIf(q -> q.fromId == u.id || Long.valueOf(u.id).equals(q.toId));
        for (Session s : new ArrayList<>(sessionsByRefresh.values())) {
            if (s.userId == u.id) {
                endSession(s);
            }
        }
        users.remove(u.id);
        log("Deleted user " + u.id);
        return status("Your profile was deleted");
    }

    private Object visibility(User u, String message) {
        return obj("profile_visibility", u.get("profile_visibility"),
                "copyright", "&copy; " + Calendar.getInstance().get(Calendar.YEAR) + " PINme. All rights reserved.",
                "status", message == null ? null : statusModel(message));
    }

    private Object changeVisibility(Req r) {
        User u = user(r);
        String flag = String.valueOf(r.get("status_flag")).trim().toLowerCase(Locale.ROOT);
        if (!flag.equals("public") && !flag.equals("private")) {
            throw new ApiError(400, "status_flag must be public or private");
        }
        u.profile.put("profile_visibility", flag);
        return visibility(u, "Your profile is now " + flag);
    }

    private Object changePhone(Req r) {
        User u = user(r);
        if (r.get("user_id") != null && r.id("user_id") != u.id) {
            throw new ApiError(403, "You can only change your own phone number");
        }
        String phone = phone(r.get("phone_number"));
        if (phone.equals(u.get("phone"))) {
            throw new ApiError(400, "This is already your phone number");
        }
        if (userByPhone(phone) != null) {
            throw new ApiError(409, "This phone number belongs to another account");
        }
        u.pendingPhone = phone;
        sendCode(phone);
        return status("A verification code was sent to " + phone);
    }

    private Object upload(Req r) {
        User u = user(r);
        String section = String.valueOf(r.get("section"));
        String field = section.equals("profile") ? "profile_image"
                : section.equals("snapchat_image") || section.equals("venmo_image") ? section : null;
        if (field == null) {
            throw new ApiError(400, "section must be profile, snapchat_image or venmo_image");
        }
        Object[] file = r.files.containsKey("file_name") ? r.files.get("file_name")
                : r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (file == null || ((byte[]) file[2]).length == 0) {
            throw new ApiError(400, "The file_name part is missing or empty");
        }
        String filename = ((String) file[0]).replaceAll("[^A-Za-z0-9._-]", "_");
        Media m = new Media();
        m.bytes = (byte[]) file[2];
        m.type = file[1] != null && !"application/octet-stream".equals(file[1]) ? (String) file[1]
                : URLConnection.guessContentTypeFromName(filename);
        m.type = m.type == null ? "application/octet-stream" : m.type;
        long id = nextId++;
        media.put(id, m);
        u.profile.put(field, BASE + "/media/" + id + "/" + filename);
        return status("The image was uploaded");
    }

    private BufferedImage qrImage(String content) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 320, 320, hints);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return image;
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private byte[] qrPng(String content) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(qrImage(content), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Contacts, requests, notes

    private boolean isContact(User a, User b) {
        return a.links.containsKey(b.id) && b.links.containsKey(a.id);
    }

    private boolean blockedEitherWay(User a, User b) {
        Link ab = a.links.get(b.id), ba = b.links.get(a.id);
        return ab != null && ab.blocked || ba != null && ba.blocked;
    }

    /** Another user as the viewer sees them: only the fields that user shares with the viewer. */
    private Map<String, Object> contactModel(User viewer, User other, String origin) {
        Link mine = viewer.links.get(other.id), theirs = other.links.get(viewer.id);
        boolean contact = mine != null && theirs != null;
        Map<String, Object> c = obj("contact_id", other.id, "full_name", other.get("full_name"),
                "profile_image", absolute(origin, other.get("profile_image")),
                "phone", contact && theirs.shares("phone_number_visibility") ? other.get("phone") : "",
                "is_contact", contact, "is_block", mine != null && mine.blocked);
        if (contact) {
            for (String v : SHARE_KEYS.values()) {
                String field = v.substring(0, v.length() - "_visibility".length());
                if (theirs.shares(v) && !field.equals("full_name") && !field.equals("phone_number")) {
                    c.put(field, absolute(origin, other.get(field)));
                }
            }
            c.put("given_access", theirs.shares);
            c.put("my_access", mine.shares);
            List<Object> notes = new ArrayList<>();
            for (Map.Entry<Long, String> n : mine.notes.entrySet()) {
                notes.add(obj("note_id", n.getKey(), "note_details", n.getValue()));
            }
            c.put("notes", notes.isEmpty() ? null : notes);
        }
        return c;
    }

    private Object getContact(Req r) {
        User me = user(r);
        User other;
        if (r.get("contact_id") != null) {
            other = users.get(r.id("contact_id"));
        } else if (r.get("phone") != null) {
            other = userByPhoneOrCode(r.get("phone"));
        } else if (r.get("qr_code") != null) {
            other = userByPhoneOrCode(r.get("qr_code"));
        } else if (r.get("search_text") != null) {
            return search(me, r.get("search_text"), r.origin);
        } else {
            List<Map<String, Object>> list = new ArrayList<>();
            for (long id : me.links.keySet()) {
                User linked = users.get(id);
                if (isContact(me, linked) && !blockedEitherWay(me, linked)) {
                    list.add(contactModel(me, linked, r.origin));
                }
            }
            list.sort((a, b) -> String.valueOf(a.get("full_name")).compareToIgnoreCase(String.valueOf(b.get("full_name"))));
            return list.isEmpty() ? status("No contacts yet.") : obj("contacts", list);
        }
        if (other == me) {
            throw new ApiError(400, "This is your own profile");
        }
        Link theirs = other == null ? null : other.links.get(me.id);
        if (other == null || theirs != null && theirs.blocked) {
            throw new ApiError(404, "No PINme user was found");
        }
        return obj("contact", contactModel(me, other, r.origin));
    }

    /** Contacts and public profiles whose name, or number as far as it is visible, matches. */
    private Object search(User me, String text, String origin) {
        String q = text.trim().toLowerCase(Locale.ROOT), digits = q.replaceAll("\\D", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (User u : users.values()) {
            Link theirs = u.links.get(me.id);
            boolean contact = isContact(me, u);
            if (u == me || q.isEmpty() || theirs != null && theirs.blocked
                    || !contact && !"public".equals(u.get("profile_visibility"))) {
                continue;
            }
            String visiblePhone = contact && theirs.shares("phone_number_visibility") ? u.get("phone") : "";
            if (String.valueOf(u.get("full_name")).toLowerCase(Locale.ROOT).contains(q)
                    || digits.length() >= 3 && visiblePhone.contains(digits) || digits.equals(u.get("phone"))) {
                found.add(contactModel(me, u, origin));
            }
        }
        return found.isEmpty() ? status("No one matches \"" + text.trim() + "\"") : obj("contacts", found);
    }

    /** Sharing flags from a request, by the app's keys or by the access model's keys. */
    private static Map<String, Boolean> shares(Req r) {
        Map<String, Boolean> s = new HashMap<>();
        for (Map.Entry<String, String> k : SHARE_KEYS.entrySet()) {
            String v = r.get(k.getKey()) != null ? r.get(k.getKey()) : r.get(k.getValue());
            if (v != null) {
                s.put(k.getValue(), Boolean.parseBoolean(v.trim()) || "1".equals(v.trim()));
            }
        }
        return s;
    }

    /** A new contact request, to a user by contact_id or phone, or an invite to a number not on PINme. */
    private Object sendRequest(Req r) {
        User me = user(r);
        User to;
        String invitePhone = null;
        if (r.get("contact_id") != null) {
            to = users.get(r.id("contact_id"));
            if (to == null) {
                throw new ApiError(404, "No PINme user was found");
            }
        } else if (r.get("phone") != null) {
            to = userByPhoneOrCode(r.get("phone"));
            invitePhone = to == null ? phone(r.get("phone")) : null;
        } else {
            throw new ApiError(400, "contact_id or phone is required");
        }
        if (to == me) {
            throw new ApiError(400, "You cannot add yourself");
        }
        if (to != null && blockedEitherWay(me, to)) {
            throw new ApiError(400, "You cannot send a request to this user");
        }
        if (to != null && isContact(me, to)) {
            throw new ApiError(409, to.get("full_name") + " is already in your contacts");
        }
        for (Request q : requests.values()) {
            if (to != null && q.fromId == to.id && Long.valueOf(me.id).equals(q.toId)) {
                throw new ApiError(409, to.get("full_name") + " already sent you a request: see your requests");
            }
            if (q.fromId == me.id && (to != null ? Long.valueOf(to.id).equals(q.toId) : invitePhone.equals(q.toPhone))) {
                q.shares = shares(r);
                return status("Your request was updated");
            }
        }
        Request q = new Request();
        q.id = nextId++;
        q.fromId = me.id;
        q.toId = to == null ? null : to.id;
        q.toPhone = invitePhone;
        q.shares = shares(r);
        requests.put(q.id, q);
        if (to == null) {
            return status("The request will reach " + invitePhone + " once they join PINme");
        }
        push(to, "New contact request", me.get("full_name") + " wants to add you as a contact", q.id);
        return status("Your request was sent to " + to.get("full_name"));
    }

    /** Invites sent to a number before it joined become requests to the user who now has it. */
    private void claimInvites(User u) {
        for (Request q : requests.values()) {
            if (q.toId == null && u.get("phone").equals(q.toPhone)) {
                q.toId = u.id;
                q.toPhone = null;
                push(u, "New contact request", users.get(q.fromId).get("full_name") + " wants to add you as a contact", q.id);
            }
        }
    }

    private void push(User to, String title, String body, long notificationId) {
        int badge = 0;
        for (Request q : requests.values()) {
            badge += Long.valueOf(to.id).equals(q.toId) ? 1 : 0;
        }
        // Nothing is delivered to any device; this line is the whole effect. The badge counts
        // every request still addressed to this user, the one just made included, since it is
        // already in requests when push is called.
        log("Push to " + (to.device.containsKey("device_token") ? "device " + to.device.get("device_token") : "user " + to.id + " (no device)")
                + ": {category=NOTIFICATIONS, notification_id=" + notificationId + ", title=" + title
                + ", body=" + body + ", badge=" + badge + "}");
    }

    private Link contactLink(User me, Req r) {
        User other = users.get(r.id("contact_id"));
        if (other == null || !isContact(me, other)) {
            throw new ApiError(404, "This user is not in your contacts");
        }
        return me.links.get(other.id);
    }

    private Object updateSharing(Req r) {
        User me = user(r);
        Link link = contactLink(me, r);
        link.shares.putAll(shares(r));
        link.shares.put("full_name_visibility", true);
        return obj("contacts", Collections.singletonList(contactModel(me, users.get(r.id("contact_id")), r.origin)));
    }

    private Object removeContact(Req r) {
        User me = user(r);
        contactLink(me, r);
        User other = users.get(r.id("contact_id"));
        me.links.remove(other.id);
        other.links.remove(me.id);
        return status(other.get("full_name") + " was removed from your contacts");
    }

    /** Blocks a contact with a reason; the reason "unblock" lifts the block. */
    private Object block(Req r) {
        User me = user(r);
        User other = users.get(r.id("contact_id"));
        Link link = other == null ? null : me.links.get(other.id);
        String reason = r.get("reason") == null ? "" : r.get("reason").trim();
        if (reason.equalsIgnoreCase("unblock")) {
            if (link == null || !link.blocked) {
                throw new ApiError(400, "This user is not blocked");
            }
            link.blocked = false;
            link.blockReason = null;
            return status(other.get("full_name") + " was unblocked");
        }
        if (link == null || !isContact(me, other)) {
            throw new ApiError(404, "This user is not in your contacts");
        }
        if (reason.isEmpty()) {
            throw new ApiError(400, "Please give a reason for blocking");
        }
        link.blocked = true;
        link.blockReason = reason;
        requests.values().removeIf(q -> q.fromId == me.id && Long.valueOf(other.id).equals(q.toId)
                || q.fromId == other.id && Long.valueOf(me.id).equals(q.toId));
        log("User " + me.id + " blocked user " + other.id + ": " + reason);
        return status(other.get("full_name") + " was blocked");
    }

    private Object notes(Req r) {
        User me = user(r);
        long otherId;
        String details = r.get("note_details") == null ? null : r.get("note_details").trim();
        if (r.method.equals("POST")) {
            Link link = contactLink(me, r);
            otherId = r.id("contact_id");
            if (details == null || details.isEmpty()) {
                throw new ApiError(400, "The note is empty");
            }
            link.notes.put(nextId++, details);
        } else {
            long noteId = r.id("note_id");
            Map.Entry<Long, Link> owner = null;
            for (Map.Entry<Long, Link> e : me.links.entrySet()) {
                owner = e.getValue().notes.containsKey(noteId) ? e : owner;
            }
            if (owner == null) {
                throw new ApiError(404, "This note does not exist");
            }
            otherId = owner.getKey();
            if (r.method.equals("DELETE")) {
                owner.getValue().notes.remove(noteId);
            } else if (details == null || details.isEmpty()) {
                throw new ApiError(400, "The note is empty");
            } else {
                owner.getValue().notes.put(noteId, details);
            }
        }
        return obj("contacts", Collections.singletonList(contactModel(me, users.get(otherId), r.origin)));
    }

    private Object getNotifications(Req r) {
        User me = user(r);
        List<Object> list = new ArrayList<>();
        List<Request> all = new ArrayList<>(requests.values());
        Collections.reverse(all);
        for (Request q : all) {
            User from = users.get(q.fromId);
            boolean outgoing = q.fromId == me.id;
            if (!outgoing && !Long.valueOf(me.id).equals(q.toId)) {
                continue;
            }
            String toName = q.toId == null ? q.toPhone : users.get(q.toId).get("full_name");
            list.add(obj("notification_id", q.id, "is_pending", outgoing,
                    "message", outgoing ? "Waiting for " + toName + " to accept your request"
                            : from.get("full_name") + " wants to add you as a contact",
                    "sender_id", from.id, "sender_name", from.get("full_name"),
                    "sender_image", absolute(r.origin, from.get("profile_image"))));
        }
        return obj("notifications", list);
    }

    /** approved or declined by the receiver, canceled by the sender. */
    private Object answerNotification(Req r) {
        User me = user(r);
        Request q = requests.get(r.id("notification_id"));
        if (q == null) {
            throw new ApiError(404, "This request no longer exists");
        }
        String answer = String.valueOf(r.get("status")).trim().toLowerCase(Locale.ROOT);
        User from = users.get(q.fromId);
        boolean mine = Long.valueOf(me.id).equals(q.toId);
        if (answer.equals("canceled") || answer.equals("cancelled")) {
            if (q.fromId != me.id) {
                throw new ApiError(403, "Only the sender can cancel a request");
            }
            requests.remove(q.id);
            return status("Your request was canceled");
        }
        if (!answer.equals("approved") && !answer.equals("declined")) {
            throw new ApiError(400, "status must be approved, declined or canceled");
        }
        if (!mine) {
            throw new ApiError(403, "Only the receiver can answer a request");
        }
        requests.remove(q.id);
        if (answer.equals("declined")) {
            return status("The request was declined");
        }
        from.links.put(me.id, new Link(q.shares));
        Link myLink = new Link(Collections.<String, Boolean>emptyMap());
        myLink.lat = r.get("lat");
        myLink.lng = r.get("lng");
        me.links.put(from.id, myLink);
        push(from, "Request approved", me.get("full_name") + " approved your contact request", q.id);
        return status("You and " + from.get("full_name") + " are now contacts");
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    private User userByPhone(String digits) {
        for (User u : users.values()) {
            if (digits.equals(u.get("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** By QR code, else by phone (also the last segment of a scanned pinme://contact/PHONE). */
    private User userByPhoneOrCode(String value) {
        String v = value.trim().replaceAll(".*/", "");
        for (User u : users.values()) {
            if (u.qrCode.equals(v)) {
                return u;
            }
        }
        return v.replaceAll("\\D", "").isEmpty() ? null : userByPhone(v.replaceAll("\\D", ""));
    }

    /** Digits only, as the app strips numbers; at least 10 of them. */
    private static String phone(String raw) {
        String d = digits(raw);
        if (d.length() < 10) {
            throw new ApiError(400, "Please enter a valid phone number");
        }
        return d;
    }

    private static String digits(String raw) {
        return raw == null ? "" : raw.replaceAll("\\D", "");
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> statusModel(String message) {
        return obj("code", "200", "message", message);
    }

    /** A reply that carries a message instead of data, read as BaseEntity.getStatusModel(). */
    private static Map<String, Object> status(String message) {
        return obj("status", statusModel(message));
    }

    /** The error body ErrorEntity reads: {"errors":[{"code","message"}]}. */
    private static Map<String, Object> errors(String code, String message) {
        return obj("errors", Collections.singletonList(obj("code", code, "message", message)));
    }

    private static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }
}
