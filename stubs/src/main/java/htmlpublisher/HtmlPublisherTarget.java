// Stand-in for Jenkins' HTML Publisher plug-in (not served): one report to publish, a folder of the workspace.
package htmlpublisher;

public class HtmlPublisherTarget {

	private final String reportName;
	private final String reportDir;

	public HtmlPublisherTarget(String reportName, String reportDir, String reportFiles, boolean keepAll,
			boolean alwaysLinkToLastBuild, boolean allowMissing) {
		this.reportName = reportName;
		this.reportDir = reportDir;
	}

	public String getReportName() {
		return reportName;
	}

	public String getReportDir() {
		return reportDir;
	}
}
