/*
 * Panel that stores icons as Color[][] pixel maps and shows one borderless button per map, stacked
 * vertically. importData appends a map and its button, and uses the map's index as the button's
 * action command. A click turns the command back into that index and asks the user to confirm; on
 * yes, the map is rebuilt as an ARGB image and handed to every registered PasteImageListener. The
 * listeners are transient, so after deserialization none are held, and clicks paste nothing until
 * one is registered again.
 */
package com.beltelio.iconedit;

import com.beltelio.wiki.Util;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Library of icons */
public class IconLibrary extends JPanel implements Serializable, ActionListener {
    
    static final long serialVersionUID=544912802360793729L;
    /** pixel map of icons */
    private final Vector icons;

    private String name = "unname";
    
    // listeners
    private transient Vector listeners;

    public IconLibrary() {
        icons = new Vector();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        for(int i=0;i<icons.size();i++){
          JButton btn = new JButton(new ImageIcon(getImage(i)));
          btn.setMargin(new Insets(0, 0, 0, 0));
          btn.setActionCommand(String.valueOf(i));
          btn.addActionListener(this);
          add(btn);
        }
    }
    public void actionPerformed(ActionEvent e){
        Object source=e.getSource();
        if(source instanceof JButton){
            // The action command holds the index given at import, with -1 as the fallback value.
            // An out-of-range result ends the click.
            int idx = Util.string2int(e.getActionCommand(), -1);
            if(idx<0 || idx>=icons.size())
              return;
            int ans = JOptionPane.showConfirmDialog(this, 
              "Do you want to paste this image to canvas?",
              "action confirmed",
              JOptionPane.YES_NO_CANCEL_OPTION
              );
            // Only Yes pastes; No, Cancel, closing the dialog or having no listeners leave the
            // canvas alone.
            if(ans == JOptionPane.YES_OPTION && listeners != null){
                BufferedImage img  = getImage(idx);
                    // notify listeners to paste this image to canvas
                    for(int i=0;i<listeners.size();i++)
                      if(listeners.elementAt(i) instanceof PasteImageListener)
                        ((PasteImageListener)listeners.elementAt(i))
                        .pasteImage(img);
                }
            }
    }
    
    private static final Color defaultColor = new Color(255, 255, 255, 0);
    
    /** get image from Library */
    private BufferedImage getImage(int index){
        // Maps are indexed [x][y], so the first dimension gives the width and column 0 the height.
        // Each cell's getRGB keeps its alpha in the image.
        Color[][] pixels = (Color[][])icons.elementAt(index);
        BufferedImage image = new BufferedImage(pixels.length,
          pixels[0].length, BufferedImage.TYPE_INT_ARGB);
        for(int x = 0;x<pixels.length;x++)
          for(int y=0;y<pixels[x].length;y++)
            image.setRGB(x, y, pixels[x][y].getRGB());
        return image;
    }
    /** import a new icon (pixel map)to the library */
    public void importData(Color[][] pixels){
        // The map needs at least one column, since the height is read from column 0.
        BufferedImage image = new BufferedImage(pixels.length,
          pixels[0].length, BufferedImage.TYPE_INT_ARGB);
        for(int x = 0;x<pixels.length;x++)
          for(int y=0;y<pixels[x].length;y++)
            image.setRGB(x, y, pixels[x][y].getRGB());
        
        // The array itself is stored, so later changes to it show up in what a click pastes,
        // though not in the button icon built above.
        icons.addElement(pixels);
        JButton btn = new JButton(new ImageIcon(image));
        btn.setMargin(new Insets(0, 0, 0, 0));
        // This is the index of the just-added map; for example, the third import gets the command
        // "2".
        btn.setActionCommand(String.valueOf(icons.size()-1));
        btn.addActionListener(this);
        add(btn);
        // Lays the panel out again so the new button is shown at once.
        revalidate();
    }
    
    
    /** register a listener for pasting images from the library to canvas */
    public void addPasteImageListener(PasteImageListener listener){
        // Null is ignored, and a listener added twice is notified twice.
        if (listener == null) return;
        if(listeners == null)
            listeners = new Vector();
        listeners.addElement(listener);
    }
    
}
