package com.beltelio.iconedit.action;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * An edit whose undo and redo do nothing; it is never significant, so an undo manager groups it
 * with the next significant edit. PaintCanvas adds one at each mouse release, so the paints of the
 * next stroke do not merge into the last stroke's edit.
 */
public class StrokeEndAction implements UndoableEdit {

	@Override
	public boolean isSignificant() {
		return false;
	}

	@Override
	public String getPresentationName() {
		return null;
	}

	@Override
	public String getRedoPresentationName() {
		return null;
	}

	@Override
	public String getUndoPresentationName() {
		return null;
	}

	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public void die() {
	}

	@Override
	public void redo() throws CannotRedoException {
	}

	@Override
	public void undo() throws CannotUndoException {
	}

	@Override
	public boolean canRedo() {
		return true;
	}

	@Override
	public boolean addEdit(UndoableEdit anEdit) {
		// Absorbs any following StrokeEndAction, so a run of them collapses into one edit.
		if(anEdit instanceof StrokeEndAction) return true;
		return false;
	}

	@Override
	public boolean replaceEdit(UndoableEdit anEdit) {
		if(anEdit instanceof StrokeEndAction) return true;
		return false;
	}
}
