package com.microchip.mpu;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The region table of the MPU window. The constructor calls rebuild, so a new table has its model
 * and columns before any listener notification reaches it.
 */
public abstract class MPUSettingsTable extends JTable implements MPUState.StateChangeListener
{
    public MPUSettingsTable()
    {
        rebuild();
    }

    /**
     * Installs the model, the columns and their editors.
     */
    public abstract void rebuild();

    public void MPUStateChanged()
    {
        rebuild();
    }

    /**
     * Ends an edit in progress without writing it, and drops the symbol-backed model.
     */
    public void destroy()
    {
        if (isEditing())
            getCellEditor().cancelCellEditing();

        setModel(new DefaultTableModel());
    }
}
