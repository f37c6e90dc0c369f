/*
 * A named suite holding LCase children through AbstractLTO; getType reports "Module" even though
 * the constructor stores "Suite" in type.
 */
package com.elrotra.autotest.light;

public class LSuite extends AbstractLTO<LCase> {

	String name = null;
	
	public LSuite(String name) {
		this.name = name;
		this.type = "Suite";
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String getType() {
		return "Module";
	}
	
}
