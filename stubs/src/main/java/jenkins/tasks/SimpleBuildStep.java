// Stand-in for Jenkins core (not served): a build step that also runs as a pipeline step.
package jenkins.tasks;

import hudson.FilePath;
import hudson.Launcher;
import hudson.model.Run;
import hudson.model.TaskListener;

import java.io.IOException;

public interface SimpleBuildStep {

	void perform(Run<?, ?> run, FilePath workspace, Launcher launcher, TaskListener listener)
			throws InterruptedException, IOException;
}
