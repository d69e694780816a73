/*
 * Posted to the UI thread by UpdateCallback when the response has no body or the request fails; it
 * shows the download-failed toast and closes the dialog if present.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

class FailureRunnable implements Runnable {

    final UpdateCallback callback;

    FailureRunnable(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.showToast(callback.activity, callback.activity.getString(R.string.download_apk_defail));
        if (callback.activity.downloadDialog != null) {
            callback.activity.downloadDialog.dismiss();
        }
    }
}
