// Stand-in for the host program's database component, which can't be had here: a component that
// holds symbols by ID.
package com.microchip.h3.database.component;

import com.microchip.h3.database.symbol.Symbol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Component
{
    private final String id;
    private final Map<String, Symbol> symbols = new ConcurrentHashMap<>();

    protected Component(String id)
    {
        this.id = id;
    }

    public String getID()
    {
        return id;
    }

    /** Called by each new symbol of this component. */
    public void addSymbol(Symbol symbol)
    {
        symbols.put(symbol.getID(), symbol);
    }

    public Symbol getSymbolByID(String symbolID)
    {
        return symbols.get(symbolID);
    }

    public Object getSymbolValue(String symbolID)
    {
        return symbols.get(symbolID).getValue();
    }
}
