/*
 * Modal dialog that lets the user pick a font face and size. The constructor groups every
 * installed font into families sorted case-insensitively, each family holding a list model of its
 * faces. Picking a family swaps that model into the face list and selects its first face, which
 * derives the preview font at the current size, and the slider rederives it at a new size. Set
 * stores the preview font for getSelectedFont and closes; Cancel closes without storing. Finally
 * the dialog preselects the initial font's family and face when a match is found.
 */
package com.beltelio.wiki;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

public class JFontChooser extends JDialog {
	private Font result = null, font;
	private float fontSize;
	
	// initialFont can be null!
	public JFontChooser(String title, Font initialFont) {
		final String initialFamily = (initialFont!=null ? initialFont.getFamily() : "");
		final String initialName = (initialFont!=null ? initialFont.getName() : "");
		// One-element arrays, so these final locals can still be updated below.
		final int[] familyIndex = { 0 };
		final int[] fontIndex = { 0 };
		final Box main=Box.createVerticalBox();
		final JDialog jDialog = this;
		final Box vBoxL=Box.createVerticalBox(), vBoxR=Box.createVerticalBox();
		final JList familyList, fontList;
		final JTextComponent jTextComponent = new JTextArea( "ABC abc" );
		fontList = new JList();
		Font[] fonts=GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		final TreeMap treeMap=new TreeMap();

		fontSize = (initialFont!=null ? initialFont.getSize() : 14.0f);

		setTitle(title);
		setModal(true);
		// Group font faces by family; families are keyed case-insensitively
		for(int index=0; index<fonts.length; index++) {
			final String familyName=fonts[index].getFamily();
			final String fontName=fonts[index].getName();
			Object object=treeMap.get(familyName.toLowerCase());
			// The first face seen for a family creates its entry, and its spelling becomes the
			// shown name, so Serif and serif share one entry.
			if(!(object instanceof Pair)) treeMap.put(familyName.toLowerCase(), object=new Pair(familyName, new DefaultListModel()));
			final DefaultListModel listModel=(DefaultListModel)((Pair)object).object;
			// The face's index is the list size before it is added, e.g. 3 when three faces of
			// that family are already listed.
			if(familyName.equalsIgnoreCase(initialFamily) && fontName.equalsIgnoreCase(initialName)) fontIndex[0]=listModel.size();
			listModel.addElement(new Pair(fontName, fonts[index]));
		}

		final Pair[] families = new Pair[treeMap.size()];
		// Values come out in ascending key order, so families is sorted, which the binary search
		// below needs.
		treeMap.values().toArray(families);

		familyList = new JList(families);
		familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		familyList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				Object object=familyList.getSelectedValue();
				if(object instanceof Pair) {
					fontList.setModel((ListModel)((Pair)object).object);
					// Selecting index 0 fires the face listener, so the preview follows the family
					// change.
					fontList.setSelectedIndex(0);
				}
			}
		});
		fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fontList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				Object object=fontList.getSelectedValue();
				if(object instanceof Pair) {
					font = ((Font) ((Pair) object).object).deriveFont(fontSize);
					jTextComponent.setFont(font);
				}
			}
		});

		// The slider runs 10..72, widened to take a starting size outside it. A fractional size
		// is truncated, e.g. 14.5 becomes 14.
		final JSlider jSlider = new JSlider(Math.min(10, (int) fontSize), Math.max(72, (int) fontSize), (int) fontSize);
		jSlider.setMinorTickSpacing(1);
		jSlider.setMajorTickSpacing(5);
		jSlider.setPaintTicks(true);
		jSlider.setPaintLabels(true);
		jSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				fontSize = jSlider.getValue();
				// Rederives from the current preview font, keeping its face and changing only the
				// size.
				font = font.deriveFont(fontSize);
				jTextComponent.setFont(font);
			}
		});

		jTextComponent.setPreferredSize(new Dimension(400, 100));
		
		getContentPane().add(main);
		Box hBox=Box.createHorizontalBox();
				main.add(hBox); {
			hBox.add(vBoxL);
			hBox.add(vBoxR);
		}
		hBox=Box.createHorizontalBox();
				hBox.add(new JLabel("Font families"));
				hBox.add(Box.createHorizontalGlue());
			vBoxL.add(hBox);
			vBoxL.add(new JScrollPane(familyList));

		hBox=Box.createHorizontalBox();
				hBox.add(new JLabel("Font faces"));
				hBox.add(Box.createHorizontalGlue());
			vBoxR.add(hBox);
			vBoxR.add(new JScrollPane(fontList));

		hBox=Box.createHorizontalBox();
				hBox.add(new JLabel("Font size"));
				hBox.add(Box.createHorizontalGlue());
			vBoxR.add(hBox);
			vBoxR.add(jSlider);

		hBox=Box.createHorizontalBox();
				hBox.add(new JLabel("Sample typing area"));
				hBox.add(Box.createHorizontalGlue());
			vBoxR.add(hBox);
			vBoxR.add(jTextComponent);

		hBox=Box.createHorizontalBox();
		main.add(hBox); {
			JButton jButton = new JButton("Set");
			jButton.setToolTipText("Apply changes");
			jButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only this button assigns result; closing the dialog any other way leaves it
					// untouched.
					result = font;
					jDialog.dispose();
				}
			});
			hBox.add(jButton);
			jButton = new JButton("Cancel");
			jButton.setToolTipText("Ignore any changes");
			jButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jDialog.dispose();
				}
			});
			hBox.add(jButton);
		}

		// Matches names ignoring case, like the sorted lowercased keys; a miss returns a negative
		// insertion point.
		familyIndex[0]=Arrays.binarySearch(families, initialFamily, new Comparator() {
			public int compare(Object object1, Object object2) { return object1.toString().compareToIgnoreCase(object2.toString()); }
		});
		// No matching family: fall back to the first family and its first face.
		if(familyIndex[0]<0) { familyIndex[0]=0; fontIndex[0]=0; }
		// The family is selected first, since its listener installs the face model that fontIndex
		// refers to; the reverse order would select a face in the wrong list.
		familyList.setSelectedIndex(familyIndex[0]); familyList.ensureIndexIsVisible(familyIndex[0]);
		fontList.setSelectedIndex(fontIndex[0]); fontList.ensureIndexIsVisible(fontIndex[0]);
	}
	
	
	/** @return The &lt;Font&gt; instance selected in the dialog or null if none was selected. */
	public Font getSelectedFont() { return result; }


}
