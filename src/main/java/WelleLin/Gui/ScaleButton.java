package WelleLin.Gui;

import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Borderless image button. Its name selects its three images and, when known, its action command
 * and tooltip.
 */
public class ScaleButton extends JButton
{
  private String buttonName;
  private ImageIcon buttonNormalImage;
  private ImageIcon buttonOverImage;
  private ImageIcon buttonClickImage;

  private HashMap helpMap;
  private HashMap actionMap;

  public ScaleButton( String inName )
  {
    buttonName = inName;

    loadImages();

    // Names that have an action but no entry here (save_scale, save_tuning, cancel_scale) get no
    // tooltip.
    helpMap = new HashMap(32);
    helpMap.put( "save", "Save this scale" );
    helpMap.put( "clear", "Clear the upper fretboard" );
    helpMap.put( "find", "Find matching scales" );
    helpMap.put( "pick", "Select notes for chord" );
    helpMap.put( "search", "Search scales by name" );
    helpMap.put( "play_scale", "Play the scale only" );
    helpMap.put( "play_chord", "Play scale and chord together" );

    actionMap = new HashMap(32);
    actionMap.put( "save", "Save" );
    actionMap.put( "clear", "Clear Scale" );
    actionMap.put( "find", "Find Scales" );
    actionMap.put( "pick", "Pick Note Mode" );
    actionMap.put( "search", "Search By Name" );
    actionMap.put( "play_scale", "Play Scale" );
    actionMap.put( "play_chord", "Play Chord" );
    actionMap.put( "save_scale", "Save Scale" );
    actionMap.put( "save_tuning", "Save New Tuning" );
    actionMap.put( "cancel_scale", "Cancel Save" );

    configureButton();
  } // end constructor ScaleButton

  private void loadImages()
  {
    ClassLoader cl = this.getClass().getClassLoader();
    // Each name needs three files. For "find" these are img/menu/find.png, find_over.png and
    // find_click.png.
    buttonNormalImage = new ImageIcon( cl.getResource( "img/menu/"+buttonName+".png" ) );
    buttonOverImage = new ImageIcon( cl.getResource( "img/menu/"+buttonName+"_over.png" ) );
    buttonClickImage = new ImageIcon( cl.getResource( "img/menu/"+buttonName+"_click.png" ) );
  } // end loadImages()

  // private void configureButton()
  // Sets the buttons images and tooltip
  // Side Effects:
  //    configures button
  private void configureButton()
  {
    // set button behavior
    this.setFocusable( false );
    this.setBorder( null );
    this.setContentAreaFilled( false );

    // set button images
    this.setIcon( buttonNormalImage );
    this.setRolloverIcon( buttonOverImage );
    this.setPressedIcon( buttonClickImage );

    // set the button action command if it exists in hash map
    if( actionMap.containsKey( buttonName) )
    {
      this.setActionCommand( (String)(actionMap.get(buttonName)) );
    } // end if this button action exists

    // set the button's tool tip if it exists in the hash map
    if( helpMap.containsKey( buttonName) )
    {
      this.setToolTipText( (String)(helpMap.get(buttonName)) );
    } // end if this button has tool tip

  } // end configureButton

} // end class ScaleButton
