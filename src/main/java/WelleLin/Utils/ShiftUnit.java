package WelleLin.Utils;

/**
 * The shift of one string in semitones. A positive shift tunes the string down, so its notes move
 * up the frets to keep their pitch; a negative shift tunes it up.
 */
public class ShiftUnit {

	private int stringNum;
	private int shift;

	/**
	 * constructor
	 * 
	 * @param inStringNum
	 *            string 1 (low E) to 6 (high E)
	 * @param inShift
	 *            semitones the string is tuned down
	 */
	public ShiftUnit(int inStringNum, int inShift) {
		stringNum = inStringNum;
		shift = inShift;
	}

	public int getStringNum() {
		return stringNum;
	}

	public int getShift() {
		return shift;
	}
}
