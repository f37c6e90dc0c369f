// Stand-in for Bamboo (not served): the build log of a task; it prints what it gets.
package com.atlassian.bamboo.build.logger;

public interface BuildLogger {

	void addBuildLogEntry(String logString);

	void addErrorLogEntry(String logString);
}
