/*
 * Starts the node manager: DriverManager runs on its own thread while the window is built,
 * rendered and shown on the Swing event thread, then registered in Context as the parent frame.
 * Closing the window calls NodeManagerUtils.stopNode first, because window listeners run before
 * the EXIT_ON_CLOSE exit.
 */
package com.elrotra.autotest.nodemanager;

import com.elrotra.autotest.nodemanager.component.Renderer;
import com.elrotra.autotest.nodemanager.util.DriverManager;
import com.elrotra.autotest.nodemanager.util.NodeManagerUtils;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class LaunchManager extends JFrame {

	
	private static final long serialVersionUID = 1L;
	private static String ROOT_PATH = LaunchManager.class.getProtectionDomain()
			.getCodeSource().getLocation().getPath();

	public static void main(String[] args) {

		new Thread(new DriverManager()).start();
						
	 	SwingUtilities.invokeLater(() -> {
	 		LaunchManager launch = new LaunchManager();
	 		launch.render();
			launch.setVisible(true);
	 		// Registered after render, so Context.getParentFrameX and getParentFrameY still return
	 		// 0 while Renderer builds the content.
	 		Context.setParent(launch);
		});
	}

	private LaunchManager() {

		 setTitle("TestingWhiz Node");
		 setSize(550, 300);
		 setResizable(false);
		 setLocationRelativeTo(null);
		 setDefaultCloseOperation(EXIT_ON_CLOSE);

		System.out.println("Root path: " + ROOT_PATH);
		Image im = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/icon/node-logo.png"));
		setIconImage(im);
		Context.setIconImage(im);
		
		addWindowListener(new WindowAdapter() {
	        @Override
	        public void windowClosing(WindowEvent e) {
	            NodeManagerUtils.stopNode();
	        }
	    });
	}

	protected void render() {
		Renderer.render(this);
	}


}
