// Plain stand-in for the Cocoa-Java bridge (see README): keeps the value set on it.
package com.apple.cocoa.application;

public class NSControl {

	private String stringValue = "";

	public String stringValue() {
		return stringValue;
	}

	public void setStringValue(String value) {
		stringValue = value;
	}
}
