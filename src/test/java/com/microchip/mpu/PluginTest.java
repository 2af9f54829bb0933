/*
 * Tests the plug-in's life cycle under the host. Loading in GUI mode adds the "MPU Configuration"
 * menu item and the mpu command, while headless mode adds neither. The menu item opens the window
 * with its checkboxes and eight rows, or opens nothing when a region symbol has the wrong type.
 * The command shows the window only once the manager exists, and unloading removes the item, the
 * command and the window. Each test starts the host itself, and the shared AfterEach unloads it.
 */
package com.microchip.mpu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.h3.database.symbol.Symbol;
import com.microchip.mh3.Core;
import com.microchip.mh3.HostExample;
import com.microchip.mh3.execute.Execute;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Loading, the launcher, the typed command and unloading, as the host runs them. */
class PluginTest
{
    @AfterEach
    void unload() throws Exception
    {
        Host.stop();
    }

    @Test
    void loadInGuiRegistersLauncherAndCommand() throws Exception
    {
        Host.start(Core.Type.GUI);
        assertNotNull(Host.menuItem("MPU Configuration"));
        // Execute.run returns false only when no command has that word, so true shows the command
        // was registered.
        assertTrue(Execute.run("mpu"));
    }

    @Test
    void loadHeadlessRegistersNothing() throws Exception
    {
        Host.start(Core.Type.Headless);
        assertNull(Host.menuItem("MPU Configuration"));
        // This prints "No such command: mpu" and returns false.
        assertFalse(Execute.run("mpu"));
    }

    @Test
    void launcherOpensWindowWithCheckboxesAndOneRowPerRegion() throws Exception
    {
        Host.start(Core.Type.GUI);
        Host.click("MPU Configuration");
        assertEquals(8, Host.table().getRowCount());
        assertEquals("Enable MPU", MPUmanagerWindow.enableMPU.getText());
        assertTrue(MPUmanagerWindow.enableMPU.isShowing() && MPUmanagerWindow.hfnmienaCheck.isShowing()
                && MPUmanagerWindow.privdefenaCheck.isShowing() && MPUmanagerWindow.useRecommendCheckbox.isShowing());
    }

    @Test
    void launcherOpensNothingWhenTheMpuSymbolsCannotBeRead() throws Exception
    {
        Host.start(Core.Type.GUI);
        // defineCore replaces the registered core. This line then replaces MPU_Region_0_Size with
        // a plain Symbol holding 3 instead of a key-value set, and the launcher must then create
        // no manager and no window.
        new Symbol(HostExample.defineCore(), "MPU_Region_0_Size", 3); // not a key-value set
        Host.click("MPU Configuration");
        assertNull(MPUManager.getInstance());
        assertEquals(0, Host.mpuFrames().size());
    }

    @Test
    void mpuCommandShowsWindowOnlyOnceManagerExists() throws Exception
    {
        Host.start(Core.Type.GUI);
        // Before the launcher has run there is no manager, so the command shows nothing.
        Host.edt(() -> Execute.run("mpu"));
        assertEquals(0, Host.mpuFrames().size());

        Host.click("MPU Configuration");
        Host.edt(() -> Execute.run("mpu"));
        assertEquals(1, Host.mpuFrames().size());
    }

    @Test
    void unloadRemovesLauncherAndCommandAndTearsManagerDown() throws Exception
    {
        Host.start(Core.Type.GUI);
        // Unloading right after loading must still remove the command.
        Host.stop();
        assertFalse(Execute.run("mpu"), "unloaded before the launcher was used");

        Host.start(Core.Type.GUI);
        Host.click("MPU Configuration");
        // This second unload comes after the launcher has built the manager and window, so it must
        // also tear those down.
        Host.stop();
        assertNull(Host.menuItem("MPU Configuration"));
        assertFalse(Execute.run("mpu"));
        assertNull(MPUManager.getInstance());
        assertEquals(0, Host.mpuFrames().size());
    }
}
