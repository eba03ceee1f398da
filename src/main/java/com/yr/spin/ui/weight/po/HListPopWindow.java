/*
 * Drop-down popup built from R.layout.popwindow_list with three entries: popHome, popMsg and
 * popWarn. The constructor inflates the layout and wires the clicks, initWindow sets size, focus
 * and outside-touch dismissal, and showAtBottom places it under an anchor view. popHome and popMsg
 * finish FirmDetailActivity, FirmListActivity and ProductDesActivity. popMsg also posts a
 * MainTabEvent with MainActivity's message tab index over EventBus. popWarn hands the click to the
 * OnPopListener, and every entry dismisses the popup.
 */
package com.yr.spin.ui.weight.po;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.yr.spin.R;
import com.yr.spin.base.BaseActivity;
import com.yr.spin.ui.activity.MainActivity;
import com.yr.spin.ui.activity.home.FirmDetailActivity;
import com.yr.spin.ui.activity.home.FirmListActivity;
import com.yr.spin.ui.activity.home.ProductDesActivity;
import com.yr.spin.ui.data.HomeDataUtils;
import com.yr.spin.ui.dialog.OnPopListener;
import com.yr.spin.ui.event.MainTabEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 底部列表弹出框
 */
public class HListPopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Host activity, used for inflation and for changing its window alpha.
     */
    private BaseActivity context;
    private View msg,home,warn;
    /**
     * Optional; only a popWarn click reads it, so with null that entry just dismisses.
     */
    private OnPopListener onPopListener;

    public void setOnPopListener(OnPopListener onPopListener) {
        this.onPopListener = onPopListener;
    }

    public HListPopWindow(BaseActivity context) {
        super(context);
        this.context = context;
        initalize();
    }

    private void initalize() {
        View view= LayoutInflater.from(context).inflate(R.layout.popwindow_list, null);
        msg = view.findViewById(R.id.popMsg);
        home = view.findViewById(R.id.popHome);
        warn = view.findViewById(R.id.popWarn);
        msg.setOnClickListener(this);
        home.setOnClickListener(this);
        warn.setOnClickListener(this);
        // Checked once at construction, so a later change in HomeDataUtils leaves an already built
        // popup unchanged.
        if (HomeDataUtils.isNeedHide()){//隐藏 欠货通知和 消息通知
            msg.setVisibility(View.GONE);
            warn.setVisibility(View.GONE);
        }
        setContentView(view);
        initWindow();
    }

    private void initWindow(){
        context.getResources().getDisplayMetrics();
        setWidth( ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);// 设置弹出窗口可获取焦点
        setOutsideTouchable(true);// 设置允许在外点击消失
        update();
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
        backgroundAlpha(context,1f);//后台透明度
        // Resetting alpha to 1 on dismiss leaves the host fully opaque afterwards, even if a
        // caller lowered it through backgroundAlpha.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context,1f);
            }
        });
    }

    /**
     * 设置后台透明
     * @param bg_alpha 0.0  ~ 1.0
     */
    public void backgroundAlpha(Activity context, float bg_alpha) {
        // Alpha is changed on a copy of the attributes and only takes effect once setAttributes
        // writes it back. FLAG_DIM_BEHIND is added on each call and never cleared here.
        WindowManager.LayoutParams layout_params = context.getWindow().getAttributes();
        layout_params.alpha = bg_alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(layout_params);
    }
    /**
     * 下方
     */
    public void showAtBottom(View src) {
        // The x offset centres the popup under src and may be negative; the popup sits 2dp
        // below src.
        View content = getContentView();
        // Width is WRAP_CONTENT, so the content is measured with UNSPECIFIED specs to learn its
        // natural width before it is shown.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: a 100px anchor and 160px content give (100 - 160) / 2 = -30, shifting the popup
        // 30px left.
        int xOffset = (src.getWidth() - content.getMeasuredWidth()) / 2;
        showAsDropDown(src,xOffset,SizeUtils.dp2px(2));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.popHome:
                // Closes any open instance of these three screens, so the user lands on whatever
                // lies beneath them.
                ActivityUtils.finishActivity(FirmDetailActivity.class);
                ActivityUtils.finishActivity(FirmListActivity.class);
                ActivityUtils.finishActivity(ProductDesActivity.class);
                dismiss();
                break;
            case R.id.popMsg:// 欠货
                ActivityUtils.finishActivity(FirmDetailActivity.class);
                ActivityUtils.finishActivity(FirmListActivity.class);
                ActivityUtils.finishActivity(ProductDesActivity.class);
                // The message tab's index depends on the role: MainActivity keeps it in msgTabPoi.
                for (Activity activity : ActivityUtils.getActivityList()) {
                    // Only the first MainActivity in the list gets an event. If none is open, no
                    // event is posted, but the screens are still closed.
                    if (activity instanceof MainActivity) {
                        EventBus.getDefault().post(new MainTabEvent(((MainActivity) activity).getMsgTabPoi()));
                        break;
                    }
                }
                dismiss();
                break;
            case R.id.popWarn:// 消息
                // Without a listener the popWarn entry only dismisses.
                if (onPopListener!=null){
                    onPopListener.onView(v);
                }
                dismiss();
                break;
        }
    }
}
