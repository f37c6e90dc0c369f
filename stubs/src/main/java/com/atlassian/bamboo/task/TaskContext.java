// Stand-in for Bamboo (not served): what a running task is given.
package com.atlassian.bamboo.task;

import com.atlassian.bamboo.build.logger.BuildLogger;
import com.atlassian.bamboo.configuration.ConfigurationMap;
import com.atlassian.bamboo.v2.build.BuildContext;

import java.io.File;

public interface TaskContext {

	BuildLogger getBuildLogger();

	File getRootDirectory();

	File getWorkingDirectory();

	ConfigurationMap getConfigurationMap();

	BuildContext getBuildContext();
}
