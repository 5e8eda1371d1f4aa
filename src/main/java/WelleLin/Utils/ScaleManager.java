package WelleLin.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps scale full name to Scale, loaded from data/scaledata relative to the working directory
 * when constructed and changed by addScale for the session.
 */
public class ScaleManager {

	private static Logger logger = Logger.getLogger("WelleLin");

	private HashMap scalesMap;

	/**
	 * constructor
	 */
	public ScaleManager() {
		logger.info("Creating ScaleManager");
		scalesMap = new HashMap(256);
		buildScalesMap();
	}

	/**
	 * build the Map of scales from the scales stored in xml files
	 */
	private void buildScalesMap() {
		logger.info("Building Scales Map");
		String[] fileList = new File("data/scaledata").list((dir, name) -> name.endsWith(".xml"));
		// list returns null when the directory is missing, leaving the map empty.
		if (fileList == null) {
			return;
		}

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		for (int i = 0; i < fileList.length; i++) {
			// a bad file is logged and skipped while the rest still load
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Element root = builder.parse(new File("data/scaledata/" + fileList[i])).getDocumentElement();

				Scale scale = new Scale(getText(root, "Root"), getText(root, "Name"));

				NodeList locationList = root.getElementsByTagName("Location");
				for (int j = 0; j < locationList.getLength(); j++) {
					Element locationElement = (Element) locationList.item(j);
					scale.addScaleLocation(new ScaleLocation(Integer.parseInt(getText(locationElement, "String")),
							Integer.parseInt(getText(locationElement, "Fret"))));
				}

				scalesMap.put(scale.getScaleFullName(), scale);
			} catch (Exception spe) {
				logger.log(Level.SEVERE, "Error building scales map from xml files", spe);
			}
		}
	}

	// the text of the first element of that name
	private String getText(Element inElement, String inTagName) {
		return inElement.getElementsByTagName(inTagName).item(0).getFirstChild().getNodeValue();
	}

	/**
	 * add scale to map
	 * 
	 * @param inScale
	 * @param saveToFile
	 *            if true also save the scale to a file, overwriting it
	 * @return true if a scale of that full name already exists
	 */
	public boolean addScale(Scale inScale, boolean saveToFile) {
		logger.info("Attempting to save scale");
		String fullName = inScale.getScaleFullName();
		boolean containsScale = scalesMap.containsKey(fullName);

		scalesMap.put(fullName, inScale);

		if (saveToFile) {
			try {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document document = builder.getDOMImplementation().createDocument(null, "Scale", null);
				Element root = document.getDocumentElement();

				appendText(document, root, "Name", inScale.getScaleName());
				appendText(document, root, "Root", inScale.getScaleRoot());

				Element locations = document.createElement("Locations");
				for (Iterator itrScaleLocs = inScale.getScaleLocations().iterator(); itrScaleLocs.hasNext();) {
					ScaleLocation scaleLoc = (ScaleLocation) itrScaleLocs.next();
					Element location = document.createElement("Location");
					appendText(document, location, "String", String.valueOf(scaleLoc.getStringLocation()));
					appendText(document, location, "Fret", String.valueOf(scaleLoc.getFret()));
					locations.appendChild(location);
				}
				root.appendChild(locations);

				Transformer serializer = TransformerFactory.newInstance().newTransformer();
				serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				serializer.setOutputProperty(OutputKeys.INDENT, "yes");
				// '#' becomes 's', so "C# Major" is saved as "Cs Major.xml"
				serializer.transform(new DOMSource(document),
						new StreamResult(new File("data/scaledata/" + fullName.replace('#', 's') + ".xml")));
			} catch (Exception spe) {
				logger.log(Level.SEVERE, "Error saving scale xml file", spe);
			}
		}

		return containsScale;
	}

	private void appendText(Document inDocument, Element inParent, String inTagName, String inText) {
		Element element = inDocument.createElement(inTagName);
		element.appendChild(inDocument.createTextNode(inText));
		inParent.appendChild(element);
	}

	/**
	 * @return sorted list of scale full names
	 */
	public List getScaleNames() {
		List scaleNameList = new ArrayList(scalesMap.keySet());
		Collections.sort(scaleNameList);
		return scaleNameList;
	}

	/**
	 * @param inScaleFullName
	 * @return a copy of the stored scale, or null for an unknown name
	 */
	public Scale getScale(String inScaleFullName) {
		Scale scale = (Scale) scalesMap.get(inScaleFullName);
		return scale == null ? null : scale.clone();
	}

	/**
	 * @param inText
	 * @return sorted full names that contain the text, ignoring case
	 */
	public ArrayList searchScalesByName(String inText) {
		ArrayList result = new ArrayList();
		String text = inText.toLowerCase();
		for (Iterator itrNames = scalesMap.keySet().iterator(); itrNames.hasNext();) {
			String fullName = (String) itrNames.next();
			if (fullName.toLowerCase().contains(text)) {
				result.add(fullName);
			}
		}
		Collections.sort(result);
		return result;
	}

	/**
	 * Find the stored scales that hold the places of the given scale, the octave ignored.
	 * 
	 * @param inScale
	 * @param allowableOffNotes
	 *            how many of the places a stored scale may lack
	 * @return sorted full names of the matching scales
	 */
	public ArrayList searchByLocations(Scale inScale, int allowableOffNotes) {
		ArrayList result = new ArrayList();
		for (Iterator itrScales = scalesMap.values().iterator(); itrScales.hasNext();) {
			Scale scale = (Scale) itrScales.next();
			int offNotes = 0;
			for (Iterator itrScaleLocs = inScale.getScaleLocations().iterator(); itrScaleLocs.hasNext();) {
				if (!holdsPlace(scale, (ScaleLocation) itrScaleLocs.next())) {
					offNotes++;
				}
			}
			if (offNotes <= allowableOffNotes) {
				result.add(scale.getScaleFullName());
			}
		}
		Collections.sort(result);
		return result;
	}

	// true if the scale has a place on the same string and fret, the octave ignored
	private boolean holdsPlace(Scale inScale, ScaleLocation inScaleLoc) {
		for (Iterator itrScaleLocs = inScale.getScaleLocations().iterator(); itrScaleLocs.hasNext();) {
			ScaleLocation scaleLoc = (ScaleLocation) itrScaleLocs.next();
			if (scaleLoc.getStringLocation() == inScaleLoc.getStringLocation()
					&& scaleLoc.getFretLocation() == inScaleLoc.getFretLocation()) {
				return true;
			}
		}
		return false;
	}
}
