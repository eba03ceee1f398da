/*
 * A full-width dialog pinned to the bottom, showing either a text area or a purchase panel chosen
 * by setDialogTitle(title, isPt). The purchase panel has price, minimum count, a minus/plus
 * stepper and submit. Setters return this for chaining. The quantity in mEtNum is kept at or above
 * min by the stepper and, once the field has had focus, by a text watcher. Submit hands the
 * current text to the click listener and to OnTxListener, then may dismiss.
 */
package com.yr.spin.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.yr.spin.R;

public class IosBottomDialog extends PopupDialog {
    private Dialog mDialog;
    private TextView mTvTitle, mPtPrice, mPtMinNum;
    private EditText mEtNum;
    private RelativeLayout mRelAdd, mRelDel;
    private LinearLayout mLlTxt, mPtTop, mPtNumX;
    private TextView mTvSubmit;
    private ImageView mImageClose;
    private Activity mActivity;
    private OnTxListener onPopListener;
    /**
     * Lowest allowed quantity; set by setPtData and 0 until then.
     */
    private int min = 0;
    /**
     * Ensures the text watcher is attached only once, however often the field regains focus.
     */
    private boolean mWatcherAdded = false;

    /**
     * context must be an Activity, because initView casts it.
     */
    public IosBottomDialog(Context context) {
        super(context, R.layout.dialog_btm_sheet, R.style.FullScreenDialog);
        initView();
    }

    private void initView() {
        mDialog = this;
        mActivity = (Activity) mContext;
        mWindow.setGravity(Gravity.BOTTOM);
        //设置宽度充满屏幕
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTitle = (TextView) findViewById(R.id.mBtmTitle);
        mImageClose = (ImageView) findViewById(R.id.mBtmClose);
        mLlTxt = (LinearLayout) findViewById(R.id.mBtmLl);
        mTvSubmit = (TextView) findViewById(R.id.mBtmSubmit);

        mPtTop = (LinearLayout) findViewById(R.id.mPtTop);
        mPtPrice = (TextView) findViewById(R.id.mPtPrice);
        mPtMinNum = (TextView) findViewById(R.id.mPtMinNum);
        mPtNumX = (LinearLayout) findViewById(R.id.mPtNumX);
        mRelDel = (RelativeLayout) findViewById(R.id.mPtDel);
        mRelAdd = (RelativeLayout) findViewById(R.id.mPtAdd);
        mEtNum = (EditText) findViewById(R.id.mPtEtNum);

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //减
        mRelDel.setOnClickListener(view -> {
            // Assumes the field holds an integer. One is taken off and the result is clamped at
            // min; for example, with min 5, text "5" gives 4, then 5.
            int tydNum = Integer.parseInt(mEtNum.getText().toString()) - 1;
            if (tydNum < min) {
                tydNum = min;
            }
            mEtNum.setText(tydNum + "");
        });
        //加
        mRelAdd.setOnClickListener(view -> {
            // One is added; the clamp only matters when the field was already below min, e.g. min
            // 5 and text "2" gives 3, then 5.
            int tydNum = Integer.parseInt(mEtNum.getText().toString()) + 1;
            if (tydNum < min) {
                tydNum = min;
            }
            mEtNum.setText(tydNum + "");
        });
        mEtNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !mWatcherAdded) {
                    mWatcherAdded = true;
                    //获得编辑框焦点，获取TextWatcher监听
                    mEtNum.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        // Clearing the field writes "0", and that setText runs this watcher again;
                        // values below min are then reset. For example, with min 3, an empty field
                        // becomes "0", then "3".
                        @Override
                        public void afterTextChanged(Editable s) {
                            //当输入框被清空重新设置0 如果小于最小数也会重新设置。
                            if (StringUtils.isEmpty(s.toString())) {
                                mEtNum.setText("0");
                            }
                            if (Integer.parseInt(mEtNum.getText().toString()) < min) {
                                mEtNum.setText(min + "");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public IosBottomDialog setDialogTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        return this;
    }

    /**
     * @param isPt 为true时显示文本区域，否则显示数量选择和提交按钮
     */
    public IosBottomDialog setDialogTitle(String title, boolean isPt) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        if (isPt) {
            if (mLlTxt != null) {
                mLlTxt.setVisibility(View.VISIBLE);
            }
        } else {
            if (mPtTop != null) {
                mPtTop.setVisibility(View.VISIBLE);
            }
            if (mPtNumX != null) {
                mPtNumX.setVisibility(View.VISIBLE);
            }
            if (mTvSubmit != null) {
                mTvSubmit.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * @param price 定金
     * @param min   最少起购份数
     */
    public IosBottomDialog setPtData(double price, int min) {
        // min is stored before the field is set, so the attached watcher checks against the new
        // bound.
        this.min = min;
        if (mPtPrice != null) {
            mPtPrice.setText("定金¥" + price);
        }
        if (mPtMinNum != null) {
            mPtMinNum.setText(min + "份起购");
        }
        if (mEtNum != null) {
            mEtNum.setText("" + min);
        }
        return this;
    }

    /**
     * @Param cancelable 点击外等是否关闭
     */
    public IosBottomDialog setDialogCancelable(boolean cancelable) {
        // One flag controls both the back key and touches outside the dialog.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 设置取消按钮
     *
     * @param text     按钮文字
     * @param listener 事件
     */
    public IosBottomDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, true, listener);
    }

    /**
     * 设置取消按钮
     *
     * @param text           按钮文字
     * @param isDismissAfter 被点击后是否要关闭dialog
     * @param listener       事件
     */
    public IosBottomDialog setNegativeButton(String text, boolean isDismissAfter, final View.OnClickListener listener) {
        // Replaces the close handler set in initView. The caller's listener runs first, then the
        // dialog may dismiss.
        mImageClose.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            if (isDismissAfter) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * 设置确认按钮点击事件
     */
    public IosBottomDialog setPosButton(String text, View.OnClickListener listener) {
        return setPostButton(text, true, listener);
    }

    /**
     * 设置确认按钮点击事件
     *
     * @param text           按钮文字
     * @param isDismissAfter 被点击后是否要关闭dialog
     * @param listener       事件
     */
    public IosBottomDialog setPostButton(String text, boolean isDismissAfter, final View.OnClickListener listener) {
        mTvSubmit.setOnClickListener(view -> {
            // The quantity is read before the listener runs, so the value reported to OnTxListener
            // is what the user submitted.
            String num = mEtNum.getText().toString();
            if (listener != null) {
                listener.onClick(view);
            }
            if (onPopListener != null) {
                onPopListener.onViewTxt(num);
            }
            if (isDismissAfter) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * Registers the receiver of the submitted quantity text.
     */
    public IosBottomDialog OnTxListener(OnTxListener onPopListener) {
        this.onPopListener = onPopListener;
        return this;
    }

    @Override
    public void show() {
        setLayout();
        super.show();
    }

    private void setLayout() {
    }

}
