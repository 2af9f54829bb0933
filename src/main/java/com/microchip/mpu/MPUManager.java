/*
 * Keeps the MPU settings window as a static singleton. create builds the MPUState and registers
 * for events, and show rebuilds state and then opens a floating window or focuses the open one.
 * destroy closes the window and drops the state. Closing the window raises a destroy event for
 * later rather than calling destroy directly, so teardown always runs through handleEvent. create
 * must run before show, or show does nothing.
 */
package com.microchip.mpu;

import com.microchip.h3.database.DatabaseEvents;
import com.microchip.mh3.Core;
import com.microchip.mh3.event.Events;
import com.microchip.mh3.log.Log;
import com.microchip.mh3.windowmanager.IWindow;
import com.microchip.mh3.windowmanager.IWindowStateListener;
import com.microchip.mh3.windowmanager.WindowManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

public class MPUManager implements EventHandler
{
	/**
	 * Null while no window is open; show uses this to choose between building a window and
	 * focusing the existing one.
	 */
	private static MPUmanagerWindow mpuWindow;
	private static IWindow mpuContainer;

    private static MPUManager _instance = null;

    public static MPUManager getInstance()
    {
        return _instance;
    }

    /**
     * Repeated calls are ignored. If the MPUState constructor fails, the failure is logged and no
     * manager is created.
     */
    public static void create(String path)
    {
        if (_instance != null)
            return;

        // Create the MPUState (a singleton) but it is not stored here.
        try
         {
             new MPUState();
         }
         catch(Exception e)
         {
             Log.write("MPUMgr", Log.Severity.Error, "Failed to initialize mpu manager.  MPU manager will be unavailable.", Log.Level.USER);
             return;
         }

        // Set only after MPUState succeeds, so a failed create leaves getInstance null.
        _instance = new MPUManager();

        Events.addHandler(_instance);
    }

    public static void destroy()
    {
        if (_instance == null)
            return;

        Events.removeHandler(_instance);

        if (mpuWindow != null)
        {
            // The container is closed before the content is destroyed; mpuContainer keeps its old
            // value until the next createWindow replaces it.
            WindowManager.getInstance().closeWindow(mpuContainer.getWindowID());

            mpuWindow.destroy();
            mpuWindow = null;

            // The row count returns to its initial 16 until a new MPUState reads
            // MPU_NUMBER_REGIONS again.
            MPUState.nNumberofRows = 16;
        }

        MPUState.destroy();
        _instance = null;
    }

    public static void show(boolean floating)
    {
        if (_instance == null)
            return;

        if (Core.getInstance().getType() == Core.Type.Headless)
        	return;

        if (mpuWindow == null)
        {
        	// Runs before createWindow, so only listeners already registered are notified; the new
        	// window adds itself as a listener in its own constructor.
        	MPUState.rebuildNow();

        	createWindow();
        }
    	else
        WindowManager.getInstance().focusWindow(mpuContainer.getWindowID());
    }

	private static void createWindow()
	{
		mpuWindow = new MPUmanagerWindow();
		mpuContainer = WindowManager.getInstance().createWindowContainer(mpuWindow);
		mpuContainer.setStateListener(new IWindowStateListener() {
			public void windowOpened()
			{
				// Do nothing.
			}

			// destroy then runs from handleEvent after this callback has returned, and it calls
			// closeWindow on this same container itself.
			public void windowClosed()
			{
				// Raise the destroy event asynchronously
				Events.raiseEventLater(new MpuManagerDestroyEvent());
			}
		});
		mpuContainer.setClosable(true);
		WindowManager.getInstance().openFloatingWindow(mpuContainer);
		WindowManager.getInstance().focusWindow(mpuContainer.getWindowID());
	}

	private static class MpuManagerDestroyEvent extends Event
	{
		public String getID()
		{
			return "MpuManagerDestroy";
		}
	}

	/* Events this handler receives */
    private static final Class[] FILTER =
    {
        WindowManager.ResetEvent.class,
        MpuManagerDestroyEvent.class,
        DatabaseEvents.SymbolValueChangedEvent.class,
    };

    public String getHandlerName()
    {
        return this.getClass().getSimpleName();
    }

    public Class<?>[] getEventFilters()
    {
        return FILTER;
    }

    public void handleEvent(Event evt) throws Exception
    {
        // A window manager reset destroys the old window, then builds a fresh window and container
        // without calling rebuildNow.
        if (evt instanceof WindowManager.ResetEvent)
        {
            if (mpuWindow != null)
                mpuWindow.destroy();
            // Runs even when no window was open, so a reset always ends with a window open.
            createWindow();
        }

        else if (evt instanceof MpuManagerDestroyEvent)
        {
            destroy();
        }

        else if (evt instanceof DatabaseEvents.SymbolValueChangedEvent)
        {
            DatabaseEvents.SymbolValueChangedEvent dbEvt = (DatabaseEvents.SymbolValueChangedEvent)evt;

            // Every symbol change is forwarded; MPUState filters by component type and symbol ID.
            MPUState.symbolChanged(dbEvt.sym);
        }
    }

}
