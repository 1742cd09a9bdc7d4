/*
 * Mirrors each Menu found in Engine.items as MIDP Commands on Engine.canvas, and sends command
 * selections back to the widgets they came from. The constructor registers the instance as the
 * canvas's command listener. addMenuItems creates one Command per kept menu entry and records it
 * in commandTargets, and commandAction looks the pressed Command up there. reloadMenu and
 * refreshMenu both clear and then rebuild, so commands do not pile up across rebuilds.
 */
package net.talneza.plugins;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.Menu;
import unnamed.Engine;
import unnamed.Plugin;
import unnamed.Widget;
import unnamed.MenuListener;

public class BlackBerryMenus implements CommandListener, Plugin, MenuListener {
    
    public BlackBerryMenus() {
        Engine.canvas.setCommandListener(this);
    }
    
    /**
     * Maps each added Command to its widget; clearMenu takes the Commands to remove from the
     * canvas from its keys.
     */
    public Hashtable commandTargets = new Hashtable();
    public Widget defaultTarget = null;

    private void addMenuItem(int type, int count, int index, Widget target) {
        // Type -157 menus add nothing. Entries of type -156 become EXIT commands with priority 0,
        // all others ITEM commands with priority 1, and both labels come from the widget.
        if (type == -157) return;
        // In a menu with more than one item, the first item (index 0) is skipped; a single-item
        // menu keeps its only item.
        if (count > 1 && index == 0) return;
        Command command = new Command(target.getLabel(), target.getLabel(), 
                type == -156 ? Command.EXIT : Command.ITEM, 
                        type == -156 ? 0 : 1);
        commandTargets.put(command, target);
        // The last EXIT entry added becomes the fallback that commandAction activates for unmapped
        // commands.
        if (command.getCommandType() == Command.EXIT) defaultTarget = target;
        Engine.canvas.addCommand(command);
    }
    
    private void clearMenu() {
        Enumeration enumeration = commandTargets.keys();
        while (enumeration.hasMoreElements()) Engine.canvas.removeCommand((Command)enumeration.nextElement());
        commandTargets.clear();
        defaultTarget = null;
    }
    
    public void commandAction(Command command, Displayable displayable) {
        // A mapped Command activates its widget and then runs the script "gs.MP()"; any other
        // Command only activates defaultTarget.
        if (commandTargets.get(command) != null) {
            ((Widget)commandTargets.get(command)).activate();        
            Engine.interpreter.execute("gs.MP()",true);
        } else 
            defaultTarget.activate();
    }

    private void addMenuItems() {
        Object item; int index; int count;
        Enumeration enumeration = Engine.items.elements();
        while (enumeration.hasMoreElements()) {
            if (!((item = enumeration.nextElement()) instanceof Menu)) continue;
            Enumeration menuItems = ((Menu)item).elements();
            index = 0;
            count = ((Menu)item).size();
            while (menuItems.hasMoreElements())
                addMenuItem(((Menu)item).type, count, index++, (Widget)menuItems.nextElement());
        }
    }
    
    public final String getName() {
        return "CommandMenus";
    }
    
    public final Object callMethod(String method, Vector parameters) {
        Engine.log(2, 7, getName() + "." + method,true);
        return null;
    }
    
    public final boolean isSupported() throws Exception {
        return System.getProperty("microedition.platform").equals("RIM Wireless Handheld");
    }

    public final void reloadMenu() { clearMenu(); addMenuItems(); }
    
    public final void refreshMenu() { clearMenu(); addMenuItems(); }

}
