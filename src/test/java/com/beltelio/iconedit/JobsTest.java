/*
 * Drives a live Main window through its menus, buttons, mouse and keys, one test per user job.
 * Results are read back from the canvas cells, the clipboard, written files and dialogs. setUp
 * starts a fresh Main for each test and tearDown calls closeAll. A click that opens a dialog is
 * issued with later, and the test then takes the dialog with dialog() and answers it. Tool numbers
 * are ToolBox's button indexes: 0 Select, 1 Pencil, 2 Line, 3 Eraser, 4 Ellipse, 5 Fill, 6
 * Rectangle, 7 Picker, 8 Text.
 */
package com.beltelio.iconedit;

import static com.beltelio.iconedit.Ui.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.beltelio.iconedit.action.PaintPointAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.security.Permission;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the Icon Editor, through a real Main. */
class JobsTest {
    /**
     * A cell that holds nothing reads as white with alpha 0, as the checks after Undo and Clear
     * show. Color.equals compares alpha too, so an opaque white cell does not match it.
     */
    static final Color CLEAR = new Color(255, 255, 255, 0);
    Main m;
    @TempDir
    Path dir;

    @BeforeEach
    void setUp() throws Exception {
        m = start();
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    Color cell(int x, int y) {
        // m.canvas is read again on each call, because canvasResize puts a new PaintCanvas there.
        return m.canvas.getData()[x][y];
    }

    /** Open a file dialog through the menu and answer it with the filter and file */
    void fileDialog(String item, FileFilter filter, File file) throws Exception {
        // The click is issued with later rather than edt, so the test thread can go on to find the
        // dialog and answer it.
        later(() -> item(m, item).doClick());
        dialog();
        edt(() -> {
            // The filter picks the format: Save with filter_png turns the bare name out into
            // out.png.
            m.fc.setFileFilter(filter);
            m.fc.setSelectedFile(file);
            m.fc.approveSelection();
        });
        flush();
    }

    @Test
    void startShowsTheWindowWithAllItsParts() throws Exception {
        // The window from setUp is closed first, so the search below finds the window that main
        // opens.
        closeAll();
        edt(() -> Main.main(new String[0]));
        flush();
        m = null;
        // main keeps no reference to its window, so the window is looked up among the showing
        // frames.
        for (Frame f : Frame.getFrames()) if (f.isShowing() && f instanceof Main) m = (Main) f;
        assertEquals("Icon Editor", m.getTitle());
        for (Component part : new Component[] {m.canvas, m.toolbox, m.colorbox, m.eastPanel})
            assertTrue(part.isShowing());
        assertEquals(BorderLayout.EAST, ((BorderLayout) m.eastPanel.getLayout()).getConstraints(m.iconLibrary));
        for (String name : new String[] {"Open", "Save", "Import to library", "Undo", "Redo", "Copy", "Paste",
                "Clear", "Font", "Help", "About"})
            item(m, name);
        // Main puts the six size buttons in a tool bar in the content pane, so they are searched
        // for there.
        for (String size : new String[] {"16x16", "22x22", "32x32", "128x128", "512x512", "Custom size"})
            assertNotNull(button(m.getContentPane(), size));
    }

    @Test
    void pencilStrokePaintsCellsAndUndoesInOneStep() throws Exception {
        // The pairs after the modifier 0 are the cells of one stroke: (1, 1), (2, 1) and (3, 2),
        // as the checks below show.
        stroke(m, 0, 1, 1, 2, 1, 3, 2);
        assertEquals(Color.black, cell(1, 1));
        assertEquals(Color.black, cell(2, 1));
        assertEquals(Color.black, cell(3, 2));
        // One Undo must clear both the first and the last cell, so the whole stroke forms a single
        // edit.
        edt(() -> item(m, "Undo").doClick());
        assertEquals(CLEAR, cell(1, 1));
        assertEquals(CLEAR, cell(3, 2));

        // one merged edit that paints a cell twice gives it back its first colour
        PaintPointAction twice = new PaintPointAction(m.canvas, new Point(4, 4), CLEAR, Color.black);
        // The first edit carries CLEAR and the added one only black, so a CLEAR cell after undo
        // can come only from the first edit.
        twice.addEdit(new PaintPointAction(m.canvas, new Point(4, 4), Color.black, Color.black));
        // The cell is painted black first, so finding CLEAR after undo shows that the undo wrote
        // it.
        edt(() -> m.canvas.pixPaint(new Point(4, 4), Color.black));
        edt(twice::undo);
        assertEquals(CLEAR, cell(4, 4));
    }

    @Test
    void eraserClickAndDragMakeCellsTransparent() throws Exception {
        stroke(m, 0, 1, 1, 2, 1, 3, 1);
        tool(m, 3);
        // A plain click erases only that cell, and its neighbour (2, 1) stays black.
        click(m, 1, 1);
        assertEquals(CLEAR, cell(1, 1));
        assertEquals(Color.black, cell(2, 1));
        // This stroke starts on (5, 5), away from the black cells, so erasing (2, 1) and (3, 1)
        // comes from the drag.
        stroke(m, 0, 5, 5, 2, 1, 3, 1);
        assertEquals(CLEAR, cell(2, 1));
        assertEquals(CLEAR, cell(3, 1));
    }

    @Test
    void shapesFollowTheDragAndShiftKeepsThemStraight() throws Exception {
        tool(m, 2);
        // With Shift held, the line from (1, 1) toward (8, 3) is kept on row 1, so it ends at (8,
        // 1) and not at (8, 3).
        stroke(m, InputEvent.SHIFT_DOWN_MASK, 1, 1, 8, 3);
        assertEquals(Color.black, cell(8, 1));
        assertEquals(CLEAR, cell(8, 3));
        stroke(m, 0, 1, 5, 8, 7);
        assertEquals(Color.black, cell(8, 7));

        tool(m, 4);
        stroke(m, 0, 10, 10, 20, 20);
        // Cell (15, 10) is the top middle of the box from (10, 10) to (20, 20) and is drawn, while
        // the centre (15, 15) is not, so only the outline is painted.
        assertEquals(Color.black, cell(15, 10));
        assertEquals(CLEAR, cell(15, 15));

        tool(m, 6);
        // Pixel offset k * s falls in cell k along either axis.
        int s = size(m);
        mouse(m, MOUSE_PRESSED, 1 * s, 22 * s, 0);
        // Shift is held only on the drag and release. From cell (1, 22) to (5, 25) the spans are 4
        // and 3, and the square keeps the smaller one. It ends at (4, 25), and (5, 22) stays
        // clear.
        mouse(m, MOUSE_DRAGGED, 5 * s, 25 * s, InputEvent.SHIFT_DOWN_MASK);
        mouse(m, MOUSE_RELEASED, 5 * s, 25 * s, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(Color.black, cell(4, 25));
        assertEquals(Color.black, cell(1, 23));
        assertEquals(CLEAR, cell(5, 22));
        assertEquals(CLEAR, cell(2, 23));
        // One Undo takes off only the rectangle; the ellipse drawn before it stays.
        edt(() -> item(m, "Undo").doClick());
        assertEquals(CLEAR, cell(4, 25));
        assertEquals(Color.black, cell(15, 10));
    }

    @Test
    void fillStopsAtOtherColoursAndUndoesInOneStep() throws Exception {
        int[] wall = new int[64];
        // Builds the pairs (3, 0) to (3, 31): one pencil stroke down column 3, a wall from top to
        // bottom.
        for (int y = 0; y < 32; y++) {
            wall[2 * y] = 3;
            wall[2 * y + 1] = y;
        }
        stroke(m, 0, wall);
        edt(() -> m.colorbox.setSelectedColor(Color.red));
        tool(m, 5);
        click(m, 0, 0);
        // The red fill from (0, 0) reaches down to (2, 31) but stops at the black wall, so (4, 0)
        // beyond it stays clear.
        assertEquals(Color.red, cell(2, 31));
        assertEquals(Color.black, cell(3, 0));
        assertEquals(CLEAR, cell(4, 0));
        // One Undo removes the whole fill but leaves the wall stroke made before it.
        edt(() -> item(m, "Undo").doClick());
        assertEquals(CLEAR, cell(0, 0));
        assertEquals(Color.black, cell(3, 31));
    }

    @Test
    void pickerTakesTheColourAndGoesBackToTheToolBefore() throws Exception {
        edt(() -> m.colorbox.setSelectedColor(Color.red));
        stroke(m, 0, 4, 4);
        edt(() -> m.colorbox.setSelectedColor(Color.blue));
        tool(m, 7);
        click(m, 4, 4);
        // The picked colour is the cell's red, not the blue chosen just before.
        assertEquals(Color.red, m.colorbox.getFillColor());
        // After picking, the tool goes back to the Pencil, the one in use before the Picker, and
        // its button shows as selected. Component 1 is that button, because ToolBox adds the
        // buttons in tool order.
        assertEquals(1, m.toolbox.getSelectedTool());
        assertTrue(((AbstractButton) m.toolbox.getComponent(1)).isSelected());
    }

    @Test
    void textToolDrawsTypedCharactersInTheChosenFont() throws Exception {
        // A small font is set first, so the size 20 read back below comes from the dialog's
        // slider.
        edt(() -> m.canvas.setTextFont(new Font("Serif", Font.PLAIN, 8)));
        later(() -> item(m, "Font").doClick());
        Dialog d = dialog();
        edt(() -> find(d, JSlider.class, s -> true).setValue(20));
        answer("Set");
        assertEquals(20, m.canvas.getTextFont().getSize());

        tool(m, 8);
        mouse(m, MOUSE_PRESSED, at(m, 2), at(m, 25), 0);
        flush();
        mouse(m, MOUSE_RELEASED, at(m, 2), at(m, 25), 0);
        key(m, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'H');
        int black = 0;
        for (int x = 0; x < 32; x++)
            for (int y = 0; y < 32; y++)
                if (Color.black.equals(cell(x, y))) black++;
        // More than 20 black cells is taken as the sign that 'H' was drawn at the size-20 font set
        // above.
        assertTrue(black > 20, "cells drawn: " + black);
    }

    @Test
    void copyPutsTheSelectionImageAndThePixelsTextOnTheClipboard() throws Exception {
        edt(() -> m.colorbox.setSelectedColor(Color.red));
        stroke(m, 0, 2, 2);
        tool(m, 0);
        int s = size(m);
        mouse(m, MOUSE_PRESSED, 2 * s, 2 * s, 0);
        // The marquee from pixel 2 * s to 5 * s across and 2 * s to 6 * s down holds cells 2 to 4
        // and 2 to 5, which is 3 by 4.
        mouse(m, MOUSE_DRAGGED, 5 * s, 6 * s, 0);
        mouse(m, MOUSE_RELEASED, 5 * s, 6 * s, 0);
        edt(() -> item(m, "Copy").doClick());
        Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        BufferedImage img = (BufferedImage) t.getTransferData(DataFlavor.imageFlavor);
        assertEquals(3, img.getWidth());
        assertEquals(4, img.getHeight());
        // Image pixel (0, 0) is cell (2, 2), the red one; (1, 0) is cell (3, 2), which was never
        // painted.
        assertEquals(Color.red.getRGB(), img.getRGB(0, 0));
        assertEquals(CLEAR.getRGB(), img.getRGB(1, 0));
        String text = (String) t.getTransferData(DataFlavor.stringFlavor);
        // The text flavour holds a Java int array of all 32 x 32 cells, whatever the selection,
        // with a comma after the last value.
        assertTrue(text.startsWith("int pixels[] = new int[] {") && text.endsWith(",};"));
        // Cutting after '{' and before the final ",};" leaves only the comma-separated values, one
        // per cell.
        String[] values = text.substring(text.indexOf('{') + 1, text.length() - 3).split(",");
        assertEquals(32 * 32, values.length);
        // Entry 2 * 32 + 2 is cell (2, 2) in either row or column order, since x and y are both 2.
        assertEquals(Color.red.getRGB(), Integer.parseInt(values[2 * 32 + 2]));

        // a marquee dragged past the edges holds the cells inside them
        mouse(m, MOUSE_PRESSED, 0, 3 * s, 0);
        // Dragged from cell (0, 3) past the right and top edges, the marquee is cut to the canvas:
        // 32 columns and rows 0 to 2.
        mouse(m, MOUSE_DRAGGED, 40 * s, -10, 0);
        mouse(m, MOUSE_RELEASED, 40 * s, -10, 0);
        edt(() -> item(m, "Copy").doClick());
        t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        img = (BufferedImage) t.getTransferData(DataFlavor.imageFlavor);
        assertEquals(32, img.getWidth());
        assertEquals(3, img.getHeight());
        assertEquals(Color.red.getRGB(), img.getRGB(2, 2));
    }

    /** A 40x40 image whose column x has red x*5 and row y has green y*5 */
    static BufferedImage gradient() {
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        // Red peaks at 39 * 5 = 195, so every value fits in a colour channel.
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 40; y++) img.setRGB(x, y, new Color(x * 5, y * 5, 0).getRGB());
        return img;
    }

    @Test
    void pasteFillsTheCanvasAndArrowKeysPanToTheImageEnd() throws Exception {
        BufferedImage img = gradient();
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The clipboard is given a Transferable that offers only the image flavour.
        clipboard.setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.imageFlavor};
            }
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.imageFlavor.equals(flavor);
            }
            public Object getTransferData(DataFlavor flavor) {
                return img;
            }
        }, null);
        // Focus is put on a tool button first, so the check below shows that Paste itself gives
        // focus to the canvas.
        edt(() -> m.toolbox.getComponent(2).requestFocusInWindow());
        flush();
        edt(() -> item(m, "Paste").doClick());
        flush();
        assertSame(m.canvas, m.getMostRecentFocusOwner());
        // The image lands with its top-left corner on cell (0, 0), so cell (3, 4) shows red 3 * 5
        // = 15 and green 4 * 5 = 20.
        assertEquals(new Color(15, 20, 0), cell(3, 4));
        key(m, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        // One Right moves the view a column into the image, so cell (3, 4) now shows image pixel
        // (4, 4), red 20.
        assertEquals(new Color(20, 20, 0), cell(3, 4));
        // This makes 13 Rights and 12 Downs in all. A 40-pixel image on 32 cells allows an offset
        // of at most 8 each way, so the view stops at 8.
        for (int i = 0; i < 12; i++) {
            key(m, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
            key(m, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        }
        assertEquals(new Color(39 * 5, 39 * 5, 0), cell(31, 31));
        key(m, KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        key(m, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
        // One Left and one Up bring the offset to 7, so cell (0, 0) shows image pixel (7, 7).
        assertEquals(new Color(7 * 5, 7 * 5, 0), cell(0, 0));
    }

    @Test
    void arrowKeysShiftTheIconAfterAPressOnTheCanvas() throws Exception {
        edt(() -> m.toolbox.getComponent(2).requestFocusInWindow());
        flush();
        stroke(m, 0, 3, 3);
        flush();
        // The press on the canvas has taken focus from the tool button.
        assertSame(m.canvas, m.getMostRecentFocusOwner());
        key(m, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        key(m, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        // Right, then Down, moves the icon one cell each way: the black at (3, 3) is now at (4,
        // 4).
        assertEquals(Color.black, cell(4, 4));
        assertEquals(CLEAR, cell(3, 3));
    }

    @Test
    void undoRedoAndClear() throws Exception {
        stroke(m, 0, 1, 1, 2, 1);
        stroke(m, 0, 1, 2, 2, 2);
        // Two strokes make two edits, so one Undo takes off only the second one, on row 2.
        edt(() -> item(m, "Undo").doClick());
        assertEquals(CLEAR, cell(2, 2));
        assertEquals(Color.black, cell(2, 1));
        edt(() -> item(m, "Redo").doClick());
        assertEquals(Color.black, cell(2, 2));
        edt(() -> item(m, "Clear").doClick());
        assertEquals(CLEAR, cell(2, 1));
        assertEquals(CLEAR, cell(2, 2));
    }

    @Test
    void sizeButtonsCarryTheSelectionOverAndEveryCellCanBeDrawn() throws Exception {
        stroke(m, 0, 6, 6);
        // A marquee from cell (6, 6) to pixel 9 * s selects cells 6 to 8 each way.
        tool(m, 0);
        int s = size(m);
        mouse(m, MOUSE_PRESSED, 6 * s, 6 * s, 0);
        mouse(m, MOUSE_DRAGGED, 9 * s, 9 * s, 0);
        mouse(m, MOUSE_RELEASED, 9 * s, 9 * s, 0);
        edt(() -> button(m.getContentPane(), "22x22").doClick());
        flush();
        assertEquals(22, m.canvas.getHorPix());
        // Resizing carries the selection to the top-left, so the black cell (6, 6) lands on (0,
        // 0).
        assertEquals(Color.black, cell(0, 0));
        // Cell (7, 6) was transparent, yet it arrives as opaque white. (3, 0) lies past the three
        // carried columns and stays transparent.
        assertEquals(Color.white, cell(1, 0));
        assertEquals(CLEAR, cell(3, 0));
        // The pause lets the resized canvas reach the screen before Robot reads the colour shown
        // over cell (0, 0).
        Thread.sleep(300);
        Point p = m.canvas.getLocationOnScreen();
        Color shown = new Robot().getPixelColor(p.x + at(m, 0), p.y + at(m, 0));
        assertEquals(Color.black, shown);

        edt(() -> button(m.getContentPane(), "512x512").doClick());
        flush();
        tool(m, 1);
        s = size(m);
        // At 512 x 512 each cell still has at least one pixel, so the mouse can reach the last
        // cell.
        assertTrue(s >= 1);
        mouse(m, MOUSE_PRESSED, 511 * s, 511 * s, 0);
        assertEquals(Color.black, cell(511, 511));
        assertEquals(Color.black, cell(0, 0));

        // An empty height field leaves the height at 512, while the width becomes 40.
        customSize(m, "40", "");
        assertEquals(40, m.canvas.getHorPix());
        assertEquals(512, m.canvas.getVerPix());
    }

    @Test
    void openReadsAnImageIntoTheCanvasAndALibraryIntoTheEastPanel() throws Exception {
        // The image is 32 x 32, the canvas's own size, so cell (3, 4) must match pixel (3, 4).
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(3, 4, Color.blue.getRGB());
        File png = dir.resolve("in.png").toFile();
        ImageIO.write(img, "png", png);
        fileDialog("Open", m.fc.getAcceptAllFileFilter(), png);
        assertEquals(Color.blue, cell(3, 4));

        IconLibrary lib = new IconLibrary();
        // The library is filled from the canvas cells, then written with Java serialization as the
        // .iml file that Open reads.
        lib.importData(m.canvas.getData());
        File iml = dir.resolve("in.iml").toFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(iml))) {
            out.writeObject(lib);
        }
        fileDialog("Open", Main.filter_iml, iml);
        // A width above zero shows the newly opened library was laid out in the east panel.
        assertSame(m.eastPanel, m.iconLibrary.getParent());
        assertEquals(1, m.iconLibrary.getComponentCount());
        assertTrue(m.iconLibrary.getWidth() > 0);
    }

    @Test
    void saveWritesPngJpegAndTheLibrary() throws Exception {
        edt(() -> m.colorbox.setSelectedColor(Color.red));
        tool(m, 5);
        // Fill from (0, 0) turns the empty canvas red, so pixel (5, 5) in each saved image should
        // be red.
        click(m, 0, 0);
        fileDialog("Save", Main.filter_png, dir.resolve("out").toFile());
        assertEquals(Color.red.getRGB(), ImageIO.read(dir.resolve("out.png").toFile()).getRGB(5, 5));
        fileDialog("Save", Main.filter_jpg, dir.resolve("out").toFile());
        Color jpg = new Color(ImageIO.read(dir.resolve("out.jpg").toFile()).getRGB(5, 5));
        // JPEG is lossy, so the red is checked within a margin.
        assertTrue(jpg.getRed() > 240 && jpg.getGreen() < 15 && jpg.getBlue() < 15, jpg.toString());

        edt(() -> item(m, "Import to library").doClick());
        fileDialog("Save", Main.filter_iml, dir.resolve("out").toFile());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dir.resolve("out.iml").toFile()))) {
            assertEquals(1, ((IconLibrary) in.readObject()).getComponentCount());
        }
        // Saving into a folder that does not exist fails, and the error is shown in a dialog that
        // must be closed with OK.
        fileDialog("Save", Main.filter_iml, new File("/nonexistent/dir/x"));
        assertEquals("Icon Editor error", dialog().getTitle());
        answer("OK");
    }

    @Test
    void importedIconShowsAtOnceAndYesPastesIt() throws Exception {
        stroke(m, 0, 2, 3);
        edt(() -> item(m, "Import to library").doClick());
        flush();
        JButton icon = (JButton) m.iconLibrary.getComponent(0);
        assertTrue(icon.isShowing() && icon.getWidth() > 0);
        edt(() -> item(m, "Clear").doClick());
        // The click asks for confirmation in a dialog, answered Yes. The canvas was cleared, so
        // the black at (2, 3) comes from pasting the icon.
        later(icon::doClick);
        answer("Yes");
        assertEquals(Color.black, cell(2, 3));
    }

    @Test
    void colourBoxSetsTheFillColour() throws Exception {
        later(() -> m.colorbox.btnFillColor.doClick());
        Dialog d = dialog();
        edt(() -> find(d, JColorChooser.class, c -> true).setColor(Color.green));
        answer("OK");
        assertEquals(Color.green, m.colorbox.getFillColor());

        // The palette is the button whose parent is a ColorBox.ColorPallet.
        JButton pallet = find(m.colorbox, JButton.class, b -> b.getParent() instanceof ColorBox.ColorPallet);
        edt(() -> pallet.dispatchEvent(new MouseEvent(pallet, MOUSE_CLICKED, 0, 0, 40, 20, 1, false)));
        assertEquals(new Color(128, 128, 0), m.colorbox.getFillColor());
        // A click at (200, 5) leaves the colour picked at (40, 20) unchanged.
        edt(() -> pallet.dispatchEvent(new MouseEvent(pallet, MOUSE_CLICKED, 0, 0, 200, 5, 1, false)));
        assertEquals(new Color(128, 128, 0), m.colorbox.getFillColor());

        edt(() -> ((JButton) m.colorbox.getComponent(3)).doClick());
        assertEquals(0, m.colorbox.getFillColor().getAlpha());
    }

    @Test
    void helpShowsTheWholeTextAndAboutShows() throws Exception {
        later(() -> item(m, "Help").doClick());
        Dialog d = dialog();
        JTextArea txt = find(d, JTextArea.class, t -> true);
        assertTrue(txt.getText().contains("22x22 icon size button"));
        flush();
        // The text area must be given its full preferred height, so no line of the help is cut
        // off.
        assertTrue(get(() -> txt.getHeight() >= txt.getPreferredSize().height), txt.getSize().toString());
        edt(() -> d.setVisible(false));
        flush();

        later(() -> item(m, "About").doClick());
        Dialog about = dialog();
        assertEquals("About Icon Editor", about.getTitle());
        assertNotNull(find(about, JLabel.class, l -> l.getText().equals("Icon Editor")));
        edt(() -> about.setVisible(false));
    }

    @Test
    void statusLineShowsTheCellUnderTheMouse() throws Exception {
        // The label text follows the "x: ..., y: ..." format of Main.setOrdinate.
        mouse(m, MOUSE_MOVED, at(m, 5), at(m, 7), 0);
        assertNotNull(find(m.getContentPane(), JLabel.class, l -> "x: 5, y: 7".equals(l.getText())));
    }

    @Test
    @SuppressWarnings("removal")
    void closingTheWindowEndsTheProgram() throws Exception {
        // This security manager allows everything except exit, which it turns into an exception
        // carrying the status, so System.exit cannot end the test run.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Closing the window must reach System.exit(0), seen as an exception from edt whose
            // message holds "exit 0".
            Exception e = assertThrows(Exception.class,
                    () -> edt(() -> m.dispatchEvent(new WindowEvent(m, WindowEvent.WINDOW_CLOSING))));
            assertTrue(String.valueOf(e.getMessage()).contains("exit 0"), String.valueOf(e));
        } finally {
            // The security manager is removed even when the check fails, so later tests run as
            // usual.
            System.setSecurityManager(null);
        }
    }
}
