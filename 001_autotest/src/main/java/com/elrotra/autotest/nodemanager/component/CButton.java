/*
 * Keeps a static list of every CButton ever created, with no removal. check enables each one whose
 * lowercased label is among Context's valid status entries; any other button is enabled only when
 * the current status is "stop" and its label is neither "Pause" nor "Stop".
 */
package com.elrotra.autotest.nodemanager.component;

import com.elrotra.autotest.nodemanager.Context;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class CButton extends JButton {
	private static final long serialVersionUID = 1L;
	static List<CButton> buttons = new ArrayList<>();
	
	CButton(String name) {
		super(name);
		buttons.add(this);
	}
	
	public static void check() {
		for (CButton button : buttons) {
			System.out.println("Button text :: "+button.getText());
			if(Context.getStatus().getValid().contains(button.getText().toLowerCase())) {
				button.setEnabled(true);
			} else {
				if("stop".equals(Context.getStatus().getCurrent()) && !button.getText().equals("Pause") && !button.getText().equals("Stop")){
					button.setEnabled(true);
				} else {
					button.setEnabled(false);	
				}
				
			}
		}
	}
}
