package com.beltelio.iconedit;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** open file

**/
class OpenAction extends AbstractAction {
    /** parent */
    private final Main main;

    /**
     * constructor
     * @param main main
     * @param name action name
     * @param icon action icon
     */
    OpenAction(Main main, String name, Icon icon) {
        super(name, icon);
        this.main = main;
    }

    /**
     * actionPerformed
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // before open image, set all file filter to enable
        main.fc.setAcceptAllFileFilterUsed(true);
        // show open file dialog
        int ans = main.fc.showOpenDialog(main);
        if(ans == JFileChooser.APPROVE_OPTION) {
            if(main.fc.getFileFilter() == Main.filter_iml) {
                // read icon library; the streams are closed when done
                try (FileInputStream fileIn = new FileInputStream(main.fc.getSelectedFile());
                     ObjectInputStream in = new ObjectInputStream(fileIn)) {
                    // only the classes that a saved library holds may be read
                    in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                        "com.beltelio.iconedit.*;java.awt.*;java.beans.*;java.lang.*;java.util.*;javax.swing.**;!*"));
                    IconLibrary lib = (IconLibrary)in.readObject();
                    if(lib != null) {
                        /* if reading is successful, change icon library */
                        lib.addPasteImageListener(main);
                        main.eastPanel.remove(main.iconLibrary);
                        main.iconLibrary = lib;
                        main.eastPanel.add(lib, BorderLayout.EAST);
                        main.eastPanel.revalidate();
                        main.repaint();
                    }
                }
                catch(Throwable ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(main, "Error reading file " + main.fc.getSelectedFile(),
                        "Icon Editor error", JOptionPane.ERROR_MESSAGE);
                }
            } // endof IconLibrary file
            else {
                // read image files
                try {
                    BufferedImage img = ImageIO.read(main.fc.getSelectedFile());
                    if(img != null)
                        main.canvas.putImage(img);
                    else
                        throw new IOException("not an image");
                }
                catch(Throwable ioe) {
                    JOptionPane.showMessageDialog(main, "Error reading file " + main.fc.getSelectedFile(),
                        "Icon Editor error", JOptionPane.ERROR_MESSAGE);
                }
            } // endof image file
        }
    }
}   // end of OpenAction
