/*
 * Provides a Jenkins build step that holds one job's test script settings and runs them for
 * freestyle and pipeline builds. Jenkins binds the form or pipeline arguments through the
 * constructor. Each perform overload packs the fields into a new ScriptDTO and a new JenkinsDTO
 * and hands them to TestScriptRunnerHelper. The nested descriptor checks form fields, keeps a
 * global server URL that it saves and reloads, and fills the browser drop-down from the Browser
 * enum.
 */
package com.elrotra.autotest.jenkins;

import com.elrotra.autotest.commons.constants.Browser;
import com.elrotra.autotest.commons.dtos.ScriptDTO;
import com.elrotra.autotest.jenkins.dtos.JenkinsDTO;
import com.elrotra.autotest.jenkins.helper.TestScriptRunnerHelper;

import hudson.Extension;
import hudson.FilePath;
import hudson.Launcher;
import hudson.model.AbstractBuild;
import hudson.model.BuildListener;
import hudson.model.Descriptor;
import hudson.model.Run;
import hudson.model.TaskListener;
import hudson.tasks.BuildStepDescriptor;
import hudson.tasks.Builder;
import hudson.util.FormValidation;
import hudson.util.ListBoxModel;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jenkins.tasks.SimpleBuildStep;

import net.sf.json.JSONObject;

import org.jenkinsci.Symbol;
import org.kohsuke.stapler.DataBoundConstructor;
import org.kohsuke.stapler.QueryParameter;
import org.kohsuke.stapler.StaplerRequest;

/**
 * Jenkins Plugin Runner
 *
 *
 */
public class TestingWhizRunner extends Builder implements SimpleBuildStep {

	/**
	 * Set only by the data-bound constructor; the matching getters let Jenkins show the saved
	 * values again when the job configuration is reopened.
	 */
	private String serverUrl;
	private String baseUrl;
	private String scriptPath;
	private String browser;
	private String testObject;
	private String stepExecutionInterval;
	private String reportInterval;
	private Boolean failureScreenshot;
	private Boolean conditionFailureScreenshot;

	/**
	 * Jenkins calls this with the job form values or pipeline step arguments, and nothing is
	 * checked here, so any argument may be null or empty.
	 */
	@DataBoundConstructor
	public TestingWhizRunner(String serverUrl, String baseUrl, String scriptPath, String browser, String testObject,
			String stepExecutionInterval, String reportInterval, Boolean failureScreenshot,
			Boolean conditionFailureScreenshot) {

		this.serverUrl = serverUrl;
		this.baseUrl = baseUrl;
		this.scriptPath = scriptPath;
		this.browser = browser;
		this.testObject = testObject;
		this.stepExecutionInterval = stepExecutionInterval;
		this.reportInterval = reportInterval;
		this.failureScreenshot = failureScreenshot;
		this.conditionFailureScreenshot = conditionFailureScreenshot;

	}

	/**
	 * Builds a new ScriptDTO on every call from the current field values, so no two builds share
	 * one.
	 */
	private ScriptDTO createScriptDTO() {

		return new ScriptDTO(serverUrl, baseUrl, scriptPath, browser, testObject, stepExecutionInterval, reportInterval,
				failureScreenshot, conditionFailureScreenshot, "");

	}

	public String getServerUrl() {
		return serverUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public String getBrowser() {
		return browser;
	}

	public String getTestObject() {
		return testObject;
	}

	public String getStepExecutionInterval() {
		return stepExecutionInterval;
	}

	public String getReportInterval() {
		return reportInterval;
	}

	public Boolean getFailureScreenshot() {
		return failureScreenshot;
	}

	public Boolean getConditionFailureScreenshot() {
		return conditionFailureScreenshot;
	}

	@Override
	public void perform(Run<?, ?> run, FilePath workspace, Launcher launcher, TaskListener listener)
			throws InterruptedException, IOException {

		final JenkinsDTO jenkinsDTO = new JenkinsDTO();
		// Pipeline path: run and workspace are passed, build stays null and the report flag is
		// true. Each build gets its own JenkinsDTO, so concurrent builds keep their own values.
		jenkinsDTO.setValues(run, workspace, launcher, listener, createScriptDTO(), null, true);
		new TestScriptRunnerHelper().perform(jenkinsDTO);

	}

	/**
	 * Freestyle path: run and workspace stay null, the build is passed and the report flag is
	 * false. The helper's boolean becomes this step's result, and Jenkins treats false as a failed
	 * step.
	 */
	public boolean perform(AbstractBuild<?, ?> build, Launcher launcher, BuildListener listener) {

		final JenkinsDTO jenkinsDTO = new JenkinsDTO();
		jenkinsDTO.setValues(null, null, launcher, listener, createScriptDTO(), build, false);
		return new TestScriptRunnerHelper().perform(jenkinsDTO);

	}

	@Extension
	@Symbol("testingWhiz")
	public static final class DescriptorImpl extends BuildStepDescriptor<Builder> {

		/**
		 * Global server URL; it stays null until configure stores a value or load in the
		 * constructor restores a saved one.
		 */
		private String serverUrl = null;

		public DescriptorImpl() {
			// Reads back the global server URL saved by configure
			load();
		}

		/**
		 * Jenkins calls each doCheck method with the current value of the matching form field; an
		 * empty string gives an error and any other text passes.
		 */
		public FormValidation doCheckServerUrl(@QueryParameter String value) {

			if (value.isEmpty()) {

				return FormValidation.error("Please provide Server URL");

			}

			return FormValidation.ok();

		}

		public FormValidation doCheckScriptPath(@QueryParameter String value) {

			if (value.isEmpty()) {

				return FormValidation.error("Please provide Script Path");

			}

			return FormValidation.ok();

		}

		/**
		 * Accepts any text Integer.parseInt can read, including zero or negative numbers: "500"
		 * passes, while "5s", "1.5" or an empty field give the error.
		 */
		public FormValidation doCheckReportInterval(@QueryParameter String value) {

			try {

				Integer.parseInt(value);
				return FormValidation.ok();

			} catch (NumberFormatException e) {

				return FormValidation.error("Please provide Report Interval in milliseconds");

			}

		}

		/**
		 * Offers this step for every project type.
		 */
		public boolean isApplicable(Class aClass) {
			return true;
		}

		public String getDisplayName() {
			return "TestingWhiz Script";
		}

		@Override
		public boolean configure(StaplerRequest req, JSONObject formData) throws Descriptor.FormException {

			// Saves the server URL before the superclass binds the rest of the form, so the value
			// is persisted even if the later binding fails.
			serverUrl = formData.getString("serverUrl");
			save();

			return super.configure(req, formData);

		}

		public String getServerUrl() {
			return serverUrl;
		}

		/**
		 * Options appear in the order Browser.values() returns them.
		 */
		public ListBoxModel doFillBrowserItems() {

			ListBoxModel items = new ListBoxModel();
			items.addAll(getBrowserOption());

			return items;

		}

	}

	/**
	 * Narrows the type so callers can reach DescriptorImpl methods such as getServerUrl.
	 */
	@Override
	public DescriptorImpl getDescriptor() {
		return (DescriptorImpl) super.getDescriptor();
	}

	/**
	 * Each option uses the browser name as both its label and its value, so the stored browser
	 * field holds that name.
	 */
	public static List<ListBoxModel.Option> getBrowserOption() {

		return Stream.of(Browser.values()).map(browser -> new ListBoxModel.Option(browser.getBrowserName()))
				.collect(Collectors.toList());

	}

}
