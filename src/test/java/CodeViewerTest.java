import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apple.cocoa.application.NSApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeViewerTest {

	/** Three patterns at thumbnail offsets 0, 16 and 32: "CODE" stops at '-'. */
	static final String LETTERS = "CODE-VIEWER.....ABCDEFGHIJKLMNOPXYZ";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A 40x30 JPEG as ImageIO writes it: its APP0 segment holds no thumbnail. */
	static byte[] plainJpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/** The plain JPEG with an APP0 segment whose thumbnail begins with the letters, zeros after. */
	static byte[] jpeg(int thumbnailWidth, int thumbnailHeight, String letters) throws Exception {
		byte[] plain = plainJpeg();
		byte[] thumbnail = Arrays.copyOf(letters.getBytes("US-ASCII"), 3 * thumbnailWidth * thumbnailHeight);
		int length = 16 + thumbnail.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(plain, 0, 4); // SOI and the APP0 marker
		out.write(new byte[] {(byte) (length >> 8), (byte) length, 'J', 'F', 'I', 'F', 0, 1, 2, 0, 0, 1, 0, 1,
			(byte) thumbnailWidth, (byte) thumbnailHeight});
		out.write(thumbnail);
		int rest = 4 + ((plain[4] & 0xFF) << 8 | plain[5] & 0xFF);
		out.write(plain, rest, plain.length - rest);
		return out.toByteArray();
	}

	private String write(String name, byte[] bytes) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), bytes);
		return file.getPath();
	}

	/** Runs the start command on the paths and returns what it prints. */
	private static String launch(String... paths) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			NSApplication.main(paths);
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}

	@Test
	public void testLaunchOpensNoWindow() throws Exception {
		assertEquals("", launch());
	}

	@Test
	public void testOpenJpegShowsPathSizeAndPatterns() throws Exception {
		String path = write("code.jpg", jpeg(16, 1, LETTERS));
		assertEquals("window CodeViewer\nimageView: 40x30\nfilePathField: " + path
			+ "\nheightField: 30\nwidthField: 40\npatternField1: CODE\npatternField2: ABCDEFGHIJKLMNOP"
			+ "\npatternField3: XYZ\n", launch(path));
	}

	@Test
	public void testSegmentLengthDecidesPatterns() throws Exception {
		// 38 bytes past the length: only the first pattern fits
		String shortSegment = launch(write("short.jpg", jpeg(8, 1, LETTERS)));
		assertTrue(shortSegment, shortSegment.endsWith("patternField1: CODE\npatternField2: \npatternField3: \n"));
		// 36016 bytes long: past 0x7FFF, all three patterns still read
		String longSegment = launch(write("long.jpg", jpeg(120, 100, LETTERS)));
		assertTrue(longSegment, longSegment.endsWith("patternField1: CODE\npatternField2: ABCDEFGHIJKLMNOP\npatternField3: XYZ\n"));
	}

	@Test
	public void testNotAnImageLeavesFieldsEmpty() throws Exception {
		String shown = launch(write("text.jpg", "not an image".getBytes("US-ASCII")));
		assertTrue(shown, shown.contains("not an image\nwindow CodeViewer\nimageView: \nfilePathField: \n"));
		assertTrue(shown, shown.endsWith("patternField1: \npatternField2: \npatternField3: \n"));
	}
}
