// Plain stand-in for the Cocoa-Java bridge (see README): a document read whole from its file.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class NSDocument {

	private String fileName;
	private NSWindow window; // the nib's window outlet

	public NSDocument() {
	}

	public NSDocument(String path, String type) {
		fileName = path;
		try {
			loadDataRepresentation(new NSData(Files.readAllBytes(Paths.get(path))), type);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String fileName() {
		return fileName;
	}

	public String windowNibName() {
		return null;
	}

	public void windowControllerDidLoadNib(NSWindowController controller) {
	}

	public boolean loadDataRepresentation(NSData data, String type) {
		return false;
	}
}
