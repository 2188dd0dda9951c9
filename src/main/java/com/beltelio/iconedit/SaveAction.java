package com.beltelio.iconedit;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** save action

**/
class SaveAction extends AbstractAction {
    /** parent */
    private final Main main;

    /**
     * constructor
     * @param main main
     * @param name action name
     * @param icon action icon
     */
    SaveAction(Main main, String name, Icon icon) {
        super(name, icon);
        this.main = main;
    }

    /**
     * actionPerformed
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // disable AcceptAllFileFilter
        main.fc.setAcceptAllFileFilterUsed(false);
        int ans = main.fc.showSaveDialog(main);
        if(ans == JFileChooser.APPROVE_OPTION) {
            if(main.fc.getFileFilter() == Main.filter_iml) {
                String fn = main.fc.getSelectedFile().getAbsolutePath();
                if(! fn.toLowerCase().endsWith(".iml"))
                    fn = fn + ".iml";   // add .iml extension

                File file = new File(fn);
                try {
                    if(file.exists() || file.createNewFile()) {
                        // the streams are closed even when writing fails
                        try (FileOutputStream fileout = new FileOutputStream(file);
                             ObjectOutputStream out = new ObjectOutputStream(fileout)) {
                            out.writeObject(main.iconLibrary);
                            out.flush();
                        }
                    }
                }
                catch(IOException ex) {
                    JOptionPane.showMessageDialog(main, "Error writing to file " + file,
                        "Icon Editor error", JOptionPane.ERROR_MESSAGE);
                }
            } // end -- IML icon library
            else {
                 main.canvas.saveAs(main.fc.getSelectedFile(), main.fc.getFileFilter());
            }
        } // endif
    }
}   // end of SaveAction
