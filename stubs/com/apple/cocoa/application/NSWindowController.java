// Plain stand-in for the Cocoa-Java bridge (see README): loads a document's nib and shows its
// window as text, a line for each connected outlet that shows something.
package com.apple.cocoa.application;

import java.util.Map;

public class NSWindowController {

	private String windowNibName;
	private Map<String, Object> outlets;

	public NSWindowController(NSDocument document) throws Exception {
		windowNibName = document.windowNibName();
		outlets = NSApplication.loadNib(windowNibName, document);
		document.windowControllerDidLoadNib(this);
	}

	public void showWindow(Object sender) {
		System.out.println("window " + windowNibName);
		for (Map.Entry<String, Object> outlet : outlets.entrySet()) {
			Object view = outlet.getValue();
			if (view instanceof NSControl) {
				System.out.println(outlet.getKey() + ": " + ((NSControl) view).stringValue());
			} else if (view instanceof NSCell) {
				System.out.println(outlet.getKey() + ": " + ((NSCell) view).stringValue());
			}
		}
	}
}
