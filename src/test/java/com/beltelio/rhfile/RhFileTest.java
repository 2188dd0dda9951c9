/*
 * Starts the research files program through its main method and checks the frame it shows: its
 * title, a scroll pane as first content component, and its height.
 */
package com.beltelio.rhfile;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RhFileTest {
    @Test
    void mainOpensTheResearchFilesWindow() throws Exception {
        RhFile.main(new String[0]);
        // An empty invokeAndWait job lets event-thread work already queued finish first.
        SwingUtilities.invokeAndWait(() -> { });
        Frame shown = null;
        for (Frame f : Frame.getFrames()) if (f instanceof RhFile && f.isShowing()) shown = f;
        assertEquals("Research files", shown.getTitle());
        assertTrue(((RhFile) shown).getContentPane().getComponent(0) instanceof JScrollPane);
        assertTrue(shown.getHeight() > 100);
        shown.dispose();
    }
}
