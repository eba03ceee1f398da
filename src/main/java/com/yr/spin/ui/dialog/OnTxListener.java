package com.yr.spin.ui.dialog;

/**
 * Called with the text a dialog collected (IosBottomDialog: the quantity entered).
 */
public interface OnTxListener {
    void onViewTxt(String s);
}
