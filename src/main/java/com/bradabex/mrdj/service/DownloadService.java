/*
 * Downloads an APK through the system DownloadManager, then opens the package installer for it.
 * onStartCommand reads the title, url, path and name extras, registers a receiver for
 * download-complete broadcasts and calls startDownload, which enqueues the request and starts
 * ProgressChecker polling. The poller repeats while downloadId is positive and cancels when the
 * query finds no row. The receiver installs the file and stops the service when the completed id
 * matches. downloadId is shared state: zero means no active download.
 */
package com.bradabex.mrdj.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

public class DownloadService extends Service {

    /**
     * One Runnable instance is reused so that handler.removeCallbacks in cancelDownload matches
     * the one that was posted.
     */
    private final ProgressChecker progressChecker = new ProgressChecker();
    private final Handler handler = new Handler();
    private DownloadManager downloadManager;
    private BroadcastReceiver completeReceiver;

    //下载路径
    private String downloadPath;
    //下载Id
    private long downloadId;

    /**
     * addFlags changes and returns the same Intent, so the caller's object is modified in both
     * branches.
     */
    private Intent withNewTaskFlag(Intent target, boolean newTask) {
        return newTask ? target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : target;
    }

    /**
     * 检查下载状态
     */
    private void checkDownloadState() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            // 下载失败.
            Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
            cancelDownload();
        } else {
            // No row means DownloadManager no longer knows this id, for example because the
            // download was removed.
            if (!cursor.moveToFirst()) { //已取消下载
                // 下载失败.
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                cancelDownload();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        if (downloadManager != null) {
            downloadManager.remove(downloadId);
            // Resetting to zero stops the poller's downloadId > 0 check from rescheduling and
            // makes the receiver ignore later broadcasts.
            downloadId = 0;
        }
        handler.removeCallbacks(progressChecker);
    }

    /**
     * 获取下载文件夹
     * @return 下载文件夹
     */
    public String getDownloadDirectory() {
        String SDStatus = Environment.getExternalStorageState();
        if (SDStatus.equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).toString();
        } else {
            // Fallback used when external storage is not mounted.
            return Environment.getRootDirectory() + "/download/";
        }
    }

    /**
     * 创建安装 Intent
     * @param apkFile apk 文件
     * @param newTask 是否开启新任务
     * @return 安装 Intent
     */
    public Intent createInstallIntent(@Nullable File apkFile, boolean newTask) {
        if (apkFile == null) return null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(apkFile);
        } else {
            // setFlags replaces any existing flags, and withNewTaskFlag adds its flag afterwards,
            // so both flags survive.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = getApplicationContext().getPackageName() + ".TTFileProvider";
            uri = FileProvider.getUriForFile(getApplicationContext(), authority, apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return withNewTaskFlag(intent, newTask);
    }

    /**
     * 安装apk
     * @param context context
     * @param file file
     */
    public void installApk(Context context, File file) {
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, which
        // is why true is passed. Zeroing the id afterwards ends polling.
        context.startActivity(createInstallIntent(file, true));
        downloadId = 0;
    }

    private class ProgressChecker implements Runnable {

        @Override
        public void run() {
            checkDownloadState();

            // Reschedules every 100 ms until cancelDownload or installApk sets the id to zero.
            if (downloadId > 0) {
                handler.postDelayed(progressChecker, 100);
            }
        }
    }

    /**
     * 下载
     * @param uri   链接
     * @param title 标题
     */
    public void startDownload(String uri, String fileName, String title) {
        // Other schemes are ignored without notice, so nothing is enqueued and no polling starts.
        if (uri.startsWith("http:") || uri.startsWith("https:")) {
            DownloadManager.Request request;
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            request = new DownloadManager.Request(Uri.parse(uri));
            request.setMimeType("application/vnd.android.package-archive");
            // downloadPath must already be set, which onStartCommand does before calling this
            // method.
            request.setDestinationUri(Uri.fromFile(new File(downloadPath, fileName)));
            // 设置下载过程通知类型
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(title);
            downloadId = downloadManager.enqueue(request);
            handler.post(progressChecker);
        }
    }

    @Override
    public void onDestroy() {
        // Assumes onStartCommand registered a receiver; the pending download is then removed and
        // polling stops.
        unregisterReceiver(completeReceiver);
        cancelDownload();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getExtras() != null) {
            String title = intent.getExtras().getString("title");
            String url = intent.getExtras().getString("url");
            downloadPath = intent.getExtras().getString("path");
            String fileName = intent.getExtras().getString("name");
            if (TextUtils.isEmpty(downloadPath)) {
                downloadPath = getDownloadDirectory();
            }
            // A second start replaces the old receiver and overwrites downloadId, so only the
            // latest download triggers an install.
            if (completeReceiver != null) {
                unregisterReceiver(completeReceiver);
            }
            completeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // The default of -1 never equals a real id, and a zero id means the download
                    // was cancelled or already installed.
                    if (downloadId == 0 || completedId != downloadId) {
                        return;
                    }
                    installApk(context, new File(downloadPath, fileName));
                    stopSelf();
                }
            };
            registerReceiver(completeReceiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            startDownload(url, fileName, title);
        }
        // If the process is killed, the last intent is redelivered, which enqueues the download
        // again.
        return Service.START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
