/*
 * Shows three image buttons (acoustic, jazz, electric) that behave as a single-choice group and
 * reports the chosen guitar as a MidiPlayer instrument value. The constructor builds and wires the
 * buttons, starting with acoustic selected. A shared listener keys on each button's action command
 * and selects the clicked button while clearing the other two. getGuitarSelected reads those
 * selection flags back, and setLocation lays the buttons out in a row.
 */
package WelleLin.Gui;

import WelleLin.Sound.MidiPlayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class GuitarButtonGroup {
    private static Logger logger = 
        Logger.getLogger("WelleLin");

    private int BUTTON_WIDTH = 26;
    private int BUTTON_HEIGHT = 26;
    private JButton acousticButton;
    private JButton electricButton;
    private JButton jazzButton;
    /**
     * Static, so each new group replaces the previous array. The order acoustic, jazz, electric
     * matches the left-to-right layout in setLocation.
     */
    public static JButton[] buttons;

    /**
     * Holds the last value mapped by getGuitarSelected and starts as acoustic.
     */
    private int guitarType;

    private int BUTTON_SPACING = 5;
    public static final int NUMBER_OF_GUIT_BUT = 3;

    public GuitarButtonGroup() {
        logger.info("Creating GuitarButtonGroup");
        buildButtonGroup();

        buttons = new JButton[NUMBER_OF_GUIT_BUT];

        buttons[0] = acousticButton;
        buttons[1] = jazzButton;
        buttons[2] = electricButton;

        guitarType = MidiPlayer.ACOUSTIC_GUITAR;
    }

    private void buildButtonGroup() {
        acousticButton = buildButton("acoustic");
        electricButton = buildButton("electric");
        jazzButton = buildButton("jazz");

        GuitarButtonListener listener = new GuitarButtonListener();

        acousticButton.addActionListener(listener);
        jazzButton.addActionListener(listener);
        electricButton.addActionListener(listener);

        // The initial selection matches the acoustic default that the constructor gives
        // guitarType.
        acousticButton.setSelected(true);
    }

    //returns the midi instrument number of the selected guitar
    public int getGuitarSelected() {
        // If no button is selected, none of the branches runs and the last stored guitarType is
        // returned.
        if (acousticButton.isSelected()) {
            guitarType = MidiPlayer.ACOUSTIC_GUITAR;
        }
        else if (jazzButton.isSelected()) {
            guitarType = MidiPlayer.JAZZ_GUITAR;
        }
        else if (electricButton.isSelected()) {
            guitarType = MidiPlayer.ELECTRIC_GUITAR;
        }

        return guitarType;
    }

    public void setLocation(int inX, int inY) {
        acousticButton.setBounds(inX, inY, BUTTON_WIDTH, BUTTON_HEIGHT);
        // Each button is offset by width plus spacing (26 + 5 = 31). With inX = 10, acoustic sits
        // at 10, jazz at 41 and electric at 72.
        jazzButton.setBounds(inX + BUTTON_WIDTH + BUTTON_SPACING, inY, 
                BUTTON_WIDTH, BUTTON_HEIGHT);
        electricButton.setBounds(inX + (BUTTON_WIDTH + BUTTON_SPACING) * 2, 
                inY, BUTTON_WIDTH, BUTTON_HEIGHT);
    }

    private JButton buildButton(String inName) {
        JButton result = new JButton();
        result.setFocusable(false);
        result.setBorder(null);
        result.setContentAreaFilled(false);
        result.setIcon(new ImageIcon(getClass().getClassLoader().
                getResource("img/menu/" + inName + ".png")));
        // Swing shows the "_click" icon while the button is selected, so the chosen guitar stands
        // out.
        result.setSelectedIcon(new ImageIcon(getClass().getClassLoader().
                getResource("img/menu/" + inName + "_click.png")));
        // The listener compares against this name, so the strings must stay identical.
        result.setActionCommand(inName);

        return result;
    }

    class GuitarButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String action = e.getActionCommand();

            if (action.equals("acoustic")){
                logger.info("Selected acoustic guitar");
                // Clicking a button that is already selected keeps it selected. Only the other two
                // are cleared, so at most one button stays selected.
                acousticButton.setSelected(true);
                jazzButton.setSelected(false);
                electricButton.setSelected(false);
            }
            else if (action.equals("jazz")){
                logger.info("Selected jazz guitar");
                jazzButton.setSelected(true);
                acousticButton.setSelected(false);
                electricButton.setSelected(false);
            }
            else if (action.equals("electric")){
                logger.info("Selected electric guitar");
                electricButton.setSelected(true);
                acousticButton.setSelected(false);
                jazzButton.setSelected(false);
            }
        }
    }
}
