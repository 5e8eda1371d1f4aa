package WelleLin.Utils;

import java.awt.Color;
import java.awt.Font;

/**
 * The fonts, colours and note tables the application shares, and its filter and pick modes.
 */
public class ApplicationModes {

	// fonts
	public static final Font FONT_DIGI14 = new Font("Monospaced", Font.BOLD, 14);
	public static final Font FONT_GEORGIA10 = new Font("Georgia", Font.PLAIN, 10);
	public static final Font FONT_GEORGIA11 = new Font("Georgia", Font.PLAIN, 11);
	public static final Font FONT_UBER = new Font("SansSerif", Font.BOLD, 11);

	// colours
	public static final Color COLOR_YELLOW = new Color(255, 210, 0);
	public static final Color COLOR_GRAY = new Color(80, 80, 80);
	public static final Color COLOR_LIGHT_GRAY = new Color(235, 235, 235);
	public static final Color COLOR_LIGHT_BLUE = new Color(170, 200, 240);
	public static final Color COLOR_GRAY_BORDER = new Color(110, 110, 110);
	public static final Color COLOR_BLUE = new Color(20, 60, 160);
	public static final Color COLOR_RED = new Color(180, 20, 20);

	/**
	 * The 12 note names, starting at the open low E string.
	 */
	public static final String[] Note_Names = { "E", "F", "F#", "G", "G#", "A", "A#", "B", "C",
			"C#", "D", "D#" };

	/**
	 * Tuner image names over four octaves from the lowest E, '#' written as 's'.
	 */
	public static final String[] Note_Lower_Case_Names = { "e", "f", "fs", "g", "gs", "a", "as",
			"b", "c", "cs", "d", "ds", "e", "f", "fs", "g", "gs", "a", "as", "b", "c", "cs", "d",
			"ds", "e", "f", "fs", "g", "gs", "a", "as", "b", "c", "cs", "d", "ds", "e", "f", "fs",
			"g", "gs", "a", "as", "b", "c", "cs", "d", "ds" };

	/**
	 * Index of each open string in Note_Lower_Case_Names, string 1 (low E) to string 6 (high E).
	 * Adding MidiPlayer.BASE_NOTE gives the MIDI key, 40 for the low E.
	 */
	public static final int[] Standard_Tuning_Index = { 12, 17, 22, 27, 31, 36 };

	/**
	 * 0 no filter, 1 three notes per string, 2 box; see ScaleFilter.
	 */
	public static int filterMode = 0;

	/**
	 * When on, clicks on the clickable fretboard select notes for a chord.
	 */
	public static boolean pickMode = false;

	private int applicationMode = 0;

	public ApplicationModes() {
	}

	public void setApplicationMode(int inMode) {
		applicationMode = inMode;
	}

	public static void setFilterMode(int inFilterMode) {
		filterMode = inFilterMode;
	}

	public static void togglePickMode() {
		pickMode = !pickMode;
	}
}
