/*
 * Builds the Swing button row that connects this machine as a Selenium Grid node to a hub, plus
 * listeners for editing the browser table. Connect checks that the hub answers, writes the node
 * config from checked table rows through saveJSONFile, and makes sure local port 5555 is free.
 * startNode then assembles a java -jar command, and runNodeCommand launches it through cmd.exe on
 * a background thread whose error output goes to LogFrame. Disconnect and Exit stop the node
 * through NodeManagerUtils, and Exit then ends the JVM. Table data, hub fields and paths all come
 * from Context, while lastEditedRow and detailsDailog are static and shared: EditAction must run
 * before ModifyBrowserDetails and CloseBrowserDetails, which read what it stored.
 */
package com.elrotra.autotest.nodemanager.component;

import com.elrotra.autotest.nodemanager.Context;
import com.elrotra.autotest.nodemanager.dto.BrowserDetails;
import com.elrotra.autotest.nodemanager.dto.NodeConfig;
import com.elrotra.autotest.nodemanager.util.NodeManagerUtils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class ButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final String CONNECT = "Connect";
	private static final String DISCONNECT = "Disconnect";
	

	/**
	 * Only MAIN_BUTTONS adds anything in createButtonPanel; the other values build an empty panel.
	 */
	public enum TYPE{
		MAIN_BUTTONS, BROWSER_DETAILS_BUTTONS, EDIT_BUTTONS
	}

	/**
	 * Static, so one value is shared by every ButtonPanel; this file only reads and writes it
	 * through the accessors below.
	 */
	private static String buttonType = "";
	private Process process = null;

	JFileChooser chooser = new JFileChooser();
	/**
	 * Its label doubles as the connection state: StartAction compares it with CONNECT and
	 * DISCONNECT to pick what a click does. Each CButton here, placed on the panel or not, also
	 * lands in CButton's static list through its constructor.
	 */
	CButton start = new CButton(CONNECT);
	CButton exit = new CButton("Exit");

	CButton add = new CButton("Add");
	CButton edit = new CButton("Edit");
	CButton delete = new CButton("Delete");  

	CButton modifyBrowserDetails = new CButton("Modify");
	CButton closeBrowserDetails = new CButton("Close");
	/**
	 * Static and shared by all panels; EditAction replaces it on every edit and
	 * CloseBrowserDetails reads it, so Close needs an Edit first or getDetailsDailog() returns
	 * null and the call throws.
	 */
	private static BrowserDetailsDailog detailsDailog = null;

	private static String meString = null;
	/**
	 * Set by EditAction and read by ModifyBrowserDetails; with the default 0, a Modify before any
	 * Edit writes to row 0.
	 */
	private static int lastEditedRow = 0;

	TYPE type;

	public JFrame logFrame = null;

	/**
	 * Leaves the panel without buttons or listeners; only the TYPE constructor runs
	 * createButtonPanel.
	 */
	ButtonPanel() {}

	ButtonPanel(TYPE type) {
		createButtonPanel(type);
	}

	public static int getLastEditedRow() {
		return lastEditedRow;
	}

	public static void setLastEditedRow(int lastEditedRow) {
		ButtonPanel.lastEditedRow = lastEditedRow;
	}

	public static String getButtonType() {
		return buttonType;
	}

	public static BrowserDetailsDailog getDetailsDailog() {
		return detailsDailog;
	}
	public static void setDetailsDailog(BrowserDetailsDailog d) {
		detailsDailog = d;
	}
	public static void setButtonType(String bt) {
		buttonType = bt;
	}

	/**
	 * The parameter hides the static buttonType string, so the switch is on the enum and the
	 * static field is left untouched.
	 */
	private void createButtonPanel(TYPE buttonType) {
		switch(buttonType) {
			case MAIN_BUTTONS:
				start.addActionListener(new StartAction());
				add(start);
				exit.addActionListener(new CloseAction());
				add(exit);
				
				setBackground(Context.getSecBgColor());
				break;
			default:
				break;
		}
	}

	class CloseBrowserDetails implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println(getDetailsDailog().toString());
			// The window is hidden rather than disposed, so it can be shown again later.
			Window w = SwingUtilities.getWindowAncestor(getDetailsDailog());
			w.setVisible(false);
		}
	}

	/**
	 * Writes the edited values back to column 1 (name) and column 2 (max instances) of the
	 * remembered row; column 0, the checked flag, is left as it is.
	 */
	class ModifyBrowserDetails implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			BrowserDetails details = BrowserDetailsPanel.getModifiedBrowserDetails(Context.getBrowserDetailsPanel());
			// This is the index stored by the last Edit; deleting rows in between shifts which row
			// gets overwritten.
			int row = getLastEditedRow();
			DefaultTableModel model = (DefaultTableModel)Context.getBrowserTable().getModel();
			Vector<String> rowOne = new Vector<>(3);
			rowOne.add(details.getBrowserName());
			rowOne.add(details.getMaxInstances().toString());
			model.setValueAt(details.getBrowserName(), row, 1);
			// Stores an Integer in column 2 where AddAction put a String; the readers call
			// toString on the cell, so both forms work.
			model.setValueAt(details.getMaxInstances(), row, 2);
		}
	}

	
	class AddAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel model = (DefaultTableModel)Context.getBrowserTable().getModel();
			// Column 0 as "" parses as false, so the new row starts unchecked, and an empty column
			// 2 counts as 0 instances in saveJSONFile.
			model.addRow(new Object[]{"", "", ""});
		}
	}

	class EditAction implements ActionListener { 
		@Override
		public void actionPerformed(ActionEvent e) {
			// getSelectedRow returns -1 when nothing is selected, which the check below turns into
			// a prompt.
			int row = Context.getBrowserTable().getSelectedRow();
			System.out.println("Row ::"+row);
			if(row > -1) {
				ButtonPanel.setLastEditedRow(row);
				DefaultTableModel model = (DefaultTableModel)Context.getBrowserTable().getModel();
				BrowserDetails details = new BrowserDetails();
				// The cast needs a String in column 1; any other cell type throws
				// ClassCastException.
				details.setBrowserName((String)model.getValueAt(row, 1));
				
				String instances = model.getValueAt(row, 2).toString();
				// An empty count cell, as in a fresh row from AddAction, makes Integer.valueOf
				// throw NumberFormatException.
				details.setMaxInstances(Integer.valueOf(instances));
				
				System.out.println("in editaction");
				detailsDailog = new BrowserDetailsDailog(details);
				setDetailsDailog(detailsDailog);
				Context.setBrowserDetails(details);
				detailsDailog.setModal(true);
				BrowserDetailsDailog.open(CDialog.TYPE.BROWSER_DETAILS);
			} else {
				// Before any edit detailsDailog is null, and JOptionPane then falls back to its
				// default frame as parent.
				JOptionPane.showMessageDialog(detailsDailog, "Select Table Row.");
			}

		}
	}

	class DeleteAction implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			int row = Context.getBrowserTable().getSelectedRow();
			DefaultTableModel model = (DefaultTableModel)Context.getBrowserTable().getModel();
			// With no selection row is -1 and removeRow throws; removing a row also shifts the
			// rows after it, so a remembered lastEditedRow can then name a different row.
			model.removeRow(row);
		}     
	}

	class StartAction implements ActionListener{
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// The cast holds because this listener is attached only to the start button.
			JButton button = (JButton) e.getSource();
			System.out.println("Run Command on DOS");
			
			// Kept when Connect finds no browser rows: nothing is started.
			String alertMessage = "Enter Valid Information !";
			// If saveJSONFile throws, the rest of this block is skipped and the label stays
			// "Connect"; writeToFile has already logged and shown the error.
			try {
				// Both fields must be non-empty; otherwise only the "Enter Valid Information !"
				// alert is shown.
				if(!Context.getMainPanel().hostName.getText().isEmpty() && !Context.getMainPanel().portNumber.getText().isEmpty()) {
					if(button.getText().equals(CONNECT)) {
						// Joined as host:port with no scheme; for example "myhub" and "4444" give
						// "myhub:4444", which goes through NodeManagerUtils.getURL before the
						// probe.
						String url = Context.getMainPanel().hostName.getText()+":"+Context.getMainPanel().portNumber.getText();
						System.out.println("url:::"+url);	
						
						if(!NodeManagerUtils.isAnswering(NodeManagerUtils.getURL(url))){
							alertMessage = "Invalid server URL";
						}
						else if(Context.getBrowserTable().getRowCount() >0){
					    // The config is written before the node process is launched, since the
					    // launch command passes a -nodeConfig file path.
					    saveJSONFile();
					    	// A node already answering on local port 5555 blocks a second start.
					    	if(!isNodePortAnswering()){
								startNode();
								alertMessage = "Connected Successfully.";
								// The node starts on a background thread, so success here means
								// the process was launched, not that it registered with the hub.
								button.setText(DISCONNECT);
							}else{
								alertMessage = "Port 5555 is alreday in used.";
							}
						}
					}else if(button.getText().equals(DISCONNECT)){
						// The label goes back to Connect right after stopNode, whatever stopNode
						// did.
						NodeManagerUtils.stopNode();
						button.setText(CONNECT);
						
						if(logFrame != null) {
							logFrame.dispose();
						}
						alertMessage = "Disconnected Successfully";
					}	
				}else{
					alertMessage = "Enter Valid Information !";
				}
				
				// LogFrame.info writes only in dev mode; the dialog below always shows.
				LogFrame.info("\n" + alertMessage);

				JOptionPane.showMessageDialog(Context.getMainPanel(), alertMessage);
			
			} catch (IOException e1) {
				
			}
			
		}
	}
	
	/**
	 * Fills the NodeConfig instance from the hub fields and the checked table rows, then writes it
	 * through NodeManagerUtils.writeToFile.
	 */
	private void saveJSONFile() throws IOException{
		System.out.println("Column Count :"+Context.getBrowserTable().getColumnCount());
		System.out.println("Row Count :"+Context.getBrowserTable().getRowCount());
		BrowserDetails browserDetails = null;
		NodeConfig config = NodeConfig.getInstance();
		
		String hostName = Context.getMainPanel().hostName.getText().isEmpty()? "" :Context.getMainPanel().hostName.getText();
		// A non-numeric port makes parseInt throw NumberFormatException, which is unchecked and so
		// is not caught by StartAction's IOException handler.
		int portNumber = Context.getMainPanel().portNumber.getText().isEmpty()? 0: Integer.parseInt(Context.getMainPanel().portNumber.getText());
		
		// For example, host "myhub" and port "4444" give hub "myhub:4444"; an empty port would
		// give a ":0" suffix, though StartAction calls this only with both fields filled.
		config.setHub(hostName +":"+String.valueOf(portNumber));
		StringBuffer sb = new StringBuffer();
		sb.append(Context.getMainPanel().hostName.getText()).append("|").append(Context.getMainPanel().portNumber.getText());
		sb.append("|");
		
		// Reads rows 0 to 4 whatever getRowCount says, so the table must hold at least five rows
		// or getValueAt throws.
		for (int i = 0; i < 5; i++) {
			System.out.println("checked?::"+Boolean.parseBoolean(Context.getBrowserTable().getValueAt(i, 0).toString()));
			// parseBoolean is true only for "true" in any letter case; a Boolean cell prints as
			// "true" or "false", and the blank "" from AddAction reads as false.
			boolean isChecked = Boolean.parseBoolean(Context.getBrowserTable().getValueAt(i, 0).toString());
			if(isChecked) {
				browserDetails = new BrowserDetails();
				if(Context.getBrowserTable().getValueAt(i, 1) != null) {
					String browserName = Context.getBrowserTable().getValueAt(i, 1).toString();
					// Display names are mapped to NodeManagerUtils constants; a name matching none
					// of the five leaves the browser name at whatever BrowserDetails starts with.
					if(browserName.equals("Mozilla Firefox")){
						browserDetails.setBrowserName(NodeManagerUtils.FIREFOX);	
					}else if(browserName.equals("Internet Explorer")){
						browserDetails.setBrowserName(NodeManagerUtils.IE);
					}else if(browserName.equals("Google Chrome")){
						browserDetails.setBrowserName(NodeManagerUtils.CHROME);
					}else if(browserName.equals("MicrosoftEdge")){
						browserDetails.setBrowserName(NodeManagerUtils.EDGE);
					}else if(browserName.equals("PhantomJS")){
						browserDetails.setBrowserName(NodeManagerUtils.HEADLESS);
					}
				}	
				int instances=0;
				// toString covers both the String and the Integer form the cell can hold; an empty
				// string means 0 instances and a non-numeric one throws NumberFormatException.
				if(!Context.getBrowserTable().getValueAt(i, 2).toString().isEmpty()) {
					instances = Integer.parseInt(Context.getBrowserTable().getValueAt(i, 2).toString());
				}
				System.out.println("browser name::"+browserDetails.getBrowserName()+"::instances::"+ instances);
				browserDetails.setMaxInstances(instances);
				config.addCapabilities(browserDetails);
			}
			
		}
		System.out.println("Config ::"+config);
		try {
			NodeManagerUtils.writeToFile(config);
		} catch (Exception e1) {
			System.out.println("Exception in SaveAction -"+e1);
			e1.printStackTrace();
			// Because Exception is caught, unchecked failures from writeToFile are also turned
			// into this IOException; the original is only printed.
			throw new IOException("The system cannot find the path specified");
		}
		
	}
	/**
	 * Builds the config the same way as saveJSONFile, except that it walks every row, stores the
	 * column 1 text unmapped, and only prints a write failure instead of throwing.
	 */
	class SaveAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println("Column Count :"+Context.getBrowserTable().getColumnCount());
			System.out.println("Row Count :"+Context.getBrowserTable().getRowCount());
			BrowserDetails browserDetails = null;
			NodeConfig config = NodeConfig.getInstance();
			
			String hostName = Context.getMainPanel().hostName.getText().isEmpty()? "" :Context.getMainPanel().hostName.getText();
			int portNumber = Context.getMainPanel().portNumber.getText().isEmpty()? 0: Integer.parseInt(Context.getMainPanel().portNumber.getText());
			
			config.setHub(hostName +":"+String.valueOf(portNumber));
			
			for (int i = 0; i < Context.getBrowserTable().getRowCount(); i++) {
				System.out.println("checked?::"+Boolean.parseBoolean(Context.getBrowserTable().getValueAt(i, 0).toString()));
				boolean isChecked = Boolean.parseBoolean(Context.getBrowserTable().getValueAt(i, 0).toString());
				if(isChecked) {
					browserDetails = new BrowserDetails();
					browserDetails.setBrowserName(Context.getBrowserTable().getValueAt(i, 1).toString());
					int instances=0;
					if(!Context.getBrowserTable().getValueAt(i, 2).toString().isEmpty()) {
						instances = Integer.parseInt(Context.getBrowserTable().getValueAt(i, 2).toString());
					}
					browserDetails.setMaxInstances(instances);
					config.addCapabilities(browserDetails);
				}
			}
			System.out.println("Config ::"+config);
			try {
				NodeManagerUtils.writeToFile(config);
			} catch (IOException e1) {
				System.out.println("Exception in SaveAction -"+e1);
				e1.printStackTrace();
			}
		}
	}

	class CloseAction implements ActionListener { 
		@Override
		public void actionPerformed(ActionEvent e) { 
			// Stops the node before the JVM exits; the boolean from the shutdown-URL check on the
			// next line is discarded.
			NodeManagerUtils.stopNode();
			NodeManagerUtils.isAnswering(Context.getNodeShutdownURL());
			// exit runs last, so both calls above finish before the JVM ends.
			System.exit(0);
		}
	}


	/**
	 * Builds a launch command like startNode's, but it starts with plain java, registers
	 * ShutdownServlet, and in DEV_MODE wraps the -nodeConfig value in quote characters.
	 */
	private static String preparedCommand() {
		
		String seleniumJarPath = Context.getProperPath(Context.getSeleniumJarFile());
		// Turns %20 back into spaces, so a URL-encoded path becomes a usable file path; the JSON
		// path below gets the same treatment.
		seleniumJarPath = seleniumJarPath.replace("%20", " ");
		String geckoDriver = Context.getGeckoDriverExe();
		String ieDriver = Context.getIEDriverExe();
		String chromeDriver = Context.getChromeDriverExe();
	
		String edgeDriver=Context.getEdgeDriverExe();
		String hedlessDriver=Context.getHedlessDriverExe();
		
		System.out.println("geckodriver:::"+ new File(geckoDriver).getAbsolutePath()+"ieDriver:::"+new File(ieDriver).getAbsolutePath()+"::chromeDriver:::"+new File(chromeDriver).exists());
		StringBuilder sb = new StringBuilder("java -Xmx512m");
		Boolean isFirefoxSelected = Boolean.parseBoolean(Context.getBrowserTable().getValueAt(BrowserTable.FF_ROW_INDEX, 0).toString());
		Boolean isIeSelected = Boolean.parseBoolean(Context.getBrowserTable().getValueAt(BrowserTable.IE_ROW_INDEX, 0).toString());
		Boolean isChromeSelected = Boolean.parseBoolean(Context.getBrowserTable().getValueAt(BrowserTable.CHROME_ROW_INDEX, 0).toString());
	
		sb.append(" -Dwebdriver.gecko.driver="+Context.getProperPath(geckoDriver));
		sb.append(" -Dwebdriver.chrome.driver="+Context.getProperPath(chromeDriver));
		sb.append(" -Dwebdriver.ie.driver="+Context.getProperPath(ieDriver));
		sb.append(" -Dwebdriver.edge.driver="+Context.getProperPath(edgeDriver));
		sb.append(" -Dphantomjs.binary.path="+Context.getProperPath(hedlessDriver));
		sb.append(" -jar "+seleniumJarPath);
		String jsonPath=Context.getJsonPath();
		jsonPath=jsonPath.replace("%20", " ");
		String hostName = Context.getMainPanel().hostName.getText().isEmpty()? "" :Context.getMainPanel().hostName.getText();
		int portNumber = Context.getMainPanel().portNumber.getText().isEmpty()? 0: Integer.parseInt(Context.getMainPanel().portNumber.getText());
		
		if (Context.DEV_MODE) {
			sb.append(" -role node -port 5555 -hub "+"http://"+hostName+":"+String.valueOf(portNumber)+"/grid/register -servlets org.openqa.grid.web.servlet.ShutdownServlet -nodeConfig" +" \" "+ Context.getProperPath(jsonPath+"\""+"nodedetails.json"));	
		} else {
			sb.append(" -role node -port 5555 -hub "+"http://"+hostName+":"+String.valueOf(portNumber)+"/grid/register -servlets org.openqa.grid.web.servlet.ShutdownServlet -nodeConfig " + Context.getProperPath(jsonPath+"nodedetails.json"));
		}
		
		System.out.println("Prepared Command:::"+sb.toString());
		return sb.toString();
	}

	/**
	 * Builds the node launch command from Context paths and the hub fields and hands it to
	 * runNodeCommand, which returns at once.
	 */
	private static void startNode() {
		String geckoDriver = Context.getGeckoDriverExe();
		String ieDriver = Context.getIEDriverExe();
		String chromeDriver = Context.getChromeDriverExe();
		String edgeDriver=Context.getEdgeDriverExe();
		String headlessDriver=Context.getHedlessDriverExe();
		String seleniumJarPath = Context.getProperPath(Context.getSeleniumJarFile());
		seleniumJarPath = seleniumJarPath.replace("%20", " ");
		String hostName = Context.getMainPanel().hostName.getText().isEmpty()? "" :Context.getMainPanel().hostName.getText();
		int	 portNumber = Context.getMainPanel().portNumber.getText().isEmpty()? 0:Integer.parseInt(Context.getMainPanel().portNumber.getText());
		String hostIp = Context.getMainPanel().hostIp.getText();
		String jsonPath=Context.getJsonPath();
		jsonPath=jsonPath.replace("%20", " ");
		String mainCmd = 
				Context.javaRuntime()+" -Xmx512m" +" -Dwebdriver.gecko.driver="+Context.getProperPath(geckoDriver)+ " -Dwebdriver.chrome.driver="+Context.getProperPath(chromeDriver)+" -Dwebdriver.ie.driver="+Context.getProperPath(ieDriver)+" -Dwebdriver.edge.driver="+Context.getProperPath(edgeDriver)+" -Dphantomjs.binary.path="+Context.getProperPath(headlessDriver)+" -jar "+seleniumJarPath+" -role node -port 5555 -hub "+"http://"+hostName+":"+String.valueOf(portNumber)+"/grid/register -nodeConfig "+ Context.getProperPath(jsonPath +"nodedetails.json" );
		// -host is appended only when the field has text; an empty field leaves the option out.
		if(hostIp != null && !hostIp.isEmpty()) {
			mainCmd = mainCmd+" -host "+hostIp;
		}
		System.out.println(mainCmd);
		runNodeCommand(mainCmd);
	}

	private static String geckoDriver(){


		return null;
	}


	// Starts the node in a background thread and forwards its error stream to the log.
	private static String runNodeCommand(final String mainCmd){

		Runnable method=new Runnable() {

			@Override
			public void run() {
				try {
					// cmd.exe /C runs the whole string through the Windows shell, so the launch
					// works only on Windows and relies on the shell to split the arguments.
					Process nodeProcess = new ProcessBuilder("cmd.exe", "/C", mainCmd).start();
					// Only the error stream is read and copied to standard output and the log.
					InputStream is = nodeProcess.getErrorStream();              

					InputStreamReader isr = new InputStreamReader(is);

					try (BufferedReader br = new BufferedReader(isr)) {

						String line;

						// readLine returns null only once the process closes its error stream, so
						// this thread normally lives as long as the node.
						while ((line = br.readLine()) != null) {

							System.out.println(line);
							LogFrame.info("\n" + line);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};

		Thread th=new Thread(method);
		th.start();
		return meString;
	}

	/**
	 * Copies a given stream line by line to standard output and the log until the stream ends,
	 * then closes the reader in finally.
	 */
	class NodeConsoleThread implements Runnable {
		InputStream is = null;
		public NodeConsoleThread(InputStream is) {
			this.is = is;
		}

		public void run() {
			System.out.println("NodeConsoleThread's run method is called : start");
			BufferedReader buff = null;
			try {
				InputStreamReader in = new InputStreamReader(is);
				buff = new BufferedReader(in);
				String line;
				while((line = buff.readLine()) != null) {
					System.out.println(line);
					LogFrame.info("\n" + line);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					buff.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				System.out.println("NodeConsoleThread's run method is called : end");
			}
		}
	}

	// Returns true when something already answers on the local node port.
	private boolean isNodePortAnswering(){
		URL nodeURL = null;
		HttpURLConnection huc = null;
		boolean answered = false; 
		try {
			// Only an HTTP 200 counts as answering; a refused connection throws IOException and
			// leaves false, which StartAction treats as the port being free.
			nodeURL = new URL("http://localhost:5555/");
			huc = (HttpURLConnection) nodeURL.openConnection();
			if(huc.getResponseCode()==HttpURLConnection.HTTP_OK){
				answered = true;
			}
		} catch (ProtocolException pe) {
			pe.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return answered;
	}
}
