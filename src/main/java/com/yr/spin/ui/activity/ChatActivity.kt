/*
 * Opens a chat with another user inside a YrChatFragment. The peer id, chat type and factory id
 * come from the launching intent and are packed, with the current user's avatar URL, into the
 * fragment's arguments before it is added to R.id.container. If the stored user's mobile equals
 * the peer id, a dialog that cannot be cancelled is shown, and its button finishes the activity.
 * Storage, camera and audio permissions are then requested, with empty callbacks.
 */
package com.yr.spin.ui.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.yr.spin.R
import com.yr.spin.base.BaseJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.fragment.YrChatFragment
import com.yr.spin.utils.USpUtils

class ChatActivity : BaseJkxClientActivity() {

    /**
     * Compared against the logged-in user's mobile, so it is expected to hold the peer's phone
     * number.
     */
    private var userId: String? = null

    /**
     * Starts at 0, but becomes 1 whenever an intent is present and lacks the "chatType" extra.
     */
    private var chatType=0

    private var factoryId=0

    private var chatFragment: YrChatFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        chatFragment = YrChatFragment()
        if(intent!=null){
            userId=intent.getStringExtra("userId");
            chatType=intent.getIntExtra("chatType",1)
            factoryId=intent.getIntExtra("factoryId",0)
        }
        val bundle = Bundle();
        bundle.putInt("chatType", chatType)
        bundle.putString("userId", userId)
        val userInfo = USpUtils.getInstance().getUserInfo()
        // Stays empty when there is no stored user or no head image, so the fragment always
        // receives a non-null "userHeadImg".
        var headImage=""
        if(userInfo!=null&&!StringUtils.isEmpty(userInfo.headImage)){
            // Stored head images are relative paths and are prefixed with HOST_IMAGE here.
            headImage=UserPreference.HOST_IMAGE+userInfo.headImage
        }
        bundle.putString("userHeadImg", headImage)
        // The fragment is still added below, so the self-chat dialog shows over it until the
        // button closes the activity.
        if(userInfo!=null&&userInfo.mobile.equals(userId)){
          IosPopupPhoneDialog(this)
                  .setDialogCancelable(false)
                  .setTitle("提示")
                  .setMessage("不可跟自己聊天")
                  .setPositiveButton("确定",object :View.OnClickListener{
                      override fun onClick(v: View?) {
                          finish()
                      }
                  }).show()
        }
        bundle.putInt("factoryId",factoryId)
        LogUtils.e("chat" ,userId)
        // The arguments are attached before the add transaction, so the fragment can read them
        // when it is created.
        chatFragment!!.arguments=bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container, chatFragment!!).commit()
        // Both callbacks are empty, so a denied permission is not handled on this screen.
        PermissionUtils.permission(  Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO).callback(object :PermissionUtils.FullCallback{
            override fun onGranted(permissionsGranted: MutableList<String>) {

            }

            override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {

            }

        }).request()
    }
}
