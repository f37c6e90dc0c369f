/*
 * Declares four output methods: info, error and fatal messages, plus labelled hyperlinks.
 */
package com.elrotra.autotest.commons.logs;

public interface CommonLogger {
	
	void showInfoLog(String msg);
	void showFatalLog(String msg);
	void showErrorLog(String msg);
	void showHyperlink(String linkLabel, String link);

}
