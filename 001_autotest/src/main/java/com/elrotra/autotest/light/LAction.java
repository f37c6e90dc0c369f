/*
 * Action value whose name and display name go to AbstractBasicDualName; DEFAULT is one shared
 * instance built from empty strings.
 */
package com.elrotra.autotest.light;

public class LAction extends AbstractBasicDualName {
	public static final LAction	DEFAULT			= new LAction( "", "" );

	private static final long	serialVersionUID	= 1L;

	public LAction( String name, String displayName ) {
		super( name, displayName );
	}

}
