/*
 * Receives ApkDownloader's failure and progress reports and reposts each one as a runnable on the
 * activity's UI thread, because those runnables touch the dialog and the progress bar.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import com.bralatix.sweeprobot.l9korean.callback.DownloadListener;

class ProgressListener implements DownloadListener {

    final DownloadThread thread;

    ProgressListener(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onFailure() {
        //失败
        thread.callback.activity.runOnUiThread(new DownloadErrorRunnable(this));
    }

    @Override
    public void onProgress(final long bytesRead, final long contentLength) {
        //进度
        thread.callback.activity.runOnUiThread(new ProgressRunnable(this, bytesRead, contentLength));
    }
}
