/*
 * Holds a project name with two case counts and renders them in toString as a hand-built JSON
 * string.
 */
package com.elrotra.autotest.light.api;

public class ReportInterim {
	private String project;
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
	 * A null project is written as the text null inside quotes, giving {"project":"null",...}, and
	 * counts that were never set print as 0.
	 */
	@Override
	public String toString() {

		// project is inserted in quotes, e.g.
		// {"project":"Demo","noOfTestCases":5,"noOfExecutedTestCases":3}.
		return new StringBuilder()
				.append("{\"" + "project\":\"" + project + "\"")
				.append(",\"noOfTestCases\":" + noOfTestCases)
				.append(",\"noOfExecutedTestCases\":" + noOfExecutedTestCases)
				.append("}").toString();

	}

}
