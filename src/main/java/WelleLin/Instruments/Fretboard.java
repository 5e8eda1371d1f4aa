package WelleLin.Instruments;

import WelleLin.Utils.Scale;
import WelleLin.Utils.ScaleLocation;
import WelleLin.Utils.ShiftUnit;

import java.awt.Image;
import java.awt.Point;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * class Fretboard extends FretboardLocationMap
 * 
 * A FretboardLocationMap extension to represent a
 * simulated Guitar fretboard. Contains a mapping from
 * string/fret location on the guitar to an x/y pixel 
 * coordinate. It also contains a scale to do filthering
 * and viewing on top of the guitar.
 * 
 */
public class Fretboard extends FretboardLocationMap {
	
	/**
	 * All classes log to the shared "WelleLin" logger, so these messages appear alongside those
	 * from Guitar and the location map.
	 */
	private static Logger logger = Logger.getLogger("WelleLin");
	
	// The types of Fretboards available.
	public static final int CLICKABLE = 0;
	/**
	 * The type decides both the board image and how Guitar treats input and painting: clickable
	 * boards take notes from the mouse, and display boards show a given scale.
	 */
	public static final int DISPLAY = 1;
	private int fretboardType = CLICKABLE;
	
	// Fretboard graphical representations.
	private Image fretboardImg = null;
	private Image clickableFretboardImg = null;
	private Image displayFretboardImg = null;
	private Image clickNoteImg = null;
	private Image clickNoteSelImg = null;
	private Image displayNoteImg = null;
	private Image displayRootNoteImg = null;
	private Image scaleNameImg = null;
	
	// The current scale being displayed.
	Scale scale;
	
	/**
	 * 
	 * Initialize a Fretboard component.
	 * 
	 * @param fretboardType the type of Fretboard to create
	 * 					   (CLICKABLE or DISPLAY)
	 * @param orientation LEFT_HAND or RIGHT_HAND
	 */
	public Fretboard(int fretboardType, Orientation orientation) {
		super(fretboardType, orientation);

		logger.info("Creating Fretboard");
		
		// Save the fretboard type.
		this.fretboardType = fretboardType;
		
		// Initialize the fretboard images.
		ClassLoader cl = this.getClass().getClassLoader();
		
		// Initialize the fretboards based on the orientation.
		if(orientation == Fretboard.Orientation.LEFT_HAND) {
			// Left-hand and right-hand boards use separate neck images; the note images loaded
			// below are shared by both orientations.
			displayFretboardImg = 
				new ImageIcon(cl.getResource("img/neck2.png")).getImage();
			clickableFretboardImg =
				new ImageIcon(cl.getResource("img/neck_click2.png")).getImage();
		}
		else {
			displayFretboardImg =
				new ImageIcon(cl.getResource("img/neck2_rh.png")).getImage();
			clickableFretboardImg =
				new ImageIcon(cl.getResource("img/neck_click2_rh.png")).getImage();
		}
		
		// Initialize the click note and scale note images.
		clickNoteImg = 
			new ImageIcon(cl.getResource("img/note_c.png")).getImage();
        clickNoteSelImg =
            new ImageIcon(cl.getResource("img/note_s.png")).getImage();
		displayNoteImg = 
			new ImageIcon(cl.getResource("img/note_d.png")).getImage();
		displayRootNoteImg = 
			new ImageIcon(cl.getResource("img/note_r.png")).getImage();
		scaleNameImg =
			new ImageIcon(cl.getResource("img/scale_name.png")).getImage();
		
		// Set the correct image based on the fretboard type.
		if(fretboardType == CLICKABLE) {
			logger.info("Fretboard Type = Clickable");
			fretboardImg = clickableFretboardImg;
		}
		else if(fretboardType == DISPLAY) {
			logger.info("Fretboard Type = Display");
			fretboardImg = displayFretboardImg;
		}
        
        // Create a new scale;
        scale = new Scale("C", "Unknown");
		
	}
	
	/**
	 * 
	 * Set the type of fretboard.
	 * 
	 * @param fretboardType the type of fretboard CLICKABLE or DISPLAY.
	 */
	public void setFretboardType(int fretboardType) {
		// The type is stored even when it matches neither constant; the image then stays whatever
		// it was before.
		this.fretboardType = fretboardType;
		
		// Set the image based on the fretboard type.
		if(fretboardType == CLICKABLE) {
			fretboardImg = clickableFretboardImg;
		}
		else if(fretboardType == DISPLAY) {
			fretboardImg = displayFretboardImg;
		}
	}
	
	/**
	 * 
	 * @return the type of fretboard.
	 */
	public int getFretboardType() {
		return fretboardType;
	}

	/**
	 * 
	 * Return the width of the fretboard image.
	 * 
	 * @return the width of the fretboard image.
	 */
	public int getWidth() {
		// Guitar starts the scale name at half of it, 350 pixels in.
		return WIDTH;
	}
	
	/**
	 * 
	 * Set the scale for this Fretboard component.
	 * 
	 * @param inScale the Scale for filtering and display.
	 */
	public void setScale(Scale inScale) {
		
		// The name is logged before assignment, so a null scale fails here and the previous scale
		// is kept.
		logger.info("Setting fretboard with " +
					inScale.getScaleFullName()   +
					" scale");
		
		scale = inScale;
	}
	
	/**
	 * 
	 * Return the scale for this Fretboard component.
	 * @return the scale for this Fretboard component.
	 */
	public Scale getScale() {
		return scale;
	}
	
	/**
	 * 
	 * Set the Fretboard to a new, empty Scale.
	 */
	public void resetScale() {
		
		logger.info("Reseting fretboard scale");
		
		// A fresh Scale replaces the reference; a caller still holding the old one keeps its
		// locations.
		scale = new Scale("C", "New Scale");
	}
	
	/**
	 * 
	 * Add a ScaleLocation to the fretboard's scale,
	 * and perform any other necessary operations.
	 * 
	 * @param inScaleLoc a ScaleLocation to add to the Fretboard.
	 */
	public void addScaleLocation(ScaleLocation inScaleLoc) {
		scale.addScaleLocation(inScaleLoc);
	}
	
	/**
	 * 
	 * Remove a ScaleLocation from the fretboard's scale,
	 * and perform any other necessary operations.
	 * 
	 * @param inScaleLoc a ScaleLocation to remove from the Fretboard.
	 */
	public void removeScaleLocation(ScaleLocation inScaleLoc) {
		scale.removeScaleLocation(inScaleLoc);
	}
	
	/**
	 * 
	 * Tune a particular string to the proper unit specified by
	 * inShiftUnit.
	 * 
	 * @param inShiftUnit the unit to tune a particular string to.
	 */
	public void tune(ShiftUnit inShiftUnit) {
		ScaleLocation tmpScaleLoc;
		int shift;
		
		// Only locations on the shift unit's string move; a zero shift leaves them untouched and
		// logs nothing.
		Iterator itrScaleLocs = scale.getScaleLocations().iterator();
		while(itrScaleLocs.hasNext()) {
			tmpScaleLoc = (ScaleLocation)(itrScaleLocs.next());
			
			// Find the string that matches the one to shift.
			if(tmpScaleLoc.getStringLocation() ==
			   inShiftUnit.getStringNum()) {
				
				// Get the shift and log it.
				shift = inShiftUnit.getShift();
				if(shift != 0) {
					logger.info("Tuning string " +
								inShiftUnit.getStringNum()
								+ " by " +
								shift + " units");
				}
				
				// Increase or decrease the string number.
				if(shift > 0) {
					tmpScaleLoc.increase(shift);
				}
				else if(shift < 0) {
					tmpScaleLoc.decrease(shift);
				}
					
			}
		}
	}
	
	/**
	 * 
	 * @return The fretboard image.
	 */
	public Image getFretboardImage() {
		return fretboardImg;
	}
	
	/**
	 * 
	 * @return The clickable note image.
	 */
	public Image getClickNoteImage() {
		return clickNoteImg;
	}

    /**
     * 
     * @return The selected clickable note image.
     */
    public Image getClickNoteSelectedImage() {
        return clickNoteSelImg;
    }

	/**
	 * 
	 * @return The displayable note image.
	 */
	public Image getDisplayNoteImage() {
		return displayNoteImg;
	}
	
	/**
	 * 
	 * @return The displayable root note image.
	 */
	public Image getDisplayRootNoteImage() {
		return displayRootNoteImg;
	}
	
	/**
	 * 
	 * @return The scale name image.
	 */
	public Image getScaleNameImage() {
		return scaleNameImg;
	}
	
	/**
	 * 
	 * @return True if this Fretboard has scale
	 * 		   locations defined, False otherwise.
	 */
	public boolean hasScaleLocations() {
		return !scale.getScaleLocations().isEmpty();
	}

	/**
	 * 
	 * Is a given point in the bounds of the fretboard image?
	 * 
	 * @param inPoint the point to check for containment.
	 * @return true if the point is in the bounds of the image,
	 * 		   false otherwise.
	 */
	public boolean containsPoint(Point inPoint) {
		
		boolean containsPoint = false;
		
		// Only x is mirrored for right-handed boards; y is used as given. Bounds are exclusive, so
		// a point exactly on an edge is outside. Example: a right-handed board at x 0 tests a
		// click at x 100 as 600.
		int pY = (int)(inPoint.getY());
		int pX = this.transformX((int)(inPoint.getX()));
		
		if( (pY > getY()) && (pY < getY() + HEIGHT)
		     &&
		    (pX > getX()) && (pX < getX() + WIDTH)) {
			
			containsPoint = true;
			
		}
		
		return containsPoint;
	}
}
