/*
 * Callback pair that HomeWatcher chooses between by the broadcast's reason value.
 */
package com.bramerel.sharekit;

/**
 * Told by HomeWatcher when the user presses Home or opens the recent apps.
 */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
