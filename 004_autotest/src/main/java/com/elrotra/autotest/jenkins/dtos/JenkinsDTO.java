/*
 * Carries one build's Jenkins objects and script settings from the build step to the helpers that
 * run scripts and publish reports. The pipeline path fills run and workspace, the freestyle path
 * fills build, and the report flag tells the two apart. Readers use the getters, and run and
 * workspace can also be replaced after setValues.
 */
package com.elrotra.autotest.jenkins.dtos;

import com.elrotra.autotest.commons.dtos.ScriptDTO;

import hudson.FilePath;
import hudson.Launcher;
import hudson.model.AbstractBuild;
import hudson.model.Run;
import hudson.model.TaskListener;

/**
 * JenkinsDTO: Class that Hold one build's TestingWhiz Jenkins Parameters
 *
 *
 */
public class JenkinsDTO {

    /**
     * Each build step call makes its own instance, so every field holds that build's value from
     * setValues or a setter.
     */
    private Run<?, ?> run;
    private FilePath workspace;
    private Launcher launcher;
    private TaskListener listener;
    private ScriptDTO scriptDTO;
    private AbstractBuild<?, ?> build;
    private boolean reportFlag;

    /**
     * Lazy holder: the class loader builds INSTANCE only on the first getInstance call and builds
     * it once. That one object is separate from the per-build instances created with new.
     */
    private static class SingletonHelper {

        private static final JenkinsDTO INSTANCE = new JenkinsDTO();

    }

    public static JenkinsDTO getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Overwrites all seven fields in one call. The caller decides which of run, workspace and
     * build stay null for its path.
     */
    public void setValues(Run<?, ?> run, FilePath workspace, Launcher launcher, TaskListener listener,
            ScriptDTO scriptDTO, AbstractBuild<?, ?> build, boolean reportFlag) {

        this.run = run;
        this.workspace = workspace;
        this.launcher = launcher;
        this.listener = listener;
        this.scriptDTO = scriptDTO;
        this.build = build;
        this.reportFlag = reportFlag;

    }

    /**
     * Lets a caller supply or replace the run after setValues without resetting the other fields.
     */
    public void setRun(Run<?, ?> run) {
        this.run = run;
    }

    public Run<?, ?> getRun() {
        return run;
    }

    public void setWorkspace(FilePath workspace) {
        this.workspace = workspace;
    }

    public FilePath getWorkspace() {
        return workspace;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    public TaskListener getListener() {
        return listener;
    }

    public ScriptDTO getScriptDTO() {
        return scriptDTO;
    }

    public AbstractBuild<?, ?> getBuild() {
        return build;
    }

    public boolean isReportFlag() {
        return reportFlag;
    }

}
