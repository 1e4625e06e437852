/*
 * Sends real HTTP requests through WebRequestBuilder and the two network stacks to an OkHttp
 * MockWebServer on a free local port. setUp starts the server and reconfigures the
 * NetworkController singleton before each test, with CountingHandler as the response handler and
 * BearerRefresher for token refresh. Each test queues its server answers in order, then reads back
 * what the server received with takeRequest. Asynchronous callbacks are posted to the main looper,
 * which Robolectric runs only when told to, so await keeps idling it while the request thread
 * works.
 */
package com.torvevex.networklib;

import android.content.Context;
import android.os.Looper;

import com.torvevex.networklib.entity.BaseEntity;
import com.torvevex.networklib.handler.BaseWebResponseHandler;
import com.torvevex.networklib.handler.RefreshTokenManager;
import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.networklib.stack.AndroidNetworkingStack;
import com.torvevex.networklib.stack.HUrlConnectionStack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network library as NetworkController and WebRequestExecutor join it, against an HTTP server
 * on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRequestExecutorTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, started in setUp
     * and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private Context context;

    /** The program hands in its handler; this one only counts the errors it is given. */
    public static class CountingHandler extends BaseWebResponseHandler {
        /**
         * The controller is given the class, not an instance, so the count is kept in a static
         * field and reset in setUp.
         */
        static int errors;

        @Override
        public boolean handleError(NetworkStackResponse networkStackResponse) {
            // The 404 test expects exactly one call. The refresh test expects none, because its
            // 401 goes to BearerRefresher instead.
            errors++;
            return false;
        }
    }

    /** Refreshes on any 401, handing back a new bearer header. */
    static class BearerRefresher extends RefreshTokenManager {
        @Override
        public void refreshAsync(Context context) {
            // This calls back at once, inside refreshAsync, reporting success with a header map.
            // The retried request then carries that map's Authorization value, as the refresh test
            // checks.
            refreshTokenResponseListener.onResponse(true,
                    Collections.<String, Object>singletonMap("Authorization", "Bearer fresh"));
        }

        @Override
        public boolean isTokenRefreshRequired(NetworkStackResponse response) {
            // Only a 401 asks for a refresh; the 404 and 500 answers in the other tests go down
            // the error path instead.
            return response.getStatus() == 401;
        }
    }

    @Before
    public void setUp() throws Exception {
        // start() binds a free port, and it must run before request() calls server.url.
        server.start();
        context = RuntimeEnvironment.getApplication();
        // NetworkController is a shared singleton, so its settings outlive each test; they are
        // applied again here every time.
        NetworkController controller = NetworkController.getInstance().initAndroidNetworking(context);
        controller.setWebResponseHandler(CountingHandler.class);
        controller.setRefreshTokenSupported().setRefreshTokenManager(new BearerRefresher());
        CountingHandler.errors = 0;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private WebRequestBuilder request() {
        // Each call returns a new builder for the same URL. The headers are passed as a HashMap,
        // so the map handed over is mutable, unlike singletonMap.
        return new WebRequestBuilder(context, server.url("/api/v1/contact").toString())
                .setNetworkStack(AndroidNetworkingStack.class)
                .setHeader(new java.util.HashMap<>(Collections.<String, Object>singletonMap("Authorization", "Bearer old")))
                .setHandleError(true);
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // This waits up to 500 passes of 10 ms, about 5 s. Each pass runs the tasks queued on the
        // main looper, where callbacks arrive, then sleeps so the request thread can go on.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", result.get());
        return result.get();
    }

    @Test
    public void jsonAnswerReachesResponseListenerAsEntity() throws Exception {
        // The server answers requests in the order their responses were queued.
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\"}"));
        AtomicReference<BaseEntity> entity = new AtomicReference<>();

        request().setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setRequestParams(Collections.<String, Object>singletonMap("search_text", "ann"))
                .build().getAsObjectAsync(BaseEntity.class).addOnSuccessListener(entity::set);

        assertTrue(BaseWebResponseHandler.isValidResponse(await(entity)));
        // For a GET, the request params travel as the query string.
        assertEquals("/api/v1/contact?search_text=ann", server.takeRequest().getPath());
    }

    @Test
    public void httpErrorBodyReachesErrorListenerWithStatus() throws Exception {
        String body = "{\"errors\":[{\"code\":\"404\",\"message\":\"No such contact\"}]}";
        // An HTTP error status with a JSON body is queued here.
        server.enqueue(new MockResponse().setResponseCode(404).setBody(body));
        AtomicReference<NetworkStackResponse> error = new AtomicReference<>();

        request().setRequestMethod(WebRequestBuilder.RequestMethod.DELETE)
                .setRequestJSON(Collections.<String, Object>singletonMap("contact_id", 7))
                .build().getAsObjectAsync(BaseEntity.class).addOnErrorListener(error::set);

        // The status and the body arrive at the error listener intact, and setHandleError(true)
        // has also sent the failure to CountingHandler.
        NetworkStackResponse response = await(error);
        assertEquals(404, response.getStatus());
        assertEquals(body, response.getResult());
        assertEquals(1, CountingHandler.errors);
        // For DELETE, setRequestJSON sends the map as a JSON body.
        assertEquals("{\"contact_id\":7}", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestRetriedWithNewHeader() throws Exception {
        // The first answer is a 401 that triggers the refresh, and the second is the answer to the
        // retry.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\"}"));
        AtomicReference<BaseEntity> entity = new AtomicReference<>();

        request().setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .build().getAsObjectAsync(BaseEntity.class).addOnSuccessListener(entity::set);

        assertEquals("success", await(entity).getStatus());
        // The server records requests in order: the first carries the old header and the retry
        // carries the refreshed one.
        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"));
        assertEquals("Bearer fresh", server.takeRequest().getHeader("Authorization"));
        // A 401 handled by refresh never reaches the error handler.
        assertEquals(0, CountingHandler.errors);
    }

    @Test
    public void failedRequestWithNoListenerIsDropped() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

        // The stack is built directly and nothing is attached to getAsync, so the failure has no
        // listener.
        new AndroidNetworkingStack(request()).getAsync();

        // The loop waits, without running the looper, until the request thread posts something, or
        // about 5 s pass.
        for (int i = 0; i < 500 && mainLooper.isIdle(); i++) {
            Thread.sleep(10);
        }
        // The failure did post a task. Running it then must not throw, even though no listener is
        // attached.
        assertFalse("no callback", mainLooper.isIdle());
        mainLooper.idle();
    }

    @Test
    public void urlConnectionUploadSendsPartsIntactAndKeepsCreatedAnswer() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(201).setBody("{\"status\":\"success\"}"));
        File file = File.createTempFile("note", ".txt");
        // The temporary upload file is deleted when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), "file text".getBytes(StandardCharsets.UTF_8));

        // getSync blocks on the test thread, so no looper needs to be run.
        NetworkStackResponse<String> response = new HUrlConnectionStack(request()
                .setRequestMethod(WebRequestBuilder.RequestMethod.MULTI_PART)
                .setRequestParams(Collections.<String, Object>singletonMap("name", "Zo\u00eb \u00c5ngstr\u00f6m"))
                .setMultipartFile(Collections.singletonMap("note", file))).getSync();

        assertTrue(response.isSuccess());
        // A 201 counts as success, and the stack keeps the status, the body and the headers.
        assertEquals(201, response.getStatus());
        assertEquals("{\"status\":\"success\"}", response.getResult());
        assertNotNull(response.getHeaders());
        // The exact body: parts separated by the ***** boundary with CRLF line ends. The text part
        // is declared UTF-8, and readUtf8 decodes it back to the same name. The file part carries
        // the temporary file's name and its raw bytes, and the body ends with --*****--.
        assertEquals("--*****\r\nContent-Disposition: form-data; name=\"name\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\nZo\u00eb \u00c5ngstr\u00f6m\r\n"
                + "--*****\r\nContent-Disposition: form-data; name=\"note\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: text/plain\r\nContent-Transfer-Encoding: binary\r\n\r\n"
                + "file text\r\n--*****--\r\n", server.takeRequest().getBody().readUtf8());
    }
}
