package com.yr.spin.base.web.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yr.spin.R;
import com.yr.spin.base.BaseActivity;
import com.yr.spin.base.web.StrongWebView;

/**
 * A screen that shows a web page: the top bar, with its back button, over a StrongWebView.
 */
public class BaseWebViewActivity extends BaseActivity {

    protected StrongWebView mStrongWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        mStrongWebView = findViewById(R.id.mStrongWebView);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }
}
