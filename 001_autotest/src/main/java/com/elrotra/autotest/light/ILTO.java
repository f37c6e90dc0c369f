/*
 * Minimal contract for objects that expose a name that can be set and read.
 */
package com.elrotra.autotest.light;

public interface ILTO {
	public void setName( String name );

	public String getName();
}
