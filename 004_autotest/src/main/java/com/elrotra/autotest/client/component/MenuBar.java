/*
 * Builds the frame's single Connect menu and handles its items. The constructor installs the menu
 * bar on the given frame, so callers need not keep the object. Both items send their events to
 * this class, which picks the dialog to open by the action command.
 */
package com.elrotra.autotest.client.component;

import com.elrotra.autotest.client.component.dialog.CDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public class MenuBar implements ActionListener, ItemListener {

	Logger logger = Logger.getLogger(MenuBar.class);

	/**
	 * These strings are both the item labels and, since no action command is set, the commands
	 * compared in actionPerformed, so renaming a label also changes the dispatch.
	 */
	static final String CMD_CONNECT_TO = "To...";
	static final String CMD_PARAMS = "Parameters";

	JFrame frame;

	public MenuBar(JFrame frame) {
		this.frame = frame;
		addMenu();
	}

	public void itemStateChanged(ItemEvent e) {

	}

	public void actionPerformed(ActionEvent e) {
		logger.info("Action performed! : " + e);
		if (CMD_CONNECT_TO.equals(e.getActionCommand())) {
			CDialog.open(CDialog.TYPE.SERVICE);
		} else if (CMD_PARAMS.equals(e.getActionCommand())) {
			CDialog.open(CDialog.TYPE.PARAM);
		}
	}

	private void addMenu() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("Connect");

		menu.setMnemonic(KeyEvent.VK_A);
		menu.getAccessibleContext().setAccessibleDescription("The only menu in this program that has menu items");
		menuBar.add(menu);
		JMenuItem menuItem = new JMenuItem(CMD_CONNECT_TO, KeyEvent.VK_T);
		// Alt+1 opens the service dialog and Alt+2 the parameter dialog.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, ActionEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(CMD_CONNECT_TO);

		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new JMenuItem(CMD_PARAMS, KeyEvent.VK_P);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, ActionEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(CMD_PARAMS);

		menuItem.addActionListener(this);
		menu.add(menuItem);

		frame.setJMenuBar(menuBar);

	}
}
