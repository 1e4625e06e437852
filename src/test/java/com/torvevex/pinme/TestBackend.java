package com.torvevex.pinme;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvevex.networklib.json.JSONFactory;
import com.torvevex.pinme.server.StandInServer;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.controller.AuthController;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend that the app's tests talk to, started once on a free port, with the app's
 * base URL pointed at it. Tests touch SERVER before the app makes its first request.
 */
public final class TestBackend {
    public static final StandInServer SERVER = start();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static StandInServer start() {
        try {
            StandInServer server = StandInServer.start(0);
            System.setProperty("pinme.base.url", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the server as another device would; json may be null. Returns the body of a 2xx answer. */
    public static String call(String method, String path, String accessToken, Map<String, Object> json) throws IOException {
        Request.Builder request = new Request.Builder().url(SERVER.baseUrl() + path).method(method,
                json == null ? null : RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(json)));
        if (accessToken != null) {
            request.header("Authorization", "Bearer " + accessToken);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException(response.code() + " " + body);
            }
            return body;
        }
    }

    /** Signs a new user up on the server, with the steps the app's sign-up screens take. */
    public static LoginEntity signUp(String phone, String name) throws IOException {
        Map<String, Object> params = new HashMap<>();
        params.put("phone_number", phone);
        call("POST", "/verifyphonenumber", null, params);
        params.put("code", SERVER.lastCode(phone));
        call("POST", "/verifycode", null, params);
        params.clear();
        params.put("phone", phone);
        params.put("full_name", name);
        params.put("email", name.toLowerCase().replace(' ', '.') + "@example.com");
        params.put("profile_visibility", "public");
        return JSONFactory.getInstance().fromJson(call("POST", "/signup", null, params), LoginEntity.class);
    }

    /** Signs a new user up and keeps the session in the app, as a finished sign-up does. */
    public static LoginEntity signIn(Context context, String phone, String name) throws IOException {
        LoginEntity login = signUp(phone, name);
        AuthController.handleLoginEntity(context, login);
        return login;
    }

    /** The user asks the one with that phone number to become a contact, sharing those fields. */
    public static void sendRequest(LoginEntity from, String toPhone, String... sharedFields) throws IOException {
        Map<String, Object> json = new HashMap<>();
        json.put("phone", toPhone);
        for (String field : sharedFields) {
            json.put(field, true);
        }
        call("POST", "/contact", from.getAccessToken(), json);
    }

    /** The user approves the first request waiting for them, as their own device would. */
    public static void approveRequest(LoginEntity user) throws IOException {
        String requests = call("GET", "/notification", user.getAccessToken(), null);
        Map<String, Object> answer = new HashMap<>();
        answer.put("notification_id", requests.replaceAll("(?s).*\"notification_id\":(\\d+).*", "$1"));
        answer.put("status", "approved");
        call("POST", "/notification", user.getAccessToken(), answer);
    }

    /** Runs the main thread until the condition holds; fails after 15 s. */
    public static void until(BooleanSupplier condition) throws Exception {
        waitFor(condition::getAsBoolean);
    }

    /** Taps the view, then runs what the tap posted (ButterKnife's click guard opens again then). */
    public static void tap(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing listens to " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until what returns something other than null or false, or 15 s pass. */
    public static <T> T waitFor(Callable<T> what) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            T value = what.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Nothing came within 15 s");
    }

    /** The first shown view under root whose text is text, or null. */
    public static TextView shownText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Launches the signed-in screen with this intent, or a plain one when null. */
    public static HomeActivity launchHome(Context context, Intent intent) throws ClassNotFoundException {
        return (HomeActivity) Start.launch(intent != null ? intent : new Intent(context, HomeActivity.class));
    }
}
