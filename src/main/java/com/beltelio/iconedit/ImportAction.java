package com.beltelio.iconedit;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** import image to icon library action

**/
class ImportAction extends AbstractAction {
    /** parent */
    private final Main main;

    /**
     * constructor
     * @param main main
     * @param name action name
     * @param icon action icon
     */
    ImportAction(Main main, String name, Icon icon) {
        super(name, icon);
        this.main = main;
    }

    /**
     * actionPerformed
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        if(main.iconLibrary != null) {
            try {
                /* import canvas image into library data */
                main.iconLibrary.importData(main.canvas.getData());
            }
            finally {
                main.setCursor(Cursor.getDefaultCursor());
            }
        }
    }
}   // end of ImportAction
