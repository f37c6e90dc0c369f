/*
 * Pairs an LProject with its LMetaData, both null until set. toString uses Commons Lang reflection
 * to list this object's fields, so the project and metadata appear through their own toString
 * output.
 */
package com.elrotra.autotest.light.api;

import com.elrotra.autotest.light.LMetaData;
import com.elrotra.autotest.light.LProject;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Report
{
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
		return ToStringBuilder.reflectionToString(this);
	}

}
