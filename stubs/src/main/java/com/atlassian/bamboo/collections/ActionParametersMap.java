// Stand-in for Bamboo (not served): the fields of a submitted form.
package com.atlassian.bamboo.collections;

import java.util.HashMap;
import java.util.Map;

public class ActionParametersMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public ActionParametersMap(Map<String, ?> fields) {
		super(fields);
	}

	public String getString(String key) {
		Object value = get(key);
		return value != null ? value.toString() : null;
	}
}
