// Stand-in for the host program's plug-in type, which can't be had here.
package com.microchip.mh3.plugin;

public abstract class Plugin
{
    public abstract String getName();

    public abstract String getVersion();

    /** path is the plug-in's jar. */
    public abstract boolean load(String path);

    public abstract boolean unload();
}
