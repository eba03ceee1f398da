/*
 * Shows a menu of publishing options: the close button ends the screen, and each of the three
 * entries opens a different publishing form.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.yr.spin.R
import com.yr.spin.base.BaseJkxClientActivity
import com.yr.spin.ui.activity.zp.PublishZpActivity

class PublishActivity :BaseJkxClientActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish)
        findViewById<ImageView>(R.id.mPublicClose).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.mPublicshWl).setOnClickListener {
            startActivity(Intent(this,PublishWlActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.mPublicshQz).setOnClickListener {
            val intent=Intent(this,PublishQzActivity::class.java)
            // The form opens with id 0 and an add flag of true; the key names used here must match
            // the ones the target activity reads.
            intent.putExtra("id",0)
            intent.putExtra("isadd",true)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.mPublicshImgZp).setOnClickListener {
            val intent= Intent(this, PublishZpActivity::class.java)
            // This form reads its add flag under the key "isAdd", spelled differently from the
            // "isadd" key above.
            intent.putExtra( "id", 0)
            intent.putExtra( "isAdd", true)
            startActivity(intent)
        }
    }
}
