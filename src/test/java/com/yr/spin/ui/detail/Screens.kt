package com.yr.spin.ui.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/** Reading and tapping the screens of wave 3 in tests. */
object Screens {

    /** Every shown text under [view], depth first. */
    fun texts(view: View): List<String> = com.yr.spin.StartFlow.texts(view)

    fun shows(activity: Activity, text: String): Boolean =
        texts(activity.window.decorView).any { it.contains(text) }

    /** Lays the list out (Robolectric draws nothing by itself) and returns row [position]. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun toast(): String? = com.yr.spin.ui.activity.ScreenKit.toast()

    fun awaitToast(text: String) = com.yr.spin.ui.activity.ScreenKit.awaitToast(text)
}

/** Taps the view showing [text] under [root] (or the nearest clickable view holding it). */
fun tapText(root: View, text: String) {
    fun find(v: View): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    var v: View? = find(root) ?: throw AssertionError("no \"$text\" shown")
    while (v != null && !v.isClickable) v = v.parent as? View
    v!!.performClick()
}
