package com.microchip.mpu;

import javax.swing.DefaultListSelectionModel;

/**
 * A selection model under which no row, and so no cell, is ever selected.
 */
public class NullSelectionModel extends DefaultListSelectionModel
{
    @Override
    public void setSelectionInterval(int index0, int index1)
    {
    }

    @Override
    public void addSelectionInterval(int index0, int index1)
    {
    }
}
