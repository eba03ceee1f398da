package com.yr.spin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.yr.spin.ui.activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
class StartApp {

    @Test
    fun start() {
        StartFlow.freshInstall()
        println("Application: " + RuntimeEnvironment.getApplication().javaClass.name)
        val welcome = StartFlow.launch()
        println("Launcher: " + welcome.javaClass.name)
        TestSupport.waitUntil { StartFlow.dialogWith("同意并继续") != null }
        println("First run: " + StartFlow.texts(StartFlow.dialogWith("同意并继续")!!.window!!.decorView))
        StartFlow.tapInDialog("同意并继续")
        val main = StartFlow.next() as MainActivity
        // The home feed is in once its last section (the server's factories) shows.
        TestSupport.waitUntil(15_000) { StartFlow.texts(main).contains("优质商家") }

        println("Screen: " + main.javaClass.name)
        println("Tabs: " + StartFlow.tabs(main))
        println("Shows: " + StartFlow.texts(main))

        val root = main.window.decorView
        val w = 720
        val h = 1280
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        val shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target/start-screen.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
        assertTrue(StartFlow.tabs(main).contains("首页"))
    }
}
