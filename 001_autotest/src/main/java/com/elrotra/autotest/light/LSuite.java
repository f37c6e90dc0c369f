/*
 * Suite node in the report tree whose children are LCase objects, with a name and an optional
 * description.
 */
package com.elrotra.autotest.light;

public class LSuite extends AbstractLTO<LCase> {

	String	name		= null;
	String	description	= null;

	public LSuite( String name ) {
		this.name = name;
		this.type = "Suite";
	}

	public String getName() {
		return name;
	}

	/**
	 * Ignores the stored type field, so the constructor's "Suite" and any setType call never show
	 * through this getter.
	 */
	@Override
	public String getType() {
		return "Module";
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;
	}

}
