/*
 * Holds a report name and path through plain accessors, plus a static helper that renders the
 * current local time as text usable in a file name.
 */
package com.elrotra.autotest.bamboo.dtos;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Report Data Transfer Object
 *
 */
public class ReportDTO {

	private String twReportName;
	private String twReportPath;
	/**
	 * @return current date time in mentioned format
	 */
	public static String getCurrentDateTime() {
		// A new formatter is made on each call, as SimpleDateFormat is not thread-safe.
		SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS");
		return SDF.format(Calendar.getInstance().getTime());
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
}
