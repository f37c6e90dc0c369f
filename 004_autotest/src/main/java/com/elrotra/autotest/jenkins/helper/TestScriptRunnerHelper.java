/*
 * Runs test script files as a Jenkins build step and turns each run into a browsable report plus a
 * TestNG-style XML file. perform first settles the run, workspace and script parameters; for a
 * classic build with no run set, getValueFromMap resolves variables into the script settings
 * before anything reads them. It then finds the Jenkins home folder, validates the settings and
 * runs each script file through ScriptRunnerCommon. After each file it calls writeTestNGReport and
 * announces a report link. Finally it folds the per-file statuses into the returned flag and, in
 * report mode, into the build result.
 */
package com.elrotra.autotest.jenkins.helper;

import com.elrotra.autotest.commons.ScriptRunnerCommon;
import com.elrotra.autotest.commons.Validation;
import com.elrotra.autotest.commons.dtos.HelperDTO;
import com.elrotra.autotest.commons.dtos.ReportDTO;
import com.elrotra.autotest.commons.logs.CommonLogger;
import com.elrotra.autotest.jenkins.dtos.JenkinsDTO;
import com.elrotra.autotest.jenkins.logs.JenkinsLogger;
import com.elrotra.autotest.light.LCase;
import com.elrotra.autotest.light.LProject;
import com.elrotra.autotest.light.LStep;
import com.elrotra.autotest.light.LSuite;

import hudson.EnvVars;
import hudson.Util;
import hudson.model.AbstractBuild;
import hudson.model.Result;
import hudson.util.VariableResolver;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds no fields; all state for one build step lives in the JenkinsDTO and in the locals of
 * perform.
 */
public class TestScriptRunnerHelper {

    /**
     * Returns true only when every file ran and none reported NOT_RUN or FAIL. It returns false
     * early if the CI folder is missing, if an exception is caught, if validation fails or if a
     * file's execution returns false; the last two also mark the run FAILURE.
     */
    public boolean perform(JenkinsDTO jenkinsDTO) {
        CommonLogger jenkinsLogger = new JenkinsLogger(jenkinsDTO);
        Validation validation = new Validation();


        ScriptRunnerCommon runnerCommon = new ScriptRunnerCommon();
        runnerCommon.setLogger(jenkinsLogger);
        File ciDir = null;
        try {

            // Code to get environment variables and other variables passed as script parameter
            if (jenkinsDTO.getRun() == null && jenkinsDTO.getBuild() != null) {
                // The build becomes the run first, because every later step reads getRun; variable
                // resolution must come before the parameters are logged or validated.
                jenkinsDTO.setRun(jenkinsDTO.getBuild());
                getValueFromMap(jenkinsDTO, jenkinsDTO.getBuild());
                jenkinsDTO.setWorkspace(jenkinsDTO.getBuild().getWorkspace());

            }

            // JENKINS_HOME is tried first and HUDSON_HOME second; the folder found is the root for
            // the workspace, plugins and jobs paths built below.
            ciDir = new File(jenkinsDTO.getRun().getEnvironment(jenkinsDTO.getListener()).get("JENKINS_HOME"));
            if (!ciDir.exists()) {
                ciDir = new File(jenkinsDTO.getRun().getEnvironment(jenkinsDTO.getListener()).get("HUDSON_HOME"));
            }
            if (!ciDir.exists()) {
                // At this point the logged path is the HUDSON_HOME fallback, since that was the
                // last one tried.
                jenkinsLogger.showErrorLog("Can not find the path to CI folder: " + ciDir.getAbsolutePath());
                return false;
            }
        } catch (IOException | InterruptedException | IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
            // These exceptions are logged, and the step fails as when the CI folder is missing.
            jenkinsLogger.showErrorLog(e.getMessage());
            jenkinsLogger.showFatalLog("Exception: " + e);
            return false;
        }
        jenkinsLogger.showInfoLog("Loading script with parameters \n" + "Server URL: " + jenkinsDTO.getScriptDTO().getTwServerUrl() + "\nScript Path: " + jenkinsDTO.getScriptDTO().getTwScriptPath() + "\nBase URL: " + jenkinsDTO.getScriptDTO().getTwBaseUrl() + "\nBrowser: " + jenkinsDTO.getScriptDTO().getTwBrowser() + "\nTest Object: " + jenkinsDTO.getScriptDTO().getTwTestObject() + "\nStep Execution Interval: " + jenkinsDTO.getScriptDTO().getTwStepExecutionInterval() + "\nReport Interval: " + jenkinsDTO.getScriptDTO().getTwReportInterval() + "\nCapture Failure Screenshot: " + jenkinsDTO.getScriptDTO().getTwFailureScreenshot() + "\nCapture Condition Failure Screenshot: " + jenkinsDTO.getScriptDTO().getTwConditionFailureScreenshot());

        // Code to validate parameters
        if (!validation.validate(jenkinsDTO.getScriptDTO(), jenkinsLogger)) {
            // Validation failure marks the run FAILURE whether or not report mode is on.
            jenkinsDTO.getRun().setResult(Result.FAILURE);
            return false;
        }

        // Code to get list of script file paths
        File[] files = runnerCommon.getFileList(jenkinsDTO.getScriptDTO().getTwScriptPath());

        // Both flags are only evaluated after the loop. With no files, resultList stays empty, the
        // method returns true and, in report mode, the run is set to SUCCESS.
        boolean failed = false;
        boolean failSet = false;
        List<String> resultList = new ArrayList<String>();
        for (File file : files) {
            String jobName = null;
            try {
                // JOB_NAME is read again for each file; if reading it throws, the error is logged
                // and the loop goes on with jobName still null.
                jobName = jenkinsDTO.getRun().getEnvironment(jenkinsDTO.getListener()).get("JOB_NAME");
            } catch (IOException | InterruptedException e) {
                jenkinsLogger.showErrorLog(e.getMessage());
                jenkinsLogger.showFatalLog("Exception: " + e);
            }

            String reportDateTime = ReportDTO.getCurrentDateTime();
            int buildNumber = jenkinsDTO.getRun().getNumber();
            //HelperDTO is for set the value of some attributes of the report structure
            HelperDTO helperDTO = new HelperDTO();
            ReportDTO reportDTO = new ReportDTO();

            // The name has no separator between the build number and the timestamp: build 42 gives
            // "Report_42" followed directly by the date-time string.
            reportDTO.setTwReportName("Report_" + buildNumber + reportDateTime);
            // Example: with ciDir /var/jenkins, job J and build 42, reports go under
            // /var/jenkins/workspace/J/Reports/42, and this file's report folder is that path plus
            // /Report_42 and the timestamp.
            helperDTO.setReportBuildDirPath(ciDir + File.separator + "workspace" + File.separator + jobName + File.separator + "Reports" + File.separator + buildNumber);
            reportDTO.setTwReportPath(helperDTO.getReportBuildDirPath() + File.separator + reportDTO.getTwReportName());
            // Points at the report template folder inside the plugin's install directory under
            // plugins.
            helperDTO.setHpiFileReportFolderPath(ciDir + File.separator + "plugins" + File.separator + "autotest-ci-jenkins" + File.separator + "Report_Template");
            // Two link and path pairs are built. The plugin link serves the report from the job
            // workspace through /ws/, and the pipeline pair points into the build's htmlreports
            // folder. Report mode decides which link is shown.
            helperDTO.setPluginHyperlink("/job/" + jobName + "/ws/Reports/" + buildNumber + "/" + reportDTO.getTwReportName() + "/index.html");
            helperDTO.setPipelineReportPluginHtmlReportPath(ciDir + File.separator + "jobs" + File.separator + jobName + File.separator + "builds" + File.separator + buildNumber + File.separator + "htmlreports" + File.separator + "TestingWhizReport");
            helperDTO.setPipelineHyperlink("/job/" + jobName + "/" + buildNumber + "/TestingWhizReport/" + reportDTO.getTwReportName() + "/index.html");
            // Places the previous-build-number file in the job's folder under jobs; its path only
            // travels on in helperDTO.
            helperDTO.setPreviousBuildNumberFilePath(ciDir + File.separator + "jobs" + File.separator + jobName + File.separator + "previousBuildNumber.txt");


            if (jenkinsDTO.isReportFlag()) {
                // A new pipeline implementation is installed before fileExecution, so it is in
                // place both during execution and for pipelineReportCreation below.
                runnerCommon.setPipelineInterface(new PipleineImpl(jenkinsDTO));
            }
            // Code to execute the script
            Boolean statusFileExec = runnerCommon.fileExecution(file, jenkinsDTO.getScriptDTO(), reportDTO, helperDTO.getPluginHyperlink(), jenkinsDTO.isReportFlag(), buildNumber, helperDTO);

            // A false status ends the whole step: later files are not run and no TestNG XML is
            // written for this one.
            if (!statusFileExec) {
                jenkinsDTO.getRun().setResult(Result.FAILURE);
                return false;
            }

            // The XML is written into this file's report folder before its status is computed,
            // using the same project tree that fileExecution filled in.
            writeTestNGReport(reportDTO.getTwReportPath(), reportDTO.getlProject());
            // Code to generate report and publish in Jenkins

            String scriptResult = runnerCommon.executionStatus(reportDTO.getlProject());
            // Each file adds one status string; only the values NOT_RUN and FAIL are checked after
            // the loop.
            resultList.add(scriptResult);

            // The report is announced only if data/results_interim.js exists in the report folder;
            // otherwise the file's status still counts, but no link is logged.
            File interimResultsFile = new File(reportDTO.getTwReportPath() + File.separator + "data" + File.separator + "results_interim" + ".js");
            if (interimResultsFile.exists()) {
                jenkinsLogger.showInfoLog("Report for the TestingWhiz script " + file.getPath() + " with result " + scriptResult + " is now available ");

                if (jenkinsDTO.isReportFlag()) {
                    // In report mode the pipeline implementation receives the build number, the
                    // helper paths, the report folder and the runner's interim flag, and the link
                    // then points at the htmlreports copy.
                    runnerCommon.getPipelineInterface().pipelineReportCreation(buildNumber, helperDTO, reportDTO.getTwReportPath(), runnerCommon.getReportInterimFlag(), runnerCommon.getLogger());
                    jenkinsLogger.showHyperlink(helperDTO.getPipelineHyperlink(), "here");
                } else {
                    jenkinsLogger.showHyperlink(helperDTO.getPluginHyperlink(), "here");
                }


                jenkinsLogger.showInfoLog(".\n");
            }
        }
        // One bad status is enough to fail the step: ["PASS", "FAIL"] sets failed, so the method
        // returns false.
        if (resultList.contains("NOT_RUN") || resultList.contains("FAIL")) {
            if (!failSet) {
                failed = true;
                failSet = true;
            }
        }
        // The build result is written here only in report mode; otherwise, on this path, the
        // caller gets only the returned flag.
        if (jenkinsDTO.isReportFlag()) {
            if (!failed) {
                jenkinsDTO.getRun().setResult(Result.SUCCESS);
            } else
                jenkinsDTO.getRun().setResult(Result.FAILURE);

        }


        return !failed;
    }


    /**
     * Builds a DOM with a testng-results root, one suite element for each LSuite, and a test,
     * class and test-method element for each LCase. It writes the DOM to testng-results.xml in the
     * given folder. Exceptions are printed and not thrown, so perform goes on either way.
     */
    private void writeTestNGReport(String newFullReportDir, LProject lProject) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = null;

        try {
            dBuilder = dbFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Document doc = dBuilder.newDocument();
        // add elements to Document
        Element rootElement
                = doc.createElement("testng-results");
        // append root element to document
        doc.appendChild(rootElement);

        List<LSuite> suiteList = lProject.getChildObjects();
        for (LSuite lSuite : suiteList) {
            Element suiteElement = doc.createElement("suite");
            rootElement.appendChild(suiteElement);
            Attr suiteNameAttribute = doc.createAttribute("name");
            suiteNameAttribute.setValue(lSuite.getName());
            suiteElement.setAttributeNode(suiteNameAttribute);
            Attr suiteDurationAttribute = doc.createAttribute("duration-ms");
            // duration-ms is left empty on suites and tests, and the started-at and finished-at
            // attributes on every element carry the same fixed constant, so these elements hold no
            // real timing.
            suiteDurationAttribute.setValue("");
            suiteElement.setAttributeNode(suiteDurationAttribute);
            Attr suiteStartedAtAttribute = doc.createAttribute("started-at");
            suiteStartedAtAttribute.setValue("2018-01-01T00:00:00Z");
            suiteElement.setAttributeNode(suiteStartedAtAttribute);
            Attr suiteFinishedAtAttribute = doc.createAttribute("finished-at");
            suiteFinishedAtAttribute.setValue("2018-01-01T00:00:00Z");
            suiteElement.setAttributeNode(suiteFinishedAtAttribute);
            List<LCase> caseList = lSuite.getChildObjects();
            // A suite with no cases, or a null case list, is still written as an empty suite
            // element.
            if (caseList != null && !caseList.isEmpty()) {
                for (LCase lCase : caseList) {
                    Element testElement = doc.createElement("test");
                    suiteElement.appendChild(testElement);
                    Element classElement = doc.createElement("class");
                    testElement.appendChild(classElement);
                    Attr classNameAttribute = doc.createAttribute("name");
                    // The class name repeats the case name, so a case "Login" yields class
                    // "Login.Login" around a single test-method.
                    classNameAttribute.setValue(lCase.getName() + "." + lCase.getName());
                    classElement.setAttributeNode(classNameAttribute);
                    Attr caseNameAttribute = doc.createAttribute("name");
                    caseNameAttribute.setValue(lCase.getName());
                    testElement.setAttributeNode(caseNameAttribute);
                    Attr testDurationAttribute = doc.createAttribute("duration-ms");
                    testDurationAttribute.setValue("");
                    testElement.setAttributeNode(testDurationAttribute);
                    Attr testStartedAtAttribute = doc.createAttribute("started-at");
                    testStartedAtAttribute.setValue("2018-01-01T00:00:00Z");
                    testElement.setAttributeNode(testStartedAtAttribute);
                    Attr testFinishedAtAttribute = doc.createAttribute("finished-at");
                    testFinishedAtAttribute.setValue("2018-01-01T00:00:00Z");
                    testElement.setAttributeNode(testFinishedAtAttribute);

                    Element stepElement = doc.createElement("test-method");
                    classElement.appendChild(stepElement);
                    Attr stepStartedAtAttribute = doc.createAttribute("started-at");
                    stepStartedAtAttribute.setValue("2018-01-01T00:00:00Z");
                    stepElement.setAttributeNode(stepStartedAtAttribute);
                    Attr stepFinishedAtAttribute = doc.createAttribute("finished-at");
                    stepFinishedAtAttribute.setValue("2018-01-01T00:00:00Z");
                    stepElement.setAttributeNode(stepFinishedAtAttribute);
                    Attr statusAttribute = doc.createAttribute("status");
                    // The status uses the result's getName, while the skip test below compares
                    // getDisplayName against SKIP and NOT_RUN, ignoring case.
                    statusAttribute.setValue(lCase.getResult().getName());
                    stepElement.setAttributeNode(statusAttribute);

                    // Executed cases take the duration of their first step; skipped or not run cases get zero
                    if ((!lCase.getResult().getDisplayName().equalsIgnoreCase("SKIP") && !lCase.getResult().getDisplayName().equalsIgnoreCase("NOT_RUN")) && lCase.getChildObjects() != null && !lCase.getChildObjects().isEmpty()) {

                        // Only the first step's execution time is used, for both the method name
                        // and duration-ms; an executed case with no steps gets the else branch.
                        List<LStep> stepList = lCase.getChildObjects();
                        LStep lStep = stepList.get(0);
                        Attr stepNameAttribute = doc.createAttribute("name");
                        // The name and duration-ms attributes both take the first step's execution
                        // time: a time of 1500 gives name="1500" and duration-ms="1500".
                        stepNameAttribute.setValue(lStep.getExecutionTime().toString());
                        stepElement.setAttributeNode(stepNameAttribute);
                        Attr stepDurationAttribute = doc.createAttribute("duration-ms");
                        stepDurationAttribute.setValue(lStep.getExecutionTime().toString());
                        stepElement.setAttributeNode(stepDurationAttribute);

                    } else {
                        // Skipped, not-run and stepless cases get a duration of 0 and no name
                        // attribute.
                        Attr stepDurationAttribute = doc.createAttribute("duration-ms");
                        stepDurationAttribute.setValue("0");
                        stepElement.setAttributeNode(stepDurationAttribute);
                    }
                }
            }

        }

        File testNGFile = new File(new StringBuilder(newFullReportDir).append(File.separator).append("testng-results.xml").toString());

        // An existing file is never overwritten; nothing is written if the report folder already
        // holds testng-results.xml.
        if (!testNGFile.exists()) {
            try {
                // A failure to create the file is only printed, and the transform below is still
                // attempted.
                testNGFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // write the DOM document to the xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = null;
            try {
                // The default transformer serializes the DOM as it stands, without indentation.
                transformer = transformerFactory.newTransformer();
                DOMSource source = new DOMSource(doc);
                //stream result
                StreamResult result = new StreamResult(testNGFile);
                transformer.transform(source, result);
            } catch (TransformerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets ScriptDTO fields by reflection in two passes. First, every field whose value starts
     * with "$" is macro-expanded, with build variables first and environment variables second, and
     * the result is stored as a String. Second, each known parameter that is present and non-empty
     * in the build variables overwrites its mapped field with the raw value, so it wins over the
     * first pass. Reflection errors propagate to perform's catch, which fails the step.
     */
    public void getValueFromMap(JenkinsDTO jenkinsDTO, AbstractBuild<?, ?> build) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, IOException, InterruptedException {


        Field[] fields = jenkinsDTO.getScriptDTO().getClass().getDeclaredFields();
        EnvVars envVars = build.getEnvironment(jenkinsDTO.getListener());
        Map<?, ?> map = build.getBuildVariables();

        for (Field field : fields) {
            field.setAccessible(true);
            Object value = field.get(jenkinsDTO.getScriptDTO());
            if (value != null && value.toString().startsWith("$")) {
                VariableResolver<String> vr = build.getBuildVariableResolver();
                // Example: a field holding "$BROWSER", with build variable BROWSER=chrome, becomes
                // "chrome" after the first replacement; the second pass over envVars then handles
                // references left in the result.
                String resolved = Util.replaceMacro(Util.replaceMacro(value.toString(), vr), envVars);
                field.set(jenkinsDTO.getScriptDTO(), resolved);
            }


        }
        List<JenkinsParametersConstants> parametersConstants = JenkinsParametersConstants.getParametersConstantsList();
        for (JenkinsParametersConstants parameter : parametersConstants) {
            // The presence check comes first, so parameters missing from the build variables leave
            // the field unchanged; a parameter whose value is the empty string is skipped as well.
            if (map.containsKey(parameter.getParametersName()) && map.get(parameter.getParametersName()).toString().length() > 0) {
                // A constant whose field name is not declared on the ScriptDTO class throws
                // NoSuchFieldException here, which ends the step through perform's catch.
                Field declaredField = jenkinsDTO.getScriptDTO().getClass().getDeclaredField(parameter.getFieldName());
                declaredField.setAccessible(true);
                declaredField.set(jenkinsDTO.getScriptDTO(), map.get(parameter.getParametersName()));
            }
        }


    }

}
