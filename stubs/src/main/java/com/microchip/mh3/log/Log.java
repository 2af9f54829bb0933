// Stand-in for the host program's log, which can't be had here: it prints to standard error.
package com.microchip.mh3.log;

public class Log
{
    public enum Severity { Error }

    public enum Level { USER }

    public static void write(String source, Severity severity, String message, Level level)
    {
        System.err.println(severity + " [" + source + "] " + message);
    }
}
