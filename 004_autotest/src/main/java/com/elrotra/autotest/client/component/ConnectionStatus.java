/*
 * Label showing the client's connection or run state: change sets both the text and a matching
 * icon from a map filled once when the class loads.
 */
package com.elrotra.autotest.client.component;

import com.elrotra.autotest.client.util.ClientUtils;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ConnectionStatus extends JLabel {

	private static final long serialVersionUID = 1L;

	public static final String CONNECTED = "Connected";
	public static final String NOT_CONNECTED = "Not Connected";
	public static final String PLAYING = "Playing";
	public static final String PAUSED = "Paused";

	private static final Map<String, ImageIcon> ICON_MAP = new HashMap<String, ImageIcon>();
	
	static {
		ICON_MAP.put(NOT_CONNECTED, ClientUtils.createImageIcon("disconnected.png", NOT_CONNECTED));
		ICON_MAP.put(CONNECTED, ClientUtils.createImageIcon("connected.png", CONNECTED));
		ICON_MAP.put(PLAYING, ClientUtils.createImageIcon("playing.png", PLAYING));
		ICON_MAP.put(PAUSED, ClientUtils.createImageIcon("paused.png", PAUSED));
	}
	
	public void change(String status) {
		
		setText(status);
		// A text other than the four constants has no map entry, so the icon is cleared; the text
		// itself is what PlayAction compares against PAUSED.
		setIcon(ICON_MAP.get(status));
	}
}
