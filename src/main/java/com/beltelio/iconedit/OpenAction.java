package com.beltelio.iconedit;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;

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
                try {
                    // read icon library
                    FileInputStream fileIn = new FileInputStream(main.fc.getSelectedFile());
                    ObjectInputStream in = new ObjectInputStream(fileIn);
                    IconLibrary lib = (IconLibrary)in.readObject();
                    if(lib != null) {
                        /* if reading is successful, change icon library */
                        lib.addPasteImageListener(main);
                        main.eastPabel.remove(main.iconLibrary);
                        main.iconLibrary = lib;
                        main.eastPabel.add(lib, BorderLayout.EAST);
                        main.eastPabel.revalidate();
                        main.repaint();
                    }
                }
                catch(Throwable ex) {
                    ex.printStackTrace();
                }
            } // endof IconLibrary file
            else {
                // read image files
                try {
                    BufferedImage img = ImageIO.read(main.fc.getSelectedFile());
                    if(img != null)
                        main.canvas.putImage(img);
                }
                catch(Throwable ioe) {

                }
            } // endof image file
        }
    }
}   // end of OpenAction
