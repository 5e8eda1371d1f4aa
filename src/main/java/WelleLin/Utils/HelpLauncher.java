package WelleLin.Utils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens the help page, help/index.html relative to the working directory, in the desktop's
 * browser.
 */
public class HelpLauncher {

	private static Logger logger = Logger.getLogger("WelleLin");

	/**
	 * @return false if the page is missing or the desktop cannot browse it
	 */
	public boolean showHelp() {
		File helpFile = new File("help/index.html");
		if (!helpFile.isFile() || !Desktop.isDesktopSupported()
				|| !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			return false;
		}
		try {
			Desktop.getDesktop().browse(helpFile.toURI());
			return true;
		} catch (IOException ioe) {
			logger.log(Level.WARNING, "Could not browse help", ioe);
			return false;
		}
	}
}
