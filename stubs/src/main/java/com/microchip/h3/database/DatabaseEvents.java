// Stand-in for the host program's database events, which can't be had here.
package com.microchip.h3.database;

import com.microchip.h3.database.symbol.Symbol;
import com.microchip.utils.event.Event;

public class DatabaseEvents
{
    /** Raised when a symbol's value has changed. */
    public static class SymbolValueChangedEvent extends Event
    {
        public final Symbol sym;

        public SymbolValueChangedEvent(Symbol sym)
        {
            this.sym = sym;
        }

        public String getID()
        {
            return "SymbolValueChanged";
        }
    }
}
