/*
 * A knob control whose integer value is changed by horizontal mouse drags. Each drag event steps
 * the value by one and turns the knob image by rotationDelta degrees, and both are clamped at plus
 * or minus 150 degrees. The control registers itself as its own mouse listener. Press, drag and
 * release share lastX, which holds the last drag position. paint draws the background, the rotated
 * knob, the current value and the title. Callers read the value with getValue.
 */
package WelleLin.Gui;

import WelleLin.Utils.ApplicationModes;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;

public class TurnButton extends Component implements MouseListener, MouseMotionListener
{
  private int lowValue = 0;
  private int highValue = 100;
  private int currentValue = 50;

  private Image backImg = null;
  private Image turnImg = null;

  private double rotation = 0.0;
  private double rotationDelta = 3.0;

  private String title = "";

  public final static int TB_HEIGHT = 46;
  public final static int TB_WIDTH = 78;
  public final static int TURN_X_OFFSET = 5;
  public final static int TURN_Y_OFFSET = 5;
  public final static int DISPLAY_X_OFFSET = 52;
  public final static int DISPLAY_Y_OFFSET = 31;
  public final static int TITLE_X_OFFSET = 39;
  public final static int TITLE_Y_OFFSET = 10;

  private int lastX = 0;
  private int x = 0;
  private int diffX = 0;

  private final static double ROTATION_MAX = 150.0;

  public TurnButton( String inName, int minVal, int maxVal )
  {
    ClassLoader cl = this.getClass().getClassLoader();
    backImg = new ImageIcon( cl.getResource( "img/menu/turn_button_back.png" ) ).getImage();
    turnImg = new ImageIcon( cl.getResource( "img/menu/turn_button.png" ) ).getImage();

    title = inName;
    lowValue = minVal;
    highValue = maxVal;
    // Integer division truncates, so a range of 0 to 9 starts at 4 while rotation starts at 0, the
    // knob's middle.
    currentValue = (maxVal + minVal)/2;
    // Spreads 300 degrees over the range, so the knob swings from -150 to 150 degrees; for example
    // a range of 0 to 100 gives 3.0 degrees per step.
    rotationDelta = 300.0/(maxVal - minVal);

    this.addMouseListener(this);
    this.addMouseMotionListener(this);
  } // end TurnButton constructor

  public void setLocation( int inX, int inY )
  {
    // The caller's size is ignored; bounds are always 78 by 46.
    super.setBounds( inX, inY, TB_WIDTH, TB_HEIGHT);
  } // end setLocation

  public int getValue()
  {
    return currentValue;
  } // end getValue

  public void mousePressed(MouseEvent e) 
  {
    // Stores the drag reference point; a press at exactly x = 0 is treated the same as no
    // reference.
    lastX = e.getX();
  } // end mousePressed

  public void mouseReleased( MouseEvent e ) 
  {
    // Zero marks "no reference", so the first drag event of the next gesture only records its
    // position.
    lastX = 0;
  } // end mouseReleased

  public void mouseClicked(MouseEvent e) 
  {
  }

  public void mouseEntered(MouseEvent e) 
  {
  }
  
  public void mouseExited(MouseEvent e)
  {
  }

  public void mouseDragged( MouseEvent e ) 
  {
    x = e.getX();
    if( lastX != 0 )
    {
      diffX = x - lastX;
      // Each event moves exactly one step, however far the mouse moved: a jump from x 10 to x 40
      // counts the same as one from 10 to 11.
      if( diffX > 0 )
      {
        rotation += rotationDelta;
        currentValue++;
        // The clamp snaps the value to its limit, which brings it back in line with the rotation
        // when truncation in the start value left them out of step.
        if( rotation > ROTATION_MAX )
        {
          rotation = ROTATION_MAX;
          currentValue = highValue;
        } // end if( rotation > ROTATION_MAX )
      } // end if( diffX > 0 )
      else if ( diffX < 0 )
      {
        rotation -= rotationDelta;
        currentValue--;
        if( rotation < -ROTATION_MAX )
        {
          rotation = -ROTATION_MAX;
          currentValue = lowValue;
        } // end if( rotation < -ROTATION_MAX )
      } // end else if ( diffX < 0 )
    } // end if( lastX != 0 )
    lastX = x;
    repaint();
  } // end mouseDragged

  public synchronized void mouseMoved(MouseEvent e) 
  {
  }

  public void paint( Graphics g )
  {
    // draw background image
    g.drawImage( backImg, 0, 0, null );

    // set up Graphics2d and its Transform
    Graphics2D g2d = (Graphics2D) g;
    AffineTransform origXform = g2d.getTransform();
    // Rotation is applied to a copy, so the original transform can be restored afterwards.
    AffineTransform newXform = (AffineTransform)(origXform.clone());

    // centers rotation on the center of turn button 
    int xRot = 21;
    int yRot = 21;

    // rotate Graphics2d
    newXform.rotate( Math.toRadians( rotation ), xRot, yRot);
    g2d.setTransform(newXform);
    g2d.drawImage( turnImg, TURN_X_OFFSET, TURN_Y_OFFSET, this);
    // The original transform is restored before the text is drawn, so the value and the title stay
    // upright.
    g2d.setTransform(origXform);

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                       RenderingHints.VALUE_ANTIALIAS_ON);
    // draw current value
    g2d.setFont( ApplicationModes.FONT_DIGI14);
    g2d.setColor( ApplicationModes.COLOR_YELLOW );
    g2d.drawString( String.valueOf(currentValue), DISPLAY_X_OFFSET, DISPLAY_Y_OFFSET );

    g2d.setFont( ApplicationModes.FONT_GEORGIA10);
    g2d.setColor( ApplicationModes.COLOR_GRAY );
    g2d.drawString( title, TITLE_X_OFFSET, TITLE_Y_OFFSET );

  } // end paint
} // end class TurnButton
