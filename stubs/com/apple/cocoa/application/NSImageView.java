// Plain stand-in for the Cocoa-Java bridge (see README): shows its image as the image's size.
package com.apple.cocoa.application;

public class NSImageView extends NSControl {

	private NSImage image;

	public void setImage(NSImage image) {
		this.image = image;
	}

	public String stringValue() {
		return image == null ? "" : (int) image.size().width() + "x" + (int) image.size().height();
	}
}
