// Stand-in for the host program's hex symbol, which can't be had here: its value is a Long.
package com.microchip.h3.database.symbol;

import com.microchip.h3.database.component.Component;

public class HexSymbol extends Symbol
{
    public HexSymbol(Component component, String id, long value)
    {
        super(component, id, value);
    }
}
