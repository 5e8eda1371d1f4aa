package WelleLin.Filters;

import static org.junit.Assert.*;

import WelleLin.Utils.ApplicationModes;
import WelleLin.Utils.Scale;
import WelleLin.Utils.ScaleLocation;
import WelleLin.Utils.ScaleManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The 3-note-per-string and box filters, from the position's starting degree.
 */
public class ScaleFilterTest {

    @After
    public void tearDown() {
        ApplicationModes.setFilterMode(ScaleFilter.NO_FILTER);
    }

    /** The places, as "string:fret", that the filter leaves visible. */
    private static List<String> visible(Scale inScale, int inMode, String inPosition) {
        ApplicationModes.setFilterMode(inMode);
        ScaleFilter filter = new ScaleFilter();
        filter.setFilterPosition(inPosition);
        filter.filter(inScale);
        List<String> result = new ArrayList<String>();
        for (Object each : inScale.getScaleLocations()) {
            ScaleLocation location = (ScaleLocation) each;
            if (!location.alphaApplied()) {
                result.add(location.getStringLocation() + ":" + location.getFretLocation());
            }
        }
        return result;
    }

    @Test
    public void threeNotesPerStringFromTheRoot() {
        Scale cMajor = new ScaleManager().getScale("C Major");
        // C D E on string 1, then F G A, B C D, E F G, A B C, D E F
        assertEquals(List.of("1:0", "1:8", "1:10", "2:0", "2:8", "2:10", "3:0", "3:9", "3:10", "4:0", "4:9",
                "4:10", "5:0", "5:1", "5:10", "6:0", "6:1", "6:10"), visible(cMajor, ScaleFilter.THREE_NOTE_FILTER, "I"));
        assertEquals(42, visible(cMajor, ScaleFilter.NO_FILTER, "I").size());
    }

    @Test
    public void boxWrapsPastFret11() {
        // position II of C Major starts at the D on string 1 fret 10: frets 9 to 11 and 0 to 1
        Scale cMajor = new ScaleManager().getScale("C Major");
        List<String> shown = visible(cMajor, ScaleFilter.BOX_FILTER, "II");
        for (Object each : cMajor.getScaleLocations()) {
            ScaleLocation location = (ScaleLocation) each;
            int fret = location.getFretLocation();
            assertEquals(fret >= 9 || fret <= 1,
                    shown.contains(location.getStringLocation() + ":" + fret));
        }
    }

    @Test
    public void smallScaleAtPositionSeven() {
        // four note names E G B D with the root D last: position VII starts at G
        Scale scale = new Scale("D", "Test");
        for (int fret : new int[] { 0, 3, 7, 10 }) {
            scale.addScaleLocation(new ScaleLocation(1, fret));
        }
        for (int fret : new int[] { 2, 5, 7, 10 }) {
            scale.addScaleLocation(new ScaleLocation(2, fret));
        }
        assertEquals(List.of("1:3", "1:7", "1:10", "2:2", "2:7", "2:10"),
                visible(scale, ScaleFilter.THREE_NOTE_FILTER, "VII"));
        assertEquals(List.of("1:3", "2:2", "2:5"), visible(scale, ScaleFilter.BOX_FILTER, "VII"));
    }
}
