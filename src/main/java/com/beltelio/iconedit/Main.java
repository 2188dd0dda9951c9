package com.beltelio.iconedit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Icon Editor window: the canvas, the tool box, the color box, the icon library, the menus,
 * the size buttons and a status line.
 */
public class Main extends JFrame implements KeyListener, PasteImageListener {
    /** user preferences */
    static final Preferences pref = Preferences.userNodeForPackage(Main.class);
    /** file filters */
    static final FileFilter filter_png = new FileNameExtensionFilter("PNG image (*.png)", "png");
    static final FileFilter filter_jpg = new FileNameExtensionFilter("JPEG image (*.jpg)", "jpg", "jpeg");
    static final FileFilter filter_iml = new FileNameExtensionFilter("Icon library (*.iml)", "iml");

    PaintCanvas canvas;
    final ToolBox toolbox = new ToolBox();
    final ColorBox colorbox = new ColorBox();
    IconLibrary iconLibrary = new IconLibrary();
    /** holds the icon library at its east side */
    final JPanel eastPanel = new JPanel(new BorderLayout());
    final JFileChooser fc = new JFileChooser();
    /** status line */
    private final JLabel status = new JLabel(" ");
    /** gives the canvas at least its preferred size, so every cell keeps a screen pixel */
    private final JScrollPane canvasPane = new JScrollPane();

    public Main() {
        super("Icon Editor");
        fc.addChoosableFileFilter(filter_png);
        fc.addChoosableFileFilter(filter_jpg);
        fc.addChoosableFileFilter(filter_iml);
        fc.setFileFilter(filter_png);

        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("File");
        menu.add(new OpenAction(this, "Open", null));
        menu.add(new SaveAction(this, "Save", null));
        menu.add(new ImportAction(this, "Import to library", null));
        menuBar.add(menu);
        menu = new JMenu("Edit");
        menu.add(new UndoAction(this, "Undo", null));
        menu.add(new RedoAction(this, "Redo", null));
        menu.add(new CopyAction(this, "Copy", null));
        menu.add(new PasteAction(this, "Paste", null));
        menu.add(new ClearAction(this, "Clear", null));
        menu.add(new FontAction(this, "Font", null));
        menuBar.add(menu);
        menu = new JMenu("Help");
        menu.add(new HelpAction(this, "Help", null));
        menu.add(new AbstractAction("About") {
            /** show the About dialog **/
            public void actionPerformed(ActionEvent e) {
                About about = new About(Main.this);
                about.setVisible(true);
                about.dispose();
            }
        });
        menuBar.add(menu);
        setJMenuBar(menuBar);

        JToolBar sizeBar = new JToolBar();
        sizeBar.add(new Resize16Action(this, "16x16", null));
        sizeBar.add(new Resize22Action(this, "22x22", null));
        sizeBar.add(new Resize32Action(this, "32x32", null));
        sizeBar.add(new Resize128Action(this, "128x128", null));
        sizeBar.add(new Resize512Action(this, "512x512", null));
        sizeBar.add(new CustomSizeAction(this, "Custom size", null));

        canvas = new PaintCanvas(this, 32, 32);
        canvasPane.setViewportView(canvas);
        iconLibrary.addPasteImageListener(this);
        eastPanel.add(iconLibrary, BorderLayout.EAST);
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(colorbox, BorderLayout.CENTER);
        southPanel.add(status, BorderLayout.SOUTH);

        Container con = getContentPane();
        con.add(sizeBar, BorderLayout.NORTH);
        con.add(toolbox, BorderLayout.WEST);
        con.add(canvasPane, BorderLayout.CENTER);
        con.add(eastPanel, BorderLayout.EAST);
        con.add(southPanel, BorderLayout.SOUTH);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseListener(this));
        pack();
    }

    /** end the program */
    void close() {
        System.exit(0);
    }

    /**
     * Put a new canvas of the given size in place of the old one; the selection, or the whole
     * picture, is carried over from the top-left corner.
     */
    void canvasResize(int w, int h) {
        Image img = canvas.getImage();
        canvas = new PaintCanvas(this, w, h);
        canvasPane.setViewportView(canvas);
        canvas.putImage(img);
    }

    /** paste an image into the canvas */
    public void pasteImage(Image image) {
        canvas.putImage(image);
    }

    /** show the cell under the mouse */
    void setOrdinate(int x, int y) {
        status.setText("x: " + x + ", y: " + y);
    }

    /** arrow keys move the icon, or the view over a pasted image, and not the scroll pane */
    public void keyPressed(KeyEvent e) {
        int code = e.getKeyCode();
        if (code >= PaintCanvas.MOVE_LEFT && code <= PaintCanvas.MOVE_DOWN) {
            canvas.move(code);
            e.consume();
        }
    }

    /** typed characters go to the text tool */
    public void keyTyped(KeyEvent e) {
        canvas.drawChar(e.getKeyChar());
    }

    public void keyReleased(KeyEvent e) {
    }

    public static void main(String[] args) {
        new Main().setVisible(true);
    }
}   // end of Main
