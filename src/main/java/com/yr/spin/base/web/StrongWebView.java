/*
 * Wraps a DWebView in a RelativeLayout with a title bar, a progress bar and a drop-down menu list,
 * all taken from one inflated layout. Construction inflates that layout, wires the two title
 * buttons to a caller-supplied IDWebViewBack and configures the web view's settings and clients.
 * Page loading then drives two pieces of state: the progress bar, shown while progress is below
 * 100, and loadSuccess, reset when a page starts and cleared when an error is reported. Callers
 * customise the title bar through string-based setters and load pages through setWebUri.
 */
package com.yr.spin.base.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yr.spin.R;

import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * Acts as its own click listener for the title buttons and touch listener for the web view, so
 * both routes land in onClick and onTouch below.
 */
public class StrongWebView extends RelativeLayout implements  View.OnClickListener, View.OnTouchListener {
    private TextView mCenterText;//中间标题
    private ImageView mLeftIm,mRightIm;//左右图标
    private LinearLayout mLeftButton,mRightButton;//左右按钮
    private RelativeLayout mWebTitle;//标题布局
    private DWebView mDWebView;//WebView
    private Context mContext;
    private View mAllView;//布局
    /**
     * Receives both title button clicks; onClick calls it without a null check, so it must be set
     * through onSetDWebViewCallBack or setLeftButton before the buttons are used.
     */
    private IDWebViewBack iDWebViewBack;//左右回调

    /**
     * Static, so one value is shared by every instance; onTouch flips it on each touch while
     * always hiding that instance's list, and showOrHideMenu reads the list's visibility rather
     * than this flag.
     */
    private static Boolean menuState = true;//当前menuList的可见状态 true为隐藏
    public ListView mMenuList;//菜单

    public interface IDWebViewBack {
        void leftBack();
        void rightBack();
    }
    public interface IDWebViewMenuBack{
        void menuBack(String objStr);//集合成的Json Obj字符串
    }

    public ProgressBar mProgressBar;//进度条
    /**
     * Describes only the latest load: onPageStarted sets it back to true and onReceivedError sets
     * it to false.
     */
    public boolean loadSuccess = true;

    public StrongWebView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public StrongWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public StrongWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    /**
     * Called from every constructor; the layout is inflated without a parent and then added as
     * this view's single child, so all lookups below search that inflated tree.
     */
    private void initView(){
         mAllView = LayoutInflater.from(mContext).inflate(R.layout.base_strongwebview, null);

        mMenuList = mAllView.findViewById(R.id.menu_list);

        mWebTitle = mAllView.findViewById(R.id.rl_titleLayout);
        mLeftButton = mAllView.findViewById(R.id.Ll_leftBack);
        mRightButton = mAllView.findViewById(R.id.Ll_rightBack);
        mLeftIm = mAllView.findViewById(R.id.Im_leftIm);
        mRightIm = mAllView.findViewById(R.id.Im_rightIm);
        mCenterText = mAllView.findViewById(R.id.tv_centerText);
        mProgressBar = mAllView.findViewById(R.id.pb_webview_progress);
        mDWebView = mAllView.findViewById(R.id.wv_webView);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mDWebView.setOnTouchListener(this);
        initDWebViewSet();
        addView(mAllView);
    }

    public void onSetDWebViewCallBack(IDWebViewBack iDWebViewBack){
        this.iDWebViewBack = iDWebViewBack;
    }
    private void initDWebViewSet(){
        mDWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mDWebView.getSettings().setTextZoom(100);
        // Alpha 0 makes the web view fully transparent, so whatever lies behind it shows until the
        // page paints.
        mDWebView.setBackgroundColor(Color.argb(0,0,0, 0));
        mDWebView.getSettings().setSupportZoom(true);//设置支持缩放
        mDWebView.getSettings().setJavaScriptEnabled(true);
        mDWebView.getSettings().setBuiltInZoomControls(true); //启用内置缩放
        mDWebView.getSettings().setDisplayZoomControls(false); //不显示webview缩放按钮
        mDWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mDWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // LOAD_NO_CACHE fetches resources from the network rather than from the cache.
        mDWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mDWebView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        mDWebView.getSettings().setBlockNetworkImage(false);
        mDWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mDWebView.setWebViewClient(new WebViewClient() {
            // Loads each clicked link in this same view and returns true, so navigation stays
            // inside the widget instead of being handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                view.loadUrl(url);
                Log.e("重新加载","重新加载");
                return true;
            }

            // Marks the load as failed and shows a long toast whose text is prefixed with the
            // numeric error code.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //标记加载失败并提示网络错误
                setLoadSuccess( false);
                Toast.makeText( mContext,errorCode+"网络错误",Toast.LENGTH_LONG).show();
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Resetting here clears a failure left from the previous page before the new page
                // can report its own error.
                setLoadSuccess(true);
                // The bar starts hidden; onProgressChanged makes it visible again once a progress
                // value below 100 arrives.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        mDWebView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Exactly 100 hides the bar; any smaller value, for example 40, reveals a hidden
                // bar and sets it to 40.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(GONE);
                } else {
                    if (mProgressBar.getVisibility() == GONE)
                        mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public DWebView getDWebView(){
        return mDWebView;
    }

    /**
     * Only the exact string "true" shows the title bar; any other value, such as "TRUE" or
     * "false", hides it, and a null argument throws because equals is called on it.
     */
    public void setTitleState(String str){
        if(str.equals("true")){
            mWebTitle.setVisibility(VISIBLE);
        }else{
            mWebTitle.setVisibility(GONE);
        }
    }

    public void setLeftButton(IDWebViewBack iDWebViewBack){
        this.iDWebViewBack = iDWebViewBack;
    }
    public void setTitleText(String str){
        mCenterText.setText(str);
    }

    /**
     * Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
     * IllegalArgumentException for a string it cannot parse.
     */
    public void setTitleTextColor(String color){
        mCenterText.setTextColor(Color.parseColor(color));
    }
    /**
     * The string must be an integer: "18" becomes 18 in the TextView's default scaled-pixel unit,
     * and a non-numeric string throws NumberFormatException.
     */
    public void setTitleTextSize( String size){
        mCenterText.setTextSize(Integer.parseInt(size));
    }

    public void setTitleBackground( String color){
        mWebTitle.setBackgroundColor(Color.parseColor(color));
    }

    public void setTitleLeftIm( int resoId){
        mLeftIm.setImageResource(resoId);
    }
    public void setTitleRightIm( int resoId){
        mRightIm.setImageResource(resoId);
    }
    public String getWebUri(){
        return mDWebView.getUrl();
    }
    public void setWebUri(String uri){
        mDWebView.loadUrl(uri);
    }
    /**
     * Same as the one-argument overload, but sends the given headers with the request.
     */
    public void setWebUri(String uri,Map<String, String> additionalHttpHeaders){
        mDWebView.loadUrl(uri,additionalHttpHeaders);
    }

    /**
     * Dispatches by view id, since this one listener is shared by both title buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Ll_leftBack) {
            iDWebViewBack.leftBack();
        } else if (id == R.id.Ll_rightBack) {
            iDWebViewBack.rightBack();
        }
    }

    /**
     * Any touch on the web view hides the menu list; returning false leaves the event unconsumed,
     * so the web view still scrolls and handles taps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mMenuList.setVisibility(View.GONE);
        menuState = !menuState;
        return false;
    }
    /**
     * Toggles from the list's current visibility, so it stays correct after onTouch has hidden the
     * list.
     */
    public void showOrHideMenu(){
        if(mMenuList.getVisibility() == VISIBLE){
            mMenuList.setVisibility(GONE);
        }else{
            mMenuList.setVisibility(VISIBLE);
        }
    }
    public boolean isLoadSuccess() {
        return loadSuccess;
    }
    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }
}
