/*
 * Holds a hub host and port, both null until set.
 */
package com.elrotra.autotest.nodemanager.dto;

public class Configuration {

	String hubHost= null;
	Integer hubPort = null;
	
	
	public String getHubHost() {
		return hubHost;
	}
	public Integer getHubPort() {
		return hubPort;
	}
	public void setHubHost(String hubHost) {
		this.hubHost = hubHost;
	}
	public void setHubPort(Integer hubPort) {
		this.hubPort = hubPort;
	}
	
		
}
