/*
 * Holds run settings as plain fields with getters and setters: browser, operating system, test
 * object, version, interval, report path, base URL, and screenshot and priority flags. The
 * accepted browser and OS names are kept in two fixed lists built once when the class loads.
 */
package com.elrotra.autotest.light.api;

import java.util.ArrayList;
import java.util.List;

public class Params implements JSONParseable  {

	private static final long serialVersionUID = 1L;
	
	/**
	 * all browsers
	 */
	public static final String BROWSER_FIREFOX = "Mozilla Firefox";
	public static final String BROWSER_IE = "Internet Explorer";
	public static final String BROWSER_CHROME = "Google Chrome";
	public static final String BROWSER_EDGE = "MicrosoftEdge";
	public static final String BROWSER_HEADLESS = "Headless Execution";

	/**
	 * all oses
	 */
	
	public static final String OS_WINDOWS = "Windows";
	public static final String OS_LINUX = "Linux";
	public static final String OS_MAC = "Mac";
	
	
	/**
	 * browser list
	 */
	public static final List<String> BROWSERS = new ArrayList<String>();
	/**
	 * operatingSystem list
	 */
	
	public static final List<String> OSES = new ArrayList<String>();
	static {
		// This insertion order is the order ParamDialog shows in its browser combo.
		BROWSERS.add(BROWSER_FIREFOX);
		BROWSERS.add(BROWSER_IE);
		BROWSERS.add(BROWSER_CHROME);
		BROWSERS.add(BROWSER_EDGE);
		BROWSERS.add(BROWSER_HEADLESS);
		
		// Holds three names, in Windows, Linux, Mac order.
		OSES.add(OS_WINDOWS);
		OSES.add(OS_LINUX);
		OSES.add(OS_MAC);
	}

	/**
	 * Defaults are Firefox and Windows, interval 0, an empty version and all flags false. Test
	 * object, report path and base URL stay null until set.
	 */
	private String browser = BROWSER_FIREFOX;
	private String operatingSystem = OS_WINDOWS;
	private String testObject = null;
	private String version = "";
	/**
	 * Not range-checked here; ParamDialog's slider limits what it writes to 0..5000.
	 */
	private int interval = 0;
	private String reportPath = null;
	private String baseURL = null;
	
	private boolean isFailureScreenshot = false;
	private boolean isConditionFailureScreenshot = false;
	private boolean isRBTEnable = false;
	
	/**
	 * Three independent flags rather than one level, so any combination can be set, including none
	 * or all three.
	 */
	private boolean lowPriority = false;
	private boolean mediumPriority = false;
	private boolean highPriority = false;


	public String getBrowser() {
		return browser;
	}

	/**
	 * Any string is accepted; it is not checked against BROWSERS.
	 */
	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	
	
	public String getOperatingSystem() {
		return operatingSystem;
	}

	/**
	 * Any string is accepted; it is not checked against OSES.
	 */
	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTestObject() {
		return testObject;
	}

	public void setTestObject(String testObject) {
		this.testObject = testObject;
	}

	public String getReportPath() {
		return reportPath;
	}

	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	public boolean isFailureScreenshot() {
		return isFailureScreenshot;
	}

	public void setFailureScreenshot(boolean isFailureScreenshot) {
		this.isFailureScreenshot = isFailureScreenshot;
	}

	public boolean isConditionFailureScreenshot() {
		return isConditionFailureScreenshot;
	}

	public void setConditionFailureScreenshot(boolean isConditionFailureScreenshot) {
		this.isConditionFailureScreenshot = isConditionFailureScreenshot;
	}

	public boolean isRBTEnable() {
		return isRBTEnable;
	}

	public void setRBTEnable(boolean isRBTEnable) {
		this.isRBTEnable = isRBTEnable;
	}

	

	public boolean isLowPriority() {
		return lowPriority;
	}

	public void setLowPriority(boolean lowPriority) {
		this.lowPriority = lowPriority;
	}

	public boolean isMediumPriority() {
		return mediumPriority;
	}

	public void setMediumPriority(boolean mediumPriority) {
		this.mediumPriority = mediumPriority;
	}

	public boolean isHighPriority() {
		return highPriority;
	}

	public void setHighPriority(boolean highPriority) {
		this.highPriority = highPriority;
	}

}
