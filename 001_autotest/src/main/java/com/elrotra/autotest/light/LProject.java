/*
 * Root report node whose children are LSuite objects; it fixes type to "Project" and carries an
 * LMetaData that stays null until setMeta.
 */
package com.elrotra.autotest.light;

public class LProject extends AbstractLTO<LSuite> {

	String	name		= null;
	LMetaData metadata = null;

	public LProject( String name ) {
		this.name = name;
		this.type = "Project";
	}

	public String getName() {
		return name;
	}

	public LMetaData getMeta() {
		return metadata;
	}

	public void setMeta( LMetaData meta ) {
		this.metadata = meta;
	}
}
