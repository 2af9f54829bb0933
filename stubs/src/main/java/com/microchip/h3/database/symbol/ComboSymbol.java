// Stand-in for the host program's combo symbol, which can't be had here: its value is the chosen
// string.
package com.microchip.h3.database.symbol;

import com.microchip.h3.database.component.Component;

import java.util.List;

public class ComboSymbol extends Symbol
{
    private final List<String> values;

    public ComboSymbol(Component component, String id, List<String> values, String value)
    {
        super(component, id, value);
        this.values = values;
    }

    public List<String> getValues()
    {
        return values;
    }
}
