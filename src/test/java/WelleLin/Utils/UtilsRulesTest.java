/*
 * Checks how ScaleLocation folds frets above 12 into an octave flag and wraps moves, how Scale
 * stores, orders, copies and marks roots among its places, and how ScaleManager and TuningsManager
 * load files under data, save new entries and search them. Files a test creates are registered so
 * tearDown deletes them. tearDown also clears the static pick mode flag, because one test switches
 * it on. Several assertions rely on the stored scales and tunings being exactly the listed names.
 */
package WelleLin.Utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The rules of note places, scales and the scale and tuning stores.
 */
public class UtilsRulesTest {

    /**
     * The stored scale names in the order getScaleNames returns them; none of the bad test files
     * may appear here.
     */
    private static final List<String> STORED = List.of("A Minor", "A Minor Pentatonic", "C Major", "E Minor",
            "E Minor Pentatonic", "G Major");

    private final List<File> written = new ArrayList<File>();

    /**
     * Runs after every test, even a failing one, so written files and the static flag never leak
     * into the next test.
     */
    @After
    public void tearDown() {
        ApplicationModes.pickMode = false;
        for (File each : written) {
            each.delete();
        }
    }

    /**
     * A null text only registers the path, for a file the code under test is expected to write
     * itself.
     */
    private File write(String inPath, String inText) throws Exception {
        File file = new File(inPath);
        written.add(file);
        if (inText != null) {
            try (FileWriter out = new FileWriter(file)) {
                out.write(inText);
            }
        }
        return file;
    }

    private static ScaleLocation place(int inString, int inFret) {
        return new ScaleLocation(inString, inFret);
    }

    @Test
    public void scaleLocationFoldsOctaveAndWraps() {
        // Fret 14 is kept as fret 2 with the octave flag, yet it does not equal plain fret 2.
        ScaleLocation high = place(2, 14);
        assertEquals(2, high.getFretLocation());
        assertTrue(high.isAboveOctave());
        assertEquals("B", high.getNoteName());
        assertEquals(place(2, 14), high);
        assertNotEquals(place(2, 2), high);

        high.setRoot(true);
        high.setSelected(true);
        ScaleLocation copy = place(3, 5);
        copy.setRoot(true);
        copy.setSelected(true);
        // getAboveOctave carries the root and selected flags over: fret 5 becomes 17.
        copy = copy.getAboveOctave();
        assertEquals(place(3, 17), copy);
        assertTrue(copy.isRoot() && copy.isSelected());

        ScaleLocation up = place(1, 10);
        up.increase(2);
        assertEquals(place(1, 12), up);
        // 12 + 11 = 23 is past fret 22, so the result is 23 - 12 = 11 with no octave flag.
        up.increase(11);
        // past fret 22 it wraps down an octave
        assertEquals(place(1, 11), up);
        assertFalse(up.isAboveOctave());

        ScaleLocation down = place(1, 13);
        down.decrease(-2);
        assertEquals(place(1, 11), down);
        // 11 - 12 = -1 is below the open string, so it is lifted by 12 back to 11.
        down.decrease(-12);
        // below the open string it wraps up an octave
        assertEquals(place(1, 11), down);
        down.decrease(3);
        assertEquals(place(1, 8), down);
        assertEquals("C", down.getNoteName());
    }

    @Test
    public void scaleAddsRemovesPicksAndMarksRoots() {
        Scale scale = new Scale("A", "Minor");
        scale.addScaleLocation(place(2, 3));
        scale.addScaleLocation(place(1, 17));
        scale.addScaleLocation(place(1, 5));
        // With pick mode off, adding an equal place a second time adds nothing.
        scale.addScaleLocation(place(1, 5));
        assertEquals(List.of(place(2, 3), place(1, 17), place(1, 5)), scale.getScaleLocations());
        assertFalse(((ScaleLocation) scale.getScaleLocations().get(0)).isRoot());
        assertTrue(((ScaleLocation) scale.getScaleLocations().get(1)).isRoot());

        // Sorting orders by string, then by fret counting the octave; the name array lists the
        // distinct notes A and C.
        scale.sortScaleLocations();
        assertEquals(List.of(place(1, 5), place(1, 17), place(2, 3)), scale.getScaleLocations());
        assertArrayEquals(new String[] { "A", "C" }, scale.getNoteNameArray());

        // Changing the root moves the root mark from the A place to the C place at string 2, fret
        // 3.
        scale.setScaleRoot("C");
        assertEquals("C Minor", scale.getScaleFullName());
        assertFalse(((ScaleLocation) scale.getScaleLocations().get(0)).isRoot());
        assertTrue(((ScaleLocation) scale.getScaleLocations().get(2)).isRoot());

        // The clone's places are separate objects, so removing from the original leaves the copy
        // with 3.
        Scale copy = scale.clone();
        scale.removeScaleLocation(place(1, 17));
        assertEquals(List.of(place(1, 5), place(2, 3)), scale.getScaleLocations());
        assertEquals(3, copy.getScaleLocations().size());
        assertNotSame(scale.getScaleLocations().get(0), copy.getScaleLocations().get(0));

        // In pick mode, adding a place already present flips its selected flag instead of adding
        // it again.
        ApplicationModes.togglePickMode();
        scale.addScaleLocation(place(4, 4));
        ScaleLocation picked = (ScaleLocation) scale.getScaleLocations().get(2);
        assertTrue(picked.isSelected());
        scale.addScaleLocation(place(4, 4));
        assertFalse(picked.isSelected());
        scale.addScaleLocation(place(4, 4));
        assertTrue(picked.isSelected());
        assertEquals(3, scale.getScaleLocations().size());
    }

    @Test
    public void scaleManagerSavesReloadsAndSkipsBadFiles() throws Exception {
        // The C# scale is expected in a file whose name spells the sharp as s.
        File saved = write("data/scaledata/Cs Test Round Trip.xml", null);
        // These files lack a root and locations, have a fret that is not a number, and are not
        // closed XML; none may be loaded.
        write("data/scaledata/Bad Test 1.xml", "<Scale><Name>Bad</Name></Scale>");
        write("data/scaledata/Bad Test 2.xml", "<Scale><Name>Bad</Name><Root>C</Root><Locations>"
                + "<Location><String>1</String><Fret>x</Fret></Location></Locations></Scale>");
        write("data/scaledata/Bad Test 3.xml", "<Scale>");

        Scale scale = new Scale("C#", "Test Round Trip");
        scale.addScaleLocation(place(1, 9));
        scale.addScaleLocation(place(3, 16));
        ScaleManager manager = new ScaleManager();
        assertEquals(STORED, manager.getScaleNames());
        // The first call returns false yet writes the file; adding the same name again with false
        // returns true.
        assertFalse(manager.addScale(scale, true));
        assertTrue(saved.isFile());
        assertTrue(manager.addScale(scale.clone(), false));

        // A fresh manager reads the file back: C is the root at string 1, fret 9, and fret 16
        // returns with the octave flag.
        Scale reloaded = new ScaleManager().getScale("C# Test Round Trip");
        assertEquals("C#", reloaded.getScaleRoot());
        assertEquals(List.of(place(1, 9), place(3, 16)), reloaded.getScaleLocations());
        assertTrue(((ScaleLocation) reloaded.getScaleLocations().get(0)).isRoot());
        assertTrue(((ScaleLocation) reloaded.getScaleLocations().get(1)).isAboveOctave());

        // what getScale hands out is a copy
        reloaded.removeScaleLocation(place(1, 9));
        assertEquals(2, manager.getScale("C# Test Round Trip").getScaleLocations().size());
        assertNull(manager.getScale("C# Unknown"));
        assertNull(manager.getScale(null));
    }

    @Test
    public void scaleManagerSearchesByNameIgnoringCase() {
        ScaleManager manager = new ScaleManager();
        // Matching is by substring, ignoring case; the empty string matches every name.
        assertEquals(List.of("A Minor Pentatonic", "E Minor Pentatonic"), manager.searchScalesByName("pENTA"));
        assertEquals(STORED, manager.searchScalesByName(""));
        assertTrue(manager.searchScalesByName("Dorian").isEmpty());
    }

    @Test
    public void scaleManagerSearchesByLocationsAllowingOffNotes() {
        // C at fret 8 of the low E string an octave up, F at its fret 1, B at fret 2 of the A string
        Scale clicked = new Scale("C", "New Scale");
        clicked.addScaleLocation(place(1, 20));
        clicked.addScaleLocation(place(1, 1));
        clicked.addScaleLocation(place(2, 2));
        ScaleManager manager = new ScaleManager();
        // The int argument is how many clicked notes a scale may lack: 0 leaves the two scales
        // holding C, F and B, 1 adds E Minor and G Major, 2 returns all.
        assertEquals(List.of("A Minor", "C Major"), manager.searchByLocations(clicked, 0));
        assertEquals(List.of("A Minor", "C Major", "E Minor", "G Major"), manager.searchByLocations(clicked, 1));
        assertEquals(STORED, manager.searchByLocations(clicked, 2));
    }

    @Test
    public void tuningsManagerSavesReloadsAndSkipsBadFiles() throws Exception {
        // The bad file's shift has a string but no amount and must not be listed.
        File saved = write("data/shiftdata/Cs Test Tuning.xml", null);
        write("data/shiftdata/Bad Test.xml", "<Tuning><Name>Bad</Name><Shifts><Shift><String>1</String>"
                + "</Shift></Shifts></Tuning>");

        TuningsManager manager = new TuningsManager();
        List names = manager.getTuningNames();
        assertEquals(List.of("DADGAD", "Drop D", "Half Step Down", "Open D", "Open G"), names);

        ArrayList shifts = new ArrayList(List.of(new ShiftUnit(1, 2), new ShiftUnit(6, -1)));
        assertFalse(manager.addTuning("C# Test Tuning", shifts, true));
        assertTrue(saved.isFile());
        assertTrue(manager.addTuning("C# Test Tuning", shifts, false));

        // A fresh manager rebuilds the shifts in saved order; an unknown name yields null.
        ArrayList reloaded = new TuningsManager().getTuningShiftUnits("C# Test Tuning");
        assertEquals(2, reloaded.size());
        ShiftUnit last = (ShiftUnit) reloaded.get(1);
        assertEquals(6, last.getStringNum());
        assertEquals(-1, last.getShift());
        assertNull(manager.getTuningShiftUnits("Unknown"));
    }
}
