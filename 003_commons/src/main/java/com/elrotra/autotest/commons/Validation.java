package com.elrotra.autotest.commons;

import com.elrotra.autotest.client.api.Caller;
import com.elrotra.autotest.client.api.Context;
import com.elrotra.autotest.commons.constants.Browser;
import com.elrotra.autotest.commons.dtos.ScriptDTO;
import com.elrotra.autotest.commons.logs.CommonLogger;

import java.io.File;
import java.io.FileFilter;

import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang3.StringUtils;

/**
 * This class validates the data provided by the user and returns appropriate
 * message in case of incorrectness in the data supplied.
 */

public class Validation {

	public Validation() {
		super();
	}
	/**
	 * This method validates the necessary parameters needed for execution.
	 * 
	 * @param scriptDTO
	 * @param commonLogger logger to write and display logs.
	 * @return Boolean, true if all parameters are correctly filled/provided.
	 */
	public Boolean validate(ScriptDTO scriptDTO, CommonLogger commonLogger) {

		/**
		 * Set the server URL in the service context for further processing.
		 */
		Context.setServiceURL(scriptDTO.getTwServerUrl());
		/**
		 * Block for serverUrl validation
		 */
		if (StringUtils.isBlank(scriptDTO.getTwServerUrl())) {
			commonLogger.showErrorLog("Not specified value to Server Url i.e TestingWhiz Server URL");
			return false;
		} else {
			if (!scriptDTO.getTwServerUrl().endsWith("/")) {
				commonLogger.showErrorLog("Invalid Server URL. Please provide valid URL eg: http://ip:port/");

				return false;
			}

			/**
			 * Pinging The Server
			 */
			if (Caller.ping() == false) {

				commonLogger.showErrorLog("The TestingWhiz server at " + scriptDTO.getTwServerUrl() + " seems to be down");
				return false;
			}
		}
		/**
		 * Block for validating base URL
		 */
		if (!StringUtils.isBlank(scriptDTO.getTwBaseUrl())) {
			if (!scriptDTO.getTwBaseUrl().matches("^\\s*htt(p|ps):\\/\\/.*")) {
				commonLogger.showErrorLog(
						"Invalid base url. TestingWhiz BASEURL should starts with http://www... or https://www...");
				return false;
			}
		}
		/**
		 * Block for validating script path
		 */
		if (StringUtils.isBlank(scriptDTO.getTwScriptPath())) {
			commonLogger.showErrorLog("Not specified value to Script Path i.e Path to .twizx file or its folder");
			return false;
		}
		if (!(new File(scriptDTO.getTwScriptPath())).exists()) {
			commonLogger.showErrorLog("Invalid Script Path. Please provide valid path");
			return false;
		}
		File file = new File(scriptDTO.getTwScriptPath());
		if (file.isDirectory()) {
			FileFilter fileFilter = new WildcardFileFilter("*.twizx");
			File[] files = file.listFiles(fileFilter);
			// listFiles returns null on an I/O error, which is treated like an empty folder.
			if (files == null || files.length == 0) {
				commonLogger.showErrorLog("No script exists at " + scriptDTO.getTwScriptPath());
				return false;
			}
		} else {
			String fileName = file.getName();
			// A name with no dot, or only a leading dot, skips the extension check. Otherwise
			// .twiz gets its own message and anything other than .twizx is rejected.
			if (((fileName.lastIndexOf(".") != -1) && !(fileName.lastIndexOf(".") == 0))) {
				if (fileName.substring(fileName.lastIndexOf(".") + 1).equals("twiz")) {
					commonLogger.showErrorLog("Only .twizx file supported");
					return false;
				} else {
					if (!(fileName.substring(fileName.lastIndexOf(".") + 1).equals("twizx"))) {
						commonLogger.showErrorLog("Invalid Script Path. Please provide valid path");
						return false;
					}
				}
			}
		}
		/**
		 * Block for validate browser name
		 */
		if (StringUtils.isBlank(scriptDTO.getTwBrowser())
				|| (!Browser.getBrowserList().contains(scriptDTO.getTwBrowser()))) {
			String browsersCommaSeparated = "'" + String.join("', '", Browser.getBrowserList()) + "'";
			commonLogger.showErrorLog("You must specify valid browser name. Available browsers are "
					+ browsersCommaSeparated);
			return false;
		}
		/**
		 * Block to validate step execution interval
		 */
		if (!StringUtils.isBlank(scriptDTO.getTwStepExecutionInterval())) {
			// Must be a positive integer in milliseconds with no sign or leading zero: "500"
			// passes, "0" and "0500" fail. Its size is not bounded here.
			if (!(scriptDTO.getTwStepExecutionInterval().matches("^[1-9]\\d*$"))) {
				commonLogger.showErrorLog(
						"Invalid Step Execution Interval. Please provide Step Execution Interval in milliseconds");
				return false;
			}
		}
		/**
		 * Block to validate report interval
		 */
		if (StringUtils.isBlank(scriptDTO.getTwReportInterval())
				|| !(scriptDTO.getTwReportInterval().matches("^[1-9]\\d*$"))) {
			// Required, with the same pattern. It becomes the fixed-rate period of the interim
			// report scheduler.
			commonLogger.showErrorLog("Invalid Report Interval. Please provide Report Interval in milliseconds");
			return false;
		}
		return true;
	}

}
