/*
 * Form with name, version and instances text fields above a row of edit buttons.
 * editBrowserDetails copies the BrowserDetails kept in Context into the name and instances fields.
 * getModifiedBrowserDetails reads the fields back into a new BrowserDetails, which is the way
 * edits leave the form.
 */
package com.elrotra.autotest.nodemanager.component;

import com.elrotra.autotest.nodemanager.Context;
import com.elrotra.autotest.nodemanager.dto.BrowserDetails;

import java.awt.BorderLayout;
import java.awt.Panel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

public class BrowserDetailsPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	JTextField browserName = new JTextField();
	JTextField version = new JTextField();
	JTextField instances = new JTextField();
	private BrowserDetails browserDetails = null;
	
	BrowserDetailsPanel(BrowserDetails browserDetails) {
		this.browserDetails = browserDetails;
		createPanel();
	}

	private void createPanel() {
		Panel browserNamePanel = new Panel();
		// With wrap 2, each label and its field share a row, giving three rows.
		MigLayout browserPanelLayout = new MigLayout("wrap 2");
		browserNamePanel.setLayout(browserPanelLayout);
		JLabel browserNameLabel = new JLabel("Browser Name");
		browserNamePanel.add(browserNameLabel, "growx");
		browserNamePanel.add(browserName, new CC().grow().width("150px"));
		
		JLabel versionLabel = new JLabel("Version");
		browserNamePanel.add(versionLabel, "growx");
		browserNamePanel.add(version, new CC().grow().width("150px"));
		
		JLabel instancesLabel = new JLabel("Instances");
		browserNamePanel.add(instancesLabel, "growx");
		browserNamePanel.add(instances, new CC().grow().width("150px"));
		
		add(browserNamePanel);	
		
		Panel editButtonPanel = new Panel();
		BorderLayout editbuttonlayout = new BorderLayout();
		editButtonPanel.setLayout(editbuttonlayout);
		
		editButtonPanel.add(new ButtonPanel( ButtonPanel.TYPE.EDIT_BUTTONS ), BorderLayout.CENTER);
		add(editButtonPanel, "grow, push");
		
	}

	public void editBrowserDetails() {
		browserDetails = Context.getBrowserDetails();
		if (null != browserDetails) {
			browserName.setText(browserDetails.getBrowserName());
			// The version field is never filled, and a null max instance count throws
			// NullPointerException at toString.
			instances.setText(browserDetails.getMaxInstances().toString());
		} else {
			System.out.println("browserdetails are null");
		}
		
	}
		
	public static BrowserDetails getModifiedBrowserDetails(BrowserDetailsPanel detailsPanel) {
		BrowserDetails details = new BrowserDetails();
		details.setBrowserName(detailsPanel.browserName.getText());
		System.out.println("version::"+detailsPanel.version.getText());
		// Integer.valueOf throws NumberFormatException for empty or non-numeric text such as "" or
		// "two"; the version text is only printed, not stored.
		details.setMaxInstances(Integer.valueOf(detailsPanel.instances.getText()));
		
		return details;
	}
	
	
}
