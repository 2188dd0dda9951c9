/*
 * Checks the rules under the user jobs: size limits, moving at the edges, arrow keys kept from the
 * scroll pane, save errors, painting after the window changes size, and how a transparent cell
 * looks. Each test starts its own Main and ends with closeAll.
 */
package com.beltelio.iconedit;

import static com.beltelio.iconedit.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JViewport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules and error paths that the jobs rest on. */
class RulesTest {
    Main m;

    @BeforeEach
    void setUp() throws Exception {
        m = start();
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    /** The screen colour at the centre of cell (x, y), as the canvas paints it */
    int painted(int x, int y) throws Exception {
        // The canvas is painted into an off-screen RGB image rather than read from the screen.
        BufferedImage shot = new BufferedImage(m.canvas.getWidth(), m.canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        edt(() -> m.canvas.paint(shot.getGraphics()));
        return shot.getRGB(at(m, x), at(m, y));
    }

    @Test
    void customSizeIsClampedTo4And512() throws Exception {
        // Width 2 is raised to the least size, 4, and height 999 is lowered to the most, 512.
        customSize(m, "2", "999");
        assertEquals(4, m.canvas.getHorPix());
        assertEquals(512, m.canvas.getVerPix());
    }

    @Test
    void moveDropsTheCellsAtTheEdgeAndUndoBringsThemBack() throws Exception {
        stroke(m, 0, 31, 5);
        stroke(m, 0, 0, 6);
        // Moving right drops the black cell on column 31 rather than wrapping it, and takes (0, 6)
        // to (1, 6).
        key(m, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        assertEquals(JobsTest.CLEAR, m.canvas.getData()[31][5]);
        assertEquals(JobsTest.CLEAR, m.canvas.getData()[0][6]);
        assertEquals(Color.black, m.canvas.getData()[1][6]);
        key(m, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
        assertEquals(Color.black, m.canvas.getData()[1][5]);
        // Each move is one edit, so two Undos reverse the Up and the Right and bring back the
        // dropped cell.
        edt(() -> m.canvas.undo());
        edt(() -> m.canvas.undo());
        assertEquals(Color.black, m.canvas.getData()[31][5]);
        assertEquals(JobsTest.CLEAR, m.canvas.getData()[1][6]);
    }

    @Test
    void arrowKeysMoveTheIconAndNotTheScrollPaneView() throws Exception {
        edt(() -> button(m.getContentPane(), "512x512").doClick());
        flush();
        stroke(m, 0, 3, 3);
        flush();
        edt(() -> m.canvas.dispatchEvent(new KeyEvent(m.canvas, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(Color.black, m.canvas.getData()[4][3]);
        // The icon moved, while the view stayed at (0, 0), so the key did not scroll the pane.
        assertEquals(new Point(0, 0), ((JViewport) m.canvas.getParent()).getViewPosition());
    }

    @Test
    void aSaveErrorIsShownInADialogAndTheCanvasStays() throws Exception {
        // saveAs is called with later, so the test can answer the error dialog it shows.
        later(() -> m.canvas.saveAs(new File("/nonexistent/dir/x"), Main.filter_png));
        Dialog d = dialog();
        assertEquals("Icon Editor error", d.getTitle());
        answer("OK");
        assertSame(m.canvas, ((JViewport) m.canvas.getParent()).getView());
    }

    @Test
    void cellsArePaintedWhereTheyAreAfterTheWindowGrows() throws Exception {
        // Growing the window changes the screen size of each cell; painted then checks that a cell
        // is drawn where the mouse put it.
        edt(() -> m.setSize(700, 700));
        edt(() -> m.validate());
        flush();
        stroke(m, 0, 10, 13);
        assertEquals(Color.black.getRGB(), painted(10, 13));

        // a selection made at the old cell size is dropped, as it no longer marks its cells
        tool(m, 0);
        stroke(m, 0, 29, 29, 31, 31);
        edt(() -> m.setSize(420, 420));
        edt(() -> m.validate());
        flush();
        // getImage gives the whole 32-wide picture, not the three-cell selection.
        assertEquals(32, m.canvas.getImage().getWidth());
    }

    @Test
    void theTransparentColorShowsOverABlackCell() throws Exception {
        stroke(m, 0, 3, 3);
        flush();
        edt(() -> find(m.colorbox, JButton.class, b -> "Transparent color".equals(b.getToolTipText())).doClick());
        stroke(m, 0, 3, 3);
        flush();
        assertEquals(0, m.canvas.getData()[3][3].getAlpha());
        // The cell now holds alpha 0, and its painted colour is no longer the black it had.
        assertNotEquals(Color.black.getRGB(), painted(3, 3));
    }
}
