package com.beltelio.iconedit;

import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** copy action

**/
class CopyAction extends AbstractAction {
    /** parent */
    private final Main main;

    /**
     * constructor
     * @param main main
     * @param name action name
     * @param icon action icon
     */
    CopyAction(Main main, String name, Icon icon) {
        super(name, icon);
        this.main = main;
    }

    /**
     * actionPerformed
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        Clipboard clipboard = main.getToolkit().getSystemClipboard();
        PaintCanvas.ImageTrans copy = main.canvas.getImageTransfer();
        clipboard.setContents(copy,copy);   // copy
    }
}   // end of CopyAction
