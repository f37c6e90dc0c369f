/*
 * Contract for serializable objects that carry both an internal name and a display name.
 */
package com.elrotra.autotest.light;

import java.io.Serializable;

public interface IDualNameable extends Serializable {

	public void setName( String name );

	public void setDisplayName( String displayName );

	public String getName();

	public String getDisplayName();
}
