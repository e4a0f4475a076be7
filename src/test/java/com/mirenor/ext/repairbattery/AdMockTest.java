/*
 * Checks the ad code from the outside under Robolectric: a local HTTP listener records the query
 * of each request the app sends, interstitial shows are counted as log lines under the
 * InterstitialAd tag, and HttpUtil and Config are called directly. The first test follows the
 * launch report and the show schedule across pause, resume and idle time; the others cover query
 * encoding, a failing status and which configs validate.
 */
package com.mirenor.ext.repairbattery;

import com.google.gson.Gson;
import com.mirenor.ext.repairbattery.admock.Config;
import com.mirenor.ext.repairbattery.admock.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdMockTest {

	/** A listener on this machine that answers the given status and keeps each query it gets. */
	private static HttpServer listen(int port, int status, BlockingQueue<String> queries) throws IOException {
		// Port 0 lets the system pick a free port, which callers read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			// String.valueOf turns a request without a query into the text "null" instead of
			// failing.
			queries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
			byte[] body = "ok".getBytes();
			// Every request gets the given status with the body ok, so passing 500 drives a client
			// into its failure path.
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static int shows() {
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void showsInterstitialsAndReportsTheStart() throws Exception {
		BlockingQueue<String> queries = new LinkedBlockingQueue<>();
		HttpServer server = listen(18089, 200, queries);
		try {
			Launch.device();
			Launch.mainScreen();
			// poll waits up to 10 seconds for the first request; splitting on & and using
			// containsAll make the check independent of parameter order. If nothing arrives, poll
			// returns null and split throws.
			List<String> query = Arrays.asList(queries.poll(10, TimeUnit.SECONDS).split("&"));
			assertTrue(query.containsAll(Arrays.asList("action=CREATE", "sdk_code=35",
					"package_name=com.mirenor.ext.repairbattery", "version_code=1", "version_name=1.0")));
			// One show right after the main screen starts.
			assertEquals(1, shows());

			// A pause and resume adds one show, then 60 seconds of main-looper time adds another.
			Launch.controller.pause().resume();
			assertEquals(2, shows());
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
			assertEquals(3, shows());

			// While paused, 180 seconds pass with no new show.
			Launch.controller.pause();
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(180));
			assertEquals(3, shows());
		} finally {
			// stop(0) closes the listener at once, so the fixed port is free for the next run.
			server.stop(0);
		}
	}

	@Test
	public void httpUtilEncodesTheQueryAndReportsFailedStatus() throws Exception {
		HashMap<String, String> params = new HashMap<>();
		params.put("version name", "1.0 beta&rc");
		// Form encoding turns the space into + and the & into %26, so a value cannot split the
		// query.
		assertEquals("http://localhost/t?version+name=1.0+beta%26rc", HttpUtil.buildUrl("http://localhost/t", params));

		BlockingQueue<String> queries = new LinkedBlockingQueue<>();
		HttpServer server = listen(0, 500, queries);
		final String[] outcome = new String[1];
		try {
			// fetch runs on this thread, so outcome is set before the assertion below.
			HttpUtil.fetch("http://localhost:" + server.getAddress().getPort() + "/t", new HttpUtil.Callback() {
				@Override
				public void onSuccess(String body) {
					outcome[0] = "success " + body;
				}

				@Override
				public void onFailure(IOException e) {
					outcome[0] = "failure";
				}
			});
		} finally {
			server.stop(0);
		}
		assertEquals("failure", outcome[0]);
	}

	@Test
	public void configNeedsTrackUrlInterstitialAndBanner() {
		Gson gson = new Gson();
		String interstitial = "\"interstitial\":{\"id\":\"i\"}";
		String banner = "\"banner\":{\"id\":\"b\"}";
		assertTrue(gson.fromJson("{\"trackUrl\":\"http://localhost/t\"," + interstitial + "," + banner + "}", Config.class).validate());
		// The test expects validate to fail for a trackUrl that is not a URL, for an empty
		// interstitial id and for a missing banner.
		assertFalse(gson.fromJson("{\"trackUrl\":\"nowhere\"," + interstitial + "," + banner + "}", Config.class).validate());
		assertFalse(gson.fromJson("{\"trackUrl\":\"http://localhost/t\",\"interstitial\":{\"id\":\"\"}," + banner + "}", Config.class).validate());
		assertFalse(gson.fromJson("{\"trackUrl\":\"http://localhost/t\"," + interstitial + "}", Config.class).validate());
	}
}
