/*
 * Shows the single image named by the "path" extra in a zoomable pager. onCreate wraps the path in
 * a one-element list and hands it to SamplePagerAdapter. The adapter creates a PhotoView per page
 * and loads the URL into it with Glide. The pager adds and removes these views itself through
 * instantiateItem and destroyItem.
 */
package com.yr.spin.ui.activity.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.photoview.PhotoView
import com.yr.spin.R
import com.yr.spin.base.BaseJkxClientActivity
import kotlinx.android.synthetic.main.activity_img_big.*

/**
 * @Desc:点击查看大图
 */

class ImgBigActivity :BaseJkxClientActivity() {

    private var mAdapter: SamplePagerAdapter? = null
    private var path:String? = null
    private var list: ArrayList<String>? = null
    private var mContext: Context? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_img_big)
        mContext = this
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("查看大图")

        path = intent.getStringExtra("path")
        list = ArrayList()
        // The "path" extra is required: with no extra, the !! here throws.
        list!!.add(path!!)
        mAdapter = SamplePagerAdapter(mContext!!,list)
        mBigViewPager.adapter = mAdapter
        mBigViewPager.setCurrentItem(0, false)

    }

    // Each page's view is itself the key object returned to the ViewPager, which destroyItem and
    // isViewFromObject rely on.
    private class SamplePagerAdapter(private val context: Context, private val imageUrl: List<String>?) : PagerAdapter() {
        private var mLayoutInflater: LayoutInflater? = null

        init {
            /**
             * 得到LayoutInflater对象，用于装载布局
             */
            mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getCount(): Int {
            // A null or empty list gives zero pages.
            return if (imageUrl != null && imageUrl.size > 0) imageUrl.size else 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
           // A placeholder drawable shows until Glide finishes. The view spans the pager's width
           // and wraps its height.
           val photoView = PhotoView(container.context)
            Glide.with(context).load(imageUrl!![position])
                .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(photoView)
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            photoView.setOnPhotoTapListener { view, x, y ->
            }
           return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // An identity match is enough, because instantiateItem returns the page view itself.
            return view === `object`
        }
    }
}
