/*
 * Defines the RPC-style SOAP interface of the trigger service that TM calls. Each operation
 * carries a ServerResponse whose info map holds the details of one event, and no operation returns
 * a value.
 */
package com.elrotra.autotest.mate4j.service;

import com.elrotra.autotest.mate4j.servlet.ServerResponse;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface TriggerService {

	/**
	 * TM appends "?wsdl" to this address when it loads, to build its proxy.
	 */
	public static final String DEFAULT_URL = "http://localhost:9997/ws/trigger";

	@WebMethod
	public void sendTrigger(ServerResponse serverResponse);
	
	@WebMethod
	public void sendInput(ServerResponse serverResponse);
	
	@WebMethod
	public void checkPoint(ServerResponse serverResponse);

	@WebMethod
	public void requestIn(ServerResponse serverResponse);
	
	@WebMethod
	public void responseOut(ServerResponse serverResponse);
}
