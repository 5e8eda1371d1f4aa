package WelleLin.Gui;

import WelleLin.Utils.ApplicationModes;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/***********************************************************
 * The button map class is a JPanel that creates and holds the controls 
 * and information items for the left hand panel. This includes all buttons,
 * combo boxes, labels, and infor strings. The controls are shown/hidden based on
 * the state of the application
 ***********************************************************/
public class ButtonMap extends JPanel
{
	private static Logger logger = Logger.getLogger("WelleLin");	  
	
	/**
	 * Top-row buttons step BUTTON_WIDTH+BUTTON_SPACING = 30 pixels, so save, clear, pick and find
	 * start at x 20, 50, 80 and 110.
	 */
	private int BUTTON_OFFSET_X=20;
	private int BUTTON_OFFSET_Y=9;
	private int BUTTON_WIDTH=29;
	private int BUTTON_HEIGHT=27;
	private int BUTTON_SPACING=1;
    /**
     * buildBottomButtons adds this many of GuitarButtonGroup.buttons, the whole array.
     */
    private int NUMBER_OF_BUTTONS=GuitarButtonGroup.NUMBER_OF_GUIT_BUT;
    /**
     * Panel size; 798 is also the width WelleLin_2 centres the splash against.
     */
    private int BUTTON_MAP_WIDTH=798;
    private int BUTTON_MAP_HEIGHT=620;

    private ActionListener actionListener;
    
    private JLabel infoLabel;
	private HashMap infoMap;

	private JTextField searchNameField;
	private ScaleButton searchButton;
	private JComboBox scaleListBox;
	
	private JComboBox positionListBox;

	private ScaleButton saveScaleButton;
	private ScaleButton cancelSaveButton;
	private JLabel scaleNameLabel;
	private JTextField scaleNameField;
	private JLabel scaleRootLabel;
	private JComboBox scaleRootBox;

	private ScaleButton saveTuningButton;
	private JLabel tuningNameLabel;
	private JTextField tuningNameField;
	
    private TurnButton tempoButton;
    private TurnButton volumeButton;
    private GuitarButtonGroup guitarButtonGroup;
 
	/***********************************************************
	 * The constructor set the bounds and layout and builds the panel and then hides
	 * items that are shown in the appropriate state of the applicatin
	 ***********************************************************/
	public ButtonMap(ActionListener inActionListener)
    {
    	logger.info("Creating ButtonMap");

    	actionListener = inActionListener;
    	
        // Transparent with a null layout, so every control is placed only by its own setBounds or
        // setLocation call, in absolute pixels.
        this.setOpaque(false);
        this.setBounds(0,0,BUTTON_MAP_WIDTH,BUTTON_MAP_HEIGHT);
        this.setLayout(null);
 
        // Order matters. Each hide call below touches fields made by an earlier build call. The
        // tuning fields come from buildSaveInterface, so hideSaveTuningInterface must follow it.
        buildTopButtons();
        buildBottomButtons();

        buildSaveInterface();
        hideSaveInterface();

        buildPositionInterface();

        hideSaveTuningInterface();

        buildInfoLabelMap();        
        hideInfo();
        }
	
	/***********************************************************
	 * Builds all of the top buttons, combo boxes, etc. Sets properties
	 * and button ids for the actionlistener
	 ***********************************************************/
	private void buildTopButtons()
	{
    	logger.info("Building the top buttons");
    	
		// Top Row of Buttons    
 
        ScaleButton saveButton = new ScaleButton("save");
        saveButton.setBounds(BUTTON_OFFSET_X,BUTTON_OFFSET_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
        saveButton.addActionListener(actionListener);
        
        ScaleButton clearButton = new ScaleButton("clear");
        clearButton.setBounds(BUTTON_OFFSET_X+BUTTON_WIDTH+BUTTON_SPACING,BUTTON_OFFSET_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
        clearButton.addActionListener(actionListener);
        
        ScaleButton pickButton = new ScaleButton("pick");
        pickButton.setBounds(BUTTON_OFFSET_X+(BUTTON_WIDTH+BUTTON_SPACING)*2,BUTTON_OFFSET_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
        pickButton.addActionListener(actionListener);
        
        ScaleButton findButton = new ScaleButton("find");
        findButton.setBounds(BUTTON_OFFSET_X+(BUTTON_WIDTH+BUTTON_SPACING)*3,BUTTON_OFFSET_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
        findButton.addActionListener(actionListener);
                
        // Scale search Text Field
        searchNameField = new JTextField();
        // Right-aligned at x 534, so the 200-wide field ends at 734, just left of the search
        // button at x 738.
        searchNameField.setBounds(BUTTON_MAP_WIDTH-260-4,BUTTON_OFFSET_Y+2,200,22);
		searchNameField.setBackground(ApplicationModes.COLOR_LIGHT_GRAY);
		searchNameField.setForeground(ApplicationModes.COLOR_GRAY);
		searchNameField.setFont(ApplicationModes.FONT_GEORGIA10);
		searchNameField.setSelectionColor(ApplicationModes.COLOR_LIGHT_BLUE);
		searchNameField.setBorder(new LineBorder(ApplicationModes.COLOR_GRAY, 1));
		searchNameField.setToolTipText("Enter a scale name");
        
        searchButton = new ScaleButton("search");
        searchButton.setBounds(BUTTON_MAP_WIDTH-60,BUTTON_OFFSET_Y,BUTTON_WIDTH,BUTTON_HEIGHT);
        searchButton.addActionListener(actionListener);
        
        // Scale list combo box
        scaleListBox =  new JComboBox();
        // Placeholder that stays until setScaleList receives a non-empty list.
        scaleListBox.addItem("-- No matching scales --");
        // x 160 places the box 20 pixels after the four top buttons. It ends at 360, leaving room
        // for the position box at 380.
        scaleListBox.setBounds(BUTTON_OFFSET_X+(BUTTON_WIDTH+BUTTON_SPACING)*4+20,BUTTON_OFFSET_Y+2,200,22);
        scaleListBox.setBackground(ApplicationModes.COLOR_LIGHT_GRAY);
        scaleListBox.setForeground(ApplicationModes.COLOR_GRAY);
        scaleListBox.setBorder(new LineBorder(ApplicationModes.COLOR_GRAY, 1));
        scaleListBox.setFont(ApplicationModes.FONT_GEORGIA10);
        scaleListBox.addActionListener(actionListener);
        // This command string is what reaches the shared listener when the selection changes.
        scaleListBox.setActionCommand("Scale Selected");
        
        add(saveButton);
        add(clearButton);
        add(findButton);
        add(pickButton);
        
        add(searchNameField);
        add(searchButton);
        
        add(scaleListBox);
 	}
    
	/***********************************************************
	 * Builds all of the bottom buttons, combo boxes, etc. Sets properties
	 * and button ids for the actionlistener
	 ***********************************************************/
	private void buildBottomButtons()
	{
    	logger.info("Building the bottom buttons");

    	// Bottom Row Controls
		tempoButton = new TurnButton("Tempo",100,400);
        // Bottom controls are placed relative to BUTTON_MAP_HEIGHT: the turn buttons sit at y 514
        // and the play buttons at y 517.
        tempoButton.setLocation(BUTTON_OFFSET_X+10, BUTTON_MAP_HEIGHT - 106);

        volumeButton = new TurnButton("Volume",0,100);
        volumeButton.setLocation(BUTTON_OFFSET_X+110, BUTTON_MAP_HEIGHT - 106);

        ScaleButton playScaleButton = new ScaleButton("play_scale");
        playScaleButton.setBounds(BUTTON_OFFSET_X+550, BUTTON_MAP_HEIGHT - 103,35,36);
        playScaleButton.addActionListener(actionListener);
     
        ScaleButton playChordButton = new ScaleButton("play_chord");
        playChordButton.setBounds(BUTTON_OFFSET_X+590, BUTTON_MAP_HEIGHT - 103,35,36);
        playChordButton.addActionListener(actionListener);
        
        // Only the group's static buttons are added to the panel below; this object itself serves
        // getGuitarType.
        guitarButtonGroup = new GuitarButtonGroup();
        guitarButtonGroup.setLocation(BUTTON_MAP_WIDTH-124, BUTTON_MAP_HEIGHT - 98);

    	add(tempoButton);
        add(volumeButton);
        add(playScaleButton);
        add(playChordButton);
        for (int i=0; i<NUMBER_OF_BUTTONS; i++)
        {
          add(GuitarButtonGroup.buttons[i]);
        }	
    
	}

	/***********************************************************
	 * Build the combo box that allows the user to select the fret position of the current scale. 
	 * The position combo box shows the scale positions starting at the root, 
	 * or second, third degree in the scale. The scale name combo box 
	 * is not affected by changing the position setting.
	 ***********************************************************/	 
	private void buildPositionInterface()
	{
        positionListBox =  new JComboBox();
        // These strings are the keys ScaleFilter.setFilterPosition accepts; any name it does not
        // know is ignored there.
        positionListBox.addItem("I");
        positionListBox.addItem("II");
        positionListBox.addItem("III");
        positionListBox.addItem("IV");
        positionListBox.addItem("V");
        positionListBox.addItem("VI");
        positionListBox.addItem("VII");
        
        positionListBox.setToolTipText("Select Filter Position");
        // x 380, 20 pixels right of the scale list box, which ends at 360.
        positionListBox.setBounds(BUTTON_OFFSET_X+(BUTTON_WIDTH+BUTTON_SPACING)*4+20+220,BUTTON_OFFSET_Y+2,46,22);
        positionListBox.setBackground(ApplicationModes.COLOR_LIGHT_GRAY);
        positionListBox.setForeground(ApplicationModes.COLOR_GRAY);
        positionListBox.setBorder(new LineBorder(ApplicationModes.COLOR_GRAY, 1));
        positionListBox.setFont(ApplicationModes.FONT_GEORGIA10);
        positionListBox.addActionListener(actionListener);
        positionListBox.setActionCommand("Set Position");
		
    	add(positionListBox);
    	
	}
	
	/***********************************************************
	 * The user save details require a name and root note. The interface is 
	 * built, but shown/hidden based on the state of the application. 
	 ***********************************************************/
	private void buildSaveInterface()
	{
    	logger.info("Building the save scale interface");
    	
		// User Save Details ...
        saveScaleButton = new ScaleButton("save_scale");
        // Scale and tuning save controls share bounds: labels and fields at x 405, both save
        // buttons at x 620. Only one set should be visible at a time.
        saveScaleButton.setBounds(BUTTON_MAP_WIDTH-178,105,37,22);
        saveScaleButton.addActionListener(actionListener);
        
        // This one cancel button serves both save interfaces, and both show/hide pairs toggle it.
        cancelSaveButton = new ScaleButton("cancel_scale");
        cancelSaveButton.setBounds(BUTTON_MAP_WIDTH-133,105,47,22);
        cancelSaveButton.addActionListener(actionListener);

        scaleNameLabel = new JLabel("Enter Scale Name");
        scaleNameLabel.setBounds(405,85,200,20);
		scaleNameLabel.setForeground(ApplicationModes.COLOR_GRAY_BORDER);
		scaleNameLabel.setFont(ApplicationModes.FONT_GEORGIA11);

        scaleNameField = new JTextField();
        scaleNameField.setBounds(405,105,200,22);
		scaleNameField.setBackground(ApplicationModes.COLOR_LIGHT_GRAY);
		scaleNameField.setForeground(ApplicationModes.COLOR_GRAY);
		scaleNameField.setFont(ApplicationModes.FONT_GEORGIA10);
		scaleNameField.setSelectionColor(ApplicationModes.COLOR_LIGHT_BLUE);
		scaleNameField.setBorder(new LineBorder(ApplicationModes.COLOR_GRAY, 1));
		
        scaleRootLabel = new JLabel("Select Scale Root");
        scaleRootLabel.setBounds(295,85,100,20);
		scaleRootLabel.setForeground(ApplicationModes.COLOR_GRAY_BORDER);
		scaleRootLabel.setFont(ApplicationModes.FONT_GEORGIA11);

        scaleRootBox = new JComboBox();
        // Copies the first 12 entries of ApplicationModes.Note_Names, which must hold at least
        // that many.
        for (int i=0; i<12; i++)
        {
          scaleRootBox.addItem(ApplicationModes.Note_Names[i]);
        }
        scaleRootBox.setBounds(295,105,100,22);
        scaleRootBox.setBackground(ApplicationModes.COLOR_LIGHT_GRAY);
        scaleRootBox.setForeground(ApplicationModes.COLOR_GRAY);
        scaleRootBox.setBorder(new LineBorder(ApplicationModes.COLOR_GRAY, 1));
        scaleRootBox.setFont(ApplicationModes.FONT_GEORGIA10);

        saveTuningButton = new ScaleButton("save_tuning");
        saveTuningButton.setBounds(BUTTON_MAP_WIDTH-178,105,37,22);
        saveTuningButton.addActionListener(actionListener);

        tuningNameLabel = new JLabel("Enter Tuning Name");
        tuningNameLabel.setBounds(405,85,200,20);
		tuningNameLabel.setForeground(ApplicationModes.COLOR_GRAY_BORDER);
		tuningNameLabel.setFont(ApplicationModes.FONT_GEORGIA11);

        tuningNameField = new JTextField();
        tuningNameField.setBounds(405,105,200,22);
		tuningNameField.setBackground(ApplicationModes.COLOR_LIGHT_GRAY);
		tuningNameField.setForeground(ApplicationModes.COLOR_GRAY);
		tuningNameField.setFont(ApplicationModes.FONT_GEORGIA10);
		tuningNameField.setSelectionColor(ApplicationModes.COLOR_LIGHT_BLUE);
		tuningNameField.setBorder(new LineBorder(ApplicationModes.COLOR_GRAY, 1));
		
        add(saveScaleButton);
    	add(cancelSaveButton);
    	add(scaleNameLabel);
    	add(scaleNameField);
    	add(scaleRootLabel);
    	add(scaleRootBox);

    	add(saveTuningButton);
    	add(tuningNameLabel);
    	add(tuningNameField);

    }
    
	/***********************************************************
	 * This builds the information messages and label that is show/hidden based
	 * on the state of the application
	 ***********************************************************/
	private void buildInfoLabelMap()
	{
    	logger.info("Building information messages");    	
    	
		// User Information Labels
        infoMap = new HashMap(32);
        // Keys are the names showInfo accepts; values are the texts it displays.
        infoMap.put("No Notes",	"* No notes have been clicked");
        infoMap.put("Scale Saved",	"Scale has been saved");
        infoMap.put("Tuning Saved",	"Tuning has been saved");
        infoMap.put("No Name",	"* Must enter a name in the field");
        infoMap.put("No Match",	"* No matching scales found");
        infoMap.put("Pick Mode",	"Select notes to specify chord to play");
        infoMap.put("No Help",	"* Could not open help, try opening from help folder");
        
        infoLabel = new JLabel();
        infoLabel.setBounds(38, 60, 600, 20);
        infoLabel.setForeground(ApplicationModes.COLOR_BLUE);
        infoLabel.setBackground(null);
        infoLabel.setFont(ApplicationModes.FONT_GEORGIA11);
        
        add(infoLabel);
	}
    
	/***********************************************************
	 * Hides the save interface in order to activate controls of freboard
	 ***********************************************************/	
	public void hideSaveInterface()
	{
        saveScaleButton.setVisible(false);
    	cancelSaveButton.setVisible(false);
    	scaleNameLabel.setVisible(false);
    	scaleNameField.setVisible(false);
    	scaleRootLabel.setVisible(false);
    	scaleRootBox.setVisible(false);
    }
    
	/***********************************************************
	 * This activates the scale save interface
	 ***********************************************************/
	public void showSaveInterface()
	{
        saveScaleButton.setVisible(true);
    	cancelSaveButton.setVisible(true);
    	scaleNameLabel.setVisible(true);
    	scaleNameField.setVisible(true);
    	scaleRootLabel.setVisible(true);
    	scaleRootBox.setVisible(true);
    }
    
	/***********************************************************
	 * Hide the tuning save
	 ***********************************************************/
	public void hideSaveTuningInterface()
	{
        saveTuningButton.setVisible(false);
    	// Also hides the cancel button shared with the scale save interface.
    	cancelSaveButton.setVisible(false);
    	tuningNameLabel.setVisible(false);
    	tuningNameField.setVisible(false);
    }
    
	/***********************************************************
	 * Show the tuning save
	 ***********************************************************/
	public void showSaveTuningInterface()
	{
        saveTuningButton.setVisible(true);
    	cancelSaveButton.setVisible(true);
    	tuningNameLabel.setVisible(true);
    	tuningNameField.setVisible(true);
    }
    
	/***********************************************************
	 *  Shows the information label and sets the text from map based on key
	 ***********************************************************/
	public void showInfo(String inKey)
	{
		// An unknown key does nothing; the label keeps its current text and visibility.
		if (infoMap.containsKey(inKey))
		{
    		infoLabel.setText((String)infoMap.get(inKey));
            infoLabel.setVisible(true);
		}   	
	}
    
	/***********************************************************
	 * Hides the info label
	 ***********************************************************/
	public void hideInfo()
	{
        infoLabel.setVisible(false);
	}

	/***********************************************************
	 * Populates the scale list combo box based on an ArrayList of 
	 * scale names
	 ***********************************************************/
	public void setScaleList(ArrayList inScaleList)
	{
    	logger.info("Populating scale list combo");
    	
		// Set the item list based on the array
		Iterator itrScaleList;
		
		// An empty list leaves the previous items in the box and only shows the "No Match"
		// message.
		if (!inScaleList.isEmpty())
		{
		    // Clearing and refilling changes the selection, which can send "Scale Selected"
		    // actions to the listener while the list is rebuilt.
		    scaleListBox.removeAllItems();
		    // Index 0 is a header carrying the count, e.g. "-- Select a scale -- (3)", followed by
		    // the names in list order.
		    scaleListBox.addItem("-- Select a scale -- ("+ inScaleList.size()+")");

		    itrScaleList = inScaleList.iterator();
		    while (itrScaleList.hasNext())
		    {
		    scaleListBox.addItem(itrScaleList.next());
		    }
		}
		else
		{
	    	showInfo("No Match");
		}        	
		return;
 	}
	
	/***********************************************************
	 * Gets the root note from the save scale combo box
	 ***********************************************************/
	public String getScaleRoot()
	{
		// The box is filled with 12 items at construction, so an item is selected.
		return scaleRootBox.getSelectedItem().toString();
	}
	
	/***********************************************************
	 * Gets the name of the scale entered into the save scale field
	 ***********************************************************/
	public String getScaleName()
	{
		String scaleName = scaleNameField.getText();
		
		// Truncation happens before stripping, so the returned name can be shorter than 40
		// characters.
		if (scaleName.length()>40)
		{
			scaleName = scaleName.substring(0,40);
		}
		// Parse out escate character
		scaleName = escapeCharacters(scaleName,false);
		
		return scaleName;
	}

	/***********************************************************
	 * Gets the name of the tuning entered into the save tuning field
	 ***********************************************************/
	public String getTuningName()
	{
		String tuningName = tuningNameField.getText();

		if (tuningName.length()>40)
		{
			tuningName = tuningName.substring(0,40);
		}
		// Parse out escate character
		tuningName = escapeCharacters(tuningName,false);
		
		return tuningName;
	}
	
	/***********************************************************
	 * Gets the scale name entered into the search field
	 ***********************************************************/
	public String getSearchName()
	{
		String searchName = searchNameField.getText();

		// Search text is capped at 50 characters and keeps '#', which saved scale and tuning names
		// drop.
		if (searchName.length()>50)
		{
			searchName = searchName.substring(0,50);
		}
		// Parse out escate character
		searchName = escapeCharacters(searchName,true);
		
		return searchName;
	}
	
	/***********************************************************
	 * Gets the scale name that was selected by the user from the list
	 ***********************************************************/
	public String getSelectedScaleName()
	{
		// Returns whatever item is selected, which can be the count header or the "-- No matching
		// scales --" placeholder.
		return (String)scaleListBox.getSelectedItem();
	}
	
	/***********************************************************
	 * Gets the position of the scaled that was selected by the user
	 ***********************************************************/
	public String getSelectedPosition()
	{
		return (String)positionListBox.getSelectedItem();
	}
	
	/***********************************************************
	 * Gets the tempo of the current scale
	 ***********************************************************/
	public int getTempo()
	{
		return tempoButton.getValue();	
	}
	
	/***********************************************************
	 * Gets the volume level
	 ***********************************************************/
	public int getVolume()
	{
		return volumeButton.getValue();	
	}
	
	/***********************************************************
	 * Gets the type of intrument to use for playing
	 ***********************************************************/
	public int getGuitarType()
	{
		return guitarButtonGroup.getGuitarSelected();	
	}

	/***********************************************************
	 * Removes any escate charaters that could interfere with the 
	 * meta data
	 ***********************************************************/
	private String escapeCharacters(String inString, boolean ignorePound) 
	{
		// Listed characters are dropped, not escaped; every other character is copied unchanged.
		// '#' is dropped only when ignorePound is false.
		StringBuffer resultBuffer = new StringBuffer();
		char[] characters = inString.toCharArray();
		char character; 

		for (int i=0; i<characters.length;i++) 
		{
			character = characters[i];
			switch (character) 
				{
					case '.' :
					case '\\' :
					case '?' :
					case '*' :
					case '+' :
					case '&' :
					case ':' :
					case '{' :
					case '}' :
					case '[' :
					case ']' :
					case '(' :
					case ')' :
					case '^' :
					case '$' :
					case '<' :
					case '>' :
					case '/' :					
					case '"' :
					case '|' :
						break;
					case '#' :
						if (ignorePound)
							resultBuffer.append(character);					
						break;
					default :
						resultBuffer.append(character);
				}
		}
		return resultBuffer.toString();
	}

}
