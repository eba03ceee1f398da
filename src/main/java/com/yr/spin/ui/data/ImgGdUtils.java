package com.yr.spin.ui.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.vilyever.drawingview.DrawingView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The follow-order signature pad saved as an image for upload.
 */
public class ImgGdUtils {

    /**
     * Draws the pad on white into a PNG in the app's cache dir and returns the file's path, or
     * null when the file cannot be written.
     */
    public static String saveImage(Activity activity, DrawingView drawingView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawingView.getWidth()),
                Math.max(1, drawingView.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawingView.draw(canvas);
        File file = new File(activity.getCacheDir(), "gd_sign_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
