/*
 * Runs on the UI thread after ApkDownloader reports a failed transfer: it shows a failure toast
 * and closes the download dialog if one exists, reaching the activity through its listener, thread
 * and callback.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

class DownloadErrorRunnable implements Runnable {

    final ProgressListener listener;

    DownloadErrorRunnable(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ToastUtil.showToast(listener.thread.callback.activity, listener.thread.callback.activity.getString(R.string.reason_for_defail));
        if (listener.thread.callback.activity.downloadDialog != null) {
            listener.thread.callback.activity.downloadDialog.dismiss();
        }
    }
}
