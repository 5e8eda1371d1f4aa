/*
 * Sets up file logging on the shared "WelleLin" logger, places a splash screen, constructs the
 * main frame, then disposes the splash.
 */
package WelleLin;

import WelleLin.Gui.WelleLinFrame;
import WelleLin.Gui.SplashScreen;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**=================================================================
 * WelleLin
 * @see WelleLinFrame
 ===================================================================*/
public class WelleLin_2
{
    private static Logger logger = Logger.getLogger("WelleLin");
       
    public static void main(String[] args) 
    {
    	try
		{
			// Create a file handler for the log *************
			FileHandler fh = new FileHandler("info.log"); 

			logger.addHandler(fh);
			SimpleFormatter formatter = new SimpleFormatter();
			fh.setFormatter(formatter); 

			logger.info("Logging started");
		}
		catch (IOException ioex)
		{
			// If the log file cannot be opened, the error goes to the logger's existing handlers
			// and startup continues without file logging.
			logger.log(Level.SEVERE, "Can't find log file",ioex);
		}
		
		Toolkit tk = Toolkit.getDefaultToolkit();
      	Dimension screenSize = tk.getScreenSize();
      	// Left offset that centres a 798-wide area; a 1280-wide screen gives (1280-798)/2 = 241,
      	// so the splash sits at x 441.
      	int screenWidth  = (screenSize.width - 798)/2;
      	
        SplashScreen splash = new SplashScreen();
        splash.setLocation(screenWidth+200, 150);
        
      	new WelleLinFrame();
      	// Runs only after the frame constructor has returned.
      	splash.dispose();
}
    
    
}
