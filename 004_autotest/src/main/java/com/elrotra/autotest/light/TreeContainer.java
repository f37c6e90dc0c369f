/*
 * Wraps objects in a tree of Node instances. setMainObject puts the root object in mainNode and at
 * once calls the subclass's populateTree to build from it, and getNode looks nodes up by name.
 * toString prints the tree as indented lines and needs setMainObject to have run first.
 */
package com.elrotra.autotest.light;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TreeContainer<T> implements Serializable {


	private static final long serialVersionUID = 5505299375113824018L;

	protected Node<T> mainNode = null;
	// Map<Name--> Node>
	protected Map<String, Node<T>> treeMap = new HashMap<String, Node<T>>();

	/**
	 * mainObject should be set to a root of a tree.
	 * 
	 * @param mainObject
	 */
	public void setMainObject(T mainObject) {
		mainNode = new Node<T>(mainObject);
		// Runs after mainNode is assigned, so populateTree sees the new root.
		populateTree();
	}

	/**
	 * populate the tree with the nodes. The tree searches and adds Node objects.
	 * mainNode is a starting point
	 */
	public abstract void populateTree();

	public Node<T> getMainNode() {
		return mainNode;
	}

	/**
	 * get a Node object from a name
	 * 
	 * @param name
	 */
	public abstract Node<T> getNode(String name);

	public static class Node<T> implements Serializable {

		private static final long serialVersionUID = -6898605049262329086L;

		// name can be unique, if needed
		String name = null;
		Node<T> parentNode = null;
		List<Node<T>> childNodes = null;
		T object = null;

		// utility variables
		int level = 0;

		public Node() {
			super();

		}

		public Node(T object) {
			super();
			this.object = object;
		}

		public Node<T> addNode(Node<T> node, String nameKey) {
			if (childNodes == null) {
				childNodes = new ArrayList<Node<T>>();
			}
			childNodes.add(node);
			node.setParent(this);
			node.level = this.level + 1;
			
			return node;
		}
		
		/**
		 * Creates the child list lazily, then sets the parent link and a depth one below this
		 * node: root 0, child 1, grandchild 2. Depth is set only here, so descendants of an added
		 * subtree keep their old levels.
		 */
		public Node<T> addNode(Node<T> node) {
			if (childNodes == null) {
				childNodes = new ArrayList<Node<T>>();
			}
			childNodes.add(node);
			node.setParent(this);
			node.level = this.level + 1;

			return node;
		}

		public void removeNode(Node<T> node) {
			if (childNodes != null) {
				// List.remove uses Node.equals, so the first child wrapping an equal object is
				// removed, and that may be a different Node instance than the argument.
				childNodes.remove(node);
				node.setParent(null);
				node.level = -1;
				// An emptied list goes back to null, so getNodes returns null rather than an empty
				// list for leaves.
				if (childNodes.isEmpty()) {
					childNodes = null;
				}
			}
		}

		public List<Node<T>> getNodes() {
			return childNodes;
		}

		public Node<T> getParent() {
			return parentNode;
		}

		private void setParent(Node<T> parentNode) {
			this.parentNode = parentNode;
		}

		public T getObject() {
			return object;
		}

		public void setObject(T object) {
			this.object = object;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public boolean equals(Object obj) {
			// Nodes with a non-null object are equal when their objects are equal; otherwise
			// equality is identity.
			if (obj instanceof Node && object != null) {
				return object.equals(((Node) obj).object);
			} else {
				return super.equals(obj);
			}
		}

		@Override
		public String toString() {
			return name != null ? name : object != null ? object.toString() : "(null)";
		}
	}

	/**
	 * append string to StringBuffer from the nodes
	 * 
	 * @param sb
	 * @param node
	 */
	void appendNodeString(StringBuffer sb, Node<T> node) {
		if (node == null || node.getNodes() == null) {
			return;
		}
		for (Node<T> n : node.getNodes()) {
			for (int i = 0; i < n.level; i++) {
				// Adds one tab and dash per level, so a level-2 node prints as "\t-\t-name".
				sb.append("\t").append("-");
			}
			sb.append(n).append("\n");
			if (n.getNodes() != null) {
				appendNodeString(sb, n);
			}
		}
	}

	@Override
	public String toString() {
		// Throws if mainNode is unset. The root line has no indent, and appendNodeString then adds
		// descendants depth-first.
		StringBuffer sb = new StringBuffer(mainNode.toString()).append("\n");
		appendNodeString(sb, mainNode);
		return sb.toString();
	}
}
