// Stand-in for Bamboo (not served): a task's result, kept as built.
package com.atlassian.bamboo.task;

public class TaskResult {

	private final TaskState taskState;

	TaskResult(TaskState taskState) {
		this.taskState = taskState;
	}

	public TaskState getTaskState() {
		return taskState;
	}
}
