/*
 * Modal dialog that shows five fixed text labels stacked in one centered column. It sizes itself
 * to fit them and places itself 200 pixels right of and below its owner's top-left corner.
 */
package com.beltelio.iconedit;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class About extends JDialog {
    public About(Frame owner) {
        super(owner, "About Icon Editor", true);
        JLabel lblName = new JLabel("Icon Editor");
        JLabel lblVersion=new JLabel("(alpha version)");
        JLabel lblAuthor = new JLabel("© 2004 Jane Doe");
        JLabel lblWeb = new JLabel("http://www.author-site.example");
        JLabel lblEmail = new JLabel("author@mail.example");
        
        Container con = getContentPane();
        con.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        // Every label shares these constraints: 5 pixels above and below and 10 at each side, with
        // equal weights so spare space is spread evenly and each label stays centered in its cell.
        gc.insets = new Insets(5, 10, 5, 10);
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        
        // Rows are numbered by bumping gridy before each add, giving name, version, author, web
        // and mail from top to bottom.
        gc.gridy = 0;
        con.add(lblName, gc);
        gc.gridy++;
        con.add(lblVersion, gc);
        gc.gridy++;
        con.add(lblAuthor, gc);
        gc.gridy++;
        con.add(lblWeb, gc);
        gc.gridy++;
        con.add(lblEmail, gc);
        // The owner must not be null, since its location is read to place the dialog.
        Point p=owner.getLocation();
        p.x +=200;
        p.y +=200;
        setLocation(p);
        pack();
    }
}
