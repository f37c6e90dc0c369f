package com.elrotra.autotest.mate4j.service.impl;

import com.elrotra.autotest.mate4j.service.CallbackService;

import java.lang.reflect.Method;

import javax.jws.WebService;

/**
 * Lets the monitoring module call a public method of an application class: a new instance of the
 * class is made and the method taking that many String arguments is run.
 */
@WebService(endpointInterface = "com.elrotra.autotest.mate4j.service.CallbackService")
public class CallbackServiceImpl implements CallbackService {

	@Override
	public String callAppMethod(String className, String methodName, String[] args) {
		Object[] params = (args != null) ? args : new String[0];
		try {
			Class<?> appClass = Class.forName(className);
			for (Method method : appClass.getMethods()) {
				if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
					Object result = method.invoke(appClass.getDeclaredConstructor().newInstance(), params);
					return String.valueOf(result);
				}
			}
			return "No method " + methodName + " in " + className;
		} catch (Exception e) {
			e.printStackTrace();
			return e.toString();
		}
	}
}
