package com.elrotra.autotest.light;

/**
 * Result of a tree node: its name (PASS, FAIL, SKIP or NOT_RUN on a case) and, on suites and
 * projects, the counts of the cases below it.
 */
public class LResult extends AbstractBasicDualName {

	private static final long	serialVersionUID	= 1L;

	int							pass				= 0;
	int							fail				= 0;
	int							skip				= 0;
	int							notRun				= 0;

	public LResult( String name, String displayName ) {
		super( name, displayName );
	}

	public int getPass() {
		return pass;
	}

	public void setPass( int pass ) {
		this.pass = pass;
	}

	public int getFail() {
		return fail;
	}

	public void setFail( int fail ) {
		this.fail = fail;
	}

	public int getSkip() {
		return skip;
	}

	public void setSkip( int skip ) {
		this.skip = skip;
	}

	public int getNotRun() {
		return notRun;
	}

	public void setNotRun( int notRun ) {
		this.notRun = notRun;
	}
}
