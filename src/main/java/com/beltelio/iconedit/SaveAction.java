package com.beltelio.iconedit;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;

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
                FileOutputStream fileout = null;
                try {
                    if(file.exists() || file.createNewFile()) {
                        fileout = new FileOutputStream(file);
                        ObjectOutputStream out = new ObjectOutputStream(fileout);
                        out.writeObject(main.iconLibrary);
                        out.flush();
                        out.close();
                    }
                }
                catch(FileNotFoundException ex) {
                    // do nothing
                }
                catch(IOException ex) {
                    // do nothing
                }
            } // end -- IML icon library
            else {
                 main.canvas.saveAs(main.fc.getSelectedFile(), main.fc.getFileFilter());
            }
        } // endif
    }
}   // end of SaveAction
