// Plain stand-in for the Cocoa-Java bridge (see README): javax.imageio decodes the bytes.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSSize;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

public class NSImage {

	private BufferedImage image;

	public NSImage(NSData data) throws IOException {
		image = ImageIO.read(new ByteArrayInputStream(data.bytes(0, data.length())));
		if (image == null) {
			throw new IOException("not an image");
		}
	}

	/**
	 * Pixel dimensions here; Cocoa's NSImage size is in points instead.
	 */
	public NSSize size() {
		return new NSSize(image.getWidth(), image.getHeight());
	}
}
