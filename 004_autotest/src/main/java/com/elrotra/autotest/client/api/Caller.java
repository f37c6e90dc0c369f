/*
 * Talks to the TestingWhiz service over HTTP through static calls that all build their URLs from
 * Context.getServiceURL. load uploads a .twizx script and returns the server's reply text; the
 * other calls pass a token in the query string. Request bodies go through writeToURL, which
 * returns "NOT_FOUND" on failure, while status, play, pause, stop, progress, screenshot and
 * reportinterim use parseJSONFromURL, which returns null unless the server answers 200. No state
 * is kept between calls.
 */
package com.elrotra.autotest.client.api;

import com.elrotra.autotest.client.util.ClientUtils;
import com.elrotra.autotest.light.LProject;
import com.elrotra.autotest.light.api.Load;
import com.elrotra.autotest.light.api.Params;
import com.elrotra.autotest.light.api.Progress;
import com.elrotra.autotest.light.api.Screenshot;
import com.elrotra.autotest.light.api.Status;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

public class Caller {

	static Logger logger = Logger.getLogger(Caller.class);

	private enum METHOD {
		PUT, GET;
	}

	/**
	 * True only for a 200 reply to a GET of the service root; any other code, a malformed URL or
	 * an I/O error gives false.
	 */
	public static boolean ping() {
		try {
			URL url = new URL(Context.getServiceURL());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			return true;
		} catch (MalformedURLException e) {
			logger.error(ExceptionUtils.getFullStackTrace(e));
		} catch (IOException e) {
			logger.error(ExceptionUtils.getFullStackTrace(e));
		}
		return false;
	}

	public static String load(String fileName) {
		Load load = new Load();

		// Only names ending in .twizx are read; any other name leaves no data, so the method
		// returns "NOT_FOUND" without sending a request.
		if (fileName.endsWith(".twizx")) {
			load.setFileType("twizx");
			try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fileName), 4096);
					DataInputStream dis = new DataInputStream(bis)) {
				byte[] dataBytes = new byte[dis.available()];
				dis.readFully(dataBytes);

				load.setFileData(dataBytes);
			} catch (FileNotFoundException e) {
				// A read failure is only logged and leaves no file data, so the method also ends
				// with "NOT_FOUND".
				logger.error(ExceptionUtils.getFullStackTrace(e));
			} catch (IOException e) {
				logger.error(ExceptionUtils.getFullStackTrace(e));
			}
		}

		if (load.getFileData() != null) {
			return writeToURL(Context.getServiceURL() + "load", ClientUtils.toJSON(load), METHOD.PUT);
		}

		return "NOT_FOUND";
	}

	public static String params(String token, Params params) {
		// The token is appended as given, with no URL encoding.
		return writeToURL(Context.getServiceURL() + "params?token=" + token, ClientUtils.toJSON(params), METHOD.PUT);
	}

	public static Status status(String token) {
		return parseJSONFromURL(Context.getServiceURL() + "status?token=" + token, Status.class, METHOD.GET);
	}

	public static Progress play(String token) {
		return parseJSONFromURL(Context.getServiceURL() + "play?token=" + token, Progress.class, METHOD.PUT);
	}

	public static Progress pause(String token) {
		return parseJSONFromURL(Context.getServiceURL() + "pause?token=" + token, Progress.class, METHOD.PUT);
	}

	public static Progress stop(String token) {
		return parseJSONFromURL(Context.getServiceURL() + "stop?token=" + token, Progress.class, METHOD.PUT);
	}

	public static Progress progress(String token) {
		return parseJSONFromURL(Context.getServiceURL() + "progress?token=" + token, Progress.class, METHOD.GET);
	}

	public static Screenshot screenshot(String token) {
		return parseJSONFromURL(Context.getServiceURL() + "screenshot?token=" + token, Screenshot.class, METHOD.GET);
	}

	public static LProject reportinterim(String token) {
		return parseJSONFromURL(Context.getServiceURL() + "report_interim?token=" + token, LProject.class, METHOD.GET);
	}

	private static String writeToURL(String url, String toWrite, METHOD method) {
		// Returned unchanged if any step throws, including an error status, since getInputStream
		// throws an IOException for those.
		String response = "NOT_FOUND";

		try {
			URL loadURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) loadURL.openConnection();
			conn.setRequestMethod(method.toString());

			// Must be set before getOutputStream so that a request body can be sent.
			conn.setDoOutput(true);
			try (OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream())) {
				wr.write(toWrite);
				wr.flush();

				// The reply is read only after the body has been written and flushed.
				try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
					response = getResponse(rd);
				}
			}
		} catch (MalformedURLException e) {
			logger.error(ExceptionUtils.getFullStackTrace(e));
		} catch (IOException e) {
			logger.error(ExceptionUtils.getFullStackTrace(e));
		}

		return response;
	}

	private static <T> T parseJSONFromURL(String urlString, Class<T> clazz, METHOD method) {
		String response = null;
		try {
			URL loadURL = new URL(urlString);
			final HttpURLConnection conn = (HttpURLConnection) loadURL.openConnection();
			conn.setRequestMethod(method.toString());
			// The first getResponseCode sends the request; the second call reuses the stored code.
			logger.info("Got response code for URL : " + loadURL + " as : " + conn.getResponseCode());
			// Any non-200 code leaves response null, so the method returns null and callers must
			// handle that.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				final BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				response = getResponse(rd);
				rd.close();
			}
		} catch (IOException e) {
			logger.error(ExceptionUtils.getFullStackTrace(e));
		}

		if (response != null) {
			return ClientUtils.parseJSON(response, clazz);
		}

		return null;
	}

	private static String getResponse(final BufferedReader rd) throws IOException {
		String line;
		StringBuffer responseData = new StringBuffer();
		// Reads to the end of the body; lines are joined with "\r\n", and the text is trimmed so a
		// token comes back without a line break.
		while ((line = rd.readLine()) != null) {
			responseData.append(line).append("\r\n");
		}

		return responseData.toString().trim();
	}
}
