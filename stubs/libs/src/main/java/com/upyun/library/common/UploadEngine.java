// A small replacement written for this project: the UpYun 2.0 SDK's form upload on OkHttp, members the app calls only.
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Posts a file with its fields as a multipart form to {@code <upyun.api.url>/<bucket>} (JVM system
 * property, default https://v0.api.upyun.com; bucket = params "bucket"): every param is a form
 * field, the file is the part "file". Progress and the answer come on the main thread:
 * onComplete(true/false by the HTTP status, body), or onComplete(false, null) when no answer came.
 * This replacement sends no signature: operator and password are not used.
 */
public class UploadEngine {
    private static final String DEFAULT_API_URL = "https://v0.api.upyun.com";
    private static final UploadEngine INSTANCE = new UploadEngine();

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static UploadEngine getInstance() {
        return INSTANCE;
    }

    public void formUpload(File file, Map<String, Object> params, String operator, String password,
                           final UpCompleteListener completeListener, final UpProgressListener progressListener) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            form.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        form.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        String base = System.getProperty("upyun.api.url", DEFAULT_API_URL);
        Request request = new Request.Builder()
                .url(base.replaceAll("/+$", "") + "/" + params.get("bucket"))
                .post(new ProgressBody(form.build(), progressListener))
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(completeListener, false, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    complete(completeListener, response.isSuccessful(), response.body().string());
                } catch (IOException e) {
                    complete(completeListener, false, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void complete(final UpCompleteListener listener, final boolean isSuccess, final String result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(isSuccess, result);
            }
        });
    }

    /** The form body, reporting each written chunk to the progress listener on the main thread. */
    private class ProgressBody extends RequestBody {
        private final RequestBody mDelegate;
        private final UpProgressListener mListener;

        ProgressBody(RequestBody delegate, UpProgressListener listener) {
            mDelegate = delegate;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long done = written;
                    if (mListener != null && total > 0) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onRequestProgress(done, total);
                            }
                        });
                    }
                }
            });
            mDelegate.writeTo(counting);
            counting.flush();
        }
    }
}
