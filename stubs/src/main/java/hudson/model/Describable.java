// Stand-in for Jenkins core (not served): an object configured through a Descriptor.
package hudson.model;

public interface Describable<T> {

	Descriptor<T> getDescriptor();
}
