package WelleLin.Utils;

/**
 * The pixel place where a note image is drawn on a fretboard, with the flags of the scale location
 * it was made from.
 */
public class Note {

	private int x;
	private int y;
	private boolean root = false;
	private boolean selected = false;

	/**
	 * constructor
	 * 
	 * @param inX
	 * @param inY
	 */
	public Note(int inX, int inY) {
		x = inX;
		y = inY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setRoot(boolean inRoot) {
		root = inRoot;
	}

	public boolean isRoot() {
		return root;
	}

	public void setSelected(boolean inSelected) {
		selected = inSelected;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * FretboardLocationMap.getNoteLocation leaves y at 0 for a fret past the board.
	 * 
	 * @return true if the note lies on the fretboard
	 */
	public boolean isAvailable() {
		return y > 0;
	}
}
