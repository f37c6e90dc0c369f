/*
 * Starts the Swing client window: main schedules frame creation on the event thread, the
 * constructor sets up a fixed-size window and loads its icon from Context's icon folder, and
 * render hands layout to Renderer.
 */
package com.elrotra.autotest.client;

import com.elrotra.autotest.client.api.Context;
import com.elrotra.autotest.client.component.Renderer;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class Launch extends JFrame {

	static Logger log = Logger.getLogger(Launch.class);

	private static final long serialVersionUID = 1L;
	private static String ROOT_PATH = Launch.class.getProtectionDomain().getCodeSource().getLocation().getPath();

	private Launch() {
		super();
		setTitle("TestingWhiz Remote Client");
		setSize(550, 170);
		setResizable(false);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		log.info("Root path: " + ROOT_PATH);

		Image im = Toolkit.getDefaultToolkit().getImage(Context.getIconPath() + "launch-32.png");

		setIconImage(im);
		// Stored in Context as well, so Context.getIconImage returns it afterwards.
		Context.setIconImage(im);
	}

	public static void main(String args[]) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
            public void run() {
				Launch launch = new Launch();
				launch.render();
				launch.setVisible(true);
				// Registered last; until then Context.getParentFrameX and getParentFrameY return
				// 0.
				Context.setParent(launch);
			}
		});
	}

	protected void render() {
		Renderer.render(this);
	}
}
