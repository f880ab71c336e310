/*
 * Shows an image document in a Cocoa window and fills three fields with letter patterns found in
 * its JPEG APP0 segment. Cocoa calls loadDataRepresentation to store the file bytes, and later
 * calls windowControllerDidLoadNib, which draws the image, shows its path and size, then scans
 * those bytes for the SOI and APP0 markers and decodes up to three 16-byte blocks with
 * readPattern. The order matters: the nib callback reads data, which only the load callback sets.
 */
import com.apple.cocoa.application.NSBox;
import com.apple.cocoa.application.NSDocument;
import com.apple.cocoa.application.NSFormCell;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSImageView;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class CodeViewer extends NSDocument {
    /**
     * Outlets connected from the CodeViewer nib; they are null until that nib has loaded.
     */
    public NSImageView	imageView;
    public NSBox 	groupBox;
    public NSTextField  filePathField;
    public NSFormCell  	heightField;
    public NSFormCell  	widthField;
    public NSFormCell  	patternField1;
    public NSFormCell  	patternField2;
    public NSFormCell  	patternField3;
    private NSData 	data;

    private DataInputStream stream;

    /**
     * JPEG marker codes, each matched after a 0xFF byte: start of image and the APP0 segment.
     */
    static final int SOI    = 0xD8;
    static final int APP0   = 0xE0;

    public CodeViewer() {
        super();
    }

    public CodeViewer(String path, String type) {
        super(path, type);
    }

    public String windowNibName() {
        return "CodeViewer";
    }

	/**
	 * Cherche apres la marque "marker"
	 */
	private boolean searchMarker(int marker) {
		// Stops just past the first 0xFF followed by marker. Returns false when fewer than two
		// bytes remain or a read fails.
		int buf;
		try {
			while (stream.available()>=2) {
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
	 * lit le pattern
	 */
	private String readPattern(byte[] b, int offset, int keyId) {
		// XORs 16 bytes from b[offset] with row keyId of map and keeps the leading run of
		// uppercase letters. For example, the values 'A', 'B', '3' give "AB".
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
			// Resets the column to 0 at the 13th byte, so map[keyId][12] is never read.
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

    public void windowControllerDidLoadNib(NSWindowController controller) {
        super.windowControllerDidLoadNib(controller);

        try {
        	/*
        	 * Lecture de l'image
        	 */

        	// Creation de l'image a partir du data
            NSImage image = new NSImage(data);
            // The size is truncated to whole points before it is shown.
            int w = (int)image.size().width();
            int h = (int)image.size().height();

            // Rendu de l'image
            imageView.setImage(image);

            // Mise du chemin, de la hauteur et de la largeur de l'image
            filePathField.setStringValue(fileName());
            heightField.setIntValue(h);
            widthField.setIntValue(w);

			/*
			 * Lecture du JFIF
			 */

            // Getting the bytes of the "data"
            byte[] bytes = data.bytes(0, data.length());
            // A new stream over the same bytes, so each time the nib loads the scan starts from
            // byte 0.
            stream = new DataInputStream(new ByteArrayInputStream(bytes));

            // APP0 is only looked for after SOI, because the stream has already moved past SOI.
            if (searchMarker(SOI) && searchMarker(APP0)) {
            	int length = stream.readUnsignedShort();
            	length -= 2; // length counts the size of the counter itself
				if (length>0) {
					// Caps the copy at 80 bytes, which covers the last block at 46 to 61; a
					// segment shorter than what it announces makes readFully throw, and the catch
					// below then skips all three fields.
					if (length >=80) length = 80;
					byte[] buf = new byte[length];
					stream.readFully(buf);
					// Each block needs offset+16 bytes: 30 for the first, 46 for the second and 62
					// for the third. A 40-byte segment therefore fills only the first field.
					if(length >=30){
						patternField1.setStringValue(readPattern(buf, 14, 0));
					}
					if(length >=46){
						patternField2.setStringValue(readPattern(buf, 30, 1));
					}
					if(length >=62){
						patternField3.setStringValue(readPattern(buf, 46, 2));
					}
				}
            }
       } catch(Exception e) {
            // Any failure stops the rest of this method, although the values already shown stay in
            // place.
            System.out.println(e);
        }
    }

    public NSData dataRepresentationOfType(String type) {
        // Offers no bytes for any type.
        return null;
    }

    /**
     * Charge le data a partir du stockage
     */
    public boolean loadDataRepresentation(NSData data, String type) {
    	// Only keeps the bytes; decoding waits until the nib has loaded. Always reports success.
    	this.data = data;
        return true;
    }
}
