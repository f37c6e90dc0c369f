/*
 * Publishes CallbackServiceImpl as a JAX-WS endpoint on a free local port and calls it through a
 * client port built from the endpoint's own WSDL. It checks one call that runs an application
 * method and one that names a method which does not exist.
 */
package com.elrotra.autotest.mate4j.service.impl;

import static org.junit.Assert.assertEquals;

import com.elrotra.autotest.mate4j.TestClass;
import com.elrotra.autotest.mate4j.service.CallbackService;

import java.net.ServerSocket;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Service;

import org.junit.Test;

public class CallbackServiceImplTest {

	@Test
	public void callAppMethodRunsTheApplicationMethodThroughTheWebService() throws Exception {
		int port;
		// Opening a server socket on port 0 gives a free port number, and the socket is closed so
		// that the endpoint can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String url = "http://127.0.0.1:" + port + "/ws/callback";
		Endpoint endpoint = Endpoint.publish(url, new CallbackServiceImpl());
		try {
			// The QName is the one JAX-WS gives the implementation by default: its package
			// reversed into a namespace, and the class name followed by "Service".
			CallbackService callbackService = Service.create(new URL(url + "?wsdl"),
					new QName("http://impl.service.mate4j.autotest.elrotra.com/", "CallbackServiceImplService"))
					.getPort(CallbackService.class);

			assertEquals("Hello Jordan", callbackService.callAppMethod(TestClass.Helloer.class.getName(), "greet",
					new String[] { "Jordan" }));
			// Helloer has no public method "wave" taking one argument, so the service returns its
			// "No method … in …" text instead of throwing.
			assertEquals("No method wave in " + TestClass.Helloer.class.getName(),
					callbackService.callAppMethod(TestClass.Helloer.class.getName(), "wave", new String[] { "Jordan" }));
		} finally {
			endpoint.stop();
		}
	}
}
