// Stand-in for the host program's core, which can't be had here. The host's start picks the type.
package com.microchip.mh3;

public class Core
{
    public enum Type { Headless, GUI }

    private static Core instance;
    private final Type type;

    private Core(Type type)
    {
        this.type = type;
    }

    public static void start(Type type)
    {
        instance = new Core(type);
    }

    public static Core getInstance()
    {
        return instance;
    }

    public Type getType()
    {
        return type;
    }
}
