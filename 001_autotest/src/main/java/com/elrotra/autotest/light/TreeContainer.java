/*
 * Generic container that wraps a root object in a tree of Node objects and renders the tree as
 * indented text. setMainObject wraps the object in a fresh root node and then calls the abstract
 * populateTree, so a subclass can build the children from it. getNode resolves a path in a way
 * each subclass defines, and treeMap is a protected name-to-node map that only subclasses fill.
 * Each Node links to its parent and records its depth in level, which toString uses for
 * indentation.
 */
package com.elrotra.autotest.light;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TreeContainer<T> implements Serializable {

	private static final long	serialVersionUID	= 5505299375113824018L;

	protected Node<T>			mainNode			= null;

	protected Map<String, Node<T>>	treeMap				= new HashMap<String, Node<T>>();

	public static class Node<T> implements Serializable {
		private static final long serialVersionUID = -6898605049262329086L;
		String			name			= null;
		Node<T>			parentNode		= null;
		List<Node<T>>	childNodes		= null;
		T				object			= null;
		/**
		 * Depth below the root: 0 for a root, the parent's level plus 1 when added, and -1 after
		 * removal. It is set only on the node being added, so if A already holds child B at level
		 * 1 and A is then added under a level-0 root, A becomes 1 while B stays 1.
		 */
		int				level			= 0;
	
		public Node() {
		}
	
		public Node( T object ) {
			this.object = object;
		}
	
		public Node<T> addNode( Node<T> node ) {
			if ( childNodes == null )
				childNodes = new ArrayList<Node<T>>();
	
			childNodes.add( node );
			node.setParent( this );
			node.level = ( this.level+1 );
	
			return node;
		}
	
		public Node<T> addNode( Node<T> node, String name ) {
			if ( childNodes == null )
				childNodes = new ArrayList<Node<T>>();
	
			childNodes.add( node );
			node.setParent( this );
			node.level = ( this.level+1 );
	
			return node;
		}
	
		/**
		 * The result of remove is not checked: whenever this node has any children, the given
		 * node's parent is cleared and its level set to -1. An emptied child list reverts to null.
		 */
		public void removeNode( Node<T> node ) {
			if ( childNodes != null ) {
				childNodes.remove( node );
				node.setParent( null );
				node.level = ( -1 );
	
				if ( childNodes.isEmpty() )
					childNodes = null;
			}
		}
	
		/**
		 * Returns null, not an empty list, for a node without children.
		 */
		public List<Node<T>> getNodes() {
			return childNodes;
		}
	
		public Node<T> getParent() {
			return parentNode;
		}
	
		private void setParent( Node<T> parentNode ) {
			this.parentNode = parentNode;
		}
	
		public T getObject() {
			return this.object;
		}
	
		public void setObject( T object ) {
			this.object = object;
		}
	
		public void setName( String name ) {
			this.name = name;
		}
	
		public String getName() {
			return name;
		}
	
		/**
		 * A node whose own object is null uses identity comparison, even when the other node holds
		 * an object.
		 */
		@Override
		public boolean equals( Object obj ) {
			boolean retValue = false;
	
			// Nodes holding an object compare by their held objects
			if ((obj instanceof Node) && object!=null)
				retValue = object.equals( ( (Node) obj).object );
			else
				retValue = super.equals(obj);
	
			return retValue;
		}
	
		/**
		 * The name takes priority over the object; a node with neither prints as (null).
		 */
		@Override
		public String toString() {
			String retValue = "";
	
			if ( name != null )
				retValue = name;
			else if ( object != null )
				retValue = this.object.toString();
			else
				retValue = "(null)";
	
			return retValue;
		}
	}
	
	public abstract void populateTree();

	public abstract Node<T> getNode( String path ) ;

	public TreeContainer() {
	}

	public void setMainObject( T mainObject ) {
		this.mainNode = new Node<T>( mainObject );
		populateTree();
	}

	public Node<T> getMainNode() {
		return mainNode;
	}

	/**
	 * Depth-first walk below the given node, excluding the node itself. Each line is prefixed with
	 * one tab-and-dash pair per level, so a level-2 node gets two pairs before its text.
	 */
	void appendNodeString( StringBuffer sb, Node<T> node ) {
		if ( node != null && node.getNodes()!=null ) {
			for ( Node<T> subNode : node.getNodes() ) {
				for ( int i = 0; i < subNode.level; i++ )
					sb.append( "\t" ).append( "-" );

				sb.append( subNode ).append( "\n" );

				if ( subNode.getNodes()!=null )
					appendNodeString( sb, subNode );
			}
		}
	}

	/**
	 * Requires setMainObject to have been called first; with mainNode still null this throws
	 * NullPointerException. The root line is printed without indentation.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer( mainNode.toString() ).append( "\n" );
		appendNodeString( sb, mainNode );

		return sb.toString();
	}

}
