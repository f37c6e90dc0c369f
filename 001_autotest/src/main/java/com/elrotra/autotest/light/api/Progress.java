package com.elrotra.autotest.light.api;

/**
 * Run progress in percent done, with the run's status ("stop" once it has ended).
 */
public class Progress implements JSONParseable {

	private static final long	serialVersionUID	= 1L;

	private int					progress			= 0;
	private String				status				= null;

	public Progress( int progress, String status ) {
		this.progress = progress;
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public String getStatus() {
		return status;
	}
}
