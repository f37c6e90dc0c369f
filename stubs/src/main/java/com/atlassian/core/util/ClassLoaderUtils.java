// Stand-in for Atlassian Core (not served): finds a resource on the classpath.
package com.atlassian.core.util;

import java.io.InputStream;

public class ClassLoaderUtils {

	public static InputStream getResourceAsStream(String resourceName, Class<?> callingClass) {
		String name = resourceName.startsWith("/") ? resourceName.substring(1) : resourceName;
		InputStream in = null;
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		if (context != null) {
			in = context.getResourceAsStream(name);
		}
		if (in == null) {
			in = callingClass.getClassLoader().getResourceAsStream(name);
		}
		return in;
	}
}
