/*
 * Builds the main application window and acts as the central dispatcher for user commands. The
 * constructor creates the scale, tuning, MIDI and help managers and fills the menu with the stored
 * scale and tuning names. It then lays out a fixed 798x623 panel holding the ButtonMap controls
 * and two guitars: a clickable one on top where notes are entered, and a display one below that
 * shows scales. The frame is handed to the menu bar and ButtonMap. Every command string that
 * reaches actionPerformed either exits or goes to handleAction, which matches the string, reads
 * inputs from ButtonMap, updates the guitars, managers or menu, and then repaints.
 */
package WelleLin.Gui;

import WelleLin.Filters.ScaleFilter;
import WelleLin.Instruments.Fretboard;
import WelleLin.Instruments.FretboardLocationMap;
import WelleLin.Instruments.Guitar;
import WelleLin.Sound.MidiPlayer;
import WelleLin.Utils.ApplicationModes;
import WelleLin.Utils.HelpLauncher;
import WelleLin.Utils.Scale;
import WelleLin.Utils.ScaleManager;
import WelleLin.Utils.TuningsManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

//Main frame and class which contains all panels

public class WelleLinFrame extends JFrame implements ActionListener {
    private static Logger logger = Logger.getLogger("WelleLin");

    private ApplicationModes appModes;
    private ButtonMap buttonMap;

    private ScaleManager scaleManager;
    private TuningsManager tuningsManager;
    private MidiPlayer midiPlayer;
    private HelpLauncher helpLauncher;

    /**
     * Rebuilt on each orientation change. Index 0 is the clickable guitar, and
     * alternateOrientation reads that entry.
     */
    ArrayList<Guitar> guitarList;

    private GuitarPanel panel;
    private GuitarMenuBar guitarMenu;

    /**
     * Every display fretboard receives this scale on "Clear Display", which blanks it out.
     */
    private Scale blankScale;

    public WelleLinFrame() {
        logger.info("Creating WelleLinFrame");

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        // This x offset centres the fixed-width frame horizontally. On a 1920-pixel-wide screen it
        // gives (1920 - 798) / 2 = 561. The window is placed at the top of the screen (y = 0).
        int screenWidth = (screenSize.width - 798) / 2;

        appModes = new ApplicationModes();

        //managers
        scaleManager = new ScaleManager();
        tuningsManager = new TuningsManager();
        midiPlayer = new MidiPlayer();
        helpLauncher = new HelpLauncher();

        //menu
        guitarMenu = new GuitarMenuBar(this);

        // The menu is filled in the order the managers return the names. Later saves append new
        // names through addScaleName and addTuningName.
        List scaleList = scaleManager.getScaleNames();

        Iterator itrScaleNames = scaleList.iterator();

        while (itrScaleNames.hasNext()) {
            guitarMenu.addScaleName((String) itrScaleNames.next());
        }

        List tuningsList = tuningsManager.getTuningNames();

        Iterator itrTuningsNames = tuningsList.iterator();

        while (itrTuningsNames.hasNext()) {
            guitarMenu.addTuningName((String) itrTuningsNames.next());
        }

        //frame
        setTitle("Guitar Scale Assistant");
        setIconImage(new ImageIcon(getClass().getClassLoader().
                getResource("img/icon.gif")).getImage());

        setBackground(new Color(212, 208, 200));
        setJMenuBar(guitarMenu);
        setResizable(false);

        //main panel
        panel = new GuitarPanel();
        // With a null layout, every child is placed by the explicit coordinates set through
        // setBounds or setLocation.
        panel.setBounds(0, 0, 798, 623);
        panel.setLayout(null);
        panel.setBackground(new Color(212, 208, 200));

        //controls for user interaction
        buttonMap = new ButtonMap(this);
        panel.add(buttonMap);

        //guitars
        FretboardLocationMap.Orientation orientation =
                FretboardLocationMap.Orientation.LEFT_HAND;
        // The guitars start left-handed. "Change Orientation" switches between this orientation
        // and right-handed.
        buildGuitarList(orientation);

        blankScale = new Scale("C", "Unknown");

        // Closing the window runs windowClosed, which ends the process. A JFrame's default close
        // action only hides the window.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                WelleLinFrame.this.windowClosed();
            }
        });
        setContentPane(panel);
        pack();
        // pack sizes the frame to its preferred size, so the fixed 798x623 size is set again
        // afterwards.
        setSize(new Dimension(798, 623));
        setLocation(screenWidth, 0);
        setVisible(true);
    }

    //creates an array list of guitars, to support multiple guitars
    private void buildGuitarList(FretboardLocationMap.Orientation orientation) {
        guitarList = new ArrayList<Guitar>();

        // The clickable guitar is placed above the display guitar. The handlers below tell the two
        // apart by their fretboard type, not by their position.
        Guitar topGuitar = new Guitar(Fretboard.CLICKABLE, orientation);
        topGuitar.setLocation(17, 125);
        topGuitar.setVisible(true);
        guitarList.add(topGuitar);

        Guitar bottomGuitar = new Guitar(Fretboard.DISPLAY, orientation);
        bottomGuitar.setLocation(17, 310);
        bottomGuitar.setVisible(true);
        guitarList.add(bottomGuitar);

        panel.add(topGuitar);
        panel.add(bottomGuitar);
    }

    //based on user input perform the correct action
    private void handleAction(String inAction) {
        //always hide info when a new action is performed
        buttonMap.hideInfo();

        // Clears the notes on every guitar, whatever its fretboard type.
        if (inAction.equals("Clear Scale")) {
            logger.info("Clearing the clickable fretboard");
            Iterator itrGuitars = guitarList.iterator();
            while (itrGuitars.hasNext()) {
                ((Guitar) itrGuitars.next()).clearNotes();
            }
        }
        // Display fretboards are blanked by giving them blankScale.
        if (inAction.equals("Clear Display")) {
            logger.info("Clearing the display fretboard");
            Iterator itrGuitars = guitarList.iterator();
            while (itrGuitars.hasNext()) {
                Fretboard tmpFretboard = ((Guitar) itrGuitars.next()).getFretboard();

                // Only display fretboards are blanked; the clickable one keeps its notes.
                if (tmpFretboard.getFretboardType() == Fretboard.DISPLAY) {
                    tmpFretboard.setScale(blankScale);
                }
            }
        }
        else if (inAction.equals("Save")) {
            logger.info("Initialize scale save");
            buttonMap.showSaveInterface();
        }
        else if (inAction.equals("Save Tuning")) {
            logger.info("Initialize tuning save");
            buttonMap.showSaveTuningInterface();
        }
        else if (inAction.equals("Cancel Save")) {
            logger.info("Cancel save");
            buttonMap.hideSaveInterface();
            buttonMap.hideSaveTuningInterface();
        }
        else if (inAction.equals("Save Scale")) {
            // Saves the notes entered on the clickable fretboard as a named scale. If nothing has
            // been entered, it shows "No Notes" instead.
            logger.info("Attempting to save scale");
            Iterator itrGuitars = guitarList.iterator();
            while (itrGuitars.hasNext()) {
                Guitar tmpGuitar = (Guitar) itrGuitars.next();

                Fretboard tmpFretboard = tmpGuitar.getFretboard();

                if (tmpFretboard.getFretboardType() == Fretboard.CLICKABLE) {
                    if (tmpFretboard.hasScaleLocations()) {
                        //keep tuning settings
                        ArrayList tuningShifts = tmpGuitar.getTuningShifts();

                        // The tuning shifts are read before the reset so the same tuning can be
                        // restored after the scale is captured in standard tuning.
                        tmpGuitar.resetToStandard(false);

                        Scale tmpScale = tmpFretboard.getScale();

                        //make sure scale is sorted
                        tmpScale.sortScaleLocations();
                        //update the ui info to the scale itself
                        tmpScale.setScaleName(buttonMap.getScaleName());
                        tmpScale.setScaleRoot(buttonMap.getScaleRoot());

                        // A clone is stored rather than the fretboard's own Scale. A true result
                        // means the scale already exists, so the menu only gains names that are
                        // new.
                        boolean containsScale = scaleManager.addScale(tmpScale.clone(), true);

                        if (!containsScale) {
                            guitarMenu.addScaleName(tmpScale.getScaleFullName());
                            logger.info("Saved " + tmpScale.getScaleFullName() + " scale");
                        }
                        else {
                            logger.log(Level.WARNING, "Scale Already Exists");
                        }

                        // Restores the user's tuning after the save.
                        tmpGuitar.tuneClickableGuitar(tuningShifts);
                        buttonMap.showInfo("Scale Saved");
                    }
                    else {
                        logger.log(Level.WARNING, "Attempted to save empty scale");
                        buttonMap.showInfo("No Notes");
                    }
                }
            }
            // The save interface closes whether the save succeeded, found a duplicate or had no
            // notes.
            buttonMap.hideSaveInterface();
        }
        else if (inAction.equals("Save New Tuning")) {
            // Saves the clickable guitar's current tuning shifts under the name typed in
            // ButtonMap. A null or empty name shows "No Name" and nothing is stored.
            logger.info("Attempting to save tuning");
            Iterator itrGuitars = guitarList.iterator();
            while (itrGuitars.hasNext()) {
                Guitar tmpGuitar = (Guitar) itrGuitars.next();

                Fretboard tmpFretboard = tmpGuitar.getFretboard();

                if (tmpFretboard.getFretboardType() == Fretboard.CLICKABLE) {
                    ArrayList tuningShifts = tmpGuitar.getTuningShifts();

                    String tuningName = buttonMap.getTuningName();

                    if (tuningName != null && tuningName.length() != 0) {
                        boolean containsTuning = tuningsManager.addTuning(tuningName, tuningShifts, true);

                        if (!containsTuning) {
                            guitarMenu.addTuningName(tuningName);
                            logger.info("Saved " + tuningName + " tuning");
                        }
                        else {
                            logger.log(Level.WARNING, "Tuning Already Exists");
                        }

                        // "Tuning Saved" is shown even when the name already existed and the menu
                        // was left unchanged.
                        buttonMap.showInfo("Tuning Saved");
                    }
                    else {
                        buttonMap.showInfo("No Name");
                    }
                }
            }
            buttonMap.hideSaveTuningInterface();
        }
        else if (inAction.equals("Tune Standard")) {
            // Passes true here, whereas the save and search paths pass false before capturing a
            // scale.
            logger.info("Reseting guitars to standard tuning");
            Iterator itrGuitars = guitarList.iterator();
            while (itrGuitars.hasNext()) {
                ((Guitar) itrGuitars.next()).resetToStandard(true);
            }
        }
        else if (inAction.equals("Change Orientation")) {
            // Removes the current guitars from the panel, then rebuilds both in the opposite
            // orientation.
            logger.info("Changing fretboard orientation");

            Iterator itrGuitars = guitarList.iterator();
            while (itrGuitars.hasNext()) {
                panel.remove((Guitar) itrGuitars.next());
            }

            // alternateOrientation runs before buildGuitarList replaces guitarList, so it still
            // reads the old guitar's orientation.
            buildGuitarList(alternateOrientation());
            setContentPane(panel);
            // Re-setting the content pane and packing lays out the new guitars. setSize then
            // restores the fixed window size.
            pack();
            setSize(new Dimension(798, 623));
        }
        else if (inAction.equals("Show Help")) {
            logger.info("Launching application help");
            // A false result from showHelp shows "No Help". Any exception is logged and then
            // dropped, so the frame keeps running.
            try {
                boolean helpAvailable = helpLauncher.showHelp();
                if (!helpAvailable) {
                    buttonMap.showInfo("No Help");
                }
            }
            catch (Exception ex) {
                logger.log(Level.SEVERE, "Error Showing Help", ex);
            }
        }
        else if (inAction.equals("No Filter")) {
            logger.info("Selected No Filter");
            // The menu is refreshed so its checked item matches.
            ApplicationModes.setFilterMode(ScaleFilter.NO_FILTER);
            guitarMenu.setFilterMenu();
        }
        else if (inAction.equals("3 Note Filter")) {
            logger.info("Selected 3 Note Filter");
            ApplicationModes.setFilterMode(ScaleFilter.THREE_NOTE_FILTER);
            guitarMenu.setFilterMenu();
        }
        else if (inAction.equals("Box Filter")) {
            logger.info("Selected Box Filter");
            ApplicationModes.setFilterMode(ScaleFilter.BOX_FILTER);
            guitarMenu.setFilterMenu();
        }
        else if (inAction.equals("Play Scale")) {
            // Tempo, volume and guitar type are read from ButtonMap at play time. Only display
            // fretboards are played, each with its own guitar's tuning shifts.
            logger.info("Playing scale");
            Iterator itrGuitars = guitarList.iterator();

            while (itrGuitars.hasNext()) {
                Guitar tmpGuitar = (Guitar) itrGuitars.next();

                Fretboard tmpFretboard = tmpGuitar.getFretboard();

                if (tmpFretboard.getFretboardType() == Fretboard.DISPLAY) {
                    midiPlayer.setTempo(buttonMap.getTempo());
                    midiPlayer.setVolume(buttonMap.getVolume());
                    midiPlayer.setGuitar(buttonMap.getGuitarType());

                    midiPlayer.playScale(tmpGuitar.getTuningShifts(), tmpFretboard.getScale());
                }
            }
        }
        else if (inAction.equals("Play Chord")) {
            // Collects the scale and tuning shifts of the display guitar and the clickable guitar.
            // If a type is not found, null is passed for it. If a type occurs more than once, the
            // last guitar of that type in the list wins.
            logger.info("Playing Scale and Chords");
            Scale clickScale = null;
            Scale dispScale = null;
            ArrayList clickShifts = null;
            ArrayList dispShifts = null;

            Iterator itrGuitars = guitarList.iterator();

            while (itrGuitars.hasNext()) {
                Guitar tmpGuitar = (Guitar) itrGuitars.next();

                Fretboard tmpFretboard = tmpGuitar.getFretboard();

                if (tmpFretboard.getFretboardType() == Fretboard.DISPLAY) {
                    dispScale = tmpFretboard.getScale();
                    dispShifts = tmpGuitar.getTuningShifts();
                }
                else if (tmpFretboard.getFretboardType() == Fretboard.CLICKABLE) {
                    clickScale = tmpFretboard.getScale();
                    clickShifts = tmpGuitar.getTuningShifts();
                }
            }

            midiPlayer.setTempo(buttonMap.getTempo());
            midiPlayer.setVolume(buttonMap.getVolume());
            midiPlayer.setGuitar(buttonMap.getGuitarType());

            midiPlayer.playScaleAndChord(clickShifts, clickScale, dispShifts, dispScale);
        }
        else if (inAction.equals("Search By Name")) {
            // The search results replace the scale list shown in ButtonMap.
            logger.info("Searching for scale name = " + buttonMap.getSearchName());
            ArrayList scaleList = scaleManager.searchScalesByName(buttonMap.getSearchName());

            buttonMap.setScaleList(scaleList);
        }
        else if (inAction.equals("Scale Selected")) {
            logger.info("Selected scale from combo box to view");
            // An unknown or null selected name yields no scale, and the guitars are left
            // unchanged.
            Scale viewScale = scaleManager.getScale(buttonMap.getSelectedScaleName());

            if (viewScale != null) {
                Iterator itrGuitars = guitarList.iterator();

                while (itrGuitars.hasNext()) {
                    ((Guitar) itrGuitars.next()).viewScale(viewScale);
                }
            }
        }
        else if (inAction.equals("Set Position")) {
            // Only display guitars receive the chosen root position for filtering.
            logger.info("Selected Root Position");
            Iterator itrGuitars = guitarList.iterator();

            while (itrGuitars.hasNext()) {
                Guitar tmpGuitar = (Guitar) itrGuitars.next();

                Fretboard tmpFretboard = tmpGuitar.getFretboard();

                if (tmpFretboard.getFretboardType() == Fretboard.DISPLAY) {
                    tmpGuitar.setFilterPosition(buttonMap.getSelectedPosition());
                }
            }
        }
        else if (inAction.startsWith("Find Scales")) {
            // The number of allowed off notes is taken from the last character of the command. For
            // example, "Find Scales 2" allows 2, and any ending other than 1 or 2 allows 0.
            logger.info("Searching for scales containing notes");

            int allowableOffNotes = 0;

            if (inAction.endsWith("1")) {
                allowableOffNotes = 1;
            }
            else if (inAction.endsWith("2")) {
                allowableOffNotes = 2;
            }

            Iterator itrGuitars = guitarList.iterator();
            while (itrGuitars.hasNext()) {
                Guitar tmpGuitar = (Guitar) itrGuitars.next();

                Fretboard tmpFretboard = tmpGuitar.getFretboard();

                if (tmpFretboard.getFretboardType() == Fretboard.CLICKABLE) {
                    if (tmpFretboard.hasScaleLocations()) {
                        ArrayList tuningShifts = tmpGuitar.getTuningShifts();

                        // The search runs against the scale as it reads in standard tuning, then
                        // tuneClickableGuitar reapplies the saved shifts.
                        tmpGuitar.resetToStandard(false);

                        Scale tmpScale = tmpFretboard.getScale();

                        ArrayList scaleList =
                                scaleManager.searchByLocations(tmpScale, allowableOffNotes);
                        buttonMap.setScaleList(scaleList);
                        // The logged count is one less than the size of the returned list.
                        logger.info("Found " + (scaleList.size() - 1) + " scales containing " +
                                "notes allow off notes=" + allowableOffNotes);

                        tmpGuitar.tuneClickableGuitar(tuningShifts);
                    }
                    else {
                        logger.log(Level.WARNING, "Searching for scale with no notes");
                        buttonMap.showInfo("No Notes");
                    }
                }
            }
        }
        else if (inAction.equals("Pick Note Mode")) {
            // Pick mode is a static flag toggled on each command. When it is on, the frame shows a
            // hand cursor and the "Pick Mode" info message.
            ApplicationModes.togglePickMode();
            if (ApplicationModes.pickMode) {
                logger.info("Chord selection mode");
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                buttonMap.showInfo("Pick Mode");
            }
            else {
                logger.info("Return to normal mode");
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        else if (inAction.startsWith("Tune -")) {
            // Every "Tune -" in the command is removed, so "Tune -X" becomes the tuning name "X".
            String tuningName = inAction.replaceAll("Tune -", "");

            ArrayList shiftUnits = tuningsManager.getTuningShiftUnits(tuningName);

            //only continue if the tuning is valid
            if (shiftUnits != null) {
                // An unknown tuning name returns null shift units, and the guitars keep their
                // tuning.
                logger.info("Tuning guitars");
                Iterator itrGuitars = guitarList.iterator();

                while (itrGuitars.hasNext()) {
                    Guitar tmpGuitar = (Guitar) itrGuitars.next();

                    //reset to base tuning first
                    tmpGuitar.resetToStandard(true);

                    //tune
                    tmpGuitar.tuneGuitar(shiftUnits);
                }
            }
        }
        else {
            // Any other command is tried as a scale name, which is how scale menu items reach this
            // point. If no scale matches, nothing happens.
            Scale viewScale = scaleManager.getScale(inAction);

            if (viewScale != null) {
                logger.info("Viewing scale");
                Iterator itrGuitars = guitarList.iterator();

                while (itrGuitars.hasNext()) {
                    ((Guitar) itrGuitars.next()).viewScale(viewScale);
                }
            }
        }

        // Every command ends with a repaint, so changes made to the guitars become visible.
        repaint();
    }

    /**
     * Returns right-handed when the first guitar is left-handed, and left-handed otherwise.
     */
    private FretboardLocationMap.Orientation alternateOrientation() {
        FretboardLocationMap.Orientation orientation =
                FretboardLocationMap.Orientation.LEFT_HAND;
        if (guitarList.get(0).getFretboardOrientation() == orientation) {
            orientation =
                    FretboardLocationMap.Orientation.RIGHT_HAND;
        }

        return orientation;
    }

    /**
     * "Exit" is handled here. Every other command, including those from the menu and ButtonMap,
     * goes to handleAction.
     */
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        if (action.equals("Exit")) {
            logger.info("Exited application");
            windowClosed();
        }
        else {
            handleAction(action);
        }
    }

    //controls the mode in which the frame is in
    private void switchApplicationMode(int inMode) {
        appModes.setApplicationMode(inMode);
    }

    //handle possible exit
    protected void windowClosed() {
        // Both the "Exit" command and closing the window end here, and the process exits with
        // status 0.
        System.exit(0);
    }
}
