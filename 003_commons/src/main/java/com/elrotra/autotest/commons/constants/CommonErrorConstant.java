/*
 * Holds the fixed messages for missing or invalid run settings: a blank server URL or script path,
 * malformed URLs, non-numeric intervals, a wrong script file type and an unknown browser name.
 */
package com.elrotra.autotest.commons.constants;

public class CommonErrorConstant {
	
	public static final String BLANK_SERVER_URL = "Not specified value to Server Url i.e TestingWhiz Server URL";
	public static final String BLANK_SCRIPT_PATH = "Not specified value to Script Path i.e Path to .twizx file or its folder";
	public static final String INVALID_SERVER_URL = "Invalid Server URL. Please provide valid URL eg: http://ip:port/";
	public static final String INVALID_SCRIPT_PATH = "Invalid Script Path. Please provide valid path";
	public static final String INVALID_REPORT_INTERVAL = "Invalid Report Interval. Please provide Report Interval in milliseconds";
	public static final String INVALID_STEP_EXECUTION_INTERVAL = "Invalid Step Execution Interval. Please provide Step Execution Interval in milliseconds";
	public static final String INVALID_BASE_URL = "Invalid base url. TestingWhiz BASEURL should starts with http://www... or https://www...";
	public static final String INVALID_TWIZ_SCRIPT_PATH = "Only .twizx file supported";
	/**
	 * Unlike the other messages, this one ends mid-sentence with a trailing space, so it reads
	 * correctly only with the browser names appended after it.
	 */
	public static final String AVAILABLE_BROWSER = "You must specify valid browser name. Available browsers are ";
	
}
