/*
 * Glide module that sets up image loading in the two callbacks Glide makes. applyOptions puts a
 * 100 MB disk cache under the app directory. registerComponents replaces Glide's network loader
 * with an OkHttp client that verifies server certificates against the platform's default trust
 * store, checks host names, and has 20-second connect and read timeouts.
 */
package com.fentavik.tjkjcg;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.fentavik.utils.AppLog;
import com.fentavik.utils.FileUtils;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class GlideCache implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        String cacheDirectory = FileUtils.getAppDirectory() + "/glide";
        AppLog.log("GlideCache", "cacheDirectory = " + cacheDirectory);
        // 100 * 1024 * 1024 is 104,857,600 bytes, well inside the int range.
        int cacheSize100MegaBytes = 100 * 1024 * 1024;
        builder.setDiskCache(new DiskLruCacheFactory(cacheDirectory, cacheSize100MegaBytes));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Certificates are checked against the system's trust store.
        X509TrustManager xtm = systemTrustManager();
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Passing null key managers means no client certificate is offered; the single trust
            // manager decides which server chains are accepted.
            sslContext.init(null, new TrustManager[]{xtm}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(sslContext.getSocketFactory());
        //定义主机验证规则：主机名须与证书相符
        builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);

        // Both limits apply to each request Glide makes through this client.
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);

        OkHttpClient httpClient = builder.build();

        //将glide的http请求绑定到自定义（认证证书）的okhttp
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(httpClient));
    }

    /**
     * Initializing the default-algorithm factory with a null KeyStore makes it load the system's
     * installed CA certificates; the first manager it returns is then cast to X509TrustManager.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // Checked failures are rethrown as an unchecked IllegalStateException, so
            // registerComponents needs no catch for them.
            throw new IllegalStateException(e);
        }
    }
}
