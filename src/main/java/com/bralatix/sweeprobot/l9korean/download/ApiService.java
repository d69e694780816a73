package com.bralatix.sweeprobot.l9korean.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads a file as a stream, so the body can be written to disk while it arrives.
 */
public interface ApiService {

    /**
     * @param fileUrl path of the file, relative to the base url of the Retrofit instance
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
