package com.beltelio.iconedit;

import java.awt.Image;

/** notify component at paste image */
public interface PasteImageListener {
    /** paste and image at the current drawing maps to the canvas */
    public void pasteImage(Image image);
}
