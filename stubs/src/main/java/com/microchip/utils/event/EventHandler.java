// Stand-in for the host program's event handler type, which can't be had here.
package com.microchip.utils.event;

public interface EventHandler
{
    String getHandlerName();

    /** The event classes this handler receives. */
    Class<?>[] getEventFilters();

    void handleEvent(Event evt) throws Exception;
}
