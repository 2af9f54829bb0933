// Stand-in for the host program's event bus, which can't be had here.
package com.microchip.mh3.event;

import com.microchip.mh3.log.Log;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

public class Events
{
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void addHandler(EventHandler handler)
    {
        handlers.add(handler);
    }

    public static void removeHandler(EventHandler handler)
    {
        handlers.remove(handler);
    }

    /** Hands the event now to each handler whose filters hold its class; a handler's exception is logged. */
    public static void raiseEvent(Event evt)
    {
        for (EventHandler handler : handlers)
        {
            if (!Arrays.asList(handler.getEventFilters()).contains(evt.getClass()))
                continue;
            try
            {
                handler.handleEvent(evt);
            }
            catch (Exception e)
            {
                Log.write(handler.getHandlerName(), Log.Severity.Error, evt.getID() + ": " + e, Log.Level.USER);
            }
        }
    }

    /** Queues the event on the Swing event thread. */
    public static void raiseEventLater(Event evt)
    {
        SwingUtilities.invokeLater(() -> raiseEvent(evt));
    }
}
