// Stand-in for Bamboo (not served): builds a task's result.
package com.atlassian.bamboo.task;

public class TaskResultBuilder {

	private TaskState taskState = TaskState.SUCCESS;

	/**
	 * The task context is ignored here; Bamboo's result keeps it.
	 */
	public static TaskResultBuilder create(TaskContext taskContext) {
		return new TaskResultBuilder();
	}

	public TaskResultBuilder success() {
		taskState = TaskState.SUCCESS;
		return this;
	}

	public TaskResultBuilder failed() {
		taskState = TaskState.FAILED;
		return this;
	}

	public TaskResult build() {
		return new TaskResult(taskState);
	}
}
