/*
 * Maps each script setting to a pair of names: a job parameter name with the TW_ prefix and the
 * matching field name. Callers can walk the full list to match job parameters to settings.
 */
package com.elrotra.autotest.jenkins.helper;

import java.util.Arrays;
import java.util.List;

/**
 * JenkinsParametersConstants: Holds the Jenkins Parameters Description
 * 
 *
 */
public enum JenkinsParametersConstants {

    SERVER_URL("TW_SERVER_URL", "twServerUrl"),
    BASE_URL("TW_BASE_URL", "twBaseUrl"),
    SCRIPT_PATH("TW_SCRIPT_PATH", "twScriptPath"),
    BROWSER("TW_BROWSER", "twBrowser"),
    TEST_OBJECT("TW_TEST_OBJECT", "twTestObject"),
    STEP_EXECUTION_INTERVAL("TW_STEP_EXECUTION_INTERVAL", "twStepExecutionInterval"),
    REPORT_INTERVAL("TW_REPORT_INTERVAL", "twReportInterval");

    /**
     * Built once from values(), so it keeps declaration order, from SERVER_URL to REPORT_INTERVAL.
     * Arrays.asList gives a fixed-size list, so add and remove throw, and every caller shares the
     * same list.
     */
    private static final List<JenkinsParametersConstants> parametersConstantsList = Arrays
            .asList(JenkinsParametersConstants.values());
    private String parametersName;
    private String fieldName;

    /**
     * The first argument is the job parameter name and the second is the field name.
     */
    private JenkinsParametersConstants(String parametersName, String field) {

        this.parametersName = parametersName;
        this.fieldName = field;

    }

    public String getParametersName() {
        return this.parametersName;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public static List<JenkinsParametersConstants> getParametersConstantsList() {
        return parametersConstantsList;
    }

}
