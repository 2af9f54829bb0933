// Stand-in for the host program's window content type, which can't be had here.
package com.microchip.mh3.windowmanager;

import java.awt.Component;

public interface IWindowContent
{
    String getContentID();

    Component getContent();

    /** The title of the window that shows this content. */
    String getPrettyName();
}
