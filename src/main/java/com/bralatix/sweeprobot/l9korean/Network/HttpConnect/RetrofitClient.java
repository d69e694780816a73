/*
 * Builds one shared Retrofit instance over OkHttp and hands out service proxies from it, plus
 * helpers for the encrypted token and for subscribing. The OkHttp client has 60-second connect and
 * read timeouts, the socket factory from SslUtils, a hostname check against ApiConfig.host and a
 * logging interceptor that rebuilds each response body. ApiConfig.host and baseUrl are read only
 * in the constructor, so changes made after the first getInstance call do not reach this client.
 */
package com.bralatix.sweeprobot.l9korean.Network.HttpConnect;

import android.util.Log;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.util.AesUtil;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class RetrofitClient {
    private String tag = RetrofitClient.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built client to
     * other threads.
     */
    private static volatile RetrofitClient instance;
    private Retrofit retrofit;

    private RetrofitClient() {
        // 设置允许的主机列表
        List<String> hosts = new ArrayList<>();
        hosts.add(ApiConfig.host);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .sslSocketFactory(SslUtils.createSslSocketFactory()) // SSL证书验证
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String host, SSLSession session) {
                        // Accepts the handshake host when an allowed entry contains it as a
                        // substring, e.g. entry api.service.example matches host
                        // api.service.example; with no match it returns false and the handshake
                        // fails.
                        for (String s : hosts) {
                            if (s.contains(host)) {
                                return true;
                            }
                        }
                        return false;
                    }
                })

                .addInterceptor(new LoggingInterceptor());
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Gson turns response JSON into the declared HttpResponse types and the RxJava adapter
        // makes service methods return rx.Observable; baseUrl ends in a slash so relative paths
        // such as bindMachine resolve under /api/.
        retrofit = retrofitBuilder.client(builder.build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiConfig.baseUrl)
                .build();

    }

    public static final RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> apiService) {
        return retrofit.create(apiService);
    }

    /**
     * Encrypts the stored token, an @ and a TimeUtil timestamp with the user's stored AES key and
     * IV; user data is read on each call, so every request built gets a fresh timestamp.
     */
    public String getEncryptedToken() {
        return AesUtil.encrypt(MyApplication.getInstance().getUserData().getToken() + "@" + TimeUtil.getTimestamp(), MyApplication.getInstance().getUserData().getAesKEY(), MyApplication.getInstance().getUserData().getAesIV());
    }

    public void subscribe(rx.Observable observable, rx.Subscriber observer) {
        // Work runs on the io scheduler, and results go to the observer on the Android
        // main-thread scheduler.
        observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Inner class so it can log under the client's tag; the time logged runs from before proceed
     * until the response headers return, before the body is read.
     */
    class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            // Only the path and the time are logged: the query (tokens, passwords), the headers and
            // the body carry the user's secrets.
            long t1 = System.nanoTime();
            Log.d(tag, String.format("Sending request %s on %s",
                    request.url().encodedPath(), chain.connection()));

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            Log.d(tag, String.format("Received response for %s in %.1fms",
                    response.request().url().encodedPath(), (t2 - t1) / 1e6d));

            // Buffers the whole body in memory and decodes it with the platform default charset.
            String respBody = new String(response.body().bytes());

            // 重建响应体
            Response.Builder builder = response.newBuilder();
            // The response must get a fresh body from the string read, because the original body
            // was already consumed above.
            builder.body(ResponseBody.create(response.body().contentType(), respBody));

            return builder.build();
        }
    }
}
