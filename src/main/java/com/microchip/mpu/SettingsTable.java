/*
 * Shows and edits a fixed set of per-region settings as a Swing table whose cells, apart from the
 * region number, are read from and written to symbols of the "core" component in the configuration
 * database. rebuild installs MPUTableModel, pins every column to its width in columnManifest,
 * attaches renderers and combo editors, and copies four core flags into check boxes of
 * MPUmanagerWindow. MPUTableModel builds a symbol ID from the row index and column on each
 * getValueAt and setValueAt, so the table holds no copy of the data. The four combo classes offer
 * a list from MPUState and, once the list closes, stop the edit and write the chosen index or text
 * to the database on a later event-queue turn, then call MPUStateChanged. ColumnNames, columnNames
 * and columnManifest are indexed by the same ordinal, so their orders must agree.
 */
package com.microchip.mpu;

import com.microchip.h3.database.ConfigurationDatabase;
import com.microchip.h3.database.symbol.HexSymbol;
import com.microchip.h3.database.symbol.KeyValueSetSymbol;
import com.microchip.mh3.database.Database;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The table passes itself to each combo it creates, so the combo can install itself on a column
 * and later ask which row is being edited.
 */
public class SettingsTable extends MPUSettingsTable {

    public static List<String> _sizeValues = new ArrayList<String>();

    /**
     * One column's header text, fixed pixel width, editable flag and value class; getColumnName
     * and getColumnClass read name and type, and rebuild applies width as preferred, minimum,
     * maximum and current width.
     */
    private static class ColumnDefinition {
        String name;
        int width;
        boolean editable;
        Class<?> type;

        public ColumnDefinition(String name, int width, boolean editable, Class<?> type) {
            this.name = name;
            this.width = width;
            this.editable = editable;
            this.type = type;
        }
    }
    
    /**
     * Header texts indexed by ColumnNames ordinal; because JLabel renders HTML, a <br> breaks a
     * header onto two lines.
     */
    final static String[] columnNames = {"<html>Region</center</html>",
        "<html>Enable</center</html>",
        "<html>Memory <br> Space</center</html>",
        "<html>Region Name</center</html>",
        "<html>Start Address<br>(Hex)</center</html>",
        "<html>Region Size</html>",
        "<html>Memory Type</html>",
        "<html>Data Acess</html>",
        "<html>Instruction <br> Fetch</html>",
        "<html>Shareable</html>"};
    
    /**
     * Ordinals double as model column indexes: REGION is 0 and SHAREABLE is 9, matching the ten
     * entries of columnNames and columnManifest; inserting a constant shifts every later column,
     * and both arrays must follow.
     */
    enum ColumnNames {
        REGION,
        ENABLE,
        REGION_OPTIONS,
        REGION_NAME,
        START_ADDRESS,
        SIZE,
        TYPE,
        DATA_ACCESS,
        INSTR_FETCH,
        SHAREABLE
    }

    /**
     * Boolean.class on ENABLE, INSTR_FETCH and SHAREABLE makes JTable use its default check-box
     * renderer and editor there, since rebuild installs no renderer for those columns; widths are
     * pixels, e.g. TYPE is pinned at 300.
     */
    final static ColumnDefinition[] columnManifest =
        {new ColumnDefinition (columnNames[ColumnNames.REGION.ordinal()],          50,  false, String.class),
         new ColumnDefinition (columnNames[ColumnNames.ENABLE.ordinal()],          50,  true,  Boolean.class),
         new ColumnDefinition (columnNames[ColumnNames.REGION_OPTIONS.ordinal()],  120, false,  String.class),
         new ColumnDefinition (columnNames[ColumnNames.REGION_NAME.ordinal()],     100, false,  String.class),
         new ColumnDefinition (columnNames[ColumnNames.START_ADDRESS.ordinal()],   100, true,   String.class),
         new ColumnDefinition (columnNames[ColumnNames.SIZE.ordinal()],            80,  false,  String.class),
         new ColumnDefinition (columnNames[ColumnNames.TYPE.ordinal()],            300, true,   String.class),
         new ColumnDefinition (columnNames[ColumnNames.DATA_ACCESS.ordinal()],     250, true,  String.class),
         new ColumnDefinition (columnNames[ColumnNames.INSTR_FETCH.ordinal()],     80, true, Boolean.class),
         new ColumnDefinition (columnNames[ColumnNames.SHAREABLE.ordinal()],       60, true, Boolean.class)
    };


    /**
     * Instance-wide database handle; every model read and write and each combo's editBoxChanged go
     * through it.
     */
    private ConfigurationDatabase dB = Database.get();


    /**
     * Renders text centered on the window color; the selection and focus flags are ignored, so
     * selected rows are drawn like unselected ones.
     */
    class MPUTableStringRenderer extends DefaultTableCellRenderer {

         /**
          * One label serves every cell this renderer paints, which is why each call below resets
          * all of its properties.
          */
         JLabel label = new JLabel();

        @Override

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            label.setOpaque(true);
            label.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setVerticalAlignment(SwingConstants.CENTER);
            // REGION supplies a String built from the row index; REGION_NAME supplies the raw
            // symbol value, which must also be a String for this cast.
            label.setText((String) value);
            label.setBackground(SystemColor.window);

            return label;
        }
    }

    /**
     * Right-aligns a start address and shows it as upper-case hex with a 0x prefix.
     */
    class MPUTableLongRenderer extends DefaultTableCellRenderer {

         JLabel label = new JLabel();

        @Override

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            label.setOpaque(true);
            label.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            label.setVerticalAlignment(SwingConstants.CENTER);
            
            // A Long becomes bare hex digits first, e.g. 536870912 becomes 20000000, so a Long and
            // the string from getValueAt reach the check below in the same form.
            if (value instanceof Long) {
                value = Long.toHexString((Long) value);

            }
            
            // A lowercase 0x is removed only for the test; text such as 2000a000 passes and is
            // shown as 0x2000A000.
            if (value.toString().replace("0x", "").toUpperCase().matches("[0-9A-F]+")) {
                label.setText("0x" + value.toString().toUpperCase());
            }
            label.setBackground(SystemColor.window);
            
            return label;
        }
    }

    /**
     * Draws a cell as a one-item combo box so combo columns look like drop-downs while not being
     * edited; the full list appears only through the combo editors.
     */
    class MPUTableComboRenderer extends DefaultTableCellRenderer {

        JComboBox<String> combo = new JComboBox<String>();
        public MPUTableComboRenderer() {
        }

        @Override

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            combo.setOpaque(true);
            combo.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            combo.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            // The shared combo is emptied on every call, leaving the current cell's value as its
            // only item.
            combo.removeAllItems();
            combo.addItem(value.toString());

            if(isSelected){
                combo.setBackground(table.getSelectionBackground());
                combo.setForeground(table.getSelectionForeground());
            }
            else{
                combo.setBackground(table.getBackground());
                combo.setForeground(table.getForeground());
            }
            
            // This runs after the selection branch, so the background always ends as the window
            // color and only the foreground follows selection.
            combo.setBackground(SystemColor.window);
            return combo;

        }
    }

  
    /**
     * Installs a fresh model and then sets renderers, editors and widths on the columns found
     * afterwards, so every step below must follow setModel and is redone on each call.
     */
    public void rebuild(){

        setModel(new MPUTableModel());
        setSelectionModel(new NullSelectionModel());

        getTableHeader().setMinimumSize(new Dimension(10, 60));
        getTableHeader().setMaximumSize(new Dimension(10000, 40));
        // With auto-resize off the table keeps the pinned widths instead of stretching columns to
        // fill the viewport; the ten widths add up to 1190 pixels.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Heights are set row by row for as many rows as getRowCount reports, since both read
        // MPUState.nNumberofRows.
        for(int i = 0; i < MPUState.nNumberofRows; i++){
            setRowHeight(i, 22);
        }
        
        // Setting preferred, minimum, maximum and current width to one value fixes the column so
        // the user cannot drag it wider or narrower; the same four calls repeat for each column
        // below.
        int column = ColumnNames.REGION.ordinal();
        getColumnModel().getColumn(column).
                setCellRenderer(new MPUTableStringRenderer());
        getColumnModel().getColumn(column).
                setPreferredWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMinWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMaxWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setWidth(columnManifest[column].width);
        
        // ENABLE gets no renderer here; its Boolean class gives it the table's default check box.
        column = ColumnNames.ENABLE.ordinal();
        getColumnModel().getColumn(column).
                setPreferredWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMinWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMaxWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setWidth(columnManifest[column].width);
        
        column = ColumnNames.REGION_OPTIONS.ordinal();
        // The combo constructor registers itself as this column's editor and renderer; the
        // setCellRenderer call right after replaces only the renderer, so the cell displays
        // through MPUTableComboRenderer while clicks still open the options list. Swapping the two
        // steps would leave the combo's own label renderer in place.
        new MPURegionOptionsCombo(this, column);
        getColumnModel().getColumn(column).
                setCellRenderer(new MPUTableComboRenderer());
        getColumnModel().getColumn(column).
                setPreferredWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMinWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMaxWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setWidth(columnManifest[column].width);
        
        column = ColumnNames.REGION_NAME.ordinal();
        getColumnModel().getColumn(column).
                setCellRenderer(new MPUTableStringRenderer());
        getColumnModel().getColumn(column).
                setPreferredWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMinWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMaxWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setWidth(columnManifest[column].width);
        
        column = ColumnNames.START_ADDRESS.ordinal();
        // START_ADDRESS is edited with the table's default String editor, and the typed text is
        // parsed in MPUTableModel.setValueAt.
        getColumnModel().getColumn(column).
                setCellRenderer(new MPUTableLongRenderer());
        getColumnModel().getColumn(column).
                setPreferredWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMinWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMaxWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setWidth(columnManifest[column].width);
        
        column = ColumnNames.SIZE.ordinal();
        // Same order as for REGION_OPTIONS: editing through MPUSizeCombo, display through
        // MPUTableComboRenderer.
        new MPUSizeCombo (this, column);
        getColumnModel().getColumn(column).
                setCellRenderer(new MPUTableComboRenderer());
        getColumnModel().getColumn(column).
                setPreferredWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMinWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMaxWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setWidth(columnManifest[column].width);

        column = ColumnNames.TYPE.ordinal();
        // Type choices are edited through MPURegionTypesCombo and displayed through the combo
        // renderer set next.
        new MPURegionTypesCombo(this, column);
        getColumnModel().getColumn(column).
                setCellRenderer(new MPUTableComboRenderer());
        getColumnModel().getColumn(column).
                setPreferredWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMinWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMaxWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setWidth(columnManifest[column].width);
        
        column = ColumnNames.DATA_ACCESS.ordinal();
        // Access choices are edited through MPUDataAccessCombo and displayed through the combo
        // renderer set next.
        new MPUDataAccessCombo(this, column);
        getColumnModel().getColumn(column).
                setCellRenderer(new MPUTableComboRenderer());
        getColumnModel().getColumn(column).
                setPreferredWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMinWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMaxWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setWidth(columnManifest[column].width);
     
        // INSTR_FETCH and SHAREABLE only get widths; their Boolean class supplies check boxes.
        column = ColumnNames.INSTR_FETCH.ordinal();
        getColumnModel().getColumn(column).
                setPreferredWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMinWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMaxWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setWidth(columnManifest[column].width);
        
        column = ColumnNames.SHAREABLE.ordinal();
        getColumnModel().getColumn(column).
                setPreferredWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMinWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setMaxWidth(columnManifest[column].width);
        getColumnModel().getColumn(column).
                setWidth(columnManifest[column].width);

        // The four check boxes are static members of MPUmanagerWindow and are reset from core
        // symbols on every rebuild; comparing toString() with "true" accepts a Boolean or a
        // String, and any other text, including "TRUE", clears the box.
        MPUmanagerWindow.enableMPU.setSelected
        (Database.get().getComponentManager().getSymbolValue(null, "core", "CoreUseMPU").toString().equals("true") ? true:false);

        MPUmanagerWindow.hfnmienaCheck.setSelected
        (Database.get().getComponentManager().getSymbolValue(null, "core", "CoreMPU_HFNMIENA").toString().equals("true") ? true:false);

        MPUmanagerWindow.privdefenaCheck.setSelected
        (Database.get().getComponentManager().getSymbolValue(null, "core", "CoreMPU_PRIVDEFENA").toString().equals("true") ? true:false);

        MPUmanagerWindow.useRecommendCheckbox.setSelected
        (Database.get().getComponentManager().getSymbolValue(null, "core", "CoreMPU_DEFAULT").toString().equals("true") ? true:false);
    }

    /**
     * A pass-through model: it keeps no cell data, so every repaint queries the database and
     * values changed elsewhere appear on the next paint.
     */
    class MPUTableModel implements TableModel{

        List<TableModelListener> _listeners = new ArrayList<TableModelListener>();


        public MPUTableModel(){
            
        }

        /**
         * This method is called by the GUI to find the number of rows in the
         * list.
         */
        public int getRowCount() {
            // The same count rebuild uses when setting row heights.
            return MPUState.nNumberofRows;
        }

        /**
         * This method is called by the GUI to find the number of columns in the
         * list.
         */
        public int getColumnCount() {
            return columnManifest.length;
        }
        

        /**
         * This method is called by the GUI to find the name of each column.
         */
        public String getColumnName(int columnIndex){
            return columnManifest[columnIndex].name;
        }

        /**
         * JTable chooses default renderers and editors from this class, which is how the Boolean
         * columns become check boxes.
         */
        public Class<?> getColumnClass(int columnIndex)
        {
            return columnManifest[columnIndex].type;
        }

        /**
         * This method returns a boolean indicating whether the cells are editable.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only REGION, column 0, is read-only; the editable flag in columnManifest is not
            // consulted here.
            return columnIndex != ColumnNames.REGION.ordinal() ? true : false;
        }

        /**
         * This method is called by the GUI to find the value of each cell in the table.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Symbol IDs embed the row index: row 3 reads MPU_Region_3_Enable,
            // MPU_Region_3_Address and so on, while the name symbol has no underscore before the
            // index, MPU_Region_Name3.
            long val;

            if(columnIndex == ColumnNames.REGION.ordinal()) {
                // The region number is the row index as text, e.g. "0" for the first row.
                return "" + rowIndex; 
            }
            else if(columnIndex == ColumnNames.REGION_OPTIONS.ordinal()){
                // REGION_OPTIONS and REGION_NAME show the same symbol, so a choice made in the
                // options column appears in the name column too.
                return dB.getComponentManager().getSymbolValue(null, "core", "MPU_Region_Name" + String.valueOf(rowIndex));
            }
            else if (columnIndex == ColumnNames.REGION_NAME.ordinal()) {
                return dB.getComponentManager().getSymbolValue(null, "core", "MPU_Region_Name" + String.valueOf(rowIndex));

            }
            else if (columnIndex == ColumnNames.ENABLE.ordinal()){
            	// Enable, Execute and Share are compared as text with "true", so a Boolean true or
            	// the string "true" both give a ticked check box.
            	return dB.getComponentManager().getSymbolValue(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Enable").toString().equals("true") ? true:false;
            }
            else if (columnIndex == ColumnNames.START_ADDRESS.ordinal()) {
                // The address symbol must hold a Long; it is returned as lowercase hex without
                // prefix, e.g. 0x20000000 gives "20000000", and MPUTableLongRenderer adds the
                // prefix.
                val = (Long)dB.getComponentManager().getSymbolValue(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Address");
                return Long.toHexString(val);
            }
            else if (columnIndex == ColumnNames.SIZE.ordinal()) {
                // Size, type and access symbols hold an Integer index into the matching MPUState
                // list; an index of 4 returns the fifth entry of getSizeList(), and an index
                // outside the list throws.
                int index = (Integer)dB.getComponentManager().getSymbolValue(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Size");
                return MPUState.getSizeList().get(index);
            }
            else if (columnIndex == ColumnNames.TYPE.ordinal()) {
                int index = (Integer)dB.getComponentManager().getSymbolValue(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Type");
                return MPUState.getTypeList().get(index);
            }
            else if (columnIndex == ColumnNames.DATA_ACCESS.ordinal()) {
                int index = (Integer)dB.getComponentManager().getSymbolValue(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Access");
                return MPUState.getDataAccessList().get(index);
            }
            else if (columnIndex == ColumnNames.INSTR_FETCH.ordinal()) {
            	return dB.getComponentManager().getSymbolValue(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Execute").toString().equals("true") ? true:false;
            }
            else if (columnIndex == ColumnNames.SHAREABLE.ordinal()) {
            	return dB.getComponentManager().getSymbolValue(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Share").toString().equals("true") ? true:false;
            }

            // Reached only for a column index outside ColumnNames.
            return null;
        }

        /**
         * Writes an edited cell value back to the matching core symbol.
         */

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Writes go through setSymbolUserValue, or for the address through the HexSymbol
            // itself; SIZE, TYPE and DATA_ACCESS have no branch, so their values reach the
            // database only through each combo's editBoxChanged.
            HexSymbol sym;

            // Both name columns write one symbol; REGION_OPTIONS also receives its unchanged text
            // here when its combo edit stops, before that combo's deferred editBoxChanged writes
            // the new choice.
            if ((columnIndex == ColumnNames.REGION_OPTIONS.ordinal()) || (columnIndex == ColumnNames.REGION_NAME.ordinal())){
              dB.getComponentManager().setSymbolUserValue(null, "core", "MPU_Region_Name" + String.valueOf(rowIndex), aValue);
            }
            else if (columnIndex == ColumnNames.START_ADDRESS.ordinal()) {

            	// Only a lowercase 0x prefix is stripped and at least one hex digit must remain:
            	// 0x2000A000 is stored as 536911872, while text such as 0X20, 20h or an empty cell
            	// fails the test and leaves the symbol unchanged.
            	if (aValue.toString().replace("0x", "").toUpperCase().matches("[0-9A-F]+")) {

                    sym = (HexSymbol)dB.getComponentManager().
                        getSymbolByID(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Address");
                    
                    // The test does not limit length, so more than 16 digits, or 16 digits above
                    // 7FFFFFFFFFFFFFFF, pass it and then make parseLong throw
                    // NumberFormatException.
                    sym.setUserValue(Long.parseLong(aValue.toString().replace("0x", ""), 16));

            	}
            }
            else if (columnIndex == ColumnNames.SHAREABLE.ordinal()) {
            	// The Boolean from the check-box editor is passed on as the user value; Execute
            	// and Enable below work the same way.
            	dB.getComponentManager().setSymbolUserValue(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Share", aValue);
            }
            else if (columnIndex == ColumnNames.INSTR_FETCH.ordinal()) {
            	dB.getComponentManager().setSymbolUserValue(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Execute", aValue);
            }
            else if (columnIndex == ColumnNames.ENABLE.ordinal()) {
            	dB.getComponentManager().setSymbolUserValue(null, "core", "MPU_Region_" + String.valueOf(rowIndex) + "_Enable", aValue);
            }
        }

        /**
         * Listeners are only stored; JTable registers itself here when the model is installed.
         */
        public void addTableModelListener(TableModelListener tl) {
            _listeners.add(tl);
        }

        public void removeTableModelListener(TableModelListener tl) {
            _listeners.remove(tl);
        }

    }

    /**
     * Drop-down editor for the SIZE column: it lists MPUState.getSizeList() and, when the list
     * closes, stores the chosen position as the size symbol's value. It installs itself on the
     * given column in its constructor, so creating it is all the wiring needed.
     */
    public class MPUSizeCombo extends AbstractCellEditor implements
            TableCellRenderer, TableCellEditor, PopupMenuListener {

        /**
         * Kept to read the editing row when the popup closes.
         */
        private final JTable table;
        private Border focusBorder;
        private final JLabel renderBox;
        private final JComboBox editBox;
        private Object editorValue;
        /**
         * Editing row captured when the popup closes; it is a field so the deferred Runnable can
         * read it.
         */
        private int row;
        private List<String> values;

        public MPUSizeCombo (JTable table, int column) {
            super();
            this.table = table;
            renderBox = new JLabel();
            editBox = new JComboBox();
            
            // Read once; every later edit reuses this list reference.
            values =  MPUState.getSizeList();
            
            TableColumnModel columnModel = table.getColumnModel();
            // Registers both roles on the column; rebuild replaces the renderer right after
            // construction.
            columnModel.getColumn(column).setCellEditor(this);
            columnModel.getColumn(column).setCellRenderer(this);
        }

        public Border getFocusBorder() {
            return focusBorder;
        }

        public void setFocusBorder(Border focusBorder) {
            this.focusBorder = focusBorder;
            editBox.setBorder(focusBorder);
        }

        /**
         * When editing stops the table passes this value to MPUTableModel.setValueAt, which has no
         * SIZE branch, so it does not reach the database.
         */
        public Object getCellEditorValue() {
            return editorValue;
        }

        /**
         * Left-aligned label with a 10-pixel inset that follows the table's selection colors.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            
            renderBox.setBorder(
                        BorderFactory.createEmptyBorder(0, 10, 0, 0));
            
            renderBox.setText(value.toString());
            renderBox.setHorizontalAlignment(JLabel.LEFT);

            renderBox.setOpaque(true);
            if (isSelected) {
                renderBox.setBackground(table.getSelectionBackground());
                renderBox.setForeground(table.getSelectionForeground());
            } else {
                renderBox.setBackground(table.getBackground());
                renderBox.setForeground(table.getForeground());
            }

            return renderBox;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // A new empty model per edit drops entries left from an earlier edit; the first
            // addItem into the empty model becomes the selection.
            editBox.setModel(new DefaultComboBoxModel());
            
            for(String str: values)
            {
                editBox.addItem(str);
            }

            // On a non-editable combo a value not found among the entries leaves that first entry
            // selected.
            editBox.setSelectedItem(value);
            // An edit left without opening the list keeps the listener, so it is dropped first.
            editBox.removePopupMenuListener(this);
            editBox.addPopupMenuListener(this);

            return editBox;
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent pme) { }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) { 
            // Read before fireEditingStopped, because once the table removes the editor
            // getEditingRow() returns -1.
            row  = table.getEditingRow();   
            // Deferred to a later event-queue turn so the edit finishes and the table removes the
            // editor before the symbol changes and MPUStateChanged runs.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    editBoxChanged(row);
                }
            });
            // Stopping the edit here lets one pick from the list end the edit without a further
            // click or Enter.
            fireEditingStopped ();  
            editBox.removePopupMenuListener(this); 
        }

        public void popupMenuCanceled(PopupMenuEvent pme) {   
            // Cancelling only ends the edit; editBoxChanged is not called from this path.
            fireEditingStopped ();  
            editBox.removePopupMenuListener(this); 
        }

        /**
         * Stores the selected position, so the round trip stays in step: picking the third entry
         * stores 2, which getValueAt maps back through getSizeList().get(2).
         */
        public void editBoxChanged(int row) { 
            KeyValueSetSymbol symbol =
                 (KeyValueSetSymbol)dB.getComponentManager().
                                  getSymbolByID(null,"core", "MPU_Region_" + row + "_Size");
            symbol.setUserValue(editBox.getSelectedIndex());
            MPUStateChanged();
        }
    }
    
    /**
     * Drop-down editor for REGION_OPTIONS: it lists MPUState.getOptionsList() and stores the
     * chosen text, not an index, in two name symbols.
     */
    public class MPURegionOptionsCombo extends AbstractCellEditor implements
    TableCellRenderer, TableCellEditor, PopupMenuListener {

        private final JTable table;
        private Border focusBorder;
        private final JLabel renderBox;
        private final JComboBox editBox;
        private Object editorValue;
        private int row;
        private List<String> values;

        public MPURegionOptionsCombo (JTable table, int column) {
            super();
            this.table = table;
            renderBox = new JLabel();
            editBox = new JComboBox();
            // Read once in the constructor; each edit refills the combo from this list.
            values = MPUState.getOptionsList();
            
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellEditor(this);
            columnModel.getColumn(column).setCellRenderer(this);
        }

        public Border getFocusBorder() {
            return focusBorder;
        }

        public void setFocusBorder(Border focusBorder) {
            this.focusBorder = focusBorder;
            editBox.setBorder(focusBorder);
        }

        public Object getCellEditorValue() {
            return editorValue;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            
            renderBox.setBorder(
                        BorderFactory.createEmptyBorder(0, 10, 0, 0));

            renderBox.setText(value.toString());
            renderBox.setHorizontalAlignment(JLabel.LEFT);

            renderBox.setOpaque(true);
            if (isSelected) {
                renderBox.setBackground(table.getSelectionBackground());
                renderBox.setForeground(table.getSelectionForeground());
            } else {
                renderBox.setBackground(table.getBackground());
                renderBox.setForeground(table.getForeground());
            }

            return renderBox;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // The table writes this value back when the edit stops; editBoxChanged writes the choice.
            editorValue = value;
            editBox.setModel(new DefaultComboBoxModel());
            
            for(String str: values)
            {
                editBox.addItem(str);
            }
            
            // Selects the current region name when it is one of the options; otherwise the first
            // option stays selected.
            editBox.setSelectedItem(value);
            editBox.removePopupMenuListener(this);
            editBox.addPopupMenuListener(this);

            return editBox;
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent pme) { }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) { 
            // Captured now; the table clears its editing row when the edit stops.
            row  = table.getEditingRow();   
            // Because fireEditingStopped below makes the table write editorValue back through
            // setValueAt at once, deferring editBoxChanged makes the new choice the last write to
            // the name symbol.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    editBoxChanged(row);
                }
            });
            fireEditingStopped ();  
            editBox.removePopupMenuListener(this); 
        }

        public void popupMenuCanceled(PopupMenuEvent pme) {   
            // No choice is written on cancel; the table's write-back of editorValue puts back the
            // name the cell held when editing began.
            fireEditingStopped ();  
            editBox.removePopupMenuListener(this); 
        }

        /**
         * Writes the same text to both symbols, e.g. for row 2 to MPU_Region_Name2 and
         * MPU_Region_Name2_Options, so both hold the same choice.
         */
        public void editBoxChanged(int row) { 
            dB.getComponentManager().setSymbolUserValue(null, "core", "MPU_Region_Name" + row, editBox.getSelectedItem().toString());
            dB.getComponentManager().setSymbolUserValue(null, "core", "MPU_Region_Name" + row + "_Options", editBox.getSelectedItem().toString() );
            MPUStateChanged();
        }
    }
    
    
    /**
     * Same editing flow as MPUSizeCombo, over MPUState.getTypeList() and the MPU_Region_<row>_Type
     * symbol; the stored index is what getValueAt uses to look the text up again.
     */
    public class MPURegionTypesCombo extends AbstractCellEditor implements
    TableCellRenderer, TableCellEditor,
            PopupMenuListener {

        private final JTable table;
        private Border focusBorder;
        private final JLabel renderBox;
        private final JComboBox editBox;
        private Object editorValue;
        private int row;
        private List<String> values;
        
        public MPURegionTypesCombo (JTable table, int column) {
            super();
            this.table = table;
            renderBox = new JLabel();
            editBox = new JComboBox();

            // Read once; the list order fixes which index each type text stores.
            values =  MPUState.getTypeList();
            
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellEditor(this);
            columnModel.getColumn(column).setCellRenderer(this);
        }

        public Border getFocusBorder() {
            return focusBorder;
        }

        public void setFocusBorder(Border focusBorder) {
            this.focusBorder = focusBorder;
            editBox.setBorder(focusBorder);
        }

        /**
         * Goes to setValueAt when editing stops; the model has no TYPE branch, so the write
         * happens only in editBoxChanged.
         */
        public Object getCellEditorValue() {
            return editorValue;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            
            renderBox.setBorder(
                        BorderFactory.createEmptyBorder(0, 10, 0, 0));

            renderBox.setText(value.toString());
            renderBox.setHorizontalAlignment(JLabel.LEFT);

            renderBox.setOpaque(true);
            if (isSelected) {
                renderBox.setBackground(table.getSelectionBackground());
                renderBox.setForeground(table.getSelectionForeground());
            } else {
                renderBox.setBackground(table.getBackground());
                renderBox.setForeground(table.getForeground());
            }

            return renderBox;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // Fresh model per edit, refilled from the type list; the first entry starts selected.
            editBox.setModel(new DefaultComboBoxModel());
            
            for (String str : values) {
                editBox.addItem(str);
            }


            // Keeps the current type selected when its text is in the list.
            editBox.setSelectedItem(value);
            editBox.removePopupMenuListener(this);
            editBox.addPopupMenuListener(this);

            return editBox;
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent pme) { }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) { 
            // Must be read before fireEditingStopped clears the table's editing row.
            row  = table.getEditingRow();   
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    editBoxChanged(row);
                }
            });
            // Ends the edit right after a pick; the symbol write follows on a later event-queue
            // turn.
            fireEditingStopped ();  
            editBox.removePopupMenuListener(this); 
        }

        public void popupMenuCanceled(PopupMenuEvent pme) {   
            // Cancel leaves the type symbol unchanged.
            fireEditingStopped ();  
            editBox.removePopupMenuListener(this); 
        }

        /**
         * E.g. choosing the first type on row 1 stores 0 in MPU_Region_1_Type.
         */
        public void editBoxChanged(int row) { 
            KeyValueSetSymbol symbol =
                 (KeyValueSetSymbol)dB.getComponentManager().
                                  getSymbolByID(null,"core", "MPU_Region_" + row + "_Type");
            symbol.setUserValue(editBox.getSelectedIndex());
            MPUStateChanged();
        }
    }
    
    /**
     * Same editing flow as MPUSizeCombo, over MPUState.getDataAccessList() and the
     * MPU_Region_<row>_Access symbol.
     */
    public class MPUDataAccessCombo extends AbstractCellEditor implements
    TableCellRenderer, TableCellEditor,
            PopupMenuListener {
    	
        private final JTable table;
        private Border focusBorder;
        private final JLabel renderBox;
        private final JComboBox editBox;
        private Object editorValue;
        private int row;
        private List<String> values;
        
        public MPUDataAccessCombo (JTable table, int column) {
            super();
            this.table = table;
            renderBox = new JLabel();
            editBox = new JComboBox();
            
            // Read once; the list order fixes which index each access text stores.
            values =  MPUState.getDataAccessList();
            
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellEditor(this);
            columnModel.getColumn(column).setCellRenderer(this);
        }

        public Border getFocusBorder() {
            return focusBorder;
        }

        public void setFocusBorder(Border focusBorder) {
            this.focusBorder = focusBorder;
            editBox.setBorder(focusBorder);
        }

        /**
         * Goes to setValueAt when editing stops; the model has no DATA_ACCESS branch, so the write
         * happens only in editBoxChanged.
         */
        public Object getCellEditorValue() {
            return editorValue;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            
            renderBox.setBorder(
                        BorderFactory.createEmptyBorder(0, 10, 0, 0));

            renderBox.setText(value.toString());
            renderBox.setHorizontalAlignment(JLabel.LEFT);

            renderBox.setOpaque(true);
            if (isSelected) {
                renderBox.setBackground(table.getSelectionBackground());
                renderBox.setForeground(table.getSelectionForeground());
            } else {
                renderBox.setBackground(table.getBackground());
                renderBox.setForeground(table.getForeground());
            }

            return renderBox;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // Fresh model per edit, refilled from the access list; the first entry starts
            // selected.
            editBox.setModel(new DefaultComboBoxModel());
            for(String str: values)
            {
                editBox.addItem(str);
            }


            // Keeps the current access choice selected when its text is in the list.
            editBox.setSelectedItem(value);
            editBox.removePopupMenuListener(this);
            editBox.addPopupMenuListener(this);

            return editBox;
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent pme) { }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) { 
            // Must be read before fireEditingStopped clears the table's editing row.
            row  = table.getEditingRow();   
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    editBoxChanged(row);
                }
            });
            // Ends the edit right after a pick; the symbol write follows on a later event-queue
            // turn.
            fireEditingStopped ();  
            editBox.removePopupMenuListener(this); 
        }

        public void popupMenuCanceled(PopupMenuEvent pme) {   
            // Cancel leaves the access symbol unchanged.
            fireEditingStopped ();  
            editBox.removePopupMenuListener(this); 
        }

        /**
         * E.g. choosing the second entry on row 5 stores 1 in MPU_Region_5_Access, which
         * getValueAt turns back into getDataAccessList().get(1).
         */
        public void editBoxChanged(int row) { 
          KeyValueSetSymbol symbol =
               (KeyValueSetSymbol)dB.getComponentManager().
                                getSymbolByID(null,"core", "MPU_Region_" + row + "_Access");
          symbol.setUserValue(editBox.getSelectedIndex());
          MPUStateChanged(); 
        }
    }

}
