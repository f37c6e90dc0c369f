// Stand-in for Bamboo (not served): the variables of a build.
package com.atlassian.bamboo.variable;

import java.util.Map;

public class VariableContext {

	private final Map<String, VariableDefinitionContext> effectiveVariables;

	public VariableContext(Map<String, VariableDefinitionContext> effectiveVariables) {
		this.effectiveVariables = effectiveVariables;
	}

	public Map<String, VariableDefinitionContext> getEffectiveVariables() {
		return effectiveVariables;
	}
}
