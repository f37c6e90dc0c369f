/*
 * Publishes a recording TriggerService at TriggerService.DEFAULT_URL and drives TM's static calls
 * and MateFilter against it. Every call that reaches the service is stored as a string in the
 * shared calls list. Tests clear the list first, then use waitFor to wait until the expected
 * number of calls has arrived. The sendLog and sendMethod test instead posts to a local HTTP
 * server and checks the form bodies it receives.
 */
package com.elrotra.autotest.mate4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrotra.autotest.mate4j.service.TriggerService;
import com.elrotra.autotest.mate4j.servlet.MateFilter;
import com.elrotra.autotest.mate4j.servlet.ServerResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jws.WebService;
import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.ws.Endpoint;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TM's calls and MateFilter, against a TriggerService that records what reaches it, published where TM looks it up.
 */
public class TMTest {

	/**
	 * SOAP calls arrive on the endpoint's threads, so a copy-on-write list keeps both the appends
	 * and the reads in the test thread consistent.
	 */
	static final List<String> calls = new CopyOnWriteArrayList<>();
	/**
	 * Counts the sendInput calls running at once, so that overlapping deliveries can be flagged.
	 */
	static final AtomicInteger inFlight = new AtomicInteger();
	static Endpoint trigger;

	/**
	 * The service name and namespace are the ones under which TM is expected to find the service.
	 */
	@WebService(serviceName = "TriggerServiceImplService", targetNamespace = "http://trigger.listener.autotest.elrotra.com/",
			endpointInterface = "com.elrotra.autotest.mate4j.service.TriggerService")
	public static class RecordingTriggerService implements TriggerService {
		public void sendTrigger(ServerResponse r) {
			// Copying the info map into a TreeMap prints its keys in sorted order, so the recorded
			// strings can be compared exactly.
			calls.add("sendTrigger " + new java.util.TreeMap<>(r.getInfoMap()));
		}

		public void sendInput(ServerResponse r) {
			int sending = inFlight.incrementAndGet();
			calls.add("sendInput " + new java.util.TreeMap<>(r.getInfoMap()) + (sending > 1 ? " while another was sent" : ""));
			try {
				// Holding each call for 20 ms widens the window in which a second, overlapping
				// send would be seen.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			inFlight.decrementAndGet();
		}

		public void checkPoint(ServerResponse r) {
			calls.add("checkPoint " + new java.util.TreeMap<>(r.getInfoMap()));
		}

		public void requestIn(ServerResponse r) {
			calls.add("requestIn " + new java.util.TreeMap<>(r.getInfoMap()));
		}

		public void responseOut(ServerResponse r) {
			calls.add("responseOut " + new java.util.TreeMap<>(r.getInfoMap()));
		}
	}

	@BeforeClass
	public static void setUp() {
		trigger = Endpoint.publish(TriggerService.DEFAULT_URL, new RecordingTriggerService());
	}

	@AfterClass
	public static void tearDown() {
		trigger.stop();
	}

	@Test
	public void sendInputAndCheckPointReachTriggerService() throws Exception {
		calls.clear();
		TM.sendInput("username", "jordan");
		// This is the line of the TM.checkPoint call below, which checkPoint must report. The two
		// statements must stay on adjacent lines.
		int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
		TM.checkPoint();
		waitFor(2);
		assertEquals("[sendInput {objectId=username, value=jordan}, checkPoint {className=" + getClass().getName()
				+ ", lineNumber=" + line + ", methodName=sendInputAndCheckPointReachTriggerService}]", calls.toString());
	}

	@Test
	public void concurrentSendsReachTriggerServiceOneAtATime() throws Exception {
		calls.clear();
		CountDownLatch start = new CountDownLatch(1);
		List<Thread> threads = new java.util.ArrayList<>();
		// Eight threads wait on one latch and are released together, so their sends start as close
		// together as possible.
		for (int i = 0; i < 8; i++) {
			String value = "v" + i;
			threads.add(new Thread(() -> {
				try {
					start.await();
				} catch (InterruptedException e) {
					return;
				}
				TM.sendInput("field", value);
			}));
			threads.get(i).start();
		}
		start.countDown();
		for (Thread thread : threads) {
			thread.join();
		}
		waitFor(8);
		// Extra waiting so that any calls beyond the eighth would arrive and fail the size check.
		Thread.sleep(200);
		assertEquals(8, calls.size());
		// No recorded send may have overlapped another, so TM must deliver sendInput calls one at
		// a time.
		assertTrue(calls.toString(), !calls.toString().contains("while another was sent"));
	}

	@Test
	public void mateFilterReportsIncludedPathsOnly() throws Exception {
		Server jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		FilterHolder filter = new FilterHolder(MateFilter.class);
		filter.setInitParameter("appId", "shop");
		// The paths are listed with a space after the comma, so the filter must still exclude
		// /static.
		filter.setInitParameter("excludePaths", "static, health");
		context.addFilter(filter, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(new ServletHolder(new HttpServlet() {
			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
				resp.getWriter().print("page " + req.getRequestURI());
			}
		}), "/*");
		jetty.setHandler(context);
		jetty.start();
		try {
			calls.clear();
			String app = "http://127.0.0.1:" + jetty.getURI().getPort();
			// Both requests must reach the servlet unchanged, whether or not the filter reports
			// them.
			assertEquals("page /static/logo.png", get(app + "/static/logo.png"));
			assertEquals("page /orders/42", get(app + "/orders/42"));
			waitFor(2);
			// Only /orders/42 is reported. The request has no session, so sessionId is (NULL).
			assertTrue(calls.toString(), calls.get(0).matches(
					"requestIn \\{appId=shop, clientIP=127.0.0.1, requestURI=/orders/42, sessionId=\\(NULL\\)\\}"));
			// responseOut must carry the same information as requestIn.
			assertEquals(calls.get(0).replace("requestIn", "responseOut"), calls.get(1));
			// After half a second there must still be only two calls, so the excluded request was
			// not reported late.
			Thread.sleep(500);
			assertEquals(2, calls.size());
		} finally {
			jetty.stop();
		}
	}

	@Test
	public void sendLogAndSendMethodPostToTheGivenUrl() throws Exception {
		List<String> posts = new CopyOnWriteArrayList<>();
		HttpServer forms = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		forms.createContext("/", ex -> {
			posts.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The reply is 200 with a two-byte body, "OK".
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("OK".getBytes());
			ex.close();
		});
		forms.start();
		try {
			String url = "http://127.0.0.1:" + forms.getAddress().getPort();
			TM.sendLog(url + "/log", "INFO", "started");
			TM.sendLog(url + "/log", "WARN", "PAY", "declined");
			TM.sendMethod(url + "/method", "placeOrder", "42");
			TM.sendLog(url + "/log", "INFO", "total=5 & 10% off");
			// A three-argument sendLog posts level and log, and the four-argument form adds marker
			// between them. sendMethod posts name and value. The fields are form-encoded, so
			// "total=5 & 10% off" is sent as total%3D5+%26+10%25+off. The posts are checked with
			// no wait, so they must be complete when each call returns.
			assertEquals("[/log level=INFO&log=started, /log level=WARN&marker=PAY&log=declined, "
					+ "/method name=placeOrder&value=42, /log level=INFO&log=total%3D5+%26+10%25+off]", posts.toString());
		} finally {
			forms.stop(0);
		}
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Polls every 50 ms for up to 20 s. On timeout it returns without error, and the assertion
	 * that follows reports the shortfall.
	 */
	private static void waitFor(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (calls.size() < count && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}
}
