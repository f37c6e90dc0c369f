/*
 * Keeps one dialog per TYPE and shows it when asked. open builds a ServiceDialog or ParamDialog
 * the first time and reuses it on later calls. Each show refreshes the fields from Context through
 * populateDialog before the window is made visible and always on top.
 */
package com.elrotra.autotest.client.component.dialog;

import com.elrotra.autotest.client.api.Context;
import com.elrotra.autotest.client.component.Renderer;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

public abstract class CDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	static final String CMD_OK = "OK";

	public enum TYPE {

		SERVICE, PARAM

	}

	/**
	 * Shared by every subclass, and nothing here removes entries, so a hidden dialog keeps its
	 * components for the next open.
	 */
	static Map<TYPE, CDialog> dialogMap = new HashMap<>();
	TYPE type;

	CDialog() {
		createDialog();
		setIconImage(Context.getIconImage());
	}

	public static void open(TYPE type) {
		CDialog dialog = dialogMap.get(type);
		if (dialog != null) {
			dialog.showDialog();
		} else {
			switch (type) {
			case SERVICE:
				dialog = new ServiceDialog();
				break;
			case PARAM:
				dialog = new ParamDialog();
				break;
			default:
				break;
			}
			dialogMap.put(type, dialog);
			// This second createDialog run is what leaves subclass fields such as browserCombo
			// set. Their "= null" initializers run after the CDialog constructor returns, which
			// wipes the values assigned during the constructor's call.
			dialog.createDialog();
			dialog.showDialog();
		}
	}

	/**
	 * Repopulates on every show, so a reused dialog reflects the current Context values and not
	 * what was on screen when it was last hidden.
	 */
	protected void showDialog() {
		populateDialog();
		Renderer.setLocation(this, 0, 50);
		setAlwaysOnTop(true);
		setVisible(true);
	}

	protected abstract void createDialog();

	protected abstract void populateDialog();
}
