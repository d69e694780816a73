/*
 * Locates the update package file in the app's external cache directory and writes a Retrofit
 * response body into it while reporting progress to a listener. getApkFile gives the path meant to
 * be passed to downloadApk as apkFile, and downloadApk blocks the calling thread until the stream
 * ends or fails.
 */
package com.bralatix.sweeprobot.l9korean.util;

import android.content.Context;

import com.bralatix.sweeprobot.l9korean.callback.DownloadListener;

import okhttp3.ResponseBody;
import retrofit2.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ApkDownloader {
    //获取安装包路径,应用下的cache目录
    public static File getApkFile(Context ctx) {
        String dir = ctx.getExternalCacheDir().getAbsolutePath();
        // The name is fixed, and FileOutputStream truncates, so each download replaces the
        // previous package at this path.
        File file = new File(dir + "/xiaogou.apk");
        return file;
    }

    public static void downloadApk(Response<ResponseBody> response, File apkFile, DownloadListener downloadListener) {
        InputStream is = response.body().byteStream();
        // OkHttp reports -1 when the server sends no length, so listeners can receive a total of
        // -1.
        long length = response.body().contentLength();
        OutputStream os = null;
        try {
            os = new FileOutputStream(apkFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            long current = 0;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                // current is the running byte count, and a read can return fewer than 1024 bytes,
                // so a 2500-byte body may report 1024, 2048, then 2500.
                current += len;
                Logger.log("nora", "当前进度:" + current);
                downloadListener.onProgress(current, length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            downloadListener.onFailure();//下载失败
        } catch (IOException e) {
            e.printStackTrace();
            downloadListener.onFailure();
        } finally {
            // Each stream is closed in its own guarded block, so a failing close of one stream
            // does not skip closing the other.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
