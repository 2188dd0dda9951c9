package com.beltelio.iconedit;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** paste image action

**/
class PasteAction extends AbstractAction {
    /** parent */
    private final Main main;

    /**
     * constructor
     * @param main main
     * @param name action name
     * @param icon action icon
     */
    PasteAction(Main main, String name, Icon icon) {
        super(name, icon);
        this.main = main;
    }

    /**
     * actionPerformed
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        Clipboard clipboard = main.getToolkit().getSystemClipboard();
        Transferable obj = clipboard.getContents(null);  // get clipboard contents
        if(obj == null) return;
        else {
            if(obj.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                try {
                    Object img = obj.getTransferData(DataFlavor.imageFlavor);
                    if(img instanceof BufferedImage) {
                        main.pasteImage((BufferedImage)img);
                    }
                }
                catch(Throwable ex) {
                }
            }
        } // endif
    }
}   // end of PasteAction
