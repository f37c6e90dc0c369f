// Stand-in for Jenkins core (not served): the descriptor of a build step.
package hudson.tasks;

import hudson.model.Descriptor;

public abstract class BuildStepDescriptor<T> extends Descriptor<T> {

	public abstract boolean isApplicable(Class jobType);
}
