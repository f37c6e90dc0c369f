/*
 * Manual check of the callback web service. main publishes a CallbackServiceImpl endpoint, then
 * builds a SOAP proxy from that endpoint's own WSDL, and asks it to run Helloer.greet by class and
 * method name, printing the text that comes back. setup must come after the publish, because the
 * proxy fetches the WSDL from the live endpoint. check and checkWithThread print a stack frame to
 * show which index names a method's caller.
 */
package com.elrotra.autotest.mate4j;

import com.elrotra.autotest.mate4j.service.CallbackService;
import com.elrotra.autotest.mate4j.service.impl.CallbackServiceImpl;

import java.beans.IntrospectionException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Service;

public class TestClass {

	/**
	 * Assigned in setup from getPort.
	 */
	private static CallbackService callbackService;

	public static void main(String[] args) throws IntrospectionException {

		
		// Initialize Service/Endpoint for call-backs from Monitoring Module
		Endpoint.publish(CallbackService.DEFAULT_URL, new CallbackServiceImpl());

		
		// do setup
		setup();

		
		// do callback test
		String result = testCallBack();
		System.out.println(result);

	}

	private static String testCallBack() {
		// The arguments travel as a String array; if the endpoint invokes greet, the result is
		// "Hello " followed by the name.
		return callbackService.callAppMethod(Helloer.class.getName(), "greet",
				new String[] { "Jordan" });
	}

	private static void setup() {
		try {
			URL wsdlDocumentLocation = new URL(CallbackService.DEFAULT_URL
					+ "?wsdl");
			// These are the defaults JAX-WS derives from CallbackServiceImpl: the namespace comes
			// from its package and the service name is the class name plus "Service".
			QName serviceName = new QName(
					"http://impl.service.mate4j.autotest.elrotra.com/",
					"CallbackServiceImplService");

			Service callBackServiceHandle = Service.create(
					wsdlDocumentLocation, serviceName);
			callbackService = callBackServiceHandle
					.getPort(CallbackService.class);

			System.out.println("Callback service Initialized");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void check() {
		// Index 0 is getStackTrace and index 1 is check, so index 2 is the method that called
		// check.
		System.out.println(Thread.currentThread().getStackTrace()[2]);
	}

	private static void checkWithThread() {
		Thread sendThread = new Thread() {
			@Override
			public void run() {
				// On a new thread, index 1 is this run method; the method that started the thread
				// is not on this stack.
				System.out.println(Thread.currentThread().getStackTrace()[1]);
			}
		};
		sendThread.start();
	}

	// sample App class
	public static class Helloer {
		public String greet(String name) {
			return "Hello " + name;
		}
	}
}
