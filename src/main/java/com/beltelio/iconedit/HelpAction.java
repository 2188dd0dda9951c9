package com.beltelio.iconedit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** help action

**/
class HelpAction extends AbstractAction {
    /** parent */
    private final Main main;

    /**
     * constructor
     * @param main main
     * @param name action name
     * @param icon action icon
     */
    HelpAction(Main main, String name, Icon icon) {
        super(name, icon);
        this.main = main;
    }

    /**
     * actionPerformed
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        Help help = new Help(main);
        help.show();
        help.dispose();
        help = null;
    }
}   // end of HelpAction
