/*
 * Runs a chain of checks on a ScriptDTO before a run starts, writing the first failure to the
 * build log and returning false; true means every check passed.
 */
package com.elrotra.autotest.bamboo.helper;

import com.atlassian.bamboo.build.logger.BuildLogger;
import com.elrotra.autotest.bamboo.constants.Constant;
import com.elrotra.autotest.bamboo.dtos.ScriptDTO;
import com.elrotra.autotest.client.api.Caller;

import java.io.File;
import java.io.FileFilter;

import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang.StringUtils;

public class Validation {
	public Boolean validate(ScriptDTO scriptDTO, BuildLogger buildLogger) {

		// Caller.ping reaches Context's service URL; the DTO's server URL only appears in the
		// message.
		if (!Caller.ping()) {
			buildLogger.addErrorLogEntry("The TestingWhiz server at " + scriptDTO.getTwServerUrl() + " seems to be down");
			return false;
		} else if (!scriptDTO.getTwServerUrl().endsWith(Constant.SEPERATOR)) {
			buildLogger.addErrorLogEntry(Constant.INVALID_SERVER_URL);
			return false;
		} else if (!new File(scriptDTO.getTwScriptPath()).exists()) {
			buildLogger.addErrorLogEntry(Constant.INVALID_SCRIPT_PATH);
			return false;
		} else if (StringUtils.isNotBlank(scriptDTO.getTwStepExecutionInterval()) && !scriptDTO.getTwStepExecutionInterval().matches(Constant.DIGIT_ONLY_REGEX)) {
			buildLogger.addErrorLogEntry(Constant.INVALID_STEP_EXECUTION_INTERVAL);
			return false;
		} else if (!scriptDTO.getTwReportInterval().matches(Constant.DIGIT_ONLY_REGEX)) {
			buildLogger.addErrorLogEntry(Constant.INVALID_REPORT_INTERVAL);
			return false;
		} else if (StringUtils.isNotBlank(scriptDTO.getTwBaseUrl()) && !scriptDTO.getTwBaseUrl().matches(Constant.BASE_URL_REGEX)) {
			buildLogger.addErrorLogEntry(Constant.INVALID_BASE_URL);
			return false;
		} else if (new File(scriptDTO.getTwScriptPath()).exists()) {
			File file = new File(scriptDTO.getTwScriptPath());

			if (file.isDirectory()) {
				// Lists only files directly in the folder whose names end in .twizx; listFiles
				// gives null on an I/O error, which is treated like none found.
				FileFilter fileFilter = new WildcardFileFilter(Constant.FILE_FILTER);
				File[] files = file.listFiles(fileFilter);
				if (files == null || files.length == 0) {
					buildLogger.addErrorLogEntry("No script exists at " + scriptDTO.getTwScriptPath());
					return false;
				}

			} else {
				String fileName = file.getName();
				// Names with no dot, or only a leading dot, skip the extension checks and pass:
				// "run.twiz" fails with the .twiz message, "run.txt" fails with the invalid path
				// message, while "run" and ".twizx" are accepted.
				if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
					if (fileName.substring(fileName.lastIndexOf(".") + 1).equals("twiz")) {
						buildLogger.addErrorLogEntry(Constant.INVALID_TWIZ_SCRIPT_PATH);
						return false;
					}
					if (!fileName.substring(fileName.lastIndexOf(".") + 1).equals("twizx")) {
						buildLogger.addErrorLogEntry(Constant.INVALID_SCRIPT_PATH);
						return false;
					}
				}
			}
		}
		return true;
	}
}
