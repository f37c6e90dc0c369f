/*
 * A named test case holding LStep children through AbstractLTO, with a test reference id, a
 * requirement id and a list of rerun cases.
 */
package com.elrotra.autotest.light;

import java.util.ArrayList;
import java.util.List;

public class LCase extends AbstractLTO<LStep> {

	String name = null;
	String testRefId = null;
	/**
	 * Starts as an empty list, but setRerunTestCases replaces the reference, so it holds whatever
	 * list, or null, was passed.
	 */
	private List<LCase> reRunLTestcases = new ArrayList<LCase>();
	/**
	 * Defaults to an empty string, while testRefId defaults to null.
	 */
	String requirementID = "";

	public LCase(String name) {
		this.name = name;
		this.type = "Case";
	}

	public String getName() {
		return name;
	}

	public void setTestRefId(String testRefId) {
		this.testRefId = testRefId;
	}

	public String getTestRefId() {
		return testRefId;
	}

	public void setRerunTestCases(List<LCase> reRunLTestcases) {
		this.reRunLTestcases = reRunLTestcases;
	}

	public List<LCase> getRerunTestCases() {
		return reRunLTestcases;
	}

	public String getRequirementID() {
		return requirementID;
	}

	public void setRequirementID(String requirementID) {
		this.requirementID = requirementID;
	}
}
