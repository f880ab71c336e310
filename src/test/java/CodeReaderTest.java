/*
 * Feeds CodeReader.detectCode JPEG bytes built by CodeViewerTest, expecting detection where the
 * APP0 thumbnail fits the letters, not otherwise.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.apple.cocoa.foundation.NSData;

import org.junit.Test;

public class CodeReaderTest {

	private static boolean detect(byte[] bytes) {
		return new CodeReader(new NSData(bytes)).detectCode();
	}

	@Test
	public void testDetectCode() throws Exception {
		assertTrue(detect(CodeViewerTest.jpeg(16, 1, CodeViewerTest.LETTERS)));
		// A 120x100 thumbnail gives segment length 36016, past 0x7FFF.
		assertTrue(detect(CodeViewerTest.jpeg(120, 100, CodeViewerTest.LETTERS)));
		assertFalse(detect(CodeViewerTest.plainJpeg()));
		assertFalse(detect("not a jpeg".getBytes("US-ASCII")));
		// 29 bytes past the length: too short for the first pattern
		assertFalse(detect(CodeViewerTest.jpeg(5, 1, CodeViewerTest.LETTERS)));
	}
}
