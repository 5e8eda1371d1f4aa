package WelleLin.Utils;

/**
 * One note place on the fretboard: a string (1 low E to 6 high E) and a fret. A fret of 12 or more
 * is kept as fret - 12 with the above-octave flag set, so the fret location is always 0 to 11.
 */
public class ScaleLocation {

	// the highest fret a place may take
	private static final int LAST_FRET = 22;

	private int stringLocation;
	private int fretLocation;
	private boolean aboveOctave = false;
	private boolean root = false;
	private boolean selected = false;
	private boolean alpha = false;

	/**
	 * constructor
	 * 
	 * @param inStringLocation
	 *            string 1 to 6
	 * @param inFretLocation
	 *            fret 0 to 22
	 */
	public ScaleLocation(int inStringLocation, int inFretLocation) {
		stringLocation = inStringLocation;
		setFret(inFretLocation);
	}

	// fold a fret from 0 to 23 into the fret location and the octave flag
	private void setFret(int inFret) {
		aboveOctave = inFret >= 12;
		fretLocation = aboveOctave ? inFret - 12 : inFret;
	}

	// the fret counting the octave
	public int getFret() {
		return aboveOctave ? fretLocation + 12 : fretLocation;
	}

	public int getStringLocation() {
		return stringLocation;
	}

	public int getFretLocation() {
		return fretLocation;
	}

	public boolean isAboveOctave() {
		return aboveOctave;
	}

	/**
	 * @return a copy on the same string and fret an octave up, keeping the root and selected
	 *         flags
	 */
	public ScaleLocation getAboveOctave() {
		ScaleLocation result = copy();
		result.aboveOctave = true;
		return result;
	}

	/**
	 * @return a copy of this location with all its flags
	 */
	ScaleLocation copy() {
		ScaleLocation result = new ScaleLocation(stringLocation, getFret());
		result.root = root;
		result.selected = selected;
		result.alpha = alpha;
		return result;
	}

	/**
	 * Move the place up its string, wrapping by an octave past the last fret.
	 * 
	 * @param inShift
	 *            number of frets
	 */
	public void increase(int inShift) {
		int fret = getFret() + inShift;
		while (fret > LAST_FRET) {
			fret -= 12;
		}
		setFret(fret);
	}

	/**
	 * Move the place down its string, wrapping by an octave below the open string.
	 * 
	 * @param inShift
	 *            number of frets, its sign ignored
	 */
	public void decrease(int inShift) {
		int fret = getFret() - Math.abs(inShift);
		while (fret < 0) {
			fret += 12;
		}
		setFret(fret);
	}

	/**
	 * @return the name of the note at this place in standard tuning
	 */
	public String getNoteName() {
		return ApplicationModes.Note_Names[(ApplicationModes.Standard_Tuning_Index[stringLocation - 1] + fretLocation) % 12];
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean inRoot) {
		root = inRoot;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean inSelected) {
		selected = inSelected;
	}

	/**
	 * @return true if a filter has dimmed this place
	 */
	public boolean alphaApplied() {
		return alpha;
	}

	public void setAlpha(boolean inAlpha) {
		alpha = inAlpha;
	}

	/**
	 * Two locations are the same place when string, fret and octave flag match.
	 */
	@Override
	public boolean equals(Object inObject) {
		if (!(inObject instanceof ScaleLocation)) {
			return false;
		}
		ScaleLocation other = (ScaleLocation) inObject;
		return stringLocation == other.stringLocation && getFret() == other.getFret();
	}

	@Override
	public int hashCode() {
		return stringLocation * 31 + getFret();
	}
}
