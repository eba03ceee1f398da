package com.yr.spin.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yr.spin.R;

/**
 * Tells the user that contacting needs a VIP membership; its one button runs the given listener
 * (the callers open VipActivity), then closes.
 */
public class IosVipDialog extends PopupDialog {
    private TextView mTvButton;

    public IosVipDialog(Context context) {
        super(context, R.layout.dialog_ios_vip, R.style.FullScreenDialog);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvButton = (TextView) findViewById(R.id.mVipButton);
        mTvButton.setOnClickListener(view -> dismiss());
    }

    public IosVipDialog setViputton(final View.OnClickListener listener) {
        mTvButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dismiss();
        });
        return this;
    }
}
