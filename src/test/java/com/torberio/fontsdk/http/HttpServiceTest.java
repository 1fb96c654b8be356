/*
 * Tests HttpService against a JDK HttpServer on the loopback address. /old answers 302 with a
 * Location pointing to /new, and /new echoes the method, the X-Id header and the body. One
 * response therefore shows whether the redirect was followed with all three carried over, for both
 * GET and POST. A second test sets ApiConfig.networkType to -1 and expects an HttpException.
 */
package com.torberio.fontsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.torberio.fontsdk.util.ApiConfig;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.apache.http.HttpException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

	private HttpServer server;
	private String base;
	private final HttpService http = new HttpService(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from it after start.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/old", ex -> {
			// base is read when a request arrives, and by then it has been set.
			ex.getResponseHeaders().set("Location", base + "/new");
			// -1 sends no body at all.
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		server.createContext("/new", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			String answer = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Id") + " " + new String(body);
			// answer.length() serves as the byte count only because the echoed text is ASCII here.
			ex.sendResponseHeaders(200, answer.length());
			ex.getResponseBody().write(answer.getBytes());
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// A static field that the second test changes, so it is set back to 1 before each test.
		ApiConfig.networkType = 1;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void getAndPostFollowARedirectWithTheirHeadersAndBody() throws Exception {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("X-Id", "7");
		// The trailing space is the empty GET body. "7" proves the header survived the redirect.
		assertEquals("GET 7 ", new String(http.get(base + "/old", headers)));
		// After the 302 the request must still be a POST and carry its body, giving "POST 7
		// hello".
		assertEquals("POST 7 hello", new String(http.post(base + "/old", headers, "hello".getBytes())));
	}

	@Test
	public void noNetworkIsAnHttpException() {
		ApiConfig.networkType = -1;
		try {
			// A null header map is accepted; the failure must come from networkType alone.
			http.get(base + "/new", null);
			fail();
		} catch (HttpException e) {
			assertEquals("Http NoAvailable", e.getMessage());
		}
	}
}
