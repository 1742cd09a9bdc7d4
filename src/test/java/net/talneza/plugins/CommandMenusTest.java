/*
 * Tests the plug-in that turns the menus in Engine.items into LCDUI commands. Phone.start brings
 * up the program once. EngineMIDlet then fills Engine.items with a text field and three menus:
 * type -156 with Exit, type 0 with Game, New and Load, and type -157 with Hidden. Each test builds
 * a fresh BlackBerryMenus and finds commands by label among the keys of its commandTargets table.
 * Engine output captured by Phone.output shows which widget was activated and which script ran.
 * Shared engine state and system properties changed by a test are put back in finally blocks,
 * because every test in the run sees them.
 */
package net.talneza.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

import unnamed.Engine;
import unnamed.Menu;
import unnamed.Widget;

public class CommandMenusTest {

    private BlackBerryMenus menus;

    @Before
    public void start() throws InterruptedException {
        Phone.start();
        menus = new BlackBerryMenus();
    }

    /**
     * Scans the command keys linearly and returns null when no label matches, which the assertNull
     * checks depend on.
     */
    private Command command(String label) {
        for (Enumeration e = menus.commandTargets.keys(); e.hasMoreElements();) {
            Command command = (Command) e.nextElement();
            if (command.getLabel().equals(label)) return command;
        }
        return null;
    }

    @Test
    public void reloadMakesACommandForEachMenuItem() {
        menus.reloadMenu();
        // Three commands are expected: Exit, New and Load. Game is the type 0 menu's header and
        // the -157 menu gives none.
        assertEquals(3, menus.commandTargets.size());
        assertEquals(Command.EXIT, command("Exit").getCommandType());
        assertEquals(0, command("Exit").getPriority());
        assertEquals(Command.ITEM, command("New").getCommandType());
        assertEquals(1, command("Load").getPriority());
        assertNull("a menu's first item is its header", command("Game"));
        assertNull("type -157 makes no commands", command("Hidden"));
        // Exit is the only EXIT command here, so its widget is expected as the default target.
        assertEquals("Exit", menus.defaultTarget.getLabel());
    }

    @Test
    public void refreshDropsTheCommandsOfAMenuThatIsGone() {
        // A second -156 menu whose one item is Quit; unlike the type 0 menu, its first item still
        // gets a command, so the count goes from 3 to 4.
        Menu quit = new Menu();
        quit.type = -156;
        Widget item = new Widget();
        item.setProperty("label", "Quit");
        quit.addElement(item);
        // Appended after the existing menus, so its EXIT command comes last, and the test expects
        // the last EXIT to become the default.
        Engine.items.addElement(quit);
        try {
            menus.reloadMenu();
            assertEquals(4, menus.commandTargets.size());
            assertSame("the last EXIT is the default", item, menus.defaultTarget);
        } finally {
            // Removed in finally so a failed assertion cannot leave the extra menu in place for
            // later tests.
            Engine.items.removeElement(quit);
        }
        // refreshMenu alone must notice the removal: the count drops back to 3 and the default
        // returns to Exit.
        menus.refreshMenu();
        assertEquals(3, menus.commandTargets.size());
        assertNull(command("Quit"));
        assertEquals("Exit", menus.defaultTarget.getLabel());
    }

    @Test
    public void firingACommandActivatesItsWidgetAndRunsTheScript() {
        menus.reloadMenu();
        // Engine.log and Interpreter.execute print to System.out, which Phone.output captures
        // while the action runs.
        String log = Phone.output(new Runnable() {
            public void run() {
                menus.commandAction(command("Load"), Engine.canvas);
            }
        });
        assertTrue(log, log.contains("activate Load") && log.contains("execute gs.MP() true"));

        log = Phone.output(new Runnable() {
            public void run() {
                // A command the plug-in never made is expected to fall back to the default target,
                // activating Exit and running no script.
                menus.commandAction(new Command("Other", Command.BACK, 0), Engine.canvas);
            }
        });
        assertTrue(log, log.contains("activate Exit"));
        assertFalse(log, log.contains("gs.MP()"));
    }

    @Test
    public void supportedOnlyOnTheBlackBerryPlatform() throws Exception {
        // With the platform property as the emulator leaves it, the plug-in must report itself
        // unsupported; only the BlackBerry platform string switches it on.
        assertFalse(menus.isSupported());
        String platform = System.getProperty("microedition.platform");
        System.setProperty("microedition.platform", "RIM Wireless Handheld");
        try {
            assertTrue(menus.isSupported());
        } finally {
            System.setProperty("microedition.platform", platform);
        }
        String log = Phone.output(new Runnable() {
            public void run() {
                // The call to open is expected to give null and to leave a log entry naming
                // CommandMenus.open.
                assertNull(menus.callMethod("open", new Vector()));
            }
        });
        assertTrue(log, log.contains("CommandMenus.open"));
    }
}
