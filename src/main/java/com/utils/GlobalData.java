/*
 * Process-wide singleton holding the screen width in pixels. The width is read once, from the
 * system display metrics, when the class is initialized.
 */
package com.utils;

import android.content.res.Resources;

public class GlobalData {
    private static final GlobalData INSTANCE = new GlobalData();
    public final ScreenData screenData = new ScreenData();

    public static GlobalData getInstance() {
        return INSTANCE;
    }

    public static class ScreenData {
        public int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
