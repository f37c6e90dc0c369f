// Stand-in for Jenkins core (not served): a freestyle build, with its workspace and build variables.
package hudson.model;

import hudson.EnvVars;
import hudson.FilePath;
import hudson.util.VariableResolver;

import java.io.File;
import java.util.Map;

public class AbstractBuild<P, R> extends Run<P, R> {

	private final FilePath workspace;
	private final Map<String, String> buildVariables;

	public AbstractBuild(int number, File rootDir, EnvVars environment, FilePath workspace,
			Map<String, String> buildVariables) {
		super(number, rootDir, environment);
		this.workspace = workspace;
		this.buildVariables = buildVariables;
	}

	public FilePath getWorkspace() {
		return workspace;
	}

	/**
	 * Returns the very map it was given, where Jenkins builds a new map on each call.
	 */
	public Map<String, String> getBuildVariables() {
		return buildVariables;
	}

	public VariableResolver<String> getBuildVariableResolver() {
		return new VariableResolver.ByMap<String>(buildVariables);
	}
}
