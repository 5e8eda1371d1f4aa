package WelleLin.Instruments;

import WelleLin.Filters.ScaleFilter;
import WelleLin.Utils.ApplicationModes;
import WelleLin.Utils.Note;
import WelleLin.Utils.Scale;
import WelleLin.Utils.ScaleLocation;
import WelleLin.Utils.ShiftUnit;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * class Guitar extends Component
 * 
 * Represents a six-string realistic virtual guitar and provides 
 * functionality for input/output of the musical locations of notes/scales.
 * 
 */
public class Guitar extends Component implements MouseListener {

	private static Logger logger = Logger.getLogger("WelleLin");
	
	// The fretboard used for this Guitar component.
	private Fretboard fretboard;
	
	// The tuning map used for this Guitar component.
	private TuningMap tuningMap;
	
	// The width and height of the Guitar.
	public static final int GUITAR_WIDTH = 760; // width = fretboard_width + tuners_width
	/**
	 * 155 is the 140-pixel board plus the 15-pixel GUITAR_Y_OFFSET; 760 leaves room to the right
	 * of the 700-pixel board for the tuners placed at 705.
	 */
	public static final int GUITAR_HEIGHT = 155; // height = fretboard_height + rounded_corners_offset
	
	private int GUITAR_Y_OFFSET = 15;
	private int TUNER_MAPX_PADDING = 705;
	
	// The images used.
	private Image imageNote;
	
	// A filter to filter scale notes.
	private ScaleFilter scaleFilter;
	
	/**
	 * 
	 * Initialize the Guitar with the specified Fretboard
	 * object to draw.
	 * 
	 * @param fretboardType the type of guitar to initialize.
	 * @param orientation hand orientation of the guitar
	 */
	public Guitar(int fretboardType, FretboardLocationMap.Orientation orientation) {
		
		logger.info("Creating Guitar");
		
		// Initialize the fretboard.
		fretboard = new Fretboard(fretboardType, orientation);
		
		// Initialie the tuner map.
		tuningMap = new TuningMap();
		
		// Initialize the ScaleFilter.
		scaleFilter = new ScaleFilter();
		
		// Set the size.
		setBounds(0, 0, GUITAR_WIDTH, GUITAR_HEIGHT);
		
		// Add the MouseListener.
		this.addMouseListener(this);		

	}
	
	/**
	 * 
	 * Overrides the Component.setLocation method in order
	 * to set the fretboard and tuners map location.
	 * 
	 * @param inX the x to move the guitar to.
	 * @param inY the y to move the guitar to.
	 */
	@Override
	public void setLocation(int inX, int inY) {
		// Board and tuner offsets are relative to this component and are set only here, so they
		// ignore inX and inY; until this is called, the board sits at 0, 0.
		super.setLocation(inX, inY);
		fretboard.setX(0);
		tuningMap.setX(TUNER_MAPX_PADDING);
		fretboard.setY(GUITAR_Y_OFFSET);
		tuningMap.setY(GUITAR_Y_OFFSET);
	}
	
	/**
	 * 
	 * Clear the notes on the Fretboard.
	 */
	public void clearNotes() {
		
		// Only do this if a clickable Fretboard.
		if(fretboard.getFretboardType() == Fretboard.CLICKABLE) {
			// Display guitars keep their scale; only clicked notes are cleared.
			fretboard.resetScale();
		}
	}
	
	/**
	 * 
	 * Display notes on the fretboard.
	 * 
	 * @param inScale the Scale to use for displaying.
	 */
	public void viewScale(Scale inScale) {

		// Only display for the scale if a non-clickable fretboard guitar.
		if(fretboard.getFretboardType() == Fretboard.DISPLAY) {
			
			fretboard.setScale(inScale);
			
			// Shift the strings so they will all be
			// at fretmap standard tuning if not already.
			ShiftUnit shiftUnit;
			ArrayList shiftUnits = tuningMap.getTuningShifts();
			Iterator itrShiftUnits = shiftUnits.iterator();
			while(itrShiftUnits.hasNext()) {
				shiftUnit = (ShiftUnit)itrShiftUnits.next();
				fretboard.tune(shiftUnit);
			}
		}
				
		// Repaints even when the guitar is clickable and nothing changed.
		repaint();
	}
	
	/**
	 * 
	 * Reset the clickable guitar to the standard tuning.
	 */
	public void resetToStandard(boolean bothGuitars) {
		
		logger.info("Reseting guitar " + fretboard.getFretboardType() +
					" to standard tuning");
		
		// Reset the tuner UI.
		if(fretboard.getFretboardType() == Fretboard.CLICKABLE) {
			
			// All clickable guitars just reset to standard.
			ShiftUnit shiftUnit;
			// The shifts returned by resetting the tuners are applied to the notes, so existing
			// notes follow their strings back.
			ArrayList shiftUnits = tuningMap.resetToStandard();
			Iterator itrShiftUnits = shiftUnits.iterator();
			while(itrShiftUnits.hasNext()) {
				shiftUnit = (ShiftUnit)itrShiftUnits.next();
				fretboard.tune(shiftUnit);
			}
		}
		// The two branches are exclusive by type; a display guitar ignores the reset unless
		// bothGuitars is true.
		if(bothGuitars && fretboard.getFretboardType() == Fretboard.DISPLAY) {
			
			// Display guitars reset only when both guitars are reset.
			ShiftUnit shiftUnit;
			ArrayList shiftUnits = tuningMap.resetToStandard();
			Iterator itrShiftUnits = shiftUnits.iterator();
			while(itrShiftUnits.hasNext()) {
				shiftUnit = (ShiftUnit)itrShiftUnits.next();
				fretboard.tune(shiftUnit);
			}
		}
	}
	
	/**
	 * 
	 * @return the tuningMap.getTuningShifts()
	 */
	public ArrayList getTuningShifts() {
		return tuningMap.getTuningShifts();
	}
	
	/**
	 * 
	 * Tune the Guitar to the shift units provided.
	 */
	public void tuneClickableGuitar(ArrayList inTuningShifts) {
		
		// Non-clickable guitars ignore this; each shift moves the notes and the tuner together,
		// one unit at a time.
		if(fretboard.getFretboardType() == Fretboard.CLICKABLE) {
			ShiftUnit shiftUnit;
			Iterator itrShiftUnits = inTuningShifts.iterator();
			while(itrShiftUnits.hasNext()) {
				shiftUnit = (ShiftUnit)itrShiftUnits.next();
				fretboard.tune(shiftUnit);
				tuningMap.tune(shiftUnit);
			}
		}
	}
	
	/**
	 * 
	 * Shift the strings based on the list of shift units provided.
	 * (Always for displayable guitars (DisplayNotes)).
	 */
	public void tuneGuitar(ArrayList inTuningShifts) {
		
		ShiftUnit shiftUnit;
		Iterator itrShiftUnits = inTuningShifts.iterator();
		// Unlike tuneClickableGuitar, this runs for either type.
		while(itrShiftUnits.hasNext()) {
			shiftUnit = (ShiftUnit)itrShiftUnits.next();
			fretboard.tune(shiftUnit);
			tuningMap.tune(shiftUnit);
		}
	}
	
	/**
	 * 
	 * Set the filter position
	 */
	public void setFilterPosition(String inPosition) {
		scaleFilter.setFilterPosition(inPosition);
	}
	
	/**
	 * 
	 * @return The fretboard for this guitar.
	 */
	public Fretboard getFretboard() {
		return fretboard;
	}
	
	/**
	 * 
	 * Consume all keystrokes.
	 */
	public void keyPressed(KeyEvent e) {
		e.consume();
	}
	
	/**
	 * 
	 * Consume all keystrokes.
	 */
	public void keyReleased(KeyEvent e) {
		e.consume();
	}
	
	/**
	 * 
	 * Consume all keystrokes.
	 */
	public void keyTyped(KeyEvent e) {
		e.consume();
	}

	/**
	 * 
	 * Any action taken when the mouse is pressed.
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * 
	 * Any action taken when the mouse is released.
	 * A left click adds a note or turns a tuner,
	 * a right click removes a note.
	 */
	public void mouseReleased(MouseEvent e) {
		
		if(e.getButton() == MouseEvent.BUTTON1) {
			
			// If click is not in bounds noop.
			Point clickPoint = e.getPoint();
			// The fretboard is checked first; on a display guitar, a click inside the board falls
			// through to the tuner check.
			if(fretboard.containsPoint(clickPoint) &&
			   fretboard.getFretboardType() == Fretboard.CLICKABLE) {
				
				ScaleLocation scaleLoc = 
					fretboard.getScaleLocation(clickPoint);
				
				fretboard.addScaleLocation(scaleLoc);
			}
			else if(tuningMap.containsPoint(clickPoint)) {
				ShiftUnit shiftUnit = tuningMap.processClick(clickPoint);
				// The shift from the tuner click is applied to the notes so they follow the
				// retuned string.
				fretboard.tune(shiftUnit);
			}
		}
		
		else if(e.getButton() == MouseEvent.BUTTON3) {
			
			// If click is not in bounds noop.
			Point clickPoint = e.getPoint();
			if(fretboard.containsPoint(clickPoint) &&
			   fretboard.getFretboardType() == Fretboard.CLICKABLE) {
				ScaleLocation scaleLoc = 
					fretboard.getScaleLocation(clickPoint);
				
				fretboard.removeScaleLocation(scaleLoc);
			}
		}
		// Repaints after any button release, including ones that changed nothing.
		repaint();
	}
	
	/**
	 * 
	 * Any action taken when the mouse is clicked.
	 */
	public void mouseClicked(MouseEvent e) {
	}
	
	/**
	 * 
	 * Any action taken when the mouse enters the component.
	 */
	public void mouseEntered(MouseEvent e) {
	}
	
	/**
	 * 
	 * Any action taken when the mouse exits the component.
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Draw an image with a given percent of translucency.
	 * 
	 * @param g2d The Graphics2D context to use for drawing.
	 * @param img The image to draw.
	 * @param x The x location of the image.
	 * @prama y The y location of the image.
	 * @param translucency The percent translucency between 0.0 and 1.0.
	 */
	public void drawTranslucent(
			Graphics2D g2d, Image img, int x, int y, float translucency) {
		
		// Side length of the rounded square drawn over the note.
		int width = 12;
		
		//Remember the original composite
		Composite c = g2d.getComposite();
		
		//Set the composite for translucency
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, translucency));
		
		// draw
		g2d.drawImage(img, x, y, null);
		
		//Draw the shape.

		g2d.setColor(new Color(255, 255, 255, 200));
		// The white fill is drawn under the same alpha, so it lightens the note rather than
		// covering it; the colour set here is not restored.
		g2d.fillRoundRect(x, y, width, width, width, width);
		//Reset composite
		g2d.setComposite(c);
	}
	
	/**
	 * 
	 * Update the guitar.
	 */
	@Override
	public void paint(Graphics g) {
		
        // Enable AntiAliasing.
        Graphics2D gfx = (Graphics2D)g;
        gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Set the text font and color.
		g.setFont(ApplicationModes.FONT_UBER);
		g.setColor(ApplicationModes.COLOR_RED);
			
		// Paint the fretboard image.
        g.drawImage(fretboard.getFretboardImage(),
        			fretboard.getX(), fretboard.getY(),
        			null);
		
        // Only paint this if the Fretboard is Displayable.
        if(fretboard.getFretboardType() == Fretboard.DISPLAY) {
	
            if(fretboard.hasScaleLocations()) {
                // Drawn only when the scale has locations, at fixed y 14 and 16 rather than
                // relative to the board's y. The text has '#' replaced by 's' and is lower-cased,
                // e.g. "C# Major" becomes "cs major".
                g.drawImage(fretboard.getScaleNameImage(),
                            fretboard.getX() + (fretboard.getWidth()/2), 14,
                            null);
                g.drawString(fretboard.getScale().getScaleFullName().
                				       replace('#', 's').toLowerCase(),
                			 fretboard.getX() + (fretboard.getWidth()/2) + 10,
                             16);
            }
            
			// Paint each of the scale locations and/or filtered locations.
        	Scale scale = fretboard.getScale();
        	// Filtering runs on every paint and only when locations exist; locations it marks with
        	// alpha are drawn at 30% opacity instead of being skipped.
        	if(fretboard.hasScaleLocations()) {
        		scaleFilter.filter(scale);
        	}
			ScaleLocation tmpScaleLoc;
			Note tmpNote;
			Iterator itrNotes = scale.getScaleLocations().iterator();
			// Each location is drawn twice: at its own fret and, when available, at its
			// above-octave position; both copies use the original location's filter flag.
			while(itrNotes.hasNext()) {
				
				tmpScaleLoc = (ScaleLocation)itrNotes.next();
				
				// Get the note.
				tmpNote = fretboard.getNoteLocation(tmpScaleLoc);
				
				// If root note.
				if(tmpNote.isRoot()) {
					
					// Only draw if not filtered.
					if(!tmpScaleLoc.alphaApplied()) {
						g.drawImage(fretboard.getDisplayRootNoteImage(),
					        		tmpNote.getX(), tmpNote.getY(),
					        		null);
					}
					else {
						drawTranslucent(gfx,
										fretboard.getDisplayRootNoteImage(),
										tmpNote.getX(), tmpNote.getY(), 0.3f);
					}
				}
				else {
					
					// Only draw if not filtered.
					if(!tmpScaleLoc.alphaApplied()) {
						g.drawImage(fretboard.getDisplayNoteImage(),
					        		tmpNote.getX(), tmpNote.getY(),
					        		null);
					}
					else {
						drawTranslucent(gfx,
										fretboard.getDisplayNoteImage(),
										tmpNote.getX(), tmpNote.getY(), 0.3f);
					}
				}
				
				// Now check for a note above the octave.
				tmpNote = fretboard.getNoteLocation(tmpScaleLoc.getAboveOctave());
				
				// Only draw if the note is available.
				if(tmpNote.isAvailable()) {
					
					// If root note.
					if(tmpNote.isRoot()) {
						
						// Only draw if not filtered.
						if(!tmpScaleLoc.alphaApplied()) {
							g.drawImage(fretboard.getDisplayRootNoteImage(),
							            tmpNote.getX(), tmpNote.getY(),
					        		    null);
						}
						else {
							drawTranslucent(gfx,
									        fretboard.getDisplayRootNoteImage(),
									        tmpNote.getX(), tmpNote.getY(), 0.3f);
						}
					}
					else {
						
						// Only draw if not filtered.
						if(!tmpScaleLoc.alphaApplied()) {
							g.drawImage(fretboard.getDisplayNoteImage(),
								        tmpNote.getX(), tmpNote.getY(),
					        		    null);
						}
						else {
							drawTranslucent(gfx,
											fretboard.getDisplayNoteImage(),
											tmpNote.getX(), tmpNote.getY(), 0.3f);
						}
					}
				}
			}
        }
        else { // If a Clickable Guitar.
        
        	// Draw all scale location notes.
    		Note tmpNote;
    		Iterator itrNotes = fretboard.getScale().getScaleLocations().iterator();
    		while(itrNotes.hasNext()) {
    			tmpNote = 
    				fretboard.getNoteLocation((ScaleLocation)itrNotes.next());
                // Clickable notes are never filtered; only selection changes the image.
                if(tmpNote.isSelected()) {
        			g.drawImage(fretboard.getClickNoteSelectedImage(),
    			            	tmpNote.getX(), tmpNote.getY(),
    			            	null);
                } 
                else {
                    g.drawImage(fretboard.getClickNoteImage(),
                                tmpNote.getX(), tmpNote.getY(),
                                null);
                }
    		}
        }
        
        // Draw all the tuner's nodes.
        Tuner tmpTuner;
        // Tuners are drawn last so they sit on top of the board and the notes.
        Iterator itrTuners = tuningMap.getTuners().iterator();
        while(itrTuners.hasNext()) {
        	tmpTuner = (Tuner)itrTuners.next();
	        g.drawImage(tmpTuner.getNoteImage(),
	                    tmpTuner.getNoteX(), tmpTuner.getY(),
	                    null);
	        g.drawImage(tmpTuner.getLeftClickImage(),
	        			tmpTuner.getLeftClickX(), tmpTuner.getY(),
	        			null);
	        g.drawImage(tmpTuner.getRightClickImage(),
	        			tmpTuner.getRightClickX(), tmpTuner.getY(),
	        			null);
        }
	}
	
    /**
     * 
     * @return the orientation/dominant-hand of the Guitar's fretboard.
     */
    public FretboardLocationMap.Orientation getFretboardOrientation() {
        return fretboard.getOrientation();
    }
}
