/*
 * Builds the application's menu bar and routes every menu item to one shared ActionListener, which
 * tells items apart only by their action command strings. The constructor stores the listener,
 * loads the icons and then builds the menus, in that order, because buildMenu both registers the
 * listener and assigns the icons. Scale and tuning entries are not fixed: callers add them at
 * runtime through addScaleName and addTuningName. addScaleName files each scale under a per-key
 * submenu that it looks up through keyRootMap. setFilterMenu reads the shared
 * ApplicationModes.filterMode and moves the check icon onto the matching Filter item.
 */
package WelleLin.Gui;

import WelleLin.Filters.ScaleFilter;
import WelleLin.Utils.ApplicationModes;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class GuitarMenuBar extends JMenuBar
{
    private static Logger logger = Logger.getLogger("WelleLin");

    JMenu menuFile;
    JMenu editFile;
    JMenu tuneMenu;
    JMenu filterMenu;
    JMenu menuHelp;
    JMenu loadMenu;
    JMenu fileFind;

    JMenuItem editFileClear;
    JMenuItem editBottomClear;
    JMenuItem editReset;
    JMenuItem editChangeOrientation;

    JMenuItem menuFileSave;
    JMenuItem menuFileSaveTune;
    JMenuItem menuFileExit;
    JMenuItem fileFindNone;
    JMenuItem fileFindOne;
    JMenuItem fileFindTwo;
    JMenuItem menuFilterNone;
    JMenuItem menuFilter3Note;
    JMenuItem menuFilterBox;
    JMenuItem menuHelpUse;

    private ImageIcon saveIcon;
    private ImageIcon clearIcon;
    private ImageIcon searchIcon;
    private ImageIcon checkIcon;
    private ImageIcon noIcon;

    /**
     * Maps each note name to the menu that receives that key's next scale; the entry starts as the
     * key's submenu and is replaced by each overflow submenu, so it always points at the newest
     * one.
     */
    private HashMap keyRootMap;
    private ActionListener actionListener;

    public GuitarMenuBar(ActionListener actionListener)
    {
        logger.info("Creating GuitarMenuBar");
        // Must be assigned before buildMenu runs, since every item built there registers this
        // listener.
        this.actionListener = actionListener;
        keyRootMap = new HashMap(12);
        // Runs before buildMenu because buildMenu hands these icons to the items; built first, the
        // items would get null icons.
        loadImages();
        buildMenu();
    } // end constructor

    private void loadImages()
    {
        // Resources are looked up through the class loader, so the paths are relative to the
        // classpath root.
        ClassLoader cl = this.getClass().getClassLoader();
        saveIcon = new ImageIcon(cl.getResource("img/menu/save_icon.png"));
        clearIcon = new ImageIcon(cl.getResource("img/menu/clear_icon.png"));
        searchIcon = new ImageIcon(cl.getResource("img/menu/search_icon.png"));
        checkIcon = new ImageIcon(cl.getResource("img/menu/check_icon.png"));
        noIcon = new ImageIcon(cl.getResource("img/menu/no_icon.png"));
    } // end loadImages

    private void buildMenu()
    {
        // instantiate menus and menu items
        menuFile = new JMenu();
        editFile = new JMenu();
        tuneMenu = new JMenu();
        filterMenu = new JMenu();
        menuHelp = new JMenu();
        loadMenu = new JMenu();
        fileFind = new JMenu();

        editFileClear = new JMenuItem();
        editBottomClear = new JMenuItem();
        editReset = new JMenuItem();
        editChangeOrientation = new JMenuItem();

        fileFindNone = new JMenuItem();
        fileFindOne = new JMenuItem();
        fileFindTwo = new JMenuItem();
        menuFileSave = new JMenuItem();
        menuFileSaveTune = new JMenuItem();
        menuFileExit = new JMenuItem();

        menuFilterNone = new JMenuItem();
        menuFilter3Note = new JMenuItem();
        menuFilterBox = new JMenuItem();

        menuHelpUse = new JMenuItem();

        // configure menus and menu items
        menuFile.setLabel("File");
        fileFind.setLabel("Find Matching Scales");
        fileFind.setIcon(searchIcon);

        fileFindNone.setLabel("Allow No Off Notes");
        // The trailing digit in these three commands matches the number of off notes the label
        // allows: 0, 1 or 2.
        fileFindNone.setActionCommand("Find Scales 0");
        fileFindNone.addActionListener(actionListener);

        fileFindOne.setLabel("Allow One Off Note");
        fileFindOne.setActionCommand("Find Scales 1");
        fileFindOne.addActionListener(actionListener);

        fileFindTwo.setLabel("Allow Two Off Notes");
        fileFindTwo.setActionCommand("Find Scales 2");
        fileFindTwo.addActionListener(actionListener);

        menuFileSave.setLabel("Save Scale");
        menuFileSave.setIcon(saveIcon);
        menuFileSave.setActionCommand("Save");
        menuFileSave.addActionListener(actionListener);

        menuFileSaveTune.setLabel("Save Tuning");
        menuFileSaveTune.setActionCommand("Save Tuning");
        menuFileSaveTune.addActionListener(actionListener);

        menuFileExit.setLabel("Exit");
        menuFileExit.setActionCommand("Exit");
        menuFileExit.addActionListener(actionListener);

        editFile.setLabel("Edit");
        editFileClear.setLabel("Clear Upper Fretboard");
        editFileClear.setIcon(clearIcon);
        editFileClear.setActionCommand("Clear Scale");
        editFileClear.addActionListener(actionListener);

        editBottomClear.setLabel("Clear Lower Fretboard");
        editBottomClear.setActionCommand("Clear Display");
        editBottomClear.addActionListener(actionListener);

        editReset.setLabel("Tune Guitars Standard");
        editReset.setActionCommand("Tune Standard");
        editReset.addActionListener(actionListener);

        editChangeOrientation.setLabel("Change Fretboard Orientation");
        editChangeOrientation.setActionCommand("Change Orientation");
        editChangeOrientation.addActionListener(actionListener);

        tuneMenu.setLabel("Tune");
        filterMenu.setLabel("Filter");

        menuFilterNone.setLabel("No Filter");
        // The menu starts with No Filter checked, the same icon set setFilterMenu gives for
        // NO_FILTER.
        menuFilterNone.setIcon(checkIcon);
        menuFilterNone.setActionCommand("No Filter");
        menuFilterNone.addActionListener(actionListener);

        menuFilter3Note.setLabel("3 Note Per String");
        menuFilter3Note.setIcon(noIcon);
        menuFilter3Note.setActionCommand("3 Note Filter");
        menuFilter3Note.addActionListener(actionListener);

        menuFilterBox.setLabel("Box Filter");
        menuFilterBox.setIcon(noIcon);
        menuFilterBox.setActionCommand("Box Filter");
        menuFilterBox.addActionListener(actionListener);

        menuHelp.setLabel("Help");
        menuHelpUse.setLabel("Using Guitar Scale Assistant");
        menuHelpUse.setActionCommand("Show Help");
        menuHelpUse.addActionListener(actionListener);

        // This menu is filled by the loop below with twelve key submenus, which addScaleName later
        // populates.
        loadMenu.setLabel("View Scale");

        // Creates one submenu per entry of Note_Names at indexes 0 to 11 and registers each in
        // keyRootMap, so addScaleName can find it by the root text of a scale name.
        for (int i = 0; i < 12; i++)
        {
            JMenu keyMenu = new JMenu();
            keyMenu.setLabel(ApplicationModes.Note_Names[i]);
            keyRootMap.put(ApplicationModes.Note_Names[i], keyMenu);
            loadMenu.add(keyMenu);
        } // end for( int i=0; i<12; i++ )

        // add the menu items
        fileFind.add(fileFindNone);
        fileFind.add(fileFindOne);
        fileFind.add(fileFindTwo);

        menuFile.add(loadMenu);
        menuFile.addSeparator();
        menuFile.add(fileFind);
        menuFile.addSeparator();
        menuFile.add(menuFileSave);
        menuFile.add(menuFileSaveTune);
        menuFile.addSeparator();
        menuFile.add(menuFileExit);

        editFile.add(editFileClear);
        editFile.add(editBottomClear);
        editFile.addSeparator();
        editFile.add(editReset);
        editFile.addSeparator();
        editFile.add(editChangeOrientation);

        filterMenu.add(menuFilterNone);
        filterMenu.add(menuFilter3Note);
        filterMenu.add(menuFilterBox);

        menuHelp.add(menuHelpUse);

        // add menus to menu bar
        this.add(menuFile);
        this.add(editFile);
        // The Tune menu starts empty and gets its entries only through addTuningName.
        this.add(tuneMenu);
        this.add(filterMenu);
        this.add(menuHelp);
    } // end buildMenu()

    public void setFilterMenu()
    {
        // The checkmark follows the shared mode, not the item last clicked, so callers must update
        // filterMode before calling this.
        int filterMode = ApplicationModes.filterMode;
        switch (filterMode)
        {
            case ScaleFilter.NO_FILTER:
            {
                menuFilterNone.setIcon(checkIcon);
                menuFilter3Note.setIcon(noIcon);
                menuFilterBox.setIcon(noIcon);
                break;
            } // end no filter
            case ScaleFilter.THREE_NOTE_FILTER:
            {
                menuFilterNone.setIcon(noIcon);
                menuFilter3Note.setIcon(checkIcon);
                menuFilterBox.setIcon(noIcon);
                break;
            } // end 3 note filter
            case ScaleFilter.BOX_FILTER:
            {
                menuFilterNone.setIcon(noIcon);
                menuFilter3Note.setIcon(noIcon);
                menuFilterBox.setIcon(checkIcon);
                break;
            } // end box filter
            // An unknown mode leaves all three icons as they were.
            default:
            {
                break;
            } // end default
        } // end switch (ApplicationModes.filterMode)
    } // end setFilterMenu()

    public void addScaleName(String inScaleName)
    {
        // The key root is the text before the first space; for example "C# Minor" gives "C#".
        int spaceIdx = inScaleName.indexOf(" ");
        // The name must contain a space: with none, indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String keyRoot = inScaleName.substring(0, spaceIdx);

        // create menu item for scale
        JMenuItem tmpMenuItem = new JMenuItem();
        tmpMenuItem.setLabel(inScaleName);
        tmpMenuItem.setActionCommand(inScaleName);
        tmpMenuItem.addActionListener(actionListener);

        // A name whose root is not one of the twelve note names is dropped with no menu item and
        // no error.
        if (keyRootMap.containsKey(keyRoot))
        {
            JMenu rootMenu = (JMenu) keyRootMap.get(keyRoot);
            // getItemCount counts separators as well as scale items.
            int itemCount = rootMenu.getItemCount();
            // Once a menu holds 25 or more entries, a "more..." submenu is appended and becomes
            // the target, so long keys form a chain of nested submenus.
            if (itemCount > 24)
            {
                JMenu moreMenu = new JMenu("more...");
                rootMenu.add(moreMenu);
                // Later scales for this key go into the new submenu; the full menu is never
                // written to again.
                keyRootMap.put(keyRoot, moreMenu);
                rootMenu = moreMenu;
                // Resetting the count makes the first item in the new submenu skip the group
                // comparison, so it never starts with a separator.
                itemCount = 0;
            } // end if(itemCount > 24)
            if (itemCount > 0) // if this isn't the first item added
            {
                // get the previous scale name
                String lastScaleName = rootMenu.getItem(itemCount - 1).getLabel();

                // check to see if groups are different
                int index = lastScaleName.indexOf(" ");
                // The last entry is always a scale item, because a separator is only added right
                // before an item.
                if (index > 0)
                {
                    // get the group section of the previous name
                    String groupStr = lastScaleName.substring(index + 1, index + 2);
                    // get the group section of the new name
                    String groupStr2 = inScaleName.substring(index + 1, index + 2);

                    // add the separator if the groups are different
                    if (!groupStr.equals(groupStr2))
                    {
                        rootMenu.addSeparator();
                    } // end if( groupStr.equals(groupStr2) )
                } // end if( lastScaleName.indexOf(" ") > 0 )
            } // end if(itemCount > 0)
            rootMenu.add(tmpMenuItem);
        } // end if( keyRootMap.containsKey(keyRoot) )
    } // end addScaleName()

    /**
     * Adds a tuning under the Tune menu. The "Tune -" prefix lets the listener tell tuning
     * commands from the others: for example "Drop D" arrives as "Tune -Drop D".
     */
    public void addTuningName(String inTuningName)
    {
        // create menu item for tuning
        JMenuItem tmpMenuItem = new JMenuItem();
        tmpMenuItem.setLabel(inTuningName);
        tmpMenuItem.setActionCommand("Tune -" + inTuningName);
        tmpMenuItem.addActionListener(actionListener);

        tuneMenu.add(tmpMenuItem);
    } // end addTuningName()
} // end class GuitarMenuBar
