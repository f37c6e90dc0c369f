/*
 * Progress summary for one project: its name, total test cases and executed test cases, with
 * toString producing a JSON-like string.
 */
package com.elrotra.autotest.light.api;

public class ReportInterim {
	
	private String project;
	/**
	 * Both counts default to 0, and nothing checks that the executed count stays at or below the
	 * total.
	 */
	private int noOfTestCases;
	private int noOfExecutedTestCases;
	
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public int getNoOfTestCases() {
		return noOfTestCases;
	}
	public void setNoOfTestCases(int noOfTestCases) {
		this.noOfTestCases = noOfTestCases;
	}
	public int getNoOfExecutedTestCases() {
		return noOfExecutedTestCases;
	}
	public void setNoOfExecutedTestCases(int noOfExecutedTestCases) {
		this.noOfExecutedTestCases = noOfExecutedTestCases;
	}

	/**
	 * Project is written in quotes. For "Demo" with 10 cases and 4 executed the output is
	 * {"project":"Demo","noOfTestCases":10,"noOfExecutedTestCases":4}.
	 */
	@Override
	public String toString() {
		// The project is inserted without escaping, so a null project prints as the quoted text
		// null and any quote inside the name appears unchanged.
		return "{\"project\":\"" + project + "\"," + "\"noOfTestCases\":" + noOfTestCases + "," + "\"noOfExecutedTestCases\":" + noOfExecutedTestCases + "}";
	}
}
