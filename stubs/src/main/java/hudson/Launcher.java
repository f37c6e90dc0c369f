// Stand-in for Jenkins core (not served): starts processes for a build; the plug-in only hands it on.
package hudson;

public class Launcher {
}
