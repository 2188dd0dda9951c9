/*
 * Holds the PaintCanvas that subclass edits act on, fixed at construction.
 */
package com.beltelio.iconedit.action;

import com.beltelio.iconedit.PaintCanvas;

public class CanvasAction {
	protected final PaintCanvas canvas;
	public CanvasAction(PaintCanvas canvas) {
		this.canvas = canvas;
	}
}
