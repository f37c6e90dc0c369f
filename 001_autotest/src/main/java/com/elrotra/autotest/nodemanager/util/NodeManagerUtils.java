/*
 * Static helpers for the node manager: Gson conversion, reading and writing the node config file,
 * icon loading, a browser display-name map, and detection and shutdown of a node on port 5555.
 * stopNode probes localhost and the address in MainPanel.hostIp. If either answers, it finds the
 * owning process with netstat and ends it with taskkill, which only works on Windows. writeToFile
 * targets Context.getJsonPath() plus JSON_PATH, while getJson reads whatever path its caller
 * gives.
 */
package com.elrotra.autotest.nodemanager.util;

import com.elrotra.autotest.nodemanager.Context;
import com.elrotra.autotest.nodemanager.component.LogFrame;
import com.elrotra.autotest.nodemanager.component.MainPanel;
import com.elrotra.autotest.nodemanager.dto.NodeConfig;
import com.google.gson.Gson;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

public class NodeManagerUtils {

	private static final Gson gson = new Gson();
	/**
	 * Appended to Context.getJsonPath() by writeToFile; setJsonPath changes it for all later
	 * writes.
	 */
	private static String JSON_PATH = "nodedetails.json"; 
	private static String ROOT_PATH=NodeManagerUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath();
	public static final String PLUGIN_COM_ELROTRA_AUTOTEST = "com.elrotra.autotest";
	
	/**
	 * Maps browser keys to display names; the values match the names MyTableCellEditor checks for
	 * its 0-to-1 range.
	 */
	private static Map<String, String> browserMap = new HashMap<String, String>();
	public static String FIREFOX = "firefox";
	public static String CHROME = "chrome";
	public static String IE = "internet explorer";
	public static String EDGE = "MicrosoftEdge";
	public static String HEADLESS = "Headless Execution";
	
	static {
		browserMap.put(FIREFOX, "Mozilla Firefox");
		browserMap.put(CHROME, "Google Chrome");
		browserMap.put(IE, "Internet Explorer");
		browserMap.put(EDGE, "MicrosoftEdge");
		browserMap.put(HEADLESS, "PhantomJS");
	}

	public static String getJsonPath() {
		return JSON_PATH;
	}

	public static void setJsonPath(String jsonPath) {
		JSON_PATH = jsonPath;
	}

	/**
	 * Gson returns null for a null string and throws JsonSyntaxException on malformed JSON.
	 */
	public static <T> T parseJSON(String json, Class<T> targetClass) {
		return gson.fromJson(json, targetClass);
	}

	public static <T> String toJSON(T obj) {
		return gson.toJson(obj);
	}

	public static ImageIcon createImageIcon(String path,
			String description) {
		String fullPath = Context.getIconPath() + path;
		// A missing file makes the method return null, so callers must handle a null icon.
		Image im = new File(fullPath).exists() ? Toolkit.getDefaultToolkit().createImage(fullPath) : null;
		if (im != null) {
		System.out.println("Returning image at : " + fullPath);
		return new ImageIcon(im);
		}
		
		
		 else {
		System.err.println("Couldn't find file: " + fullPath);
		return null;
		
		}
	}
	
	public static void writeToFile(NodeConfig nodeConfig) throws IOException{ 
		try{
			// The substring only shortens the printed text; the real path is built on the next
			// line.
			System.out.println((Context.getJsonPath() + JSON_PATH).substring(1));
			String path = (Context.getJsonPath() + JSON_PATH);
			// Paths taken from URLs encode spaces, e.g. "C:/My%20Dir/" becomes "C:/My Dir/", which
			// File needs.
			path= path.replace("%20", " ");
			File file = new File(path);
			System.out.println("File::" + file.getParent());
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			// try-with-resources closes the writer, which flushes the JSON to disk before the path
			// is printed.
			try (BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8"))) {
				System.out.println(toJSON(nodeConfig));
				output.write(toJSON(nodeConfig));
			}

			System.out.println("File Path ::" + file.getAbsolutePath());
		} catch(IOException e) {
			System.out.println("Exception ::" + e);
			e.printStackTrace();
			LogFrame.info("\n" + e.getMessage());
			JOptionPane.showMessageDialog(Context.getMainPanel(), e.getMessage());
			throw new IOException();
		}
		
	}
	
	/**
	 * Returns null when the file is absent or cannot be read. Otherwise the lines are joined with
	 * no separator, e.g. lines "{" and "\"a\":1}" give "{\"a\":1}".
	 */
	public static String getJson(String jsonFilePath) {
		String json = null;
		BufferedReader reader = null;
		StringBuffer bf = new StringBuffer();
		System.out.println("jsonFilePath::"+jsonFilePath);
		File file = new File(jsonFilePath);
		System.out.println(file.exists());
		if (file.exists()) {
			try {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(jsonFilePath), "UTF-8"));
				while ((json = reader.readLine()) != null) {
					bf.append(json).append("");
				}
				json = bf.toString();
			} catch (Exception e) {
				e.printStackTrace();
				json = null;
			} finally {
				try {
					// null when the file could not be opened
					if (reader != null) reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}
	
	/**
	 * Returns the shared map itself, so any change is seen by every caller.
	 */
	public static Map<String, String> getBrowserMap() {
		return browserMap;
	}

	public static void stopNode() {
		String localURL = "http://localhost:5555/wd/hub/static/resource/hub.html";
		String hostIpURL = String.format("http://%s:5555/wd/hub/static/resource/hub.html", MainPanel.hostIp.getText());
		// The OR short-circuits, so the host-IP URL is probed only when localhost does not answer.
		if (isAnswering(localURL) || isAnswering(hostIpURL)) {
			killProcessOnPort(5555);
		}
	}

	//By using Runtime class we will kill the running Node
	private static void killProcessOnPort(int port) {
		// Windows only. findstr matches any netstat line containing the port number; the first one
		// whose local address ends with the port is used.
		String[] commandArray={"cmd","/c","netstat -aon | findstr "+port};
		Process p;
		String command;
		try {
			p = Runtime.getRuntime().exec(commandArray);
			p.waitFor();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String readLine;
				while ((readLine = reader.readLine()) != null) {
					// Fields: protocol, local address, foreign address, [state,] PID; the PID is the
					// last one, e.g. "TCP 0.0.0.0:5555 0.0.0.0:0 LISTENING 123456" gives "123456".
					String[] fields = readLine.trim().split("\\s+");
					// Requiring the local address (field 1) to end with ":5555" skips lines where
					// the port shows up only in the foreign address or PID.
					if (fields.length > 3 && fields[1].endsWith(":" + port)) {
						String pID = fields[fields.length - 1];
						command = "taskkill /F /PID " + pID;
						// Only the first matching process is killed, because the loop breaks after
						// it.
						Runtime.getRuntime().exec("cmd.exe /c" + command).waitFor();
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	//By using httpURLConnection, we will check whether the Node is already running on that url or not.
	public static boolean isAnswering(String url) {
		URL target = null;
		HttpURLConnection huc = null;
		boolean answered = false;
		try {
			target = new URL(url);
			huc = (HttpURLConnection) target.openConnection();
			// With both timeouts, an unresponsive host can stall a probe for about 20 seconds.
			huc.setConnectTimeout(10000);
			huc.setReadTimeout(10000);
			// Only HTTP 200 counts as answering; any other code, and any I/O or protocol error,
			// leaves the result false.
			if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				answered = true;
			}
		} catch (ProtocolException pe) {
			answered = false;
		} catch (IOException e) {
			answered = false;
		} finally {
			if (huc != null) {
				huc.disconnect();
			}
		}

		return answered;
	}
	
	public static String getURL(String incompleteURL) {
		if (!StringUtils.isEmpty(incompleteURL)) {
			incompleteURL = (incompleteURL.startsWith("http://") || incompleteURL.startsWith("https://"))
					? incompleteURL : ("http://" + incompleteURL);
		} else {
			incompleteURL = null;
		}
		return incompleteURL;
	}

}
