/*
 * Shows a frame titled Research files holding an empty table inside a scroll pane, sized to fit by
 * pack.
 */
package com.beltelio.rhfile;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class RhFile extends JFrame {
	
	private JTable table = new JTable();

	public RhFile() {
		super("Research files");
		add(new JScrollPane(table));
		pack();
	}
	
	public static void main (String[] args) {
		RhFile frame = new RhFile();
		frame.show();
	}
}
