// Stand-in for Jenkins core (not served): looks up a variable's value by name, null when unknown.
package hudson.util;

import java.util.Map;

public interface VariableResolver<V> {

	V resolve(String name);

	final class ByMap<V> implements VariableResolver<V> {

		private final Map<String, V> data;

		public ByMap(Map<String, V> data) {
			this.data = data;
		}

		@Override
		public V resolve(String name) {
			return data.get(name);
		}
	}
}
