/*
 * Panel that paints a fixed background image from the classpath at its top-left corner, at the
 * image's own size and unscaled.
 */
package WelleLin.Gui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class GuitarPanel extends JPanel
{
  Image backgroundImg;
  public GuitarPanel()
  {
    backgroundImg = new ImageIcon( this.getClass().getClassLoader().getResource("img/outline.png")).getImage();
  }

  public void paintComponent( Graphics g ) 
  {
    if( backgroundImg != null )
    {
      g.drawImage( backgroundImg, 0, 0, this );
    }
  }
}
