// Stand-in for Bamboo (not served): a task that Bamboo runs in a build.
package com.atlassian.bamboo.task;

public interface TaskType {

	TaskResult execute(TaskContext taskContext) throws TaskException;
}
