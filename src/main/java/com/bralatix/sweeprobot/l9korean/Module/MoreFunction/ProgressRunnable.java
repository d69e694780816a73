/*
 * Applies one progress report on the UI thread. Below the total it moves the progress bar; at or
 * past the total it closes the dialog and starts installing the downloaded file.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import com.bralatix.sweeprobot.l9korean.util.Logger;

class ProgressRunnable implements Runnable {

    final ProgressListener listener;
    final long bytesRead;
    final long contentLength;

    ProgressRunnable(ProgressListener listener, final long bytesRead, final long contentLength) {
        this.listener = listener;
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
    }

    @Override
    public void run() {
        Logger.logWithTag("vivi", bytesRead + " to " + contentLength);
        //强行返回到主线程
        Logger.logWithTag("vivi", " runOnUiThread  " + Thread.currentThread().getName());
        //更新进度
        if (bytesRead < contentLength) {
            listener.thread.callback.activity.progressBar.setProgress((int) bytesRead);
        } else {
            //完成下载
            if (listener.thread.callback.activity.downloadDialog != null) {
                listener.thread.callback.activity.downloadDialog.dismiss();
            }
            //安装
            DownloadThread thread = listener.thread;
            thread.callback.activity.installApk(thread.callback.activity, thread.file.getAbsolutePath());
        }
    }
}
