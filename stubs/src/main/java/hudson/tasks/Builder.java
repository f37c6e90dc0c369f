// Stand-in for Jenkins core (not served): a build step that builds; its descriptor is the one Jenkins created for its type.
package hudson.tasks;

import hudson.model.Describable;
import hudson.model.Descriptor;

public abstract class Builder implements Describable<Builder> {

	@Override
	@SuppressWarnings("unchecked")
	public Descriptor<Builder> getDescriptor() {
		return (Descriptor<Builder>) Descriptor.forType(getClass());
	}
}
