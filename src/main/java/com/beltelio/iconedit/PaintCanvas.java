/*
 * Lets the user edit a fixed-size grid of colors with the mouse and keyboard. The data array holds
 * one Color per cell and the tools write into it, while paintComponent shows it through
 * bufferedImage, a cached picture drawn at pixSize screen pixels per cell. Mouse handlers read the
 * selected tool number from parent.toolbox on each event. Press, drag and release track
 * mousePressedPoint and mouseCurrentPoint, so paintComponent can draw a rubber-band preview before
 * the release writes cells. Edits go to undoManager as one-cell actions or whole-grid snapshots;
 * bulk changes set bufferedImage to null for a rebuild, while single-cell paints and drawChar
 * patch the cache in place.
 */
package com.beltelio.iconedit;

import com.beltelio.iconedit.action.PaintPointAction;
import com.beltelio.iconedit.action.SnapShotEditAction;
import com.beltelio.iconedit.action.StrokeEndAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Stack;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Panel that is its own mouse, motion and component listener. Until componentResized has run,
 * pixSize and the canvas size are zero, so paintComponent draws nothing and getPix finds no cell.
 */
final public class PaintCanvas extends JPanel
        implements MouseListener, MouseMotionListener, ComponentListener {

    /**
     * The directions of move are the arrow key codes.
     */
    public final static int MOVE_LEFT = KeyEvent.VK_LEFT;
    public final static int MOVE_RIGHT = KeyEvent.VK_RIGHT;
    public final static int MOVE_UP = KeyEvent.VK_UP;
    public final static int MOVE_DOWN = KeyEvent.VK_DOWN;
            
    /**
     * Supplies the tool box, color box, key listener and coordinate display; the canvas asks it
     * for the selected tool on every mouse event.
     */
    private final Main parent;
    /**
     * Created in ini with room for at most 20 edits; undo, redo and the actions below all go
     * through it.
     */
    public IconEditUndoManager undoManager;
    private Font textFont = new Font("Arial", Font.PLAIN, 12);
    /**
     * Side of one cell in screen pixels, the largest whole size that fits both axes of the panel;
     * zero before the first resize.
     */
    private int pixSize;
    /**
     * Origin offsets that getPix subtracts when mapping a screen point to a cell.
     */
    private int canvasX;
    private int canvasY;
    /**
     * Grid size in screen pixels, cell count times pixSize; any panel area right of or below it
     * lies outside the grid.
     */
    private int canvasWidth;
    private int canvasHeight;
    private boolean showGrid = false;
    private Color gridColor = Color.lightGray;
    /**
     * Fully transparent white: the color of empty cells, what the eraser and clear write, and the
     * background marker drawChar skips.
     */
    private Color defaultColor = new Color(255, 255, 255, 0);
    /**
     * Half-transparent white drawn under all cells in the cache, so empty cells show it.
     */
    private Color backColor = new Color(255, 255, 255, 128);
    /**
     * Column-major: data[x] is one column and data[x][y] the cell at column x, row y. The
     * reference is final, so moves and restores overwrite contents or columns instead of replacing
     * the array.
     */
    private final Color[][] data;
    /**
     * Cache of the grid at the current scale; null means the next paintComponent rebuilds it from
     * data.
     */
    private BufferedImage bufferedImage = null;
    /**
     * Marquee in screen coordinates, or null when nothing is selected; when set, getImage copies
     * only its cells.
     */
    private Rectangle selection = null;

    /**
     * Create an icon editor canvas
     *
     * @param horPix x-axis size
     * @param verPix y-axis size
     */
    public PaintCanvas(Main parent, int horPix, int verPix) {
        this.parent = parent;
        // Width comes first, so data.length is the column count and data[0].length the row count.
        this.data = new Color[horPix][verPix];

        for (int i = 0; i < data.length; i++) {
            Arrays.fill(data[i], defaultColor);
        }
        ini();
    }

    /**
     * Create an icon editor canvas
     *
     * @param data present icon data
     */
    public PaintCanvas(Main parent, Color[][] data) {
        this.parent = parent;
        // The reference is kept, not copied, so the caller's array and the canvas share the same
        // cells.
        this.data = data;
        ini();
    }

    /**
     * Setup shared by both constructors. Key events go to parent, so Main must be a KeyListener
     * for this to compile.
     */
    private void ini() {
        undoManager = new IconEditUndoManager();
        undoManager.setLimit(20);
        addMouseListener(this);
        addMouseMotionListener(this);
        addComponentListener(this);
        addKeyListener(parent);

        int w = 300;
        int h = 300;

        // Saved preferences override the 300 by 300 default. The size is then raised to at least
        // one screen pixel per cell: a 400 by 20 grid with a 300 width preference asks for width
        // 400.
        w = Main.pref.getInt("canvas.width", w);
        h = Main.pref.getInt("canvas.height", h);

        if (w < this.data.length) {
            w = this.data.length;
        }
        // Reads column 0, so the grid needs at least one column.
        if (h < this.data[0].length) {
            h = this.data[0].length;
        }
        setPreferredSize(new Dimension(w, h));
    }

    /**
     * Draws the cached grid first, then grid lines, the selection and the tool preview straight
     * onto g, so these overlays never enter the cache.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (canvasWidth == 0 || canvasHeight == 0) {
            return;
        }

        // The cache is rebuilt only when null: first the half-transparent background, then each
        // cell as a pixSize square. Cells with alpha blend over backColor.
        if (bufferedImage == null) {
            bufferedImage = new BufferedImage(
                    canvasWidth, canvasHeight,
                    BufferedImage.TYPE_INT_ARGB);

            Graphics big = bufferedImage.getGraphics();
            big.setColor(backColor);

            big.fillRect(0, 0, canvasWidth, canvasHeight);

            for (int x = 0; x < data.length; x++) {
                for (int y = 0; y < data[0].length; y++) {
                    big.setColor(data[x][y]);
                    big.fillRect(x * pixSize, y * pixSize, pixSize, pixSize);
                }
            }

        }

        // Drawn at the same size it was built, so no scaling happens.
        g.drawImage(bufferedImage, 0, 0, canvasWidth, canvasHeight, this);

        if (showGrid) {
            g.setColor(gridColor);
            // Using <= gives one more line than there are cells, closing the far edge: 16 columns
            // at pixSize 10 give lines at x 0, 10, and so on up to 160.
            for (int i = 0; i <= data.length; i++) {
                g.drawLine(i * pixSize, 0, i * pixSize, canvasHeight);
            }

            for (int i = 0; i <= data[0].length; i++) {
                g.drawLine(0, i * pixSize, canvasWidth, i * pixSize);
            }
        }

        if (selection != null) {
            g.setColor(Color.white);
            g.drawRect(selection.x, selection.y, selection.width, selection.height);
        }

        // mouse rubber banding
        int tool = parent.toolbox.getSelectedTool();

        // draw line
        if (tool == 2) {
            // A preview appears only after a drag has set mouseCurrentPoint; a plain press shows
            // none.
            if (mousePressedPoint != null
                    && mouseCurrentPoint != null) {
                g.setColor(Color.black);
                Point ep = getCurrentPoint();
                g.drawLine(mousePressedPoint.x, mousePressedPoint.y,
                        ep.x, ep.y);

            }
        } // draw circle
        else if (tool == 4) {
            if (mousePressedPoint != null
                    && mouseCurrentPoint != null) {
                g.setColor(Color.black);
                Rectangle r = getCurrentRectangle();
                g.drawOval(r.x, r.y, r.width, r.height);
            }
        } // draw rectangle or selection marquee
        else if (tool == 6
                || tool == 0) {

            if (mousePressedPoint != null
                    && mouseCurrentPoint != null) {
                g.setColor(Color.black);
                Rectangle r = getCurrentRectangle();
                g.drawRect(r.x, r.y, r.width, r.height);
            }
        } // text cursor
        else if (tool == 8) {
            if (mousePressedPoint != null) {
                // XOR mode keeps the cursor visible over any color. textCursorPoint is set here,
                // at paint time, so drawChar only types after a repaint that follows a press with
                // tool 8. Example: font size 12 and pixSize 10 draw a cursor 90 pixels tall.
                g.setXORMode(Color.black);
                textCursorPoint = getPix(mousePressedPoint);
                g.drawLine(mousePressedPoint.x, mousePressedPoint.y,
                        mousePressedPoint.x, mousePressedPoint.y - pixSize * (textFont.getSize() - 3));
            }
        } else {
            // For tools other than the ones above, the cursor is cleared and drawChar ignores
            // keys.
            textCursorPoint = null;
        }
    }

    /**
     * Shifts the picture one cell; any key code other than the four arrows changes no cells. While
     * a pasted image is being panned, the grid acts as a window moving over tempImage. Otherwise
     * the cells shift and the vacated edge fills with defaultColor.
     */
    public void move(int direction) {
        // The whole grid is snapshotted before anything changes, so the move undoes as one step.
        SnapShotEditAction act = new SnapShotEditAction(this, data);
        undoManager.addEdit(act);
        
        if ( tempImage != null ) {
            // The window moves right over the image, so columns shift left and the new last column
            // is read from the image. With an image 40 wide and 16 columns, tempImageX stops at
            // 24, where the window covers image columns 24 to 39.
            if ( direction == MOVE_RIGHT) {
                if ( tempImageX + data.length < tempImage.getWidth() ) {
                    for (int x = 1; x < data.length; x++) {
                        data[x - 1] = data[x].clone();
                    }
                    tempImageX++;
                    int x = data.length - 1;
                    int h = tempImage.getHeight();
                    for (int y = 0; y < data[0].length 
                            && y + tempImageY  < h; y++) {
                        data[x][y] = new Color(tempImage.getRGB(x + tempImageX, y + tempImageY));
                    }
                }
            } else if ( direction == MOVE_LEFT ) {
                if ( tempImageX > 0 ) {
                    // The loop runs from the second-to-last column down to 0, so each column is
                    // copied before it is overwritten; column 0 is then reloaded from the image.
                    for (int x = data.length - 1 -1; x >= 0; x--) {
                        data[x + 1] = data[x].clone();
                    }
                    tempImageX--;
                    int x = 0;
                    int h = tempImage.getHeight();
                    for (int y = 0; y < data[0].length 
                            && y + tempImageY  < h; y++) {
                        data[x][y] = new Color(tempImage.getRGB(x + tempImageX, y + tempImageY));
                    }
                }
            } else if( direction == MOVE_UP ) {
                // The window moves up: in each column, row y moves to y+1 and the bottom row drops
                // out. Row 0 is then read from the image at the new tempImageY.
                if ( tempImageY > 0 ) {
                    tempImageY--;
                    for (int x = 0; x < data.length; x++) {
                        System.arraycopy(data[x].clone(), 0, data[x], 1, data[x].length - 1);
                    }
                    int w = tempImage.getWidth();
                    int y = 0;
                    for (int x = 0; x < data.length 
                            && x + tempImageX  < w; x++) {
                        data[x][y] = new Color(tempImage.getRGB(x + tempImageX, y + tempImageY));
                    }
                }
            } else if ( direction == MOVE_DOWN ) {
                // Mirrors MOVE_RIGHT vertically: rows shift up, and the new last row comes from
                // the image row below the old window.
                if ( tempImageY + data[0].length < tempImage.getHeight() ) {
                    tempImageY++;
                    for (int x = 0; x < data.length; x++) {
                        System.arraycopy(data[x].clone(), 1, data[x], 0, data[x].length - 1);
                    }
                    int w = tempImage.getWidth();
                    int y = data[0].length -1;
                    for (int x = 0; x < data.length 
                            && x + tempImageX  < w; x++) {
                        data[x][y] = new Color(tempImage.getRGB(x + tempImageX, y + tempImageY));
                    }
                }
            } else {
                return;
            }
            // Panning returns here; the plain shift below applies only when no image is attached.
            bufferedImage = null;
            repaint();
            return;
        }

        // New columns are built aside, because shifting in place would read cells that were
        // already overwritten. Example: columns A, B, C moved right become empty, A, B.
        Color[][] newData = new Color[data.length][];
        if ( direction == MOVE_RIGHT ) {
            newData[0] = new Color[data[0].length];
            Arrays.fill(newData[0], defaultColor);
            for (int x = 1; x < data.length; x++) {
                newData[x] = data[x-1].clone();
            }
        } else if ( direction == MOVE_LEFT ) {
            newData[data.length-1] = new Color[data[0].length];
            Arrays.fill(newData[data.length-1], defaultColor);
            for (int x = 1; x < data.length; x++) {
                newData[x-1] = data[x].clone();
            }
        } else if( direction == MOVE_DOWN ) {
            // Rows move down: newData[x][y] takes data[x][y-1] and row 0 stays empty. MOVE_UP
            // below does the reverse and leaves the last row empty.
            for (int i = 0; i < data.length; i++) {
                newData[i] = new Color[data[0].length];
                Arrays.fill(newData[i], defaultColor);                
            }

            for (int y = 1; y < data[0].length; y++) {
                for (int x = 0; x < data.length; x++) {
                    newData[x][y] = data[x][y-1];
                }
            }        
        } else if ( direction == MOVE_UP ) {
            for (int i = 0; i < data.length; i++) {
                newData[i] = new Color[data[0].length];
                Arrays.fill(newData[i], defaultColor);                
            }

            for (int y = 1; y < data[0].length; y++) {
                for (int x = 0; x < data.length; x++) {
                    newData[x][y-1] = data[x][y];
                }
            }    
        } else {
            return;
        }

        // Copied back cell by cell into the existing columns, since data itself is final.
        for (int x = 0; x < data.length; x++) {
            for (int y = 0; y < data[0].length; y++) {
                data[x][y] = newData[x][y];
            }
        }
        bufferedImage = null;
        repaint();

    }

    /**
     * Handles the tools that act on a single click: eraser, flood fill and color picker.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        int tool = parent.toolbox.getSelectedTool();

        if (tool == 3) { //eraser
            pixErase(e.getPoint());
        } // fill color
        else if (tool == 5) {
            // Fresh marks for each fill, one per cell.
            boolean[][] visited = new boolean[data.length][data[0].length];

            Point p = getPix(e.getPoint());
            if (p == null) {
                return;
            }

            // Snapshot before the fill, so the whole region undoes as one step.
            SnapShotEditAction act = new SnapShotEditAction(this, data);
            undoManager.addEdit(act);

            // fromColor is the clicked cell's color. If the fill color equals it, filled cells
            // still match, and only the visited marks stop them from being pushed again.
            pixFill(p.x, p.y, data[p.x][p.y], parent.colorbox.getFillColor(), visited);
            bufferedImage = null;
            repaint();
        } // color picker
        else if (tool == 7) {
            Point pix = getPix(e.getPoint());
            if (pix != null) {

                Color color = data[pix.x][pix.y];
                parent.colorbox.setSelectedColor(color);
                // After a pick the previous tool comes back and the cursor is updated to match it.
                parent.toolbox.restorePreviousTool();
                setCursor(parent.toolbox.getToolCursor());
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // The cursor follows whichever tool is current when the pointer enters.
        setCursor(parent.toolbox.getToolCursor());
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Any press ends panning of a pasted image, so later arrow keys shift the icon instead; it
        // also drops the current selection. The canvas takes the focus, so keys reach Main.
        tempImage = null;
        selection = null;
        mousePressedPoint = e.getPoint();
        requestFocusInWindow();

        // pencil
        if (parent.toolbox.getSelectedTool() == 1) {
            // The pencil paints on the press itself, so a click without a drag still marks a cell.
            pixPaint(mousePressedPoint);
        } // text
        else if (parent.toolbox.getSelectedTool() == 8) {
            // Repainting lets paintComponent record textCursorPoint for the text tool.
            repaint();
        }

    }

    /**
     * Commits the shape previewed during the drag. Each branch needs a drag to have happened,
     * because mouseCurrentPoint is null after a plain click.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        int tool = parent.toolbox.getSelectedTool();

        // draw line
        if (tool == 2) {
            if (mousePressedPoint != null
                    && mouseCurrentPoint != null) {

                // Each cell whose square the segment touches is painted through pixPaint, so every
                // cell becomes its own undo step. The cell's top-left screen corner is passed so
                // getPix maps it back to that cell.
                Line2D.Double line = new Line2D.Double(mousePressedPoint, getCurrentPoint());
                for (int x = 0; x < data.length; x++) {
                    for (int y = 0; y < data[0].length; y++) {
                        if (line.intersects(x * pixSize, y * pixSize, pixSize, pixSize)) {
                            pixPaint(new Point(x * pixSize, y * pixSize));
                        }
                    }
                }
            }
        } // draw circle
        else if (tool == 4) {
            if (mousePressedPoint != null
                    && mouseCurrentPoint != null) {
                Rectangle r = getCurrentRectangle();
                Ellipse2D.Double ellipse = new Ellipse2D.Double(r.x, r.y, r.width, r.height);

                for (int x = 0; x < data.length; x++) {
                    for (int y = 0; y < data[0].length; y++) {
                        // Outline only: cells that touch the ellipse but do not lie wholly inside
                        // it.
                        if (ellipse.intersects(x * pixSize, y * pixSize, pixSize, pixSize)
                                && !ellipse.contains(x * pixSize, y * pixSize, pixSize, pixSize)) {
                            pixPaint(new Point(x * pixSize, y * pixSize));
                        }
                    }
                }
            }
        } // draw square, rectangle
        else if (tool == 6) {
            if (mousePressedPoint != null
                    && mouseCurrentPoint != null) {
                Rectangle r = getCurrentRectangle();
                // Start cell from the rectangle's top-left corner; a corner off the grid cancels
                // the shape.
                Point sp = getPix(new Point(r.x, r.y));

                Color color = parent.colorbox.getFillColor();
                if (sp == null || color == null) {
                    return;
                }

                // The end cell lies width/pixSize cells past the start and is clamped to the last
                // column or row. Example: pixSize 10, x 25 (cell 2) and width 37 give epx 5.
                int epx = r.width / pixSize + sp.x;
                int epy = r.height / pixSize + sp.y;
                if (epx >= data.length) {
                    epx = data.length - 1;
                }
                if (epy >= data[0].length) {
                    epy = data[0].length - 1;
                }

                // The grid is snapshotted once, so the whole rectangle undoes as one step.
                SnapShotEditAction act = new SnapShotEditAction(this, data);
                undoManager.addEdit(act);

                // Only border cells are written; both loops include their end cells, so a
                // zero-size drag marks one cell.
                for (int x = sp.x; x <= epx; x++) {
                    data[x][sp.y] = color;
                    data[x][epy] = color;
                }
                for (int y = sp.y; y <= epy; y++) {
                    data[sp.x][y] = color;
                    data[epx][y] = color;
                }

                bufferedImage = null;
                repaint();
            }
        } // selection marquee
        else if (tool == 0) {
            if (mousePressedPoint != null
                    && mouseCurrentPoint != null) {
                // getCurrentRectangle returns one shared instance that later drags overwrite, so
                // the selection keeps its own copy, cut to the grid; one that holds no cell is
                // dropped. It stays in screen coordinates; getImage converts it to cells.
                selection = getCurrentRectangle().intersection(new Rectangle(canvasWidth, canvasHeight));
                if (getPix(selection.getLocation()) == null) {
                    selection = null;
                }
 
                repaint();
            }
        }

        // Clearing the press ends the preview. A StrokeEndAction is added on every release,
        // whatever the tool.
        mousePressedPoint = null;
        undoManager.addEdit(new StrokeEndAction());
    }
    /**
     * Screen point of the last press; null outside a press-release pair.
     */
    private Point mousePressedPoint = null;
    /**
     * Last drag point of the shape tools; null until the first drag, and reset by mouseMoved.
     */
    private Point mouseCurrentPoint = null;
    /**
     * Modifier bits of the last drag, read for the shift constraint.
     */
    private int mouseMask = 0;

    /**
     * Pencil and eraser change the cell under each drag event. Shape tools only record the point
     * and repaint, leaving data untouched until release.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        int tool = parent.toolbox.getSelectedTool();

        // pencil
        if (tool == 1) {
            pixPaint(e.getPoint());
        } // line, circle, rectangle, selection marquee
        else if (tool == 2
                || tool == 4
                || tool == 6
                || tool == 0) {
            mouseCurrentPoint = e.getPoint();
            mouseMask = e.getModifiers();

            repaint();
        } // eraser
        else if (tool == 3) {
            pixErase(e.getPoint());
        }
    }

    /**
     * Reports the hovered cell to parent. The first move after a drag repaints once and clears
     * mouseCurrentPoint, so the next shape needs a fresh drag before a release commits anything.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        Point p = getPix(e.getPoint());
        if (p != null) {
            parent.setOrdinate(p.x, p.y);
        }

        if (mouseCurrentPoint != null) {
            repaint();
            mouseCurrentPoint = null;
        }
    }

    /**
     * Turns the press and current points into a rectangle with non-negative size, whatever the
     * drag direction. Example: press (50,40) and current (20,70) give x 20, y 40, width 30, height
     * 30. With shift held, the longer side is cut to the shorter one.
     */
    private Rectangle getCurrentRectangle() {
        _currentRectangle.width = Math.abs(mouseCurrentPoint.x - mousePressedPoint.x);
        _currentRectangle.height = Math.abs(mouseCurrentPoint.y - mousePressedPoint.y);

        _currentRectangle.x = mousePressedPoint.x < mouseCurrentPoint.x ? mousePressedPoint.x : mouseCurrentPoint.x;
        _currentRectangle.y = mousePressedPoint.y < mouseCurrentPoint.y ? mousePressedPoint.y : mouseCurrentPoint.y;

        // shift keeps the shape square
        if ((mouseMask & InputEvent.SHIFT_MASK) != 0) {
            if (_currentRectangle.height > _currentRectangle.width) {
                _currentRectangle.height = _currentRectangle.width;
            } else if (_currentRectangle.width > _currentRectangle.height) {
                _currentRectangle.width = _currentRectangle.height;
            }
        }

        return _currentRectangle;
    }
    private final Rectangle _currentRectangle = new Rectangle();

    /**
     * With shift held, the axis with the smaller offset snaps to the press point. Press (10,10)
     * and current (40,18) give (40,10), a horizontal line; equal offsets also go horizontal.
     */
    private Point getCurrentPoint() {
        int ex = mouseCurrentPoint.x;
        int ey = mouseCurrentPoint.y;

        // shift keeps the line horizontal or vertical
        if ((mouseMask & InputEvent.SHIFT_MASK) != 0) {
            if (Math.abs(mouseCurrentPoint.x - mousePressedPoint.x)
                    < Math.abs(mouseCurrentPoint.y - mousePressedPoint.y)) {
                ex = mousePressedPoint.x;
            } else {
                ey = mousePressedPoint.y;
            }
        }

        return new Point(ex, ey);
    }

    /**
     * Maps a screen point to a cell by integer division by pixSize. Points outside the grid area
     * give null, which callers use to ignore them. With no offset and pixSize 10, point (37,12) is
     * cell (3,1).
     */
    private Point getPix(Point point) {
        if (point.x < canvasX
                || point.x >= canvasWidth
                || point.y < canvasY
                || point.y >= canvasHeight) {
            return null;
        }
        return new Point((point.x - canvasX) / pixSize,
                (point.y - canvasY) / pixSize);
    }

    /**
     * Paints the cell under a screen point with the fill color and records a one-cell undo step. A
     * null color, a point off the grid or a cell that already has the color does nothing, so
     * dragging back and forth over one cell adds no edits.
     */
    private void pixPaint(Point point) {
        Point pix = getPix(point);
        Color color = parent.colorbox.getFillColor();

        if (color == null || pix == null) {
            return;
        }

        if (color.equals(data[pix.x][pix.y])) {
            return;
        }
        // Built before the change, so it captures the old color.
        PaintPointAction act = new PaintPointAction(this, pix, data[pix.x][pix.y], color);

        pixPaint(pix, color);

        undoManager.addEdit(act); //UNDO

    }

    /**
     * Like pixPaint(Point) but always writes defaultColor, and needs no color box.
     */
    private void pixErase(Point point) {
        Point pix = getPix(point);
        if (pix == null) {
            return;
        }

        if (defaultColor.equals(data[pix.x][pix.y])) {
            return;
        }

        PaintPointAction act = new PaintPointAction(this, pix, data[pix.x][pix.y], defaultColor);
        pixPaint(pix, defaultColor);

        undoManager.addEdit(act);
    }

    /**
     * Set the pixel of this icon
     */
    public void pixPaint(Point pix, Color color) {
        // Takes cell coordinates, not screen ones, and color must not be null. It writes to data
        // and, if the cache exists, redraws only that cell's square instead of discarding the
        // cache.
        if (pix != null && !color.equals(data[pix.x][pix.y])) {
            data[pix.x][pix.y] = color;
            if (bufferedImage != null) {
                Graphics g = bufferedImage.getGraphics();

                // Value check: the eraser's defaultColor and the color box's transparent color
                // both take this path. Painting a transparent color over the cached cell would leave
                // the old color showing, so the cell is first reset to the panel background and
                // then to the half-transparent backColor, as paintComponent draws it.
                if (color.equals(defaultColor)) {
                    g.setColor(getBackground());
                    g.fillRect(pix.x * pixSize, pix.y * pixSize, pixSize, pixSize);

                    g.setColor(backColor);
                    g.fillRect(pix.x * pixSize, pix.y * pixSize, pixSize, pixSize);
                }

                g.setColor(color);
                g.fillRect(pix.x * pixSize, pix.y * pixSize, pixSize, pixSize);
            }
            repaint();
        }
    }

    /**
     * Color fill tool's flood fill, using an explicit stack
     */
    private void pixFill(int x, int y, Color fromColor, Color fillColor, boolean[][] visited) {
        // Four-neighbor fill; diagonal cells are reached only through shared neighbors.
        Stack job = new Stack();

        job.push(new Point(x, y));

        while (!job.isEmpty()) {
            Point p = (Point) job.pop();

            x = p.x;
            y = p.y;

            // Neighbors are checked only when popped, so cells off the grid or already visited are
            // pushed and then skipped.
            if (x < 0 || x >= data.length
                    || y < 0 || y >= data[0].length) {
                continue;
            }

            if (visited[x][y]) {
                continue;
            }

            // Only cells exactly equal to fromColor, alpha included, are changed.
            if (data[x][y].equals(fromColor)) {
                visited[x][y] = true;
                data[x][y] = fillColor;

                job.push(new Point(x, y + 1));
                job.push(new Point(x, y - 1));
                job.push(new Point(x + 1, y));
                job.push(new Point(x - 1, y));
            }
        }

    }

    public int getHorPix() {
        return data.length;
    }

    /**
     * Reads column 0, as the whole class does, relying on all columns having the same length.
     */
    public int getVerPix() {
        return data[0].length;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Make the pixel equal on x and y
        pixSize = (int) Math.min(Math.floor(1.0 * getWidth() / data.length),
                Math.floor(1.0 * getHeight() / data[0].length));
        // Example: a 300 by 250 panel and a 16 by 16 grid give pixSize min(18,15) = 15 and a 240
        // by 240 grid area; the rest of the panel lies outside the grid. A panel smaller than the
        // grid gives pixSize 0 and nothing drawn.
        canvasWidth = data.length * pixSize;
        canvasHeight = data[0].length * pixSize;
        // The cached image was drawn for the old cell size, and the selection, kept in screen
        // coordinates, would now mark other cells or none.
        bufferedImage = null;
        selection = null;
        repaint();
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    /**
     * Writes getImage(), so only the selection when one exists. The JPEG filter gives a JPEG and
     * anything else a PNG, with the extension added if the name lacks it. Write errors show a
     * dialog instead of being thrown.
     */
    public void saveAs(File file, FileFilter fileFilter) {
        BufferedImage img = getImage();
        String fn;
        try {
            // The extension check ignores case, so a name ending in .JPG is kept as it is.
            if (fileFilter == Main.filter_jpg) {
                fn = file.getAbsolutePath();
                fn = fn.toLowerCase();
                if (!fn.endsWith(".jpg") && !fn.endsWith(".jpeg")) {
                    file = new File(file.getAbsolutePath() + ".jpg");
                }
                // JPEG has no alpha: the picture is drawn on white into an RGB image first.
                BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.getGraphics().drawImage(img, 0, 0, Color.white, null);
                // A false return means no JPEG writer took the image, so nothing was saved.
                if (!ImageIO.write(rgb, "jpg", file)) {
                    throw new IOException("no JPEG writer");
                }
            } else {
                fn = file.getAbsolutePath();
                fn = fn.toLowerCase();
                if (!fn.endsWith(".png")) {
                    file = new File(file.getAbsolutePath() + ".png");
                }
                // PNG keeps alpha, so the ARGB image is written directly.
                ImageIO.write(img, "png", file.getAbsoluteFile());
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this,
                    "Error writting to file " + file,
                    "Icon Editor error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Starts panning: only BufferedImage input is accepted. The grid shows the image's top-left
     * corner, and move() pans over it until a mouse press or restore clears tempImage.
     */
    public void putImage(Image img) {
        if (!(img instanceof BufferedImage)) {
            return;
        }

        tempImage = (BufferedImage) img;
        tempImageX = 0;
        tempImageY = 0;
        putTempImage();
        // The canvas takes the focus, so the arrow keys pan the image.
        requestFocusInWindow();
        // The paste cannot be undone, and all earlier edits are dropped.
        undoManager.discardAllEdits();
    }

    /**
     * Copies the image region at the pan offset into data. Cells past the image's right or bottom
     * edge keep their colors, and new Color(int) drops alpha, so pasted cells are opaque.
     */
    private void putTempImage() {
        if (tempImage == null) {
            return;
        }

        int h = tempImage.getHeight();
        int w = tempImage.getWidth();

        for (int x = 0; x < data.length && x + tempImageX < w; x++) {
            for (int y = 0; y < data[0].length && y + tempImageY < h; y++) {
                data[x][y] = new Color(tempImage.getRGB(x + tempImageX, y + tempImageY));
            }
        }
        bufferedImage = null;
        repaint();

    }
    /**
     * Image being panned, or null; tempImageX and tempImageY give the image pixel shown in cell
     * (0,0).
     */
    private BufferedImage tempImage = null;
    private int tempImageX = 0;
    private int tempImageY = 0;

    /**
     * Returns the grid, or the selected part of it, as an ARGB image with one image pixel per
     * cell.
     */
    public BufferedImage getImage() {

        int spx = 0;
        int spy = 0;
        int w = data.length;
        int h = data[0].length;

        if (selection != null) {
            // sp is a cell, because a selection is kept only while its corner maps to one.
            Point sp = getPix(new Point(selection.x, selection.y));
            // Width and height are divided by the cell size to give whole cells, at least one.
            // Example: pixSize 18 and a selection 40 wide give 2 cells.
            Point dim = new Point(selection.width / pixSize, selection.height / pixSize);

            spx = sp.x;
            spy = sp.y;

            if (dim.x <= 0) {
                w = 1;
            } else {
                w = dim.x;
            }

            if (dim.y <= 0) {
                h = 1;
            } else {
                h = dim.y;
            }
        }

        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

        // Clipped to the grid, as the selection is.
        for (int x = 0; x < w && x + spx < this.data.length; x++) {
            for (int y = 0; y < h && y + spy < data[x + spx].length; y++) {
                img.setRGB(x, y, data[x + spx][y + spy].getRGB());
            }
        }
        return img;
    }

    public ImageTrans getImageTransfer() {
        return new ImageTrans();
    }

    /**
     * Clipboard payload offering the image and a text form. Data is read when a receiver asks for
     * it, so edits made after copying show up in it.
     */
    public class ImageTrans implements Transferable, ClipboardOwner {

        private DataFlavor[] dataFlavor = new DataFlavor[]{DataFlavor.imageFlavor, DataFlavor.stringFlavor,};

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return dataFlavor;
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return Arrays.asList(dataFlavor).contains(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException, IOException {
            if (flavor.equals(DataFlavor.imageFlavor)) {
                return getImage();
            } else if (flavor.equals(DataFlavor.stringFlavor)) {
                // Lists every cell's ARGB int row by row, top row first, for the whole grid
                // whatever the selection. A 2 by 2 grid gives four numbers, each followed by a
                // comma.
                StringBuffer str = new StringBuffer("int pixels[] = new int[] {");
                for (int y = 0; y < data[0].length; y++) {
                    for (int x = 0; x < data.length; x++) {
                        str.append(data[x][y].getRGB() + ",");
                    }
                }
                str.append("};");
                return str.toString();
            } else {
                // An unknown flavor yields null instead of an exception.
                return null;
            }
        }

        @Override
        public void lostOwnership(Clipboard clipboard, Transferable contents) {
        }
    }

    /**
     * Empties every cell; no undo step is recorded here.
     */
    public void clear() {
        for (int i = 0; i < data.length; i++) {
            Arrays.fill(data[i], defaultColor);
        }
        bufferedImage = null;
        repaint();
    }

    /**
     * Types one character at textCursorPoint. The character is rendered with textFont and the fill
     * color into a small image, every pixel that differs from the defaultColor marker goes to data
     * at one cell per pixel, and the cursor then moves on.
     */
    public void drawChar(char keyChar) {
        if (parent.toolbox.getSelectedTool() != 8
                || textCursorPoint == null) {
            return;
        }

        SnapShotEditAction act = new SnapShotEditAction(this, data);
        undoManager.addEdit(act);

        String text = String.valueOf(keyChar);
        // The panel's graphics are used only for the font render context that sizes the glyph box.
        Graphics2D g2d = (Graphics2D) getGraphics();

        Rectangle2D box = textFont.getStringBounds(text, g2d.getFontRenderContext());

        BufferedImage img = new BufferedImage((int) Math.ceil(box.getWidth()),
                (int) Math.ceil(box.getHeight()),
                BufferedImage.TYPE_INT_ARGB);

        // Pre-filled with the marker color so that untouched pixels can be recognised and skipped.
        for (int x = 0, w = img.getWidth(); x < w; x++) {
            for (int y = 0, h = img.getHeight(); y < h; y++) {
                img.setRGB(x, y, defaultColor.getRGB());
            }
        }

        g2d = (Graphics2D) img.getGraphics();

        g2d.setColor(parent.colorbox.getFillColor());
        g2d.setFont(textFont);

        FontMetrics fm = g2d.getFontMetrics();
        g2d.drawString(text, 0, fm.getAscent());

        Graphics big = null;
        if (bufferedImage != null) {
            big = bufferedImage.getGraphics();
        }

        for (int x = 0, w = img.getWidth(); x < w; x++) {
            for (int y = 0, h = img.getHeight(); y < h; y++) {
                int rgb = img.getRGB(x, y);
                if (rgb == defaultColor.getRGB()) {
                    continue;
                }

                int dx = x + textCursorPoint.x;
                // Subtracting the ascent puts the glyph's baseline on the cursor cell.
                int dy = y + textCursorPoint.y - fm.getAscent();
                if (dx < 0 || dx >= data.length
                        || dy < 0 || dy >= data[0].length) {
                    continue;
                }
                // Alpha is dropped, so each copied pixel becomes an opaque cell.
                data[dx][dy] = new Color(rgb);

                // The cache, if present, is patched cell by cell rather than rebuilt.
                if (big != null) {
                    big.setColor(data[dx][dy]);
                    big.fillRect(dx * pixSize, dy * pixSize, pixSize, pixSize);
                }
            }
        }

        // The cursor moves right by the glyph image's width, so a glyph 7 pixels wide moves it 7
        // cells; it never wraps.
        textCursorPoint.x += img.getWidth();

        repaint();
    }
    /**
     * Cell where the next character's baseline starts; set by paintComponent for tool 8.
     */
    private Point textCursorPoint = null;

    public Font getTextFont() {
        return textFont;
    }

    /**
     * Overwrites every cell in place and ends panning. Only the column count and the length of
     * column 0 are compared before copying.
     */
    public void restore(Color[][] newData)
            throws IllegalStateException {
        tempImage = null;

        if (newData.length != data.length
                || newData[0].length != data[0].length) {
            throw new IllegalStateException("Input arguemnt must be same size as data.");
        }

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                data[i][j] = newData[i][j];
            }
        }

        bufferedImage = null;
        repaint();
    }

    /**
     * Each column is copied, so callers get independent arrays; the Color objects themselves are
     * shared.
     */
    public Color[][] getData() {
        Color[][] cloneData = new Color[data.length][];

        for (int i = 0; i < data.length; i++) {
            cloneData[i] = data[i].clone();
        }
        return cloneData;

    }

    public void setTextFont(Font font) {
        this.textFont = font;
    }

    /**
     * Undo and redo, and the checks below, go straight to undoManager.
     */
    public void undo() {
        undoManager.undo();
    }

    public void redo() {
        undoManager.redo();
    }

    public boolean canUndo() {
        return undoManager.canUndo();
    }

    public boolean canRedo() {
        return undoManager.canRedo();
    }
}
