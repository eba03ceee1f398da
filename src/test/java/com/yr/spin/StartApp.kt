package com.yr.spin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yr.spin.ui.activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app on this machine: the stand-in API server, then the manifest's launcher activity
 * under Robolectric through the app's own Application; agrees to the first-run terms and follows
 * the app into MainActivity. Prints what the screen shows and saves it as target/start-screen.png.
 *
 *     mvn -B -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        StartFlow.freshInstall()
        println("Application: " + RuntimeEnvironment.getApplication().javaClass.name)
        val welcome = StartFlow.launch()
        println("Launcher: " + welcome.javaClass.name)
        TestSupport.waitUntil { StartFlow.dialogWith("同意并继续") != null }
        println("First run: " + onScreen(StartFlow.dialogWith("同意并继续")!!.window!!.decorView))
        StartFlow.tapInDialog("同意并继续")
        val main = StartFlow.next() as MainActivity
        // The home feed is in once the server's sections show (the group buys follow the banner).
        TestSupport.waitUntil(15_000) { onScreen(main.window.decorView).contains("采购拼团") }

        println("Screen: " + main.javaClass.name)
        println("Tabs: " + StartFlow.tabs(main))
        println("Shows: " + onScreen(main.window.decorView))

        val root = main.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target/start-screen.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
        assertTrue(StartFlow.tabs(main).contains("首页"))
    }

    /** The texts a user sees: shown views inside the window, not the pages beside the current one. */
    private fun onScreen(root: View): List<String> {
        val out = ArrayList<String>()
        val rect = Rect()
        fun walk(v: View) {
            if (!v.isShown || !v.getGlobalVisibleRect(rect)) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
