// Stand-in for Jenkins core (not served): a step of a build.
package hudson.tasks;

public interface BuildStep {
}
