/*
 * Modal dialog showing a fixed help text in a word-wrapped text area. The text describes how to
 * capture an icon from the screen and rebuild it in Java from a copied array of int pixels with
 * MemoryImageSource and ImageIcon.
 */
package com.beltelio.iconedit;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JTextArea;

public class Help extends JDialog {
    public Help(Frame owner) {
        super(owner, "About Icon Editor", true);
        JTextArea txt = new JTextArea();
        txt.setText(
            "Icon Editer Help\n" +
            "\n" +
            "Hint for Java developer\n"+
            "To copy an icon from other program\n" +
            "Set image size to 512x512. " +
            "Press Print Screen key to capture the screen image. " +
            "Select the icon you want to copy " +
            "using drawing selection box by select tool." +
            "After selection, click 22x22 icon size button." +
            "Click copy menu item from Edit menu." +
            "In your java text editor, paste the clipboard text." +
            "You should see something like this " +
            "\nint pixels[] = new int[] {-8355712,-8355712 ...\n" +
            "Create icon from this pixel information by \n" +
            "Image image = component.createImage(new MemoryImageSource(22, 22, pixels, 0, 22));\n" +
            "Icon icon = new ImageIcon(image);\n");
        // Lines wrap at word boundaries rather than at single characters.
        txt.setLineWrap(true);
        txt.setWrapStyleWord(true);
        // Fifty columns set the preferred width, which fixes where wrapping breaks the lines.
        txt.setColumns(50);
        // The text area is added without a scroll pane. The first pack gives it its width, the
        // second sizes the dialog to the whole wrapped text.
        getContentPane().add(txt);
        pack();
        pack();
    }
}
