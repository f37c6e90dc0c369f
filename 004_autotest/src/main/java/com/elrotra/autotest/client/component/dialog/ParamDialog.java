/*
 * Edits the browser and interval held in Context.getParams(). createDialog builds a combo of
 * Params.BROWSERS and a slider, populateDialog copies the current values in each time the dialog
 * opens, and OK writes both back and hides the dialog so CDialog can reuse it.
 */
package com.elrotra.autotest.client.component.dialog;

import com.elrotra.autotest.client.api.Context;
import com.elrotra.autotest.light.api.Params;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

class ParamDialog extends CDialog {

	private static final long serialVersionUID = 1L;

	private JComboBox browserCombo = null;
	private JSlider interval = null;

	@Override
	protected void createDialog() {
		setTitle("Parameters");
		setSize(400, 160);
		JPanel panel = new JPanel();
		panel.setBackground(Context.getBgColor());
		add(panel);
		MigLayout layout = new MigLayout("wrap 2");
		panel.setLayout(layout);
		// browser
		panel.add(new JLabel("Browser: "), "growx");
		browserCombo = new JComboBox<String>();
		// Item order follows the Params.BROWSERS list.
		for (String browserName : Params.BROWSERS) {
			browserCombo.addItem(browserName);
		}
		browserCombo.setBackground(Color.WHITE);
		panel.add(browserCombo, new CC().grow().width("100px"));
		// delay
		panel.add(new JLabel("Delay: "));
		// The range is 0..5000 and setValue clamps to it, so a stored interval of 7000 shows as
		// 5000 and pressing OK would save 5000.
		interval = new JSlider(0, 5000);
		interval.setValue(Context.getParams().getInterval());
		interval.setMajorTickSpacing(1000);
		interval.setMinorTickSpacing(100);
		interval.setPaintTicks(true);
		interval.setPaintLabels(true);
		// With minor ticks every 100, snapping moves a drag to the nearest multiple of 100, e.g.
		// 1234 becomes 1200.
		interval.setSnapToTicks(true);
		interval.setBackground(Context.getBgColor());
		panel.add(interval, new CC().grow().width("400px"));

		// OK button
		JButton ok = new JButton(CMD_OK);
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Context.getParams().setBrowser((String) browserCombo.getSelectedItem());
				Context.getParams().setInterval(interval.getValue());
				// Hidden rather than disposed, so the cached instance can be shown again.
				ParamDialog.this.setVisible(false);
			}
		});
		panel.add(ok);
	}

	@Override
	protected void populateDialog() {
		// On this non-editable combo, a browser name that is not in the list leaves the previous
		// selection unchanged.
		browserCombo.setSelectedItem(Context.getParams().getBrowser());
		interval.setValue(Context.getParams().getInterval());
	}

}
