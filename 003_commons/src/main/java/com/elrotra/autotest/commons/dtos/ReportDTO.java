/*
 * Carries a report name, a report path and an LProject reference between callers. It also offers a
 * static helper that formats the current time with the shared CommonConstant.SDF pattern.
 */
package com.elrotra.autotest.commons.dtos;

import com.elrotra.autotest.commons.constants.CommonConstant;
import com.elrotra.autotest.light.LProject;

import java.util.Calendar;

public class ReportDTO {
	
	private String twReportName;
	private String twReportPath;
	private LProject lProject;
	
	/**
	 * Needs no instance and reads the clock afresh on each call.
	 */
	public static String getCurrentDateTime() {
		return CommonConstant.SDF.format(Calendar.getInstance().getTime());
	}

	public String getTwReportName() {
		return twReportName;
	}

	public void setTwReportName(String twReportName) {
		this.twReportName = twReportName;
	}

	public String getTwReportPath() {
		return twReportPath;
	}

	public void setTwReportPath(String twReportPath) {
		this.twReportPath = twReportPath;
	}

	public LProject getlProject() {
		return lProject;
	}

	public void setlProject(LProject lProject) {
		this.lProject = lProject;
	}
}
