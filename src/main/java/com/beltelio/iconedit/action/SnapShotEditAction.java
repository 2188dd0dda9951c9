/*
 * Snapshot-based undo for a canvas: the constructor copies a grid of colours row by row, undo
 * saves the canvas's current grid before restoring the copy, and redo restores the saved grid.
 * Redo therefore relies on an earlier undo, and die drops the saved grid.
 */
package com.beltelio.iconedit.action;

import com.beltelio.iconedit.PaintCanvas;

import java.awt.Color;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class SnapShotEditAction extends CanvasAction implements UndoableEdit {
	private final Color[][] data;
	private Color[][] reverseData;

	public SnapShotEditAction(PaintCanvas canvas, Color[][] data) {
		super(canvas);
		this.data = new Color[data.length][];
		// Clones each row so later writes to the caller's array do not change the snapshot; the
		// Color objects themselves are shared.
		for(int i=0; i<data.length; i++) this.data[i]=data[i].clone();
	}

	@Override
	public void die() {
		reverseData=null;
	}

	@Override
	public void redo() throws CannotRedoException {
		canvas.restore(reverseData);
	}

	@Override
	public void undo() throws CannotUndoException {
		reverseData=canvas.getData();
		canvas.restore(data);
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
		return "Restore";
	}

	@Override
	public String getRedoPresentationName() {
		return "Restore";
	}

	@Override
	public String getUndoPresentationName() {
		return null;
	}

	@Override
	public boolean addEdit(UndoableEdit anEdit) {
		return false;
	}

	@Override
	public boolean replaceEdit(UndoableEdit anEdit) {
		return false;
	}
}
