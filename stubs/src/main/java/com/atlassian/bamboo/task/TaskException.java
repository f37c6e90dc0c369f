// Stand-in for Bamboo (not served): a task that could not run.
package com.atlassian.bamboo.task;

public class TaskException extends Exception {

	private static final long serialVersionUID = 1L;

	public TaskException(String message) {
		super(message);
	}
}
