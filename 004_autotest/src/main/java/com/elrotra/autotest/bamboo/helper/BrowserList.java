package com.elrotra.autotest.bamboo.helper;

import java.util.ArrayList;
import java.util.List;

public enum BrowserList {
	MOZILLA_FIREFOX("Mozilla Firefox"), 
	GOOGLE_CHROME("Google Chrome"), 
	INTERNET_EXPLORER("Internet Explorer"), 
	HEADLESS_EXECUTION("Headless Execution"), 
	EDGE("Edge");

	private String browserName;
	/**
	 * Enum constants are built before this static field, so values() is complete when
	 * createBrowserList runs. The returned list is shared and mutable.
	 */
	private static List<String> browserList = createBrowserList();

	BrowserList(String browserName) {
		this.browserName = browserName;
	}

	public String getBrowserName() {
		return browserName;
	}

	public static List<String> getBrowserList() {
		return browserList;
	}

	private static List<String> createBrowserList() {
		List<String> browserList = new ArrayList<>();
		for (BrowserList browser : values()) {
			browserList.add(browser.getBrowserName());
		}
		return browserList;
	}
}
