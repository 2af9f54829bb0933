// Example of the host program's part, which can't be had here: it starts the stand-in host,
// defines the "core" component's MPU symbols, loads the plug-in from target/mpu.jar and runs each
// line typed on standard input as a command. Start it with --headless for the headless core.
package com.microchip.mh3;

import com.microchip.h3.database.attribute.KeyValuePairListAttribute.KeyValuePair;
import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.h3.database.symbol.ComboSymbol;
import com.microchip.h3.database.symbol.HexSymbol;
import com.microchip.h3.database.symbol.KeyValueSetSymbol;
import com.microchip.h3.database.symbol.Symbol;
import com.microchip.mh3.database.Database;
import com.microchip.mh3.execute.Execute;
import com.microchip.mh3.plugin.mpu.Plugin;
import com.microchip.mh3.windowmanager.WindowManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class HostExample
{
    public static final int REGIONS = 8;
    public static final List<String> SPACES = List.of("FLASH", "SRAM", "PERIPHERALS", "SYSTEM");
    /** The core symbols of the four MPU-wide checkboxes, in the window's order. */
    public static final List<String> MPU_WIDE_SYMBOLS =
            List.of("CoreUseMPU", "CoreMPU_HFNMIENA", "CoreMPU_PRIVDEFENA", "CoreMPU_DEFAULT");
    private static final long[] BASES = {0x00000000L, 0x20000000L, 0x40000000L, 0xE0000000L};

    public static void main(String[] args) throws Exception
    {
        boolean headless = Arrays.asList(args).contains("--headless");
        Core.start(headless ? Core.Type.Headless : Core.Type.GUI);
        defineCore();
        Plugin plugin = new Plugin();

        if (!headless)
        {
            SwingUtilities.invokeAndWait(() -> {
                JFrame main = WindowManager.getInstance().getMainWindow();
                main.addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        plugin.unload();
                        System.exit(0);
                    }
                });
                main.setVisible(true);
            });
        }
        SwingUtilities.invokeAndWait(() -> plugin.load("target/mpu.jar"));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            String command = line;
            SwingUtilities.invokeAndWait(() -> Execute.run(command));
        }
        if (headless)
        {
            SwingUtilities.invokeAndWait(plugin::unload);
            System.exit(0);
        }
    }

    /** Defines the "core" component with its MPU symbols, in place of an earlier one. */
    public static FrameworkComponent defineCore()
    {
        FrameworkComponent core = new FrameworkComponent("core");
        new Symbol(core, "MPU_NUMBER_REGIONS", REGIONS);
        for (String id : MPU_WIDE_SYMBOLS)
            new Symbol(core, id, false);

        // The Cortex-M region sizes, 32B to 4GB; a pair's value is the size field, log2(size) - 1.
        String[] units = {"B", "KB", "MB", "GB"};
        List<KeyValuePair> sizes = new ArrayList<>();
        for (int bits = 5; bits <= 32; bits++)
        {
            String size = (1 << bits % 10) + units[bits / 10];
            sizes.add(new KeyValuePair("REGION_SIZE_" + size, String.valueOf(bits - 1), size));
        }
        List<KeyValuePair> types = List.of(
            new KeyValuePair("STRONGLY_ORDERED", "0", "Strongly-ordered"),
            new KeyValuePair("DEVICE", "1", "Device"),
            new KeyValuePair("NORMAL_WT", "2", "Normal, write-through, no write allocate"),
            new KeyValuePair("NORMAL_WB", "3", "Normal, write-back, no write allocate"),
            new KeyValuePair("NORMAL", "4", "Normal, non-cacheable"),
            new KeyValuePair("NORMAL_WB_WRA", "5", "Normal, write-back, read and write allocate"));
        List<KeyValuePair> accesses = List.of(
            new KeyValuePair("NO_ACCESS", "0", "No access"),
            new KeyValuePair("PRIV_RW", "1", "Privileged read-write, unprivileged no access"),
            new KeyValuePair("PRIV_RW_UNPRIV_RO", "2", "Privileged read-write, unprivileged read-only"),
            new KeyValuePair("FULL_ACCESS", "3", "Full access"),
            new KeyValuePair("PRIV_RO", "5", "Privileged read-only, unprivileged no access"),
            new KeyValuePair("RO", "6", "Read-only"));

        for (int r = 0; r < REGIONS; r++)
        {
            String region = "MPU_Region_" + r;
            String space = SPACES.get(r % SPACES.size());
            new Symbol(core, region + "_Enable", r < SPACES.size());
            new Symbol(core, region + "_Execute", r == 0);
            new Symbol(core, region + "_Share", false);
            new Symbol(core, "MPU_Region_Name" + r, space);
            new ComboSymbol(core, "MPU_Region_Name" + r + "_Options", SPACES, space);
            new HexSymbol(core, region + "_Address", BASES[r % BASES.length]);
            new KeyValueSetSymbol(core, region + "_Size", sizes, KeyValueSetSymbol.DisplayMode.Description, 15);
            new KeyValueSetSymbol(core, region + "_Type", types, KeyValueSetSymbol.DisplayMode.Description, 0);
            new KeyValueSetSymbol(core, region + "_Access", accesses, KeyValueSetSymbol.DisplayMode.Description, 3);
        }
        Database.get().getComponentManager().addComponent(core);
        return core;
    }
}
