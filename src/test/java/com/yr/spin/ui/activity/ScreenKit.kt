package com.yr.spin.ui.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.yr.spin.TestSupport
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Taps and looks of the form screens' tests: toasts, dialogs, list rows, picked pictures. */
object ScreenKit {

    fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The text of the last toast (utilcode shows its text in a custom toast view). */
    fun toast(): String? = com.yr.spin.StartFlow.toast()

    /** Waits for a toast that says [text]. */
    fun awaitToast(text: String) = try {
        TestSupport.waitUntil { toast() == text }
    } catch (e: AssertionError) {
        throw AssertionError("toast \"$text\" expected, last: \"${toast()}\"")
    }

    /** The texts of the dialog on top (IosPopupPhoneDialog, the pickers, the sheets). */
    fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** Taps the view of the top dialog that says [text]. */
    fun tapDialog(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        views(dialog.window!!.decorView).filterIsInstance<RecyclerView>().forEach { layoutAll(it) }
        val button = views(dialog.window!!.decorView).firstOrNull { it is TextView && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${dialogTexts()}")
        var target: View = button
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
        TestSupport.waitUntil { true }
    }

    /**
     * Lets a second of the app's clock pass: PictureSelector ignores a picker asked for within
     * 800 ms of the last one, and Robolectric's clock only moves when told.
     */
    fun later() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        Thread.sleep(850)
    }

    /** Taps the view after a pause, as a user would before asking for another picture. */
    fun tap(v: View) {
        later()
        v.performClick()
        TestSupport.waitUntil { true }
    }

    /** Lays the whole list out, so every row has its view. */
    fun layoutAll(list: RecyclerView) {
        TestSupport.waitUntil { true }
        val lm = list.layoutManager
        if (lm is androidx.recyclerview.widget.LinearLayoutManager && lm.orientation == RecyclerView.HORIZONTAL) {
            list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        } else {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        }
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
    }

    /** The position of the form row (MyItemAdapter) titled [title]. */
    fun rowOf(list: RecyclerView, title: String): Int {
        layoutAll(list)
        return (0 until list.adapter!!.itemCount).firstOrNull { i ->
            list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(com.yr.spin.R.id.mEditTitle)?.text?.toString() == title
        } ?: throw AssertionError("no row $title")
    }

    /** Types [value] into the form row titled [title]. */
    fun fill(list: RecyclerView, title: String, value: String) {
        val row = list.findViewHolderForAdapterPosition(rowOf(list, title))!!.itemView
        row.findViewById<android.widget.EditText>(com.yr.spin.R.id.mEditValue).setText(value)
    }

    /** What the form row titled [title] shows. */
    fun shown(list: RecyclerView, title: String): String {
        layoutAll(list)
        return list.findViewHolderForAdapterPosition(rowOf(list, title))!!.itemView
            .findViewById<TextView>(com.yr.spin.R.id.mEditValue).text.toString()
    }

    /** Taps row [position] of the list. */
    fun tapRow(list: RecyclerView, position: Int) {
        later()
        layoutAll(list)
        val holder = list.findViewHolderForAdapterPosition(position) ?: throw AssertionError("no row $position")
        holder.itemView.performClick()
        TestSupport.waitUntil { true }
    }

    private var users = 0

    /** Signs in as a new user of the stand-in server (a factory of [factoryType], or [type]), so a job may change it freely; returns its id. */
    fun newUser(type: String = "FACTORY", factoryType: String = "MLC", vararg fields: Pair<String, Any>): Int {
        var mobile: String
        do mobile = "1550000" + String.format("%04d", ++users)
        while (server.ServerState.rows("users").any { it.get("mobile").asString == mobile })
        val row = com.google.gson.JsonObject().apply {
            addProperty("type", type); addProperty("factoryType", factoryType); addProperty("mobile", mobile)
            addProperty("password", TestSupport.PASSWORD); addProperty("name", "测试$mobile"); addProperty("status", "AUDIT_PASS")
            addProperty("factoryName", "测试厂$mobile"); addProperty("score", 5); addProperty("isNODisturbing", 0)
            fields.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
        }
        val id = server.ServerState.insert("users", row)
        TestSupport.login(mobile)
        return id
    }

    /** A small picture file, as the gallery would give one. */
    fun picture(name: String = "pic"): File = File.createTempFile(name, ".png").apply {
        writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A))
        deleteOnExit()
    }

    /** Answers the picture picker the screen started, with [files] chosen (compressed), as PictureSelector does. */
    fun pick(activity: Activity, vararg files: File) {
        val started = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("no picker started")
        val media = files.map { f -> LocalMedia().apply { path = f.path; compressPath = f.path; isCompressed = true; mimeType = "image/png" } }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media))
        TestSupport.waitUntil { true }
    }
}
