// Stand-in for Jenkins core (not served): the console of a build; it prints what it gets.
package hudson.model;

import java.io.PrintStream;

public interface TaskListener {

	PrintStream getLogger();

	default void hyperlink(String url, String text) {
		getLogger().print("<a href='" + url + "'>" + text + "</a>");
	}
}
