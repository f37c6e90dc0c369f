// Stand-in for Jenkins core (not served): the configuration side of a plug-in type; Jenkins keeps one for each type.
package hudson.model;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.kohsuke.stapler.StaplerRequest;

public abstract class Descriptor<T> {

	private static final Map<Class<?>, Descriptor<?>> ALL = new HashMap<>();

	/**
	 * As in Jenkins, a nested descriptor describes its enclosing class.
	 */
	protected Descriptor() {
		ALL.put(getClass().getEnclosingClass(), this);
	}

	public static Descriptor<?> forType(Class<?> type) {
		return ALL.get(type);
	}

	public abstract String getDisplayName();

	public boolean configure(StaplerRequest req, JSONObject json) throws FormException {
		return true;
	}

	/**
	 * Jenkins writes the descriptor's fields to its home folder; this stand-in keeps them in memory.
	 */
	public void save() {
	}

	/**
	 * Jenkins reads back the fields that save wrote; this stand-in kept them in memory, so there is nothing to read.
	 */
	public void load() {
	}

	public static class FormException extends Exception {

		private static final long serialVersionUID = 1L;
	}
}
