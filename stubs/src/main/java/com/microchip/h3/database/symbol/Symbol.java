// Stand-in for the host program's symbol, which can't be had here.
package com.microchip.h3.database.symbol;

import com.microchip.h3.database.DatabaseEvents;
import com.microchip.h3.database.component.Component;
import com.microchip.mh3.event.Events;

import java.util.Objects;

public class Symbol
{
    private final Component component;
    private final String id;
    private Object value;

    public Symbol(Component component, String id, Object value)
    {
        this.component = component;
        this.id = id;
        this.value = value;
        component.addSymbol(this);
    }

    public String getID()
    {
        return id;
    }

    public Component getComponent()
    {
        return component;
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * A change prints "<component>.<symbol> = <value>" and raises SymbolValueChangedEvent; a write
     * of the value the symbol already has does neither.
     */
    public void setUserValue(Object value)
    {
        if (Objects.equals(this.value, value))
            return;
        this.value = value;
        System.out.println(component.getID() + "." + id + " = " + value);
        Events.raiseEvent(new DatabaseEvents.SymbolValueChangedEvent(this));
    }
}
