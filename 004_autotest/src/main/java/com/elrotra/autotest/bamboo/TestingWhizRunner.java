/*
 * Runs TestingWhiz scripts as a Bamboo task. execute gathers settings from the task configuration
 * and from build variables, checks them and pings the server, then loads, configures and plays
 * each script file in turn. While a script runs, a single-thread scheduler held in a field writes
 * interim results and screenshots into that script's report folder at the configured interval, and
 * execute polls progress every five seconds. When the script stops, execute shuts that scheduler
 * down before its own final writes, so getReportInterim must run before polling starts for each
 * file. Each script's summed results map to PASS, FAIL or NOT_RUN, and any FAIL or NOT_RUN fails
 * the whole task.
 */
package com.elrotra.autotest.bamboo;

import com.atlassian.bamboo.build.logger.BuildLogger;
import com.atlassian.bamboo.task.TaskContext;
import com.atlassian.bamboo.task.TaskException;
import com.atlassian.bamboo.task.TaskResult;
import com.atlassian.bamboo.task.TaskResultBuilder;
import com.atlassian.bamboo.task.TaskType;
import com.atlassian.bamboo.variable.VariableDefinitionContext;
import com.atlassian.core.util.ClassLoaderUtils;
import com.elrotra.autotest.bamboo.dtos.ReportDTO;
import com.elrotra.autotest.bamboo.dtos.ScriptDTO;
import com.elrotra.autotest.bamboo.helper.BambooParametersConstants;
import com.elrotra.autotest.bamboo.helper.Validation;
import com.elrotra.autotest.client.api.Caller;
import com.elrotra.autotest.client.api.Context;
import com.elrotra.autotest.client.util.ClientUtils;
import com.elrotra.autotest.light.LProject;
import com.elrotra.autotest.light.api.Params;
import com.elrotra.autotest.light.api.Progress;
import com.elrotra.autotest.light.api.Screenshot;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class TestingWhizRunner implements TaskType {

	/**
	 * getReplacedInterim replaces this with a new one-thread scheduler for each script. execute
	 * shuts it down when that script stops, when progress is unavailable or when the thread is
	 * interrupted. It is null until the first script starts.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Lets the case-wise report message be logged once. After the first such message it stays
	 * false and is not reset between script files.
	 */
	private Boolean reportInterimFlag = true;
	
	@NotNull
	@Override
	public TaskResult execute(@NotNull final TaskContext taskContext) throws TaskException {
		final BuildLogger buildLogger = taskContext.getBuildLogger();
		buildLogger.addBuildLogEntry("getWorkingDirectory"+taskContext.getRootDirectory().getAbsolutePath()+ " , "+taskContext.getWorkingDirectory()+" , "+taskContext.getWorkingDirectory().getParentFile().getParentFile().getParentFile().getAbsolutePath());
		final String serverUrl = taskContext.getConfigurationMap().get("serverUrl");
		final String baseUrlLink = taskContext.getConfigurationMap().get("baseUrlLink");
		final String browser = taskContext.getConfigurationMap().get("browser");
		final String scriptPath = taskContext.getConfigurationMap().get("scriptPath");
		final String testObject = taskContext.getConfigurationMap().get("testObject");
		final String stepExecInterval = taskContext.getConfigurationMap().get("stepExecInterval");
		final String reportInterval = taskContext.getConfigurationMap().get("reportInterval");
		final String captureFailSS  = taskContext.getConfigurationMap().get("captureFailSS");
		final String captureConditionFailSS = taskContext.getConfigurationMap().get("captureConditionFailSS");

		// Boolean.valueOf gives true only for a case-insensitive "true", so a missing or different
		// value turns that screenshot capture off.
		ScriptDTO scriptDTO = new ScriptDTO(serverUrl, baseUrlLink, scriptPath,	browser, testObject, stepExecInterval, reportInterval,Boolean.valueOf(captureFailSS), Boolean.valueOf(captureConditionFailSS));
		try {
			// Non-empty build variables override the configured values. A reflection failure is
			// only printed, so execution goes on with whatever fields were already set.
			this.getValueFromMap(scriptDTO, taskContext.getBuildContext().getVariableContext().getEffectiveVariables(),buildLogger);
		} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e1) {
			e1.printStackTrace();
		}

		Validation validation = new Validation();

		// Uses the URL after variable overrides and is set statically before the first Caller
		// call.
		Context.setServiceURL(scriptDTO.getTwServerUrl());

		buildLogger.addBuildLogEntry("Loading the script at " + scriptDTO.getTwScriptPath() + " to the TestingWhiz server.");
		buildLogger.addBuildLogEntry("Server URL: " + scriptDTO.getTwServerUrl());
		buildLogger.addBuildLogEntry("Base URL: " + scriptDTO.getTwBaseUrl());
		buildLogger.addBuildLogEntry("Browser: " + scriptDTO.getTwBrowser());
		buildLogger.addBuildLogEntry("Test Object: " + scriptDTO.getTwTestObject());
		buildLogger.addBuildLogEntry("Step Execution Interval: " + scriptDTO.getTwStepExecutionInterval());
		buildLogger.addBuildLogEntry("Report Interval: " + scriptDTO.getTwReportInterval());
		buildLogger.addBuildLogEntry("Capture Failure Screenshot: " + scriptDTO.getTwFailureScreenshot());
		buildLogger.addBuildLogEntry("Capture Condition Failure Screenshot: " + scriptDTO.getTwConditionFailureScreenshot());
		
		// An invalid setup fails the task before the server is pinged.
		if (!validation.validate(scriptDTO, buildLogger)) {
			return TaskResultBuilder.create(taskContext).failed().build();
		}

		if (Caller.ping()) {
			File pathFile = null;
			File[] files = null;
			pathFile = new File(scriptDTO.getTwScriptPath());

			// A directory is scanned only at its top level for files ending in .twizx; any other
			// path runs as a single script. A directory with no matching files leaves the loop
			// empty, and the task then succeeds.
			if (pathFile.isDirectory()) {
				WildcardFileFilter fileFilter = new WildcardFileFilter("*.twizx");
				files = pathFile.listFiles((FileFilter) fileFilter);
			} else {
				files = new File[] { pathFile };
			}

			LProject lProject = null;
			List<String> resultList = new ArrayList<String>();
			for (File file : files) {
				final ReportDTO reportDTO = new ReportDTO();
				// For build 42 the name is Report_42_ plus the current date-time, and the folder
				// becomes <working directory>/Reports/42/<that name>, so each script gets its own
				// report folder.
				reportDTO.setTwReportName("Report_" + taskContext.getBuildContext().getBuildNumber() + "_"
						+ ReportDTO.getCurrentDateTime());
				reportDTO.setTwReportPath("" + taskContext.getWorkingDirectory() + 
						File.separator + "Reports" + 
						File.separator + taskContext.getBuildContext().getBuildNumber() + File.separator +reportDTO.getTwReportName());
				Params params = new Params();
				params.setBaseURL(scriptDTO.getTwBaseUrl());
				params.setBrowser(scriptDTO.getTwBrowser());
				params.setReportPath(reportDTO.getTwReportPath());
				// Blank optional values are left unset in the params. A non-blank step interval
				// must be an integer, otherwise Integer.valueOf throws NumberFormatException out
				// of execute.
				if (StringUtils.isNotBlank(scriptDTO.getTwTestObject())) {
					params.setTestObject(scriptDTO.getTwTestObject());
				}
				if (StringUtils.isNotBlank(scriptDTO.getTwStepExecutionInterval())) {
					params.setInterval(Integer.valueOf(scriptDTO.getTwStepExecutionInterval()));
				}
				params.setFailureScreenshot(scriptDTO.getTwFailureScreenshot());
				params.setConditionFailureScreenshot(scriptDTO.getTwConditionFailureScreenshot());
				// Order matters: load returns the token that the later calls need, params are sent
				// before play, and the interim writer starts only after play.
				String token = Caller.load(file.getPath());
				buildLogger.addBuildLogEntry("Playing with token " + token);
				Caller.params(token, params);
				Caller.play(token);
				buildLogger.addBuildLogEntry("Executing Script File: " + file.getPath());
				// Must come before the polling loop, which shuts down the scheduler that this call
				// stores in the field.
				this.getReportInterim(file, token, scriptDTO, reportDTO, buildLogger);
				Progress progress = null;
				Integer progressPc = null;
				// Polls until the server reports status stop. It returns failure early if progress
				// is unavailable or the thread is interrupted, and those exits skip any remaining
				// script files.
				while (true) {
					progress = Caller.progress(token);
					if (progress != null) {
						progressPc = progress.getProgress();
						if ("stop".equals(progress.getStatus())) {
							// Stops further periodic writes, and waits for one still running, before the
							// final interim write.
							scheduledExecutorService.shutdown();
							try {
								scheduledExecutorService.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
							} catch (InterruptedException e) {
								buildLogger.addErrorLogEntry(e.getMessage());
								Thread.currentThread().interrupt();
							}
							// If the script stopped before the first scheduled write, the report
							// folder may not exist yet. For example, with a 60000 ms interval and
							// a 30-second run, no periodic write happened.
							if (!new File(reportDTO.getTwReportPath()).exists()) {
								copyReportTemplate(reportDTO.getTwReportPath());
							}
							this.writeReportInterim(file, token, reportDTO, buildLogger);							
							buildLogger.addBuildLogEntry("Script 100% completed");	
							break;		
						} else {
							buildLogger.addBuildLogEntry("Script " + progressPc + "% completed");
						}
						if (!"stop".equals(progress.getStatus())) {
							try {
								// Waits five seconds between progress polls.
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								// The task was cancelled
								buildLogger.addErrorLogEntry(e.getMessage());
								scheduledExecutorService.shutdown();
								Thread.currentThread().interrupt();
								return TaskResultBuilder.create(taskContext).failed().build();
							}
						} else {
							scheduledExecutorService.shutdown();
							this.writeReportInterim(file, token, reportDTO, buildLogger);														
							break;
						}

					} else {
						// A null progress ends the whole task as failed, with no final report for
						// this script.
						scheduledExecutorService.shutdown();
						buildLogger.addErrorLogEntry("Failed to get progress from TestingWhiz");
						return TaskResultBuilder.create(taskContext).failed().build();
					}
				}
				// Extracts the template again, overwriting its files, before the final result is
				// fetched and the last screenshots are saved.
				copyReportTemplate(reportDTO.getTwReportPath());
				lProject = Caller.reportinterim(token);
				addScreenshotToReport(token,reportDTO.getTwReportPath(), buildLogger);
				String scriptResult = executionStatus(lProject);
				// The message is logged only when the interim results file was actually written.
				if (new File(reportDTO.getTwReportPath() + "/data/results_interim.js").exists()) {
					buildLogger.addBuildLogEntry("Report for the TestingWhiz script " + file.getPath()+ " with result " 
							+ scriptResult+ " is now available at " + reportDTO.getTwReportPath() + "\\index.html");
				}
				 
				resultList.add(scriptResult);
			}
		
			// One FAIL or NOT_RUN script fails the task even if all the others pass.
			if (resultList.contains("NOT_RUN") || resultList.contains("FAIL")) {
				return TaskResultBuilder.create(taskContext).failed().build();
			}
			return TaskResultBuilder.create(taskContext).success().build();
		} else {
			buildLogger.addBuildLogEntry("The TestingWhiz server at " + scriptDTO.getTwServerUrl() + " seems to be down.");
			return TaskResultBuilder.create(taskContext).failed().build();
		}
	}

	/**
	 * Walks every parameter constant. When the matching build variable exists with a non-empty
	 * value, it writes that string by reflection into the ScriptDTO field named by the constant.
	 * An empty variable keeps the configured value. The first reflection error is thrown, so later
	 * constants are not applied.
	 */
	public void getValueFromMap(ScriptDTO scriptDTO, Map<String, VariableDefinitionContext> variables,BuildLogger buildLogger) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {
		List<BambooParametersConstants> parametersConstants = BambooParametersConstants.getParametersConstantsList();
		for (final BambooParametersConstants parameter : parametersConstants) {
			if (variables.containsKey(parameter.getParametersName()) && variables.get(parameter.getParametersName()).getValue().length() > 0) {
				Field declaredField = scriptDTO.getClass().getDeclaredField(parameter.getFieldName());
				declaredField.setAccessible(true);
				declaredField.set(scriptDTO, variables.get(parameter.getParametersName()).getValue());
			}
		}
	}

	private void addScreenshotToReport(String token, String folderPath,BuildLogger buildLogger) {
		final Screenshot screenshot = Caller.screenshot(token);
		// With no screenshot object, nothing is written.
		if(screenshot != null){
			try{
			final List<byte[]> imageBytes = screenshot.getImagebytes();
			final List<String> imageNames = screenshot.getScreenshot();	
			final String screenshotFolderPath = folderPath
					+ File.separator + "screenshots";

			final File file = new File(screenshotFolderPath);
			file.mkdirs();

			// Names and byte arrays are paired by index, and each image is decoded and re-encoded
			// as PNG under its given name. An IOException skips just that image. Any other
			// exception leaves the lambda, where the outer handler catches it and the remaining
			// images are not written.
			IntStream.range(0, imageNames.size()).forEach(
					index -> {
						final String imageFilePath = screenshotFolderPath
								+ File.separator
								+ imageNames.get(index);
						final InputStream in = new ByteArrayInputStream(imageBytes.get(index));
						try {
							final File imageFile = new File(imageFilePath);
							// Names that resolve outside the screenshots folder are logged and
							// skipped.
							if (!isInsideFolder(file, imageFile)) {
								buildLogger.addErrorLogEntry("Skipping screenshot " + imageNames.get(index)
										+ " as it lies outside " + screenshotFolderPath);
								return;
							}
							BufferedImage bImageFromConvert = ImageIO.read(in);
							ImageIO.write(bImageFromConvert, "png", imageFile);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					});
        } catch(Exception e){
           e.printStackTrace();
         }
        }
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links, against the folder path plus
	 * a separator. For folder /r/screenshots, the name ../x.png resolves to /r/x.png and is
	 * rejected. /r/screenshots2/a.png is rejected because of the trailing separator.
	 */
	private static boolean isInsideFolder(File folder, File candidate) throws IOException {
		final String base = folder.getCanonicalPath() + File.separator;
		return candidate.getCanonicalPath().startsWith(base);
	}

	/**
	 * Sums the fail, pass, not-run and skip counts across the project's child objects. Any failure
	 * gives FAIL. Not-run cases with no passes or failures give NOT_RUN. Anything else gives PASS,
	 * so pass 0, fail 0, notRun 0, skip 3 yields PASS, and so does pass 1, notRun 4.
	 */
	public String executionStatus(LProject lProject) {
		// The counts start at 0, so a project with no child objects gives NOT_RUN.
		final int fail = lProject.getChildObjects().stream()
				.map(suite -> suite.getResult().getFail())
				.reduce(0, Integer::sum);
		final int pass = lProject.getChildObjects().stream()
				.map(suite -> suite.getResult().getPass())
				.reduce(0, Integer::sum);
		final int notRun = lProject
				.getChildObjects()
				.stream()
				.map(suite -> suite.getResult().getNotRun())
				.reduce(0, Integer::sum);
		final int skip = lProject.getChildObjects().stream()
				.map(suite -> suite.getResult().getSkip())
				.reduce(0, Integer::sum);
		if (fail >= 1) {
			return "FAIL";
		}
		if ((notRun > 0 && pass == 0 && fail == 0)|| (skip == 0 && pass == 0 && fail == 0 && notRun == 0)) {
			return "NOT_RUN";
		}
		return "PASS";
	}
	/**
	 * Unpacks the classpath resource Report_Template.zip into reportPath, creating the folder and
	 * any missing parent folders, and overwrites files already there. An IOException while reading
	 * the zip stops extraction and prints the error.
	 */
	private void copyReportTemplate(String reportPath) {
		final File dirFile = new File(reportPath + File.separator);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		} 
		ZipEntry entry = null;
		try (ZipInputStream zis = new ZipInputStream(ClassLoaderUtils.getResourceAsStream("/Report_Template.zip", this.getClass()))) {
			while (null != (entry = zis.getNextEntry())) {
				String zipFileName = entry.getName();
				if (entry.isDirectory()) {
					File zipFolder = new File(reportPath + File.separator + zipFileName);
					if (!zipFolder.exists()) {
						zipFolder.mkdirs();
					}
				} else{
					File file = new File(reportPath + File.separator + zipFileName);
					File parent = file.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					int readLen = 0;
					byte[] buffer = new byte[8192];
					// A file that cannot be created is skipped
					try (FileOutputStream fos = new FileOutputStream(file)) {
						// Copies the current entry's bytes; read returns -1 at the end of this
						// entry, not at the end of the whole zip.
						while (-1 != (readLen = zis.read(buffer))) {
							fos.write(buffer, 0, readLen);
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (IOException exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * Creates a new one-thread scheduler in the shared field and runs the writer at a fixed rate.
	 * The report interval in milliseconds serves as both the first delay and the period, so with
	 * 5000 the writes happen at about 5 s, 10 s and 15 s. A non-numeric interval makes
	 * Long.parseLong throw. With one thread, runs never overlap, and a slow run delays the next.
	 */
	private void getReportInterim(File file, String token, ScriptDTO scriptDTO,final ReportDTO reportDTO, BuildLogger buildLogger){
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
					// The template is extracted only if the folder is missing, so the first
					// periodic run builds the report skeleton.
					if(!new File(reportDTO.getTwReportPath()).exists()){
						copyReportTemplate(reportDTO.getTwReportPath());
					}
					writeReportInterim(file, token, reportDTO, buildLogger);
			}
		};
		scheduledExecutorService.scheduleAtFixedRate(myRunnable,Long.parseLong(scriptDTO.getTwReportInterval()),Long.parseLong(scriptDTO.getTwReportInterval()),TimeUnit.MILLISECONDS);
	}
	/**
	 * Fetches the current results, writes them as JavaScript to data/results_interim.js, then
	 * saves screenshots. Any exception, such as a missing data folder, is only logged, so a failed
	 * write stops neither the scheduler nor the task.
	 */
	private void writeReportInterim(File file, String token, ReportDTO reportDTO, BuildLogger buildLogger){
		try{
		LProject lProject = Caller.reportinterim(token);
		// Child object count minus the project's skip count; for 5 children with 2 skipped this is
		// 3.
		int noofTestCases = lProject.getChildObjects().size()-lProject.getResult().getSkip();
		String resultJson = ClientUtils.toJSON(lProject);
		// Replaces the JSON's last character with a closing brace, then wraps the result as a
		// JavaScript assignment to results.
		resultJson  = resultJson.substring(0,resultJson.length()-1);
		resultJson = resultJson + "}";
		resultJson = "var results = " + resultJson + ";";
		String resultFilePath = reportDTO.getTwReportPath() + "/data/results_interim.js";
		final FileOutputStream outputStream = new FileOutputStream(resultFilePath);
		try{
			outputStream.write(resultJson.getBytes());
			outputStream.flush();
		} finally{
			outputStream.close();
		}
		addScreenshotToReport(token,reportDTO.getTwReportPath(), buildLogger);
		
		// Logs the case-wise link only once per instance, and only when more than one test case is
		// counted.
		if(reportInterimFlag && noofTestCases >1){
			buildLogger.addBuildLogEntry("Report for the TestingWhiz script " + file.getPath()+ " case wise is now available at " + reportDTO.getTwReportPath()+ File.separator + "index.html");
			reportInterimFlag = false;
		}
		} catch(Exception e){
			buildLogger.addErrorLogEntry(e.getMessage());	
		}
		
	}
}
