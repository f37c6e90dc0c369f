package com.elrotra.autotest.commons;

import com.elrotra.autotest.client.api.Caller;
import com.elrotra.autotest.client.util.ClientUtils;
import com.elrotra.autotest.commons.dtos.HelperDTO;
import com.elrotra.autotest.commons.dtos.ReportDTO;
import com.elrotra.autotest.commons.dtos.ScriptDTO;
import com.elrotra.autotest.commons.logs.CommonLogger;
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
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang.StringUtils;

/**
 * This class sets Script and Report parameters, checks execution status and logs the 
 * concern message.
 */

public class ScriptRunnerCommon {

	private String token;
	private ScheduledExecutorService scheduledExecutorService;
	private CommonLogger logger;
	private PipelineInterface pipelineInterface;
	/**
	 * True until the first case-wise report link is logged. writeReportInterim clears it so the
	 * link appears only once.
	 */
	private Boolean reportInterimFlag = true;
	
	//getters and setters
	
	public CommonLogger getLogger() {
		return logger;
	}

	public void setLogger(CommonLogger commonLogger) {
		this.logger = commonLogger;
	}
	
	//getters and setters
	public PipelineInterface getPipelineInterface() {
		return pipelineInterface;
	}
	
	public void setPipelineInterface(PipelineInterface pipelineInterface) {
		this.pipelineInterface = pipelineInterface;
	}
		
	public String getToken() {
		return token;
	}
	
	public Boolean getReportInterimFlag() {
		return reportInterimFlag;
	}

	/**
	 * This method retrieves the list of files to execute from the script path
	 * 
	 * @param scriptPath The path to the script, to be supplied by the user via the
	 *                   configuration file. Can be either a folder containing
	 *                   collection of such scripts or could be a single script
	 *                   path.
	 * @return File Array A File Array containing all script file objects in the
	 *         directory.
	 */
	public File[] getFileList(String scriptPath) {

		File pathFile = null;
		File[] files = null;

		pathFile = new File(scriptPath);

		// A directory yields only its *.twizx files, and listFiles may return null on an I/O
		// error. Any other path is returned as a one-element array, even if it does not exist.
		if (pathFile.isDirectory()) {
			FileFilter fileFilter = new WildcardFileFilter("*.twizx");
			files = pathFile.listFiles(fileFilter);
		} else {
			files = new File[] { pathFile };
		}

		return files;
	}

	/**
	 * This method sets required parameter of Params class
	 * by getting value from ScriptDTO and ReportDTO
	 * @param scriptDTO
	 * @param reportDTO
	 * @return Params
	 */
	private Params setParamsDTO(ScriptDTO scriptDTO, ReportDTO reportDTO) {

		Params params = new Params();
		params.setBaseURL(scriptDTO.getTwBaseUrl());
		params.setBrowser(scriptDTO.getTwBrowser());
		params.setReportPath(reportDTO.getTwReportPath());
		// Blank values are not passed on. An interval that is not a valid int is logged and left
		// unset.
		if (!StringUtils.isBlank(scriptDTO.getTwTestObject())) {
			params.setTestObject(scriptDTO.getTwTestObject());
		}
		if (!StringUtils.isBlank(scriptDTO.getTwStepExecutionInterval())) {
			try {
				Integer interval = Integer.parseInt(scriptDTO.getTwStepExecutionInterval());
				params.setInterval(interval);
			} catch (NumberFormatException e) {
				logger.showErrorLog(e.getMessage());
				logger.showFatalLog("Exception: "+ e);
			}
		}
		params.setFailureScreenshot(scriptDTO.getTwFailureScreenshot());
		params.setConditionFailureScreenshot(scriptDTO.getTwConditionFailureScreenshot());

		return params;
	}

	private String getToken(String scriptPath) {
		token = Caller.load(scriptPath);
		logger.showInfoLog("Playing with token " + token);

		// The Load API reports failure with the text NOT_FOUND, which is mapped to null. A blank
		// token is returned unchanged, and fileExecution treats both as failure.
		if (StringUtils.isNotBlank(token) && token.equalsIgnoreCase("NOT_FOUND")) {
			logger.showErrorLog("No token from Load API");
			return null;
		}
		return token;
	}
	
	/**
	 * This method instantiate Report Interval scheduler
	 * @param file
	 * @param scriptDTO
	 * @param reportDTO
	 * @param caseWiseReportPath
	 * @param reportFlag
	 * @param buildNumber
	 * @param helperDTO
	 */
	private void getReportInterim(File file, ScriptDTO scriptDTO, ReportDTO reportDTO, String caseWiseReportPath, Boolean reportFlag, int buildNumber, HelperDTO helperDTO) {
		// A fresh single-thread scheduler per script replaces the field. getProgress shuts it
		// down, which stops further runs, and waits for one already in progress to finish.
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		Runnable myRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					// The template is extracted only when the report folder is missing. An
					// existing folder is written into as it is.
					if (!(new File(reportDTO.getTwReportPath()).exists())) {
						new ExtractReportTemplateFromJar(reportDTO.getTwReportPath());
					}
					writeReportInterim(file, token, reportDTO, caseWiseReportPath, reportFlag, buildNumber, helperDTO);
				} catch (IOException e) {
					logger.showErrorLog(e.getMessage());
					logger.showFatalLog("Exception: "+ e);
				}
			}
		};

		// The report interval is both the first delay and the period, in milliseconds.
		// scheduleAtFixedRate rejects a period of zero or less, and Validation only admits
		// positive digit strings.
		scheduledExecutorService.scheduleAtFixedRate(myRunnable, Long.parseLong(scriptDTO.getTwReportInterval()),
				Long.parseLong(scriptDTO.getTwReportInterval()), TimeUnit.MILLISECONDS);
	}	
		
	/**
	 * This method tracks the progress of the script executed at the server. The
	 * method does it by checking the status sent to it by the server at regular
	 * interval of 5 seconds. If the progress cannot be fetched, the scheduledExecutorService
	 * is shut down , else it is kept alive till the execution is completed.
	 *
	 * @param file            File object of the current script in use.
	 * @param params          Params class object which sets the script parameters
	 *                        for the current script being executed.
	 * @param reportDTO       ReportDTO class which sets the report parameters
	 *                        for the current script being executed.
	 * @param caseWiseReportPath	Testcase wise Result linkage to be generated.
	 * @param reportFlag	Boolean to check validation of Report type.
	 * @param buildNumber	Build number of the current job.
	 * @param helperDTO	Helper object passed on to the report writer.
	 * @return The Progress object after the file execution is completed.
	 */
	private Progress getProgress(File file, Params params, ReportDTO reportDTO, String caseWiseReportPath, Boolean reportFlag, int buildNumber, HelperDTO helperDTO) {
		Progress progress = null;
		Caller.params(token, params);
		Caller.play(token);
		logger.showInfoLog("Executing Script File: " + file.getPath());
		Integer progressPc = null;
		// Polls every 5 seconds until the server reports status "stop". An interrupt, as when the
		// build is aborted, ends the run as a failure.
		while (true) {
			progress = Caller.progress(token);
			// A missing progress ends the run as a failure. The scheduler is stopped so no more
			// interim reports are written.
			if (progress == null) {
				scheduledExecutorService.shutdown();
				logger.showErrorLog(
						"Failed to get progress from TestingWhiz");
				return null;
			}
			progressPc = progress.getProgress();
			if ("stop".equals(progress.getStatus())) {
				break;
			}
			logger.showInfoLog("Script " + progressPc + "% completed");
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				logger.showErrorLog(e.getMessage());
				logger.showFatalLog("Exception: "+ e);
				scheduledExecutorService.shutdown();
				Thread.currentThread().interrupt();
				return null;
			}
		}	
		// After the stop, one last interim write records the final results, once a write still
		// running on the scheduler has ended.
		scheduledExecutorService.shutdown();
		try {
			scheduledExecutorService.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			logger.showErrorLog(e.getMessage());
			logger.showFatalLog("Exception: "+ e);
			Thread.currentThread().interrupt();
		}
		try {
			if (!(new File(reportDTO.getTwReportPath()).exists())) {
				new ExtractReportTemplateFromJar(reportDTO.getTwReportPath());
			}
			writeReportInterim(file, token, reportDTO, caseWiseReportPath, reportFlag, buildNumber, helperDTO);
		} catch (IOException e) {
			logger.showErrorLog(e.getMessage());
			logger.showFatalLog("Exception: "+ e);
		}
		logger.showInfoLog("Script 100% completed");
		return progress;
	}
		
	/**
	 * Starts the execution of the script.
	 *  
	 * @param file
	 * @param scriptDTO
	 * @param reportDTO
	 * @param caseWiseReportPath
	 * @param reportFlag
	 * @param buildNumber
	 * @param helperDTO
	 */
	public Boolean fileExecution(File file, ScriptDTO scriptDTO, ReportDTO reportDTO, String caseWiseReportPath, Boolean reportFlag, int buildNumber, HelperDTO helperDTO) {
		
		Params params = setParamsDTO(scriptDTO, reportDTO);
		// Returns false when no token is loaded or progress cannot be fetched. The interim
		// scheduler starts only once a token exists.
		if(StringUtils.isBlank(getToken(file.getPath()))) {
			return false;
		}		
		getReportInterim(file, scriptDTO, reportDTO, caseWiseReportPath, reportFlag, buildNumber, helperDTO);
		if(getProgress(file, params, reportDTO, caseWiseReportPath, reportFlag, buildNumber, helperDTO)==null) {
			return false;
		}		
		return true;
	}

	/**
	 * This Function checks the overall execution status of the received lProject
	 * object by analyzing the test result statistics returned from the Report
	 * Rendering service of TestingWhiz and returns the status in form of String.
	 *
	 * @param lProject LProject object of a Script.
	 * @return String execution status.
	 */
	public String executionStatus(LProject lProject) {

		// The counts start at 0, so a project with no child objects counts as NOT_RUN.
		int fail = lProject.getChildObjects().stream().map(suite -> suite.getResult().getFail())
				.reduce(0, Integer::sum);
		int pass = lProject.getChildObjects().stream().map(suite -> suite.getResult().getPass())
				.reduce(0, Integer::sum);
		int notRun = lProject.getChildObjects().stream().map(suite -> suite.getResult().getNotRun())
				.reduce(0, Integer::sum);
		int skip = lProject.getChildObjects().stream().map(suite -> suite.getResult().getSkip())
				.reduce(0, Integer::sum);
		// Any failure gives FAIL. With no passes and no failures, the result is NOT_RUN if
		// something was not run or all four counts are zero. A skip-only project (skip 3, rest 0)
		// reports PASS.
		if (fail >= 1) {
			return "FAIL";
		} else if (((notRun > 0) && (pass == 0) && (fail == 0))
				|| (skip == 0) && (pass == 0) && (fail == 0) && (notRun == 0)) {
			return "NOT_RUN";
		} else{
			return "PASS";
		}
	}
		
	/**
	 * This method creates an interim report while the execution is going on.
	 * 
	 * @param file
	 * @param token
	 * @param reportDTO
	 * @param caseWiseReportPath
	 * @param reportFlag
	 * @param buildNumber
	 * @param helperDTO
	 */
	private void writeReportInterim(File file, String token, ReportDTO reportDTO, String caseWiseReportPath, Boolean reportFlag, int buildNumber, HelperDTO helperDTO) {
		try {
			LProject lProject = Caller.reportinterim(token);
			reportDTO.setlProject(lProject);
			// Counts child objects minus skipped ones: 5 children with 2 skipped gives 3. The link
			// and the pipeline report below depend on this count.
			int noofTestCases = lProject.getChildObjects().size() - lProject.getResult().getSkip();
			String resultJson = ClientUtils.toJSON(lProject);
			// Replaces the last character of the JSON with "}" and wraps it as a script
			// assignment, e.g. {"a":1} becomes var results = {"a":1};
			resultJson = resultJson.substring(0, resultJson.length() - 1) + "}";
			resultJson = "var results = " + resultJson + ";";
			String resultFilePath = reportDTO.getTwReportPath() + File.separator
					+ "data" + File.separator +"results_interim" + ".js";
			try (FileOutputStream outputStream = new FileOutputStream(resultFilePath)) {
				outputStream.write(resultJson.getBytes());
				outputStream.flush();
			}
			addScreenshotToReport(token, reportDTO.getTwReportPath());
			// Outside a pipeline, the case-wise link is logged once, and only when more than one
			// case counts. Clearing reportInterimFlag stops repeats.
			if(!reportFlag && reportInterimFlag && noofTestCases > 1) {
				logger.showInfoLog("Report for the TestingWhiz script " + file.getPath() + " case wise is now available ");
				logger.showHyperlink(caseWiseReportPath, "here");
				logger.showInfoLog("\n");
				reportInterimFlag=false;
			}
			else if(reportFlag && noofTestCases != 1) {
				// In a pipeline, the report is rebuilt on every write where the count is not
				// exactly 1. The link is still logged only once.
				getPipelineInterface().pipelineReportCreation(buildNumber, helperDTO, reportDTO.getTwReportPath(), getReportInterimFlag(), getLogger());
				if(reportInterimFlag) {
					logger.showInfoLog("Report for the TestingWhiz script " + file.getPath() + " case wise is now available ");
					logger.showHyperlink(helperDTO.getPipelineHyperlink(), "here");
					logger.showInfoLog("\n");
					reportInterimFlag=false;
				}
				
			}
		}
		catch(Exception e) {
			logger.showErrorLog(e.getMessage());
			logger.showFatalLog("Exception: "+ e);
		}
	}
	
	/**
	 * Adds the screenshot of the result to the HTML report template
	 * 
	 * @param token      Unique ID of the current execution.
	 * @param folderPath The path of the folder to save the downloaded screenshots.
	 *                   The screenshots are saved in a "screenshots" subfolder of
	 *                   this folder.
	 */
	private void addScreenshotToReport(String token, String folderPath) {

		Screenshot screenshot = Caller.screenshot(token);
		if (screenshot != null) {
			try {
				List<byte[]> bytes = screenshot.getImagebytes();
				List<String> strings = screenshot.getScreenshot();
				String screenshotsFolderPath = folderPath + File.separator + "screenshots";
				File screenshotFile = new File(screenshotsFolderPath);
	            screenshotFile.mkdirs();
				// Names drive the loop and are paired by index with the byte list. A name that
				// leaves the folder is skipped after its stack trace is printed. Every image is
				// re-encoded as PNG whatever the name's extension.
				IntStream.range(0, strings.size()).forEach(index -> {
					String imageFilePath = screenshotsFolderPath + File.separator + strings.get(index);
					InputStream in = new ByteArrayInputStream(bytes.get(index));
					try {
						if (!isInsideFolder(screenshotFile, new File(imageFilePath))) {
							throw new IOException("Invalid screenshot file name: " + strings.get(index));
						}
						//decoding the received bytes into an image
			            BufferedImage bImageFromConvert = ImageIO.read(in);
			            //writing the image as png file to folder
			            ImageIO.write(bImageFromConvert, "png", new File(imageFilePath));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isInsideFolder(File folder, File file) throws IOException {
		File canonicalFolder = folder.getCanonicalFile();
		File canonicalFile = file.getCanonicalFile();
		// Canonical paths resolve "..", and Path.startsWith compares whole name components, so
		// "screenshots2/x.png" is not inside "screenshots". The folder itself is rejected.
		return !canonicalFile.equals(canonicalFolder)
				&& canonicalFile.toPath().startsWith(canonicalFolder.toPath());
	}
	
}
