/*
 * Keeps every CButton in a static list so that one call to check can set each button's enabled
 * state from the server status for the current token.
 */
package com.elrotra.autotest.client.component;

import com.elrotra.autotest.client.api.Caller;
import com.elrotra.autotest.client.api.Context;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class CButton extends JButton {

	private static final long serialVersionUID = 1L;
	
	static List<CButton> buttons = new ArrayList<CButton>();

	CButton(String name) {
		super(name);
		
		buttons.add(this);
	}

	public static void check() {
		if (Context.getToken() != null) {
			Context.setStatus(Caller.status(Context.getToken()));
		}
		for (CButton button : buttons) {
			// A button is enabled when its lowercased label is in the valid set; when the current
			// status is "stop", every button but Pause and Stop is enabled anyway.
			if (Context.getStatus().getValid().contains(button.getText().toLowerCase())) {
				button.setEnabled(true);
			} else if (("stop".equals(Context.getStatus().getCurrent())) && 
					!(button.getText().equals("Pause") || button.getText().equals("Stop"))) {
				button.setEnabled(true);
			} else {
				button.setEnabled(false);
			}
		}

	}
}
