/*
 * Shows one row per browser in Params.BROWSERS, each with a checkbox, a display name and an
 * instance count. getDataValues builds those rows from a NodeConfig by matching each capability,
 * through NodeManagerUtils.getBrowserMap, to a display name, and getHeader gives the three column
 * titles in the same order. The constructor registers the table in Context, then installs the
 * instance editor on column 2 and the Boolean checkbox editor on column 0. isCellEditable keeps
 * column 1 read-only.
 */
package com.elrotra.autotest.nodemanager.component;

import com.elrotra.autotest.light.api.Params;
import com.elrotra.autotest.nodemanager.Context;
import com.elrotra.autotest.nodemanager.dto.BrowserDetails;
import com.elrotra.autotest.nodemanager.dto.NodeConfig;
import com.elrotra.autotest.nodemanager.util.NodeManagerUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class BrowserTable extends JTable  {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These row positions match the getDataValues output only when Params.BROWSERS lists Firefox,
	 * IE, Chrome, Edge and PhantomJS in that order, since rows follow that list; the fields are
	 * not final.
	 */
	public static int FF_ROW_INDEX = 0;
	public static int IE_ROW_INDEX = 1;
	public static int CHROME_ROW_INDEX = 2;
	public static int EDGE_ROW_INDEX = 3;
	public static int HEADLESS_ROW_INDEX=4;
	
	public BrowserTable(Vector<Vector> dataValues, Vector<String> columnHeader) {
		super(dataValues, columnHeader);
		
		setPreferredScrollableViewportSize(new Dimension(500, 100));
	    setFillsViewportHeight(true); 
	    
	    Context.setBrowserTable(this);
	    
	    // Column 2 holds instance counts and column 0 the checkboxes, matching the order in which
	    // getDataValues fills each row.
	    setUpInstancesColumn(this, getColumnModel().getColumn(2));
	    setUpCheckboxColumn(this,getColumnModel().getColumn(0));
	    for (int i = 0; i < getRowCount(); i++){
	        for (int j = 0; j < getColumnCount(); j++){
	            isCellEditable(i, j);
	        }
	    }
	    setRowHeight(20);
	}
	

	@Override
	public boolean isCellEditable(int row, int column) {
		if(column==1) {
			return false;
		}
		return true;
	}
	

	public static Vector<Vector> getDataValues(NodeConfig nodeConfig) {
		
		Vector<Vector> rowData = null;
		
		// A null config gives no capabilities, so every row comes out unchecked with "0"
		// instances.
		List<BrowserDetails> browserList = nodeConfig != null ? nodeConfig.getCapabilities() : null;
		
		Map<String, String> browserMap = NodeManagerUtils.getBrowserMap();
		// With no browser list, the result is an empty vector, so the table has no rows.
		if (null != Params.BROWSERS) {
			rowData = new Vector<>(Params.BROWSERS.size());

			for (String browser : Params.BROWSERS) {

				//Get browser details
				BrowserDetails browserDetails = null;
				if (null != browserList) {
					for (BrowserDetails capability : browserList) {
						// Capability names are mapped to display names before comparing; a name
						// missing from the map gives null and is skipped, and the first match wins
						// if several map to one browser.
						String browserName = browserMap.get(capability.getBrowserName());
						if (browserName != null && browserName.equals(browser)) {
							browserDetails = capability;
							break;
						}
					}
				}

				// Each row is checkbox, display name, instances; a configured count is whatever
				// getMaxInstances returns, otherwise the string "0", e.g. Chrome with 5 instances
				// gives [true, "Google Chrome", 5].
				Vector<Object> row = new Vector<>(3);
				boolean isConfigured = browserDetails != null;
				if(browser.equals("Mozilla Firefox")) {
					if(isConfigured) {
						row.add(true);
					} else {
						row.add(false);
					}
					row.add("Mozilla Firefox");
					row.add(isConfigured ? browserDetails.getMaxInstances() : "0");
					
				}else if(browser.equals("Internet Explorer")) {
					if(isConfigured) {
						row.add(true);
					} else {
						row.add(false);
					}
					row.add("Internet Explorer");
					row.add(isConfigured ? browserDetails.getMaxInstances() : "0");
				} else if(browser.equals("Google Chrome")){
					if(isConfigured) {
						row.add(true);
					} else {
						row.add(false);
					}
					row.add("Google Chrome");
					row.add(isConfigured ? browserDetails.getMaxInstances() : "0");
				} else if(browser.equals("MicrosoftEdge")) {
					if(isConfigured) {
						row.add(true);
					} else {
						row.add(false);
					}
					row.add("MicrosoftEdge");
					row.add(isConfigured ? browserDetails.getMaxInstances() : "0");
				}else if(browser.equals("PhantomJS")) {
					if(isConfigured) {
						row.add(true);
					} else {
						row.add(false);
					}
					row.add("PhantomJS");
					row.add(isConfigured ? browserDetails.getMaxInstances() : "0");
				}
				
				// A browser name that matches none of the five branches still adds an empty row,
				// which keeps later rows at their list positions.
				rowData.add(row);
			}		
		}else {
			rowData = new Vector<>(1);
		}
		return rowData;
	}
	
	

	public static Vector<String> getHeader() {
		Vector<String> columnHeader = new Vector<>(3);
		columnHeader.add("#");
		columnHeader.add("Browser");
		columnHeader.add("Instances");
		
		return columnHeader;
	}
	
	public void setUpBrowserNameColumn(JTable table, TableColumn browserNameColumn) {
		
		JComboBox comboBox = new JComboBox();
	    // Throws NullPointerException when Params.BROWSERS is null, whereas getDataValues checks
	    // for that case.
	    for(String browserName : Params.BROWSERS) {
	    	comboBox.addItem(browserName);
	    }
	    
	    comboBox.setBackground(Color.WHITE);
	    browserNameColumn.setCellEditor(new DefaultCellEditor(comboBox));
	    
	    DefaultTableCellRenderer renderer =
	            new DefaultTableCellRenderer();
	    renderer.setToolTipText("Click for combo box");
	    browserNameColumn.setCellRenderer(renderer);
	}
	
	public void setUpInstancesColumn(JTable table, TableColumn instancesColumn) {
		
	    instancesColumn.setCellEditor(new MyTableCellEditor());
	    
	    DefaultTableCellRenderer renderer =
	            new DefaultTableCellRenderer();
	    renderer.setToolTipText("Click for combo box");
	    instancesColumn.setCellRenderer(renderer);
	}
	
	public void setUpCheckboxColumn(JTable table, TableColumn checkboxColumn) {
		
		checkboxColumn.setPreferredWidth(1);
	    
		
		//Set up the editor for the checkbox cells.
	    JCheckBox checkBox = new JCheckBox();
	    checkBox.setText("false");
	    // This editor and the tooltip renderer below are replaced at the end of the method by the
	    // table's Boolean defaults, so the column shows and edits real checkboxes.
	    checkboxColumn.setCellEditor(new DefaultCellEditor(checkBox));
	 
	    
	    DefaultTableCellRenderer renderer =
	            new DefaultTableCellRenderer();
	    renderer.setToolTipText("Click for selection");
	    checkboxColumn.setCellRenderer(renderer);
	    
	    //Use the table's default Boolean editor and renderer for this column.
	    checkboxColumn.setCellEditor(getDefaultEditor(Boolean.class));
	    checkboxColumn.setCellRenderer(getDefaultRenderer(Boolean.class));
	    ((JComponent) getDefaultRenderer(Boolean.class)).setOpaque(true);

	}
	
/**
 * Renderer showing a combo box with items "0" to "9"; the column argument is not used.
 */
private static class ComboBoxCellRenderer extends JComboBox implements TableCellRenderer {
		    
		    public ComboBoxCellRenderer(int column) {
		        for(int i = 0; i < 10; i++) {
		          this.addItem( "" + i );
		        }
		      }

		      /*
		       * Implements the method in the TableCellRenderer interface.
		       */
		      @Override
		      public Component getTableCellRendererComponent(JTable table,
				                                               Object value,
				                                               boolean isSelected,
				                                               boolean hasFocus,
				                                               int row,
				                                               int column) {

		        // On a non-editable combo, setSelectedItem ignores values that are not in the
		        // list, so only the strings "0" to "9" change the selection; an Integer 5 does not
		        // match "5".
		        setSelectedItem(value);
		        return this;
		      }
		    }
}
