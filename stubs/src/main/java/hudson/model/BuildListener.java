// Stand-in for Jenkins core (not served): the console of a freestyle build.
package hudson.model;

public interface BuildListener extends TaskListener {
}
