/*
 * Reports events from an instrumented application to a trigger web service, and posts form data
 * over HTTP. Loading the class runs setup once: it creates a two-thread pool, publishes a callback
 * endpoint and builds a SOAP proxy to the trigger service from its WSDL. sendInput, sendRequestIn,
 * sendResponseOut and checkPoint each wrap their service call in a Callable and hand it to
 * execute. execute waits for the previously submitted task before submitting the next. sendMethod
 * and sendLog instead post URL-encoded form data on the caller's own thread through
 * writeWithParams.
 */
package com.elrotra.autotest.mate4j;

import com.elrotra.autotest.mate4j.service.CallbackService;
import com.elrotra.autotest.mate4j.service.TriggerService;
import com.elrotra.autotest.mate4j.service.impl.CallbackServiceImpl;
import com.elrotra.autotest.mate4j.servlet.ServerResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Service;

public class TM {

	/**
	 * Keys of the info map carried in ServerResponse; MateFilter, sendInput and checkPoint fill
	 * the map under these names.
	 */
	public static final String INFO_KEY_APP_ID = "appId";
	public static final String INFO_KEY_SESSION_ID = "sessionId";
	public static final String INFO_KEY_REQUEST_URI = "requestURI";
	
	public static final String INFO_KEY_CLIENT_IP_ADDR = "clientIP";

	public static final String INFO_KEY_CLASS_NAME = "className";
	public static final String INFO_KEY_METHOD_NAME = "methodName";
	public static final String INFO_KEY_LINE_NO = "lineNumber";

	public static final String INFO_KEY_OBJECT_ID = "objectId";
	public static final String INFO_KEY_VALUE = "value";
	
	/**
	 * execute waits for the last task before it submits the next one, so sends normally run one at
	 * a time even with two threads.
	 */
	private static final int THREAD_POOL_SIZE = 2;

	/**
	 * Set by setup through getPort; it stays null if setup throws before that call.
	 */
	static TriggerService triggerService = null;

	private static ExecutorService service = null;

	/**
	 * Future of the most recently submitted send; execute blocks on it before it submits another.
	 */
	private static Future<Boolean> lastFuture = null;

	static {
		// Runs when the class is initialised, so the first static call on TM publishes the
		// endpoint and builds the proxy.
		setup();
	}
	
	private static void setup() {

		// The pool is created before the try block, so execute still has a pool if publishing or
		// the WSDL lookup fails.
		service = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

		try {
			// Initialize Service/Endpoint for call-backs from Monitoring Module
			Endpoint.publish(CallbackService.DEFAULT_URL, new CallbackServiceImpl());

			System.out.println("CallbackService Published");

			// TriggerService stub initialize
			URL wsdlDocumentLocation = new URL(TriggerService.DEFAULT_URL + "?wsdl");
			// These must match the namespace and service name in the trigger service's WSDL, or
			// getPort cannot find the port.
			QName serviceName = new QName("http://trigger.listener.autotest.elrotra.com/", "TriggerServiceImplService");

			// The WSDL is fetched and parsed here, so the trigger service must already be running
			// when TM loads.
			Service triggerServiceHandle = Service.create(wsdlDocumentLocation, serviceName);
			triggerService = triggerServiceHandle.getPort(TriggerService.class);

			System.out.println("TriggerService Initialized");

		} catch (Exception e) {
			// Failures are only printed; TM still loads, with the pool but possibly without a
			// proxy.
			e.printStackTrace();
		}
	}

	/**
	 * The info map is filled inside the task, on a pool thread, from the captured objectId and
	 * value.
	 */
	public static void sendInput(String objectId, String value) {
		execute(new Callable<Boolean>() {
			@Override
			public Boolean call() {

				ServerResponse response = new ServerResponse();
				response.getInfoMap().put(TM.INFO_KEY_OBJECT_ID, objectId);
				response.getInfoMap().put(TM.INFO_KEY_VALUE, value);

				triggerService.sendInput(response);

				return true;
			}
		});
	}

	public static void sendMethod(String url, String name, String value) {
		// Example: name "a b" and value "x&y" give "name=a+b&value=x%26y".
		final String params = "name=" + encode(name) + "&value=" + encode(value);
		writeWithParams(url, params);
	}

	public static void sendLog(String url, String level, String log) {
		final String params = "level=" + encode(level) + "&log=" + encode(log);
		writeWithParams(url, params);
	}
	
	/**
	 * Same as the two-argument form, with an extra marker field between level and log.
	 */
	public static void sendLog(String url, String level, String marker, String log) {
		final String params = "level=" + encode(level) + "&marker=" + encode(marker) + "&log=" + encode(log);
		writeWithParams(url, params);
	}

	// Form values are URL-encoded, so "&", "=", "%" and spaces reach the server as sent
	private static String encode(String value) {
		// String.valueOf turns null into the text "null", so URLEncoder is never given null.
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}
	
	/**
	 * Sends params as the request body and reads the reply to its end, all on the caller's thread;
	 * it returns nothing, and I/O errors are only printed.
	 */
	private static void writeWithParams(String url, String params) {
		try {
			URL whizURL = new URL(url);
			URLConnection conn = whizURL.openConnection();

			// set the output to true indicating we are outputting data
			conn.setDoOutput(true);
			// The writer uses the platform default charset, which is harmless here because encode
			// leaves only ASCII characters.
			try (OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream())) {

				// write the data
				wr.write(params);

				// Send the data
				wr.flush();

				// Get the response
				StringBuffer answer = new StringBuffer();
				// getInputStream waits for the server's reply, so the method returns only after
				// the request has been answered.
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
					String line;
					while ((line = reader.readLine()) != null) {
						answer.append(line);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same infoMap object is placed in the message, not a copy, and it is read when the task
	 * runs.
	 */
	public static void sendRequestIn(final HashMap<String, String> infoMap, final HashMap<String, String[]> parameterMap) {
		execute(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				
				ServerResponse response = new ServerResponse();
				response.setInfoMap(infoMap);
				
				triggerService.requestIn(response);
				
				return true;
			}
		});
	}

	/**
	 * MateFilter passes the same infoMap instance here that it passed to sendRequestIn.
	 */
	public static void sendResponseOut(final HashMap<String, String> infoMap, final HashMap<String, String[]> parameterMap) {
		execute(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				
				ServerResponse response = new ServerResponse();
				response.setInfoMap(infoMap);
				
				triggerService.responseOut(response);
				
				return true;
			}
		});
	}

	public static void checkPoint() {

		// Index 0 is getStackTrace and index 1 is checkPoint, so index 2 is checkPoint's caller;
		// this must be read here, because the pool thread's stack does not hold that caller.
		final StackTraceElement elem = Thread.currentThread().getStackTrace()[2];
		execute(new Callable<Boolean>() {
			@Override
			public Boolean call() {

				ServerResponse response = new ServerResponse();
				HashMap<String, String> infoMap = new HashMap<String, String>();

				infoMap.put(TM.INFO_KEY_CLASS_NAME, elem.getClassName());
				infoMap.put(TM.INFO_KEY_METHOD_NAME, elem.getMethodName());
				// getLineNumber is negative when the line is unknown, so the text can be, for
				// example, "-1".
				infoMap.put(TM.INFO_KEY_LINE_NO, Integer.toString(elem.getLineNumber()));

				response.setInfoMap(infoMap);
				triggerService.checkPoint(response);

				return true;
			}
		});
	}

	// synchronized: each call waits for the one before it, then submits its own, in order
	private static synchronized void execute(Callable<Boolean> sendCall) {
		try {
			if(lastFuture != null) {
				// This blocks the caller, while it holds the lock, until the previous task has
				// finished. A failed or interrupted wait is printed, and the new task is submitted
				// anyway.
				lastFuture.get();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Submitting under the lock keeps lastFuture in the same order as the calls.
		lastFuture = service.submit(sendCall);
	}
}
