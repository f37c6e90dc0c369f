package com.elrotra.autotest.nodemanager.dto;

/**
 * One capability of the node: a browser and how many of its instances the node runs.
 */
public class BrowserDetails {

	private String browserName = null;
	private Integer maxInstances = null;

	public String getBrowserName() {
		return browserName;
	}

	public void setBrowserName(String browserName) {
		this.browserName = browserName;
	}

	public Integer getMaxInstances() {
		return maxInstances;
	}

	public void setMaxInstances(Integer maxInstances) {
		this.maxInstances = maxInstances;
	}
}
