package com.elrotra.autotest.light.api;

import com.elrotra.autotest.light.LMetaData;
import com.elrotra.autotest.light.LProject;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Pairs an LProject with its LMetaData; both start null until the setters are called.
 */
public class Report {
	LProject project = null;
	LMetaData metaData = null;
	
	public LProject getProject() {
		return project;
	}
	public void setProject(LProject project) {
		this.project = project;
	}
	
	public LMetaData getMetaData() {
		return metaData;
	}
	public void setMetaData(LMetaData metaData) {
		this.metaData = metaData;
	}
	@Override
	public String toString() {
		// Reflection lists every field through its own toString: the class name and hash, then
		// project=... and metaData=... in brackets.
		return ToStringBuilder.reflectionToString(this);
	}
	
	
}
