/*
 * Bundles one test run's settings as they arrive from the build configuration, so that Validation
 * can check them and later code can read them. Values are set through the constructor or the
 * setters, with no checking here. The seven String fields match, by name, the field names listed
 * in BambooParametersConstants; the two screenshot flags have no entry there.
 */
package com.elrotra.autotest.bamboo.dtos;

/**
 * Script Data Transfer Object
 *
 */
public class ScriptDTO {

	/**
	 * Validation rejects a server URL that does not end in "/".
	 */
	private String twServerUrl;
	private String twBaseUrl;
	/**
	 * Either a single file or a folder; Validation accepts a folder only when it directly holds at
	 * least one .twizx file.
	 */
	private String twScriptPath;
	private String twBrowser;
	private String twTestObject;
	/**
	 * Intervals are kept as text and must be digit strings: Validation lets the step interval be
	 * blank but requires the report interval.
	 */
	private String twStepExecutionInterval;
	private String twReportInterval;
	/**
	 * Boxed, so either flag may be null.
	 */
	private Boolean twFailureScreenshot;
	private Boolean twConditionFailureScreenshot;

	public ScriptDTO(String twServerUrl, String twBaseUrl, String twScriptPath, String twBrowser, String twTestObject,
			String twStepExecutionInterval, String twReportInterval, Boolean twFailureScreenshot, Boolean twConditionFailureScreenshot) {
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
