/*
 * JAXB-bound message body for the trigger service, holding a single string-to-string map that is
 * marshalled through MapAdapter. setInfoMap stores the given map itself, so later changes the
 * caller makes to that map show up in the message.
 */
package com.elrotra.autotest.mate4j.servlet;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
public class ServerResponse {
	
	/**
	 * The map starts empty, so sendInput can put entries straight into getInfoMap without calling
	 * setInfoMap.
	 */
	private Map<String, String> infoMap = new HashMap<String, String>();

	@XmlJavaTypeAdapter(MapAdapter.class)
	public Map<String, String> getInfoMap() {
		return infoMap;
	}

	public void setInfoMap(Map<String, String> map) {
		this.infoMap = map;
	}
	
}
