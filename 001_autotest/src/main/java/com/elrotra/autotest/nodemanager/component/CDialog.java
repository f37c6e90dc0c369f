/*
 * Base for dialogs opened by type, with one cached instance per TYPE in a static map. On first
 * use, open builds the BROWSER_DETAILS dialog with empty BrowserDetails, so a new dialog gets
 * createDialog twice: once from this constructor, once from open. Because that constructor call
 * runs before subclass field initialisers, createDialog cannot rely on them. showDialog
 * repopulates, places and shows the dialog on top every time.
 */
package com.elrotra.autotest.nodemanager.component;

import com.elrotra.autotest.nodemanager.Context;
import com.elrotra.autotest.nodemanager.dto.BrowserDetails;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

public abstract class CDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	public enum TYPE {
		BROWSER_DETAILS;
	}
	static final String CMD_OK = "OK";
	static Map<TYPE, CDialog> dialogMap = new HashMap<>();
	TYPE type;
	CDialog() {
		createDialog();
		setIconImage(Context.getIconImage());
	}
	
	public static void open(TYPE type) {
		CDialog dialog = dialogMap.get(type);
		
		if(dialog != null) {
			dialog.showDialog();
		} else {
			switch (type) {
				case BROWSER_DETAILS:
					dialog = new BrowserDetailsDailog(new BrowserDetails());
					break;  
				default:
					break;
			}
			dialogMap.put(type, dialog);
			dialog.createDialog();
			dialog.showDialog();
		}
	}
	
	protected void showDialog() {
	    populateDialog();
	    Renderer.setLocation(this, 0, 50);
	    setAlwaysOnTop(true);
	    setVisible(true);
	}
	
	protected abstract void createDialog();
	protected abstract void populateDialog();
}
