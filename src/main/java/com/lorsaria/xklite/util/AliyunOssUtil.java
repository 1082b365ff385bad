/*
 * Builds one OSS client per instance from the endpoint setting, using path-style addressing.
 * uploadFiles copies the paths and uploads them one at a time on a new background thread. Each
 * file gets a random key, and its public URL is built from the endpoint, the bucket and that key.
 * The result goes back to the main thread through a Handler. The first error ends the whole batch:
 * only onFailure is called, and no URLs are reported.
 */
package com.lorsaria.xklite.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Uploads local images to the image store (Aliyun OSS) and answers, on the main thread, with their
 * web URLs in the order of the paths. The store's address is the setting "xklite.oss.endpoint" (a
 * system property); the keys are the settings "xklite.oss.key" and "xklite.oss.secret".
 */
public class AliyunOssUtil {

    public static final String ENDPOINT_SETTING = "xklite.oss.endpoint";

    private static final String BUCKET = "xklite";

    public interface OssMultiFileCallback {
        void onSuccess(List<String> urls);

        void onFailure(Throwable t);
    }

    private final String endpoint;
    private final OSS oss;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public AliyunOssUtil(Context context) {
        endpoint = System.getProperty(ENDPOINT_SETTING, "http://127.0.0.1:8080");
        ClientConfiguration configuration = new ClientConfiguration();
        // With path-style addressing the bucket sits in the URL path, not the host name, which
        // matches the URL form built after each upload.
        configuration.setPathStyleAccessEnable(true);
        oss = new OSSClient(context.getApplicationContext(), endpoint, new OSSPlainTextAKSKCredentialProvider(
                System.getProperty("xklite.oss.key", "YOUR_ACCESS_KEY"),
                System.getProperty("xklite.oss.secret", "YOUR_ACCESS_SECRET")), configuration);
    }

    public void uploadFiles(List<String> localPaths, final OssMultiFileCallback callback) {
        // The copy keeps the background loop unaffected if the caller changes its list afterwards.
        final List<String> paths = new ArrayList<>(localPaths);
        // An empty list is answered at once, on the caller's thread, with an empty URL list; no
        // thread is started.
        if (paths.isEmpty()) {
            callback.onSuccess(new ArrayList<String>());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                try {
                    for (String path : paths) {
                        // The key keeps the file's extension. For "/sdcard/a/pic.jpg" it is
                        // "images/<uuid>.jpg". For "/a.b/pic" the last slash comes after the dot,
                        // so the name "pic" is kept instead, giving "images/<uuid>pic".
                        String key = "images/" + UUID.randomUUID() + path.substring(Math.max(path.lastIndexOf('.'), path.lastIndexOf('/') + 1));
                        oss.putObject(new PutObjectRequest(BUCKET, key, path));
                        // The URLs are added in the same order as the paths, because the uploads
                        // run one after another.
                        urls.add(endpoint + "/" + BUCKET + "/" + key);
                    }
                } catch (final Exception e) {
                    // Files uploaded before the failure stay in the store, but their URLs are
                    // thrown away.
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                    return;
                }
                // This is only reached after every path has uploaded, so the list is complete.
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(urls);
                    }
                });
            }
        }).start();
    }
}
