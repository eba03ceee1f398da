/*
 * Shows the user's own job-seeking profile. onResume asks the presenter for the profile each time
 * the screen becomes visible. onQZlist then fills the card and stores the profile id used by the
 * edit and detail buttons. Buttons open PublishJlActivity, with isc true to create a profile or
 * isc false plus the id to edit one, or open QzzDetailActivity. Confirming "found work" calls
 * requestFindWork, and onOnFindWork reloads the profile on success so the card shows its new
 * state.
 */
package com.yr.spin.ui.activity.zp

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IMQzContract
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity
import com.yr.spin.ui.mvp.model.ZpLEntity
import com.yr.spin.ui.mvp.presenter.IMQzPresenter
import com.yr.spin.utils.TimeUtils
import kotlinx.android.synthetic.main.activity_my_qz2.*

/**
 * desc：我的求职界面
 *
 */
class MyQzzActivity : BaseMvpJkxClientActivity<IMQzContract.View, IMQzPresenter>(), IMQzContract.View {


    // Holds the profile id from the last onQZlist; it stays 0 until a profile loads, so the edit
    // or detail screen opened before then receives 0.
    private var id = 0;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_qz2)
        topbar.setTitle("我的求职")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mQzSubmit.setOnClickListener {
            val intent = Intent(
                this, PublishJlActivity::class.java
            )
            // isc true opens PublishJlActivity with no id; the edit button below sends isc false
            // together with the id.
            intent.putExtra("isc", true)
            startActivity(intent)

        }
        mQzzEt.setOnClickListener {
            val intent = Intent(
                this, PublishJlActivity::class.java
            )
            intent.putExtra("isc", false)
            intent.putExtra("id", id)
            startActivity(intent)

        }

        qzzmsgLl.setOnClickListener { //查看求职者
            val intent = Intent(
                this, QzzDetailActivity::class.java
            )

            intent.putExtra("isxx", false)
            intent.putExtra("id", id)
            startActivity(intent)

        }
        mQzzDo.setOnClickListener {
            IosPopupPhoneDialog(this).setTitle("提示").setMessage("确定找到工作？")
                .setPositiveButton("确定", View.OnClickListener {
                    mPresenter.requestFindWork();
                }).setNegativeButton("取消", View.OnClickListener { }).show()

        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here means changes made in PublishJlActivity show up when the user returns.
        mPresenter.requestQzList();
    }

    override fun createPresenter(): IMQzPresenter {
        return IMQzPresenter();
    }

    override fun onZpTypelist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?) {

    }

    override fun onQZlist(isSuccess: Boolean, data: ApiResponse<WorkerVitaeVoEntity>?) {
        // A failed call or a null payload hides the card and shows the empty-state view instead.
        if (isSuccess && data?.data != null) {
            var vitaeVoEntity: WorkerVitaeVoEntity = data.data
            qzzmsgLl.visibility = View.VISIBLE;
            mQzNoData.visibility = View.GONE;
            id = vitaeVoEntity.id
            mQzName.text = vitaeVoEntity.name
            // For example, minSalary 5 and maxSalary 8 display as "5-8k".
            mQzPrice.text = vitaeVoEntity.minSalary.toString() + "-" + vitaeVoEntity.maxSalary.toString() + "k";
            mQzQwzy.text = "期望职位:" + vitaeVoEntity.position;
            mQzTips.text = vitaeVoEntity.workAge.toString() + "年工作经验"
            mTimesx.text = "有效期：" + vitaeVoEntity.validTime
            // The active state is set first, then the button is hidden if validTime is earlier
            // than TimeUtils.getNetTime(). An exception from either call is only printed, leaving
            // the earlier visibility in place.
            try {
                var time = TimeUtils.formatTime(vitaeVoEntity.validTime)
                qzzTxDown.visibility = View.INVISIBLE
                mQzzDo.visibility = View.VISIBLE
                if (time - TimeUtils.getNetTime() < 0) {
                    qzzTxDown.visibility = View.VISIBLE
                    mQzzDo.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The state value overrides the expiry result: 2 shows qzzTxDown and hides the button,
            // 1 shows the button even for an expired date, and other values keep the expiry
            // outcome.
            if (vitaeVoEntity.state == 2) {   //找到工作
                qzzTxDown.visibility = View.VISIBLE;
                mQzzDo.visibility = View.GONE;
            } else if (vitaeVoEntity.state == 1) {
                qzzTxDown.visibility = View.INVISIBLE;
                mQzzDo.visibility = View.VISIBLE;
            }

        } else {
            qzzmsgLl.visibility = View.GONE;
            mQzNoData.visibility = View.VISIBLE;

        }
    }

    // A failed request shows no message, and the card keeps its current content.
    override fun onOnFindWork(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            //刷新接口
            mPresenter.requestQzList();
        }
    }
}
