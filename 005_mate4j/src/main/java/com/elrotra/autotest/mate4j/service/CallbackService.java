/*
 * Defines an RPC-style SOAP interface that asks the application side to invoke a named class
 * method with string arguments and return a string. TM and TestClass both publish an
 * implementation at DEFAULT_URL, and TestClass also calls it.
 */
package com.elrotra.autotest.mate4j.service;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface CallbackService {

	/**
	 * The same address is used to publish the endpoint and, with "?wsdl" appended, to fetch its
	 * contract.
	 */
	public static final String DEFAULT_URL = "http://localhost:9998/ws/callback";

	@WebMethod
	public String callAppMethod(String className, String methodName, String[] args);

}
