package com.torvevex.pinme;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.view.View;

import com.google.gson.Gson;
import com.torvevex.networklib.json.JSONFactory;
import com.torvevex.pinme.server.StandInServer;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.webservices.controller.AuthController;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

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

    /** Runs the main thread in 10 ms steps until the condition holds; fails after 15 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met within 15 s");
        }
    }

    /** Taps the view, then runs what the tap posted (ButterKnife's click guard opens again then). */
    public static void tap(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing listens to " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For a test that signs in: the JVM outlives each test's application, and two statics would
     * carry its state into the next test: SharedPrefFactory's stores (bound to the first
     * application, so its session) and JobIntentService's queues (bound to the first job
     * scheduler). The rule forgets both before and after the test.
     */
    public static TestRule freshProcess() {
        return new ExternalResource() {
            @Override
            protected void before() {
                forgetStatics();
            }

            @Override
            protected void after() {
                forgetStatics();
            }
        };
    }

    private static void forgetStatics() {
        try {
            for (String name : new String[]{"mAppSharedPrefManager", "mSessionSharedPrefManager"}) {
                Field store = SharedPrefFactory.class.getDeclaredField(name);
                store.setAccessible(true);
                store.set(null, null);
            }
            Field queues = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            queues.setAccessible(true);
            ((Map<?, ?>) queues.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
