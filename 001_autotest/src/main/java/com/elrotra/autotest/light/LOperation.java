/*
 * Operation value with a name and display name; DEFAULT is one shared empty-string instance.
 */
package com.elrotra.autotest.light;

public class LOperation extends AbstractBasicDualName {

	public static final LOperation	DEFAULT			= new LOperation( "", "" );

	private static final long		serialVersionUID	= 1L;

	public LOperation( String name, String displayName ) {
		super( name, displayName );
	}
}
