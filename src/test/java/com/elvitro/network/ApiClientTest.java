/*
 * Checks ApiClient.fetch end to end against a MockWebServer, and checks the URL and tag that
 * createRequest builds. The fetch helper points the JVM proxy properties at the server, issues a
 * call with two query params, and pumps the main looper until the handler records a reply. The
 * After method removes the proxy properties again. Replies are copied with Message.obtain because
 * the looper recycles a message after handleMessage returns.
 */
package com.elvitro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvitro.music.AppTestBase;
import com.elvitro.params.QueryParam;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The API's host is fixed; the JVM's proxy settings, which OkHttp honours, send its calls to a
 * local server instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTestBase {

    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(Message.obtain(msg));
        }
    };

    private Message fetch(MockWebServer proxy) throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
        int before = replies.size();
        ApiClient.getInstance().fetch("songs", Arrays.asList(new QueryParam("a", "1"), new QueryParam("b", "2")),
                new ResponseCallback(handler, 7, 3));
        // Waits for a reply beyond those already collected, so each call reads its own.
        idleUntil(() -> replies.size() > before);
        Message reply = replies.get(before);
        assertEquals(7, reply.what);
        return reply;
    }

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void fetchSendsTheBodyAnHttpErrorOrAFailureToTheHandler() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("[\"song\"]"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        Message body = fetch(server);
        RecordedRequest request = server.takeRequest();
        // The request line keeps the fixed host, port 2525, the /v3/ prefix and the params in
        // their given order; the proxy changes only where the connection goes.
        assertEquals("GET http://api.service.example:2525/v3/songs?a=1&b=2 HTTP/1.1", request.getRequestLine());
        assertEquals(0, body.arg1);
        assertEquals(3, body.arg2);
        assertEquals("[\"song\"]", body.obj);

        Message error = fetch(server);
        assertEquals(404, error.arg1);
        assertEquals(3, error.arg2);

        // After shutdown the proxy port refuses connections, which gives a failure reply with a
        // non-null obj.
        server.shutdown();
        Message failure = fetch(server);
        assertEquals(-1, failure.arg1);
        assertNotNull(failure.obj);
    }

    @Test
    public void requestIsTaggedWithItsUrlAndNoParamsKeepTheUrlBare() {
        String url = ApiClient.buildUrl("songs");
        // null params leave the URL bare, with no "?".
        assertEquals("http://api.service.example:2525/v3/songs", ApiClient.getInstance().createRequest(url, null).url().toString());
        // The tag is the URL string itself, shown here with an empty list.
        assertEquals(url, ApiClient.getInstance().createRequest(url, new ArrayList<QueryParam>()).tag());
        // The value is encoded, so "a b&c=d" stays one parameter instead of splitting at & or =.
        HttpUrl encoded = ApiClient.getInstance().createRequest(url, Arrays.asList(new QueryParam("q", "a b&c=d"))).url();
        assertEquals("a b&c=d", encoded.queryParameter("q"));
        assertEquals(1, encoded.querySize());
    }
}
