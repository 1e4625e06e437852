package com.torvevex.pinme;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.google.gson.Gson;
import com.torvevex.networklib.json.JSONFactory;
import com.torvevex.pinme.server.StandInServer;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.webservices.controller.AuthController;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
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

    /** Runs the main thread until the condition holds, or 15 s pass; returns whether it held. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /**
     * Starts the app for a test as a new process would: the process-wide caches an earlier test
     * filled (session preferences, FileProvider's roots) are emptied; the public folders (DCIM,
     * Pictures) lie in external storage as on a device; and the manifest's content providers are
     * made (Picasso's and Facebook's set those libraries up), which Android does before the app
     * starts and Robolectric only on first use.
     */
    public static void startProcess() throws Exception {
        ReflectionHelpers.setStaticField(SharedPrefFactory.class, "mAppSharedPrefManager", null);
        ReflectionHelpers.setStaticField(SharedPrefFactory.class, "mSessionSharedPrefManager", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Context context = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /**
     * Lets the app's requests still on their way answer within the test that made them, so that
     * no answer reaches the next test's main thread (and dialogs) after Robolectric resets it.
     */
    public static void finishRequests() throws InterruptedException {
        await(() -> AndroidNetworking.getClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
