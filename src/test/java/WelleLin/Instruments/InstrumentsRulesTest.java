/*
 * Tests that a fretboard map turns click points into string and fret places and back, and that a
 * tuning map reads arrow clicks as shifts, applies them to note names and undoes them. The
 * right-handed board is the left-handed one mirrored across a width of 700. Each test builds its
 * own maps and sets their offsets before any lookup.
 */
package WelleLin.Instruments;

import static org.junit.Assert.*;

import WelleLin.Utils.Note;
import WelleLin.Utils.ScaleLocation;
import WelleLin.Utils.ShiftUnit;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Mapping clicks to places on the fretboard, and the tuners' shifts.
 */
public class InstrumentsRulesTest {

    /**
     * Both orientations share this setup; the y offset of 15 is what the click y values in the
     * table below are measured against.
     */
    private static FretboardLocationMap board(FretboardLocationMap.Orientation inOrientation) {
        FretboardLocationMap map = new FretboardLocationMap(Fretboard.CLICKABLE, inOrientation);
        map.setY(15);
        return map;
    }

    @Test
    public void fretboardMapsClicksInBothOrientations() {
        FretboardLocationMap left = board(FretboardLocationMap.Orientation.LEFT_HAND);
        FretboardLocationMap right = board(FretboardLocationMap.Orientation.RIGHT_HAND);
        // x from the nut: slot 0 is 688..700, fret 3 is 539..587, fret 12 is 221..250, past 17 is 22
        int[][] clicks = { { 695, 28, 1, 0 }, { 563, 40, 1, 3 }, { 563, 77, 3, 3 }, { 240, 135, 6, 12 },
                { 10, 130, 5, 22 } };
        // Each row is x, y, expected string, expected fret; the right-hand map is probed at 700
        // minus x, so 563 becomes 137, the same x getNoteLocation returns below.
        for (int[] click : clicks) {
            ScaleLocation expected = new ScaleLocation(click[2], click[3]);
            assertEquals(expected, left.getScaleLocation(new Point(click[0], click[1])));
            assertEquals(expected, right.getScaleLocation(new Point(700 - click[0], click[1])));
        }

        Note note = left.getNoteLocation(new ScaleLocation(1, 3));
        assertEquals(563, note.getX());
        assertEquals(40, note.getY());
        assertEquals(137, right.getNoteLocation(new ScaleLocation(1, 3)).getX());
        // fret 23 is off the board
        assertFalse(left.getNoteLocation(new ScaleLocation(1, 11).getAboveOctave()).isAvailable());
        // Fret 10 an octave up is fret 22, the last place still on the board.
        assertTrue(left.getNoteLocation(new ScaleLocation(1, 10).getAboveOctave()).isAvailable());
    }

    /**
     * getTuningShifts hands back untyped objects, so each is cast to read its shift.
     */
    private static List<Integer> shifts(TuningMap inMap) {
        List<Integer> result = new ArrayList<Integer>();
        for (Object each : inMap.getTuningShifts()) {
            result.add(((ShiftUnit) each).getShift());
        }
        return result;
    }

    private static List<String> names(TuningMap inMap) {
        List<String> result = new ArrayList<String>();
        for (Object each : inMap.getTuners()) {
            result.add(((Tuner) each).getNoteName());
        }
        return result;
    }

    @Test
    public void tunersShiftAndResetToStandard() {
        TuningMap map = new TuningMap();
        // The click points below are absolute, so they only hit arrows because of these offsets.
        map.setX(705);
        map.setY(15);
        assertEquals(List.of("e", "a", "d", "g", "b", "e"), names(map));

        // left arrow of string 1 tunes down, right arrow of string 2 up, the note image neither
        ShiftUnit down = map.processClick(new Point(710, 25));
        assertEquals(1, down.getStringNum());
        assertEquals(1, down.getShift());
        assertEquals(-1, map.processClick(new Point(750, 48)).getShift());
        assertEquals(0, map.processClick(new Point(725, 71)).getShift());
        map.tune(new ShiftUnit(4, 2));
        // A positive shift lowers the note: e with 1 gives ds, a with -1 gives as, g with 2 gives
        // f.
        assertEquals(List.of("ds", "as", "d", "f", "b", "e"), names(map));
        assertEquals(List.of(1, -1, 0, 2, 0, 0), shifts(map));

        // The returned list holds the opposite of each shift, 1 to -1, -1 to 1 and 2 to -2, and
        // the map ends with every shift at zero.
        ArrayList undo = map.resetToStandard();
        assertEquals(-1, ((ShiftUnit) undo.get(0)).getShift());
        assertEquals(1, ((ShiftUnit) undo.get(1)).getShift());
        assertEquals(-2, ((ShiftUnit) undo.get(3)).getShift());
        assertEquals(List.of(0, 0, 0, 0, 0, 0), shifts(map));
        assertEquals(List.of("e", "a", "d", "g", "b", "e"), names(map));
    }
}
