package com.mirivik.fukumoto.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpSystem against an HTTP server on 127.0.0.1 that the test starts. */
@RunWith(RobolectricTestRunner.class)
public class HttpSystemTest {
	private HttpServer mServer;
	private String mBase;
	private String mPostType;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for mBase.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			byte[] body = "hello, note".getBytes(StandardCharsets.UTF_8);
			int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
			if (exchange.getRequestMethod().equals("POST")) {
				mPostType = exchange.getRequestHeaders().getFirst("Content-Type");
				body = ("got " + read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			// The length is sent first, so the body written below must be exactly these bytes.
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		mServer.start();
		mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void getByteArrayReturnsTheBodyAndNullOnAnErrorStatus() throws Exception {
		// An error status gives null, as does a null URL.
		assertArrayEquals("hello, note".getBytes(StandardCharsets.UTF_8), HttpSystem.getByteArray(new URL(mBase + "/data")));
		assertNull(HttpSystem.getByteArray(new URL(mBase + "/missing")));
		assertNull(HttpSystem.getByteArray(null));
	}

	@Test
	public void doGetReturnsTextOnlyForOk() throws Exception {
		assertEquals("hello, note", HttpSystem.doGet(mBase + "/text"));
		assertNull(HttpSystem.doGet(mBase + "/missing"));
		int closedPort;
		// Binding a socket and closing it leaves a port on which nothing listens, so doGet meets a
		// refused connection and must return null instead of throwing.
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			closedPort = socket.getLocalPort();
		}
		assertNull(HttpSystem.doGet("http://127.0.0.1:" + closedPort + "/"));
	}

	@Test
	public void doPostSendsTheFormBody() {
		assertEquals("got a=1&b=two", HttpSystem.doPost(mBase + "/form", "a=1&b=two"));
		// The body goes out as a URL-encoded form.
		assertEquals("application/x-www-form-urlencoded", mPostType);
	}
}
