/*
 * Bundles the settings of one script run into a mutable bean: server and base URLs, script path,
 * browser, test object, two intervals, two screenshot flags and a log file path. It can be filled
 * all at once through the ten-argument constructor or field by field through the setters. Neither
 * route checks or converts values, so numbers arrive as strings and flags arrive as boxed
 * Booleans.
 */
package com.elrotra.autotest.commons.dtos;

public class ScriptDTO {
	
	private String twServerUrl;
	private String twBaseUrl;
	private String twScriptPath;
	private String twBrowser;
	private String twTestObject;
	/**
	 * Both intervals are kept as raw text, so anything that needs a number must parse it, and an
	 * empty or non-numeric value passes through untouched.
	 */
	private String twStepExecutionInterval;
	private String twReportInterval;
	/**
	 * These are boxed rather than primitive, so each flag is null until set, and unboxing it in a
	 * condition would then throw NullPointerException.
	 */
	private Boolean twFailureScreenshot;
	private Boolean twConditionFailureScreenshot;
	private String twLogFilePath;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public ScriptDTO() {
		
	}
	
	/**
	 * Arguments are positional and seven of them are Strings, so swapping two of them, such as the
	 * base URL and the script path, still compiles.
	 */
	public ScriptDTO(String twServerUrl, String twBaseUrl, String twScriptPath, String twBrowser, String twTestObject,
			String twStepExecutionInterval, String twReportInterval, Boolean twFailureScreenshot,
			Boolean twConditionFailureScreenshot, String twLogFilePath) {
		super();
		this.twServerUrl = twServerUrl;
		this.twBaseUrl = twBaseUrl;
		this.twScriptPath = twScriptPath;
		this.twBrowser = twBrowser;
		this.twTestObject = twTestObject;
		this.twStepExecutionInterval = twStepExecutionInterval;
		this.twReportInterval = twReportInterval;
		this.twFailureScreenshot = twFailureScreenshot;
		this.twConditionFailureScreenshot = twConditionFailureScreenshot;
		this.twLogFilePath = twLogFilePath;
	}

	public String getTwServerUrl() {
		return twServerUrl;
	}

	public void setTwServerUrl(String twServerUrl) {
		this.twServerUrl = twServerUrl;
	}

	public String getTwBaseUrl() {
		return twBaseUrl;
	}

	public void setTwBaseUrl(String twBaseUrl) {
		this.twBaseUrl = twBaseUrl;
	}

	public String getTwScriptPath() {
		return twScriptPath;
	}

	public void setTwScriptPath(String twScriptPath) {
		this.twScriptPath = twScriptPath;
	}

	public String getTwBrowser() {
		return twBrowser;
	}

	public void setTwBrowser(String twBrowser) {
		this.twBrowser = twBrowser;
	}

	public String getTwTestObject() {
		return twTestObject;
	}

	public void setTwTestObject(String twTestObject) {
		this.twTestObject = twTestObject;
	}

	public String getTwStepExecutionInterval() {
		return twStepExecutionInterval;
	}

	public void setTwStepExecutionInterval(String twStepExecutionInterval) {
		this.twStepExecutionInterval = twStepExecutionInterval;
	}

	public String getTwLogFilePath() {
		return twLogFilePath;
	}

	public void setTwLogFilePath(String twLogFilePath) {
		this.twLogFilePath = twLogFilePath;
	}

	public String getTwReportInterval() {
		return twReportInterval;
	}

	public void setTwReportInterval(String twReportInterval) {
		this.twReportInterval = twReportInterval;
	}

	public Boolean getTwFailureScreenshot() {
		return twFailureScreenshot;
	}

	public void setTwFailureScreenshot(Boolean twFailureScreenshot) {
		this.twFailureScreenshot = twFailureScreenshot;
	}

	public Boolean getTwConditionFailureScreenshot() {
		return twConditionFailureScreenshot;
	}

	public void setTwConditionFailureScreenshot(Boolean twConditionFailureScreenshot) {
		this.twConditionFailureScreenshot = twConditionFailureScreenshot;
	}	
}
