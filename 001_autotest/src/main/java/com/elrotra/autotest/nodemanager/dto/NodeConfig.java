/*
 * Node settings that Gson reads from and writes to nodedetails.json: browser capabilities, hub
 * URL, maximum sessions, port, register flag and proxy class. Gson builds it through the private
 * no-argument constructor, so any field missing from the JSON keeps its initializer value.
 */
package com.elrotra.autotest.nodemanager.dto;

import java.util.ArrayList;
import java.util.List;

public class NodeConfig {
		
	private List<BrowserDetails> capabilities;
	private static NodeConfig INSTANCE;
	private NodeConfig(){
	}
	
	
	public static synchronized NodeConfig getInstance(){
		// Creates a new object on every call and overwrites INSTANCE, so callers never share one
		// instance.
		INSTANCE = new NodeConfig();
		return INSTANCE;
	}
	
	public List<BrowserDetails> getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(List<BrowserDetails> capabilities) {
		this.capabilities = capabilities;
	}

	
	/**
	 * Creates the list on first use, because a config parsed from JSON without capabilities leaves
	 * it null.
	 */
	public void addCapabilities(BrowserDetails toBeAdded) {
		if(capabilities== null){
			capabilities= new ArrayList<BrowserDetails>();
		}
		System.out.println(toBeAdded);
		capabilities.add(toBeAdded);
	}

	
	
	String hub = null;
	
	int maxSession = 5;
	
	Integer port = null;
	
	boolean register= true;
	
	String proxy = "org.openqa.grid.selenium.proxy.DefaultRemoteProxy";

	public String getProxy() {
		return proxy;
	}

	public int getMaxSession() {
		return maxSession;
	}

	

	public boolean isRegister() {
		return register;
	}

	public String getHub() {
		return hub;
	}
	
	public void setHub(String hub) {
		this.hub="http://" + hub;
	}
}
