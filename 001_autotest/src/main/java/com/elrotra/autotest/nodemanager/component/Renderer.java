/*
 * Fills a frame with a background-coloured panel that holds a new MainPanel, and registers that
 * panel in Context so other code can reach it. setLocation places a component horizontally centred
 * over the parent frame, shifted by the given offsets.
 */
package com.elrotra.autotest.nodemanager.component;

import com.elrotra.autotest.nodemanager.Context;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class Renderer {

	public static void render(JFrame frame) {

		final JPanel panel = new JPanel();
		frame.getContentPane().add(panel);
		panel.setBackground(Context.getBgColor());
		MigLayout layout = new MigLayout("wrap 1");
		panel.setLayout(layout);
		
		 MainPanel mainPanel= new MainPanel();
		 panel.add(mainPanel);
		 Context.setMainPanel(mainPanel);
	}

	private static void addControls(JPanel panel) {
		MigLayout layout = new MigLayout("wrap 2");
		panel.setLayout(layout);
		
	}

	public static void setLocation(final Component component, int x, int y) {
		// Centres horizontally, then adds offsets, e.g. parent at x 100 and 800 wide, component
		// 200 wide, x 0 gives 100 + 300 = 400; y is the parent's y plus y.
		component.setLocation(Context.getParentFrameX() + (Context.getParent().getWidth() - component.getWidth()) / 2 + x, Context.getParentFrameY() + y);
	}

}
