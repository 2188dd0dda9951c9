package com.beltelio.iconedit;

import com.beltelio.wiki.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/** custom size action

**/
class CustomSizeAction extends AbstractAction {
    /** parent */
    private final Main main;

    /**
     * constructor
     * @param main main
     * @param name action name
     * @param icon action icon
     */
    CustomSizeAction(Main main, String name, Icon icon) {
        super(name, icon);
        this.main = main;
    }

    /**
     * actionPerformed
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        int w = main.canvas.getHorPix();
        int h = main.canvas.getVerPix();
        String ans = JOptionPane.showInputDialog(main,"Enter width of image: ",new Integer(w));
        w = Util.string2int(ans,w);
        ans = JOptionPane.showInputDialog(main,"Enter height of image: ",ans); // width answer is offered as default height
        h = Util.string2int(ans,h);

        // minimum 4 and maximum 512 pixels
        if(w < 4) w = 4;
        if(h < 4) h = 4;
        if(w > 512) w = 512;
        if(h > 512) h = 512;

        main.canvasResize(w,h);
    }
}   // end of CustomSizeAction
