/*
 * Plain holder for descriptive data about a test run and its report: product, build, environment,
 * browser, report date and time, author and language. It also holds on/off switches for RBT,
 * console logging, recording and rerun. Every String field starts as an empty string, so its
 * getter returns "" rather than null until set, and the four booleans start false. There is no
 * validation or other behaviour, only getters and setters, several of which use names that differ
 * from their fields.
 */
package com.elrotra.autotest.light;

public class LMetaData {
	/**
	 * Accessed as getPlateform and setPlateform with this spelling, so code and bean tools that
	 * look the property up by name must use it too.
	 */
	String	plateform		= "";
	String	productURL		= "";
	String	testExecutionCycle	= "";
	String	environment		= "";
	String	productDescription	= "";
	String	buildVersion		= "";
	String	buildDate			= "";
	String	automationInfo		= "";
	String	browserName			= "";
	String	reportDate			= "";
	String	reportTime			= "";
	String	preparedBy			= "";
	String	reportLang			= "";
	String	buildId				= "";
	/**
	 * Read and written through getRbtEnabale and setRbtEnabale; false until set.
	 */
	boolean	rbtEnabale;
	/**
	 * The accessors use a lower-case c after get and set, so bean introspection reports the
	 * property as consoleLogsetting.
	 */
	boolean	consoleLogsetting;
	/**
	 * Exposed as getExecutionRecordingFlag and setExecutionRecordingFlag rather than under its own
	 * name.
	 */
	boolean	recordingSetting;
	/**
	 * The field and its boolean getter share the is prefix, so the getter is isReRunEnable and the
	 * setter is setReRunEnable.
	 */
	boolean	isReRunEnable;
	/**
	 * Read through getReCordingPath but written through setRecordingPath; because the casing
	 * differs, bean introspection sees two separate properties, reCordingPath and recordingPath.
	 */
	String recordingPath = "";

	public LMetaData() {
	}

	public String getProductURL() {
		return productURL;
	}

	public void setProductURL(String productURL) {
		this.productURL = productURL;
	}

	public String getTestExecutionCycle() {
		return testExecutionCycle;
	}

	public void setTestExecutionCycle(String testExecutionCycle) {
		this.testExecutionCycle = testExecutionCycle;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getProductDescription() {
		return productDescription;
	}
	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
	public String getBuildVersion() {
		return buildVersion;
	}
	public void setBuildVersion(String buildVersion) {
		this.buildVersion = buildVersion;
	}
	public String getBuildDate() {
		return buildDate;
	}
	public void setBuildDate(String buildDate) {
		this.buildDate = buildDate;
	}
	public String getAutomationInfo() {
		return automationInfo;
	}
	public void setAutomationInfo(String automationInfo) {
		this.automationInfo = automationInfo;
	}

	public String getBrowserName() {
		return browserName;
	}

	public void setBrowserName(String browserName) {
		this.browserName = browserName;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getReportTime() {
		return reportTime;
	}

	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}

	public String getPlateform() {
		return plateform;
	}

	public void setPlateform(String plateform) {
		this.plateform = plateform;
	}

	public String getPreparedBy() {
		return preparedBy;
	}

	public void setPreparedBy(String preparedBy) {
		this.preparedBy = preparedBy;
	}

	public String getReportLang() {
		return reportLang;
	}

	public void setReportLang(String reportLang) {
		this.reportLang = reportLang;
	}

	public boolean getRbtEnabale() {
		return rbtEnabale;
	}

	public void setRbtEnabale(boolean rbtEnabale) {
		this.rbtEnabale = rbtEnabale;
	}

	public boolean getconsoleLogsetting() {
		return consoleLogsetting;
	}

	public void setconsoleLogsetting(boolean consoleLogsetting) {
		this.consoleLogsetting = consoleLogsetting;
	}

	public boolean getExecutionRecordingFlag() {
		return recordingSetting;
	}

	public void setExecutionRecordingFlag(boolean recordingSetting) {
		this.recordingSetting = recordingSetting;
	}

	public boolean isReRunEnable() {
		return isReRunEnable;
	}

	public void setReRunEnable(boolean isReRunEnable) {
		this.isReRunEnable = isReRunEnable;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}
	
	public String getReCordingPath() {
		return recordingPath ;
	}

	public void setRecordingPath( String recordingPath ) {
		this.recordingPath = recordingPath;
	}
}
