/*
 * Registers the "mpu" console command, which opens the MPU manager window and does nothing until a
 * manager has been created.
 */
package com.microchip.mh3.plugin.mpu;

import com.microchip.mh3.execute.Execute;
import com.microchip.mpu.MPUManager;

import java.util.List;

public class MPUCommand extends Execute.Command
{

	public String getName()
	{
		return "mpu manager";
	}

	public String getCommand()
	{
		return "mpu";
	}

	public void exec(List<String> args)
	{
		MPUManager.show(true);
	}
}
