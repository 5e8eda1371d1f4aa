/*
 * Panel that paints the splash image and draws three lines of gray text over it. The text is
 * placed at fixed pixel positions within a 400 by 300 area.
 */
package WelleLin.Gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class SplashPanel extends JPanel
{
  Image backgroundImg;
  // author name
  private String author = "Alex Example, Sam Sample";
  private String version = "v 1.3";
  private String dist = "Distributed under the GNU General Public Liscense (GPL)";

  public SplashPanel()
  {
    backgroundImg = new ImageIcon( this.getClass().getClassLoader().getResource("img/splash.png")).getImage();
  }

  public void paintComponent( Graphics g ) 
  {
    if( backgroundImg != null )
    {
      // draw background image
      g.drawImage( backgroundImg, 0, 0, this );
      // draw author's name
      g.setColor( Color.LIGHT_GRAY );
      // These coordinates assume the 400 by 300 size that SplashScreen gives the panel.
      g.drawString( author, 10, 285 );
      // draw version
      g.drawString( version, 360, 285 );
      // draw GPL notice
      g.drawString( dist, 40, 235 );
    }
  }
}
