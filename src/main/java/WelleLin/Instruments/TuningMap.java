package WelleLin.Instruments;

import WelleLin.Utils.ShiftUnit;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * A column of six tuners, one per string, stacked top to bottom by string number.
 */
class TuningMap{
    
    private static Logger logger = Logger.getLogger("WelleLin");  //Sets up the logger used to log errors and problems
    private int x;                                                 //Holds the x value of the TuningMap
    private int y;                                                 //Holds the y value of the TuningMap
    /**
     * Six tuners of height 23 give 6 * 23 = 138.
     */
    private int HEIGHT = 138;                                      //Holds the height of the TuningMap
    private int WIDTH = 51;                                        //Holds the width of the TuningMap
    ArrayList tuners;                                                //Holds the six tuners that the TuningMap uses
    
    //Constructor
    public TuningMap(){
        logger.info("Creating Tuner Map");
        buildTunerList();
    }
    
    private void buildTunerList(){
        //Creates each of the six tuners with the corresponding string num
        tuners = new ArrayList();
        // String numbers run 1 to 6, matching Standard_Tuning_Index slots 0 to 5.
        for(int i = 1; i <= 6; i++){
            tuners.add(new Tuner(i));
        }
    }
    
    //Mutator methods
    public void setX(int inX){
        x = inX;
        Iterator itrTuners = tuners.iterator();
        while(itrTuners.hasNext()){
            ((Tuner)itrTuners.next()).setX(x);
        }
    }
    
    public void setY(int inY){
        y = inY;
        Iterator itrTuners = tuners.iterator();
        while(itrTuners.hasNext()){
            Tuner tmpTuner = (Tuner)itrTuners.next();
            // Placement depends on the string number, not on list order. With y = 10, string 3
            // goes to 10 + 23 * 2 = 56.
            int tunerY = y + (tmpTuner.getHeight() * (tmpTuner.getStringNumber() - 1));
            tmpTuner.setY(tunerY);
        }
    }
    
    //Accessors methods
    public ArrayList getTuners(){
        // Returns the live list, not a copy, so changes to it change this map.
        return tuners;
    }
    
    public ShiftUnit processClick(Point clickPoint){
        // Stays null when no tuner contains the point, which includes the border rows shared by
        // two tuners. Callers must check for null.
        ShiftUnit shiftUnit = null;
        Iterator itrTuners = tuners.iterator();
        //Cycle through the six tuners and determine which tuner was clicked, and send that clickPoint to the 
        //correct tuner to be processed
        while(itrTuners.hasNext()){
            Tuner tempTuner = (Tuner)itrTuners.next();
            if(tempTuner.containsPoint(clickPoint)){
                shiftUnit = tempTuner.processClick(clickPoint);
            }
        }
        return shiftUnit;
    }
    
    
    public ArrayList resetToStandard(){
        ArrayList shiftUnits = new ArrayList();
        Iterator itrTuners = tuners.iterator();
        //Resets the tuners to standard tuning
        while(itrTuners.hasNext()){
            Tuner tempTuner = (Tuner)itrTuners.next();
            // The shift must be read before tuneStandard, which would make it 0. Each unit undoes
            // the current tuning of its string.
            shiftUnits.add(tempTuner.getStandardTuneShift());
            tempTuner.tuneStandard();
        }
        return shiftUnits;
    }
    
    public ArrayList getTuningShifts(){
        ArrayList shiftUnits = new ArrayList();
        Iterator itrTuners = tuners.iterator();
        //Returns a list of the cumulative shifts of the tuners
        while(itrTuners.hasNext()){
            Tuner tempTuner = (Tuner)itrTuners.next();
            shiftUnits.add(tempTuner.getCumulativeShift());
        }
        return shiftUnits;
    }
    
    /**
     * A negative shift tunes up and a positive shift tunes down, matching Tuner's sign rule. A
     * shift of 0 or an unknown string number changes nothing.
     */
    public void tune(ShiftUnit inShiftUnit){
        //Applies the given ShiftUnit to the tuner with the matching string number
        Iterator itrTuners = tuners.iterator();
        while(itrTuners.hasNext()){
            Tuner tempTuner = (Tuner)itrTuners.next();
            int tunerNum = tempTuner.getStringNumber();
            int shiftNum = inShiftUnit.getStringNum();
            if(tunerNum == shiftNum){
                //Here we have the correct Tuner, tempTuner, to send a shift to
                //Now we send it that number of shifts
                int shift = inShiftUnit.getShift();
                if(shift < 0){
                    //tuneUp
                    int shiftPos = Math.abs(shift);
                    for(int i = 0; i < shiftPos; i++){
                        tempTuner.tuneUp();
                    }
                } else if(shift > 0){
                    //tuneDown
                    for(int i = 0; i < shift; i++){
                        tempTuner.tuneDown();
                    }
                }
            }
        }
    }
    
    public boolean containsPoint(Point inPoint){
        boolean containsPoint = false;
        int pY = (int)inPoint.getY();
        int pX = (int)inPoint.getX();
        if(pY > y && pY < y + HEIGHT && pX > x && pX < x + WIDTH){
            containsPoint = true;
        }
        return containsPoint;
    }
    
}
