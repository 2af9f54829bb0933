// Stand-in for the host program's window state listener, which can't be had here.
package com.microchip.mh3.windowmanager;

public interface IWindowStateListener
{
    /** The window's frame has opened. */
    void windowOpened();

    /** The user has closed the closable window. */
    void windowClosed();
}
