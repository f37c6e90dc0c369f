// Stand-in for Bamboo (not served): how a task ended.
package com.atlassian.bamboo.task;

public enum TaskState {
	SUCCESS, FAILED
}
