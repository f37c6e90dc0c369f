// Stand-in for Bamboo (not served): a task's stored configuration.
package com.atlassian.bamboo.configuration;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationMap extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	public ConfigurationMap(Map<String, String> configuration) {
		super(configuration);
	}
}
