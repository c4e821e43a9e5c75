// A small replacement written for this project: AnsenOkHttp's HTTPCaller on OkHttp 3, members the app calls only.
package com.ansen.http.net;

import android.util.Log;

import com.ansen.http.entity.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;

import io.github.lizhangqu.coreprogress.ProgressUIListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on a background thread, reporting progress to a ProgressUIListener:
 * start(total), changes while bytes arrive, one last change at percent 1.0 once the file is
 * complete, then finish. A failed download is only logged. If the JVM system property
 * download.base.url is set, it replaces the URL's scheme, host and port.
 */
public class HTTPCaller {
    private static final String TAG = "HTTPCaller";
    private static final HTTPCaller INSTANCE = new HTTPCaller();

    private HttpConfig mConfig = new HttpConfig();
    private OkHttpClient mClient;

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public synchronized void setHttpConfig(HttpConfig config) {
        mConfig = config;
        mClient = null;
    }

    private synchronized OkHttpClient client() {
        if (mClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (!mConfig.isAgent()) {
                builder.proxy(Proxy.NO_PROXY);
            }
            mClient = builder.build();
        }
        return mClient;
    }

    public void downloadFile(String url, final String saveFilePath, Header[] headers, final ProgressUIListener listener) {
        Request.Builder request = new Request.Builder().url(rebase(url));
        if (headers != null) {
            for (Header header : headers) {
                request.addHeader(header.getName(), header.getValue());
            }
        }
        log("download " + url + " -> " + saveFilePath);
        client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + call.request().url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "download failed: HTTP " + response.code() + " " + call.request().url());
                        return;
                    }
                    save(response.body(), new File(saveFilePath), listener);
                    log("downloaded " + saveFilePath);
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + call.request().url(), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void save(ResponseBody body, File file, ProgressUIListener listener) throws IOException {
        long total = body.contentLength();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        listener.onProgressStart(total);
        long start = System.currentTimeMillis();
        long done = 0;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total <= 0 || done < total) {
                    listener.onProgressChanged(done, total, total > 0 ? (float) done / total : 0f, speed(done, start));
                }
            }
        } finally {
            out.close();
        }
        listener.onProgressChanged(done, total > 0 ? total : done, 1.0f, speed(done, start));
        listener.onProgressFinish();
    }

    private static float speed(long bytes, long start) {
        return (float) bytes / Math.max(1, System.currentTimeMillis() - start);
    }

    private static HttpUrl rebase(String url) {
        HttpUrl parsed = HttpUrl.get(url);
        String base = System.getProperty("download.base.url");
        if (base == null || base.isEmpty()) {
            return parsed;
        }
        HttpUrl to = HttpUrl.get(base);
        return parsed.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    private void log(String msg) {
        if (mConfig.isDebug()) {
            Log.d(mConfig.getTagName(), msg);
        }
    }
}
