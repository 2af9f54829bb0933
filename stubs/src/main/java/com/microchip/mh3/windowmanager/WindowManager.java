// Stand-in for the host program's window manager, which can't be had here: a main window with a
// Plugins menu and a window-layout reset, and floating windows in frames of their own.
package com.microchip.mh3.windowmanager;

import com.microchip.mh3.event.Events;
import com.microchip.utils.event.Event;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

public class WindowManager
{
    /** Raised after a window-layout reset has closed the floating windows. */
    public static class ResetEvent extends Event
    {
        public String getID()
        {
            return "WindowManagerReset";
        }
    }

    private static WindowManager instance;

    private final JFrame mainWindow = new JFrame("Configurator");
    private final JMenu plugins = new JMenu("Plugins");
    private final Map<Integer, Container> windows = new HashMap<>();
    private int nextID;

    private WindowManager()
    {
        JMenu window = new JMenu("Window");
        JMenuItem reset = new JMenuItem("Reset Window Layout");
        reset.addActionListener(e -> resetLayout());
        window.add(reset);
        JMenuBar bar = new JMenuBar();
        bar.add(plugins);
        bar.add(window);
        mainWindow.setJMenuBar(bar);
        mainWindow.setSize(480, 320);
    }

    public static synchronized WindowManager getInstance()
    {
        if (instance == null)
            instance = new WindowManager();
        return instance;
    }

    public JFrame getMainWindow()
    {
        return mainWindow;
    }

    public void addPluginLauncher(JMenuItem launcher)
    {
        plugins.add(launcher);
    }

    public void removePluginLauncher(JMenuItem launcher)
    {
        plugins.remove(launcher);
    }

    public IWindow createWindowContainer(IWindowContent content)
    {
        Container container = new Container(nextID++, content);
        windows.put(container.id, container);
        return container;
    }

    /** Shows the container's content in a frame of its own, titled by the content's pretty name. */
    public void openFloatingWindow(IWindow window)
    {
        Container container = (Container) window;
        JFrame frame = new JFrame(container.content.getPrettyName());
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.add(container.content.getContent());
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                if (container.listener != null)
                    container.listener.windowOpened();
            }

            public void windowClosing(WindowEvent e)
            {
                if (!container.closable)
                    return;
                closeWindow(container.id);
                if (container.listener != null)
                    container.listener.windowClosed();
            }
        });
        container.frame = frame;
        frame.pack();
        frame.setVisible(true);
    }

    public void focusWindow(int id)
    {
        Container container = windows.get(id);
        if (container != null && container.frame != null)
        {
            container.frame.toFront();
            container.frame.requestFocus();
        }
    }

    public void closeWindow(int id)
    {
        Container container = windows.remove(id);
        if (container != null && container.frame != null)
            container.frame.dispose();
    }

    /** Disposes the floating windows without telling their listeners, then raises ResetEvent. */
    private void resetLayout()
    {
        for (Container container : windows.values())
            if (container.frame != null)
                container.frame.dispose();
        windows.clear();
        Events.raiseEvent(new ResetEvent());
    }

    private static class Container implements IWindow
    {
        final int id;
        final IWindowContent content;
        IWindowStateListener listener;
        boolean closable;
        JFrame frame;

        Container(int id, IWindowContent content)
        {
            this.id = id;
            this.content = content;
        }

        public int getWindowID()
        {
            return id;
        }

        public void setStateListener(IWindowStateListener listener)
        {
            this.listener = listener;
        }

        public void setClosable(boolean closable)
        {
            this.closable = closable;
        }
    }
}
