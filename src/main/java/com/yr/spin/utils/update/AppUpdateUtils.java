/*
 * All three public methods go through download. It shows an optional loading tip and runs fetch on
 * the io scheduler. Back on the main thread it hides the tip, then passes the saved file to a
 * callback or shows a failure toast. fetch streams the response body into a file named after the
 * last path segment of the url. Instances hold no state.
 */
package com.yr.spin.utils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads from the server into YrApp/download on the device storage (the folder the file picker
 * opens in): the new app version, the follow-order template and a follow order's requirement file.
 */
public class AppUpdateUtils {
    private static final String DOWNLOAD_DIR = "YrApp/download";

    public static AppUpdateUtils newInstance() {
        return new AppUpdateUtils();
    }

    /**
     * Offers the new version; a forced update has no way to decline. Updating downloads the
     * package and hands it to the installer.
     */
    public void updateApp(Activity activity, String version, boolean force, String description, String url) {
        // With force, setCancelable(false) stops back and outside taps from closing the dialog,
        // and only the update button is added. Tapping that button still closes the dialog, as
        // AlertDialog buttons do, and starts the download.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version)
                .setMessage(description)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> download(activity, true, url, file -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The package goes to the installer as the uri from uriOf, with read access
                    // granted to the app that opens it.
                    intent.setDataAndType(uriOf(activity, file), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);
                }));
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /** Saves the file and tells where it went. */
    public void downLoadFile(Activity activity, boolean showProgress, String url) {
        download(activity, showProgress, url,
                file -> ToastUtils.showLong("已下载到" + file.getAbsolutePath()));
    }

    /** Saves the file and opens it. */
    public void downLoadFileX(Activity activity, boolean showProgress, String url) {
        download(activity, showProgress, url, file -> {
            ToastUtils.showLong("已下载到" + file.getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file is opened as an Excel sheet. If no app can show it, startActivity throws,
            // the trace is printed and the saved file stays in place.
            intent.setDataAndType(uriOf(activity, file), "application/vnd.ms-excel");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** From Android 7 on, other apps may only be handed a file through the app's FileProvider. */
    private static Uri uriOf(Activity activity, File file) {
        // Needs a FileProvider registered under the package name plus ".fileprovider"; otherwise
        // getUriForFile throws IllegalArgumentException.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
    }

    private interface OnDownloaded {
        void onFile(File file);
    }

    private void download(Activity activity, boolean showProgress, String url, OnDownloaded done) {
        QMUITipDialog progress = null;
        if (showProgress) {
            progress = new QMUITipDialog.Builder(activity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("下载中")
                    .create();
            progress.show();
        }
        // progress is assigned twice, so it is copied into a final local that the lambdas below
        // can capture.
        final QMUITipDialog tip = progress;
        Observable.fromCallable(() -> fetch(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // The tip is closed on success and on failure alike.
                    if (tip != null) tip.dismiss();
                    done.onFile(file);
                }, throwable -> {
                    if (tip != null) tip.dismiss();
                    ToastUtils.showShort("下载失败，请稍后重试");
                });
    }

    private File fetch(String url) throws Exception {
        // execute blocks until the reply arrives, which is why fetch runs off the main thread.
        // Each call builds a new OkHttpClient.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                // A non-2xx status or a missing body becomes an error, so download shows its
                // failure toast.
                throw new IllegalStateException("HTTP " + response.code());
            }
            File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
            // This fails only when the folder is missing and mkdirs cannot create it.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            // A url whose path ends in app.apk saves as YrApp/download/app.apk; a url with no path
            // segment saves as "download".
            String name = Uri.parse(url).getLastPathSegment();
            File file = new File(dir, name == null ? "download" : name);
            // FileOutputStream replaces any file of the same name. try-with-resources closes both
            // streams even when a read or write throws.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } finally {
            // The response is closed on every path, including when an error is thrown above.
            response.close();
        }
    }
}
