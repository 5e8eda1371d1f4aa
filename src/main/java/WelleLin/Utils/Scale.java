package WelleLin.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A named scale: its root note name and the fretboard places of its notes. Each place's root flag
 * says whether its note is the root.
 */
public class Scale {

	private String scaleRoot;
	private String scaleName;
	private ArrayList scaleLocations;

	/**
	 * constructor
	 * 
	 * @param inScaleRoot
	 *            a name from ApplicationModes.Note_Names
	 * @param inScaleName
	 */
	public Scale(String inScaleRoot, String inScaleName) {
		scaleRoot = inScaleRoot;
		scaleName = inScaleName;
		scaleLocations = new ArrayList();
	}

	public String getScaleRoot() {
		return scaleRoot;
	}

	/**
	 * Set the root and mark the places whose note is the new root.
	 */
	public void setScaleRoot(String inScaleRoot) {
		scaleRoot = inScaleRoot;
		for (Iterator itrScaleLocs = scaleLocations.iterator(); itrScaleLocs.hasNext();) {
			setRootFlag((ScaleLocation) itrScaleLocs.next());
		}
	}

	public String getScaleName() {
		return scaleName;
	}

	public void setScaleName(String inScaleName) {
		scaleName = inScaleName;
	}

	/**
	 * @return root and name, e.g. "C Major"
	 */
	public String getScaleFullName() {
		return scaleRoot + " " + scaleName;
	}

	/**
	 * @return the scale's own list of ScaleLocations
	 */
	public ArrayList getScaleLocations() {
		return scaleLocations;
	}

	/**
	 * Add a place the scale does not hold yet. In pick mode a new place is added selected, and a
	 * place already held has its selected flag toggled.
	 */
	public void addScaleLocation(ScaleLocation inScaleLoc) {
		int index = scaleLocations.indexOf(inScaleLoc);
		if (index >= 0) {
			if (ApplicationModes.pickMode) {
				ScaleLocation heldScaleLoc = (ScaleLocation) scaleLocations.get(index);
				heldScaleLoc.setSelected(!heldScaleLoc.isSelected());
			}
			return;
		}
		if (ApplicationModes.pickMode) {
			inScaleLoc.setSelected(true);
		}
		setRootFlag(inScaleLoc);
		scaleLocations.add(inScaleLoc);
	}

	public void removeScaleLocation(ScaleLocation inScaleLoc) {
		scaleLocations.remove(inScaleLoc);
	}

	private void setRootFlag(ScaleLocation inScaleLoc) {
		inScaleLoc.setRoot(inScaleLoc.getNoteName().equalsIgnoreCase(scaleRoot));
	}

	/**
	 * Sort the places by string, then by fret counting the octave.
	 */
	public void sortScaleLocations() {
		Collections.sort(scaleLocations, new Comparator() {
			public int compare(Object inFirst, Object inSecond) {
				ScaleLocation first = (ScaleLocation) inFirst;
				ScaleLocation second = (ScaleLocation) inSecond;
				if (first.getStringLocation() != second.getStringLocation()) {
					return first.getStringLocation() - second.getStringLocation();
				}
				return first.getFret() - second.getFret();
			}
		});
	}

	/**
	 * @return the distinct note names of the scale, in ApplicationModes.Note_Names order
	 */
	public String[] getNoteNameArray() {
		ArrayList noteNames = new ArrayList();
		for (int i = 0; i < ApplicationModes.Note_Names.length; i++) {
			for (Iterator itrScaleLocs = scaleLocations.iterator(); itrScaleLocs.hasNext();) {
				if (((ScaleLocation) itrScaleLocs.next()).getNoteName().equals(ApplicationModes.Note_Names[i])) {
					noteNames.add(ApplicationModes.Note_Names[i]);
					break;
				}
			}
		}
		return (String[]) noteNames.toArray(new String[noteNames.size()]);
	}

	/**
	 * @return a deep copy of this scale
	 */
	@Override
	public Scale clone() {
		Scale result = new Scale(scaleRoot, scaleName);
		for (Iterator itrScaleLocs = scaleLocations.iterator(); itrScaleLocs.hasNext();) {
			result.scaleLocations.add(((ScaleLocation) itrScaleLocs.next()).copy());
		}
		return result;
	}
}
