// Stand-in for the host program's symbol database, which can't be had here.
package com.microchip.h3.database;

public class ConfigurationDatabase
{
    private final ComponentManager componentManager = new ComponentManager();

    public ComponentManager getComponentManager()
    {
        return componentManager;
    }
}
