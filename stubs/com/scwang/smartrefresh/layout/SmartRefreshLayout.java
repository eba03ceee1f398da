/*
 * Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (1.x is not served): the served AndroidX
 * kernel of the 2.x line (com.scwang.smart.refresh.layout.SmartRefreshLayout) under the 1.x name.
 * The 1.x listeners are kernel listeners, so setOnRefreshListener / setOnLoadMoreListener take
 * them and lambdas alike. The kernel ships no header or footer, so this class gives it a plain
 * text one each (1.x came with its own).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        if (getRefreshHeader() == null) setRefreshHeader(new TextHeader(getContext()));
        if (getRefreshFooter() == null) setRefreshFooter(new TextFooter(getContext()));
        super.onAttachedToWindow();
    }

    static class TextHeader extends TextComponent implements RefreshHeader {
        TextHeader(Context context) {
            super(context, false);
        }
    }

    static class TextFooter extends TextComponent implements RefreshFooter {
        TextFooter(Context context) {
            super(context, true);
        }
    }

    /** A one-line text that tells the pull's state, as header or as footer. */
    abstract static class TextComponent extends SimpleComponent {

        private final boolean footer;
        private final TextView text;

        TextComponent(Context context, boolean footer) {
            super(context, null, 0);
            this.footer = footer;
            text = new TextView(context);
            text.setTextColor(0xFF666666);
            text.setTextSize(14);
            text.setGravity(Gravity.CENTER);
            int padding = SmartUtil.dp2px(16);
            text.setPadding(0, padding, 0, padding);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            text.setText(footer ? "上拉加载更多" : "下拉刷新");
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   RefreshState oldState, RefreshState newState) {
            switch (newState) {
                case ReleaseToRefresh:
                    text.setText("释放立即刷新");
                    break;
                case Refreshing:
                    text.setText("正在刷新...");
                    break;
                case ReleaseToLoad:
                    text.setText("释放立即加载");
                    break;
                case Loading:
                    text.setText("正在加载...");
                    break;
                default:
                    text.setText(footer ? "上拉加载更多" : "下拉刷新");
            }
        }
    }
}
