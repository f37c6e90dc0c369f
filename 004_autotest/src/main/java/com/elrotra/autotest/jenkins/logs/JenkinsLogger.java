package com.elrotra.autotest.jenkins.logs;

import com.elrotra.autotest.commons.logs.CommonLogger;
import com.elrotra.autotest.jenkins.dtos.JenkinsDTO;

/**
 * JenkinsLogger: writes to the console of the build that JenkinsDTO holds
 *
 *
 */
public class JenkinsLogger implements CommonLogger {

    @Override
    public void showInfoLog(String msg) {
        JenkinsDTO.getInstance().getListener().getLogger().println(msg);
    }

    @Override
    public void showFatalLog(String msg) {
        JenkinsDTO.getInstance().getListener().getLogger().println("FATAL: " + msg);
    }

    @Override
    public void showErrorLog(String msg) {
        JenkinsDTO.getInstance().getListener().getLogger().println("ERROR: " + msg);
    }

    /**
     * Called with the link first and its text second, e.g. showHyperlink("/job/a/ws/index.html", "here").
     */
    @Override
    public void showHyperlink(String link, String text) {
        JenkinsDTO.getInstance().getListener().hyperlink(link, text);
    }

}
