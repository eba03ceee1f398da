/*
 * Builds a centered dialog from dialog_ios_img, finds its views once in the constructor, and lets
 * a caller fill the picture, texts and buttons in one chained setImgButton call before showing it.
 */
package com.yr.spin.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.spin.R;

/**
 * Centered notice with a picture, a title, a message and one or two buttons. Each button runs its
 * listener, then closes.
 */
public class IosImgDialog extends PopupDialog {
    private ImageView mImgIcon;
    private TextView mTvTitle, mTvMsg, mTvBtn1, mTvBtn2;
    private View mLine;

    public IosImgDialog(Context context) {
        super(context, R.layout.dialog_ios_img, R.style.FullScreenDialog);
        // Centered and as wide as the screen, with the height following the content.
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mImgIcon = (ImageView) findViewById(R.id.mImgIcon);
        mTvTitle = (TextView) findViewById(R.id.mImgTitle);
        mTvMsg = (TextView) findViewById(R.id.mImgMsg);
        mTvBtn1 = (TextView) findViewById(R.id.mImgBtn1);
        mTvBtn2 = (TextView) findViewById(R.id.mImgBtn2);
        mLine = findViewById(R.id.mImgLine);
    }

    /**
     * One button.
     */
    public IosImgDialog setImgButton(int imgRes, String title, String msg, String btn, final View.OnClickListener listener) {
        mImgIcon.setImageResource(imgRes);
        mTvTitle.setText(title);
        mTvMsg.setText(msg);
        // Only the first button is filled here; the two-button form adds the second and the
        // divider.
        setButton(mTvBtn1, btn, listener);
        return this;
    }

    /**
     * Two buttons: btn on the left, btn2 on the right.
     */
    public IosImgDialog setImgButton(int imgRes, String title, String msg, String btn, final View.OnClickListener listener,
                                     String btn2, final View.OnClickListener listener2) {
        // Reuses the one-button form for the picture, texts and left button, so both forms fill
        // them the same way.
        setImgButton(imgRes, title, msg, btn, listener);
        setButton(mTvBtn2, btn2, listener2);
        mTvBtn2.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // A null listener is allowed: the click then only closes the dialog. Calling again
        // replaces the earlier listener.
        button.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dismiss();
        });
    }
}
