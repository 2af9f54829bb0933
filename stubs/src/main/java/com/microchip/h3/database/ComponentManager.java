// Stand-in for the host program's component manager, which can't be had here. The group argument
// is not used.
package com.microchip.h3.database;

import com.microchip.h3.database.component.Component;
import com.microchip.h3.database.symbol.Symbol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager
{
    private final Map<String, Component> components = new ConcurrentHashMap<>();

    /** Adds the component, in place of one with the same ID. */
    public void addComponent(Component component)
    {
        components.put(component.getID(), component);
    }

    public Symbol getSymbolByID(String group, String componentID, String symbolID)
    {
        return components.get(componentID).getSymbolByID(symbolID);
    }

    public Object getSymbolValue(String group, String componentID, String symbolID)
    {
        return components.get(componentID).getSymbolValue(symbolID);
    }

    public void setSymbolUserValue(String group, String componentID, String symbolID, Object value)
    {
        getSymbolByID(group, componentID, symbolID).setUserValue(value);
    }
}
