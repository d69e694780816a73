package com.bralatix.sweeprobot.l9korean.Network.HttpConnect;

import android.util.Log;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.util.AesUtil;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

import f.a0;
import f.c0;
import f.d0;
import f.u;
import f.x;

import i.n;
import i.q.a.i_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Process-wide singleton holding one configured Retrofit instance that every ApiService call
 * shares.
 */
public class RetrofitClient {
    private String tag = RetrofitClient.class.getSimpleName();
    private static volatile RetrofitClient instance;
    private n retrofit;

    private RetrofitClient() {
        // 设置允许的主机列表
        List<String> hosts = new ArrayList<>();
        // Only the hosts in this list pass the hostname check below.
        hosts.add(ApiConfig.host);
        x.b_2 builder = new x.b_2();
        // Sets two 60-second timeouts, pins TLS through SslUtils, and logs every exchange through
        // LoggingInterceptor.
        builder.d(60L, TimeUnit.SECONDS)
                .f(60L, TimeUnit.SECONDS)
                .g(SslUtils.createSslSocketFactory()) // SSL证书验证
                .e(new HostnameVerifier() {
                    @Override
                    public boolean verify(String host, SSLSession session) {
                        // A host passes when some allowed entry contains it as a substring. No
                        // match returns false, which fails the handshake.
                        for (String s : hosts) {
                            if (s.contains(host)) {
                                return true;
                            }
                        }
                        return false;
                    }
                })

                .a(new LoggingInterceptor());
        n.b_2 retrofitBuilder = new n.b_2();
        // ApiConfig.baseUrl is read only here, so later changes to it do not reach this client.
        retrofit = retrofitBuilder.g(builder.b())
                .b(i.r.a.a_2.d())
                .a(i_2.d())
                .c(ApiConfig.baseUrl)
                .e();

    }

    /**
     * Double-checked locking. The field is volatile so another thread never sees a partly built
     * client.
     */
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
        return retrofit.d(apiService);
    }

    /**
     * The token is joined as token@timestamp and AES-encrypted with the user's key and IV. It is
     * computed on each call, so the timestamp reflects when the request was built, not when it was
     * sent.
     */
    public String getEncryptedToken() {
        return AesUtil.encrypt(MyApplication.getInstance().getUserData().getToken() + "@" + TimeUtil.getTimestamp(), MyApplication.getInstance().getUserData().getAesKEY(), MyApplication.getInstance().getUserData().getAesIV());
    }

    public void subscribe(j.c_2 observable, j.i_2 observer) {
        // Work runs on the scheduler from j.p, and results go to the observer on the Android
        // scheduler from rx.android.
        observable.h(j.p.a_2.b()).c(rx.android.b.a_2.b()).f(observer);
    }

    class LoggingInterceptor implements u {
        @Override
        public c0 a(u.a_2 chain) throws IOException {
            a0 request = chain.b();

            long t1 = System.nanoTime();
            Log.d(tag, String.format("Sending request %s on %s%n%s",
                    request.h(), chain.c(), request.d()));

            c0 response = chain.a(request);

            long t2 = System.nanoTime();
            Log.d(tag, String.format("Received response for %s in %.1fms%n%s",
                    response.b0().h(), (t2 - t1) / 1e6d, response.G()));

            // Reading the body consumes it and loads it fully into memory, decoded with the
            // platform default charset.
            String respBody = new String(response.a().d());
            Log.d(tag, "Response: " + respBody);

            // 重建响应体
            c0.a_2 builder = response.U();
            // The response must get a fresh body from the logged string, because the original body
            // was already consumed above.
            builder.b(d0.P(response.a().v(), respBody));

            return builder.c();
        }
    }
}
