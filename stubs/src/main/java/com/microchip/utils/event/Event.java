// Stand-in for the host program's event type, which can't be had here.
package com.microchip.utils.event;

public abstract class Event
{
    public abstract String getID();
}
