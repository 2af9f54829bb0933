/*
 * Static state shared by the MPU window: option lists read from the core component's region 0
 * symbols, the region row count, the listener set, and the needRefresh flag that stops checkbox
 * handlers from writing back while the database drives them. The constructor must run before any
 * static getter or addListener, because the symbols and the listener set are filled only there;
 * MPUManager.create does this. rebuildNow passes a change out to the listeners. symbolChanged
 * syncs four checkboxes with database values and repaints the table.
 */
package com.microchip.mpu;

import com.microchip.h3.database.ConfigurationDatabase;
import com.microchip.h3.database.attribute.KeyValuePairListAttribute;
import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.h3.database.symbol.ComboSymbol;
import com.microchip.h3.database.symbol.KeyValueSetSymbol;
import com.microchip.h3.database.symbol.Symbol;
import com.microchip.mh3.database.Database;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MPUState
{

	private static MPUState _instance = null;
	private static ConfigurationDatabase dB;
	private static Set<StateChangeListener> _stateListeners = null;
	private static KeyValueSetSymbol sizeSymbol;
	private static KeyValueSetSymbol typeSymbol;
	private static KeyValueSetSymbol accessSymbol;
	private static ComboSymbol optionsSymbol;
	/**
	 * The constructor replaces the default 16 with MPU_NUMBER_REGIONS, and MPUManager.destroy puts
	 * 16 back.
	 */
	public static int nNumberofRows = 16;
	/**
	 * While true, checkbox listeners write to the database; symbolChanged sets it to false while
	 * it changes a checkbox so that the change is not written back.
	 */
	public static boolean needRefresh = true;


	public static void symbolChanged(Symbol symbol)
	{
		String symName;

		symName = symbol.getID();
		// Symbols from other component types return here with no repaint and needRefresh
		// untouched.
		if ((symbol.getComponent() instanceof FrameworkComponent) == false)
			return; // early exit

		FrameworkComponent component = (FrameworkComponent) symbol.getComponent();
		switch(symName)
		{
			case "CoreUseMPU":
				// Cleared before setSelected because Swing fires the checkbox's ItemListener
				// synchronously when its state changes; e.g. CoreUseMPU turning true ticks Enable
				// MPU without a second setSymbolUserValue call.
				needRefresh = false;
				// Compared as text, so only a value whose string form is exactly "true" selects
				// the box.
				MPUmanagerWindow.enableMPU.setSelected( component.getSymbolValue(symName).toString().equals("true") );
				break;
			case "CoreMPU_HFNMIENA":
				needRefresh = false;
				MPUmanagerWindow.hfnmienaCheck.setSelected( component.getSymbolValue(symName).toString().equals("true") );
				break;
			case "CoreMPU_PRIVDEFENA":
				needRefresh = false;
				MPUmanagerWindow.privdefenaCheck.setSelected( component.getSymbolValue(symName).toString().equals("true") );
				break;
			case "CoreMPU_DEFAULT":
				needRefresh = false;
				MPUmanagerWindow.useRecommendCheckbox.setSelected( component.getSymbolValue(symName).toString().equals("true") );
				break;
			default:
				break;
		}

		MPUmanagerWindow.fnRepaintTable();
		// Restored for every framework symbol, including IDs that matched no case, after the
		// repaint.
		needRefresh =  true;

	}

	public MPUState() {
		dB = Database.get();
		// The size, type and access lists come from the region 0 symbols alone; a cast to the
		// wrong symbol type throws, and MPUManager.create then logs the failure.
		sizeSymbol = (KeyValueSetSymbol) dB.getComponentManager().getSymbolByID(null, "core", "MPU_Region_0_Size");
		typeSymbol = (KeyValueSetSymbol) dB.getComponentManager().getSymbolByID(null, "core", "MPU_Region_0_Type");
		accessSymbol = (KeyValueSetSymbol) dB.getComponentManager().getSymbolByID(null, "core", "MPU_Region_0_Access");
		optionsSymbol = (ComboSymbol) dB.getComponentManager().getSymbolByID(null, "core", "MPU_Region_Name0_Options");
		_stateListeners = new HashSet<>();
		// Each construction replaces the shared symbols and starts an empty listener set, dropping
		// any listeners added before.
		_instance = this;
		fnSetNumberOfRows();
	}

	private void fnSetNumberOfRows()
	{
		// The value must unbox from an Integer; null or another type throws here during
		// construction.
		nNumberofRows = (int) dB.getComponentManager().getSymbolValue(null, "core", "MPU_NUMBER_REGIONS");
	}

	public static List<String> getSizeList()
	{
		return  getListFromKeyValueSymbol(sizeSymbol);
	}


	public static List<String> getTypeList()
	{
		return  getListFromKeyValueSymbol(typeSymbol);
	}


	public static List<String> getDataAccessList()
	{
		return  getListFromKeyValueSymbol(accessSymbol);
	}


	public static List<String> getOptionsList()
	{
		return optionsSymbol.getValues();
	}


	private static List<String> getListFromKeyValueSymbol(KeyValueSetSymbol sym)
	{
		List<String> values = new ArrayList<String>();

		// The display mode picks which field of each pair is listed; e.g. mode Key over pairs
		// (k1,v1,d1),(k2,v2,d2) gives [k1, k2], and any other mode name gives an empty list.
		switch (sym.getDisplayMode().name())
		{
			case "Key":
				for(KeyValuePairListAttribute.KeyValuePair pair : (List<KeyValuePairListAttribute.KeyValuePair>)sym.getValues())
					values.add(pair.key);
				break;

			case "Type":
				for(KeyValuePairListAttribute.KeyValuePair pair : (List<KeyValuePairListAttribute.KeyValuePair>)sym.getValues())
					values.add(pair.value);
				break;

			case "Description":
				for(KeyValuePairListAttribute.KeyValuePair pair : (List<KeyValuePairListAttribute.KeyValuePair>)sym.getValues())
					values.add(pair.description);
				break;
		}

		return values;
	}


	public static void destroy()
	{
		if (_instance == null)
			return;

		// Only the instance reference is cleared; the symbols and listeners stay until the next
		// constructor overwrites them.
		_instance = null;
	}


	public static void addListener(StateChangeListener l)
	{
		if (_stateListeners.contains(l) == false)
			_stateListeners.add(l);
	}


	public static void removeListener(StateChangeListener l)
	{
		if (_stateListeners.contains(l) == true)
			_stateListeners.remove(l);
	}


	private static void _notifyStateChanged()
	{
		// The set is iterated directly, so MPUStateChanged must not add or remove listeners while
		// this runs.
		for (StateChangeListener l : _stateListeners)
			l.MPUStateChanged();
	}


	public static void rebuildNow()
	{
		_notifyStateChanged();
	}


	public interface StateChangeListener
	{
		public void MPUStateChanged();
	}


}
