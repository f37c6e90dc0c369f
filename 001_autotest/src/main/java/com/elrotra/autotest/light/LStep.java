package com.elrotra.autotest.light;

/**
 * Step of a test case; the execution time is in milliseconds.
 */
public class LStep {

	String	name			= null;
	Long	executionTime	= null;

	public LStep( String name, Long executionTime ) {
		this.name = name;
		this.executionTime = executionTime;
	}

	public Long getExecutionTime() {
		return executionTime;
	}
}
