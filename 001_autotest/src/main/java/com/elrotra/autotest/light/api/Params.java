/*
 * Serializable bag of run settings: target browser and operating system, version, interval, report
 * path, base URL, screenshot flags, RBT and priority filters, and label-based execution. String
 * constants name the supported browsers and operating systems, and the static lists BROWSERS and
 * OSES collect them in a fixed order, filled once when the class loads. The setters store values
 * without checking them against these lists, so any string is accepted.
 */
package com.elrotra.autotest.light.api;

import java.util.ArrayList;
import java.util.List;

public class Params implements JSONParseable {

	private static final long	serialVersionUID		= 1L;

	/**
	 * Code comparing a stored browser must use the exact string, including case and spacing, as in
	 * "MicrosoftEdge" versus "Edge Chromium".
	 */
	public static final String	BROWSER_FIREFOX			= "Mozilla Firefox";
	public static final String	BROWSER_IE				= "Internet Explorer";
	public static final String	BROWSER_CHROME			= "Google Chrome";
	public static final String	BROWSER_EDGE			= "MicrosoftEdge";
	public static final String	BROWSER_HEADLESS		= "PhantomJS";
	public static final String	EDGE_CHROMIUM			= "Edge Chromium";
	public static final String	CHROME_HEADLESS			= "Chrome (Headless)";
	public static final String	MOZILLA_HEADLESS		= "FireFox (Headless)";

	public static final String	OS_WINDOWS				= "Windows";
	public static final String	OS_LINUX				= "Linux";
	public static final String	OS_MAC					= "Mac";

	/**
	 * Declared final but backed by ArrayList, so the reference is fixed while the contents can
	 * still be changed through add or clear.
	 */
	public static final List<String>	BROWSERS		= new ArrayList<>();
	public static final List<String>	OSES			= new ArrayList<>();

	static {
		BROWSERS.add( BROWSER_FIREFOX );
		BROWSERS.add( BROWSER_IE );
		BROWSERS.add( BROWSER_CHROME );
		BROWSERS.add( BROWSER_EDGE );
		BROWSERS.add( BROWSER_HEADLESS );
		BROWSERS.add( EDGE_CHROMIUM );
		BROWSERS.add( CHROME_HEADLESS );
		BROWSERS.add( MOZILLA_HEADLESS );

		OSES.add( OS_WINDOWS );
		OSES.add( OS_LINUX );
		OSES.add( OS_MAC );
	}

	/**
	 * Defaults to Firefox on Windows when the setters are never called.
	 */
	private String		browser					= BROWSER_FIREFOX;
	private String		operatingSystem			= OS_WINDOWS;
	/**
	 * testObject, reportPath, baseURL and settingLabel start null while version starts as an empty
	 * string, so readers must handle both.
	 */
	private String		testObject				= null;
	private String		version					= "";
	/**
	 * Zero by default; no unit is defined here and no range is enforced.
	 */
	private int			interval				= 0;
	private String		reportPath				= null;
	private String		baseURL					= null;
	private boolean		isFailureScreenshot		= false;
	private boolean		isConditionFailureScreenshot	= false;
	private boolean		isRBTEnable				= false;
	/**
	 * The three priority flags are independent booleans, all false by default; nothing here makes
	 * them exclusive, so any combination, including none, can be set.
	 */
	private boolean		lowPriority				= false;
	private boolean		mediumPriority				= false;
	private boolean		highPriority			= false;
	/**
	 * Stored independently of isLabelBaseTestExecution, so the label may be null while label-based
	 * execution is switched on.
	 */
	private String		settingLabel			= null;
	private boolean		isLabelBaseTestExecution		= false;

	public Params() {

	}

	public String getBrowser() {
		return browser;
	}

	public void setBrowser( String browser ) {
		this.browser = browser;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval( int interval ) {
		this.interval = interval;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem( String operatingSystem ) {
		this.operatingSystem = operatingSystem;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion( String version ) {
		this.version = version;
	}

	public String getTestObject() {
		return testObject;
	}

	public void setTestObject( String testObject ) {
		this.testObject = testObject;
	}

	public String getReportPath() {
		return reportPath;
	}

	public void setReportPath( String reportPath ) {
		this.reportPath = reportPath;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public void setBaseURL( String baseURL ) {
		this.baseURL = baseURL;
	}

	public boolean isFailureScreenshot() {
		return isFailureScreenshot;
	}

	public void setFailureScreenshot( boolean isFailureScreenshot ) {
		this.isFailureScreenshot = isFailureScreenshot;
	}

	public boolean isConditionFailureScreenshot() {
		return isConditionFailureScreenshot;
	}

	public void setConditionFailureScreenshot( boolean isConditionFailureScreenshot ) {
		this.isConditionFailureScreenshot = isConditionFailureScreenshot;
	}

	public boolean isRBTEnable() {
		return isRBTEnable;
	}

	public void setRBTEnable( boolean isRBTEnable ) {
		this.isRBTEnable = isRBTEnable;
	}

	public boolean isLowPriority() {
		return lowPriority;
	}

	public void setLowPriority( boolean lowPriority ) {
		this.lowPriority = lowPriority;
	}

	public boolean isMediumPriority() {
		return mediumPriority;
	}

	public void setMediumPriority( boolean mediumPriority ) {
		this.mediumPriority = mediumPriority;
	}

	public boolean isHighPriority() {
		return highPriority;
	}

	public void setHighPriority( boolean highPriority ) {
		this.highPriority = highPriority;
	}

	public String getSettingLabel() {
		return settingLabel;
	}

	public void setSettingLabel( String settingLabel ) {
		this.settingLabel = settingLabel;
	}

	public boolean isLabelBaseTestExecution() {
		return isLabelBaseTestExecution;
	}

	public void setLabelBaseTestExecution( boolean isLabelBaseTestExecution ) {
		this.isLabelBaseTestExecution = isLabelBaseTestExecution;
	}
}
