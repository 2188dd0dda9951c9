package com.beltelio.wiki;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Small helpers for the Swing windows.
 */
public class Util {
	/** @return The number in text, or defaultValue when text is null, empty or not a number. */
	public static int string2int(String text, int defaultValue) {
		if(text == null) return defaultValue;
		try {
			return Integer.parseInt(text.trim());
		} catch(NumberFormatException e) {
			return defaultValue;
		}
	}

	/** @return The location that centres the component on the screen. */
	public static Point getCenterLocation(Component component) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new Point((screen.width - component.getWidth()) / 2, (screen.height - component.getHeight()) / 2);
	}
}
