/*
 * Swing panel for the MPU settings: a settings table in a scroll pane under four checkboxes for
 * MPU enable, HFNMIENA, PRIVDEFENA and recommended settings. Each checkbox writes its boolean
 * state to a core symbol, but only while MPUState.needRefresh is true, so changes applied by
 * MPUState.symbolChanged are not echoed back. The checkboxes and the table are static so MPUState
 * can reach them without an instance; a second window would therefore replace the first one's
 * references. The panel registers with MPUState when built and unregisters in destroy, and it
 * rebuilds its table on each state change.
 */
package com.microchip.mpu;

import com.microchip.mh3.database.Database;
import com.microchip.mh3.windowmanager.IWindowContent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;

public class MPUmanagerWindow extends javax.swing.JPanel implements MPUState.StateChangeListener, IWindowContent
{
	/**
	 * Shared by fnRepaintTable and MPUStateChanged; each constructor replaces it.
	 */
	private static MPUSettingsTable table;
	public MPUmanagerWindow()
	{
		initComponents();
		table = new SettingsTable();
		tableScroll.setViewportView(table);
		table.revalidate();
		table.addNotify();
		// getColumnHeader is null until a header view is installed on the scroll pane, so this
		// line relies on the steps above having installed one; only the 40-pixel height counts,
		// because the scroll pane sets the header width.
		tableScroll.getColumnHeader().setPreferredSize(new Dimension(0, 40));
		// Registered last, so rebuildNow reaches this window only once its table is in place.
		MPUState.addListener(this);
	}


	public void destroy()
	{
		// Unregistered first, so a later rebuildNow no longer rebuilds a table that is being torn
		// down.
		MPUState.removeListener(this);
		tableScroll.setViewportView(null);

		if (table != null)
			table.destroy();
	}


	/**
	 * Called by MPUState after each framework symbol change; does nothing before the first window
	 * is built.
	 */
	public static void fnRepaintTable() {
		if(table == null)
			return;
		table.repaint();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tableScroll = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        enableMPU = new javax.swing.JCheckBox();
        hfnmienaCheck = new javax.swing.JCheckBox();
        privdefenaCheck = new javax.swing.JCheckBox();
        useRecommendCheckbox = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());
        add(tableScroll, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.PAGE_AXIS));

        enableMPU.setText("Enable MPU");
        // Each listener hands off to a handler below that checks needRefresh before writing.
        enableMPU.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                enableMPUItemStateChanged(evt);
            }
        });
        jPanel1.add(enableMPU);

        hfnmienaCheck.setText("HFNMIENA (Enable MPU during HARDFAULT, NMI or FAULTMASK is set)");
        hfnmienaCheck.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                hfnmienaCheckItemStateChanged(evt);
            }
        });
        jPanel1.add(hfnmienaCheck);

        privdefenaCheck.setText("PRIVDEFENA (Enable privileged software access to the default memory map)");
        privdefenaCheck.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                privdefenaCheckItemStateChanged(evt);
            }
        });
        jPanel1.add(privdefenaCheck);

        useRecommendCheckbox.setText("Use Recommended Settings");
        useRecommendCheckbox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                useRecommendCheckboxItemStateChanged(evt);
            }
        });
        jPanel1.add(useRecommendCheckbox);

        // The checkbox column sits above the table at the top of the BorderLayout.
        add(jPanel1, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

		private void hfnmienaCheckItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_hfnmienaCheckItemStateChanged
			if (MPUState.needRefresh == true) {
				// e.g. a user tick gives SELECTED and stores true; a tick made by symbolChanged
				// finds needRefresh false and stores nothing.
				Database.get().getComponentManager().setSymbolUserValue(null, "core", "CoreMPU_HFNMIENA", (evt.getStateChange() == ItemEvent.SELECTED) ? true : false);
			}
		}//GEN-LAST:event_hfnmienaCheckItemStateChanged

		private void privdefenaCheckItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_privdefenaCheckItemStateChanged
			if (MPUState.needRefresh == true) {
				Database.get().getComponentManager().setSymbolUserValue(null, "core", "CoreMPU_PRIVDEFENA", (evt.getStateChange() == ItemEvent.SELECTED) ? true : false);
			}
		}//GEN-LAST:event_privdefenaCheckItemStateChanged

		private void enableMPUItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_enableMPUItemStateChanged

			if (MPUState.needRefresh == true) {
				// Same pattern as the other handlers: CoreUseMPU gets true when the box is
				// SELECTED and false otherwise.
				Database.get().getComponentManager().setSymbolUserValue(null, "core", "CoreUseMPU",(evt.getStateChange() == ItemEvent.SELECTED) ? true : false);
			}
		}//GEN-LAST:event_enableMPUItemStateChanged

		private void useRecommendCheckboxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_useRecommendCheckboxItemStateChanged
			if (MPUState.needRefresh == true) {
				Database.get().getComponentManager().setSymbolUserValue(null, "core", "CoreMPU_DEFAULT", (evt.getStateChange() == ItemEvent.SELECTED) ? true : false);
			}
		}//GEN-LAST:event_useRecommendCheckboxItemStateChanged


		public void MPUStateChanged()
		{
			// Skips the rebuild when no table has been built yet.
			if (table != null)
				table.rebuild();
		}


		private javax.swing.JScrollPane tableScroll;// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    /**
     * Public and static so MPUState.symbolChanged can set these; they stay null until a window is
     * constructed.
     */
    public static javax.swing.JCheckBox enableMPU;
    public static javax.swing.JCheckBox hfnmienaCheck;
    public static javax.swing.JCheckBox privdefenaCheck;
    public static javax.swing.JCheckBox useRecommendCheckbox;
    // End of variables declaration//GEN-END:variables

    public String getContentID()
    {
        return "mpusettings";
    }

    public Component getContent()
    {
        return this;
    }

    public String getPrettyName()
    {
            return "MPU Settings";
    }


}
