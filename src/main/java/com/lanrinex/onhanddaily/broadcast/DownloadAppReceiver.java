/*
 * onReceive looks up the finished download by its id, gets the local file through
 * queryDownloadedFile, and starts a view intent with the package-archive type only for an existing
 * file ending in .apk. From N on the file is passed as a FileProvider content URI with a read
 * grant; earlier versions pass the DownloadManager URI with a new-task flag.
 */
package com.lanrinex.onhanddaily.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lanrinex.onhanddaily.util.Logger;

import java.io.File;
import java.util.Objects;

/**
 * Registered by the BaseActivity in front (resumed). When a download of an existing .apk file
 * finishes, it starts a view intent to install it.
 */
public class DownloadAppReceiver extends BroadcastReceiver {

    private static String TAG = "DownloadAppReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(TAG, "onReceive. intent:{}" +
                ((null != intent) ? intent.toUri(0) : null));
        if(null != intent && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // If the extra is missing, -1 is used as the id for every lookup below.
            long extraDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Logger.debug(TAG, "downloadId:" + extraDownloadId);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            String mimeType = downloadManager.getMimeTypeForDownloadedFile(extraDownloadId);
            Logger.debug(TAG, "getMimeTypeForDownloadedFile:" + mimeType);
            if(TextUtils.isEmpty(mimeType)) {
                
            }
            // Before N this URI, not the File, is what the install intent carries.
            Uri downloadFileUri = downloadManager.getUriForDownloadedFile(extraDownloadId);
            Logger.debug(TAG, "Uri:" + downloadFileUri);
            // The path comes from the COLUMN_LOCAL_URI row, so the .apk check below tests the
            // local file name rather than the MIME type.
            File file = queryDownloadedFile(downloadManager, extraDownloadId);
            Logger.debug(TAG, "File:" + file);
            // All three checks must hold: a null file (no row or empty path), a file that no
            // longer exists, or any other ending ends the handling without starting anything.
            if(null != file && file.exists() && file.toString().endsWith(".apk")) {
                // 跳转安装Activity
                Intent install = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // setFlags replaces any flags, so here only the read grant is set, letting the
                    // installer open the content URI.
                    install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.setDataAndType(
                        FileProvider.getUriForFile(context.getApplicationContext(), "com.lanrinex.onhanddaily.fileProvider", file),
                        "application/vnd.android.package-archive");
                    context.startActivity(install);
                } else {
                    // The application context is not an activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setDataAndType(
                        downloadFileUri,
                        "application/vnd.android.package-archive");
                    context.getApplicationContext().startActivity(install);
                }
            }
        }
    }

    /**
     * Returns the local File for the download id, or null when the cursor is null, has no row, or
     * the local URI column is empty; the cursor is closed on every normal path.
     */
    private File queryDownloadedFile(DownloadManager downloadManager, long extraDownloadId) {
        File file = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(extraDownloadId);
        Cursor cursor = downloadManager.query(query);
        if(null != cursor) {
            if(cursor.moveToFirst()) {
                String downloadFilePath = cursor.getString(
                    cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if(!TextUtils.isEmpty(downloadFilePath)) {
                    file = new File(Objects.requireNonNull(Uri.parse(downloadFilePath).getPath()));
                }
            }
            cursor.close();
        }
        return file;
    }
}
