// Stand-in for Bamboo (not served): the build a task runs in.
package com.atlassian.bamboo.v2.build;

import com.atlassian.bamboo.variable.VariableContext;

public class BuildContext {

	private final int buildNumber;
	private final VariableContext variableContext;

	public BuildContext(int buildNumber, VariableContext variableContext) {
		this.buildNumber = buildNumber;
		this.variableContext = variableContext;
	}

	public int getBuildNumber() {
		return buildNumber;
	}

	public VariableContext getVariableContext() {
		return variableContext;
	}
}
