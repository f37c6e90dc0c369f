/*
 * Collects the shared string constants for environment variable names, job and build folder names,
 * report file names and the test status labels used by the Jenkins side of the runner.
 */
package com.elrotra.autotest.jenkins.constants;

public class JenkinsConstant {

    public static final String JENKINS_HOME = "JENKINS_HOME";
    public static final String HUDSON_HOME = "HUDSON_HOME";
    public static final String REPORT = "Report_";
    public static final String TESTING_WHIZ = "autotest-ci-jenkins";
    public static final String JOB = "job";
    public static final String JOBS = "jobs";
    public static final String JOB_NAME = "JOB_NAME";
    public static final String WS = "ws";
    public static final String PREVIOUS_BUILD_NUMBER = "previousBuildNumber.txt";
    public static final String BUILDS = "builds";
    public static final String PLUGINS = "plugins";
    /**
     * Status labels, kept as the exact text that result handling compares against.
     */
    public static final String SKIP = "SKIP";
    public static final String NOT_RUN = "NOT_RUN";
    public static final String TESTNG_RESULTS = "testng-results";
    public static final String XML = ".xml";
    public static final String TESTNG_RESULTS_XML = "testng-results.xml";
    /**
     * Marks a value as a dynamic parameter to be resolved.
     */
    public static final String DYNAMIC_PARAMETER = "$";

}
