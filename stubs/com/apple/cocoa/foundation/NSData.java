// Plain stand-in for the Cocoa-Java bridge (see README): bytes held in memory.
package com.apple.cocoa.foundation;

import java.util.Arrays;

public class NSData {

	private byte[] bytes;

	public NSData(byte[] bytes) {
		this.bytes = bytes;
	}

	public int length() {
		return bytes.length;
	}

	public byte[] bytes(int offset, int length) {
		return Arrays.copyOfRange(bytes, offset, offset + length);
	}
}
