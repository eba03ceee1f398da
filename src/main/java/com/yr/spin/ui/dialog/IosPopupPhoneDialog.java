package com.yr.spin.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.yr.spin.R;

/**
 * Centered prompt: a title, a message or a view of its own, and one or two buttons
 * (negative on the left, positive on the right). Each button runs its listener, then closes.
 */
public class IosPopupPhoneDialog extends PopupDialog {
    private TextView mTvTitle, mTvMessage, mTvNegative, mTvPositive;
    private FrameLayout mFlCenter;
    private View mLine;

    public IosPopupPhoneDialog(Context context) {
        super(context, R.layout.dialog_ios_popup, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTitle = (TextView) findViewById(R.id.mPopTitle);
        mTvMessage = (TextView) findViewById(R.id.mPopMsg);
        mFlCenter = (FrameLayout) findViewById(R.id.mPopCenter);
        mTvNegative = (TextView) findViewById(R.id.mPopNegative);
        mTvPositive = (TextView) findViewById(R.id.mPopPositive);
        mLine = findViewById(R.id.mPopLine);
    }

    public IosPopupPhoneDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IosPopupPhoneDialog setMessage(String message) {
        mTvMessage.setText(message);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Shows the given layout between the title and the buttons. Its views can then be found with
     * findViewById on this dialog.
     */
    public IosPopupPhoneDialog setCenterView(@LayoutRes int layoutRes) {
        mFlCenter.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, mFlCenter, true);
        mFlCenter.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param cancelable whether back and a touch outside close the dialog
     */
    public IosPopupPhoneDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public IosPopupPhoneDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(mTvNegative, text, listener);
        return this;
    }

    public IosPopupPhoneDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(mTvPositive, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        // The divider only stands between two buttons.
        boolean both = mTvNegative.getVisibility() == View.VISIBLE && mTvPositive.getVisibility() == View.VISIBLE;
        mLine.setVisibility(both ? View.VISIBLE : View.GONE);
        super.show();
    }
}
