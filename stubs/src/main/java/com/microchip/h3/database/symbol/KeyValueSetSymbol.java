// Stand-in for the host program's key-value set symbol, which can't be had here: its value is the
// Integer index of the chosen pair, and its display mode says which part of a pair is shown.
package com.microchip.h3.database.symbol;

import com.microchip.h3.database.attribute.KeyValuePairListAttribute.KeyValuePair;
import com.microchip.h3.database.component.Component;

import java.util.List;

public class KeyValueSetSymbol extends Symbol
{
    public enum DisplayMode { Key, Type, Description }

    private final List<KeyValuePair> values;
    private final DisplayMode displayMode;

    public KeyValueSetSymbol(Component component, String id, List<KeyValuePair> values,
            DisplayMode displayMode, int index)
    {
        super(component, id, index);
        this.values = values;
        this.displayMode = displayMode;
    }

    public List<KeyValuePair> getValues()
    {
        return values;
    }

    public DisplayMode getDisplayMode()
    {
        return displayMode;
    }
}
