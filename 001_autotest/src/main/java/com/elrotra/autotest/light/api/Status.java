package com.elrotra.autotest.light.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State of a script on the server: the current command ("load", "play", "pause" or "stop") and the
 * lower-case names of the commands allowed now.
 */
public class Status implements JSONParseable {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Before any script is loaded: only load is allowed.
	 */
	public static final Status	DEFAULT				= new Status( null, "load" );

	private String				current				= null;
	private List<String>		valid				= new ArrayList<>();

	public Status( String current, String... valid ) {
		this.current = current;
		this.valid = new ArrayList<>( Arrays.asList( valid ) );
	}

	public String getCurrent() {
		return current;
	}

	public List<String> getValid() {
		return valid;
	}
}
