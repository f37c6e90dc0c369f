/*
 * Collects the strings shared across modules: report folder and file names, a file filter, two
 * validation regexes and a path separator, plus one date format.
 */
package com.elrotra.autotest.commons.constants;

import java.text.SimpleDateFormat;

public class CommonConstant {
	
	/**
	 * A single shared instance whose output starts with an underscore and uses hyphens between
	 * time fields down to milliseconds, which suits file names.
	 */
	public static final SimpleDateFormat SDF = new SimpleDateFormat("_yyyy-MM-dd_HH-mm-ss-SSS");
	public static final String REPORT_TEMPLATE = "Report_Template";
	public static final String INDEX = "index.html";
	public static final String DATA = "data";
	public static final String RESULTS = "results";
	public static final String RESULT_INTERIM = "results_interim";
	public static final String STOP = "stop";
	public static final String FILE_FILTER = "*.twizx";
	public static final String JS = ".js";
	public static final String REPORTS = "Reports";
	public static final String HTMLREPORTS = "htmlreports";
	public static final String TESTINGWHIZREPORT = "TestingWhizReport";
	/**
	 * Accepts positive integers with no leading zero: 250 matches, while 0 and 05 do not.
	 */
	public static final String DIGIT_ONLY_REGEX = "^[1-9]\\d*$";
	public static final String BASE_URL_REGEX = "^\\s*htt(p|ps):\\/\\/.*";
	/*
	 * This is generic separator 
	 */
	public static final String SEPERATOR = "/"; 
}
