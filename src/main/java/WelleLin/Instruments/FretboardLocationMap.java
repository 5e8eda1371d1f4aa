package WelleLin.Instruments;

import WelleLin.Utils.Note;
import WelleLin.Utils.ScaleLocation;

import java.awt.Point;
import java.util.logging.Logger;

/**
 * class FretboardLocationMap 
 * 
 * Represents a fret mapping for a 6-string fretboard.
 * 23 frets mapped as x-coordinates and 6 strings mapped 
 * as linear functions returning y-coordinates.
 * 
 */
public class FretboardLocationMap {
	
	public static enum Orientation { LEFT_HAND, RIGHT_HAND }
	private static Logger logger = Logger.getLogger("WelleLin");	
	private Orientation orientation = Orientation.LEFT_HAND;
	
	// The slope and offset of each string's linear y position function
	// (measured in pixels).
	public static final float E6_STRING_SLOPE = 0.0227618F;
	public static final float A5_STRING_SLOPE = 0.0122061F;
	public static final float D4_STRING_SLOPE = 0.0015129F;
	public static final float G3_STRING_SLOPE = -0.0075643F;
	public static final float B2_STRING_SLOPE = -0.0162242F;
	public static final float E1_STRING_SLOPE = -0.0287443F;
	public static final float E6_STRING_OFFSET = 12.606217F;
	public static final float A5_STRING_OFFSET = 36.80311F;
	public static final float D4_STRING_OFFSET = 59.950775F;
	public static final float G3_STRING_OFFSET = 82.09857F;
	public static final float B2_STRING_OFFSET = 104.27072F;
	public static final float E1_STRING_OFFSET = 127.44301F;
	

	// The frets on the fretboard as x pixel coordinates relative to the
	// upper left-hand corner of the fretboard
	private int[] frets;
	
	// The strings on the fretboard as linear slopes with offsets.
	private float[] slopes;
	private float[] offsets;
	
	private int numOfFrets;	// The number of frets on the fretboard.	
	private int x; // The x position of the fretboard.
	private int y; // The y position of the fretboard.
	/**
	 * Scratch values that every getScaleLocation call overwrites.
	 */
	private double xVal; // The current x value which is being computed.
	private double yVal; // The current y value which is being computed.
	
	public final static int HEIGHT = 140;
	public final static int WIDTH = 700;

	/**
	 * 
	 * Initialize a Fretboard-like model.
	 * 
	 * @param fretboardType the type of fretboard to initialize.
	 * @param orientation hand orientation of the fretboard
	 */
	public FretboardLocationMap(int fretboardType,
								Orientation orientation) {
		
		this.orientation = orientation;

		logger.info("Creating FreboardLocationMap");
		
		// Initially there are 23 frets.
		numOfFrets = 24;

		// Build the fret map.
		frets = new int[numOfFrets];
		// Boundaries start at the right edge (WIDTH) and strictly decrease; the lookup in
		// getScaleLocation depends on that order.
		frets[0]  = WIDTH;
		frets[1]  = 688;
		frets[2]  = 635;
		frets[3]  = 587;
		frets[4]  = 539;
		frets[5]  = 495;
		frets[6]  = 454;
		frets[7]  = 415;
		frets[8]  = 378;
		frets[9]  = 344;
		frets[10] = 311;
		frets[11] = 279;
		frets[12] = 250;
		frets[13] = 221;
		frets[14] = 195;
		frets[15] = 171;
		frets[16] = 148;
		frets[17] = 125;
		frets[18] = 105;
		frets[19] = 85;
		frets[20] = 67;
		frets[21] = 49;
		frets[22] = 33;
		frets[23] = 17;

		// Build the string linear slopes and offsets.
		slopes = new float[6];
		offsets = new float[6];
		slopes[0] = E6_STRING_SLOPE;
		slopes[1] = A5_STRING_SLOPE;
		slopes[2] = D4_STRING_SLOPE;
		slopes[3] = G3_STRING_SLOPE;
		slopes[4] = B2_STRING_SLOPE;
		slopes[5] = E1_STRING_SLOPE;
		offsets[0] = E6_STRING_OFFSET;
		offsets[1] = A5_STRING_OFFSET;
		offsets[2] = D4_STRING_OFFSET;
		offsets[3] = G3_STRING_OFFSET;
		offsets[4] = B2_STRING_OFFSET;
		offsets[5] = E1_STRING_OFFSET;
	}
	
	/**
	 * 
	 * Set the x position of the fretboard model.
	 * @param inX the x position of the fretboard.
	 */
	public void setX(int inX) {
		x = inX;
	}
	
	/**
	 * 
	 * Set the y position of the fretboard model.
	 * @param inY the y position of the fretboard.
	 */
	public void setY(int inY) {
		y = inY;
	}
	
	/**
	 * 
	 *  Get the x position of the fretboard.
	 *  @return the x position of the fretboard.
	 */
	public int getX() {
		return x;
	}
	
	/**
	 * 
	 *  Get the y position of the fretboard.
	 *  @return the y position of the fretboard.
	 */
	public int getY() {
		return y;
	}
	
	/**
	 * 
	 * Find the fret and string position on the fretboard for
	 * a given x and y point.
	 * 
	 * @param inPoint the x and y point representing a frtet
	 * 				  and string on the guitar.
	 * @return the ScaleLocation for the given point.
	 */
	public ScaleLocation getScaleLocation(Point inPoint) {
		
		// Work in left-handed coordinates, because the fret table and the string lines are defined
		// that way.
		xVal = transformX(inPoint.getX());
		yVal = inPoint.getY();
		
		int fretLoc = 0;
		int stringLoc = 0;

		// A point left of the last boundary (17 + x) is placed in the last slot, 22.
		if(xVal < frets[numOfFrets - 1]+x) {
			fretLoc = numOfFrets - 2;
		}
		
		// Finds the slot whose boundaries bracket the point, with the upper bound exclusive.
		// Example: with the board at x 0, xVal 600 falls between 635 and 587, giving fret 2. A
		// point at or right of 700 + x matches no slot and stays at fret 0.
		for(int i = 1; i < numOfFrets; i++) {
			if(frets[i - 1] + x > xVal &&
			   frets[i] + x <= xVal) {
			
				fretLoc = i - 1;
			}
		}
		
		stringLoc = getStringNumber(xVal, yVal);

		xVal = transformX(xVal);
		
		return new ScaleLocation(stringLoc, fretLoc);
	}
	
	/**
	 * 
	 * Find the fret and string position of a ScaleLocation
	 * in x and y coordinates.
	 * 
	 * @param inScaleLoc the ScaleLocation to find the x and y
	 * 					 coordinates of on the guitar.
	 * @return the x and y coordinates of the ScaleLocaiton.
	 */
	public Note getNoteLocation(ScaleLocation inScaleLoc) {
		
		int xLoc = 0;
		int yLoc = 0;

		int stringNum = inScaleLoc.getStringLocation();
		int fretNum = inScaleLoc.getFretLocation();
		
		if(inScaleLoc.isAboveOctave()) {
			fretNum += 12; // increase the fret number by 12.
		}
		
		// Calculate the x position of the note.
		if(fretNum <= 22) {
			// fretNum must not be negative, and only slots 0 to 22 have two boundaries; a higher
			// fret leaves x and y at 0. The note sits midway between its boundaries, e.g. fret 2
			// at board x 0 gives (635 + 587) / 2 = 611.
			xLoc = ((frets[fretNum] + x) + (frets[fretNum + 1] + x)) / 2;
		}
		// Calculate the y position of the note.
		if(xLoc > 0) {
			// y comes from the unmirrored x because the string lines are in left-handed
			// coordinates; mirroring happens afterwards.
			yLoc = getYPosFromString(xLoc, stringNum);
		}
		xLoc = transformX(xLoc);
		
		Note note = new Note(xLoc, yLoc);
		note.setRoot(inScaleLoc.isRoot());
		note.setSelected(inScaleLoc.isSelected());
		
		return note;
	}
	
	/**
	 * 
	 * Get the string number based on a x and y coordinate.
	 * 
	 * @param inX the x coordinate of the point to find the string on.
	 * @param inY the y coordinate of the point to find the string on.
	 * @return the string number for the given x and y coordinate.
	 */
	private int getStringNumber(double inX, double inY) {
		int string = 1;
		float diff = 0.0f;
		float diff2 = 0.0f;
		float fLoc = (slopes[0] * (float)inX) + offsets[0] + y;
		diff = Math.abs(fLoc - (float)inY);
		
		for(int i = 1; i < 6; i++) {
			float tempLoc = (slopes[i] * (float)inX) + offsets[i] + y;
			diff2 = Math.abs(tempLoc - (float)inY);
			
			// The strict comparison keeps the lower string number on a tie; the result is always
			// from 1 to 6.
			if(diff2 < diff) {
				diff = diff2;
				string = i+1;
			}
		}
		
		return string;
	}
	
	/**
	 * 
	 * Get the corresponding y coordinate of a string at
	 * a given x coordinate.
	 * 
	 * @param inX the x point to find the y position of.
	 * @param stringNum the string to map the x point to.
	 * @return the y point of the string at the given state.
	 */
	private int getYPosFromString(double inX, int stringNum) {
		int iLoc = 0;
		// stringNum must be 1 to 6. The cast truncates, e.g. 41.5 becomes 41.
		float fLoc = (slopes[stringNum - 1] * (float)inX) + 
					 		offsets[stringNum - 1] + y;
		iLoc = (int)fLoc;
		return iLoc;
	}

    /**
     * 
     * @return the orientation/dominant-hand.
     */
    public Orientation getOrientation() {
        return orientation;
    }
    
    /**
     * 
     * Transform an x coordinate to match the proper orientaion
     * of this FretboardLocationMap.
     * 
     * @param x the x to transform.
     * @return the transformed x.
     */
    protected int transformX(int x) {
    	
    	int newX = x;
    	// Mirrors across WIDTH, so applying it twice returns the input; e.g. 100 becomes 600.
    	if(orientation == Orientation.RIGHT_HAND) {
    		newX = FretboardLocationMap.WIDTH - x;
    	}
    	
    	return newX;
    }
    
    /**
     * 
     * Transform an x coordinate to match the proper orientaion
     * of this FretboardLocationMap.
     * 
     * @param x the x to transform.
     * @return the transformed x.
     */
    private double transformX(double x) {
    	
    	double newX = x;
    	if(orientation == Orientation.RIGHT_HAND) {
    		newX = FretboardLocationMap.WIDTH - x;
    	}
    	
    	return newX;
    }
}
