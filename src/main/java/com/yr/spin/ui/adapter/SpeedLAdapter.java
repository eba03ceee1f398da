/*
 * Draws one node of a three-step progress bar: connecting lines on the left and right, a label
 * with an icon, and either a highlighted or a plain circle. num is the node's index (0–2), check
 * marks a reached node, and poisition is compared with num to grey the line after the current
 * node.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.SpeedEntity;

import java.util.List;

public class SpeedLAdapter extends BaseQuickAdapter<SpeedEntity, BaseViewHolder> {
    public SpeedLAdapter(List<SpeedEntity> data) {
        super(R.layout.adapter_speed_login, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpeedEntity item) {
        //左右的线
        View mSpeedL1 = helper.getView(R.id.mSpeedL1);
        View mSpeedL2 = helper.getView(R.id.mSpeedL2);
        //图片
        ImageView mSpeedImg = (ImageView) helper.getView(R.id.mSpeedImg);
        //内容
        TextView mSpeedTxt = (TextView) helper.getView(R.id.mSpeedTxt);
        //圆圈
        RelativeLayout mSpeedRound1 = (RelativeLayout) helper.getView(R.id.mSpeedRound1);
        ImageView mSpeedRound2 = (ImageView) helper.getView(R.id.mSpeedRound2);

        // Rows are recycled, so circles and lines are reset before each bind.
        mSpeedRound1.setVisibility(View.GONE);
        mSpeedRound2.setVisibility(View.GONE);
        mSpeedL1.setVisibility(View.VISIBLE);
        mSpeedL2.setVisibility(View.VISIBLE);

        // The first node (num 0) has no left line and the last (num 2) has no right line;
        // INVISIBLE keeps their space so the three nodes stay aligned.
        if (item.num==0){
            mSpeedL1.setVisibility(View.INVISIBLE);
        }

        if (item.num==2){
            mSpeedL2.setVisibility(View.INVISIBLE);
        }

        mSpeedImg.setVisibility(View.VISIBLE);


        mSpeedTxt.setText(item.name);


        // An empty or null name hides the icon beside the label.
        if (StringUtils.isEmpty(item.name)){
            mSpeedImg.setVisibility(View.GONE);
        }

        int color = R.color.font_999999;

        // A reached node colours both lines and shows the highlighted circle. When poisition
        // equals this node's num (0 or 1), its right line turns grey again. For example, with
        // poisition 1, node 0 is coloured on both sides, while node 1 is coloured on the left and
        // grey on the right.
        if (item.check){
            color = R.color.main_color1;
            mSpeedL1.setBackgroundColor(getContext().getResources().getColor(R.color.main_color1));
            mSpeedL2.setBackgroundColor(getContext().getResources().getColor(R.color.main_color1));

            if (item.poisition==0){
                if (item.num==0){
                    mSpeedL2.setBackgroundColor(getContext().getResources().getColor(R.color.font_d8d8d8));
                }
            }

            if (item.poisition==1){
                if (item.num==1){
                    mSpeedL2.setBackgroundColor(getContext().getResources().getColor(R.color.font_d8d8d8));
                }
            }

            mSpeedRound1.setVisibility(View.VISIBLE);

        }else {
            mSpeedL1.setBackgroundColor(getContext().getResources().getColor(R.color.font_d8d8d8));
            mSpeedL2.setBackgroundColor(getContext().getResources().getColor(R.color.font_d8d8d8));

            mSpeedRound2.setVisibility(View.VISIBLE);
        }
        mSpeedTxt.setTextColor(getContext().getResources().getColor(color));


        // The middle node with an empty name shows no circle at all.
        if (item.num==1){
            if (StringUtils.isEmpty(item.name)){
                mSpeedRound1.setVisibility(View.GONE);
                mSpeedRound2.setVisibility(View.GONE);
            }
        }
    }
}
