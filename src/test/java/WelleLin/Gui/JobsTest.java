/*
 * Exercises the application end to end by sending action commands, mouse releases and menu clicks
 * to a WelleLinFrame subclass on the Swing event thread, then reading the results back from
 * private fields by reflection. Each test builds its frame through newFrame, which stores it so
 * tearDown can close that frame's MIDI sequencer and synthesizer, dispose it and reset the static
 * filter and pick modes. Without that reset those modes would carry into the next test. The
 * helpers act, click and clickPlace turn commands and fretboard places into events, while
 * locations, info, notesOn and tickOf turn frame state back into values for the assertions. Tests
 * that save a scale or tuning write under data and delete the file in a finally block.
 */
package WelleLin.Gui;

import static org.junit.Assert.*;

import WelleLin.Instruments.FretboardLocationMap;
import WelleLin.Instruments.Guitar;
import WelleLin.Sound.MidiPlayer;
import WelleLin.Utils.ApplicationModes;
import WelleLin.Utils.Note;
import WelleLin.Utils.ScaleLocation;
import WelleLin.Utils.ScaleManager;
import WelleLin.Utils.ShiftUnit;
import WelleLin.Utils.TuningsManager;
import WelleLin.WelleLin_2;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * One test for each job of the program, driven through WelleLinFrame as WelleLin_2 builds it.
 */
public class JobsTest {

    /** Records windowClosed instead of ending the JVM. */
    static class RecordingFrame extends WelleLinFrame {
        /**
         * Counts calls to windowClosed, so the exit test can check that the menu item and the
         * window-closing event each trigger it exactly once.
         */
        int closed = 0;

        @Override
        protected void windowClosed() {
            closed++;
        }
    }

    /**
     * Set by newFrame and by the start test, so tearDown knows which frame to shut down; it stays
     * null if a test fails before creating one.
     */
    private Frame frame;

    @After
    public void tearDown() throws Exception {
        // The casts go through the two-name get, which turns reflection failures into
        // AssertionError.
        if (frame != null) {
            // the player's sequencer and synthesizer stay open otherwise
            ((Sequencer) get(frame, "midiPlayer", "sequencer")).close();
            ((Synthesizer) get(frame, "midiPlayer", "synthesizer")).close();
            frame.dispose();
        }
        // filterMode and pickMode are static in ApplicationModes, so they outlive the frame; 0 and
        // false match their declared defaults.
        ApplicationModes.setFilterMode(0);
        ApplicationModes.pickMode = false;
    }

    private RecordingFrame newFrame() {
        RecordingFrame result = new RecordingFrame();
        frame = result;
        return result;
    }

    /**
     * Looks for the field on the object's own class first and then on each superclass in turn, so
     * private fields declared in WelleLinFrame are reached through a RecordingFrame.
     */
    static Object get(Object inObject, String inName) throws Exception {
        Class type = inObject.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(inName);
                field.setAccessible(true);
                return field.get(inObject);
            }
            catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    /**
     * Follows two fields in a row, for example frame, then midiPlayer, then sequencer. It rethrows
     * any checked exception as AssertionError so it can be called inside Runnable lambdas, which
     * cannot throw checked exceptions.
     */
    private static Object get(Object inObject, String inName, String inName2) {
        try {
            return get(get(inObject, inName), inName2);
        }
        catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void onEdt(Runnable inRunnable) throws Exception {
        // invokeAndWait blocks until the runnable has finished on the event thread, so the
        // assertions that follow see its effects.
        SwingUtilities.invokeAndWait(inRunnable);
    }

    private static void act(WelleLinFrame inFrame, String inCommand) throws Exception {
        // Calls actionPerformed directly with the command string as a button or menu would send
        // it, with the frame as the event source.
        onEdt(() -> inFrame.actionPerformed(new ActionEvent(inFrame, ActionEvent.ACTION_PERFORMED, inCommand)));
    }

    private static Guitar guitar(WelleLinFrame inFrame, int inIndex) {
        return inFrame.guitarList.get(inIndex);
    }

    /** Mouse release with the given button on the place of a string and fret. */
    private static void clickPlace(Guitar inGuitar, int inString, int inFret, int inButton) throws Exception {
        // Asks the guitar's own fretboard map for the pixel place of the string and fret, so
        // clicks land on a note however the board is laid out; for example, place(4, 14) is stored
        // as fret location 2 above the octave.
        Note note = inGuitar.getFretboard().getNoteLocation(new ScaleLocation(inString, inFret));
        click(inGuitar, note.getX(), note.getY(), inButton);
    }

    private static void click(Component inComponent, int inX, int inY, int inButton) throws Exception {
        // Sends only a MOUSE_RELEASED with a click count of 1 and no modifiers. In the tests
        // below, BUTTON1 adds a place and BUTTON3 removes one.
        onEdt(() -> inComponent.dispatchEvent(new MouseEvent(inComponent, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, inX, inY, 1, false, inButton)));
    }

    private static List locations(WelleLinFrame inFrame, int inGuitar) {
        // Returns the scale's live list, so a later click that changes a place's flags is visible
        // through a list fetched earlier, as pickMode relies on.
        return guitar(inFrame, inGuitar).getFretboard().getScale().getScaleLocations();
    }

    private static ScaleLocation place(int inString, int inFret) {
        return new ScaleLocation(inString, inFret);
    }

    private static String info(WelleLinFrame inFrame) throws Exception {
        // A hidden label counts as no message, so a test can tell a cleared message apart from a
        // shown one.
        JLabel label = (JLabel) get(inFrame, "buttonMap", "infoLabel");
        return label.isVisible() ? label.getText() : null;
    }

    private static Object buttonMapField(WelleLinFrame inFrame, String inName) throws Exception {
        return get(inFrame, "buttonMap", inName);
    }

    private static JMenuItem menuItem(JMenu inMenu, String inLabel) {
        for (int i = 0; i < inMenu.getItemCount(); i++) {
            JMenuItem item = inMenu.getItem(i);
            // Null entries, such as separators returned by getItem, are skipped before the label
            // is compared.
            if (item != null && item.getText().equals(inLabel)) {
                return item;
            }
        }
        return null;
    }

    private static ArrayList comboItems(JComboBox inBox) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < inBox.getItemCount(); i++) {
            result.add(inBox.getItemAt(i));
        }
        return result;
    }

    private static BufferedImage paint(Guitar inGuitar) throws Exception {
        // Paints into an RGB image the size of the guitar, so the pixel at a note's place can be
        // read back.
        BufferedImage image = new BufferedImage(Guitar.GUITAR_WIDTH, Guitar.GUITAR_HEIGHT, BufferedImage.TYPE_INT_RGB);
        onEdt(() -> inGuitar.paint(image.getGraphics()));
        return image;
    }

    private static int centreColour(Image inImage) {
        // Draws the image at the origin of a 12 by 12 canvas and reads pixel 6,6. viewScale
        // compares this value with the painted board at note x + 6, y + 6, the same offset into
        // the note image.
        BufferedImage image = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().drawImage(inImage, 0, 0, null);
        return image.getRGB(6, 6);
    }

    /** The NOTE_ON messages of the sequence handed to the player's sequencer. */
    private static List<ShortMessage> notesOn(WelleLinFrame inFrame) throws Exception {
        // Reads only the first track of the sequence most recently given to the sequencer, keeping
        // short messages whose command is NOTE_ON.
        Sequencer sequencer = (Sequencer) get(inFrame, "midiPlayer", "sequencer");
        Track track = sequencer.getSequence().getTracks()[0];
        List<ShortMessage> result = new ArrayList<ShortMessage>();
        for (int i = 0; i < track.size(); i++) {
            MidiEvent event = track.get(i);
            if (event.getMessage() instanceof ShortMessage
                    && ((ShortMessage) event.getMessage()).getCommand() == ShortMessage.NOTE_ON) {
                result.add((ShortMessage) event.getMessage());
            }
        }
        return result;
    }

    private static long tickOf(WelleLinFrame inFrame, ShortMessage inMessage) throws Exception {
        Track track = ((Sequencer) get(inFrame, "midiPlayer", "sequencer")).getSequence().getTracks()[0];
        for (int i = 0; i < track.size(); i++) {
            // Compares by identity, since the message objects come from that same track, and
            // returns -1 if the message is not found.
            if (track.get(i).getMessage() == inMessage) {
                return track.get(i).getTick();
            }
        }
        return -1;
    }

    @Test
    public void start() throws Exception {
        // Runs the real entry point, then scans every AWT frame, keeping the displayable
        // WelleLinFrame and requiring any splash screen to be disposed by then.
        WelleLin_2.main(new String[0]);
        WelleLinFrame started = null;
        for (Frame each : Frame.getFrames()) {
            if (each instanceof WelleLinFrame && each.isDisplayable()) {
                started = (WelleLinFrame) each;
            }
            else if (each instanceof SplashScreen) {
                assertFalse("splash is disposed", each.isDisplayable());
            }
        }
        frame = started;
        assertNotNull(started);
        assertTrue(started.isVisible());
        assertEquals("Guitar Scale Assistant", started.getTitle());
        assertEquals(798, started.getWidth());
        assertEquals(623, started.getHeight());
        assertTrue(new File("info.log").isFile());
        GuitarMenuBar menu = (GuitarMenuBar) started.getJMenuBar();
        String[] labels = { "File", "Edit", "Tune", "Filter", "Help" };
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], menu.getMenu(i).getText());
        }
        // Two guitars are expected: index 0 is the upper, clickable board and index 1 is the lower
        // display board, with one tuning shift per string.
        assertEquals(2, started.guitarList.size());
        assertTrue(guitar(started, 0).isShowing());
        assertTrue(guitar(started, 1).isShowing());
        assertEquals(6, guitar(started, 1).getTuningShifts().size());
        assertTrue(((Component) buttonMapField(started, "scaleListBox")).isShowing());
        assertTrue(((Component) buttonMapField(started, "volumeButton")).isShowing());
    }

    @Test
    public void markNotes() throws Exception {
        RecordingFrame app = newFrame();
        clickPlace(guitar(app, 0), 1, 3, MouseEvent.BUTTON1);
        clickPlace(guitar(app, 0), 4, 14, MouseEvent.BUTTON1);
        // place(4, 14) equals the stored place because ScaleLocation equality compares string and
        // the fret counting the octave.
        assertEquals(List.of(place(1, 3), place(4, 14)), locations(app, 0));
        // the lower fretboard takes no clicks
        clickPlace(guitar(app, 1), 1, 3, MouseEvent.BUTTON1);
        assertTrue(locations(app, 1).isEmpty());

        // A right-button release on a held place removes it, leaving only the fret 14 place.
        clickPlace(guitar(app, 0), 1, 3, MouseEvent.BUTTON3);
        assertEquals(List.of(place(4, 14)), locations(app, 0));
    }

    @Test
    public void clearUpperFretboard() throws Exception {
        RecordingFrame app = newFrame();
        act(app, "C Major");
        clickPlace(guitar(app, 0), 2, 5, MouseEvent.BUTTON1);
        // Clear Scale empties only the upper board; the lower board keeps all 42 places of C
        // Major.
        act(app, "Clear Scale");
        assertTrue(locations(app, 0).isEmpty());
        assertEquals(42, locations(app, 1).size());
    }

    @Test
    public void viewScale() throws Exception {
        RecordingFrame app = newFrame();
        JMenu loadMenu = ((GuitarMenuBar) app.getJMenuBar()).loadMenu;
        JMenu cMenu = (JMenu) menuItem(loadMenu, "C");
        // Opens C Major through the Load menu's C submenu, which groups scales by root.
        onEdt(() -> menuItem(cMenu, "C Major").doClick());

        Guitar lower = guitar(app, 1);
        assertEquals("C Major", lower.getFretboard().getScale().getScaleFullName());
        List lowerLocations = locations(app, 1);
        assertEquals(42, lowerLocations.size());
        assertTrue(lowerLocations.contains(place(1, 0)));
        for (Object each : lowerLocations) {
            ScaleLocation location = (ScaleLocation) each;
            // Every place whose note is C carries the root flag. For string 1 fret 8, the tuning
            // index 12 plus 8 is 20, and 20 % 12 is 8, which names C.
            assertEquals(location.getNoteName().equals("C"), location.isRoot());
        }

        // the root at string 1 fret 8 is drawn with the root image there and an octave higher
        BufferedImage image = paint(lower);
        int rootColour = centreColour(lower.getFretboard().getDisplayRootNoteImage());
        // Fret 20 folds to fret location 8 above the octave, so both frets read the C root and
        // must show the root image's centre colour.
        for (int fret : new int[] { 8, 20 }) {
            Note note = lower.getFretboard().getNoteLocation(place(1, fret));
            assertEquals(rootColour, image.getRGB(note.getX() + 6, note.getY() + 6));
        }
    }

    @Test
    public void clearLowerFretboard() throws Exception {
        RecordingFrame app = newFrame();
        act(app, "A Minor");
        clickPlace(guitar(app, 0), 2, 5, MouseEvent.BUTTON1);
        // Clear Display empties only the lower board and leaves the one clicked upper place.
        act(app, "Clear Display");
        assertTrue(locations(app, 1).isEmpty());
        assertEquals(1, locations(app, 0).size());
    }

    @Test
    public void searchScalesByName() throws Exception {
        RecordingFrame app = newFrame();
        ((JTextField) buttonMapField(app, "searchNameField")).setText("Minor");
        act(app, "Search By Name");
        JComboBox box = (JComboBox) buttonMapField(app, "scaleListBox");
        // The first combo entry is a heading that carries the number of matches, four here,
        // followed by the names sorted.
        assertEquals(List.of("-- Select a scale -- (4)", "A Minor", "A Minor Pentatonic", "E Minor",
                "E Minor Pentatonic"), comboItems(box));

        ((JTextField) buttonMapField(app, "searchNameField")).setText("Lydian");
        act(app, "Search By Name");
        // When nothing matches, the info label shows this message; it is not shown as an empty
        // list.
        assertEquals("* No matching scales found", info(app));
    }

    @Test
    public void chooseScaleFromList() throws Exception {
        RecordingFrame app = newFrame();
        ((JTextField) buttonMapField(app, "searchNameField")).setText("major");
        act(app, "Search By Name");
        JComboBox box = (JComboBox) buttonMapField(app, "scaleListBox");
        // Selecting a name in the combo loads that scale onto the lower board without any further
        // command.
        onEdt(() -> box.setSelectedItem("G Major"));
        assertEquals("G Major", guitar(app, 1).getFretboard().getScale().getScaleFullName());
        assertEquals(42, locations(app, 1).size());
    }

    @Test
    public void findMatchingScales() throws Exception {
        RecordingFrame app = newFrame();
        act(app, "Find Scales");
        // Searching with an empty upper board only sets this message.
        assertEquals("* No notes have been clicked", info(app));

        // C and F on the low E string
        clickPlace(guitar(app, 0), 1, 8, MouseEvent.BUTTON1);
        // String 1 fret 1 gives (12 + 1) % 12 = 1, which names F; fret 8 gives C.
        clickPlace(guitar(app, 0), 1, 1, MouseEvent.BUTTON1);
        act(app, "Find Scales");
        JComboBox box = (JComboBox) buttonMapField(app, "scaleListBox");
        assertEquals(List.of("-- Select a scale -- (2)", "A Minor", "C Major"), comboItems(box));

        GuitarMenuBar menu = (GuitarMenuBar) app.getJMenuBar();
        // The Find One menu item widens the same search from two matching names to five.
        onEdt(() -> menu.fileFindOne.doClick());
        assertEquals(List.of("-- Select a scale -- (5)", "A Minor", "A Minor Pentatonic", "C Major",
                "E Minor", "G Major"), comboItems(box));

        // string 1 a semitone down: the search reads the notes in standard tuning, and the tuning stays
        click(guitar(app, 0), 705 + 5, 15 + 10, MouseEvent.BUTTON1);
        act(app, "Find Scales");
        assertEquals(List.of("-- Select a scale -- (2)", "A Minor", "C Major"), comboItems(box));
        assertEquals(1, ((ShiftUnit) guitar(app, 0).getTuningShifts().get(0)).getShift());
        // The stored places moved a fret up, from 8 and 1 to 9 and 2, yet the search result
        // matches the one taken before the shift.
        assertEquals(List.of(place(1, 9), place(1, 2)), locations(app, 0));
    }

    @Test
    public void saveScale() throws Exception {
        RecordingFrame app = newFrame();
        File saved = new File("data/scaledata/Gs Test Scale.xml");
        try {
            act(app, "Save");
            // Save only shows the name field. Save Scale with no clicked notes sets a message and
            // writes no file.
            assertTrue(((Component) buttonMapField(app, "scaleNameField")).isVisible());
            act(app, "Save Scale");
            assertEquals("* No notes have been clicked", info(app));
            assertFalse(saved.exists());

            act(app, "Save");
            ((JTextField) buttonMapField(app, "scaleNameField")).setText("Test Scale.");
            ((JComboBox) buttonMapField(app, "scaleRootBox")).setSelectedItem("G#");
            clickPlace(guitar(app, 0), 1, 4, MouseEvent.BUTTON1);
            clickPlace(guitar(app, 0), 2, 16, MouseEvent.BUTTON1);
            act(app, "Save Scale");
            assertEquals("Scale has been saved", info(app));
            assertFalse(((Component) buttonMapField(app, "scaleNameField")).isVisible());
            assertTrue(saved.isFile());
            JMenu gsMenu = (JMenu) menuItem(((GuitarMenuBar) app.getJMenuBar()).loadMenu, "G#");
            // The new scale is also listed in the Load menu under its root's submenu, without a
            // restart.
            assertNotNull(menuItem(gsMenu, "G# Test Scale"));

            // offered again after a restart
            List reloaded = new ScaleManager().getScale("G# Test Scale").getScaleLocations();
            // Fret 16 is written as the full fret and read back as the same place. For string 1
            // fret 4, (12 + 4) % 12 = 4 names G#, so that place is the root.
            assertEquals(List.of(place(1, 4), place(2, 16)), reloaded);
            assertTrue(((ScaleLocation) reloaded.get(0)).isRoot());

            act(app, "Save");
            act(app, "Cancel Save");
            assertFalse(((Component) buttonMapField(app, "scaleNameField")).isVisible());
        }
        finally {
            // Deleting the file keeps data/scaledata as it was, so the first
            // assertFalse(saved.exists()) holds on the next run.
            saved.delete();
        }
    }

    @Test
    public void saveTuning() throws Exception {
        RecordingFrame app = newFrame();
        File saved = new File("data/shiftdata/Test Tuning.xml");
        try {
            // string 6 a semitone up
            click(guitar(app, 0), 705 + 45, 15 + 5 * 23 + 10, MouseEvent.BUTTON1);
            act(app, "Save Tuning");
            // The first Save New Tuning, before any name is typed, only sets the message and saves
            // nothing.
            act(app, "Save New Tuning");
            assertEquals("* Must enter a name in the field", info(app));

            act(app, "Save Tuning");
            assertTrue(((Component) buttonMapField(app, "tuningNameField")).isVisible());
            ((JTextField) buttonMapField(app, "tuningNameField")).setText("Test Tuning");
            act(app, "Save New Tuning");
            assertEquals("Tuning has been saved", info(app));
            assertTrue(saved.isFile());
            assertNotNull(menuItem(((GuitarMenuBar) app.getJMenuBar()).tuneMenu, "Test Tuning"));

            // A fresh TuningsManager reads the saved file back: six units, the last for string 6
            // with shift -1.
            ArrayList reloaded = new TuningsManager().getTuningShiftUnits("Test Tuning");
            assertEquals(6, reloaded.size());
            assertEquals(6, ((ShiftUnit) reloaded.get(5)).getStringNum());
            assertEquals(-1, ((ShiftUnit) reloaded.get(5)).getShift());
        }
        finally {
            saved.delete();
        }
    }

    @Test
    public void tuneOneString() throws Exception {
        RecordingFrame app = newFrame();
        Guitar upper = guitar(app, 0);
        clickPlace(upper, 1, 3, MouseEvent.BUTTON1);
        clickPlace(upper, 2, 3, MouseEvent.BUTTON1);

        // left arrow of string 1: a semitone down, its note a fret higher
        click(upper, 705 + 5, 15 + 10, MouseEvent.BUTTON1);
        // A shift of 1 moves string 1's place from fret 3 to fret 4; the place on string 2 is
        // untouched.
        assertEquals(1, ((ShiftUnit) upper.getTuningShifts().get(0)).getShift());
        assertEquals(List.of(place(1, 4), place(2, 3)), locations(app, 0));

        // right arrow of string 2 twice: a whole tone up
        click(upper, 705 + 45, 15 + 23 + 10, MouseEvent.BUTTON1);
        click(upper, 705 + 45, 15 + 23 + 10, MouseEvent.BUTTON1);
        // Two right-arrow clicks give -2, which moves string 2's place from fret 3 to fret 1. The
        // lower guitar's shift for string 2 stays 0, so the arrows act only on the guitar clicked.
        assertEquals(-2, ((ShiftUnit) upper.getTuningShifts().get(1)).getShift());
        assertEquals(List.of(place(1, 4), place(2, 1)), locations(app, 0));
        assertEquals(0, ((ShiftUnit) guitar(app, 1).getTuningShifts().get(1)).getShift());
    }

    @Test
    public void applyStoredTuning() throws Exception {
        RecordingFrame app = newFrame();
        act(app, "C Major");
        clickPlace(guitar(app, 0), 1, 3, MouseEvent.BUTTON1);
        onEdt(() -> menuItem(((GuitarMenuBar) app.getJMenuBar()).tuneMenu, "Drop D").doClick());

        for (int i = 0; i < 2; i++) {
            // A stored tuning is applied to both guitars; for Drop D that means string 1 shifted
            // by 2 and string 2 unchanged.
            assertEquals(2, ((ShiftUnit) guitar(app, i).getTuningShifts().get(0)).getShift());
            assertEquals(0, ((ShiftUnit) guitar(app, i).getTuningShifts().get(1)).getShift());
        }
        // The upper place moves from fret 3 to 3 + 2 = 5. On the lower board the open E moves to
        // fret 2, and the C at fret 8 moves to fret 10 and keeps its root flag.
        assertEquals(List.of(place(1, 5)), locations(app, 0));
        List lower = locations(app, 1);
        assertTrue(lower.contains(place(1, 2)));
        ScaleLocation lowC = (ScaleLocation) lower.get(lower.indexOf(place(1, 10)));
        assertTrue(lowC.isRoot());
    }

    @Test
    public void standardTuningAgain() throws Exception {
        RecordingFrame app = newFrame();
        act(app, "E Minor");
        clickPlace(guitar(app, 0), 1, 3, MouseEvent.BUTTON1);
        act(app, "Tune -Open G");
        // Tune Standard sets every shift of both guitars back to 0, which brings the upper place
        // back to fret 3 and the lower scale back to its 42 places with the open E at fret 0.
        act(app, "Tune Standard");
        for (int i = 0; i < 2; i++) {
            for (Object each : guitar(app, i).getTuningShifts()) {
                assertEquals(0, ((ShiftUnit) each).getShift());
            }
        }
        assertEquals(List.of(place(1, 3)), locations(app, 0));
        assertTrue(locations(app, 1).contains(place(1, 0)));
        assertEquals(42, locations(app, 1).size());
    }

    @Test
    public void changeOrientation() throws Exception {
        RecordingFrame app = newFrame();
        // One Change Orientation switches both guitars from left to right hand; a second one
        // switches back.
        act(app, "Change Orientation");
        assertEquals(FretboardLocationMap.Orientation.RIGHT_HAND, guitar(app, 0).getFretboardOrientation());
        assertEquals(FretboardLocationMap.Orientation.RIGHT_HAND, guitar(app, 1).getFretboardOrientation());
        assertTrue(guitar(app, 0).isShowing());
        // fret 3 of string 1 lies at x 563 left-handed, mirrored to 137
        click(guitar(app, 0), 137, 40, MouseEvent.BUTTON1);
        assertEquals(List.of(place(1, 3)), locations(app, 0));

        act(app, "Change Orientation");
        assertEquals(FretboardLocationMap.Orientation.LEFT_HAND, guitar(app, 0).getFretboardOrientation());
    }

    @Test
    public void filterLowerFretboard() throws Exception {
        RecordingFrame app = newFrame();
        GuitarMenuBar menu = (GuitarMenuBar) app.getJMenuBar();
        Icon check = menu.menuFilterNone.getIcon();
        onEdt(() -> menu.menuFilterBox.doClick());
        assertEquals(2, ApplicationModes.filterMode);
        // The check icon moves from the None item to the Box item, which sets filter mode 2.
        assertSame(check, menu.menuFilterBox.getIcon());
        assertNotSame(check, menu.menuFilterNone.getIcon());

        // position V of C Major starts the box at the G on string 1 fret 3: frets 2 to 6
        act(app, "C Major");
        onEdt(() -> ((JComboBox) get(app, "buttonMap", "positionListBox")).setSelectedItem("V"));
        // The lower guitar is painted before its alpha flags are read, and the assertions expect
        // them set for every place outside frets 2 to 6.
        paint(guitar(app, 1));
        for (Object each : locations(app, 1)) {
            ScaleLocation location = (ScaleLocation) each;
            int fret = location.getFretLocation();
            assertEquals("fret " + fret, fret < 2 || fret > 6, location.alphaApplied());
        }

        // Choosing None sets mode 0, and after a repaint no place stays dimmed.
        onEdt(() -> menu.menuFilterNone.doClick());
        assertEquals(0, ApplicationModes.filterMode);
        paint(guitar(app, 1));
        for (Object each : locations(app, 1)) {
            assertFalse(((ScaleLocation) each).alphaApplied());
        }
    }

    @Test
    public void pickMode() throws Exception {
        RecordingFrame app = newFrame();
        // Added before pick mode is on, so this place starts unselected.
        clickPlace(guitar(app, 0), 3, 2, MouseEvent.BUTTON1);
        act(app, "Pick Note Mode");
        assertTrue(ApplicationModes.pickMode);
        assertEquals(Cursor.HAND_CURSOR, app.getCursor().getType());
        assertEquals("Select notes to specify chord to play", info(app));

        // Clicking a held place in pick mode toggles its selected flag, here to true; a new place,
        // such as string 4 fret 2, is added already selected.
        clickPlace(guitar(app, 0), 3, 2, MouseEvent.BUTTON1);
        clickPlace(guitar(app, 0), 4, 2, MouseEvent.BUTTON1);
        List upper = locations(app, 0);
        assertEquals(2, upper.size());
        assertTrue(((ScaleLocation) upper.get(0)).isSelected());
        assertTrue(((ScaleLocation) upper.get(1)).isSelected());
        // A second click on the same place toggles it back off instead of adding a duplicate.
        clickPlace(guitar(app, 0), 4, 2, MouseEvent.BUTTON1);
        assertFalse(((ScaleLocation) upper.get(1)).isSelected());

        act(app, "Pick Note Mode");
        assertFalse(ApplicationModes.pickMode);
        assertEquals(Cursor.DEFAULT_CURSOR, app.getCursor().getType());
    }

    @Test
    public void playScale() throws Exception {
        RecordingFrame app = newFrame();
        act(app, "C Major");
        // a play that fails, on a velocity MIDI cannot carry, does not block the next one
        MidiPlayer player = (MidiPlayer) get(app, "midiPlayer");
        // This first play uses volume 200, and the play that follows must still work.
        player.setVolume(200);
        player.playScale(guitar(app, 1).getTuningShifts(), guitar(app, 1).getFretboard().getScale());
        Component tempo = (Component) buttonMapField(app, "tempoButton");
        Component volume = (Component) buttonMapField(app, "volumeButton");
        onEdt(() -> {
            volume.dispatchEvent(new MouseEvent(volume, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
            // Dragging the volume control right from x 10 to 40 and the tempo control left from 40
            // to 30, then clicking the second instrument button, sets the values that the
            // sequencer checks below expect.
            for (int x = 20; x <= 40; x += 10) {
                volume.dispatchEvent(new MouseEvent(volume, MouseEvent.MOUSE_DRAGGED, 0, 0, x, 10, 1, false, MouseEvent.BUTTON1));
            }
            tempo.dispatchEvent(new MouseEvent(tempo, MouseEvent.MOUSE_PRESSED, 0, 0, 40, 10, 1, false, MouseEvent.BUTTON1));
            tempo.dispatchEvent(new MouseEvent(tempo, MouseEvent.MOUSE_DRAGGED, 0, 0, 30, 10, 1, false, MouseEvent.BUTTON1));
            GuitarButtonGroup.buttons[1].doClick();
        });
        act(app, "Play Scale");

        Sequencer sequencer = (Sequencer) get(app, "midiPlayer", "sequencer");
        assertEquals(249f, sequencer.getTempoInBPM(), 0.01f);
        // The first event of the track must be the program change, with the value the assertion
        // below expects.
        ShortMessage program = (ShortMessage) sequencer.getSequence().getTracks()[0].get(0).getMessage();
        assertEquals(ShortMessage.PROGRAM_CHANGE, program.getCommand());
        assertEquals(26, program.getData1());

        // the C Major notes in ascending order from the low E, key 40, to the D at key 74
        List<Integer> expected = new ArrayList<Integer>();
        for (int key = 40; key <= 74; key++) {
            // key % 12 picks a character of the pattern: key 40 gives index 4, '1', so it is kept;
            // key 42 gives index 6, '0', so it is skipped.
            if ("101011010101".charAt(key % 12) == '1') {
                expected.add(key);
            }
        }
        List<Integer> keys = new ArrayList<Integer>();
        for (ShortMessage note : notesOn(app)) {
            keys.add(note.getData1());
            // Every scale note must carry the same velocity, 53.
            assertEquals(53, note.getData2());
        }
        assertEquals(expected, keys);
    }

    @Test
    public void playScaleAndChord() throws Exception {
        RecordingFrame app = newFrame();
        act(app, "A Minor Pentatonic");
        act(app, "Pick Note Mode");
        // G at fret 15 of string 1, then C, E and G on strings 4, 5 and 6
        clickPlace(guitar(app, 0), 1, 15, MouseEvent.BUTTON1);
        clickPlace(guitar(app, 0), 4, 5, MouseEvent.BUTTON1);
        clickPlace(guitar(app, 0), 5, 5, MouseEvent.BUTTON1);
        clickPlace(guitar(app, 0), 6, 3, MouseEvent.BUTTON1);
        MidiPlayer player = (MidiPlayer) get(app, "midiPlayer");
        player.setVolume(200);
        player.playScaleAndChord(guitar(app, 0).getTuningShifts(), guitar(app, 0).getFretboard().getScale(),
                guitar(app, 1).getTuningShifts(), guitar(app, 1).getFretboard().getScale());
        act(app, "Play Chord");

        List<Long> chordTicks = new ArrayList<Long>();
        List<Integer> chordKeys = new ArrayList<Integer>();
        int scaleNotes = 0;
        for (ShortMessage note : notesOn(app)) {
            // Chord notes are told apart from scale notes only by their velocity of 37.
            if (note.getData2() == 37) {
                chordTicks.add(tickOf(app, note));
                chordKeys.add(note.getData1());
            }
            else {
                scaleNotes++;
            }
        }
        assertEquals(List.of(55, 60, 64, 67), chordKeys.subList(0, 4));
        // A Minor Pentatonic from key 40 to 74 holds 15 notes: a chord on every fourth
        assertEquals(15, scaleNotes);
        // Fifteen scale notes with a chord on every fourth give four chords of four notes each.
        assertEquals(16, chordKeys.size());
        for (int i = 0; i < chordTicks.size(); i++) {
            // Each chord's notes share one tick, 64 times its chord number: indexes 0 to 3 at tick
            // 0, 4 to 7 at tick 64, and so on.
            assertEquals(64L * (i / 4), (long) chordTicks.get(i));
        }
    }

    @Test
    public void help() throws Exception {
        // The test runs only where the desktop cannot browse, so the help page never opens in a
        // real browser and the failure message must appear.
        Assume.assumeFalse(Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        RecordingFrame app = newFrame();
        act(app, "Show Help");
        assertEquals("* Could not open help, try opening from help folder", info(app));
    }

    @Test
    public void exit() throws Exception {
        RecordingFrame app = newFrame();
        // Both the Exit menu item and a window-closing event reach windowClosed, one call each.
        onEdt(() -> ((GuitarMenuBar) app.getJMenuBar()).menuFileExit.doClick());
        assertEquals(1, app.closed);
        onEdt(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
        assertEquals(2, app.closed);
    }
}
