/*
 * Lays out the main window in one column: the button row, a progress bar hidden until a run, and
 * the connection label set from an initial ping. The label is stored in Context so the button
 * actions can change it later.
 */
package com.elrotra.autotest.client.component;

import com.elrotra.autotest.client.api.Caller;
import com.elrotra.autotest.client.api.Context;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

public class Renderer {

	public static void render(JFrame frame) {
		new MenuBar(frame);
		JPanel panel = new JPanel();
		frame.getContentPane().add(panel);
		panel.setBackground(Context.getBgColor());
		MigLayout layout = new MigLayout("wrap 1");
		panel.setLayout(layout);

		ButtonPanel buttonPanel = new ButtonPanel();
		panel.add(buttonPanel);

		JProgressBar progress = Context.getProgress();

		CC cc = new CC();
		cc.grow().width("600px");
		cc.grow().height("30px");
		progress.setValue(0);
		progress.setBorderPainted(false);
		progress.setForeground(Color.decode("#EEAA00"));
		progress.setBackground(Color.BLACK);
		progress.setStringPainted(true);
		progress.setVisible(false);
		panel.add(progress, cc);

		ConnectionStatus connection = new ConnectionStatus();
		if (Caller.ping()) {
			connection.change(ConnectionStatus.CONNECTED);
		} else {
			connection.change(ConnectionStatus.NOT_CONNECTED);
		}

		panel.add(connection);
		Context.setConnectionStatus(connection);
	}
	
	/**
	 * Centres the component horizontally over the parent frame and offsets it by x and y; for a
	 * parent at x 100 that is 800 wide, a 200-wide component lands at 400 + x.
	 */
	public static void setLocation(Component component, int x, int y) {
		component.setLocation(Context.getParentFrameX() + (Context.getParent().getWidth() - component.getWidth()) / 2 + x,
				Context.getParentFrameY() + y);
	}
}
