/*
 * Tests lenient int parsing with a default, and the point that centres a component on the screen.
 */
package com.beltelio.wiki;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class UtilTest {
    @Test
    void string2intFallsBackOnNullEmptyAndBadText() {
        // Surrounding spaces are trimmed, so " 22 " parses, while "12px" is not a whole number and
        // yields the default 7.
        assertEquals(22, Util.string2int(" 22 ", 7));
        assertEquals(-1, Util.string2int("-1", 7));
        assertEquals(7, Util.string2int(null, 7));
        assertEquals(7, Util.string2int("", 7));
        assertEquals(7, Util.string2int("12px", 7));
    }

    @Test
    void centerLocationCentresOnTheScreen() {
        JPanel panel = new JPanel();
        panel.setSize(100, 50);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // For a 1920 by 1080 screen this expects (910, 515).
        assertEquals(new Point((screen.width - 100) / 2, (screen.height - 50) / 2), Util.getCenterLocation(panel));
    }
}
