/*
 * Plays one video in fullscreen, taking its address from the launching Intent's "url" extra.
 * getContentView creates the VideoView and applies cutout handling, and initView relies on that
 * view already existing. initView then enters fullscreen, sets the URL, builds a
 * StandardVideoController with completion, error, prepare, title, playback-bar and gesture
 * components, and starts playback. The controller is kept in a field because onBackPressed checks
 * its lock state.
 */
package com.yr.spin.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.yr.spin.R;
import com.yr.spin.base.BaseVideoActivity;

/**
 * 视频全面屏播放
 */
public class FullScreenActivity extends BaseVideoActivity<VideoView> {

    /**
     * Assigned in initView and read by onBackPressed to decide whether a back press may close the
     * screen.
     */
    private StandardVideoController mController;

    @Override
    protected int getTitleResId() {
        return R.string.str_fullscreen_directly;
    }

    @Override
    protected View getContentView() {
        // Stored in the inherited mVideoView field so that initView can configure and start the
        // same instance that becomes the content.
        mVideoView = new VideoView(this);
        adaptCutoutAboveAndroidP();
        return mVideoView;
    }

    @Override
    protected void initView() {
        super.initView();
        mVideoView.startFullScreen();
        // A missing extra gives null, which is passed straight to setUrl.
        String url = getIntent().getStringExtra("url");
        mVideoView.setUrl(url);
        mController = new StandardVideoController(this);
        mController.addControlComponent(new CompleteView(this));
        mController.addControlComponent(new ErrorView(this));
        mController.addControlComponent(new PrepareView(this));
        TitleView titleView = new TitleView(this);
        // The title bar's back button finishes at once and ignores the lock check that
        // onBackPressed applies.
        titleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitle("视频播放");
        mController.addControlComponent(titleView);
        VodControlView vodControlView = new VodControlView(this);
        //将底部的全屏按钮隐藏掉，因为已经是全面屏了
        vodControlView.findViewById(R.id.fullscreen).setVisibility(View.GONE);
        // The cast assumes the total-time text sits in a LinearLayout; the 16dp right margin adds
        // space at the row's end now that the fullscreen button is gone.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vodControlView.findViewById(R.id.total_time).getLayoutParams();
        layoutParams.rightMargin = PlayerUtils.dp2px(this, 16);
        mController.addControlComponent(vodControlView);
        mController.addControlComponent(new GestureView(this));
        mVideoView.setVideoController(mController);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);

        mVideoView.start();
    }

    /**
     * 当屏幕有缺口(刘海屏)时，适配刘海屏
     */
    private void adaptCutoutAboveAndroidP() {
        // layoutInDisplayCutoutMode exists only from API 28 (P), so older devices skip this step
        // and keep the default cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // 适配挖孔屏
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onBackPressed() {
        // While the controller is locked, back presses are ignored so playback cannot be left by
        // accident. Otherwise the activity finishes without calling super.
        if (mController.isLocked()) return;
        finish();
    }
}
