// Stand-in for Jenkins core (not served): one run of a job; it keeps its number, folder, environment and result.
package hudson.model;

import hudson.EnvVars;

import java.io.File;
import java.io.IOException;

public class Run<JobT, RunT> {

	private final int number;
	private final File rootDir;
	private final EnvVars environment;
	private Result result;

	public Run(int number, File rootDir, EnvVars environment) {
		this.number = number;
		this.rootDir = rootDir;
		this.environment = environment;
	}

	public int getNumber() {
		return number;
	}

	public File getRootDir() {
		return rootDir;
	}

	public EnvVars getEnvironment(TaskListener listener) throws IOException, InterruptedException {
		return new EnvVars(environment);
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
