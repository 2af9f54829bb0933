// Stand-in for the host program's window container, which can't be had here.
package com.microchip.mh3.windowmanager;

public interface IWindow
{
    int getWindowID();

    void setStateListener(IWindowStateListener listener);

    void setClosable(boolean closable);
}
