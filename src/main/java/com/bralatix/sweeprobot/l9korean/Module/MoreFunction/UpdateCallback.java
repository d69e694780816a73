/*
 * Handles the Retrofit result of the APK request. With a body, it sizes the progress bar to the
 * content length and starts a DownloadThread that writes the stream to the file from
 * ApkDownloader.getApkFile. With no body or a failed call, it posts FailureRunnable to the UI
 * thread.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import com.bralatix.sweeprobot.l9korean.util.ApkDownloader;
import com.bralatix.sweeprobot.l9korean.util.Logger;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.io.File;

class UpdateCallback implements Callback<ResponseBody> {
    final AppUpdataActivity activity;

    UpdateCallback(AppUpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.body() != null) {
            Logger.logWithTag("vivi", response.code() + "  length  " + response.body().contentLength() + "  type " + response.body().contentType());
            // The maximum is the body's content length cast to int; ProgressRunnable later sets
            // byte counts against this maximum.
            activity.progressBar.setMax((int) response.body().contentLength());
            final File file = ApkDownloader.getApkFile(activity);
            // 启动一个线程去接收服务器返回过来的文件流
            new DownloadThread(this, response, file).start();
        } else {
            // A response without a body gets the same toast and dialog dismissal as a network
            // failure.
            activity.runOnUiThread(new FailureRunnable(this));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        Logger.logWithTag("vivi", t.getMessage() + "  " + t.toString());
        activity.runOnUiThread(new FailureRunnable(this));
    }
}
