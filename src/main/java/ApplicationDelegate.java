import com.apple.cocoa.application.NSApplication;

public class ApplicationDelegate {

	public ApplicationDelegate() {
		super();
	}

	/**
	 * Desactive de faire creer un document new Untitled au lancement de l'application
	 *
	 */
	public boolean applicationShouldOpenUntitledFile(NSApplication sender) {
		// Cocoa asks this at launch; false means no untitled window opens.
		return false;
	}

}
