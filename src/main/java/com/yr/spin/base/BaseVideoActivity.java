package com.yr.spin.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dueeeke.videoplayer.player.VideoView;
import com.yr.spin.R;

/**
 * A screen that plays one video: the subclass builds the player view (getContentView, which
 * assigns mVideoView) and sets it up in initView; the player pauses, resumes and is released with
 * the screen.
 */
public abstract class BaseVideoActivity<T extends VideoView> extends BaseActivity {

    protected T mVideoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getContentView();
        if (contentView != null) {
            setContentView(contentView);
        }
        setTitle(getTitleResId());
        initView();
    }

    /** The screen's title. */
    @StringRes
    protected int getTitleResId() {
        return R.string.app_name;
    }

    /** The screen's view, set as its content. */
    protected View getContentView() {
        return null;
    }

    protected void initView() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
