package com.torvaza.developer.motorcityarabia.Utility;

/**
 * Told by KeyboardHeightProvider when the soft keyboard's height changes (0 when it closes).
 */
public interface KeyboardHeightObserver {

    void onKeyboardHeightChanged(int height, int orientation);
}
