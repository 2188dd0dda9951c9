package com.beltelio.iconedit;

import javax.swing.undo.UndoManager;

/**
 * <code>UndoManager</code> class for the icon editor
 */
public class IconEditUndoManager extends UndoManager {
}
