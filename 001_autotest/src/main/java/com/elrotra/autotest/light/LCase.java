/*
 * Test case node in the report tree, whose children are LStep objects; the constructor fixes its
 * type to "Case". Besides the inherited fields it carries a reference id, requirement id,
 * priority, description and a list of rerun cases.
 */
package com.elrotra.autotest.light;

import java.util.ArrayList;
import java.util.List;

public class LCase extends AbstractLTO<LStep> {

	String				name			= null;
	String				testRefId		= null;
	/**
	 * Starts as an empty list rather than null, unlike the inherited child list; setRerunTestCases
	 * replaces it, so passing null makes the getter return null.
	 */
	private List<LCase>	reRunLTestcases	= new ArrayList<LCase>();
	String				requirementID	= "";
	/**
	 * Defaults to "Medium" until setPriority is called; any string is accepted.
	 */
	private String		priority		= "Medium";
	private String		description		= "";

	public LCase( String name ) {
		this.name = name;
		this.type = "Case";
	}

	public String getName() {
		return name;
	}

	public void setTestRefId( String testRefId ) {
		this.testRefId = testRefId;
	}

	public String getTestRefId() {
		return testRefId;
	}

	public void setRerunTestCases( List<LCase> reRunLTestcases ) {
		this.reRunLTestcases = reRunLTestcases;
	}

	public List<LCase> getRerunTestCases() {
		return reRunLTestcases;
	}

	public String getRequirementID() {
		return requirementID;
	}

	public void setRequirementID( String requirementID ) {
		this.requirementID = requirementID;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority( String priority ) {
		this.priority = priority;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;
	}
}
