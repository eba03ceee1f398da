package com.yr.spin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * Base of the app's own dialogs: a Dialog in the given style whose content is the given layout.
 * Subclasses place the window through mWindow and find their views with findViewById.
 */
public class PopupDialog extends Dialog {
    protected Context mContext;
    protected Window mWindow;

    public PopupDialog(Context context, @LayoutRes int layoutRes, @StyleRes int themeRes) {
        super(context, themeRes);
        mContext = context;
        setContentView(layoutRes);
        mWindow = getWindow();
    }
}
