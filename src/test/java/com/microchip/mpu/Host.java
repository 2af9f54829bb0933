package com.microchip.mpu;

import com.microchip.mh3.Core;
import com.microchip.mh3.HostExample;
import com.microchip.mh3.database.Database;
import com.microchip.mh3.plugin.mpu.Plugin;
import com.microchip.mh3.windowmanager.WindowManager;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** Does the host's part as HostExample does, and finds what the plug-in shows. */
final class Host
{
    /**
     * start sets this and stop reads it; it holds only the last plug-in loaded.
     */
    static Plugin plugin;

    /** The four MPU-wide checkboxes, in the order of HostExample.MPU_WIDE_SYMBOLS. */
    static List<JCheckBox> checkboxes()
    {
        return List.of(MPUmanagerWindow.enableMPU, MPUmanagerWindow.hfnmienaCheck,
                MPUmanagerWindow.privdefenaCheck, MPUmanagerWindow.useRecommendCheckbox);
    }

    static void start(Core.Type type) throws Exception
    {
        Core.start(type);
        // This replaces any earlier "core" component, so each start begins from the default symbol
        // values.
        HostExample.defineCore();
        plugin = new Plugin();
        edt(() -> plugin.load("target/mpu.jar"));
    }

    static void stop() throws Exception
    {
        edt(() -> plugin.unload());
    }

    /** Runs on the Swing thread, then lets what that queued run too. */
    static void edt(Runnable action) throws Exception
    {
        SwingUtilities.invokeAndWait(action);
        // invokeAndWait runs tasks in queue order, so this empty task returns only after
        // everything the action queued with invokeLater, such as raiseEventLater, has run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    static JMenuItem menuItem(String text)
    {
        // Looks only at the direct items of each menu in the main window's bar. It returns the
        // first item whose text equals the argument, or null if none does.
        for (var element : WindowManager.getInstance().getMainWindow().getJMenuBar().getSubElements())
            for (var item : ((JMenu) element).getMenuComponents())
                if (((JMenuItem) item).getText().equals(text))
                    return (JMenuItem) item;
        return null;
    }

    static void click(String menuItem) throws Exception
    {
        // If no item matches, the NullPointerException happens on the Swing thread, and
        // invokeAndWait rethrows it wrapped in an InvocationTargetException.
        edt(() -> menuItem(menuItem).doClick());
    }

    static List<Frame> mpuFrames()
    {
        List<Frame> frames = new ArrayList<>();
        // Frame.getFrames still lists disposed frames, so isDisplayable is needed to count only
        // the live ones.
        for (Frame frame : Frame.getFrames())
            if (frame.isDisplayable() && frame.getTitle().equals("MPU Settings"))
                frames.add(frame);
        return frames;
    }

    /** The table of the one open MPU Settings window. */
    static SettingsTable table()
    {
        List<Frame> frames = mpuFrames();
        // Fails the test when there is no window or more than one.
        if (frames.size() != 1)
            throw new AssertionError(frames.size() + " MPU Settings windows");
        return find(frames.get(0));
    }

    private static SettingsTable find(Container container)
    {
        for (var child : container.getComponents())
        {
            // Searches depth-first and returns the first SettingsTable in component order.
            SettingsTable found = child instanceof SettingsTable ? (SettingsTable) child : find((Container) child);
            if (found != null)
                return found;
        }
        return null;
    }

    static Object value(String symbolID)
    {
        // The group argument is null, and the stub ComponentManager ignores it.
        return Database.get().getComponentManager().getSymbolValue(null, "core", symbolID);
    }

    static void set(String symbolID, Object value) throws Exception
    {
        edt(() -> Database.get().getComponentManager().setSymbolUserValue(null, "core", symbolID, value));
    }
}
