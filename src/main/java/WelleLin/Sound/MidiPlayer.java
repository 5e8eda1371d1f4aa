package WelleLin.Sound;

import WelleLin.Utils.ApplicationModes;
import WelleLin.Utils.Scale;
import WelleLin.Utils.ScaleLocation;
import WelleLin.Utils.ShiftUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;

/**
 * Builds a one-track MIDI sequence on each play call and plays it through the system sequencer
 * wired to the synthesizer. Only one sequence plays at a time.
 */
public class MidiPlayer {
    
    private static Logger logger = Logger.getLogger("WelleLin");   //Used to log information and error messages

    //Midi Metadata
    public static final int END_OF_TRACK = 47;         //Lets the application check if a track is over

    //Midi Constants
    public static final int ACOUSTIC_GUITAR = 24;      //Applicaton mode for the acoustic guitar instrument
    public static final int JAZZ_GUITAR = 26;          //Applicaton mode for the Jazz guitar instrument
    public static final int ELECTRIC_GUITAR = 30;      //Applicaton mode for the electric guitar instrument
    
    public static final int MID_TEMPO = 170;
    public static final int MID_VOLUME = 50;
    public static final int MID_FREQUENCY = 4;
    /**
     * Added to a tuning index to form the MIDI key, so index 12 plays key 40.
     */
    public static final int BASE_NOTE = 28;            //Base value for notes passed to the Track
    
    private int instrument;
    private int tempo;
    private int velocity;
    private int chordVelocity;
    private int chordFrequency;
    private boolean playing = false;
    private int[] noteSequence;                        //Used to hold midi note values for the scales
    private int[] chordNoteSequence;                   //Used to hold midi note values for the chords
    private int[] scaleNoteSequence;                   //Used to hold midi note values for the chord's scale
    private Sequence sequence;                         //Sequence that will hold the midi data    
    private Sequencer sequencer;                       //Used to play the Sequence object
    private Synthesizer synthesizer;                   //Turns the sequenced midi data into sound
    private Track track;                               //Holds the midi notes in tracks
    private ShortMessage sm;                           //Used to alter the midi information
    private ShortMessage on;                           //Used to turn on a note
    private ShortMessage off;                          //Used to turn off a note
    
    //Constructor
    public MidiPlayer(){
        logger.info("Creating MidiPlayer");
        instrument = ACOUSTIC_GUITAR;
        tempo = MID_TEMPO;
        velocity = MID_VOLUME;
        // Integer math: 50 * 3 / 4 = 37, so chords sound softer than scale notes.
        chordVelocity = velocity*3/4;
        chordFrequency = MID_FREQUENCY;            //Holds how often chords will be played if a scale is played at the same time, which is played once per measure
        
        try{
            //Gets a Sequencer instance from the Java API
            sequencer = MidiSystem.getSequencer();
            //Listen for the end of each sequence, so a scale plays once before the next play is taken
            sequencer.addMetaEventListener(new MetaEventListener(){
                public void meta(MetaMessage m){
                    if(m.getType() == END_OF_TRACK){
                        playing = false;
                    }
                }
            });
            //Opens a sequencer so that it will play
            sequencer.open();
            synthesizer = MidiSystem.getSynthesizer();
            //Opens the synthesizer so that it will play
            synthesizer.open();
            //Sends the generated sequencer info to the synthesizer so it can create a sound from it
            sequencer.getTransmitter().setReceiver(synthesizer.getReceiver());
        } catch(Exception ex){
            //A problem has occurred that we cannot do anything about so it is logged
            logger.log(Level.SEVERE, "Error creating sequencer and synthesizer", ex);
        }
    }
    
    public void setTempo(int inTempo){
        tempo = inTempo;
    }
    
    public void setVolume(int inVolume){
        velocity = inVolume;
        // Velocity goes straight into NOTE_ON and NOTE_OFF, where ShortMessage rejects values
        // outside 0 to 127. A larger volume therefore makes play fail.
        chordVelocity = velocity*3/4;
    }
    
    public void setGuitar(int inType){
        instrument = inType;
    }
 
    public void playScale(ArrayList shiftUnits , Scale inScale){
        
        // Calls are ignored while a sequence is playing. The END_OF_TRACK listener clears the
        // flag, and so does a play that fails.
        if(!playing){
            playing = true;
            //Builds the Midi friendly version of the Scale (ints) and stores them in noteSequence.
            noteSequence = buildNoteArray(shiftUnits, inScale);
            try{
                play(noteSequence);
            } catch(Exception ex){
                ex.printStackTrace();
                playing = false;
            }
        }
    }
    
    public void playScaleAndChord(ArrayList chordShift, Scale chordScale, ArrayList scaleShift , Scale inScale){
        if(!playing){
            playing = true;
            //Builds the Midi friendly version of the Chord Scale (ints) and stores them in chordNoteSequence.
            chordNoteSequence = buildChordNoteArray(chordShift, chordScale);
            //Builds the Midi friendly version of the Chord's Scale (ints) and stores them in scaleNoteSequence.
            scaleNoteSequence = buildNoteArray(scaleShift, inScale);
            try{
                play(chordNoteSequence, scaleNoteSequence);
            } catch(Exception ex){
                ex.printStackTrace();
                playing = false;
            }
        }
    }
    
    //Plays the Sequence of notes specified
    private void play(int[] notes) throws MidiUnavailableException, InvalidMidiDataException {
        //Prepare the sequence for playing
        sequence = new Sequence(Sequence.PPQ, 16);
        //Add a track to the sequence, and particular notes to that track
        addTrack(sequence, instrument, tempo, notes);
        //Prepare the sequencer for playing
        sequencer.setSequence(sequence);
        //Set the tempo at which the sequence will play
        sequencer.setTempoInBPM(tempo);
        //Play the sequence
        sequencer.start();
    }
    
    //Plays the chord and scale Sequence specified
    private void play(int[] chordNotes, int[] scaleNotes) throws MidiUnavailableException, InvalidMidiDataException {
        //Prepare the sequence for playing
        sequence = new Sequence(Sequence.PPQ, 16);
        //Add a track to the sequence, and particular notes to that track
        addTrack(sequence, instrument, tempo, chordNotes, scaleNotes);
        //Prepare the sequencer for playing
        sequencer.setSequence(sequence);
        //Set the tempo at which the sequence will play
        sequencer.setTempoInBPM(tempo);
        //Play the sequence
        sequencer.start();
    }
    
    //Adds a track to the sequence object, sets the instrument (based on an int value found in the midi docs) and 
    //adds each of the notes in the notes array.  Each note is held for 16 ticks, whose speed is set by the
    //sequencers tempo.
    
    private void addTrack(Sequence s, int instrument, int tempo, int[] notes) throws InvalidMidiDataException{
        // Notes follow back to back: three notes start at ticks 0, 16 and 32, and the last one
        // ends at 48.
        int n = 0;
        int t = 0;
        int notelength = 16;
        //Create a new Track for this Sequence
        track = s.createTrack();
        //Create a MIDI Message to be used to set the instrument of the track
        sm = new ShortMessage();
        //Set the instrument of the track
        sm.setMessage(ShortMessage.PROGRAM_CHANGE, 0, instrument, 0);
        // The program change sits at tick 0 so that it comes before every note.
        track.add(new MidiEvent(sm, 0));
        //Build the scale
        while (n < notes.length) {
            int key = notes[n++];
            addNote(track, t, notelength, key, velocity);
            t += notelength;
        }
    }
    
    //Adds a track to the sequence object, sets the instrument (based on an int value found in the midi docs),
    //each of the notes in the notes array and the chord every chordFrequency notes.  Each note is held for 16 ticks,
    //whose speed is set by the sequencers tempo.
    
    private void addTrack(Sequence s, int instrument, int tempo, int[] chord, int[] notes) throws InvalidMidiDataException{
        int n = 0;
        int t = 0;
        int c = 0;
        int notelength = 16;
        int i = 0;
        //Create a new Track for this Sequence
        track = s.createTrack();
        //Create a MIDI Message to be used to set the instrument of the track
        sm = new ShortMessage();
        //Set the instrument of the track
        sm.setMessage(ShortMessage.PROGRAM_CHANGE, 0, instrument, 0);
        track.add(new MidiEvent(sm, 0));
        //Build the scale
        while (n < notes.length) {
            int key = notes[n++];
            i = 0;
            addNote(track, t, notelength, key, velocity);
            // A chord starts on every chordFrequency-th note and lasts that many notes. With 4,
            // chords start at ticks 0, 64 and 128, each 64 ticks long.
            if (c == 0)
                while (i < chord.length) {
                    addNote(track, t, notelength * chordFrequency, chord[i++], chordVelocity);
                }
            c++;
            // A chordFrequency of 0 or less resets c on every note, so a chord starts with each
            // note; with 0 the chord notes last 0 ticks.
            if(c>= chordFrequency)
                c=0;
            t += notelength;
        }
        // With no scale notes the chord sounds once at tick 0, at full velocity rather than
        // chordVelocity.
        if(notes.length == 0){
            i = 0;
            while (i < chord.length) {
                addNote(track, t, notelength * chordFrequency, chord[i++], velocity);
            }
        }
    }
    
    //Builds a Note with the given parameters and adds it to the specified Track
    private void addNote(Track track, int startTick, int tickLength, int key, int velocity) throws InvalidMidiDataException {
        on = new ShortMessage();
        // Keys outside 0 to 127 make setMessage throw InvalidMidiDataException.
        on.setMessage(ShortMessage.NOTE_ON, 0, key, velocity);
        off = new ShortMessage();
        off.setMessage(ShortMessage.NOTE_OFF, 0, key, velocity);
        track.add(new MidiEvent(on, startTick));
        track.add(new MidiEvent(off, startTick + tickLength));
    }
    
    private int[] buildNoteArray(ArrayList shiftUnits, Scale inScale){
        ArrayList noteList = new ArrayList();
        int lastNote = 0;
        // This sorts the caller's Scale in place.
        inScale.sortScaleLocations();
        Iterator itrScaleLocs = inScale.getScaleLocations().iterator();
        while(itrScaleLocs.hasNext()){
            ScaleLocation tmpScaleLoc = (ScaleLocation)itrScaleLocs.next();
            Iterator itrShifts = shiftUnits.iterator();
            while(itrShifts.hasNext()){
                ShiftUnit tmpShift = (ShiftUnit)itrShifts.next();
                // Only locations whose string has a ShiftUnit produce notes.
                if(tmpScaleLoc.getStringLocation() == tmpShift.getStringNum()){
                    int index = ApplicationModes.Standard_Tuning_Index[tmpScaleLoc.getStringLocation() - 1];
                    // Subtracting the shift raises the pitch when tuned up. Standard index 5,
                    // shift -2 and fret 3 give 10, which is key 38.
                    index -= tmpShift.getShift();
                    index += tmpScaleLoc.getFretLocation();
                    // Only notes above the last kept note are added, so repeats and lower notes
                    // are dropped. Index 0 or below is never kept, because lastNote starts at 0.
                    if(index > lastNote){
                        noteList.add(String.valueOf(index + BASE_NOTE));
                        lastNote = index;
                    }
                }
            }
        }
        int[] scaleInts = new int[noteList.size()];
        for(int i = 0; i < scaleInts.length; i++){
            scaleInts[i] = Integer.parseInt((String)noteList.get(i));
        }
        return scaleInts;
    }
    
    private int[] buildChordNoteArray(ArrayList shiftUnits, Scale inScale){
        ArrayList noteList = new ArrayList();
        inScale.sortScaleLocations();
        Iterator itrScaleLocs = inScale.getScaleLocations().iterator();
        while(itrScaleLocs.hasNext()){
            ScaleLocation tmpScaleLoc = (ScaleLocation)itrScaleLocs.next();
            Iterator itrShifts = shiftUnits.iterator();
            while(itrShifts.hasNext()){
                ShiftUnit tmpShift = (ShiftUnit)itrShifts.next();
                if(tmpScaleLoc.getStringLocation() == tmpShift.getStringNum()){
                    int index = ApplicationModes.Standard_Tuning_Index[tmpScaleLoc.getStringLocation() - 1];
                    index -= tmpShift.getShift();
                    // The fret counting the octave, so a picked note above the twelfth fret sounds an
                    // octave higher.
                    index += tmpScaleLoc.getFret();
                    // Only selected locations count and no ordering filter applies, so duplicates
                    // stay and the order follows the sorted locations.
                    if(tmpScaleLoc.isSelected()){
                        noteList.add(String.valueOf(index + BASE_NOTE));
                    }
                }
            }
        }
        int[] scaleInts = new int[noteList.size()];
        for(int i = 0; i < scaleInts.length; i++){
            scaleInts[i] = Integer.parseInt((String)noteList.get(i));
        }
        return scaleInts;
    }
}
