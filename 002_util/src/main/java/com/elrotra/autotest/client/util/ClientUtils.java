package com.elrotra.autotest.client.util;

import com.elrotra.autotest.client.api.Context;
import com.google.gson.Gson;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Static utility methods for clients.
 *
 */
public class ClientUtils {
	static Logger logger = Logger.getLogger(ClientUtils.class);

	/**
	 * One Gson instance is shared by both JSON methods; Gson is thread-safe.
	 */
	private final static Gson gson = new Gson();

	public static <T> T parseJSON(String json, Class<T> targetClass) {
		return gson.fromJson(json, targetClass);
	}

	public static <T> String toJSON(T obj) {
		return gson.toJson(obj);
	}

	/** Returns an ImageIcon for the path under the icon directory, or null if no image was created. */
	public static ImageIcon createImageIcon(String path, String description) {
		// No separator is inserted, so path must already begin where the icon directory string
		// ends.
		path = Context.getIconPath() + path;
		Image im = new File(path).exists() ? Toolkit.getDefaultToolkit().createImage(path) : null;
		if (im != null) {
			logger.info("Returning image at : " + path);
			return new ImageIcon(im);
		} else {
			logger.info("Couldn't find file: " + path);
			return null;
		}
	}

}
