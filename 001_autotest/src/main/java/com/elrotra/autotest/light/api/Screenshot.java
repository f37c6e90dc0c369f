/*
 * Holds two lists, screenshot strings and raw image bytes, set together by the two-argument
 * constructor or separately by the setters. Both are null after the no-argument constructor, and
 * nothing ties their lengths together.
 */
package com.elrotra.autotest.light.api;

import java.util.List;

public class Screenshot {
	
	private List<String> screenshot;
	private List<byte[]> imagebytes;

	public List<byte[]> getImagebytes() {
		return imagebytes;
	}

	public void setImagebytes(List<byte[]> imagebytes) {
		this.imagebytes = imagebytes;
	}

	public List<String> getScreenshot() {
		return screenshot;
	}
	
	public Screenshot() {
		
	}
	
	public Screenshot(List<String> screenshot, List<byte[]> imagebytes) {
		this.screenshot = screenshot;
		this.imagebytes = imagebytes;
	}

	public void setScreenshot(List<String> screenshot) {
		this.screenshot = screenshot;
	}

}
