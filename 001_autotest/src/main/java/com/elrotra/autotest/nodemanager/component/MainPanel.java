/*
 * Builds the node manager's main panel. The constructor calls init first, which loads
 * nodedetails.json into nodeConfig, and then createPanel, which reads nodeConfig to prefill the
 * server host and port fields and the browser table. createPanel also adds the logo, both button
 * panels and a root-path log line. The static hostIp field is shared with
 * NodeManagerUtils.stopNode, which reads its text to probe the node. getServerDetails returns the
 * host and port exactly as currently typed.
 */
package com.elrotra.autotest.nodemanager.component;

import com.elrotra.autotest.nodemanager.Context;
import com.elrotra.autotest.nodemanager.dto.NodeConfig;
import com.elrotra.autotest.nodemanager.util.NodeManagerUtils;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

public class MainPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private NodeConfig nodeConfig=null;
	JTextField hostName = new JTextField();
	JTextField portNumber = new JTextField();
	/**
	 * Static, so every MainPanel shares one field, and each createPanel call clears it;
	 * NodeManagerUtils.stopNode builds its second probe URL from this text.
	 */
	public static final JTextField hostIp = new JTextField();
	/**
	 * init must run before createPanel, because createPanel reads nodeConfig; when the JSON file
	 * is absent, Gson returns null for the null string, so the fields stay empty.
	 */
	MainPanel() {
		init();
		createPanel();
	}

	//By using MigLayout createPanel method will create primary panel
	private void createPanel() {
		MigLayout layout = new MigLayout("wrap 1");
		setLayout(layout);
		
		Panel serverPanel = new Panel();
		MigLayout serverPanelLayout = new MigLayout("wrap 3");
		serverPanel.setLayout(serverPanelLayout);
		
		JLabel hostNameLabel = new JLabel("Server IP");
		serverPanel.add(hostNameLabel, "growx");
		
		String hubHost="";
		if(nodeConfig!=null && nodeConfig.getHub()!=null) {
		 hubHost=nodeConfig.getHub().substring(nodeConfig.getHub().indexOf("://")+3,nodeConfig.getHub().lastIndexOf(':'));}
		hostName.setText(hubHost);
		serverPanel.add(hostName, new CC().grow().width("150px"));
		
		try {
			 BufferedImage  myPicture = ImageIO.read(getClass().getResource("/icon/node-logo.png"));
			 JLabel picLabel = new JLabel(new ImageIcon(myPicture));
			 serverPanel.add(picLabel,"grow");
			 serverPanel.add(picLabel,"span 2 2, gapleft 180");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		JLabel portNumberLabel = new JLabel("Server Port Number");
		serverPanel.add(portNumberLabel, "growx");
		String hubPort="";
		if(nodeConfig!=null && nodeConfig.getHub()!=null) {
		hubPort=nodeConfig.getHub().substring(nodeConfig.getHub().lastIndexOf(':')+1);}
		portNumber.setText(hubPort);
	
		serverPanel.add(portNumber, new CC().grow().width("150px"));
		JLabel hostIpLabel = new JLabel("Host IP");
		serverPanel.add(hostIpLabel, "growx");
		hostIp.setText("");
		serverPanel.add(hostIp, new CC().grow().width("150px"));
		
		add(serverPanel);
		
		Panel buttonPanel = new Panel();
		BorderLayout buttonlayout = new BorderLayout();
		buttonPanel.setLayout(buttonlayout);
		buttonPanel.add(new ButtonPanel(ButtonPanel.TYPE.BROWSER_DETAILS_BUTTONS), BorderLayout.EAST);
		add(buttonPanel, "grow,push");
	
		// Rows are built from nodeConfig, which is null when no config file was read.
		JTable table = new BrowserTable(BrowserTable.getDataValues(nodeConfig), BrowserTable.getHeader());
		JScrollPane scrollPane = new JScrollPane(table);
		table.setFillsViewportHeight(true);
		add(scrollPane);
		add(new ButtonPanel(ButtonPanel.TYPE.MAIN_BUTTONS), BorderLayout.CENTER);
		
		System.out.println("Context.ROOT_PATH:::" + Context.ROOT_PATH);
		LogFrame.devMode(Context.ROOT_PATH);
		LogFrame.info("Root path : " + Context.ROOT_PATH + "\n");

	}

	/**
	 * Holds the host at index 0 and the port at index 1, as raw text with no validation.
	 */
	public List<String> getServerDetails() {
		List<String> list=new ArrayList<>();
		list.add(hostName.getText());
		list.add(portNumber.getText());
		return list;
	}
	
	private void init(){
		// The file name is appended with no separator, so Context.getJsonPath() is expected to end
		// with one.
		String json = NodeManagerUtils.getJson( Context.getJsonPath() + "nodedetails.json");
		System.out.println("json:::" + json);
		nodeConfig = NodeManagerUtils.parseJSON(json, NodeConfig.class);
	}
}
