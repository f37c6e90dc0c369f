/*
 * Lists the selectable browsers with their display names. It exposes those names either as a list
 * or as a numbered map starting at 1, and both are built by streaming values() in declaration
 * order.
 */
package com.elrotra.autotest.commons.constants;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum Browser {
	
	MOZILLA_FIREFOX("Mozilla Firefox"),
	GOOGLE_CHROME("Google Chrome"),
	INTERNET_EXPLORER("Internet Explorer"),
	HEADLESS_EXECUTION("Headless Execution"),
	EDGE("Edge");
	
	private String browserName;
	
	Browser(String browserName) {
		this.browserName = browserName;
	}
	
	public String getBrowserName() {
		return this.browserName;
	}
	
	// Maps 1-based position to browser name, in declaration order
	public static Map<Integer, String> getBrowserNameMap() {
		// The counter starts at 1, so MOZILLA_FIREFOX gets key 1 and EDGE gets key 5.
		AtomicInteger index = new AtomicInteger(1);
		return Stream.of(values()).
				collect(Collectors.toMap(i -> index.getAndIncrement(), Browser::getBrowserName));
	}
	
	public static List<String> getBrowserList() {
		return Stream.of(values()).
				map(browser -> browser.getBrowserName()).
				collect(Collectors.toList());
	}
}
