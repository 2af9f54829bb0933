/*
 * Hooks the MPU manager into the host application: load adds a menu launcher and the mpu command,
 * and unload removes both and tears the manager down. The manager is created only on the first
 * menu click, using the parent folder of the path given to load. Headless sessions skip all of
 * this and report success.
 */
package com.microchip.mh3.plugin.mpu;

import com.microchip.mh3.Core;
import com.microchip.mh3.execute.Execute;
import com.microchip.mh3.windowmanager.WindowManager;
import com.microchip.mpu.MPUManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

public class Plugin extends com.microchip.mh3.plugin.Plugin
{
    String path;
    JMenuItem launcher;

    public String getName()
    {
        return "mpu";
    }

    public String getVersion()
    {
        return "3.0.0.0";
    }

    public boolean load(final String path)
    {
        if (Core.getInstance().getType() == Core.Type.Headless)
            return true;

        this.path = path;

        launcher = new JMenuItem("MPU Configuration");
        launcher.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // create would ignore a repeat call anyway; because getInstance stays null after a
                // failed create, the next click tries again.
                if (MPUManager.getInstance() == null)
                    MPUManager.create((new File(path)).getParent());

                MPUManager.show(true);
            }
        });

        WindowManager.getInstance().addPluginLauncher(launcher);
        Execute.addCommand(new MPUCommand());

        return true;
    }

    public boolean unload()
    {
        if (Core.getInstance().getType() == Core.Type.Headless)
            return true;

        if (launcher != null)
            WindowManager.getInstance().removePluginLauncher(launcher);

        // Removal goes by command string, so a fresh instance only supplies the same "mpu" key.
        Execute.removeCommand(new MPUCommand().getCommand());

        if (MPUManager.getInstance() != null)
        {
            MPUManager.destroy();
        }
        return true;
    }
}
