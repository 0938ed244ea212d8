/*
 * Test helpers. url starts one HTTP server for the whole JVM that serves files under stubs/feeds
 * by request path and counts requests. await polls a condition while running the main looper's
 * queued tasks, so results that background threads post there get applied.
 */
package com.velteria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Serves stubs/feeds on 127.0.0.1, as the news sites' stand-in does, and counts the requests. */
class FeedServer {

	/**
	 * Counts every request, 404s included; it is shared by all tests, so tests compare it with a
	 * value read first.
	 */
	static final AtomicInteger requests = new AtomicInteger();
	private static HttpServer server;

	static synchronized String url(String name) throws IOException {
		if (server == null) {
			// Port 0 lets the system choose a free port; a url's name maps to a file, so bbc.xml
			// is read from stubs/feeds/bbc.xml.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				requests.incrementAndGet();
				File file = new File("stubs/feeds" + exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					// A length of -1 sends no body.
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	/** Runs the main looper's tasks until done holds, for at most ten seconds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Idling each round runs the tasks that runOnUiThread and Handler.post queued; without
			// it, a condition those tasks set would never change.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

}
