/*
 * Combo-box cell editor whose choices depend on the browser name in column 1 of the edited row:
 * "0" to "1" for Internet Explorer, MicrosoftEdge and PhantomJS, and "0" to "5" for any other
 * browser. Picking an item ends editing at once, and getCellEditorValue returns the chosen string.
 */
package com.elrotra.autotest.nodemanager.component;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class MyTableCellEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	/**
	 * Replaced on every edit start, so getCellEditorValue always reads the combo box of the latest
	 * edit.
	 */
	private JComboBox editor;
	private String[] zeroToOne = { "0", "1" };
	private String[] zeroToFive = { "0", "1", "2", "3", "4", "5" };

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex,
			int colIndex) {
		String browserName = table.getValueAt(rowIndex, 1).toString();
		if (browserName.equals("Internet Explorer") || browserName.equals("MicrosoftEdge") || browserName.equals("PhantomJS")) {
			editor = new JComboBox(zeroToOne);
		} else {
			editor = new JComboBox(zeroToFive);
		}

		// The items are "0" up to n in order, so the value's number doubles as its index, e.g.
		// value 3 selects "3"; a non-numeric value throws NumberFormatException.
		editor.setSelectedIndex(Integer.parseInt(value+""));
		editor.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				stopCellEditing();

			}

		});

		TableModel model = table.getModel();
		model.setValueAt(value, rowIndex, colIndex);
		return editor;
	}

	public Object getCellEditorValue() {

		return editor.getSelectedItem();
	}
}
