/*
 * Builds the row of Load, Play, Pause, Stop and Report buttons and drives a test run through
 * Caller, using the token held in Context. Load picks a file and stores the token the server
 * returns. Play sends the parameters, starts the run and spawns a thread that polls progress every
 * 500 ms until the server reports "stop". That thread then writes the report data and reloads the
 * same file for a fresh token. Every action ends with CButton.check, which re-enables buttons from
 * the server's status.
 */
package com.elrotra.autotest.client.component;

import com.elrotra.autotest.client.api.Caller;
import com.elrotra.autotest.client.api.Context;
import com.elrotra.autotest.client.util.ClientUtils;
import com.elrotra.autotest.light.LProject;
import com.elrotra.autotest.light.api.Progress;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

public class ButtonPanel extends JPanel {

	static Logger logger = Logger.getLogger(ButtonPanel.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by Load and by the polling thread, which reloads chooser.getSelectedFile() after a
	 * run, so a file must have been chosen before Play.
	 */
	JFileChooser chooser = new JFileChooser();

	CButton load = new CButton("Load");
	CButton play = new CButton("Play");
	CButton pause = new CButton("Pause");
	CButton stop = new CButton("Stop");
	CButton report = new CButton("Report");

	ButtonPanel() {
		createButtonPanel();
	}

	private void createButtonPanel() {
		load.setIcon(ClientUtils.createImageIcon("load-icon.png", "Load"));
		load.addActionListener(new LoadAction());
		this.add(load);
		play.setIcon(ClientUtils.createImageIcon("play-icon.png", "Play"));
		play.addActionListener(new PlayAction());
		this.add(play);
		pause.setIcon(ClientUtils.createImageIcon("pause-icon.png", "Play"));
		pause.addActionListener(new PauseAction());
		this.add(pause);
		stop.setIcon(ClientUtils.createImageIcon("stop-icon.png", "Stop"));
		stop.addActionListener(new StopAction());
		this.add(stop);
		report.setIcon(ClientUtils.createImageIcon("report-icon.png", "Report"));
		report.addActionListener(new ReportAction());
		this.add(report);
		this.setBackground(Context.getSecBgColor());
		
		// Sets the initial enabled state from the status in Context, before any file is loaded.
		CButton.check();
		
	}

	class LoadAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			int returnVal = chooser.showOpenDialog(Context.getParent());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();

				logger.info("Opening: " + file.getName());
				// The new token replaces the previous one, so later actions address this load;
				// check then refreshes the status from it.
				Context.setToken(Caller.load(file.getAbsolutePath()));

				CButton.check();
				
				logger.info("Got Token :: " + Context.getToken());
			} else {
				logger.info("Open command cancelled by user.");
			}
		}
	}

	class PlayAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Resuming from pause sends play and refreshes the buttons and status; the polling
			// thread sets the label from the status it polls. That thread, from the first Play, is
			// still looping, so no second one is started.
			if (ConnectionStatus.PAUSED.equals(Context.getConnectionStatus().getText())) {
				Caller.play(Context.getToken());
				CButton.check();
			} else {
				// A fresh start sends the parameters from Context before play, so the run uses
				// them.
				Caller.params(Context.getToken(), Context.getParams());
				Caller.play(Context.getToken());
				Context.getConnectionStatus().change(ConnectionStatus.PLAYING);
				
				CButton.check();
				// Pause and Stop start disabled; the polling loop calls check again once progress
				// exceeds 0 while Stop is still off, which re-enables them from the server's valid
				// actions.
				pause.setEnabled(false);
				stop.setEnabled(false);
				
				Thread player = new Thread(new Runnable() {
					public void run() {
						Context.getProgress().setVisible(true);
						Progress prog;
						do {
							try {
								// An interrupt is only logged and polling continues, so the loop
								// ends only on the "stop" status.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								logger.error(ExceptionUtils.getFullStackTrace(e));
							}
							prog = Caller.progress(Context.getToken());

							if (prog.getProgress() > 0) {
								Context.getProgress().setValue(prog.getProgress());
								
								if (!stop.isEnabled()) {
									CButton.check();
								}
							}
							// The label text is what the Paused test on Play reads, so it must
							// track the polled run state.
							if ("pause".equals(prog.getStatus())) {
								Context.getConnectionStatus().change(ConnectionStatus.PAUSED);
							} else {
								Context.getConnectionStatus().change(ConnectionStatus.PLAYING);
							}
						} while (!"stop".equals(prog.getStatus()));
						Context.getProgress().setValue(0);
						Context.getProgress().setVisible(false);

						// Getting connectivity
						if (Caller.ping()) {
							Context.getConnectionStatus().change(ConnectionStatus.CONNECTED);
						} else {
							Context.getConnectionStatus().change(ConnectionStatus.NOT_CONNECTED);
						}
						CButton.check();
						
						writeReport();
						// Reloading the same file gives a new token and status, so Play can run
						// the test again without another Load.
						Context.setToken(Caller.load(chooser.getSelectedFile().getAbsolutePath()));
						Context.setStatus(Caller.status(Context.getToken()));
					}
				});
				player.start();
			}
		}

		/**
		 * Fetches the interim report, stores it in Context, and writes the project and its
		 * metadata as JSON wrapped in JavaScript string assignments into the template's data
		 * folder.
		 */
		void writeReport() {
			LProject report = Caller.reportinterim(Context.getToken());
			Context.setReport(report);

			String resultJson = ClientUtils.toJSON(Context.getLProject());
			// Backslashes are doubled before quotes are escaped, so the backslashes added for
			// quotes are not doubled again; for example {"a":"x\y"} becomes var results =
			// "{\"a\":\"x\\y\"}";.
			resultJson = resultJson.replace("\\", "\\\\");
			resultJson = resultJson.replace("\"", "\\\"");
			resultJson = "var results = \"" + resultJson + "\";";
			String metaDataJson = ClientUtils.toJSON(Context.getLProject().getMeta());
			metaDataJson = metaDataJson.replace("\\", "\\\\");
			metaDataJson = metaDataJson.replace("\"", "\\\"");
			metaDataJson = "var metadata = \"" + metaDataJson + "\";";
			// Paths are plain concatenation, so the folder path must end with a separator.
			String resultFilePath = Context.getFolderPath() + "Report_Template/data/results.js";
			String metaDataFilePath = Context.getFolderPath() + "Report_Template/data/metadata.js";
			try {
				FileOutputStream fos = new FileOutputStream(resultFilePath);
				fos.write(resultJson.getBytes());
				fos.flush();
				fos.close();
				FileOutputStream fosMeta = new FileOutputStream(metaDataFilePath);
				fosMeta.write(metaDataJson.getBytes());
				fosMeta.flush();
				fosMeta.close();
			} catch (FileNotFoundException e) {	
				logger.error(ExceptionUtils.getFullStackTrace(e));
			} catch (IOException e) {
				logger.error(ExceptionUtils.getFullStackTrace(e));
			}

		}
	}

	class PauseAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Caller.pause(Context.getToken());
			CButton.check();
		}
	}

	class StopAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Caller.stop(Context.getToken());
			CButton.check();
		}
	}

	class ReportAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			String urlPath = Context.getFolderPath() + "Report_Template/index.html";

			if (!urlPath.startsWith("http://") && !urlPath.startsWith("https://")) {
				urlPath = "file:///" + urlPath.replace("\\", "/");
			}

			// Without desktop browse support the click does nothing; a malformed URI or a browse
			// failure is logged at info level.
			Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
			if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
				try {
					URI uri = new URI(urlPath);
					desktop.browse(uri);
				} catch (Exception exc) {
					logger.info(exc.getMessage());
				}
			}

		}
	}
}
