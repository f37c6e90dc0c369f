/*
 * Holds six independent string values as a mutable bean with one getter and one setter per field:
 * report directory paths, two hyperlinks and the path of a previous build number file. There is no
 * argument constructor, and no setter checks, trims or derives anything. Every field therefore
 * stays null until a caller sets it, and any string, including an empty one, is stored exactly as
 * given.
 */
package com.elrotra.autotest.commons.dtos;

public class HelperDTO {
	
	/**
	 * Nothing in the class links this path to the others, so each field must be set on its own.
	 */
	private String reportBuildDirPath;
	
	private String hpiFileReportFolderPath; 
	private String pluginHyperlink;
	private String pipelineHyperlink;
	private String pipelineReportPluginHtmlReportPath;
	private String previousBuildNumberFilePath;
	
	
	public String getReportBuildDirPath() {
		return reportBuildDirPath;
	}
	public void setReportBuildDirPath(String reportBuildDirPath) {
		this.reportBuildDirPath = reportBuildDirPath;
	}
	public String getHpiFileReportFolderPath() {
		return hpiFileReportFolderPath;
	}
	public void setHpiFileReportFolderPath(String hpiFileReportFolderPath) {
		this.hpiFileReportFolderPath = hpiFileReportFolderPath;
	}
	public String getPluginHyperlink() {
		return pluginHyperlink;
	}
	public void setPluginHyperlink(String pluginHyperlink) {
		this.pluginHyperlink = pluginHyperlink;
	}
	public String getPipelineHyperlink() {
		return pipelineHyperlink;
	}
	public void setPipelineHyperlink(String pipelineHyperlink) {
		this.pipelineHyperlink = pipelineHyperlink;
	}
	public String getPipelineReportPluginHtmlReportPath() {
		return pipelineReportPluginHtmlReportPath;
	}
	public void setPipelineReportPluginHtmlReportPath(String pipelineReportPluginHtmlReportPath) {
		this.pipelineReportPluginHtmlReportPath = pipelineReportPluginHtmlReportPath;
	}
	public String getPreviousBuildNumberFilePath() {
		return previousBuildNumberFilePath;
	}
	public void setPreviousBuildNumberFilePath(String previousBuildNumberFilePath) {
		this.previousBuildNumberFilePath = previousBuildNumberFilePath;
	}

	

}
