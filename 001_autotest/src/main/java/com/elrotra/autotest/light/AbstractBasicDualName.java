package com.elrotra.autotest.light;

/**
 * Base for objects named twice: an internal name and the text shown for it.
 */
public abstract class AbstractBasicDualName implements IDualNameable {

	private static final long	serialVersionUID	= 1L;

	String						name				= null;
	String						displayName			= null;

	public AbstractBasicDualName( String name, String displayName ) {
		this.name = name;
		this.displayName = displayName;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public void setDisplayName( String displayName ) {
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}
}
