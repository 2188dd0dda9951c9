package com.beltelio.iconedit;

import com.beltelio.wiki.JFontChooser;
import com.beltelio.wiki.Util;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** set text font

**/
class FontAction extends AbstractAction {
    /** parent */
    private final Main main;

    /**
     * constructor
     * @param main main
     * @param name action name
     * @param icon action icon
     */
    FontAction(Main main, String name, Icon icon) {
        super(name, icon);
        this.main = main;
    }

    /**
     * actionPerformed
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        JFontChooser fnt = new JFontChooser("Select font", main.canvas.getTextFont());
        fnt.pack();
        fnt.setLocation(Util.getCenterLocation(fnt));
        fnt.show();
        Font font = fnt.getSelectedFont();
        if(font != null) {
            main.canvas.setTextFont(font);
        }
    }
}   // end of FontAction
