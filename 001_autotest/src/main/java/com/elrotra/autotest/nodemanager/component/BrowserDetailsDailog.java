/*
 * Dialog for editing one browser entry: populateDialog adds a single-column BrowserDetailsPanel,
 * registers it in Context and fills it, while createDialog adds nothing.
 */
package com.elrotra.autotest.nodemanager.component;

import com.elrotra.autotest.nodemanager.Context;
import com.elrotra.autotest.nodemanager.dto.BrowserDetails;

import net.miginfocom.swing.MigLayout;

public class BrowserDetailsDailog extends CDialog {

	private static final long serialVersionUID = 1L;
	private BrowserDetails browserDetails = null;

	public BrowserDetailsDailog(BrowserDetails browserDetails) {
		this.browserDetails = browserDetails;
		setSize(300, 180);
	}

	@Override
	protected void createDialog() {
		
	}

	@Override
	protected void populateDialog() {
		MigLayout layout = new MigLayout("wrap 1");
	 	setLayout(layout);
	    
		//Editable
		BrowserDetailsPanel detailsPanel = new BrowserDetailsPanel(browserDetails);
		Context.setBrowserDetailsPanel(detailsPanel);
	 	MigLayout dialogPanelLayout = new MigLayout("wrap 1");
	 	detailsPanel.setLayout(dialogPanelLayout);
	 	add(detailsPanel);
	 	// The fields are filled from Context.getBrowserDetails, not from the details passed to
	 	// this dialog's constructor.
	 	detailsPanel.editBrowserDetails();
		 	
	      
	}
	
}
