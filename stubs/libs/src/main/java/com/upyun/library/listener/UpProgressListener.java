// A small replacement written for this project: the UpYun 2.0 form-upload progress callback.
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
