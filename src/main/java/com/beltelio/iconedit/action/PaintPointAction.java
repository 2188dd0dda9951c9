/*
 * Records pixel paints on a canvas as one undoable edit that can grow. Each point is stored with
 * the colour it had before, at the same index in the two vectors, and all points share one target
 * colour. addEdit folds a later paint of the same colour into this edit, so an undo manager undoes
 * a whole run of paints at once, while redo repaints every point with the target colour.
 */
package com.beltelio.iconedit.action;

import com.beltelio.iconedit.PaintCanvas;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class PaintPointAction extends CanvasAction implements UndoableEdit {
	private final Vector points = new Vector();
	private final Vector fromColor;
	private final Color toColor;

	public PaintPointAction(PaintCanvas canvas, Point at, Color fromColor, Color toColor) {
		super(canvas);
		// Stores a copy, so the caller may reuse or change its Point afterwards without moving the
		// recorded pixel.
		this.points.addElement(at.clone());
		this.fromColor = new Vector();
		this.fromColor.addElement(fromColor);
		this.toColor = toColor;
	}

	@Override
	public void die() {
	}

	@Override
	public void redo() throws CannotRedoException {
		for(int i=0; i<points.size(); i++) canvas.pixPaint((Point)points.elementAt(i),toColor);
	}

	@Override
	public void undo() throws CannotUndoException {
		// Gives each pixel back its own earlier colour, matched by index. Last entry first, so a
		// pixel painted twice ends with the colour it had before the first paint.
		for(int i=points.size()-1; i>=0; i--) canvas.pixPaint((Point)points.elementAt(i),(Color)fromColor.elementAt(i));
	}

	@Override
	public boolean canRedo() {
		return true;
	}

	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public boolean isSignificant() {
		return true;
	}

	@Override
	public String getPresentationName() {
		return "Paint a point";
	}

	@Override
	public String getRedoPresentationName() {
		return "Redo paint";
	}

	@Override
	public String getUndoPresentationName() {
		return "Undo paint";
	}

	@Override
	public boolean addEdit(UndoableEdit anEdit) {
		if(!(anEdit instanceof PaintPointAction)) return false;
		PaintPointAction act = (PaintPointAction)anEdit;
		// Compares colour references, so only an edit holding the very same Color object merges;
		// an equal but distinct Color keeps the edits apart.
		if(act.toColor != toColor) return false;
		points.addAll(act.points);
		fromColor.addAll(act.fromColor);
		return true;
	}

	@Override
	public boolean replaceEdit(UndoableEdit anEdit) {
		return false;
	}
}
