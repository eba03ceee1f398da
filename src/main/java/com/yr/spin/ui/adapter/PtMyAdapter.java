/*
 * Fills each row of the user's group-buy list from a PtMyEntity: name, cover image, deposit, team
 * size, price, struck-through original price, quantity, and a status label chosen by pileStatus.
 * Rows in status 2 with time left run a one-second RxJava countdown that writes the remaining time
 * into six boxes. Each countdown's Disposable is held in the shared mCountDowns container and in
 * the time layout's tag. The tag lets a rebind of a recycled row stop its old timer, and
 * disposeCountDowns stops all of them at once.
 */
package com.yr.spin.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.PtMyEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 拼团我的
 */
public class PtMyAdapter extends BaseQuickAdapter<PtMyEntity, BaseViewHolder> {
    // The rows' countdowns, released when the screen is destroyed.
    private final CompositeDisposable mCountDowns = new CompositeDisposable();

    public PtMyAdapter(List<PtMyEntity> data) {
        super(R.layout.adapter_my_pt, data);
    }

    /**
     * clear disposes every registered countdown but leaves the container open, so rows bound
     * afterwards can still add new timers.
     */
    public void disposeCountDowns() {
        mCountDowns.clear();
    }

    @Override
    protected void convert(BaseViewHolder helper, PtMyEntity item) {
        RelativeLayout mPyMyRel = (RelativeLayout) helper.getView(R.id.mPyMyRel);

        LinearLayout mPtTimeLl = (LinearLayout) helper.getView(R.id.mPtTimeLl);
        TextView mPtTime1 = (TextView) helper.getView(R.id.mPtTime1);
        TextView mPtTime2 = (TextView) helper.getView(R.id.mPtTime2);
        TextView mPtTime3 = (TextView) helper.getView(R.id.mPtTime3);
        TextView mPtTime4 = (TextView) helper.getView(R.id.mPtTime4);
        TextView mPtTime5 = (TextView) helper.getView(R.id.mPtTime5);
        TextView mPtTime6 = (TextView) helper.getView(R.id.mPtTime6);
        TextView mPtTel = (TextView) helper.getView(R.id.mPtTel);

        TextView mPtYQ = (TextView) helper.getView(R.id.mPtYQ);
        TextView mptTime = (TextView) helper.getView(R.id.mptTime);
        TextView mptStatu = (TextView) helper.getView(R.id.mptStatu);

        mptTime.setText(item.pileStartTime);

        // A recycled row stops the countdown of the item it showed before.
        if (mPtTimeLl.getTag() instanceof Disposable) {
            // CompositeDisposable.remove also disposes what it removes, so the old timer stops
            // writing into these reused TextViews; a Disposable that was already removed is not
            // found and nothing happens.
            mCountDowns.remove((Disposable) mPtTimeLl.getTag());
        }


        // Every bind first resets visibility and colour to the base state, because rows are
        // recycled and each case below only changes the views for its own status.
        mPyMyRel.setVisibility(View.VISIBLE);
        mPtTimeLl.setVisibility(View.GONE);
        mPtTel.setVisibility(View.GONE);
        mPtYQ.setVisibility(View.GONE);

        mptStatu.setTextColor(getContext().getResources().getColor(R.color.main_color1));

        String statu = "";
        // A status outside 1–4 keeps the empty label and the base layout.
        switch (item.pileStatus) {
            case 1:
                statu = "未开始";
                break;

            case 2:
                statu = "拼团中";
                mPtTimeLl.setVisibility(View.VISIBLE);
                mPtYQ.setVisibility(View.VISIBLE);
                long countDown = item.countDown;
                // With a zero or negative countDown the time boxes are shown but no timer is
                // started, so they keep whatever text the row last held.
                if (countDown > 0) {
                    // interval emits 0, 1, 2, … once a second, starting at once; map turns tick n
                    // into countDown − n, and take(countDown + 1) stops after the value 0. With
                    // countDown = 3 the row shows 3, 2, 1, 0 and the stream then completes.
                    Observable.interval(0, 1, TimeUnit.SECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new Function<Long, Long>() {
                                @Override
                                public Long apply(final Long aLong) {
                                    // 剩余秒数
                                    return countDown - aLong.intValue();
                                }
                            }).take(countDown + 1).doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                        }
                    })
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Registering here, before the first tick arrives, lets both
                                    // disposeCountDowns and the rebind check above cancel this
                                    // timer.
                                    mCountDowns.add(d);
                                    mPtTimeLl.setTag(d);
                                }

                                @Override
                                public void onNext(Long aLong) {
                                    // Splits the remaining seconds into days, hours, minutes and
                                    // seconds; for 90061 this gives day 1, hour 1, minute 1,
                                    // seconds 1.
                                    long day = aLong / (60 * 60 * 24);
                                    long hour = (aLong - day * (60 * 60 * 24)) / (60 * 60);
                                    long minute = (aLong - day * (60 * 60 * 24) - hour * (60 * 60)) / 60;
                                    long seconds = (aLong - day * (60 * 60 * 24) - hour * (60 * 60) - minute * 60);
                                    //处理时间
                                    String minutes = "";
                                    String killSeconds = "";
                                    String killHours = "";

                                    // Days are folded back into hours, so the clock shows total
                                    // hours: 90061 seconds gives 25 hours and boxes 2, 5, 0, 1, 0,
                                    // 1.
                                    long hours = day * 24 + hour;
                                    // Padding to at least two digits gives the substring calls
                                    // below both a leading and a last character; 5 hours becomes
                                    // "05".
                                    if (hours < 10) {
                                        killHours = "0" + hours;
                                    } else {
                                        killHours = "" + hours;
                                    }

                                    if (minute < 10) {
                                        minutes = "0" + minute;
                                    } else {
                                        minutes = "" + minute;
                                    }

                                    if (seconds < 10) {
                                        killSeconds = "0" + seconds;
                                    } else {
                                        killSeconds = "" + seconds;
                                    }

                                    // Each box shows one digit, except that the first hour box
                                    // holds all leading hour digits.
                                    mPtTime1.setText(killHours.substring(0, killHours.length() - 1));
                                    // The last hour digit goes to box 2; with 123 hours, box 1
                                    // shows "12".
                                    mPtTime2.setText(killHours.substring(killHours.length() - 1));

                                    // minute and seconds are always below 60, so their padded
                                    // strings are exactly two characters and these fixed indexes
                                    // stay in range.
                                    mPtTime3.setText(minutes.substring(0, 1));
                                    mPtTime4.setText(minutes.substring(1, 2));

                                    mPtTime5.setText(killSeconds.substring(0, 1));
                                    mPtTime6.setText(killSeconds.substring(1, 2));
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
                break;

            case 3:
                statu = "拼团成功";
                mPtTel.setVisibility(View.VISIBLE);
                break;

            case 4:
                statu = "拼团失败";
                mptStatu.setTextColor(getContext().getResources().getColor(R.color.font_666666));
                mPyMyRel.setVisibility(View.GONE);
                break;

        }
        mptStatu.setText(statu);

        helper.setText(R.id.mPtName, item.pileName);

        ImageView mPtImg = (ImageView) helper.getView(R.id.mPtImg);

        // The image URL is the HOST_IMAGE prefix joined to the cover path, with a placeholder
        // shown while Glide loads.
        Glide.with(getContext()).load(UserPreference.HOST_IMAGE + item.pileProductCover).apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder)).into(mPtImg);

        helper.setText(R.id.mMyPtPrice, "定金¥" + item.pileEarnest);
        helper.setText(R.id.mMyPtTeamNum, item.pileMinBuyNumber + "人团");
        helper.setText(R.id.mMyPtMony, item.pilePrice + "");
        helper.setText(R.id.mMyPtOldMony, item.pileOriginalPrice + "");

        TextView tv = (TextView) helper.getView(R.id.mMyPtOldMony);
        // OR-ing the strike-through flag into the existing paint flags keeps the others, and
        // setting it again on a rebind changes nothing.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.mMyPtNum, "X" + item.pileNumber);
    }
}
