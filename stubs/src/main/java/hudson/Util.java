// Stand-in for Jenkins core (not served): replaceMacro expands $NAME and ${NAME} and leaves unknown names as they are.
package hudson;

import hudson.util.VariableResolver;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

	/**
	 * Jenkins turns $$ into a single $, but this pattern does not match $$, so it stays as
	 * written.
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([A-Za-z0-9_.]+)\\}|\\$([A-Za-z0-9_.]+)");

	public static String replaceMacro(String s, Map<String, String> properties) {
		return replaceMacro(s, new VariableResolver.ByMap<String>(properties));
	}

	public static String replaceMacro(String s, VariableResolver<String> resolver) {
		if (s == null) {
			return null;
		}
		Matcher m = VARIABLE.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String name = m.group(1) != null ? m.group(1) : m.group(2);
			String value = resolver.resolve(name);
			m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
