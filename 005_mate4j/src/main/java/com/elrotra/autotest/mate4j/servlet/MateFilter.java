/*
 * Reports each request that is not under an excluded path to TM, once before and once after
 * passing it down the chain. init reads the app id and a comma-separated list of excluded path
 * prefixes. doFilter builds one info map holding the app id, client address, session id and URI.
 * It then calls TM.sendRequestIn, the rest of the chain, and TM.sendResponseOut, in that order and
 * with the same map. Excluded requests pass through with no reporting.
 */
package com.elrotra.autotest.mate4j.servlet;

import com.elrotra.autotest.mate4j.TM;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class MateFilter implements Filter{

	private String appId = null;
	/**
	 * Entries are kept as given in init; each is trimmed and given a leading "/" when it is
	 * matched.
	 */
	private String[] excludePaths = null;
	
	/**
	 * Placeholder stored in the info map when there is no session or no request URI.
	 */
	public static final String VALUE_NULL = "(NULL)";

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		
		HttpServletRequest request = (HttpServletRequest) req;
		
		System.out.println("Req URI ::  " + request.getRequestURI());
		
		if(!isExcluded(request.getRequestURI())) {
		
			HashMap<String, String> infoMap = getInfoMap(request);
			
			// This is a shallow copy into a HashMap, the type TM's methods take; the value arrays
			// are still the request's own.
			HashMap<String, String[]> paramMap = new HashMap<String, String[]>(request.getParameterMap());
			
			String ipAddress = request.getRemoteAddr();
			
			System.out.println("IP " + ipAddress + ", Time "
					+ new Date().toString());
			
			System.out.println("Info Map :: " + infoMap);
			
			TM.sendRequestIn(infoMap, paramMap);
			
			chain.doFilter(req, res);
			
			// This runs only if chain.doFilter returns normally; an exception from the chain skips
			// the report.
			TM.sendResponseOut(infoMap, paramMap);
		
		}
		else {
			chain.doFilter(req, res);
		}
	}

	private HashMap<String, String> getInfoMap(HttpServletRequest request) {
		
		HashMap<String, String> infoMap = new HashMap<String, String>();
		
		infoMap.put(TM.INFO_KEY_APP_ID, appId);
		infoMap.put(TM.INFO_KEY_CLIENT_IP_ADDR, request.getRemoteAddr());
		// getSession(false): a client without a session gets none made for it
		infoMap.put(TM.INFO_KEY_SESSION_ID, (request.getSession(false) != null) ? request.getSession(false).getId() : VALUE_NULL);
		infoMap.put(TM.INFO_KEY_REQUEST_URI, (request.getRequestURI() != null) ? request.getRequestURI() : VALUE_NULL);
		
		return infoMap;
	}

	private boolean isExcluded(String requestURI) {
		boolean exclude = false;
		
		for (String excludedPath : excludePaths) {
			// The URI includes the context path, so prefixes match from the server root. For
			// example, the entry " static" becomes "/static" and matches "/static/app.js" and also
			// "/statics".
			if(requestURI.startsWith("/" + excludedPath.trim())) {
				exclude = true;
				break;
			}
		}
		
		return exclude;
	}

	public void init(FilterConfig config) throws ServletException {
		this.appId = config.getInitParameter("appId");
		// The excludePaths parameter must be set in the filter config. An empty value splits to
		// one empty entry, which becomes "/" and so excludes every request.
		this.excludePaths = config.getInitParameter("excludePaths").split(",");
		System.out.println("App ID is: " + this.appId);
	}

}
