/*
 * Worker thread that hands the HTTP response, the target file and a ProgressListener wrapping
 * itself to ApkDownloader, so streaming the body happens off the UI thread.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import com.bralatix.sweeprobot.l9korean.util.ApkDownloader;

import retrofit2.Response;

import java.io.File;

class DownloadThread extends Thread {

    final UpdateCallback callback;
    final Response response;
    final File file;

    DownloadThread(UpdateCallback callback, Response response, File file) {
        this.callback = callback;
        this.response = response;
        this.file = file;
    }

    @Override
    public void run() {
        super.run();
        ApkDownloader.downloadApk(response, file, new ProgressListener(this));
    }
}
