// Stand-in for Bamboo (not served): the errors of a form, by field, kept as given.
package com.atlassian.bamboo.utils.error;

import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorCollection {

	private final Map<String, String> fieldErrors = new LinkedHashMap<String, String>();

	public void addError(String fieldName, String errorMessage) {
		fieldErrors.put(fieldName, errorMessage);
	}

	public boolean hasAnyErrors() {
		return !fieldErrors.isEmpty();
	}

	public Map<String, String> getFieldErrors() {
		return fieldErrors;
	}
}
