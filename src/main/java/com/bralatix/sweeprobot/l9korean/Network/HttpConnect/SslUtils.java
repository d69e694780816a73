/*
 * Supplies the SSL socket factory used by RetrofitClient, whose trust manager accepts a server
 * only when its leaf certificate is within its validity period and has the same public key as
 * certificate.pem in the app assets. Any failure in that check, including a missing or unreadable
 * asset, is rethrown as CertificateException, so the handshake fails.
 */
package com.bralatix.sweeprobot.l9korean.Network.HttpConnect;

import android.content.Context;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;

import java.io.InputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslUtils {
    /**
     * Parses one X.509 certificate from the named asset; the finally block closes the stream
     * whether parsing succeeds or throws.
     */
    public static X509Certificate loadCertificate(Context context, String certFilePath) throws Exception {
        CertificateFactory fact = CertificateFactory.getInstance("X.509");
        InputStream is = context.getAssets().open(certFilePath);

        try {
            X509Certificate cert = (X509Certificate) fact.generateCertificate(is);
            return cert;
        } finally {
            is.close();
        }
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            // Any setup failure is wrapped unchecked, so it surfaces from the RetrofitClient
            // constructor.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, createTrustManagers(), new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] createTrustManagers() {
        return new TrustManager[] {
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {}

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType)
                            throws CertificateException {
                        try {
                            // Only the first chain entry, the server's own certificate, is
                            // compared, and the asset is reloaded on every handshake.
                            X509Certificate cert = chain[0];
                            X509Certificate trustedCert = SslUtils.loadCertificate(MyApplication.getInstance(), "certificate.pem");

                            // 验证证书有效期
                            cert.checkValidity();

                            // 验证证书公钥
                            if (!cert.getPublicKey().equals(trustedCert.getPublicKey())) {
                                throw new CertificateException("服务器证书公钥不匹配");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new CertificateException("证书验证失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        // No issuers are advertised; acceptance rests on the public-key comparison
                        // above.
                        return new java.security.cert.X509Certificate[]{};
                    }
                }
        };
    }
}
