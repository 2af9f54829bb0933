// Stand-in for the host program's access to its symbol database, which can't be had here.
package com.microchip.mh3.database;

import com.microchip.h3.database.ConfigurationDatabase;

public class Database
{
    private static final ConfigurationDatabase database = new ConfigurationDatabase();

    public static ConfigurationDatabase get()
    {
        return database;
    }
}
