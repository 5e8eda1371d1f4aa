package WelleLin.Filters;

import WelleLin.Utils.ApplicationModes;
import WelleLin.Utils.Scale;
import WelleLin.Utils.ScaleLocation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

/************************************************************
 * The ScaleFilter class is responsible for filtering a scale based on 
 * notes in a scale or the position within the scale relative to the root note. 
 * Filtered notes have their transparency set, which is used when displaying 
 * the notes on the fret board panel.
 *************************************************************/
public class ScaleFilter 
{
	private static Logger logger = Logger.getLogger("WelleLin");	  

    /**
     * These are compared with ApplicationModes.filterMode in filter(); any other value falls back
     * to showing every note.
     */
    public static final int NO_FILTER = 0;
    public static final int THREE_NOTE_FILTER = 1;
    public static final int BOX_FILTER = 2;
    
    private int filterMode = NO_FILTER;
    
	/**
	 * Zero-based scale degree the filters start from, 0 for "I" through 6 for "VII".
	 */
	int position = 0;
	Scale scale = null;
    private HashMap positionMap;
    
    /***********************************************************
 	 * The empty constructor builds position map
 	 ***********************************************************/
    public ScaleFilter()
    {
    	buildPositionMap();
    }

    /***********************************************************
 	 * Builds the position hash that returns the numeric position given a string 
 	 * value (I, II, III,...)  
 	 ***********************************************************/
    private void buildPositionMap()
    {
    	positionMap = new HashMap(7);
        positionMap.put("I",Integer.valueOf(0));
        positionMap.put("II",Integer.valueOf(1));
        positionMap.put("III",Integer.valueOf(2));
        positionMap.put("IV",Integer.valueOf(3));
        positionMap.put("V",Integer.valueOf(4));
        positionMap.put("VI",Integer.valueOf(5));
        positionMap.put("VII",Integer.valueOf(6));
    }

    /***********************************************************
 	 * Set the position of the filter based on the string name
 	 * passed in 
 	 * @param String containing "I", "II", ect.
 	 ***********************************************************/
    public void setFilterPosition(String inPosition)
    {
    	// Unknown names, null included, are ignored, and the previous position stays in effect.
    	if (positionMap.containsKey(inPosition))
    	{
       		position = ((Integer)positionMap.get(inPosition)).intValue();
    	}    	
    }

    /***********************************************************
 	 * Filters notes from the scale passed in, depending on the filter mode.
 	 * The scale location contains the note name and the alpha level.
 	 * @param Scale to operated on
 	 ***********************************************************/
    public void filter(Scale inScale)
    {
     	scale = inScale;
     	
    	// The mode is read from the shared application setting on every call rather than kept
    	// between calls.
    	filterMode = ApplicationModes.filterMode;
    	
    	switch (filterMode)
    	{
    		case NO_FILTER:
    			applyDefaultFilter();	
    			break; 
    		case THREE_NOTE_FILTER:
    			apply3NoteFilter();
    			break;
    		case BOX_FILTER:
    			applyBoxFilter();
    			break;
			default:
    			applyDefaultFilter(); 
    	}
    	
        return;    	
    }
    
    /***********************************************************
	 * No filter is being applied so make all notes visible by setting
	 * each alpha level to false
	 ***********************************************************/
    private void applyDefaultFilter()
    {
        Iterator itrScaleLocations = scale.getScaleLocations().iterator();
        
        while (itrScaleLocations.hasNext())
	    {
	        ScaleLocation tmpScaleLoc = (ScaleLocation)itrScaleLocations.next();
	        // false means visible; the other filters set true to dim a location.
	        tmpScaleLoc.setAlpha(false);
	    }  
    }
    
    /***********************************************************
	 * Filters the notes of a scale into groups of three per string,
	 * starting at the note of the specified position. Most of the
	 * scale will likely be filtered.
	 ***********************************************************/
    private void apply3NoteFilter()
    {
    	logger.info("Applying filter 3 Note Per String Filter in position " + position);    	
        // Starting at 1 means the first location moves idx on by three unless it is on string 1.
        int lastStringNum = 1;
        int stringNum = 0;

        int idx = 0;
        int index = 0;
        String strNote = "";
        String strLastNote = "";
        
        // Sort scale locations
        scale.sortScaleLocations();

        // Build searchable note name array
        String[] noteNames = scale.getNoteNameArray();
        
        // find the starting note name
        strNote = scale.getScaleRoot();
        // If the root is not among the note names, idx stays 0. Position wraps around the names:
        // root at index 5 of 7 names in position "IV" gives (5+3) % 7 = 1, and root at index 4 of
        // 5 names in position "VII" gives (4+6) % 5 = 0.
        for (int i=0; i<noteNames.length; i++)
         {
         if (noteNames[i].equalsIgnoreCase(strNote))
         	{
        	idx = (i + position) % noteNames.length;
            // Start in the position specified
         	}  	     	 	
         }    

        Iterator itrScaleLocations = scale.getScaleLocations().iterator();

        while (itrScaleLocations.hasNext())
        {
           ScaleLocation tmpScaleLoc = (ScaleLocation)itrScaleLocations.next();
           tmpScaleLoc.setAlpha(true);
           
           strNote = tmpScaleLoc.getNoteName();
           stringNum = tmpScaleLoc.getStringLocation();
           
           // Each new string moves three degrees on, wrapping; with 7 names idx 5 becomes 8-7 = 1.
           if (lastStringNum != stringNum)
           {
           	idx += 3;
           	if (idx >= noteNames.length)
        		idx = idx - noteNames.length;          	
           }
           // Process to the next note name
           
           index = idx;
           // A location is shown only if its note is one of the three degrees idx, idx+1, idx+2,
           // where stepping past the end goes back to 0.
           for (int j=0; j<3; j++)
           {
           	if (index >= noteNames.length)
           		index = 0;
           	
            // Search for the current scale location note name in the note name array
           	if (strNote.equalsIgnoreCase(noteNames[index]))
           	{
           		tmpScaleLoc.setAlpha(false);          			
           	}
           index++;
           }   
           lastStringNum = stringNum;
        }   
      return;    	
    }
    
    /***********************************************************
	 * Filter out the notes on the scale outside a fret range from one
	 * fret below to three frets above the root note in the specified position.
	 ***********************************************************/
    private void applyBoxFilter()
    {
    	logger.info("Applying Box Pattern Filter in position " + position);    	
        int fretLoc = 0;
        int rootFret = 0;
        boolean foundRoot = false;

        int idx = 0;
        
        int lowBound = 0;
        int highBound = 0;
        String strNote = "";
   
        // Sort scale locations
        scale.sortScaleLocations();

        // Build searchable note name array
        String[] noteNames = scale.getNoteNameArray();
        
        // find the starting note name based on the position
        strNote = scale.getScaleRoot();
        for (int i=0; i<noteNames.length; i++)
         {
         if (noteNames[i].equalsIgnoreCase(strNote))
         	{
            // Wraps around the names as in apply3NoteFilter.
            idx = (i + position) % noteNames.length;
         	}  	     	 	
         }    

        Iterator itrScaleLocations = scale.getScaleLocations().iterator();

        // Find the root note to set the low high bounds of the box
       
        // Process each scale location
        while (itrScaleLocations.hasNext())
        {
           ScaleLocation tmpScaleLoc = (ScaleLocation)itrScaleLocations.next();
           tmpScaleLoc.setAlpha(true);
           
           fretLoc = tmpScaleLoc.getFretLocation();
           strNote = tmpScaleLoc.getNoteName();
           
           // The first location whose note matches the starting degree fixes the box; locations
           // sorted before it keep alpha true in this pass.
           if (!foundRoot)
           {
            if (noteNames[idx].equalsIgnoreCase(strNote))
            {
               foundRoot = true;
               rootFret = fretLoc;
               
               // Don't filter the root
               tmpScaleLoc.setAlpha(false); 
               
               // Box runs from one fret below to three above the root, folded into 0..11: root
               // fret 5 gives 4..8, root 10 gives 9..1, root 0 gives 11..3.
               lowBound = rootFret -1;
               highBound = lowBound + 4;
               
               if (highBound >= 12)
               {
               	  highBound = highBound - 12;
               }
               if (lowBound < 0)
               {
               	  lowBound = lowBound + 12;
               }
            }   	     	 	          	
           
           }
           else
           {
               // Opposite of a regular search, allow notes inside the bounds
               if (fretLoc>=lowBound && fretLoc<=highBound)
               {
               	tmpScaleLoc.setAlpha(false);
               }               	
               
           }
        }
        // High bounds crosses the twelve fret, so walk it again
        if (highBound < lowBound)
        {
	        // When the box wraps, the range test above matches nothing. This pass then shows frets
	        // from lowBound upward and from 0 to highBound on every location, including those
	        // before the root.
	        itrScaleLocations = scale.getScaleLocations().iterator();

	        while (itrScaleLocations.hasNext())
	        {
               ScaleLocation tmpScaleLoc = (ScaleLocation)itrScaleLocations.next();

               fretLoc = tmpScaleLoc.getFretLocation();
               strNote = tmpScaleLoc.getNoteName();
               
               if (fretLoc>=lowBound || fretLoc<=highBound)
               {
               	   tmpScaleLoc.setAlpha(false);
               }               	              
	        }
        }       
     	return;    	
    }

}
