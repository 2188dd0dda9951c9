package com.beltelio.iconedit;

import com.beltelio.wiki.Util;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Panel for picking the drawing tool. The index of a button is the tool number that
 * PaintCanvas tests.
 */
public class ToolBox extends JPanel implements ActionListener {
    /** tool names, by tool number */
    private static final String[] TOOLS = {"Select", "Pencil", "Line", "Eraser",
        "Ellipse", "Fill", "Rectangle", "Picker", "Text"};
    private final JToggleButton[] buttons = new JToggleButton[TOOLS.length];
    private int selectedTool = 1;
    private int previousTool = 1;

    public ToolBox() {
        setLayout(new GridLayout(0, 1));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < TOOLS.length; i++) {
            buttons[i] = new JToggleButton(TOOLS[i]);
            buttons[i].setActionCommand(String.valueOf(i));
            buttons[i].addActionListener(this);
            group.add(buttons[i]);
            add(buttons[i]);
        }
        buttons[selectedTool].setSelected(true);
    }

    public void actionPerformed(ActionEvent e) {
        int tool = Util.string2int(e.getActionCommand(), selectedTool);
        if (tool != selectedTool) {
            previousTool = selectedTool;
            selectedTool = tool;
        }
    }

    /** Get the number of the selected tool */
    public int getSelectedTool() {
        return selectedTool;
    }

    /** Select again the tool chosen before the current one */
    public void restorePreviousTool() {
        selectedTool = previousTool;
        buttons[selectedTool].setSelected(true);
    }

    /** Get the mouse cursor for the selected tool */
    public Cursor getToolCursor() {
        return Cursor.getPredefinedCursor(selectedTool == 8 ? Cursor.TEXT_CURSOR : Cursor.CROSSHAIR_CURSOR);
    }
}
