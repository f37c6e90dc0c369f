// Stand-in for Bamboo (not served): one plan variable.
package com.atlassian.bamboo.variable;

public class VariableDefinitionContext {

	private final String value;

	public VariableDefinitionContext(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
