package com.elrotra.autotest.light.api;

/**
 * A script sent to the server: its file type and bytes.
 */
public class Load implements JSONParseable {

	private static final long	serialVersionUID	= 1L;

	private String				fileType			= null;
	private byte[]				fileData			= null;

	public void setFileType( String fileType ) {
		this.fileType = fileType;
	}

	public byte[] getFileData() {
		return fileData;
	}

	public void setFileData( byte[] fileData ) {
		this.fileData = fileData;
	}
}
