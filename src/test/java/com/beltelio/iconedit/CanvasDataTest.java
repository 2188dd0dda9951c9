/*
 * Checks CanvasData against a grid of 6 columns and 5 rows of white cells, indexed [x][y]. Single
 * points outside the grid are skipped. A flood fill stops at other colours and at the edge. A
 * rectangle outline includes its far edges.
 */
package com.beltelio.iconedit;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The public calls of CanvasData, which draw in black, or the set colour, into the grid they are given. */
class CanvasDataTest {
    final Color[][] grid = new Color[6][5];
    final CanvasData data;

    CanvasDataTest() {
        for (Color[] column : grid) Arrays.fill(column, Color.white);
        data = new CanvasData(grid, 4);
    }

    @Test
    void pointsOutsideTheGridAreIgnored() {
        data.drawPoint(2, 3);
        data.drawPoint(6, 0);
        data.drawPoint(-1, 0);
        assertEquals(Color.black, grid[2][3]);
        // Column 5 staying white shows that x = 6, one past the last column, was dropped rather
        // than clamped onto the edge.
        assertEquals(Color.white, grid[5][0]);
        data.setColor(Color.red);
        data.drawPoint(1, 1);
        assertEquals(Color.red, grid[1][1]);
    }

    @Test
    void fillStopsAtOtherColoursAndAtTheEdge() {
        for (int y = 0; y < 5; y++) grid[2][y] = Color.red;
        data.drawFill(0, 0);
        assertEquals(Color.black, grid[1][4]);
        assertEquals(Color.red, grid[2][2]);
        assertEquals(Color.white, grid[3][0]);
        // The region is now black, the drawing colour, and a second fill over it must still end
        // and leave it black.
        data.drawFill(0, 0);
        assertEquals(Color.black, grid[0][4]);
    }

    @Test
    void rectangleBoundsAreInclusive() {
        data.drawRect(new Rectangle(1, 1, 3, 2));
        // Rectangle(1, 1, 3, 2) reaches x = 1 + 3 = 4 and y = 1 + 2 = 3, so the far corner is
        // drawn, while (2, 2) inside stays white.
        assertEquals(Color.black, grid[4][3]);
        assertEquals(Color.black, grid[1][2]);
        assertEquals(Color.white, grid[2][2]);
        assertEquals(Color.white, grid[5][3]);
        // Unlike single points, a rectangle reaching past the last column is not clipped.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> data.drawRect(4, 0, 3, 1));
    }
}
