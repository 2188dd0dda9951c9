package com.beltelio.iconedit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** clear image action

**/
class ClearAction extends AbstractAction {
    /** parent */
    private final Main main;

    /**
     * constructor
     * @param main main
     * @param name action name
     * @param icon action icon
     */
    ClearAction(Main main, String name, Icon icon) {
        super(name, icon);
        this.main = main;
    }

    /**
     * actionPerformed
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        main.canvas.clear();
    }
}   // end of ClearAction
