package WelleLin.Instruments;

import WelleLin.Utils.ApplicationModes;
import WelleLin.Utils.ShiftUnit;

import java.awt.Image;
import java.awt.Point;

import javax.swing.ImageIcon;

/**
 * One string's tuner widget: a left arrow, the current note image and a right arrow side by side,
 * 51 by 23 pixels.
 */
class Tuner{
    
    private int stringNumber;          //Holds the corrisponding string number of the tuner
    private int tunerIndex;            //Holds the current note value in the Note_Lower_Case_Names
    private int x;                     //Current x position of the Tuner
    private int y;                     //Current y position of the Tuner
    private int NOTE_X_OFFSET = 12;    //Holds the offset from the left edge to the note image
    private int LEFT_X_OFFSET = 0;     //Holds the offset from the left edge to the left click img
    private int RIGHT_X_OFFSET = 41;   //Holds the offset from the left edge to the right click img
    private int WIDTH = 51;            //Holds the width of the Tuner
    private int HEIGHT = 23;           //Holds the height of the Tuner
    Image[] noteImgs;                  //holds the note images
    private Image noteImage;           //holds the current tuner image
    private Image leftClickImg;        //Holds the left arrow image that we load into the tuner 
    private Image rightClickImg;       //Holds the right arrow image that we load into the tuner
    private int NUMBER_OF_NOTES;     //Holds the number of notes available
    
    public Tuner(int inStringNum){
        stringNumber = inStringNum;
        // Must be set before the array is sized and loadImages runs; Note_Lower_Case_Names needs
        // at least 48 entries.
        NUMBER_OF_NOTES = 48;
        noteImgs = new Image[NUMBER_OF_NOTES];
        loadImages();
        
        leftClickImg = new ImageIcon(getClass().getClassLoader().getResource("img/tuner/left.png")).getImage();
        rightClickImg = new ImageIcon(getClass().getClassLoader().getResource("img/tuner/right.png")).getImage();
        
        // stringNumber is 1-based: string 1 reads Standard_Tuning_Index[0], and 0 or a number past
        // the table throws.
        tunerIndex = ApplicationModes.Standard_Tuning_Index[stringNumber - 1];
    }
    
    private void loadImages(){
        ClassLoader cl = getClass().getClassLoader();
        //Loads the note images.
        for(int i = 0; i < NUMBER_OF_NOTES; i++){
            // Each note name must match a png under img/tuner/ on the classpath.
            noteImgs[i] = new ImageIcon(cl.getResource("img/tuner/" + ApplicationModes.Note_Lower_Case_Names[i] + ".png")).getImage();
        }
    }
    
    public void setStringNumber(int inStringNum){
        stringNumber = inStringNum;
        // Changing the string discards any tuning and goes back to that string's standard note.
        tunerIndex = ApplicationModes.Standard_Tuning_Index[stringNumber - 1];
    }
    
    public int getStringNumber(){
        return stringNumber;
    }
    
    //Mutator methods
    public void setX(int inX){
        x = inX;
    }
    
    public void setY(int inY){
        y = inY;
    }
    
    //Accessor methods
    public int getX(){
        return x;
    }
    
    public int getY(){
        return y;
    }
    
    public int getHeight(){
        return HEIGHT;
    }
    
    public int getWidth(){
        return WIDTH;
    }
    
    public Image getNoteImage(){
        return noteImgs[tunerIndex];
    }
    
    public int getNoteX(){
        return x + NOTE_X_OFFSET;
    }
    
    public Image getLeftClickImage(){
        return leftClickImg;
    }
    
    public int getLeftClickX(){
        return x + LEFT_X_OFFSET;
    }
    
    public Image getRightClickImage(){
        return rightClickImg;
    }
    
    public int getRightClickX(){
        return x + RIGHT_X_OFFSET;
    }
    
    public String getNoteName(){
        return ApplicationModes.Note_Lower_Case_Names[tunerIndex];
    }
    
    /**
     * Clicks left of x + 12 tune down and clicks right of x + 41 tune up. Anything between, on the
     * note image, gives shift 0. With x = 100, 105 gives +1, 145 gives -1 and 120 gives 0.
     */
    public ShiftUnit processClick(Point inPoint){
        int shift = 0;
        //Determines where on the tuner the click took place.
        int pX = (int)inPoint.getX();
        if(pX < x + NOTE_X_OFFSET){
            //The left side of the note was clicked
            shift = tuneDown();
        } else if(pX > x + RIGHT_X_OFFSET){
            //The right side of the note was clicked
            shift = tuneUp();
        }
        return new ShiftUnit(stringNumber, shift);
    }
    
    /**
     * Sign rule: tuning up returns -1 and tuning down returns +1. Going past the last note wraps
     * back to index 0.
     */
    public int tuneUp(){
        int shift = -1;
        tunerIndex++;
        if(tunerIndex >= NUMBER_OF_NOTES){
            tunerIndex = 0;
        }
        return shift;
    }
    
    public int tuneDown(){
        int shift = 1;
        tunerIndex--;
        if(tunerIndex < 0){
            tunerIndex = NUMBER_OF_NOTES - 1;
        }
        return shift;
    }
    
    public ShiftUnit getStandardTuneShift(){
        // This is the shift that returns the string to standard, with the same sign rule. With
        // standard 4 and index 6 it gives +2, two steps down.
        int cumulativeShift = tunerIndex - ApplicationModes.Standard_Tuning_Index[stringNumber - 1];
        return new ShiftUnit(stringNumber, cumulativeShift);
    }
    
    public ShiftUnit getCumulativeShift(){
        // Negative when tuned up. With standard 4 and index 6 it gives -2, the sum of two tuneUp
        // results.
        int cumulativeShift = ApplicationModes.Standard_Tuning_Index[stringNumber - 1] - tunerIndex;
        return new ShiftUnit(stringNumber, cumulativeShift);
    }
    
    public void tuneStandard(){
        tunerIndex = ApplicationModes.Standard_Tuning_Index[stringNumber - 1];
    }
    
    public boolean containsPoint(Point inPoint){
        boolean containsPoint = false;
        int pY = (int)inPoint.getY();
        int pX = (int)inPoint.getX();
        // The comparisons are strict, so points on the border belong to no tuner.
        if(pY > y && pY < y + HEIGHT && pX > x && pX < x + WIDTH){
            containsPoint = true;
        }
        return containsPoint;
    }
}
