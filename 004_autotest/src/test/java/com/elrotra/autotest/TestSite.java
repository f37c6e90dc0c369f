package com.elrotra.autotest;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * A site for scripts to check on loopback: "/" answers 200, every other path 404.
 */
public class TestSite {

	public static HttpServer start() throws IOException {
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", ex -> {
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/") ? 200 : 404, -1);
			ex.close();
		});
		site.start();
		return site;
	}
}
