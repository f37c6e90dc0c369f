/*
 * Empty class with no members besides a serialVersionUID constant.
 */
package com.elrotra.autotest.light;

public class LTree {
	private static final long	serialVersionUID	= 1L;
}
