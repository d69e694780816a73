package com.bralatix.sweeprobot.l9korean.callback;

/**
 * Reports the progress of a file download from the thread that writes the file.
 */
public interface DownloadListener {

    void onProgress(long bytesRead, long contentLength);

    /**
     * No reason is passed, so callers only learn that the download stopped.
     */
    void onFailure();
}
