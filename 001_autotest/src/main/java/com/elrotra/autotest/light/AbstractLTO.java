/*
 * Generic base for the report tree nodes: each holds an id, a type label, an LResult and an
 * ordered list of children of type T, such as suites under a project or cases under a suite. The
 * add methods create the child list on first use, so it stays null until something is added or
 * set.
 */
package com.elrotra.autotest.light;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLTO<T> {

	List<T>				childObjects	= null;
	LResult				result			= null;
	String				id				= null;
	String				type			= null;

	public AbstractLTO() {

	}

	public void addChildObject( T toBeAdded ) {
		if ( childObjects == null )
			childObjects = new ArrayList<T>();

		childObjects.add( toBeAdded );
	}

	public void addChildObjects( List<T> toBeAdded ) {
		if ( childObjects == null )
			childObjects = new ArrayList<T>();

		childObjects.addAll(toBeAdded);
	}

	/**
	 * The index must be between 0 and the current size, or the list throws
	 * IndexOutOfBoundsException; on a node with no children only 0 works.
	 */
	public void addChildObject( T toBeAdded, int index ) {
		if ( childObjects == null )
			childObjects = new ArrayList<T>();

		childObjects.add( index, toBeAdded );
	}

	public String getType() {
		return type;
	}

	public void setType( String type ) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public LResult getResult() {
		return result;
	}

	public void setResult( LResult result ) {
		this.result = result;
	}

	public List<T> getChildObjects() {
		return childObjects;
	}

	public void setChildObjects( List<T> childObjects ) {
		this.childObjects = childObjects;
	}

}
