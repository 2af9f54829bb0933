/*
 * Tests that an open MPU Settings window keeps up with the host. Each test starts the GUI core,
 * loads the plug-in and opens the window through the menu; the plug-in is unloaded afterwards. One
 * test changes symbols and checks the checkboxes, including a same-named symbol from another
 * component. Another closes the window, expects the manager and rows to be gone, then reopens it
 * and expects the current symbol values. The last resets the window layout and expects exactly one
 * new window that still works.
 */
package com.microchip.mpu;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.h3.database.component.Component;
import com.microchip.h3.database.symbol.Symbol;
import com.microchip.mh3.Core;
import com.microchip.mh3.HostExample;
import com.microchip.mh3.execute.Execute;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The window follows the host: symbol changes, closing, window-layout reset. */
class FollowTest
{
    @BeforeEach
    void open() throws Exception
    {
        Host.start(Core.Type.GUI);
        Host.click("MPU Configuration");
    }

    @AfterEach
    void close() throws Exception
    {
        Host.stop();
    }

    @Test
    void symbolChangesShowInTheWindow() throws Exception
    {
        // defineCore starts all four MPU-wide symbols at false, so setting each to true must tick
        // every box.
        for (String id : HostExample.MPU_WIDE_SYMBOLS)
            Host.set(id, true);
        assertTrue(Host.checkboxes().stream().allMatch(JCheckBox::isSelected));

        // This has the same ID as the core's CoreUseMPU but belongs to a component named "other"
        // and is false. The test expects the window to ignore it: nothing is thrown and the box
        // stays ticked.
        Symbol foreign = new Symbol(new Component("other") { }, "CoreUseMPU", false);
        // This calls the listener directly on the Swing thread instead of going through the event
        // bus.
        Host.edt(() -> assertDoesNotThrow(() -> MPUState.symbolChanged(foreign)));
        assertTrue(MPUmanagerWindow.enableMPU.isSelected());
    }

    @Test
    void closingTheWindowTearsTheManagerDown() throws Exception
    {
        SettingsTable table = Host.table();
        Frame frame = Host.mpuFrames().get(0);
        Host.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        // After the close, the instance is null, nNumberofRows reads 16, the table kept from
        // before has no rows and no MPU frame is still displayable.
        assertNull(MPUManager.getInstance());
        assertEquals(List.of(16, 0, 0), List.of(MPUState.nNumberofRows, table.getRowCount(), Host.mpuFrames().size()));

        // With no manager left, the mpu command must not bring a window back.
        Host.edt(() -> Execute.run("mpu"));
        assertEquals(0, Host.mpuFrames().size());

        // This is set while no window is open, so the reopened window must read the symbol's
        // current value rather than keep anything from the closed one.
        Host.set("CoreMPU_HFNMIENA", true);
        Host.click("MPU Configuration");
        assertEquals(8, Host.table().getRowCount());
        assertTrue(MPUmanagerWindow.hfnmienaCheck.isSelected());
    }

    @Test
    void windowLayoutResetBuildsAFreshWorkingWindow() throws Exception
    {
        Frame old = Host.mpuFrames().get(0);
        // Host.click waits for work queued by the reset, so the counts below see its result.
        Host.click("Reset Window Layout");
        assertEquals(1, Host.mpuFrames().size());
        assertNotSame(old, Host.mpuFrames().get(0));
        assertEquals(8, Host.table().getRowCount());

        // A click on the new window's checkbox must reach the symbol, which shows its listeners
        // are connected.
        Host.edt(() -> MPUmanagerWindow.enableMPU.doClick());
        assertEquals(true, Host.value("CoreUseMPU"));
        Host.edt(() -> Execute.run("mpu"));
        assertEquals(1, Host.mpuFrames().size());
    }
}
