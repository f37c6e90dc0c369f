package com.elrotra.autotest.jenkins.logs;

import com.elrotra.autotest.commons.logs.CommonLogger;
import com.elrotra.autotest.jenkins.dtos.JenkinsDTO;

/**
 * JenkinsLogger: writes to the console of the build that the given JenkinsDTO holds
 *
 *
 */
public class JenkinsLogger implements CommonLogger {

    private final JenkinsDTO jenkinsDTO;

    public JenkinsLogger(JenkinsDTO jenkinsDTO) {
        this.jenkinsDTO = jenkinsDTO;
    }

    @Override
    public void showInfoLog(String msg) {
        jenkinsDTO.getListener().getLogger().println(msg);
    }

    @Override
    public void showFatalLog(String msg) {
        jenkinsDTO.getListener().getLogger().println("FATAL: " + msg);
    }

    @Override
    public void showErrorLog(String msg) {
        jenkinsDTO.getListener().getLogger().println("ERROR: " + msg);
    }

    /**
     * Called with the link first and its text second, e.g. showHyperlink("/job/a/ws/index.html", "here").
     */
    @Override
    public void showHyperlink(String link, String text) {
        jenkinsDTO.getListener().hyperlink(link, text);
    }

}
