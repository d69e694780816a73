package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import com.bralatix.sweeprobot.l9korean.util.ApkDownloader;
import com.bralatix.sweeprobot.l9korean.util.Logger;

import f.d0;

import i.d_2;
import i.b_2;
import i.m;

import java.io.File;

class UpdateCallback implements d_2<d0> {
    final AppUpdataActivity activity;

    UpdateCallback(AppUpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<d0> call, m<d0> response) {
        if (response.a() != null) {
            Logger.logWithTag("vivi", response.e() + "  length  " + response.a().n() + "  type " + response.a().v());
            activity.progressBar.setMax((int) response.a().n());
            final File file = ApkDownloader.getApkFile(activity);
            // 启动一个线程去接收服务器返回过来的文件流
            new DownloadThread(this, response, file).start();
        }
    }

    @Override
    public void b(b_2<d0> call, Throwable t) {
        t.printStackTrace();
        Logger.logWithTag("vivi", t.getMessage() + "  " + t.toString());
        activity.runOnUiThread(new FailureRunnable(this));
    }
}
