package WelleLin.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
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

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps tuning name to ArrayList of ShiftUnit, loaded from data/shiftdata relative to the working
 * directory when constructed and changed by addTuning for the session.
 */
public class TuningsManager {

	private static Logger logger = Logger.getLogger("WelleLin");

	private HashMap tuningsMap;

	/**
	 * constructor
	 */
	public TuningsManager() {
		logger.info("Creating TuningsManager");
		tuningsMap = new HashMap(256); // initial capacity of 256 tunings
		buildTuningsMap();
	}

	/**
	 * build the Map of Tunings and shift units from the tunings stored in xml
	 * files
	 */
	private void buildTuningsMap() {
		logger.info("Building Tunings Map");
		// get all xml files from shifts directory and build the HashMap
		File xmlFiles = new File("data/shiftdata");
		String[] fileList = xmlFiles.list(new XMLFilter());
		// list returns null when the directory is missing or unreadable, leaving the map empty.
		if (fileList == null) {
			return;
		}

		// parse documents
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// File.list gives no fixed order, so if two files share a Name, whichever is parsed last
		// wins in the map.
		for (int i = 0; i < fileList.length; i++) {
			// Each file has its own try, so a bad file is logged and skipped while the rest still
			// load. A missing Name, String or Offset throws a NullPointerException and a
			// non-numeric value throws a NumberFormatException, both caught here.
			try {
				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(new File("data/shiftdata/"
						+ fileList[i]));
				Element root = document.getDocumentElement();

				// get tuning name
				String tuningName = root.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();

				ArrayList shiftUnits = new ArrayList(); // ArrayList to hold ALL ShiftUnits

				NodeList shiftsList = root.getElementsByTagName("Shifts");
				for (int j = 0; j < shiftsList.getLength(); j++) {

					// getElementsByTagName matches at any depth, so Shift elements from every
					// Shifts block land in one list. Only the first String and Offset of each
					// Shift are read.
					NodeList shiftList = ((Element) shiftsList.item(j)).getElementsByTagName("Shift");
					for (int k = 0; k < shiftList.getLength(); k++) {

						Element shiftElement = (Element) shiftList.item(k);

						NodeList stringList = shiftElement.getElementsByTagName("String");
						int stringNumber = Integer.parseInt(stringList.item(0).getFirstChild().getNodeValue());

						NodeList offsetList = shiftElement.getElementsByTagName("Offset");
						int tuningShift = Integer.parseInt(offsetList.item(0).getFirstChild().getNodeValue());

						// add ShiftUnit to ArrayList
						shiftUnits.add(new ShiftUnit(stringNumber, tuningShift));

					} // shift elements loop
				} // shift element loop

				// add ShiftUnitArrayList to Map
				tuningsMap.put(tuningName, shiftUnits);
			} catch (Exception spe) {
				logger.log(Level.SEVERE,
						"Error building shifts map from xml files", spe);
			}

		} // files loop

	}

	/**
	 * add tuning to map
	 * 
	 * @param inTuningName
	 * @param inShiftUnits
	 * @param saveToFile
	 *            if true we should save the tuning to a file, if file exists
	 *            overwrite it
	 * @return true if tuning already exists
	 */
	public boolean addTuning(String inTuningName, ArrayList inShiftUnits,
			boolean saveToFile) {
		logger.info("Attempting to save tuning");
		
		// Checked before put, since afterwards it would always be true.
		boolean containsTuning = tuningsMap.containsKey(inTuningName);
		
		// update map for this session
		tuningsMap.put(inTuningName, inShiftUnits);

		// The map already holds the tuning, so it stays for the session even if the file write
		// below fails.
		if (saveToFile) {
			FileWriter out = null;
			try {
				// save tuning to file
				File outFile = new File("data/shiftdata/"
						+ escapeCharacters(inTuningName) + ".xml");
				// '#' becomes 's', so "C#" is saved as "Cs.xml". Names differing only by '#'
				// versus 's' share one file and overwrite each other.
				// UTF-8, as the declaration written below says
				out = new FileWriter(outFile, StandardCharsets.UTF_8);

				// create the dom xml document
				Document document = null;
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				DOMImplementation impl = builder.getDOMImplementation();

				// Element names here must match the tags buildTuningsMap reads, or saved tunings
				// won't reload.
				document = impl.createDocument(null, "Tuning", null);
				Element root = document.getDocumentElement();
				
				// tuning name
				Element e = document.createElementNS(null, "Name");
				Node n = document.createTextNode(inTuningName);
				e.appendChild(n);
				root.appendChild(e);

				// shift elements
				Element shifts_e = document.createElementNS(null, "Shifts");
				
				for (Iterator itrShiftUnits = inShiftUnits.iterator(); itrShiftUnits
						.hasNext();) {
					ShiftUnit tmpShiftUnit = (ShiftUnit) itrShiftUnits.next();

					String strNum = String.valueOf(tmpShiftUnit.getStringNum());
					String offset = String.valueOf(tmpShiftUnit.getShift());

					e = document.createElementNS(null, "Shift");

					Element e2 = document.createElementNS(null, "String");
					n = document.createTextNode(strNum);
					Element e3 = document.createElementNS(null, "Offset");
					Node n2 = document.createTextNode(offset);
					e2.appendChild(n);
					e3.appendChild(n2);

					e.appendChild(e2);
					e.appendChild(e3);

					shifts_e.appendChild(e);

				}

				root.appendChild(shifts_e);
				
				// Pretty print (prints each element with a new line and indentation)
				DOMSource domSource = new DOMSource(document);
				StreamResult streamResult = new StreamResult(out);
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer serializer = tf.newTransformer();
				// Setup indenting to "pretty print"
			    serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			    serializer.setOutputProperty(OutputKeys.INDENT, "yes");
				serializer.transform(domSource, streamResult);
				out.close();
				
				// return true if tuning already exists
				return containsTuning;

			} catch (Exception spe) {
				logger.log(Level.SEVERE, "Error saving tuning xml file", spe);
				try {
					if (out != null) out.close();
				} catch (IOException ex) {
				}
			}

			return containsTuning;
		} 

		return containsTuning;
	}

	/**
	 * return list of Tuning names from HashMap
	 * 
	 * @return sorted list of tuning names
	 */
	public List getTuningNames() {
		// Sorts a copy of the keys, not the map; String order is case-sensitive.
		List tuningNameList = new ArrayList(tuningsMap.keySet());
		Collections.sort(tuningNameList);
		return tuningNameList;
	}

	/**
	 * return the ShiftUnit list for a given tuning
	 * 
	 * @param inTuningName
	 * @return ArrayList of ShiftUnits or null
	 */
	public ArrayList getTuningShiftUnits(String inTuningName) {
		// Returns the stored list itself, so changes by the caller show up in the map.
		ArrayList result = (ArrayList) tuningsMap.get(inTuningName);
		return result;
	}
	
	/**
	 * replace unescaped characters so filename exists on all operating systems
	 * 
	 * @param inString
	 * @return the string with '#' replaced by 's'
	 */
	private String escapeCharacters(String inString) {
		return inString.replace('#', 's');
	}

	// simple filter for xml files
	class XMLFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			// Case-sensitive, so ".XML" files are skipped.
			return (name.endsWith(".xml"));
		}
	}
}
