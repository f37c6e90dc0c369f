/*
 * Edits the service path and port kept in Context. populateDialog fills both fields from Context
 * each time the dialog opens. OK parses the port, stores both values, hides the dialog and then
 * sets the connection status from a Caller.ping check.
 */
package com.elrotra.autotest.client.component.dialog;

import com.elrotra.autotest.client.api.Caller;
import com.elrotra.autotest.client.api.Context;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

class ServiceDialog extends CDialog {

	private static final long serialVersionUID = 1L;

	private JTextField pathField = null;
	private JTextField portField = null;

	@Override
	protected void createDialog() {
		setTitle("Service");
		setSize(200, 125);
		JPanel panel = new JPanel();
		panel.setBackground(Context.getBgColor());
		add(panel);
		MigLayout layout = new MigLayout("wrap 2");
		panel.setLayout(layout);
		// Path
		panel.add(new JLabel("Path: "), "growx");
		pathField = new JTextField();
		panel.add(pathField, new CC().grow().width("120px"));
		// Port
		panel.add(new JLabel("Port: "));
		portField = new JTextField();
		panel.add(portField, "growx");

		// OK button
		JButton ok = new JButton(CMD_OK);
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Integer.parseInt throws NumberFormatException on empty or non-numeric text before
				// anything is stored, and the dialog stays open.
				int port = Integer.parseInt(portField.getText());
				// The path is stored as typed, with no trimming or check.
				Context.setServicePath(pathField.getText());
				Context.setServicePort(port);
				ServiceDialog.this.setVisible(false);
				// verify if service runs at the address
				if (Caller.ping()) {
					Context.getConnectionStatus().change("Connected");
				} else {
					Context.getConnectionStatus().change("Not Connected");
				}
			}
		});
		panel.add(ok);
	}

	@Override
	protected void populateDialog() {
		pathField.setText(Context.getServicePath());
		// The port comes back as an object and is shown through its toString, e.g. 8080 becomes
		// "8080".
		portField.setText(Context.getServicePort().toString());
	}

}
