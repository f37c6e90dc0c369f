/*
 * Copies a finished report folder to the location the HTML publisher reads from and records which
 * build last published, in a text file. When the recorded number differs from the current build,
 * or no file exists yet, it rewrites the file and publishes the report through HtmlPublisher. It
 * uses the run, workspace, launcher and listener held by the JenkinsDTO it was built with.
 */
package com.elrotra.autotest.jenkins.helper;

import com.elrotra.autotest.commons.PipelineInterface;
import com.elrotra.autotest.commons.ScriptRunnerCommon;
import com.elrotra.autotest.commons.dtos.HelperDTO;
import com.elrotra.autotest.commons.logs.CommonLogger;
import com.elrotra.autotest.jenkins.dtos.JenkinsDTO;

import htmlpublisher.HtmlPublisher;
import htmlpublisher.HtmlPublisherTarget;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * PipleineImpl : Pipeline Helper Class
 * 
 *
 */
public class PipleineImpl implements PipelineInterface {

    private final JenkinsDTO jenkinsDTO;

    public PipleineImpl(JenkinsDTO jenkinsDTO) {
        this.jenkinsDTO = jenkinsDTO;
    }

    /**
     * Does nothing when the report path does not exist; otherwise the report is always copied to
     * the publisher path first.
     */
    @Override
    public void pipelineReportCreation(int buildNumber, HelperDTO helperDTO, String twReportPath,
            Boolean reportInterimFlag,CommonLogger logger) {

        try {

            if (new File(twReportPath).exists()) {

                FileUtils.copyDirectory(new File(twReportPath),
                        new File(helperDTO.getPipelineReportPluginHtmlReportPath()));

                String line;
                File prevBuildNumFile = new File(helperDTO.getPreviousBuildNumberFilePath());

                // Each line is read as a build number. If the file holds 7 and the current build
                // is 8, it writes 8 and publishes. A later call for build 8 finds 8 and only
                // copies the report build folder again. A line that is not a number throws
                // NumberFormatException, which this catch does not handle.
                if (prevBuildNumFile.exists()) {

                    BufferedReader bufferedReader = new BufferedReader(new FileReader(prevBuildNumFile));

                    while ((line = bufferedReader.readLine()) != null) {

                        if (Integer.parseInt(line) != buildNumber) {

                            pipelineSupport(prevBuildNumFile, buildNumber,logger);

                        } else {

                            FileUtils.copyDirectory(new File(helperDTO.getReportBuildDirPath()),
                                    new File(helperDTO.getPipelineReportPluginHtmlReportPath()));

                        }

                    }

                    bufferedReader.close();

                } else {

                    // First call for this job: no number file exists yet, so create it and
                    // publish.
                    pipelineSupport(prevBuildNumFile, buildNumber,logger);

                }

            }

        } catch (IOException e) {

            // Read and copy failures are only logged; the build goes on without an exception.
            logger.showErrorLog(e.getMessage());
            logger.showFatalLog("Exception: " + e);

        }

    }

    /**
     * FileWriter truncates the file, so afterwards it holds only the current build number. If the
     * write fails, the error is logged and publishing is still attempted.
     */
    public void pipelineSupport(File prevBuildNumFile, int buildNumber,CommonLogger logger) {

        try {

            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(prevBuildNumFile));
            bufferedWriter.write(String.valueOf(buildNumber));
            bufferedWriter.close();

        } catch (IOException e) {

            logger.showErrorLog(e.getMessage());
            logger.showFatalLog("Exception: " + e);

        }

        // The report folder is relative and per build: build 12 gives "Reports" + separator +
        // "12", with index.html as the entry page.
        HtmlPublisherTarget htmlPublisherTarget = new HtmlPublisherTarget("TestingWhizReport",
                "Reports" + File.separator + buildNumber, "index.html", true, false, false);

        List<HtmlPublisherTarget> targets = new ArrayList<>();
        targets.add(htmlPublisherTarget);

        try {

            // Uses the run, workspace, launcher and listener from the build's JenkinsDTO. Run and
            // workspace are set only on the pipeline path.
            HtmlPublisher.publishReports(jenkinsDTO.getRun(), jenkinsDTO.getWorkspace(), jenkinsDTO.getLauncher(), jenkinsDTO.getListener(),
                    targets, ScriptRunnerCommon.class);

        } catch (InterruptedException e) {

            logger.showErrorLog(e.getMessage());
            logger.showFatalLog("Exception: " + e);
            // Restores the interrupt flag after logging so callers higher up can still see the
            // interruption.
            Thread.currentThread().interrupt();

        }

    }

}
