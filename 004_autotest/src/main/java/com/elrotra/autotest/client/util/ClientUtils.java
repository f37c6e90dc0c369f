/*
 * Static helpers for JSON conversion through one shared Gson instance, and for loading icon images
 * from files under Context.getIconPath().
 */
package com.elrotra.autotest.client.util;

import com.elrotra.autotest.client.api.Context;
import com.google.gson.Gson;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class ClientUtils {

	static Logger logger = Logger.getLogger(ClientUtils.class);

	/**
	 * Gson instances can be shared across threads, so one instance serves every call.
	 */
	private static final Gson gson = new Gson();

	public static <T> T parseJSON(String result, Class<T> classOfT) {
		return gson.fromJson(result, classOfT);
	}
	
	public static <T> String toJSON(T result) {
		return gson.toJson(result);
	}
	
	public static ImageIcon createImageIcon(String path, String description) {
		// Plain concatenation, so the separator must come from one of the parts, e.g. "icons/" +
		// "run.png" gives "icons/run.png".
		path = Context.getIconPath() + path;

		Image im = new File(path).exists() ? Toolkit.getDefaultToolkit().createImage(path) : null;

		if (im != null) {
			logger.info("Returning image at : " + path);
			return new ImageIcon(im);
		} else {
			logger.info("Couldn't find file: " + path);
			// Callers get null when the file is missing and must check for it.
			return null;
		}
	}
}
