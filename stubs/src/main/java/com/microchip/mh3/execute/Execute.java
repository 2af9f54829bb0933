// Stand-in for the host program's command console, which can't be had here.
package com.microchip.mh3.execute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Execute
{
    public abstract static class Command
    {
        public abstract String getName();

        /** The word that runs this command. */
        public abstract String getCommand();

        public abstract void exec(List<String> args);
    }

    private static final Map<String, Command> commands = new ConcurrentHashMap<>();

    public static void addCommand(Command command)
    {
        commands.put(command.getCommand(), command);
    }

    public static void removeCommand(String command)
    {
        commands.remove(command);
    }

    /**
     * Runs one typed line: its first word picks the command, the other words are its args.
     * Returns false, after saying so, when there is no such command.
     */
    public static boolean run(String line)
    {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty())
            return true;
        Command command = commands.get(words[0]);
        if (command == null)
        {
            System.out.println("No such command: " + words[0]);
            return false;
        }
        command.exec(new ArrayList<>(Arrays.asList(words).subList(1, words.length)));
        return true;
    }
}
