/*
 * Decides whether JPEG bytes hold a letter pattern inside their APP0 segment. The constructor
 * wraps the bytes in a single stream, and detectCode moves it forward: it finds the SOI marker and
 * then the APP0 marker, reads the segment length, loads up to 80 bytes and decodes 16 of them from
 * offset 14. Because the stream only moves forward, a second call carries on from where the first
 * one stopped.
 */
import com.apple.cocoa.foundation.NSData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class CodeReader {

	private DataInputStream stream;

	static final int SOI    = 0xD8;
	static final int APP0   = 0xE0;

	private boolean detected;

	public CodeReader(NSData data) {

		// Getting the bytes of the "data"
		byte[] bytes = data.bytes(0, data.length());
		stream = new DataInputStream(new ByteArrayInputStream(bytes));
System.out.println("CodeReader()");
	}


	/**
	 * Reads byte by byte until a 0xFF is followed by the marker, and leaves the stream just past
	 * it. When a 0xFF is followed by a different byte, that byte is consumed too. Returns false
	 * once fewer than two bytes remain, or on a read error.
	 */
	private boolean searchMarker(int marker) {
		int buf;

		try {
			while (stream.available() >= 2) {
				buf = stream.read();
				if (buf== 0xFF) {
					buf = stream.read();
					if (buf==marker) {
						return true;
					}
				}
			}
		} catch(Exception e) {
			System.out.println(e);
		}
		return false;
	}



	/**
	 * XORs up to 16 bytes from b[offset] with row keyId of map, cycling through its 12 columns,
	 * and keeps each result that is an uppercase letter. The first non-letter ends the scan, so
	 * the values 'Q', 'R', '7' give "QR". The caller must supply at least offset+16 bytes.
	 */
	private String readPattern(byte[] b, int offset, int keyId) {
		String pattern = new String("");
		int i, j;
		int code;

		byte[][] map = {
			{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00},
			{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00},
			{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}
		};

		j = 0;
		for (i=0; i<16; i++) {
			j = j % 12;
			code = (b[offset+i] ^ map[keyId][j]) & 0xFF;
			if (code>='A' && code<='Z') {
				switch (code) {
				case 'A':  pattern += "A"; break;
				case 'B':  pattern += "B"; break;
				case 'C':  pattern += "C"; break;
				case 'D':  pattern += "D"; break;
				case 'E':  pattern += "E"; break;
				case 'F':  pattern += "F"; break;
				case 'G':  pattern += "G"; break;
				case 'H':  pattern += "H"; break;
				case 'I':  pattern += "I"; break;
				case 'J':  pattern += "J"; break;
				case 'K':  pattern += "K"; break;
				case 'L':  pattern += "L"; break;
				case 'M':  pattern += "M"; break;
				case 'N':  pattern += "N"; break;
				case 'O':  pattern += "O"; break;
				case 'P':  pattern += "P"; break;
				case 'Q':  pattern += "Q"; break;
				case 'R':  pattern += "R"; break;
				case 'S':  pattern += "S"; break;
				case 'T':  pattern += "T"; break;
				case 'U':  pattern += "U"; break;
				case 'V':  pattern += "V"; break;
				case 'W':  pattern += "W"; break;
				case 'X':  pattern += "X"; break;
				case 'Y':  pattern += "Y"; break;
				case 'Z':  pattern += "Z"; break;
				default: break;
				}
			} else break;
			j++;
		}
		return(pattern);
	}

	public boolean detectCode() {
		detected = false;
		try {
			if (searchMarker(SOI) && searchMarker(APP0)) {
				// Big-endian two-byte length; for example, a field of 100 leaves 98 payload bytes,
				// which are then capped to 80.
				int length = stream.readUnsignedShort();
				length -= 2; // length counts the size of the counter itself
				if (length>0) {
					if (length >=80) length = 80;
					byte[] buf = new byte[length];
					stream.readFully(buf);
					// The pattern occupies bytes 14 to 29, so at least 30 bytes are needed before
					// it is read.
					if (length >=30) detected = readPattern(buf, 14, 0).length() > 0;
				}
			}
		} catch(Exception e) {
			System.out.println(e);
		}
		return(detected);
	}
}
