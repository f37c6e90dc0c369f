package com.elrotra.autotest.commons;

import com.elrotra.autotest.commons.dtos.HelperDTO;
import com.elrotra.autotest.commons.logs.CommonLogger;

import java.io.File;

/**
 * This interface has functions which will be implemented in respective pipelines.
 */

public interface PipelineInterface {
	
	public void pipelineSupport(File scriptPath, int buildNumber, CommonLogger logger);
	
	/**
	 * reportInterimFlag is true until the first case-wise link is logged.
	 */
	public void pipelineReportCreation(int buildNumber, HelperDTO helperDTO, String reportPath, Boolean reportInterimFlag, CommonLogger logger);
	
}
