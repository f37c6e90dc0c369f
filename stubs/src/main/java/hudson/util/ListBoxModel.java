// Stand-in for Jenkins core (not served): the options of a select field.
package hudson.util;

import java.util.ArrayList;

public class ListBoxModel extends ArrayList<ListBoxModel.Option> {

	private static final long serialVersionUID = 1L;

	public static class Option {

		public final String name;

		public Option(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
