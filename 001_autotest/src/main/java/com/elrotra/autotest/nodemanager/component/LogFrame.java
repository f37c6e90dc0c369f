/*
 * Shows a dev log window only when devMode gets a jar name ending in "_dev.jar". info appends text
 * to it in that case and silently drops it otherwise, so callers may log unconditionally.
 */
package com.elrotra.autotest.nodemanager.component;

import java.awt.TextArea;

import javax.swing.JFrame;

public class LogFrame {

	private static JFrame logFrame;
	private static TextArea textArea;
	private static boolean visiable = false;

	private static void open() {
		logFrame = new JFrame("Dev - Log Panel");
		logFrame.setSize(600, 300);
		textArea = new TextArea("Log:\n");
		logFrame.add(textArea);
		logFrame.setVisible(true);
	}

	public static void info(String log) {
		if (visiable) {
			textArea.append(log);
		}

		
	}
	public static void devMode(String jarName) {
		if ( jarName.endsWith("_dev.jar")) {
			visiable = true;
			open();
		}
	}
}
