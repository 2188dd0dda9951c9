package com.beltelio.iconedit;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** WindowEvent Adapter to respond to close operation

**/
class CloseListener extends WindowAdapter {
    /** parent */
    private final Main main;

    /** constructor
     * @param main main
     */
    CloseListener(Main main) {
        this.main = main;
    }

    /**
     * on window closing
     * @param e WindowEvent
     */
    public void windowClosing(WindowEvent e) {
        main.close();
    }

}   // end of CloseListener
