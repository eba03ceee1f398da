package com.yr.spin.ui.dialog;

import android.view.View;

/**
 * Called with the view that was clicked in a pop-up window.
 */
public interface OnPopListener {
    void onView(View v);
}
