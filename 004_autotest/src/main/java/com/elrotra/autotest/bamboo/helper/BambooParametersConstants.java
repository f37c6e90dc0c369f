/*
 * Pairs each build parameter key with the name of the matching ScriptDTO field, and exposes all
 * pairs as one list in declaration order.
 */
package com.elrotra.autotest.bamboo.helper;

import java.util.Arrays;
import java.util.List;

public enum BambooParametersConstants {
	SERVER_URL("TW_SERVER_URL", "twServerUrl"), 
	BASE_URL("TW_BASE_URL", "twBaseUrl"), 
	SCRIPT_PATH("TW_SCRIPT_PATH", "twScriptPath"), 
	BROWSER("TW_BROWSER", "twBrowser"), 
	TEST_OBJECT("TW_TEST_OBJECT", "twTestObject"), 
	STEP_EXECUTION_INTERVAL("TW_STEP_EXECUTION_INTERVAL", "twStepExecutionInterval"), 
	REPORT_INTERVAL("TW_REPORT_INTERVAL", "twReportInterval");

	/**
	 * Built once from values(); Arrays.asList gives a fixed-size list, so add or remove throws,
	 * but set would change the list every caller shares.
	 */
	private static final List<BambooParametersConstants> parametersConstantsList = Arrays.asList(values()); 
	private String parametersName;
	private String fieldName;

	BambooParametersConstants(String parametersName, String field) {
		this.parametersName = parametersName;
		this.fieldName = field;
	}

	public String getParametersName() {
		return parametersName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public static List<BambooParametersConstants> getParametersConstantsList() {
		return parametersConstantsList;
	}
}
