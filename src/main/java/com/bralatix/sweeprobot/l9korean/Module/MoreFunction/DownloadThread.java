package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import com.bralatix.sweeprobot.l9korean.util.ApkDownloader;

import i.m;

import java.io.File;

class DownloadThread extends Thread {

    final UpdateCallback callback;
    final m response;
    final File file;

    DownloadThread(UpdateCallback callback, m response, File file) {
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
