/*
 * Tests the MPU Settings window against the core symbols. Setup gives region 1 and PRIVDEFENA
 * non-default values before opening the window, so the table and checkboxes must read the symbols
 * when the window opens. The tests read table cells, edit them through their editors on the Swing
 * thread and read the symbols back. They also record the value-changed events that combo choices
 * raise, and check that region 0's display mode decides which part of each pair the choice lists
 * show.
 */
package com.microchip.mpu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.microchip.h3.database.DatabaseEvents;
import com.microchip.h3.database.attribute.KeyValuePairListAttribute.KeyValuePair;
import com.microchip.h3.database.symbol.KeyValueSetSymbol;
import com.microchip.mh3.Core;
import com.microchip.mh3.HostExample;
import com.microchip.mh3.event.Events;
import com.microchip.mpu.SettingsTable.ColumnNames;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The MPU Settings window: region table, cell edits and the four MPU-wide checkboxes. */
class WindowTest
{
    /**
     * The table of the window opened in setup.
     */
    SettingsTable table;

    @BeforeEach
    void open() throws Exception
    {
        Host.start(Core.Type.GUI);
        // The size pairs start at 2^5, so index 3 is 2^8 = "256B". Type index 2 is "Normal,
        // write-through, no write allocate" and access index 4 is "Privileged read-only,
        // unprivileged no access".
        Host.set("MPU_Region_1_Address", 0x2000A000L);
        Host.set("MPU_Region_1_Size", 3);
        Host.set("MPU_Region_1_Type", 2);
        Host.set("MPU_Region_1_Access", 4);
        Host.set("MPU_Region_1_Share", true);
        Host.set("CoreMPU_PRIVDEFENA", true);
        Host.click("MPU Configuration");
        table = Host.table();
    }

    @AfterEach
    void close() throws Exception
    {
        Host.stop();
    }

    /**
     * This assumes the table's column indexes follow the order of ColumnNames.
     */
    static int column(ColumnNames name)
    {
        return name.ordinal();
    }

    @Test
    void tableShowsEachRegionFromItsSymbols() throws Exception
    {
        // Row 1 is read across all ten columns. Enable is true because 1 < 4, the name and option
        // are both "SRAM", the address is lower-case hex without 0x, and the execute and share
        // flags are false and true.
        Object[] row = new Object[10];
        for (int c = 0; c < row.length; c++)
            row[c] = table.getValueAt(1, c);
        assertEquals(List.of("1", true, "SRAM", "SRAM", "2000a000", "256B",
                "Normal, write-through, no write allocate", "Privileged read-only, unprivileged no access", false, true),
                List.of(row));

        int address = column(ColumnNames.START_ADDRESS);
        // The model holds "2000a000" but the renderer shows "0x2000A000", so the 0x prefix and
        // upper case come from rendering.
        Host.edt(() -> assertEquals("0x2000A000",
                ((JLabel) table.prepareRenderer(table.getCellRenderer(1, address), 1, address)).getText()));
    }

    @Test
    void choiceListsFollowTheRegionZeroSymbolsDisplayMode() throws Exception
    {
        // The key, value and description all differ, so the string shown tells which mode was
        // used.
        List<KeyValuePair> pairs = List.of(new KeyValuePair("K0", "V0", "D0"));
        List<String> shown = new ArrayList<>();
        for (KeyValueSetSymbol.DisplayMode mode : KeyValueSetSymbol.DisplayMode.values())
        {
            // Each round redefines core, replaces region 0's size with a one-pair set in this
            // mode, and builds a new MPUState before reading the size list.
            var core = HostExample.defineCore();
            new KeyValueSetSymbol(core, "MPU_Region_0_Size", pairs, mode, 0);
            new MPUState();
            shown.add(MPUState.getSizeList().get(0));
        }
        // Key mode shows the key, Type mode shows the value and Description mode shows the
        // description.
        assertEquals(List.of("K0", "V0", "D0"), shown);
    }

    @Test
    void checkboxAndTextEditsWriteTheRegionsSymbols() throws Exception
    {
        Host.edt(() -> {
            for (ColumnNames name : List.of(ColumnNames.ENABLE, ColumnNames.INSTR_FETCH, ColumnNames.SHAREABLE))
            {
                // In defineCore, region 5 starts disabled (5 is not below 4), not executable (only
                // region 0 is) and not shareable. So one click on each checkbox editor must make
                // all three true.
                table.editCellAt(5, column(name));
                ((JCheckBox) table.getEditorComponent()).doClick();
            }
        });
        assertEquals(List.of(true, true, true),
                List.of(Host.value("MPU_Region_5_Enable"), Host.value("MPU_Region_5_Execute"), Host.value("MPU_Region_5_Share")));

        // "0x1f00" must be stored as the Long 0x1F00.
        type(2, ColumnNames.START_ADDRESS, "0x1f00");
        assertEquals(0x1F00L, Host.value("MPU_Region_2_Address"));
        // Empty text must leave the stored address unchanged.
        type(2, ColumnNames.START_ADDRESS, "");
        assertEquals(0x1F00L, Host.value("MPU_Region_2_Address"));

        type(4, ColumnNames.REGION_NAME, "Boot");
        // Names are stored under MPU_Region_Name<r>, not under the MPU_Region_<r>_ prefix.
        assertEquals("Boot", Host.value("MPU_Region_Name4"));
    }

    void type(int row, ColumnNames name, String text) throws Exception
    {
        Host.edt(() -> {
            table.editCellAt(row, column(name));
            ((JTextField) table.getEditorComponent()).setText(text);
            table.getCellEditor().stopCellEditing();
        });
    }

    @Test
    void comboChoicesWriteTheRegionsSymbolsAndShowInTheRebuiltTable() throws Exception
    {
        List<String> writes = new ArrayList<>();
        // Logs each value change as "ID=value" in order. The stub Symbol raises this event only
        // when the value actually changes.
        EventHandler recorder = new EventHandler()
        {
            public String getHandlerName() { return "recorder"; }
            public Class<?>[] getEventFilters() { return new Class<?>[] {DatabaseEvents.SymbolValueChangedEvent.class}; }
            public void handleEvent(Event evt)
            {
                var sym = ((DatabaseEvents.SymbolValueChangedEvent) evt).sym;
                writes.add(sym.getID() + "=" + sym.getValue());
            }
        };
        Events.addHandler(recorder);
        try
        {
            // Index 2 of SPACES is PERIPHERALS, and region 3 starts at SYSTEM (3 % 4), so this
            // choice must change both the name and its options combo.
            choose(3, ColumnNames.REGION_OPTIONS, 2);
            // An edit left before its list opened, as when another cell is clicked, then a choice.
            Host.edt(() -> {
                table.editCellAt(3, column(ColumnNames.SIZE));
                table.getCellEditor().stopCellEditing();
            });
            // Index 27 is the last size pair, 2^32 = "4GB", and the expected write is the index
            // 27, not the size string.
            choose(3, ColumnNames.SIZE, 27);
            choose(3, ColumnNames.TYPE, 1);
            choose(3, ColumnNames.DATA_ACCESS, 0);
        }
        finally
        {
            // Removing the handler in finally keeps it off the static bus for later tests, even
            // when this one fails.
            Events.removeHandler(recorder);
        }
        // Exactly these five writes must happen, in this order. Key-value sets get indexes, while
        // the name and options symbols get strings.
        assertEquals(List.of("MPU_Region_Name3=PERIPHERALS", "MPU_Region_Name3_Options=PERIPHERALS",
                "MPU_Region_3_Size=27", "MPU_Region_3_Type=1", "MPU_Region_3_Access=0"), writes);
        assertEquals(List.of("PERIPHERALS", "4GB", "Device", "No access"), List.of(table.getValueAt(3, 2),
                table.getValueAt(3, 5), table.getValueAt(3, 6), table.getValueAt(3, 7)));
    }

    void choose(int row, ColumnNames name, int index) throws Exception
    {
        Host.edt(() -> {
            table.editCellAt(row, column(name));
            JComboBox<?> combo = (JComboBox<?>) table.getEditorComponent();
            combo.setSelectedIndex(index);
            // Fires the event a closing list would fire, after the index has been set.
            combo.firePopupMenuWillBecomeInvisible();
        });
    }

    @Test
    void mpuWideCheckboxesShowAndWriteTheirSymbols() throws Exception
    {
        List<JCheckBox> boxes = Host.checkboxes();
        List<String> symbols = HostExample.MPU_WIDE_SYMBOLS;
        // Only PRIVDEFENA was set true in setup, so only its box starts ticked.
        assertEquals(List.of(false, false, true, false), boxes.stream().map(JCheckBox::isSelected).toList());

        // One click on each box flips every symbol, and a second click flips them all back.
        Host.edt(() -> boxes.forEach(JCheckBox::doClick));
        assertEquals(List.of(true, true, false, true), symbols.stream().map(Host::value).toList());
        Host.edt(() -> boxes.forEach(JCheckBox::doClick));
        assertEquals(List.of(false, false, true, false), symbols.stream().map(Host::value).toList());
    }
}
