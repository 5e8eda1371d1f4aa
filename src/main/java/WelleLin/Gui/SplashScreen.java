/*
 * Shows a borderless, non-resizable, always-on-top 400 by 300 window with SplashPanel as its
 * content; it becomes visible as soon as it is constructed.
 */
package WelleLin.Gui;

import java.util.logging.Logger;

import javax.swing.JFrame;

public class SplashScreen extends JFrame
{
  private static Logger logger = Logger.getLogger( "WelleLin" );

  public SplashScreen()
  {
    logger.info( "Creating SplashScreen" );
  
    // initialize splash panel
    SplashPanel splashPanel = new SplashPanel();
    splashPanel.setBounds( 0, 0, 400, 300 );
      
    // need no layout here
    splashPanel.setLayout( null );
      
    // setup window
    setUndecorated( true );
    setResizable( false );
    setContentPane( splashPanel );
    pack();
    // The size is set after pack, so the window is 400 by 300 whatever size pack computed.
    this.setSize( 400, 300 );
    this.setVisible( true );
    this.setAlwaysOnTop( true );
  } // end constructor
} // end SplashScreen
